// Stand-in for Umeng analytics (com.umeng.analytics), which no registry here serves.
// It sends nothing: each event is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
