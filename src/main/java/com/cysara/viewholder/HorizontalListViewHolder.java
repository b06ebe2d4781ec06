/*
 * Shows one home section: a title, an optional header icon and a nested RecyclerView of menu
 * items. The constructor fixes the nested list's layout manager once from orientation. bind fills
 * the title and icon from a HomeGenericModelV2 and attaches a fresh MenuItemAdapter over the
 * section's featured items. The adapter is handed the fragment and the cart refresh listener,
 * which the nested item rows use.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.MenuItemAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.squareup.picasso.Picasso;

public class HorizontalListViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {

    private Activity activity;
    private HomeFragmentV2 listener;
    private CartRefreshListener homeListener;
    private ImageView headerIcon;
    private LinearLayout viewAllLayout;
    private TextView titleText;
    private RecyclerView recyclerList;


    /**
     * orientation "2" gives a two-column grid; "1" and any other value give a horizontal list. It
     * must be non-null, since equals is called on it. A recycled holder keeps the layout chosen
     * here.
     */
    public HorizontalListViewHolder(View view, Activity activity, HomeFragmentV2 listener, String orientation, CartRefreshListener homeListener) {
        super(view);
        this.activity = activity;
        this.listener = listener;
        this.homeListener = homeListener;
        new UenPreferences(activity);
        viewAllLayout = view.findViewById(R.id.view_all_ll);
        headerIcon = view.findViewById(R.id.header_icon);
        titleText = view.findViewById(R.id.list_title);
        recyclerList = view.findViewById(R.id.recycler_list_v2);
        if (orientation.equals("1")) {
            recyclerList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        } else if (orientation.equals("2")) {
            recyclerList.setLayoutManager(new GridLayoutManager(activity, 2));

        } else {
            recyclerList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
        // Opens the menu section screen with no section given; bind hides viewAllLayout on every
        // bind.
        viewAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.navigateToMenuSectionActivity(activity, null, true);
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // Any other provider type is ignored, leaving the previous section's content in place.
        if (item != null && item instanceof HomeGenericModelV2) {
            HomeGenericModelV2 genericModel = (HomeGenericModelV2) item;
            if (!TextUtils.isEmpty(genericModel.getTitle())) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(genericModel.getTitle());

            } else {
                titleText.setVisibility(View.GONE);
            }

            viewAllLayout.setVisibility(View.GONE);
            // The icons string is passed straight to Picasso as the image location; an empty one
            // hides the icon.
            if (!TextUtils.isEmpty(genericModel.getIcons())) {
                headerIcon.setVisibility(View.VISIBLE);
                Picasso.get().load(genericModel.getIcons()).into(headerIcon);
            } else {
                headerIcon.setVisibility(View.GONE);
            }

            // A new adapter is made on every bind, so the nested list is rebuilt each time the row
            // is bound.
            MenuItemAdapter itemAdapter = new MenuItemAdapter(activity, genericModel.getFeatured_item(), listener,homeListener);
            recyclerList.setAdapter(itemAdapter);

        }
    }
}
