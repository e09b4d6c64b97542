/*
 * Stand-in for Play feature delivery's session state (see SplitInstallManager). Status: 1 pending, 2 downloading,
 * 3 downloaded, 4 installing, 5 installed, 6 failed, 7 canceled, 8 requires user confirmation.
 */
package com.google.android.play.core.splitinstall;

/**
 * Play's state also reports moduleNames() and a resolution intent; this one keeps only these five
 * values.
 */
public class SplitInstallSessionState {

    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
