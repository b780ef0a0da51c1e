/*
 * A fragment with no view of its own, since initView returns null; its static getInstance returns
 * a SetAccountFragmnet, created once for the given activity and cached in the static field.
 */
package com.zalnolix.sdk.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalnolix.sdk.base.BaseFragment;

/**
 * 实名认证
 */
public class NameVerifyFragment extends BaseFragment {

    private Activity mActivity;
    static SetAccountFragmnet instance;

    @SuppressLint("ValidFragment")
    public NameVerifyFragment(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View initView() {
        return null;
    }

    /**
     * Only the first call's activity is used; later calls return the cached object whatever
     * activity they pass.
     */
    public static SetAccountFragmnet getInstance(Activity activity) {
        synchronized (SetAccountFragmnet.class) {
            if (instance == null) {
                synchronized (BaseFragment.class) {
                    if (instance == null) {
                        instance = new SetAccountFragmnet(activity);
                    }
                }
            }
        }
        return instance;
    }
}
