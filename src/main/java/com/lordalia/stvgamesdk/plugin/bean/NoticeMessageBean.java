/*
 * Holds one notice parsed from a JSON object of the notice list; every field except the read flag
 * is fixed at construction.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import org.json.JSONObject;

/**
 * One notice of /notice/list; startTime is yyyyMMddHHmmss, isRead 1 when read.
 */
public class NoticeMessageBean {
    private final int id;
    private final String messageTitle;
    private final String messageContent;
    private final String messageHtmlContent;
    private final String messageIconUrl;
    private final String startTime;
    private int isRead;

    /**
     * Missing keys give 0 for ints and an empty string for text instead of throwing; the JSON
     * object itself must not be null.
     */
    public NoticeMessageBean(JSONObject json) {
        id = json.optInt("id");
        messageTitle = json.optString("messageTitle");
        messageContent = json.optString("messageContent");
        messageHtmlContent = json.optString("messageHtmlContent");
        messageIconUrl = json.optString("messageIconUrl");
        startTime = json.optString("startTime");
        isRead = json.optInt("isRead");
    }

    public int getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageHtmlContent() {
        return messageHtmlContent;
    }

    public String getMessageIconUrl() {
        return messageIconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Lets the read flag change after a successful read report without reloading the list.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
