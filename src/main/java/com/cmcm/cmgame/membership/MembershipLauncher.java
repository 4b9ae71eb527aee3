package com.cmcm.cmgame.membership;

import android.app.Activity;
import android.content.Intent;

/** Opens the membership centre from a source (13: the game's loading ad); its script comes back to the game. */
public class MembershipLauncher {

    public static void openMembership(Activity activity, int source) {
        activity.startActivityForResult(new Intent(activity, MembershipCenterActivity.class)
                .putExtra("source", source).putExtra("result_js_key", 520), 520);
    }
}
