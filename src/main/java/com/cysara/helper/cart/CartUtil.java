/*
 * Builds the cart JSON string in two forms. The first reads cart rows from the database and wraps
 * them in an items array inside a new object. The second serializes the cart list held statically
 * on HomeActivity as one whole object. Both log their output and return an empty string when Gson
 * throws.
 */
package com.cysara.helper.cart;

import com.cysara.activity.HomeActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.cart.CartItemsListV2;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class CartUtil {

    /**
     * Returns an empty string in three cases: the database gives null, it holds no cart rows, or
     * serialization throws. Otherwise it returns a compact object such as {"items":[...]}, with
     * one array element per row.
     */
    public static String getCartJsonQuery() {
        List cartItemList = DatabaseUtil.getAllCartItemsFromDb();
        if (cartItemList != null) {
            BLog.e("DatabaseUtil", "DB CartItems size - " + cartItemList.size());
            try {
                JsonArray jsonArray = new GsonBuilder().create().toJsonTree(cartItemList).getAsJsonArray();
                if (jsonArray != null && jsonArray.size() == 0) {
                    return "";
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("items", jsonArray);
                BLog.e("DatabaseUtil", "jsonObject - " + jsonObject.toString());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * No items wrapper is added here, so the top level of the JSON is the object's own fields as
     * Gson maps them. Each item's ids, quantity and sub-items are logged before serializing.
     */
    public static String getCartJsonQueryV2() {
        CartItemsListV2 cartItemsListV2 = HomeActivity.cartItemsList;
        for (int i = 0; i < cartItemsListV2.getItems().size(); i++) {
            BLog.e("CartUtil", "getCartJsonQueryV2 getItemId - " + cartItemsListV2.getItems().get(i).getItemId());
            BLog.e("CartUtil", "getCartJsonQueryV2 getParentItemId - " + cartItemsListV2.getItems().get(i).getParentItemId());
            BLog.e("CartUtil", "getCartJsonQueryV2 getQty - " + cartItemsListV2.getItems().get(i).getQty());
            BLog.e("CartUtil", "getCartJsonQueryV2 getSubItems - " + cartItemsListV2.getItems().get(i).getSubItems());

        }

        try {
            JsonElement jsonArray = new GsonBuilder().create().toJsonTree(cartItemsListV2).getAsJsonObject();
            BLog.e("DatabaseUtil", "jsonObject v2 - " + jsonArray.toString());
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
