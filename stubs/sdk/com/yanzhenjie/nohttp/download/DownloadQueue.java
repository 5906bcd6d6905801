/*
 * Stand-in for NoHttp's download.DownloadQueue (the NoHttp HTTP library is not served by any
 * registry): runs downloads on a few background threads through HttpURLConnection, writes each
 * body to its file and reports the steps to the listener on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this stub, each download runs on a fixed pool of daemon threads, and every listener call is
 * posted to the main looper. A non-2xx status, any exception, or a cancel during the transfer
 * deletes the file. onStart always gets isResume false and rangeSize 0.
 */
public class DownloadQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-download");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> run(what, request, listener));
    }

    private void run(int what, DownloadRequest request, DownloadListener listener) {
        File file = new File(request.fileFolder, request.fileName);
        HttpURLConnection conn = null;
        try {
            if (request.isCanceled()) {
                mainHandler.post(() -> listener.onCancel(what));
                return;
            }
            conn = request.connect();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300)
                throw new IOException("HTTP " + code + " for " + request.url());
            final long total = conn.getContentLengthLong();
            final Headers headers = new Headers(conn.getHeaderFields());
            mainHandler.post(() -> listener.onStart(what, false, 0, headers, total));
            File folder = file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs())
                throw new IOException("cannot create " + folder);
            long done = 0;
            long start = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (request.isCanceled())
                        break;
                    out.write(buffer, 0, n);
                    done += n;
                    final long count = done;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    mainHandler.post(() -> listener.onProgress(what, progress, count, speed));
                }
            }
            if (request.isCanceled()) {
                file.delete();
                mainHandler.post(() -> listener.onCancel(what));
                return;
            }
            String path = file.getPath();
            mainHandler.post(() -> listener.onFinish(what, path));
        } catch (final Exception e) {
            file.delete();
            mainHandler.post(() -> listener.onDownloadError(what, e));
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
