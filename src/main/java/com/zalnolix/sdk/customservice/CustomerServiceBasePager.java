/*
 * Hosts the customer-service page: after the activity is created it shows the shared
 * CustomerServiceFragment without animation, and every showPage call goes straight to
 * selectCurrentFragment.
 */
package com.zalnolix.sdk.customservice;

import android.os.Bundle;

import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.base.BasePagerFragment;

public class CustomerServiceBasePager extends BasePagerFragment {

    public CustomerServiceBasePager() {
    }

    public CustomerServiceBasePager(String name) {
        super(name);
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showPage(CustomerServiceFragment.getInstance(), false, false);
    }
    
    @Override
    public void showPage(BaseFragment bf, boolean animal, boolean IsLeftIn) {
        selectCurrentFragment(bf, animal, IsLeftIn);
    }
}
