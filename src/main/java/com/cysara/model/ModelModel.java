/*
 * Wraps a list of menu items with a view type so the list can be placed as one row wherever
 * ViewTypeProvider objects are expected.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;

import java.util.ArrayList;

public class ModelModel implements ViewTypeProvider {

    @Override
    public String getBaseViewType() {
        return cartViewType;
    }

    public ArrayList<MenuItemModel> getMenuModelArrayList() {
        return menuModelArrayList;
    }

    public void setCartViewType(String cartViewType) {
        this.cartViewType = cartViewType;
    }

    public void setMenuModelArrayList(ArrayList<MenuItemModel> menuModelArrayList) {
        this.menuModelArrayList = menuModelArrayList;
    }

    private String cartViewType;

    /**
     * Starts as an empty list, so getMenuModelArrayList returns non-null until
     * setMenuModelArrayList replaces it, possibly with null.
     */
    private ArrayList<MenuItemModel> menuModelArrayList = new ArrayList<>();


}
