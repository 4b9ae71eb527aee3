/*
 * Bound service that downloads an update APK as update.temp in an update folder of the cache, and
 * forwards the downloader's progress, success and failure to a listener on the main thread.
 * Clients reach it through LoadBinder's getService and then call startLoadUPAPK. On success it
 * also opens the installer from the topmost activity.
 */
package com.lantero.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lanrenia.gamebox.util.ApkDownloader;
import com.lantero.game.helper.ActivityStackManager;
import com.lantero.game.util.AppUtil;

import java.io.File;

/**
 * Downloads the app's new version in the background, tells the bound screen its progress on the
 * main thread and then offers the install.
 */
public class LoadApkService extends Service {

    public abstract static class DownLoadListener {
        public abstract void onDownloadSuccess(File file);

        public abstract void onDownloading(int progress);

        public abstract void onDownloadFailed(Exception e);
    }

    /**
     * Local binder: getService hands bound clients this service instance.
     */
    public class LoadBinder extends Binder {
        public LoadApkService getService() {
            return LoadApkService.this;
        }
    }

    private final LoadBinder binder = new LoadBinder();
    /**
     * Every listener call is posted through this handler, so it runs on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void startLoadUPAPK(String url, DownLoadListener listener) {
        // The external cache is preferred, and the internal cache is used when it is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        ApkDownloader.getInstance().download(url, new File(dir, "update").getPath(), "update.temp",
                new ApkDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int percent) {
                        main.post(() -> listener.onDownloading(percent));
                    }

                    @Override
                    public void onComplete(File file) {
                        main.post(() -> {
                            listener.onDownloadSuccess(file);
                            // Runs after the listener's success call, inside the same posted task.
                            AppUtil.installApk(ActivityStackManager.INSTANCE.getTopActivity(), file); // the installer needs an activity
                        });
                    }

                    @Override
                    public void onError(Exception exception) {
                        main.post(() -> listener.onDownloadFailed(exception));
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
