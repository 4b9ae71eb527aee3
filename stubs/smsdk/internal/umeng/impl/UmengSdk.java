// Stand-in for the smsdk Umeng layer (smsdk.internal.umeng.impl), a private vendor package.
package smsdk.internal.umeng.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.callback.UmengLoginCallback;
import com.lanrenia.smsdk.api.callback.UmengShareCallback;
import com.lanrenia.smsdk.api.params.UmengParams;

import java.util.Map;

public interface UmengSdk {
    void init(Application context, UmengParams params, UmengCallBack<String> listener);

    void onEvent(Context context, String eventId);

    void onCustomEventMap(Context context, String eventId, Map<String, Object> param);

    void onCustomEventJson(Context context, String eventId, String paramJson);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void wechatLogin(Activity activity, UmengLoginCallback callback);

    void wechatShareWeb(Activity activity, String title, String content, String url, String image, UmengShareCallback callback);
}
