/*
 * Holds the user_notification array as a list of NotificationModel entries in payload order. The
 * list is null when the key is absent, and the getter returns it by reference.
 */
package com.cysara.model.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationRow implements Serializable {

    @Expose
    @SerializedName("user_notification")
    private List<NotificationModel> user_notification;

    public List<NotificationModel> getUser_notification() {
        return user_notification;
    }

    public void setUser_notification(List<NotificationModel> user_notification) {
        this.user_notification = user_notification;
    }
}
