/*
 * Maps each cart screen card to a numeric index and a layout name, so a card can be found from
 * either one. Both lookups scan the constants in declaration order and fall back to
 * LAYOUT_DEFAULT_TYPE when nothing matches.
 */
package com.cysara.helper.cart;

public enum CartViewTypeUtil {
    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),

    //Cart layout types
    LAYOUT_CART_MENU_ITEM_CARD(0, "cart_menu_items"),
    LAYOUT_CART_PRICING_CARD(1, "cart_pricing"),
    LAYOUT_CART_ADDRESS_CARD(2, "cart_address"),
    LAYOUT_CART_PROMO_CARD(3, "cart_promo"),
    LAYOUT_CART_SPECIAL_INSTRUCTION(4, "cart_special_ins"),
    LAYOUT_CART_ORDER_TYPE(5, "cart_order_type"),
    LAYOUT_CART_PAYMENT_MODE(6, "cart_payment_mode"),
    LAYOUT_CART_CUSTOMER_INFO(7, "customer_info"),
    LAYOUT_CART_SIMILAR_CARD(8, "similar_card"),
    LAYOUT_CART_WALLET_CARD(9, "wallet_card"),
    LAYOUT_CART_SLOT_CARD(10, "slot_card");

    /**
     * Indices -1 to 10 are each used once, so fromIndex finds at most one constant.
     */
    private int mIndex;
    private String mName;

    CartViewTypeUtil(int index, String name) {
        mIndex = index;
        mName = name;
    }


    public static CartViewTypeUtil fromIndex(int index) {
        CartViewTypeUtil[] values = values();
        for (CartViewTypeUtil t : values) {
            if (t.mIndex == index) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    /**
     * Matching ignores case, so "CART_PROMO" finds LAYOUT_CART_PROMO_CARD. A null or unknown name
     * yields the default.
     */
    public static CartViewTypeUtil fromName(String name) {
        CartViewTypeUtil[] values = values();
        for (CartViewTypeUtil t : values) {
            if (t.mName.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }


    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

}
