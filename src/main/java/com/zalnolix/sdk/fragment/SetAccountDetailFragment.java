/*
 * Declares an account-settings fragment with fields for a title, an image, an edit field and a
 * save button. Its constructor ignores the activity passed in, and initView returns null, so it
 * builds no view of its own.
 */
package com.zalnolix.sdk.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.base.BaseFragment;

public class SetAccountDetailFragment extends BaseFragment {
  
   

    private RelativeLayout mRe_title;
    private View mView;
    private TextView mtitle;
    private ImageView mIv_set_account;
    private EditText mEditv_set_account;
    private Button mBt_set_account_save;

    public SetAccountDetailFragment(Activity activity) {
    }

    @Override
    public View initView() {
        return null;
    }



}
