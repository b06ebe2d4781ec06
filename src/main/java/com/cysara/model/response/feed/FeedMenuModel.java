/*
 * Describes one menu section in the feed: its id, name, image and the MenuItemModel entries it
 * lists, each read from the JSON key in its annotation.
 */
package com.cysara.model.response.feed;

import com.cysara.model.MenuItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedMenuModel implements Serializable {
    @SerializedName("image")
    private String image;
    /**
     * An absent items key leaves this null.
     */
    @SerializedName("items")
    private List<MenuItemModel> items;
    @SerializedName("sectionId")
    private String sectionId;
    @SerializedName("sectionName")
    private String sectionName;

    public String getImage() {
        return image;
    }

    public List<MenuItemModel> getItems() {
        return items;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItems(List<MenuItemModel> items) {
        this.items = items;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
