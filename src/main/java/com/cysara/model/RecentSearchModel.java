/*
 * Stores one recent search entry, an item name with an optional item id, a server id and an
 * insertion time, as a DBFlow BaseModel so it can be saved through that library.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class RecentSearchModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    private String itemName;

    /**
     * Starts as an empty string rather than null, so an entry built from a name alone still has a
     * non-null item id.
     */
    private String itemId = "";

    /**
     * A package-private boxed Long with no default, so it is null until setInsertedAt runs or
     * something else fills it.
     */
    Long insertedAt;

    public RecentSearchModel(String itemName) {
        this.itemName = itemName;
    }

    public RecentSearchModel() {

    }

    public String getId() {
        return id;
    }

    public Long getInsertedAt() {
        return insertedAt;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertedAt(Long insertedAt) {
        this.insertedAt = insertedAt;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
