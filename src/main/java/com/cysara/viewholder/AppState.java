package com.cysara.viewholder;

/**
 * The "selected menu item" under the names the adapter callbacks use (AppState,
 * AppState.MenuItemViewHolder, AppState.ItemSelection and its ItemChangeListener). All of them are
 * menu.viewholder.MenuItemViewHolder's static selectedMenuItem and nested ItemChangeListener,
 * reached through the superclass; none is instantiated.
 */
public abstract class AppState extends com.cysara.menu.viewholder.MenuItemViewHolder {

    private AppState() {
        super(null, null, null, null, null);
    }

    public abstract static class MenuItemViewHolder extends com.cysara.menu.viewholder.MenuItemViewHolder {
        private MenuItemViewHolder() {
            super(null, null, null, null, null);
        }
    }

    public abstract static class ItemSelection extends com.cysara.menu.viewholder.MenuItemViewHolder {
        private ItemSelection() {
            super(null, null, null, null, null);
        }
    }
}
