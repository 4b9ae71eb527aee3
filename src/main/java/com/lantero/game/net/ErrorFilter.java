/*
 * Decides whether a server result code means success and, on failure, shows the server's message
 * as a toast. Code 1 is the only success value. Each helper returns that boolean so callers can
 * branch, and it shows a toast only when the view or activity is non-null and active. ErrCode
 * separately maps string error keys to fixed display texts.
 */
package com.lantero.game.net;

import android.app.Activity;
import android.text.TextUtils;

import com.lantero.game.base.BaseActivity;
import com.lantero.game.base.mvp.BaseView;

public class ErrorFilter {


    static final int SUCCESS_CODE = 1;

    public static boolean isSuccess(int errorCode, String message, BaseView view) {
        return isSuccess(errorCode, message, view, false);
    }

    /**
     * The activity is cast to BaseActivity without a check. The message goes in the first
     * showToast argument here, but in the second one in the BaseView variant.
     */
    public static boolean isSuccessX(int errorCode, String message, Activity activity, boolean isServerError) {
        boolean flag = isSuccess(errorCode);
        if (!flag && activity != null) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity.isActive()) {
                baseActivity.showToast(getErrorStr(errorCode, message), "", isServerError);
            }
        }
        return flag;
    }

    /**
     * For example, code 0 with message "x" on an active view returns false and shows "x", while
     * code 1 returns true and shows nothing.
     */
    public static boolean isSuccess(int errorCode, String message, BaseView view, boolean isServerError) {
        boolean flag = isSuccess(errorCode);
        if (!flag && view != null) {
            if (view.isActive()) {
                view.showToast(null, getErrorStr(errorCode, message), isServerError);
            }
        }
        return flag;
    }

    public static void onError(String message, BaseView v) {
        if (v != null) {
            if (v.isActive()) {
                v.showToast(null, message, false);
            }
        }
    }

    /**
     * Returns the message unchanged and never looks at errorCode, so a null message gives null
     * toast text.
     */
    public static String getErrorStr(int errorCode, String message) {
        return message;
    }

    public static boolean isSuccess(int code) {
        return code == SUCCESS_CODE;
    }

    public enum ErrCode {
        GAME_REWARD_LIMIT("ERROR_CODE_GAME_REWARD_LIMIT", "今日游戏奖励次数已用完\n明天继续来玩游戏赚钱吧"),
        GAME_TIME_TOO_SHORT("ERROR_CODE_GAME_TIME_TOO_SHORT", "游戏时间太短\n无法领取奖励")
        ;

        private String errCode;           //与错误提示有关的键值
        private String errMessage;
        ErrCode(String errCode, String errMessage) {
            this.errCode = errCode;
            this.errMessage = errMessage;
        }

        /**
         * Scans the constants in order. TextUtils.equals treats two nulls as equal, and any key
         * with no match falls back to a fixed default text.
         */
        static public String getMessage(String errCode) {
            for (ErrCode item : ErrCode.values()) {
                if (TextUtils.equals(item.errCode, errCode)) return item.errMessage;
            }
            return "未知错误";
        }
    }

}
