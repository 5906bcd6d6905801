/*
 * Stand-in for NoHttp's rest.RequestQueue (the NoHttp HTTP library is not served by any
 * registry): runs requests on a few background threads through HttpURLConnection and hands each
 * outcome to its listener on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this stub, requests run on a fixed pool of daemon threads. A cancel before the run or before
 * delivery silences the listener, and a request with no response gives code 0 with its exception.
 */
public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-request");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(() -> {
            if (request.isCanceled())
                return;
            final Response<T> response = execute(request);
            mainHandler.post(() -> {
                if (request.isCanceled() || listener == null)
                    return;
                if (response.isSucceed())
                    listener.onSucceed(what, response);
                else
                    listener.onFailed(what, response);
            });
        });
    }

    static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            conn = request.connect();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            return new Response<>(code, request.parseResponse(body), null);
        } catch (Exception e) {
            return new Response<>(0, null, e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
