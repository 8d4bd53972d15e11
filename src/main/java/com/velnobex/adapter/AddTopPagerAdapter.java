/*
 * Feeds a list of AddTopFragment pages to a ViewPager: the page count is the list size, and each
 * position returns the fragment already held at that index. The list must therefore be non-null
 * and kept in page order.
 */
package com.velnobex.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnobex.ui.AddTopFragment;

import java.util.ArrayList;

public class AddTopPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<AddTopFragment> fragments;

    public ArrayList<AddTopFragment> getFragments() {
        return fragments;
    }

    public void setFragments(ArrayList<AddTopFragment> fragments) {
        this.fragments = fragments;
    }

    public AddTopPagerAdapter(FragmentManager fm, ArrayList<AddTopFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public AddTopFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
