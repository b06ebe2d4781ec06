/*
 * Feeds a RecyclerView from a list of ViewTypeProvider items, where each item's string base view
 * type picks its row kind. getItemViewType maps the type name to an integer index through
 * CartViewTypeUtil. onCreateViewHolder maps that index back and has CartViewHolderFactory build
 * the holder with the CartFragment as listener. onBindViewHolder then hands the item at the
 * position to the holder's bind.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.cart.CartViewTypeUtil;
import com.cysara.viewholder.CartViewHolderFactory;

import java.util.ArrayList;

/**
 * Cart Adapter
 */

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<ViewTypeProvider> cartItems;
    private Activity activity;
    private CartFragment listener;

    public CartAdapter(Activity activity, ArrayList<ViewTypeProvider> items, CartFragment listener) {
        this.cartItems = items;
        this.activity = activity;
        this.listener = listener;
        new UenPreferences(activity);
    }

    /**
     * Returns null for a null list or for a position at or beyond the list size; otherwise returns
     * the item's base view type name.
     */
    private String getViewTypeName(int position) {
        String viewTypeName = null;

        if (cartItems == null
                || position >= cartItems.size()) {
            return null;
        }

        viewTypeName = cartItems.get(position).getBaseViewType();
        return viewTypeName;
    }


    @Override
    public int getItemCount() {
        return cartItems == null ? 0 : cartItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        String viewTypeName = getViewTypeName(position);
        CartViewTypeUtil viewTypeUtil = CartViewTypeUtil.fromName(viewTypeName);

        // A null or unrecognised name maps to -1 instead of a real index.
        if (viewTypeUtil == null) {
            return -1;
        }

        return viewTypeUtil.getIndex();
    }

    /**
     * Each holder is cast to ViewTypeListener, so every holder CartViewHolderFactory returns has
     * to implement it or binding throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewTypeListener) holder).bind(cartItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CartViewTypeUtil viewTypeUtil = CartViewTypeUtil.fromIndex(viewType);

        return CartViewHolderFactory.create(activity, parent,
                viewTypeUtil, listener);
    }
}
