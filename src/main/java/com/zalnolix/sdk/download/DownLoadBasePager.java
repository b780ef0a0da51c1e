/*
 * Hosts the message page: after the activity is created it shows the shared DownLoadFragment
 * without animation, and showPage passes every fragment straight to selectCurrentFragment.
 */
package com.zalnolix.sdk.download;

import android.os.Bundle;

import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.base.BasePagerFragment;

public class DownLoadBasePager extends BasePagerFragment {

    public DownLoadBasePager() {
    }

    public DownLoadBasePager(String name) {
        super(name);
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showPage(DownLoadFragment.getInstance(), false, false);
    }
    
    @Override
    public void showPage(BaseFragment bf, boolean animal, boolean IsLeftIn) {
        selectCurrentFragment(bf, animal, IsLeftIn);
    }
}
