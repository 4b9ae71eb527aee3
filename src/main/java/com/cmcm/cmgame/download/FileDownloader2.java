/*
 * Downloads a URL to a file asynchronously with one shared OkHttp client (10 s connect and 20 s
 * read timeout), reporting progress, completion or error through DownloadListener. download only
 * enqueues the request. All listener callbacks then run on OkHttp's callback thread rather than
 * the caller's thread. The target directory is created on demand before the file is opened, and
 * the body is streamed in 4 KB chunks.
 */
package com.cmcm.cmgame.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.cmcm.cmgame.log.GameLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader2 {

    private static FileDownloader2 instance;
    private final OkHttpClient httpClient;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static synchronized FileDownloader2 getInstance() {
        if (instance == null) {
            instance = new FileDownloader2();
        }
        return instance;
    }

    private FileDownloader2() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        httpClient.retryOnConnectionFailure();
    }

    public void download(String url, String targetDirectoryStr, String targetFileNameStr, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success; any other code, such as 404 or 206, reaches
                // onError with the response message.
                if (response.code() == 200) {
                    // A null body is only logged, so in this case the listener receives no
                    // callback at all.
                    if (response.body() == null) {
                        GameLog.log("gamesdk_DownloadUtil", "response.body is null");
                        return;
                    }

                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len;
                    FileOutputStream fstream = null;
                    File target = null;
                    long sum = 0L;
                    long total = 0L;

                    try {
                        is = response.body().byteStream();
                        String targetDirectory = ensureDirectory(targetDirectoryStr);
                        total = response.body().contentLength();

                        target = new File(targetDirectory, targetFileNameStr);
                        fstream = new FileOutputStream(target);

                        while ((len = is.read(buf)) != -1) {
                            fstream.write(buf, 0, len);
                            sum += len;
                            // Gives the percentage of bytes written so far: 40960 of 102400 bytes
                            // gives 40.0, reported as onProgress(40). It fires once per chunk, so
                            // consecutive calls can repeat the same value.
                            float rst = (float) sum * 1.0F / (float) total * 100.0F;
                            if (listener != null && total > 0) {
                                listener.onProgress((int) rst);
                            }
                        }

                        // onComplete runs only after the whole stream has been written and
                        // flushed; closing the streams happens afterwards in finally.
                        fstream.flush();
                        if (listener != null) {
                            listener.onComplete(target);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    } finally {
                        // Both streams are closed on success and on failure, and close errors are
                        // swallowed so they never reach the listener.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fstream != null) {
                                fstream.close();
                            }
                        } catch (IOException closeException) {
                        }
                    }
                } else {
                    GameLog.log("gamesdk_DownloadUtil", "onResponse: code= " + response.code());
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (listener != null) {
                        listener.onError(new Exception(response.message()));
                    }
                }
            }



        });
    }

    /**
     * Returns the absolute path whether or not the directory already existed. It is called inside
     * the try, so an IOException here reaches onError.
     */
    private String ensureDirectory(String directoryPath) throws IOException {
        File file = new File(directoryPath);
        if (!file.exists() && !file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }


    /**
     * onProgress receives whole percentages, and every callback arrives on the OkHttp callback
     * thread.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(File file);

        void onError(Exception e);
    }
}
