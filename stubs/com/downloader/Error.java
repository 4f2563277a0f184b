// Replacement for PRDownloader (not served here): why a download failed.
package com.downloader;

public class Error {
    private final Exception connectionException;

    Error(Exception connectionException) {
        this.connectionException = connectionException;
    }

    public Exception getConnectionException() {
        return connectionException;
    }
}
