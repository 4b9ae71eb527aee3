/*
 * Exposes methods to page scripts, with subclasses supplying the activity. applyTheme acts only
 * when that activity implements ThemeCallback, and it moves to the UI thread because JavaScript
 * interface calls arrive on a WebView thread; otherwise it is ignored.
 */
package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** What the component's web pages call: theme the screen, close it. */
public abstract class BaseGameJs {

    public abstract Activity getActivity();

    @JavascriptInterface
    public void applyTheme(final String color, final String uiStyle) {
        final Activity activity = getActivity();
        if (activity instanceof ThemeCallback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ThemeCallback) activity).applyTheme(color, uiStyle);
                }
            });
        }
    }

    @JavascriptInterface
    public void closePage() {
        getActivity().finish();
    }
}
