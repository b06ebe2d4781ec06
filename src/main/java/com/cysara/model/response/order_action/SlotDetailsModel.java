/*
 * Pairs one date string with the list of slots offered on it, as read by Gson. This class,
 * SlotItemModel and ArrayList all implement Serializable, so the whole object can be
 * Java-serialized.
 */
package com.cysara.model.response.order_action;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SlotDetailsModel implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("slots")
    private ArrayList<SlotItemModel> slots;

    public String getDate() {
        return date;
    }

    public ArrayList<SlotItemModel> getSlots() {
        return slots;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSlots(ArrayList<SlotItemModel> slots) {
        this.slots = slots;
    }
}
