/*
 * Helps with video ad screens and with game launches. closeRewardActivities reads the process's
 * live activity records through private platform fields and finishes the first activity whose name
 * is in a given list. The two getters supply the reward and full-screen name lists to pass in.
 * launchGame uses a config flag and permission checks to decide whether to open the game page
 * directly or through a permission request first.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.report.callback.ReportCallback;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.GameSwitchUtils;
import com.cmcm.cmgame.utils.PermissionUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class RewardAdHelper {
    /**
     * These are full class names; they can match getLocalClassName because that method returns the
     * whole name when a class lies outside the app's package.
     */
    private static final String[] rewardActivityNames = {
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
    };

    private static final String[] fullScreenActivityNames = {
            "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
    };

    // Walks the running activity records via reflection and finishes the first one whose class name matches
    public static boolean closeRewardActivities(Application application, String[] names) {
        try {
            // Follows Application.mLoadedApk, then its mActivityThread, then the mActivities map.
            // Each hop is a private platform field, so a field missing on some platform version
            // throws and lands in the catch below.
            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object mLoadedApkObj = mLoadedApk.get(application);
            Field mActivityThread = mLoadedApkObj.getClass().getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object mActivityThreadObj = mActivityThread.get(mLoadedApkObj);
            Field mActivities = mActivityThreadObj.getClass().getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Object mActivitiesObj = mActivities.get(mActivityThreadObj);
            // Each map value is an activity record whose activity field holds the live Activity.
            if (mActivitiesObj instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) mActivitiesObj;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Object ActivityClientRecordObj = entry.getValue();
                    Field activityField =
                            ActivityClientRecordObj.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(ActivityClientRecordObj);
                    GameLog.d("gamesdk_TTReward",
                            "activity name = " + activity.getPackageName() + "," + activity.getLocalClassName());
                    for (String name: names) {
                        // Only one activity is finished per call; a second matching screen stays
                        // open until the method is called again.
                        if (TextUtils.equals(name, activity.getLocalClassName())) {
                            activity.finish();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or access failure, including a record whose activity is null, ends
            // the walk, and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    public static void launchGame(final Context context,
            final GameInfo gameInfo, final ReportCallback callback) {
        // Boolean config flag, read with false as its default.
        boolean shouldRequest = AdTrackingUtils.getConfig("", "request_permission_switch", false, boolean.class);
         // The permission screen is shown first only when requested and not bypassed by the game switch
         if (shouldRequest || PermissionUtils.checkPermissions() ) {
             // Once either check passes, a granted permission launches the game directly;
             // otherwise the permission screen opens and the game is launched only from onGranted.
             if (GameSwitchUtils.isPermissionGranted()) {
                 H5PayGameActivity.showGameWithGameInfo(context, gameInfo, callback);
             } else {
                 PermissionRequestActivity.requestPermission(context,
                         new PermissionRequestActivity.PermissionCallback() {
                             @Override
                             public void onGranted() {
                                 H5PayGameActivity.showGameWithGameInfo(context, gameInfo, callback);
                             }
                         }, 1);
             }
         } else {
             // Reached when neither the flag nor checkPermissions holds, so the game opens with no
             // permission step.
             H5PayGameActivity.showGameWithGameInfo(context, gameInfo, callback);
         }

    }

    /**
     * Returns the same array instance on each call, not a copy.
     */
    public static String[] getRewardActivityNames() {
        return rewardActivityNames;
    }

    public static String[] getFullScreenActivityNames() {
        return fullScreenActivityNames;
    }
}
