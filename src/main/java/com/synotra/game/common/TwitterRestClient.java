/*
 * Posts form-encoded requests on a shared pool of daemon threads and reads the whole answer into
 * memory. It then hands status, first header values and body to the response handler on the main
 * thread. getAbsoluteUrl resolves the target before the request is queued, so the server property
 * read at call time decides where that request goes.
 */
package com.synotra.game.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.synotra.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the channel SDK. Requests run on a background thread; the handler is answered on
 * the main looper. When the system property {@link #SERVER_PROPERTY} is set (for example
 * "http://127.0.0.1:8080"), it replaces the scheme and host of every URL.
 */
public class TwitterRestClient {

    private static final String TAG = "TwitterRestClient";

    /**
     * System property holding the server that takes every request (scheme, host and port).
     */
    public static final String SERVER_PROPERTY = "dalvotor.channel.server";

    /**
     * Used for both the connect and the read timeout, so each stage can wait up to 15 s.
     */
    private static final int TIMEOUT = 15000;

    /**
     * A cached pool starts a thread per concurrent request and reuses idle ones. Because the
     * threads are daemons, they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "sdk-http");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Posts the params form-encoded (UTF-8). A 2xx answer goes to onSuccess, anything else to
     * onFailure (status 0 when no answer came).
     */
    public static void post(String url, Map<String, String> params, SdkAsyncHttpStandardResponseHandler handler) {
        // The URL and the body are both computed on the caller's thread. A property change after
        // this call does not affect a request already queued.
        final String target = getAbsoluteUrl(url);
        final String body = encodeParams(params);
        // Built on the main looper, so onSuccess and onFailure always run on the main thread,
        // whichever thread called post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            // Stays 0 when connecting or writing fails before any response code arrives; onFailure
            // then gets status 0.
            int status = 0;
            Map<String, String> headers = new HashMap<>();
            byte[] response = null;
            Throwable error = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Closing the output stream here completes the body before getResponseCode waits
                // for the answer.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                status = conn.getResponseCode();
                // Only the first value of each header is kept. The status line comes with a null
                // key and is skipped.
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                        headers.put(entry.getKey(), entry.getValue().get(0));
                    }
                }
                // For 400 and above, HttpURLConnection's getInputStream throws, so the error
                // stream is read instead. That stream may be null, which gives an empty body.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                response = in == null ? new byte[0] : readAll(in);
                // For example, 404 gives onFailure with the error body, while 204 gives onSuccess
                // with an empty body.
                if (status < 200 || status >= 300) {
                    error = new IOException("HTTP " + status + " " + target);
                }
            } catch (Exception e) {
                error = e;
            } finally {
                // Runs on success and on exception alike, releasing the connection before the
                // callback is posted.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Log.d(TAG, "post " + target + " -> " + status);
            // Copied into final locals so the main-thread lambda can capture them.
            final int code = status;
            final byte[] data = response;
            final Throwable failure = error;
            mainHandler.post(() -> {
                if (failure == null) {
                    handler.onSuccess(code, headers, data);
                } else {
                    handler.onFailure(code, headers, data, failure);
                }
            });
        });
    }

    /**
     * The URL the request goes to: scheme and host are replaced by the server property when set.
     */
    public static String getAbsoluteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // One trailing slash is dropped from the server so the joined URL has a single slash
        // before the path.
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    /**
     * Pairs follow the map's own iteration order. A null map or an empty map gives an empty body.
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Puts '&' only between pairs, so two entries give "a=1&b=2".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            Log.e(TAG, "encode params", e);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed when reading ends, even if a read throws. The data is read in 4 KB
        // chunks until read returns -1.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
