/*
 * Asks for the phone-state permission through a screen of its own. requestPermission keeps the
 * callback in a static field and starts the screen. onCreate shows the system request, and the
 * result calls the callback only on a grant, then the screen finishes.
 */
package com.cmcm.cmgame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Asks for the permission the in-game ads need; the callback runs once it is granted. */
public class PermissionRequestActivity extends Activity {

    private static PermissionCallback pending;

    /** Told that the permission is granted. */
    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Context context, PermissionCallback callback, int requestCode) {
        pending = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class).putExtra("request_code", requestCode);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code defaults to 1 when the intent carries none.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, getIntent().getIntExtra("request_code", 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        // The field is cleared before the check, so a callback runs at most once, and a refusal
        // drops it without a call.
        pending = null;
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
        finish();
    }
}
