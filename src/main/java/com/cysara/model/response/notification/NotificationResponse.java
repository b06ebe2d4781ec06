/*
 * Maps a notification response whose rows key holds a NotificationRow, so the notifications
 * themselves sit one level deeper, in rows.user_notification.
 */
package com.cysara.model.response.notification;

import com.cysara.model.response.BaseResponseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationResponse extends BaseResponseModel implements Serializable {

    @Expose
    @SerializedName("rows")
    private NotificationRow rows;

    public NotificationRow getRows() {
        return rows;
    }

    public void setRows(NotificationRow rows) {
        this.rows = rows;
    }
}
