package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.content.Intent;

/** Opens the membership centre from a source (13: the game's loading ad). */
public class MembershipLauncher {

    public static void openMembership(Activity activity, int source) {
        activity.startActivity(new Intent(activity, MembershipCenterActivity.class).putExtra("source", source));
    }
}
