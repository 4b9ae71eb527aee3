/*
 * Tracks activities for the shared ActivityStackManager and applies screen-density adaptation to
 * each new activity. As an Application.ActivityLifecycleCallbacks, it is called by the system as
 * each activity is created, resumed and destroyed. Only BaseActivity instances are added to the
 * stack, marked as top and removed, while the density setting runs for every activity.
 */
package com.lantero.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lantero.game.base.BaseActivity
import com.lantero.game.helper.ActivityStackManager
import com.lantero.game.util.Density

class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity != null && activity is BaseActivity) {
            ActivityStackManager.setTopActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (activity != null && activity is BaseActivity) {
            ActivityStackManager.removeActivity(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // This runs before the type check, so screens that are not BaseActivity get the density
        // adaptation too.
        setActivityDisplayMetrics(activity)
        if (activity != null && activity is BaseActivity) {
            ActivityStackManager.addActivity(activity)
        }
    }
    /**
     * 设置适配屏幕尺寸
     */
    private fun setActivityDisplayMetrics(activity: Activity?) {
        Density.setActivityDisplayMetrics(activity)
    }
}
