/*
 * Describes one slot within a day as Gson reads it: an id, a name, and a start and an end, each
 * given twice, once as hours and once as a display name. All values are strings, so times must be
 * parsed before they are compared or sorted.
 */
package com.cysara.model.response.order_action;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlotItemModel implements Serializable {

    @Expose
    @SerializedName("endDisplayName")
    private String endDisplayName;

    /**
     * Held as text, so comparing two of these strings orders them by characters, not by time: "9"
     * sorts after "10" unless the values are parsed first.
     */
    @Expose
    @SerializedName("endHours")
    private String endHours;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("slotName")
    private String slotName;

    @Expose
    @SerializedName("startDisplayName")
    private String startDisplayName;

    @Expose
    @SerializedName("startHours")
    private String startHours;

    public String getEndDisplayName() {
        return endDisplayName;
    }

    public String getEndHours() {
        return endHours;
    }

    public String getId() {
        return id;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getStartDisplayName() {
        return startDisplayName;
    }

    public String getStartHours() {
        return startHours;
    }

    public void setEndDisplayName(String endDisplayName) {
        this.endDisplayName = endDisplayName;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public void setStartDisplayName(String startDisplayName) {
        this.startDisplayName = startDisplayName;
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }
}
