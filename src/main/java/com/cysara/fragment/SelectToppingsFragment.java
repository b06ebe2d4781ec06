package com.cysara.fragment;

/**
 * The topping sheet under the name adapter/AddItemCallback uses for its listener; the sheet itself
 * is ToppingBottomSheet.
 */
public final class SelectToppingsFragment {

    public interface SheetListener extends ToppingBottomSheet.SheetListener {
    }

    private SelectToppingsFragment() {
    }
}
