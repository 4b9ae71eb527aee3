/*
 * Fetches a URL with a blocking GET and returns the whole body decoded as UTF-8, with 15-second
 * connect and read timeouts.
 */
package com.peldevia.tpos.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for the login flows; call it off the main thread.
 */
public class HttpRequestor {

    public String getRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // getInputStream throws an IOException on an error status, and that exception reaches the
        // caller; the finally block still disconnects.
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and only the n bytes actually read are
            // copied.
            for (int n; (n = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
