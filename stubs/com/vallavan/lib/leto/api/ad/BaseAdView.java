// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
// The ad view's base: the ad, where it comes from, its report urls' macros, and the receivers of its
// app download and install; the ad host sets adBean and adConfig.
package com.vallavan.lib.leto.api.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.leto.game.base.ad.bean.AdConfig;
import com.leto.game.base.ad.bean.mgc.MgcAdBean;

public abstract class BaseAdView {
    protected Context context;
    protected MgcAdBean adBean;
    protected AdConfig adConfig;
    protected final AdReporter reporter = new AdReporter();
    protected AdCallback adCallback;
    protected BroadcastReceiver downloadReceiver;
    protected BroadcastReceiver packageReceiver;
    protected int videoWidth;
    protected int videoHeight;
    protected boolean exposeReported;
    protected boolean clickReported;
    protected boolean downloadCompleteReported;
    protected boolean startDownloadReported;
    protected boolean appOpenReported;
    protected boolean installStartReported;
    protected boolean installCompleteReported;
    protected boolean deeplinkReported;
    protected boolean landingShowReported;
    protected boolean landingClickReported;
    protected boolean landingCloseReported;

    public BaseAdView(Context context) {
        this.context = context;
    }

    /** The url with its size macros (__WIDTH__, __HEIGHT__) filled from the video's view. */
    protected String resolveUrl(String url) {
        return url == null ? null : url.replace("__WIDTH__", String.valueOf(videoWidth))
                .replace("__HEIGHT__", String.valueOf(videoHeight));
    }

    protected boolean canRequestInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    public void destroy() {
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{downloadReceiver, packageReceiver}) {
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException alreadyGone) {
                    // unregistered by the receiver itself
                }
            }
        }
        downloadReceiver = null;
        packageReceiver = null;
    }

    public abstract void openDeepLinkOrFallback(Context context);

    public abstract void openAppOrDownload(Context context);

    public abstract void reportDownloadComplete(String path);

    public abstract void reportDownloadStart();

    public abstract void reportAppOpened();

    public abstract void reportInstallStart();

    public abstract void reportInstallComplete();

    public abstract void reportDeepLinkOpen();

    public abstract void reportLandingPageShow();

    public abstract void reportLandingPageClick();

    public abstract void reportLandingPageClose();

    public abstract void registerDownloadReceiver(long downloadId, String file, String pkg, int type);

    public abstract void registerInstallReceiver(String pkg);

    /** Told the error code when the ad fails. */
    public interface AdCallback {
        void onError(int code);
    }
}
