/*
 * Gives the app one facade over two reporting back ends. init copies the caller's InitParams field
 * by field into a UmengParams and a PromotionInitParams, then starts the Umeng wrapper and after
 * it the promotion reporter with the same Application. The activity lifecycle methods pass each
 * create, resume and pause to both back ends, promotion reporter first, while activity results go
 * only to UmengAPI. Register, login, pay and upgrade events go only to the promotion reporter, and
 * onEvent skips both wrappers and calls MobclickAgent directly. No method here keeps state of its
 * own; each one reaches the back ends through their singletons.
 */
package com.lanrenia.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.lanrenia.smsdk.api.UmengAPI;
import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.params.UmengParams;
import com.zsrun.generalizes.api.PromotionReportAPI;
import com.zsrun.generalizes.params.PromotionInitParams;

/**
 * 友盟上报统计API
 */
public class ReportAPI {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance once
     * another thread has assigned it.
     */
    private static volatile ReportAPI INSTANCE = null;

    public static ReportAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (ReportAPI.class) {
                // Checked again inside the lock because two threads can both pass the outer null
                // test; only the first to enter creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new ReportAPI();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 友盟初始化
     * UmengParams：Umeng初始化所需参数集合
     * UmengCallBack<String>: 成功或者失败回调
     *
     * @param application
     * @param initParams
     */
    public void init(Application application, InitParams initParams) {
        UmengParams params = new UmengParams();
        params.isSetLog = initParams.isSetLog;
        params.pushSecret = initParams.pushSecret;
        params.umengAppKey = initParams.umengAppKey;
        params.umengChannel = initParams.umengChannel;
        params.umengDeviceType = initParams.umengDeviceType;
        params.umengWechatAppId = initParams.umengWechatAppId;
        params.umengWechatAppSecret = initParams.umengWechatAppSecret;
        // Both callback bodies are empty, so init returns without telling its caller whether the
        // Umeng start succeeded.
        UmengAPI.getInstance().init(application, params, new UmengCallBack<String>() {
            @Override
            public void onFailure(String code, String message) {
            }

            @Override
            public void onSuccess(String message) {
            }
        });


        // Only the KS and TT fields reach the promotion reporter; the umeng-prefixed fields and
        // pushSecret were used above.
        PromotionInitParams promotionInitParams = new PromotionInitParams();
        promotionInitParams.KSAppId = initParams.KSAppId;
        promotionInitParams.KSAppName = initParams.KSAppName;
        promotionInitParams.KSChannel = initParams.KSChannel;
        promotionInitParams.KSShowLog = initParams.KSShowLog;
        promotionInitParams.TTAppId = initParams.TTAppId;
        promotionInitParams.TTChannel = initParams.TTChannel;
        promotionInitParams.TTShowLog = initParams.TTShowLog;

        PromotionReportAPI.getInstance().init(application, promotionInitParams);

    }


    /**
     * Activity-onCreate中的回调
     *
     * @param activity
     */
    public void onActivityCreate(Activity activity) {
        PromotionReportAPI.getInstance().onActivityCreate(activity);
        UmengAPI.getInstance().onActivityCreate(activity);
    }

    /**
     * Activity-onResume中的回调
     *
     * @param activity
     */
    public void onActivityResume(Activity activity) {
        PromotionReportAPI.getInstance().onActivityResume(activity);
        UmengAPI.getInstance().onActivityResume(activity);
    }

    /**
     * Activity-onPause中的回调
     *
     * @param activity
     */
    public void onActivityPause(Activity activity) {
        PromotionReportAPI.getInstance().onActivityPause(activity);
        UmengAPI.getInstance().onActivityPause(activity);
    }

    /**
     * Unlike the other lifecycle methods, results go only to UmengAPI, not to the promotion
     * reporter.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UmengAPI.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 注册调用
     *
     * @param userId   账号
     */
    public void onRegister(String userId) {
        // The boolean argument is passed as true on every registration.
        PromotionReportAPI.getInstance().register(userId, true);
    }

    /**
     * 支付行为调用
     */
    public void onPay(String orderId, String productId, String productName,
                      int totalFee, String sourceType, String channel,
                      boolean isVip, int vipLevel) {
        PromotionReportAPI.getInstance().pay(orderId, productId, productName,
                totalFee, sourceType, channel, isVip, vipLevel);
    }

    /**
     * 登录行为调用
     *
     * @param userId   账号
     */
    public void onLogin(String userId) {
        PromotionReportAPI.getInstance().login(userId);
    }

    /**
     * 角色升级行为调用
     */
    public void upgrade(String userGrade, int userGradeInt) {
        PromotionReportAPI.getInstance().upgrade(userGrade, userGradeInt);
    }


    /**
     * Calls MobclickAgent directly, not UmengAPI.onEventStatistics, so the event does not pass
     * through the UmengSdk implementation.
     */
    public void onEvent(Context mContext, String event) {
        MobclickAgent.onEvent(mContext, event);
    }

}
