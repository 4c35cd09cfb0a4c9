/*
 * Carries the outcome of one read report together with the list position it was made for, because
 * the answer arrives after the request.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The answer to a notice's read report: isRead 1 when the server took it, 0 when not.
 */
public class NoticeMessageReportResult {
    private final int isRead;
    private final int position;

    public NoticeMessageReportResult(int isRead, int position) {
        this.isRead = isRead;
        this.position = position;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getPosition() {
        return position;
    }
}
