/*
 * Subclasses the support library FileProvider without adding any behaviour, giving the app its own
 * provider class.
 */
package com.lanrenia.gamebox.ui;

import android.support.v4.content.FileProvider;

public class GameFileProvider extends FileProvider {
}
