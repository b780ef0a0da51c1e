/*
 * Each construction stores the new object in the public static instance field, replacing any
 * earlier one. initView returns null, so no view is built.
 */
package com.zalnolix.sdk.fragment;

import android.app.Activity;
import android.view.View;

import com.zalnolix.sdk.base.BaseFragment;

public class UserCenterFragment extends BaseFragment {
    public static UserCenterFragment instance;
    private BaseFragment mContent;
    public UserCenterFragment(Activity context) {
        instance = UserCenterFragment.this;

    }

    @Override
    public View initView() {
        
        return null;
    }
}
