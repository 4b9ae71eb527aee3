/*
 * Small UI helpers for hiding the soft keyboard and throttling repeated clicks.
 */
package com.lanrenia.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class UiHelper {

    private static long clickInterval = 1000;

    private static long lastClickTime = 0;

    public static void hideKeyboard(Context context){
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context must be an Activity; the keyboard is hidden only when a view in it has focus.
        if (im != null && ((Activity) context).getCurrentFocus() != null){
            im.hideSoftInputFromWindow((((Activity) context).getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 距上次点击超过间隔时返回true并记录本次时间，用于防止重复点击
     */
    public static boolean checkClickInterval(){
        // One timestamp is shared by all callers. After an accepted call at time t, calls at t+500
        // ms and t+1200 ms return false and true, and rejected calls do not move the timestamp.
        if (System.currentTimeMillis() - lastClickTime > clickInterval){
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

}
