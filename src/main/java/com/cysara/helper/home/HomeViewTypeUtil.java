/*
 * Maps each home screen card type to a numeric index and a layout name. fromIndex and fromName
 * scan the constants in declaration order and return LAYOUT_DEFAULT_TYPE when none matches.
 */
package com.cysara.helper.home;

public enum HomeViewTypeUtil {
    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),

    //Home layout types
    LAYOUT_HOME_MENU_ITEM_CARD(0, "home_menu_items"),
    LAYOUT_HOME_BANNER_CARD(1, "home_banner"),
    LAYOUT_HOME_RECOMMEND_CARD(2, "home_recommended"),
    LAYOUT_HOME_SECTION_CARD(3, "home_section"),
    LAYOUT_HOME_DIVIDER(4, "home_divider"),
    LAYOUT_HOME_EMPTY(5, "home_empty");

    /**
     * Indices -1 to 5 are each used once.
     */
    private int mIndex;
    private String mName;

    HomeViewTypeUtil(int index, String name) {
        mIndex = index;
        mName = name;
    }


    public static HomeViewTypeUtil fromIndex(int index) {
        HomeViewTypeUtil[] values = values();
        for (HomeViewTypeUtil t : values) {
            if (t.mIndex == index) {
                return t;
            }
        }
        return LAYOUT_DEFAULT_TYPE;
    }

    /**
     * Comparison ignores case, so "HOME_BANNER" returns LAYOUT_HOME_BANNER_CARD. A null or unknown
     * name returns the default.
     */
    public static HomeViewTypeUtil fromName(String name) {
        HomeViewTypeUtil[] values = values();
        for (HomeViewTypeUtil t : values) {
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
