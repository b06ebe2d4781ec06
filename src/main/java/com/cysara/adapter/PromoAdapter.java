/*
 * Shows PromoModel entries in a RecyclerView, each rendered by a PromoViewHolder that receives the
 * activity, the full promo list and the PromoFragment listener. A null promo list counts as zero
 * rows, and a null entry in the list is skipped at bind time, so its holder keeps what it showed
 * before.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.fragment.MenuListFragment;
import com.cysara.fragment.PromoFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.order_action.PromoModel;
import com.cysara.viewholder.PromoViewHolder;

import java.util.List;

/**
 * PromoAdapter.java
 */

public class PromoAdapter extends RecyclerView.Adapter<PromoViewHolder> {

    private List<PromoModel> promos;
    private Activity activity;
    /**
     * Passed to every holder as the PromoFragment listener.
     */
    private PromoFragment listener;
    private MenuListFragment menuFragment;

    public PromoAdapter(Activity activity, List<PromoModel> promos, PromoFragment listener) {
        this.promos = promos;
        this.activity = activity;
        this.listener = listener;
        this.menuFragment = menuFragment;
        new UenPreferences(activity);
    }


    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {

        PromoModel promo = promos.get(position);
        // Null entries are not bound, leaving the recycled holder's earlier content.
        if(promo != null) {
            holder.bindPromo(promo);
        }
    }

    @Override
    public int getItemCount() {

        if(promos == null) {
            return 0;
        }else {
            return promos.size();
        }
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null root, LayoutInflater returns the layout's root view unattached and does not
        // build layout params from its layout_ attributes.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promo_item_layout, null);

        return new PromoViewHolder(itemView, activity, promos, listener);
    }
}
