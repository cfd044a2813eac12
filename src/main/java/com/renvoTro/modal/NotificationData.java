/*
 * One notification as read by Gson: the text it shows and its link.
 */
package com.renvoTro.modal;

public class NotificationData {
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
