/*
 * Hosts the gift pages: after the activity is created it shows the shared GoodieBagFragment list
 * page without animation. showPage remembers the fragment it was given and passes it to
 * selectCurrentFragment. GoodieBagDetail calls showPage with animation to return to the list.
 */
package com.zalnolix.sdk.goodiebag;

import android.os.Bundle;

import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.base.BasePagerFragment;
import com.zalnolix.sdk.net.Logger;

public class GoodieBagBasePager extends BasePagerFragment {
    private BaseFragment bf = null;
    public GoodieBagBasePager() {
    }

    public GoodieBagBasePager(String name) {
        super(name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("MineBasePager", "onActivityCreated");
        showPage(GoodieBagFragment.getInstance(), false, false);
    }

    @Override
    public void onResume() {
        Logger.debug("MineBasePager", "onResume");
        super.onResume();
    }

    @Override
    public void showPage(BaseFragment bf, boolean animal, boolean IsLeftIn) {
        this.bf = bf;
        selectCurrentFragment(bf, animal, IsLeftIn);
    }
}
