/*
 * Stand-in for Play feature delivery's session state (see b_2). Status: 1 pending, 2 downloading,
 * 3 downloaded, 4 installing, 5 installed, 6 failed, 7 canceled, 8 requires user confirmation.
 */
package com.google.android.play.core.d;

public class e {

    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public e(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int a() {
        return sessionId;
    }

    public int b() {
        return status;
    }

    public int c() {
        return errorCode;
    }

    public long d() {
        return bytesDownloaded;
    }

    public long e() {
        return totalBytesToDownload;
    }
}
