/*
 * Gson target for the rows object of a menu item detail response, holding menu items under the key
 * menu and templates under the key templates.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuItemDetailRowModel implements Serializable {
    @Expose
    @SerializedName("menu")
    private List<MenuItemModel> menu;
    @Expose
    @SerializedName("templates")
    private List<TemplateModel> templates;

    public List<MenuItemModel> getMenu() {
        return menu;
    }

    public List<TemplateModel> getTemplates() {
        return templates;
    }

    public void setMenu(List<MenuItemModel> menu) {
        this.menu = menu;
    }

    public void setTemplates(List<TemplateModel> templates) {
        this.templates = templates;
    }
}
