/*
 * Shows one titled section of the home feed as a grid of menu items. The constructor fixes the
 * grid's column count from the view type, so a holder keeps its layout manager for life and only
 * the adapter changes on bind. bind accepts only HomeGenericModelV2, toggles the title, header
 * icon and view-all link, and installs a MenuSectionAdapter over the model's section list. The
 * fragment is passed to the adapter for item clicks.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.MenuSectionAdapter;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.squareup.picasso.Picasso;

public class HomeSectionHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private Activity activity;
    private HomeFragmentV2 listener;
    private UenPreferences preferences;
    private RecyclerView recyclerList;
    private TextView listTitle;
    private ImageView headerIcon;
    private LinearLayout viewAllLayout;

    public HomeSectionHolder(View itemView, final Activity activity,
                             final HomeFragmentV2 listener, int viewType) {
        super(itemView);

        this.activity = activity;
        this.listener = listener;
        preferences = new UenPreferences(activity);

        viewAllLayout = itemView.findViewById(R.id.view_all_ll);
        headerIcon = itemView.findViewById(R.id.header_icon);
        listTitle = itemView.findViewById(R.id.list_title);
        recyclerList = itemView.findViewById(R.id.recycler_list_v2);

        // View type 2 gives two columns; type 1 and every other value give three.
        if (viewType == 1) {
            recyclerList.setLayoutManager(new GridLayoutManager(activity, 3));
        } else if (viewType == 2) {
            recyclerList.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            recyclerList.setLayoutManager(new GridLayoutManager(activity, 3));

        }

        viewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view-all tap opens the menu section screen with a null argument and a true
                // flag, the same whichever section was bound.
                NavigateUtil.navigateToMenuSectionActivity(activity, null, true);
            }
        });
    }

    @Override
    public void bind(ViewTypeProvider model) {
        // A null model or any other type leaves the views as a previous bind set them, because a
        // recycled holder is not reset here.
        if (model != null && model instanceof HomeGenericModelV2) {
            HomeGenericModelV2 homeSectionModel = (HomeGenericModelV2) model;

            if (!TextUtils.isEmpty(homeSectionModel.getTitle())) {
                listTitle.setVisibility(View.VISIBLE);
                listTitle.setText(homeSectionModel.getTitle());
            } else {
                listTitle.setVisibility(View.GONE);
            }

            String feedFlow = preferences.getCurrentBusiness().getFeedFlow();
            BLog.e("List3xn", "feedFlow - " + feedFlow);

            // The view-all link is shown only when the current business's feed flow is exactly
            // "1".
            if (!TextUtils.isEmpty(feedFlow) && feedFlow.equals("1")) {
                viewAllLayout.setVisibility(View.VISIBLE);
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(homeSectionModel.getIcons())) {
                headerIcon.setVisibility(View.VISIBLE);
                // The icons value is loaded as a full URL as given, with no base URL prefix.
                Picasso.get().load(homeSectionModel.getIcons()).into(headerIcon);
            } else {
                headerIcon.setVisibility(View.GONE);
            }
            // A new adapter is built on each bind, so the grid always reflects the item list of
            // the model just bound.
            MenuSectionAdapter adapter = new MenuSectionAdapter(activity, homeSectionModel.getItems_section(), listener);
            recyclerList.setAdapter(adapter);
        }
    }
}
