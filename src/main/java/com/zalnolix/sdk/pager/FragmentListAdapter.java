/*
 * Pages through a caller-supplied list of fragments: the count is the list's size and position n
 * returns element n. The list must be non-null and is held by reference, not copied.
 */
package com.zalnolix.sdk.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private ArrayList<T> fragments;
    
    public FragmentListAdapter(FragmentManager fm, ArrayList<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
