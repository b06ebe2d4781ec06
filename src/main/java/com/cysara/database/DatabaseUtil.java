/*
 * Wraps DBFlow queries for three local tables: cart items, saved store locations and recent
 * searches, all as static calls that run on the caller's thread. Cart rows are keyed by itemId and
 * carry a quantity string and a status, where 0 marks an item still waiting. Adding an item also
 * records in UenPreferences which business the cart belongs to; the store picker compares that
 * value on a store switch to decide whether to empty the cart. Locations and searches are stamped
 * with their insertion time on save and read back newest first, capped at five and three rows.
 */
package com.cysara.database;

import android.text.TextUtils;

import com.cysara.activity.HomeActivity;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.LocationModel;
import com.cysara.model.LocationModel_Table;
import com.cysara.model.RecentSearchModel;
import com.cysara.model.RecentSearchModel_Table;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemModel_Table;
import com.cysara.model.cart.CartItemsListV2;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class DatabaseUtil {
    private static final String LOG_TAG = DatabaseUtil.class.getSimpleName();
    /**
     * Saves or updates by itemId and returns that id, or "-1" for a null model. An existing row
     * keeps its own fields except quantity, which is copied, and status, which goes back to 0. For
     * example, a stored item with qty "2" that is added again with qty "3" becomes qty "3", status
     * 0.
     */
    public static String addCartItemToDb(UenPreferences preferences, CartItemModel cartItemModel) {
        if (cartItemModel != null) {
            // Recorded before the lookup, so the cart's business follows the last item added,
            // whether it is new or not.
            preferences.setCurrentDbBusiness(cartItemModel.getBusinessId());
            CartItemModel cartItem = SQLite.select().from(CartItemModel.class)
                    .where(CartItemModel_Table.itemId.eq(cartItemModel.getItemId())).querySingle();
            if (cartItem == null) {
                cartItemModel.save();
                BLog.e(LOG_TAG, "New Item");
                BLog.e(LOG_TAG, "addCartItemToDb Id - " + cartItemModel.getItemId() + ",    Qty - " + cartItemModel.getQty() + ",     parentId - " + cartItemModel.getParentItemId() + ",     actualParentId - " + cartItemModel.getActualParent());
                return cartItemModel.getItemId();
            } else {
                cartItem.setQty(cartItemModel.getQty());
                cartItem.setStatus(0);
                cartItem.save();
                BLog.e(LOG_TAG, "Old Item");
                BLog.e(LOG_TAG, "addCartItemToDb Id - " + cartItem.getItemId() + ",    Qty - " + cartItem.getQty());
                return cartItem.getItemId();
            }
        }
        return "-1";
    }

    /**
     * Loads every cart row and saves each one separately, one write per row; an empty table means
     * no writes.
     */
    public static void changeAllCartItemStatus(int status) {
        List<CartItemModel> cartItemList = getAllCartItemsFromDb();
        if (cartItemList != null) {
            CartItemModel cartItem;
            for (int i = 0; i < cartItemList.size(); i++) {
                cartItem = cartItemList.get(i);
                cartItem.setStatus(status);
                cartItem.save();
            }
        }
    }

    /**
     * save inserts or updates by primary key, and the fresh timestamp moves the row to the front
     * of getAllLocationFromDb, so saving a location again makes it the newest favourite. Returns
     * null for a null model.
     */
    public static String addLocationToDb(LocationModel locationModel) {
        if (locationModel != null) {
            locationModel.setInsertedAt(System.currentTimeMillis());
            locationModel.save();
            return locationModel.getId();
        }
        return null;
    }

    public static String addRecentSearchToDb(RecentSearchModel recentSearchModel) {
        if (recentSearchModel != null) {
            recentSearchModel.setInsertedAt(System.currentTimeMillis());
            recentSearchModel.save();
            return recentSearchModel.getId();
        }
        return null;
    }

    public static List<CartItemModel> getAllCartItemsFromDb() {
        return SQLite.select().from(CartItemModel.class)
                .queryList();
    }

    /**
     * Status 0 is the value addCartItemToDb resets an item to.
     */
    public static List<CartItemModel> getAllCartWaitingItemsFromDb() {
        return SQLite.select().from(CartItemModel.class)
                .where(CartItemModel_Table.status.eq(0))
                .queryList();
    }

    /**
     * Newest first by insertedAt, at most five rows; older rows stay stored but are not returned.
     * With seven saved locations, the two oldest are left out.
     */
    public static List<LocationModel> getAllLocationFromDb() {
        Where<LocationModel> query = SQLite.select()
                .from(LocationModel.class)
                .orderBy(LocationModel_Table.insertedAt, false);
        query.limit(5);
        return query.queryList();
    }

    /**
     * Same ordering as the locations, capped at three rows.
     */
    public static List<RecentSearchModel> getAllRecentSearchesFromDb() {
        Where<RecentSearchModel> query = SQLite.select()
                .from(RecentSearchModel.class)
                .orderBy(RecentSearchModel_Table.insertedAt, false);
        query.limit(3);
        return query.queryList();
    }

    /**
     * Returns null, not an empty list, for a null or empty id, so callers must handle both.
     */
    public static List<CartItemModel> getCartItemByActualParent(String actualParentId) {
        if (TextUtils.isEmpty(actualParentId)) return null;
        return SQLite.select().from(CartItemModel.class)
                .where(CartItemModel_Table.actualParent.eq(actualParentId))
                .queryList();
    }

    /**
     * Matches the given id against the parentItemId column.
     */
    public static List<CartItemModel> getCartItemByActualParentWizV2(String actualParentId) {
        if (TextUtils.isEmpty(actualParentId)) return null;
        return SQLite.select().from(CartItemModel.class)
                .where(CartItemModel_Table.parentItemId.eq(actualParentId))
                .queryList();
    }

    public static CartItemModel getCartItemByIdFromDb(String itemId) {
        if (TextUtils.isEmpty(itemId)) return null;
        return SQLite.select().from(CartItemModel.class)
                .where(CartItemModel_Table.itemId.eq(itemId))
                .querySingle();
    }

    /**
     * Empties the local cart: its rows here and their copy in HomeActivity.cartItemsList, which
     * the cart sends to the server.
     */
    public static void removeAllCartItemsFromDb() {
        Delete.table(CartItemModel.class);
        HomeActivity.cartItemsList = new CartItemsListV2();
        BLog.e(LOG_TAG, "removeAllCartItemsFromDb");
    }

    public static void removeAllRecentSearches() {
        Delete.table(RecentSearchModel.class);
    }

    /**
     * Removes one unit of an item. If some row's actualParent is this item's id, deleting that
     * single child ends the call and the item's quantity is left unchanged. Otherwise a quantity
     * above 1 drops by one, for example "3" to "2". A quantity of 1 or less deletes the first row
     * whose parentItemId is this id and then the item itself.
     */
    public static void removeCartItemFromDb(CartItemModel cartItemModel) {
        BLog.e(LOG_TAG, "removeCartItemFromDb qty - " + cartItemModel.getQty());
        BLog.e(LOG_TAG, "removeCartItemFromDb itemId - " + cartItemModel.getItemId());
        if (cartItemModel != null) {
            List<CartItemModel> cartItems = SQLite.select().from(CartItemModel.class)
                    .queryList();
            BLog.e(LOG_TAG, "removeCartItemFromDb ll - " + cartItems);
            // A child item whose actual parent is this item is removed first
            for (int i = 0; i < cartItems.size(); i++) {
                BLog.e(LOG_TAG, "removeCartItemFromDb ll getItemId - " + cartItems.get(i).getItemId());
                BLog.e(LOG_TAG, "removeCartItemFromDb ll getParentItemId - " + cartItems.get(i).getParentItemId());
                BLog.e(LOG_TAG, "removeCartItemFromDb ll getActualParent - " + cartItems.get(i).getActualParent());
                // Only the first match in query order is deleted on each call.
                if (cartItemModel.getItemId().equals(cartItems.get(i).getActualParent())) {
                    cartItems.get(i).delete();
                    return;
                }
            }

            CartItemModel cartItem = SQLite.select().from(CartItemModel.class)
                    .where(CartItemModel_Table.itemId.eq(cartItemModel.getItemId())).querySingle();
            BLog.e(LOG_TAG, "removeCartItemFromDb savedItem - " + cartItem);
            if (cartItem != null) {
                // The stored qty must be an integer string, or parseInt throws
                // NumberFormatException.
                int quantity = Integer.parseInt(cartItem.getQty());
                if (quantity > 1) {
                    cartItem.setQty(String.valueOf(--quantity));
                    cartItem.save();
                    BLog.e(LOG_TAG, "> 1 Item");
                    BLog.e(LOG_TAG, "removeCartItemFromDb Id - " + cartItem.getItemId() + ",    Qty - " + cartItem.getQty());
                } else {
                    // querySingle returns one child at most, so other rows with the same
                    // parentItemId stay.
                    BaseModel child = SQLite.select().from(CartItemModel.class)
                            .where(CartItemModel_Table.parentItemId.eq(cartItemModel.getItemId())).querySingle();
                    if (child != null) {
                        BLog.e(LOG_TAG, "Deleting testCartItem1");
                        child.delete();
                    }
                    BaseModel savedItem = SQLite.select().from(CartItemModel.class)
                            .where(CartItemModel_Table.itemId.eq(cartItemModel.getItemId())).querySingle();
                    if (savedItem != null) {
                        BLog.e(LOG_TAG, "Deleting testCartItem2");
                        savedItem.delete();
                    }
                    BLog.e(LOG_TAG, "= 1 Item");
                    BLog.e(LOG_TAG, "removeCartItemFromDb Id - " + cartItemModel.getItemId() + ",    Qty - " + cartItemModel.getQty());
                }
            }
        }
    }

    /**
     * Deletes by id and does nothing for a null model.
     */
    public static void removeLocationFromDb(LocationModel locationModel) {
        BLog.e(LOG_TAG, "removeLocationFromDb");
        if (locationModel != null) {
            SQLite.delete(LocationModel.class)
                    .where(LocationModel_Table.id.eq(locationModel.getId()))
                    .execute();
        }
    }

    /**
     * Sets isDefault to "0" on every other location that getAllLocationFromDb returns, so only the
     * five newest rows are touched. The given model is left for the caller to mark. Ids are
     * compared with equals.
     */
    public static void resetOtherLocationItems(LocationModel locationModel) {
        if (locationModel != null) {
            List<LocationModel> locationModelList = getAllLocationFromDb();
            for (int i = 0; i < locationModelList.size(); i++) {
                if (!locationModelList.get(i).getId().equals(locationModel.getId())) {
                    locationModelList.get(i).setIsDefault("0");
                    locationModelList.get(i).save();
                }
            }
        }
    }
}
