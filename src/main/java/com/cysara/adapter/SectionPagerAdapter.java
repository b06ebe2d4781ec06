/*
 * Backs a view pager with fragments and titles kept in two parallel lists, so page order is the
 * order of addFragment calls. Each added fragment gets its menu section and the pager's target
 * string put into its arguments.
 */
package com.cysara.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysara.model.MenuSectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionPagerAdapter.java
 */

public class SectionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Copied into the arguments of every fragment added afterwards.
     */
    private String target = "";

    public SectionPagerAdapter(FragmentManager fm, String target) {

        super(fm);
        this.target = target;
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, MenuSectionModel sectionModel) {
        //Put the model into the fragment argument
        Bundle bundle = fragment.getArguments();
        // getArguments is used as returned, so each fragment must already carry an arguments
        // Bundle before it is added.
        bundle.putSerializable("menu_section_model", sectionModel);
        bundle.putString("target", target);
        fragment.setArguments(bundle);

        fragments.add(fragment);
        // The title is added at the same index as its fragment, keeping getPageTitle aligned with
        // getItem.
        titles.add(sectionModel.getSectionName());
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
