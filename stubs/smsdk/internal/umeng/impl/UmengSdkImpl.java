// Stand-in for the smsdk Umeng layer (smsdk.internal.umeng.impl), a private vendor package.
// It sends nothing: it takes each call and writes it to the log.
package smsdk.internal.umeng.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.callback.UmengLoginCallback;
import com.lanrenia.smsdk.api.callback.UmengShareCallback;
import com.lanrenia.smsdk.api.params.UmengParams;

import java.util.Map;

public class UmengSdkImpl implements UmengSdk {
    private static final String TAG = "UmengSdk";

    @Override
    public void init(Application context, UmengParams params, UmengCallBack<String> listener) {
        if (params.umengAppKey == null || params.umengAppKey.isEmpty()) {
            listener.onFailure("-1", "no app key");
            return;
        }
        Log.i(TAG, "init key=" + params.umengAppKey + " channel=" + params.umengChannel);
        listener.onSuccess(params.umengAppKey);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    @Override
    public void onCustomEventMap(Context context, String eventId, Map<String, Object> param) {
        Log.i(TAG, "event " + eventId + " " + param);
    }

    @Override
    public void onCustomEventJson(Context context, String eventId, String paramJson) {
        Log.i(TAG, "event " + eventId + " " + paramJson);
    }

    @Override
    public void onActivityResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreate(Activity activity) {
        Log.i(TAG, "create " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "result " + requestCode + " " + resultCode);
    }

    @Override
    public void wechatLogin(Activity activity, UmengLoginCallback callback) {
        Log.i(TAG, "wechat login is not available");
    }

    @Override
    public void wechatShareWeb(Activity activity, String title, String content, String url, String image, UmengShareCallback callback) {
        Log.i(TAG, "wechat share is not available: " + url);
    }
}
