/*
 * Maps the second set of home card types to numeric indices and layout names, using the same
 * scan-and-default lookups. Some names, such as "home_divider", also appear in HomeViewTypeUtil
 * with a different index (6 here, 4 there), so values from the two enums cannot be swapped.
 */
package com.cysara.helper.home;

public enum HomeViewTypeUtilV2 {
    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),

    //Home layout types v2
    LAYOUT_HOME_BANNER_1X1(1, "home_banner_1x1"),
    LAYOUT_HOME_CROUSEL(2, "home_crousel"),
    LAYOUT_HOME_INFO(3, "home_info"),
    LAYOUT_HOME_LIST_3XN(4, "home_list"),
    LAYOUT_HOME_SIMPLE_LIST(5, "home_simple_list"),
    LAYOUT_HOME_DIVIDER(6, "home_divider"),
    LAYOUT_HOME_ORDER_TRACKING(7, "home_order_tracking"),

    LAYOUT_HOME_CROUSEL_BANNER(8, "home_crousel_banner"),
    LAYOUT_HOME_FAV_ITEMS(9, "home_fav_items"),
    LAYOUT_HOME_NEW_OUTLET(10, "home_new_putlet"),
    LAYOUT_HOME_LIST_2XN(11, "home_2xn_list"),
    LAYOUT_HOME_PROFILE_COMPLETE(12, "home_profile_complete"),
    LAYOUT_HOME_SAFETY_MEASURES(13, "home_safety_measures"),
    LAYOUT_HOME_FEATURED_ITEMS_GRID(17, "home_featured_items_grid"),
    LAYOUT_HOME_FEATURED_ITEMS_CAROUSEL(18, "home_featured_items_carousel");

    /**
     * Indices are not contiguous: 0 and 14 to 16 belong to no constant, so fromIndex(0) or
     * fromIndex(15) returns LAYOUT_DEFAULT_TYPE.
     */
    private int mIndex;
    private String mName;

    HomeViewTypeUtilV2(int index, String name) {
        mIndex = index;
        mName = name;
    }


    public static HomeViewTypeUtilV2 fromIndex(int index) {
        HomeViewTypeUtilV2[] values = values();
        for (HomeViewTypeUtilV2 t : values) {
            if (t.mIndex == index) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    /**
     * Matching ignores case, and a null or unknown name gives the default.
     */
    public static HomeViewTypeUtilV2 fromName(String name) {
        HomeViewTypeUtilV2[] values = values();
        for (HomeViewTypeUtilV2 t : values) {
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
