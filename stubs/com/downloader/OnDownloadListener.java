// Replacement for PRDownloader (not served here): how a download reports its end.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
