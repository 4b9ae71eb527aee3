/*
 * Fills the inherited Gson params object with the common request fields and serializes it. These
 * are app and device identity, client version, account token, uid, restore payload, a timestamp
 * and a fresh request id.
 */
package com.cmcm.cmgame.char_.request;

import android.content.Context;

import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.device.info.DeviceInfo;
import com.cmcm.cmgame.utils.VersionUtils;

import java.util.Random;

public class GameRequestParams extends RequestParams {
    @Override
    public String toJsonString() {
        Context context = AccountHelper.getAppContext();
        // Properties go into the shared params field, so a repeated call overwrites the same keys
        // and keeps any others already added.
        params.addProperty("app_id", AccountHelper.getAppId());
        params.addProperty("device_id", DeviceInfo.getAndroidId(context));
        params.addProperty("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
        params.addProperty("client_cn", "");
        params.addProperty("client_iid", AccountHelper.getClientIid());
        params.addProperty("token", UserAccountManager.getInstance().getToken2());
        params.addProperty("uid", Long.toString(AccountHelper.getUid()));
        params.addProperty("restore_payload", UserAccountManager.getInstance().getRestorePayload());
        // Whole seconds since the epoch; 5999 ms gives "5".
        params.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));
        params.addProperty("access_key", "YOUR_ACCESS_KEY");
        params.addProperty("request_id", createRequestId());
        return params.toString();
    }

    private String createRequestId() {
        // Hex of the current milliseconds, a dash, then hex of a random int from 0 to
        // Integer.MAX_VALUE - 1. For example, 255 ms and 26 give "ff-1a".
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

}
