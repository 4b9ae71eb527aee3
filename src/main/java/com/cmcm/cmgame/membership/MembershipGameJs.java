package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** What the membership page calls: show itself once ready, and fetch the VIP state again. */
class MembershipGameJs extends BaseGameJs {

    private final MembershipCenterActivity activity;

    MembershipGameJs(MembershipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @JavascriptInterface
    public void showContent() {
        activity.showContent();
    }

    @JavascriptInterface
    public void refreshVipInfo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshVipInfo();
            }
        });
    }
}
