package com.cysara.fragment;

import com.cysara.callback.ResultCallback;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.TemplateModel;

import java.util.List;

/**
 * The menu host that the customise sheets and menu rows call back: its templates, the
 * parent/child quantities of cart rows, the chosen items and cart updates. HomeFragmentV2 is one.
 */
public interface MenuDataProvider {

    List<TemplateModel> getTemplates();

    ParentChildModel getParentChild(String itemId);

    ParentChildModel getCartItem(String itemId);

    void putParentChild(String itemId, ParentChildModel parentChild);

    void removeEmptyEntry(String itemId);

    void saveMenuItem(MenuItemModel item);

    void addMenuItem(MenuItemModel item);

    void updateMenuItem(MenuItemModel item);

    /**
     * Takes the same arguments as SearchActivity's cart entry points: the item, its id, the
     * quantity, and the two parent ids.
     */
    void updateCart(MenuItemModel item, String itemId, String quantity, String actualParentItemId,
                    String parentItemId, ResultCallback callback);
}
