/*
 * Holds the login Activity weakly so a pending request does not keep it alive.
 */
package com.peldevia.tpos.login;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class LoginRequestBody {

    private WeakReference<Activity> activity;

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Null is ignored, leaving any earlier reference in place.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = new WeakReference<>(activity);
        }
    }
}
