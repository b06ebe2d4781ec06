/*
 * Feeds SectionedRecyclerAdapter with section headers and menu item rows. The sections list goes
 * to the superclass, which lays out headers and items and calls back into the four hooks here.
 * Headers use home_section_layout with MenuSectionViewHolder, and items use home_menu_item_layout
 * with the menu package's MenuItemViewHolder. Both holder kinds receive the same sections list and
 * listeners.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysara.R;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MenuSectionModel;
import com.cysara.viewholder.MenuItemViewHolder;
import com.cysara.menu.viewholder.MenuSectionViewHolder;
import com.cysara.views.SectionItem;
import com.cysara.views.SectionedRecyclerAdapter;

import java.util.List;

public class HomeSectionsAdapter extends SectionedRecyclerAdapter<MenuSectionViewHolder, com.cysara.menu.viewholder.MenuItemViewHolder> {

    /**
     * The same list is handed to the superclass; it is kept here as well so the holders can be
     * given it.
     */
    private List<? extends SectionItem> sections;
    private Activity activity;
    private LayoutInflater inflater;

    private HomeFragmentV2 homeItemListener;
    private MenuItemViewHolder.CartRefreshListener menuActionListener;



    public HomeSectionsAdapter(Activity activity, List<? extends SectionItem> sections,
                               HomeFragmentV2 homeItemListener,
                               MenuItemViewHolder.CartRefreshListener menuActionListener) {
        super(sections);
        this.homeItemListener = homeItemListener;
        this.activity = activity;
        this.sections = sections;
        this.menuActionListener = menuActionListener;
        // Built once from the activity and reused for every header and item view.
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public MenuSectionViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, which RecyclerView does itself.
        View v = inflater.inflate(R.layout.home_section_layout, parent, false);
        return new MenuSectionViewHolder(v, activity, sections,
                homeItemListener, menuActionListener);
    }

    @Override
    public com.cysara.menu.viewholder.MenuItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.home_menu_item_layout, parent, false);
        return new com.cysara.menu.viewholder.MenuItemViewHolder(v, activity, homeItemListener, sections, menuActionListener);
    }

    @Override
    public void onBindSectionViewHolder(MenuSectionViewHolder sectionViewHolder, int sectionPosition, SectionItem
            section) {
        // Assumes every section in the list is a MenuSectionModel; any other SectionItem makes
        // this cast throw.
        MenuSectionModel sec = (MenuSectionModel) section;
        sectionViewHolder.bindSection(sec);
    }

    @Override
    public void onBindItemViewHolder(com.cysara.menu.viewholder.MenuItemViewHolder itemViewHolder, int sectionPosition, Object item) {
        // Items handed in by the superclass must be MenuItemModel, or this cast throws.
        MenuItemModel it = (MenuItemModel) item;
        // The section position is passed along, so the row knows which section it belongs to.
        itemViewHolder.paintMenuView(it, sectionPosition);
    }



}
