/*
 * Stand-in for NoHttp's download.DownloadRequest (the NoHttp HTTP library is not served by any
 * registry): a GET whose body is saved as a file in a folder under a given name.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final String fileFolder;
    final String fileName;

    /** Every download starts from the start and replaces a file of the same name. */
    public DownloadRequest(String url, String fileFolder, String fileName) {
        super(url, RequestMethod.GET);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
    }
}
