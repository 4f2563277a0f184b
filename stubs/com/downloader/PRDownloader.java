// Replacement for PRDownloader (not served here): download(url, dir, name) builds a request that
// fetches the URL into dir/name off the main thread and reports back on the main thread.
package com.downloader;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
