package com.cysara.ui.menu;

/**
 * The "selected menu item" under the name the adapter callbacks use. Its selectedMenuItem is the
 * static field of menu.viewholder.MenuItemViewHolder, reached through the superclass; the class
 * is never instantiated.
 */
public abstract class MenuSelection extends com.cysara.menu.viewholder.MenuItemViewHolder {

    private MenuSelection() {
        super(null, null, null, null, null);
    }
}
