/*
 * Stand-in for NoHttp's entry class (the NoHttp HTTP library is not served by any registry): makes
 * requests and hands out the shared request and download queues, which do real HTTP through
 * HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null)
            sRequestQueue = new RequestQueue(3);
        return sRequestQueue;
    }

    /**
     * isRange (resume a partial file) and deleteOld are taken and ignored: every download starts
     * from the start and replaces a file of the same name.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean deleteOld) {
        return new DownloadRequest(url, fileFolder, fileName);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null)
            sDownloadQueue = new DownloadQueue(3);
        return sDownloadQueue;
    }
}
