/*
 * Pager adapter over a list of OneFragment pages: page n is fragments.get(n) and the page count is
 * the list's size, so the list must not shrink without notifying the pager.
 */
package com.solnevik.pandacal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solnevik.pandacal.one.OneFragment;

import java.util.ArrayList;

public class OneFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<OneFragment> fragments;

    public OneFragmentPagerAdapter(FragmentManager fm, ArrayList<OneFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
