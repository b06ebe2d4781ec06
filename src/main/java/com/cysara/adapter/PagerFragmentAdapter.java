/*
 * Keeps pager fragments in a list, in the order addFragment appends them. getCount and getItem
 * read that list directly, so page index equals insertion order.
 */
package com.cysara.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so the pager shows no pages until fragments are added.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    // page count
    @Override
    public int getCount() {
        return fragments.size();
    }

    // fragment for the given page
    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    /**
     * Does not call notifyDataSetChanged, so fragments added after the adapter is set on a
     * ViewPager need that call.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
