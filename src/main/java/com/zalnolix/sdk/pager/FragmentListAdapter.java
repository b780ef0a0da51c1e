package com.zalnolix.sdk.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e;
import androidx.fragment.app.g;

import java.util.ArrayList;

public class FragmentListAdapter<T extends Fragment> extends g {

    private ArrayList<T> fragments;
    
    public FragmentListAdapter(e fm, ArrayList<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment u(int position) {
        return fragments.get(position);
    }

}
