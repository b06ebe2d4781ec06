/*
 * Menu screens pass cart and menu-list operations to a shared HomeActivity and write cart changes
 * to the local database. Most methods forward to the static homeActivity instance, so it must be
 * assigned before any of them is called; openMenuItem and showParentChild call static HomeActivity
 * methods instead. addCartItem and addCartItemWithVariant build a CartItemModel for the current
 * business taken from UenPreferences. They remove it when the quantity text is "0" and store it
 * otherwise, then call homeActivity.onCartChanged and the optional callback. prefs is created in
 * onCreate, so these two must not run before it.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;

import java.util.List;

public class BaseMenuActivity extends BaseActivity implements MenuItemViewHolder.CartRefreshListener {
    private UenPreferences prefs;
    /**
     * Shared by every instance; each forwarding method that uses it throws NullPointerException
     * while it is null.
     */
    public static HomeActivity homeActivity = null;


    public void openMenuItem(MenuItemModel item) {
        if (item != null) {
            HomeActivity.addCartMenuItem(item);
        }
    }


    public void selectMenuItem(MenuItemModel item) {
        if (item != null) {
            homeActivity.updateCartMenuItem(item);
        }
    }


    /**
     * Implements MenuItemViewHolder.CartRefreshListener and takes no action at this level.
     */
    @Override
    public void refresh() {

    }


    public void addMenuItem(MenuItemModel item) {
        homeActivity.addMenuItem(item);
    }


    public void showChildItems(String id) {
        homeActivity.removeParentChildItem(id);
    }


    public void updateMenuItem(MenuItemModel item) {
        homeActivity.updateMenuItem(item);
    }


    public void setupActionBar() {
        homeActivity.setupActionBar();
    }


    public List<MenuItemModel> getMenuItems() {
        return homeActivity.getMenuItems();
    }


    public int getCartCount() {
        return homeActivity.getMenuItemCount();
    }


    public void refreshCart() {
        homeActivity.selectCartTab();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UenPreferences(this);
    }


    public void showParentChild(String id, ParentChildModel pm) {
        HomeActivity.putParentChildModel(id, pm);
    }


    public ParentChildModel getParentChild(String id) {
        return homeActivity.getParentChildModel(id);
    }


    /**
     * qty is compared as text, so it must be non-null, and only the exact string "0" deletes; "00"
     * goes to the add branch with quantity "00".
     */
    public void addCartItem(final MenuItemModel item, String id, String qty, final String actual_parent,
                                     final String parent_id, final ResultCallback cb) {


        BLog.e("BaseMenu", "handleAddItemApiCall called");
        BLog.e("BaseMenu", "handleAddItemApiCall actualParentId - " + actual_parent);
        BLog.e("BaseMenu", "handleAddItemApiCall parentItemId - " + parent_id);
        CartItemModel cartItem;

        if (qty.equals("0")) {

            BLog.e("BaseMenu", "handleAddItemApiCall 1");

            BLog.e("LIS", "LIS:: minus qty zero");
            BLog.e("LIS", "LIS:: minus qty zero - itemId: " + id + "    parentItemId: " + parent_id + "      qty: " + qty);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actual_parent);
            // Removal is built from the identity fields alone, so price, the unnamed middle field
            // and tax are empty strings.
            cartItem = new CartItemModel(id, qty, parent_id, prefs.getCurrentBusiness().getId(), "", "", "");
            if (!TextUtils.isEmpty(actual_parent)) {
                cartItem.setActualParent(actual_parent);
            }
            DatabaseUtil.removeCartItemFromDb(cartItem);

        } else {

            BLog.e("BaseMenu", "handleAddItemApiCall 2");
            BLog.e("LIS", "LIS:: minus non zero");
            BLog.e("LIS", "LIS:: minus non zero - itemId: " + id + "    parentItemId: " + parent_id + "      qty: " + qty);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actual_parent);
            // With a null item, price and tax become empty strings instead of throwing.
            cartItem = new CartItemModel(id, qty, parent_id, prefs.getCurrentBusiness().getId(),
                    item != null ? item.getSp() : "", "", item != null ? item.getTax() : "");
            if (!TextUtils.isEmpty(actual_parent)) {
                cartItem.setActualParent(actual_parent);
            }
            // Only menu view type "3" marks the cart row with isHnh "1"; other types and a null
            // item leave it unset.
            if (item != null && !TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {
                cartItem.setIsHnh("1");
            }
            DatabaseUtil.addCartItemToDb(prefs, cartItem);
        }
        // Runs after both branches, so home is notified of removals and additions alike; a null cb
        // is skipped.
        homeActivity.onCartChanged();
        if (cb != null)
            cb.onSuccess();
    }


    /**
     * Same flow as addCartItem, except that the mapping id is set on the model in both branches
     * and the isHnh flag is never applied.
     */
    public void addCartItemWithVariant(final MenuItemModel item, String id, String qty, final String actual_parent, final String parent_id,
                                     String mappingId, final ResultCallback cb) {
        CartItemModel cartItem;

        if (qty.equals("0")) {

            BLog.e("LIS", "LIS:: minus qty zero");
            BLog.e("LIS", "LIS:: minus qty zero - itemId: " + id + "    parentItemId: " + parent_id + "      qty: " + qty);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actual_parent);
            cartItem = new CartItemModel(id, qty, parent_id, prefs.getCurrentBusiness().getId(), "", "", "");
            // Set before removal so the database call receives the variant mapping along with the
            // id and parent.
            cartItem.setMappingId(mappingId);
            if (!TextUtils.isEmpty(actual_parent)) {
                cartItem.setActualParent(actual_parent);
            }
            DatabaseUtil.removeCartItemFromDb(cartItem);

        } else {
            BLog.e("LIS", "LIS:: minus non zero");
            BLog.e("LIS", "LIS:: minus non zero - itemId: " + id + "    parentItemId: " + parent_id + "      qty: " + qty);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actual_parent);
            cartItem = new CartItemModel(id, qty, parent_id, prefs.getCurrentBusiness().getId(),
                    item != null ? item.getSp() : "", "", item != null ? item.getTax() : "");
            cartItem.setMappingId(mappingId);
            if (!TextUtils.isEmpty(actual_parent)) {
                cartItem.setActualParent(actual_parent);
            }
            DatabaseUtil.addCartItemToDb(prefs, cartItem);
        }
        homeActivity.onCartChanged();
        if (cb != null)
            cb.onSuccess();
    }
}
