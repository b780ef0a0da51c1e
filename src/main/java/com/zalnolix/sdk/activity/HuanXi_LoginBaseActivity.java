/*
 * Hosts the login flow: it inflates one container layout and swaps BaseFragment pages into it
 * through selectCurrentFragment, starting with the login page. A page not yet added goes into the
 * container, is pushed on the back stack, and the previous page is hidden; an already added page
 * is just shown in place of the previous one. Pressing back reports -1 to
 * HuanXi_GameCenter.loginCallback, and the activity closes only while the login page is the one
 * showing.
 */
package com.zalnolix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.login.page.HuanXi_LoginFragment;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.utils.ResourceUtils;

/**
 * @describe 登录Activity
 */
public class HuanXi_LoginBaseActivity extends FragmentActivity {

    private String TAG = "HuanXi_LoginBaseActivity";

    private boolean cnaFinish = true;

    private Activity mActivity;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since a window feature must be set
        // before any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mActivity = this;

        Logger.debug(TAG, "初始化");

        View view = View.inflate(this, ResourceUtils.getLayoutId(this, "huanxi_sdk_basepager"),
                null);

        // Plain placeholder, so the first selectCurrentFragment call has a previous fragment to
        // hide.
        mFragment = new Fragment();

        setContentView(view);

        Logger.debug(TAG, "onCreate");

        // 默认展示登录页面
        selectCurrentFragment(HuanXi_LoginFragment.getInstance(), false, false);
    }


    @Override
    protected void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }


    /**
     * 切换展示的fragment
     *
     * @param fragment 要展示的fragment
     * @param isAddAnim 是否需要动画
     * @param isRight 动画方向
     */
    public void selectCurrentFragment(BaseFragment fragment, boolean isAddAnim,
                                      boolean isRight) {

        try {
            Logger.info(TAG, fragment.getClass().getName());
            // Selecting the page that is already showing does nothing.
            if (mFragment != fragment) {
                FragmentTransaction fragmentTransaction = obtainFragmentTransaction(isAddAnim, isRight);
                // A new page is added into the container with id huanxi_sdk_basepager and put on
                // the back stack under its class name.
                if (!fragment.isAdded()) {
                    fragmentTransaction.hide(mFragment);
                    fragmentTransaction.add(
                            ResourceUtils.getId(mActivity, "huanxi_sdk_basepager"), fragment);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.commit();
                    fragment.setaddState(true);
                } else {
                    fragmentTransaction.hide(mFragment);
                    fragmentTransaction.show(fragment);
                    fragmentTransaction.commit();
                }

                // Reached only when the transaction steps did not throw; on an exception the catch
                // leaves the old page as current.
                mFragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info("-->>", "未登录状态退出登录框");
        if (null != HuanXi_GameCenter.loginCallback) {
            // Fires on every back press, even when the activity then stays open because a page
            // other than login is showing.
            HuanXi_GameCenter.loginCallback.onResult("-1", null, null);
        }

        // super.onBackPressed is never called, so back never pops the fragment back stack; on any
        // other page nothing else happens.
        if (mFragment instanceof HuanXi_LoginFragment) {
            finish();
            Logger.info(TAG, "finish");
        }

    }


    private FragmentTransaction obtainFragmentTransaction(boolean isAddAnim, boolean isRight) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();


        // Without the flag no custom animation is set on the transaction.
        if (isAddAnim) {

            //填充动画资源
            int animIn;
            int animOut;

            // isRight false uses the slide_left pair, true uses the slide_right pair.
            if (!isRight) {
                animIn = ResourceUtils.getAnimId(mActivity, "slide_left_in");
                animOut = ResourceUtils.getAnimId(mActivity, "slide_left_out");
            } else {
                animIn = ResourceUtils.getAnimId(mActivity, "slide_right_in");
                animOut = ResourceUtils.getAnimId(mActivity, "slide_right_out");
            }

            // 替换默认的动画
            mFragmentTransaction.setCustomAnimations(animIn, animOut);
        }

        return mFragmentTransaction;
    }

    public void setIsFinish(boolean cnaFinish) {
        this.cnaFinish = cnaFinish;

    }

}
