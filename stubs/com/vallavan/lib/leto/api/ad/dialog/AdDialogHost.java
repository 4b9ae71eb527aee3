// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.api.ad.dialog;

/** The dialog an ad view is shown in. */
public class AdDialogHost {
    /** What the shown ad tells its host. */
    public interface AdDialogCallback {
        void onError(String message);

        void onStart();

        void onClick();

        void onExpose();
    }
}
