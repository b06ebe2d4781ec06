/*
 * Groups a list of menu items under a section title together with selection bounds and two string
 * flags, all plain fields with no JSON annotations that are filled only through setters.
 */
package com.cysara.model;

import java.io.Serializable;
import java.util.List;

public class MinMaxItemModel implements Serializable {
    private String sectionTitle;
    private String isPPItem;
    /**
     * Unlike MenuItemModel, whose bounds default to "-1", these start null, so a caller reading
     * minQty or maxQty before the setters run gets null and must handle it before parsing.
     */
    private String minQty;
    private String maxQty;
    private String toppingPP;
    private List<MenuItemModel> menuItemModelList;

    public String getIsPPItem() {
        return isPPItem;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public List<MenuItemModel> getMenuItemModelList() {
        return menuItemModelList;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getToppingPP() {
        return toppingPP;
    }

    public void setIsPPItem(String isPPItem) {
        this.isPPItem = isPPItem;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public void setMenuItemModelList(List<MenuItemModel> menuItemModelList) {
        this.menuItemModelList = menuItemModelList;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setToppingPP(String toppingPP) {
        this.toppingPP = toppingPP;
    }
}
