/*
 * Exposes one process-wide entry point for Umeng statistics, wechatLogin and wechatShareWeb, and
 * hands every call unchanged to a single UmengSdk instance that is created together with the
 * singleton. The wrapper adds no checks or state of its own. Any ordering between init, the
 * lifecycle forwards and the event methods is therefore decided by UmengSdkImpl.
 */
package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.callback.UmengLoginCallback;
import com.lanrenia.smsdk.api.callback.UmengShareCallback;
import com.lanrenia.smsdk.api.params.UmengParams;

import java.util.Map;

import smsdk.internal.umeng.impl.UmengSdkImpl;
import smsdk.internal.umeng.impl.UmengSdk;

public class UmengAPI {

    private static volatile UmengAPI INSTANCE = null;

    /**
     * Set once inside getInstance before INSTANCE is published and never reassigned, so the
     * methods here use it without a null check.
     */
    private UmengSdk sdk;

    public static UmengAPI getInstance() {

        if (INSTANCE == null) {
            synchronized (UmengAPI.class) {
                if (INSTANCE == null) {
                    // The instance is built and given its sdk through a local first. Assigning
                    // INSTANCE last means a thread that sees it non-null never sees a null sdk.
                    UmengAPI api = new UmengAPI();
                    api.sdk = new UmengSdkImpl();
                    INSTANCE = api;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化友盟
     * @param context
     */
    public void init(Application context, UmengParams params, final UmengCallBack<String> listener) {
        // The listener is passed straight to the implementation, which decides when, and on which
        // thread, it is invoked.
        sdk.init(context, params, listener);
    }

    /**
     * <p>单个事件统计
     *
     * @param context 上下文
     * @param eventId 事件ID
     */
    public void onEventStatistics(Context context, String eventId) {
        sdk.onEvent(context,eventId);
    }


    /**
     * <p>自定义事件统计-Map方式
     * 通过属性值来分析该属性的使用情况
     *
     * @param context
     * @param eventId
     * @param param    自定义事件统计参数集合--由接入方自己定义，如用户id、渠道等；
     */
    public void onCustomEventStatisticsMap(Context context, String eventId, Map<String, Object> param) {
        // The Map and JSON variants carry the same kind of event attributes in different forms;
        // neither form is converted here.
        sdk.onCustomEventMap(context,eventId,param);
    }


    /**
     * <p>自定义事件统计-Json方式
     * 自定义事件还可以添加一个属性(Key)，但一个属性可以有多个不同的属性值(Value)。
     * 您可以在数据分析页面查看每个属性（Key）的总次数、每个属性值（Value）的次数及占比。
     *
     * @param context
     * @param eventId
     * @param paramJson
     */
    public void onCustomEventStatisticsJson(Context context, String eventId, String paramJson) {
        sdk.onCustomEventJson(context,eventId,paramJson);
    }

    /**
     * Activity必须调用此方法
     * @param activity
     */
    public void onActivityResume(Activity activity) {
        sdk.onActivityResume(activity);
    }

    /**
     * Activity必须调用此方法
     * @param activity
     */
    public void onActivityPause(Activity activity) {
        sdk.onActivityPause(activity);
    }

    public void onActivityCreate(Activity context) {
        sdk.onActivityCreate(context);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(context,requestCode,resultCode,data);
    }

    /**
     * 调起微信授权登录
     *
     * @param activity
     */
    public void wechatLogin(Activity activity, UmengLoginCallback callback) {
        // The callback is passed through unchanged, and login results reach the caller only
        // through it.
        sdk.wechatLogin(activity,callback);
    }

    /**
     * 分享H5-朋友圈
     *
     * @param activity
     * @param wxShareTitle   分享标题
     * @param wxShareContent 分享内容
     * @param wxShareUrl     分享链接
     * @param wxShareImage   分享图片
     */
    public void wechatShareWeb(Activity activity, String wxShareTitle, String wxShareContent, String wxShareUrl,
                               String wxShareImage, UmengShareCallback callback) {
        sdk.wechatShareWeb(activity,wxShareTitle,wxShareContent,wxShareUrl,wxShareImage,callback);
    }


}
