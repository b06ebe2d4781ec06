/*
 * Wraps a list of CartItemV2 under the JSON key "items". The list starts empty, so a new wrapper
 * holds no items until one is added or the list is replaced.
 */
package com.cysara.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartItemsListV2 implements Serializable {

    @Expose
    @SerializedName("items")
    private List<CartItemV2> items = new ArrayList<>();

    public CartItemsListV2() {
    }

    public List<CartItemV2> getItems() {
        return items;
    }

    public void setItems(List<CartItemV2> items) {
        this.items = items;
    }
}
