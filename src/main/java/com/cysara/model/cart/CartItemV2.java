/*
 * A JSON-only cart line with item id, quantity, parent id and a recursive list of sub-items, using
 * the same serialized names as CartItemModel's exposed fields. It has no database mapping and no
 * transient fields, so Java serialization carries every field.
 */
package com.cysara.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartItemV2 implements Serializable {

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("parentItemId")
    private String parentItemId;

    @Expose
    @SerializedName("subItems")
    private List<CartItemV2> subItems = new ArrayList<>();

    public CartItemV2() {
    }

    public String getItemId() {
        return itemId;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public String getQty() {
        return qty;
    }

    public List<CartItemV2> getSubItems() {
        return subItems;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSubItems(List<CartItemV2> subItems) {
        this.subItems = subItems;
    }

    /**
     * Stores the given list reference as is, so passing null replaces the empty default.
     */
    public CartItemV2(String itemId, String qty, String parentItemId, List<CartItemV2> subItems) {
        this.itemId = itemId;
        this.qty = qty;
        this.parentItemId = parentItemId;
        this.subItems = subItems;
    }
}
