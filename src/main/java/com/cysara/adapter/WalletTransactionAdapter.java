/*
 * Lists WalletTransactionModel entries using WalletTransactionViewHolder rows from
 * wallet_trans_item_layout, passing each non-null transaction to the holder's bindTransaction.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.helper.UenPreferences;
import com.cysara.model.wallet.WalletTransactionModel;
import com.cysara.viewholder.WalletTransactionViewHolder;

import java.util.List;

/**
 * Wallet Transaction Adapter
 */

public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionViewHolder>{
    private List<WalletTransactionModel> transactions;
    private Activity activity;

    public WalletTransactionAdapter(Activity activity, List<WalletTransactionModel> transactions) {
        this.transactions = transactions;
        this.activity = activity;
        new UenPreferences(activity);

    }

    @Override
    public WalletTransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater attaches nothing and applies no parent layout parameters;
        // RecyclerView adds the view later.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_trans_item_layout, null);
        // Each holder is given the full transaction list together with the activity.
        WalletTransactionViewHolder vh = new WalletTransactionViewHolder(v, activity, transactions);

        return vh;
    }

    @Override
    public void onBindViewHolder(WalletTransactionViewHolder holder, int position) {
        WalletTransactionModel model = transactions.get(position);
        // A null entry still takes a row, since getItemCount counts it, but nothing is bound to
        // that row.
        if(model != null) {
            holder.bindTransaction(model);
        }
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }
}
