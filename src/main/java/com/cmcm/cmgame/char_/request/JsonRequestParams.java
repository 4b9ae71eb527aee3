/*
 * Builds org.json request bodies carrying the common client fields, with a fresh request id on
 * each call. toJsonObject includes the restore payload and access key and sends the uid alone.
 * toJsonObjectWithUid leaves out those two fields and sends the uid prefixed with the app id.
 */
package com.cmcm.cmgame.char_.request;

import android.content.Context;

import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.device.info.DeviceInfo;
import com.cmcm.cmgame.utils.VersionUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestParams {
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        Context context = AccountHelper.getAppContext();
        // A JSONException stops filling at the failing key, and the partly built object is still
        // returned.
        try {
            object.put("app_id", AccountHelper.getAppId());
            object.put("device_id", DeviceInfo.getAndroidId(context));
            object.put("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
            object.put("client_cn", "");
            object.put("client_iid", AccountHelper.getClientIid());
            object.put("token", UserAccountManager.getInstance().getToken2());
            object.put("uid", Long.toString(AccountHelper.getUid()));
            object.put("restore_payload", UserAccountManager.getInstance().getRestorePayload());
            // Whole seconds since the epoch; 5999 ms gives "5".
            object.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            object.put("access_key", "YOUR_ACCESS_KEY");
            object.put("request_id",createRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private String createRequestId() {
        // Hex of the current milliseconds, a dash, then hex of a random non-negative int below
        // Integer.MAX_VALUE. For example, 255 ms and 26 give "ff-1a".
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
    }

    // uid 为 "appId:uid" 形式
    public JSONObject toJsonObjectWithUid() {
        JSONObject object = new JSONObject();
        Context context = AccountHelper.getAppContext();
        try {
            object.put("app_id", AccountHelper.getAppId());
            object.put("device_id", DeviceInfo.getAndroidId(context));
            object.put("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
            object.put("client_cn", "");
            object.put("client_iid", AccountHelper.getClientIid());
            object.put("token", UserAccountManager.getInstance().getToken2());
            // An app id of "abc" with uid 42 yields "abc:42".
            object.put("uid", AccountHelper.getAppId() +":" + AccountHelper.getUid());
            object.put("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            object.put("request_id",createRequestId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
