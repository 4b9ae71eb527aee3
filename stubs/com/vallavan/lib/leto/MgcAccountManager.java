// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
// The player's account is kept on the device: syncing stores it, exiting clears it.
package com.vallavan.lib.leto;

import android.content.Context;
import android.text.TextUtils;

import com.leto.game.base.listener.SyncUserInfoListener;

public class MgcAccountManager {

    public static void syncAccount(Context context, String mobile, String userName, Boolean autoLogin, SyncUserInfoListener callback) {
        syncAccount(context, mobile, userName, null, null, autoLogin, callback);
    }

    public static void syncAccount(Context context, String mobile, String userName, String openId, String unionId,
                                   Boolean autoLogin, SyncUserInfoListener callback) {
        if (TextUtils.isEmpty(mobile)) {
            callback.onFail("-1", "no account");
            return;
        }
        Leto.prefs(context).edit().putString("user", mobile).putString("user_name", userName).apply();
        callback.onSuccess(mobile);
    }

    public static void exitAccount(Context context, SyncUserInfoListener callback) {
        Leto.prefs(context).edit().remove("user").remove("user_name").apply();
        callback.onSuccess(null);
    }
}
