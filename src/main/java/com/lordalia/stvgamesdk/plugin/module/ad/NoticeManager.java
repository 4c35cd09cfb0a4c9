/*
 * Process-wide holder of the box download address; MessageNoticeVM overwrites it with each notice
 * answer and DownloadBoxDialog reads it.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.text.TextUtils;

/**
 * Keeps the box app's download address from the last notice answer.
 */
public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();
    private String qrBoxUrl = "";

    public static NoticeManager getInstance() {
        return instance;
    }

    /**
     * False until a non-empty address is set, and false again after an answer without qrBoxUrl,
     * because that answer stores an empty string.
     */
    public boolean canShowQrBox() {
        return !TextUtils.isEmpty(qrBoxUrl);
    }

    public String getQrBoxUrl() {
        return qrBoxUrl;
    }

    public void setQrBoxUrl(String qrBoxUrl) {
        this.qrBoxUrl = qrBoxUrl;
    }
}
