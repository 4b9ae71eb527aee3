/*
 * Started service that downloads one APK per start command into a gamebox folder of the cache,
 * then opens the package installer on it through GameFileProvider. Each start is stopped by its
 * own id when its download ends, whether it succeeded or failed.
 */
package com.lanrenia.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanrenia.gamebox.ui.GameFileProvider;
import com.lanrenia.gamebox.util.ApkDownloader;
import com.lanrenia.gamebox.util.Logger2;

import java.io.File;

/**
 * Downloads the APK at the extra download_url (named after game_name) and then offers its
 * install through GameFileProvider.
 */
public class DownloadService extends Service {

    /** The authority GameFileProvider is registered under: the app's package plus this. */
    static final String AUTHORITY_SUFFIX = ".gamebox.fileprovider";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("download_url");
        // A start without a URL, or a restart with a null intent, is stopped at once.
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String name = intent.getStringExtra("game_name");
        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "gamebox");
        // Without a game_name, the file is named game.temp.
        ApkDownloader.getInstance().download(url, dir.getPath(), (TextUtils.isEmpty(name) ? "game" : name) + ".temp",
                new ApkDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onComplete(File file) {
                        install(file);
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so parallel downloads keep it running.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger2.logError("download failed: " + exception);
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Uri uri = GameFileProvider.getUriForFile(this, getPackageName() + AUTHORITY_SUFFIX, apk);
        // NEW_TASK is needed to start an activity from a service context, and the read grant lets
        // the installer open the content URI.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
