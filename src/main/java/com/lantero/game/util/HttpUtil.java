package com.lantero.game.util;

/**
 * Base of the app's HTTP facade (HttpControl).
 */
public class HttpUtil {
}
