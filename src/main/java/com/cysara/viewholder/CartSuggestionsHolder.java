/*
 * Fills the cart's horizontal suggestions strip from an OrderRows item. When the item carries a
 * non-empty suggestions list, bind builds a new PopularHomeAdapter over it, passing the activity,
 * HomeActivity.firstTabFragment and the CartFragment controller, and makes the recycler visible.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.adapter.PopularHomeAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.ModelModel;
import com.cysara.model.response.order_action.OrderRows;

import java.util.ArrayList;

import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;

public class CartSuggestionsHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private CartFragment controller;

    private ArrayList<ModelModel> models;
    private RecyclerView suggestionsRecycler;

    public CartSuggestionsHolder(@NonNull View itemView, Activity activity, CartFragment controller) {
        super(itemView);
        this.activity = activity;
        this.controller = controller;
        models = models;

        suggestionsRecycler = itemView.findViewById(R.id.popular_recycler);
        LinearLayout suggestionsLayout = itemView.findViewById(R.id.similar_ll);
        UenPreferences preferences = new UenPreferences(activity);
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // A null or empty suggestions list changes nothing, so the recycler keeps its earlier
        // adapter and visibility.
        if (item instanceof OrderRows) {
            OrderRows orderRows = (OrderRows) item;

            if (orderRows != null && orderRows.getSuggestions() != null && !orderRows.getSuggestions().isEmpty()) {
                // The layout manager and adapter are rebuilt on every bind that has suggestions,
                // replacing the previous ones.
                suggestionsRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                PopularHomeAdapter popularHomeAdapter = new PopularHomeAdapter(activity, orderRows
                        .getSuggestions(), HomeActivity.firstTabFragment, controller, new CartRefreshListener() {
                    @Override
                    public void refresh() {

                    }
                });

                suggestionsRecycler.setAdapter(popularHomeAdapter);
                suggestionsRecycler.setVisibility(View.VISIBLE);
            }
        }
    }
}
