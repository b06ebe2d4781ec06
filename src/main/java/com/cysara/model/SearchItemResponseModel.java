/*
 * Carries a search response: the shared BaseResponseModel fields plus a list of FeedMenuModel read
 * from the JSON key "items", which stays null when that key is absent.
 */
package com.cysara.model;

import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.feed.FeedMenuModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchItemResponseModel extends BaseResponseModel implements Serializable {

    @SerializedName("items")
    private List<FeedMenuModel> items;

    public List<FeedMenuModel> getItems() {
        return items;
    }

    public void setItems(List<FeedMenuModel> items) {
        this.items = items;
    }
}
