// Stand-in for the zsrun promotion SDK (com.zsrun.generalizes), a private vendor package.
// It sends nothing: it takes each report and writes it to the log.
package com.zsrun.generalizes.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zsrun.generalizes.params.PromotionInitParams;

public class PromotionReportAPI {
    private static final String TAG = "PromotionReport";
    private static final PromotionReportAPI INSTANCE = new PromotionReportAPI();

    public static PromotionReportAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PromotionInitParams params) {
        Log.i(TAG, "init TT " + params.TTAppId + "/" + params.TTChannel + " KS " + params.KSAppId + "/" + params.KSChannel);
    }

    public void onActivityCreate(Activity activity) {
        Log.i(TAG, "create " + activity.getClass().getSimpleName());
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public void register(String userId, boolean success) {
        Log.i(TAG, "register " + userId + " " + success);
    }

    public void pay(String orderId, String productId, String productName, int totalFee, String sourceType,
                    String channel, boolean isVip, int vipLevel) {
        Log.i(TAG, "pay " + orderId + " " + productId + " " + totalFee);
    }

    public void login(String userId) {
        Log.i(TAG, "login " + userId);
    }

    public void upgrade(String userGrade, int userGradeInt) {
        Log.i(TAG, "upgrade " + userGrade + " " + userGradeInt);
    }
}
