/*
 * Only title, content and client id; Getui's class also carries message and task ids.
 */
package com.igexin.sdk.message;

/** Stand-in for Getui's GTNotificationMessage: a notification's title and content and the client id it was sent to. */
public class GTNotificationMessage {
    private final String title;
    private final String content;
    private final String clientId;

    public GTNotificationMessage(String title, String content, String clientId) {
        this.title = title;
        this.content = content;
        this.clientId = clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClientId() {
        return clientId;
    }
}
