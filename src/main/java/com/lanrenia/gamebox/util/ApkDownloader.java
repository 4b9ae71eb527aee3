/*
 * Downloads a file over HTTP in the background with OkHttp, writes it to a directory in 512 KB
 * chunks and reports percent progress. It then renames the file and reports the final file.
 * Network failures, HTTP errors, I/O errors and a failed rename all end in an onError call, and
 * success ends in onComplete. These calls run on OkHttp's callback thread rather than the
 * caller's.
 */
package com.lanrenia.gamebox.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {


    /**
     * Callbacks for one download; all of them run on the OkHttp worker thread, so code that
     * touches views must switch to the main thread itself.
     */
    public interface DownloadListener {
        void onProgress(int percent);

        void onComplete(File file);

        void onError(Exception exception);

    }

    private static ApkDownloader instance;

    /**
     * Creates the shared instance lazily on first call; the class keeps no per-download state, so
     * each download call is independent of the others.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    public void download(String remoteSrcFile, final String dirPath, final String fileName, final DownloadListener listener) {
        Request request = new Request.Builder().url(remoteSrcFile).build();//创建Request 对象
        // A new client is built for every call, so no connection pool or client settings are
        // shared between downloads.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);//得到Call 对象
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final byte[] buffer = new byte[512 * 1024];//每次读取512K
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                FileOutputStream os = null;
                int length;
                InputStream is = null;
                long progressTotal = 0;//当前进度
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException before the target file is opened, so
                    // an error response creates no file (the directory may already exist).
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    os = new FileOutputStream(file);
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                        progressTotal += length;
                        // 收到的总字节数/下载总字节数
                        if (total > 0) {
                            // Percent is received bytes over Content-Length, e.g. 3 MB of 12 MB
                            // gives 25; when the length is unknown (-1), no progress is reported
                            // at all.
                            final int percent = (int) (progressTotal * (1.0f) / total * 100.0f);
                            listener.onProgress(percent);
                        }
                    }
                    // Every "temp" in the absolute path is replaced with "apk", e.g. .../game.temp
                    // becomes .../game.apk; if the path holds no "temp", the target path equals
                    // the source path.
                    File EndFilePath = new File(file.getAbsolutePath().replace("temp", "apk"));
                    boolean renameSuccess = file.renameTo(EndFilePath);
                    if (renameSuccess) {
                        os.flush();
                        listener.onComplete(EndFilePath);
                    } else {
                        listener.onError(new IOException("Rename failed: " + EndFilePath.getAbsolutePath()));
                    }
                } catch (final Exception e) {
                    listener.onError(e);

                } finally {
                    // Both streams are closed here whatever happened above; errors from closing
                    // are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }

                }
            }
        });
    }


}
