// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.leto.game.base.util;

import android.content.Context;

public class MResource {
    /** The id of a resource named as "R.type.name" in the app's package, or 0. */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
