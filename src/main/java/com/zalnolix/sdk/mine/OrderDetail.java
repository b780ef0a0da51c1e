/*
 * Shows the current user's recharge records in a WebView. initView opens a loading dialog, builds
 * the titled page and loads the list URL with the user id; the dialog closes when the page
 * finishes loading, and the back arrow asks the parent MineBasePager to show MineFragment again.
 * Once the view has been destroyed, later resumes reload the page, and getInstance hands out one
 * cached instance.
 */
package com.zalnolix.sdk.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.utils.HuanXi_LoadingDialog;
import com.zalnolix.sdk.utils.ResourceUtils;

public class OrderDetail extends BaseFragment implements View.OnClickListener {

    private TextView mtitle;
    private RelativeLayout mRe_title;
    private ImageView goBack;
    private static OrderDetail instance;
    private boolean isDestory = false;
    private WebView mWeb;
    private HuanXi_LoadingDialog progressBar = null;

    /**
     * Creates the shared instance on first use; every later call returns it.
     */
    public static OrderDetail getInstance() {
        if (instance == null) {
            synchronized (OrderDetail.class) {
                if (instance == null) {
                    instance = new OrderDetail();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    @TargetApi(16)
    @Override
    public View initView() {
        // The dialog shows before the layout is inflated and stays until onPageFinished;
        // setCancelable below lets the user dismiss it if the page never finishes.
        progressBar = new HuanXi_LoadingDialog(getActivity(), "");
        progressBar.show();
        View view = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_customer_servive"), null);

        mRe_title = (RelativeLayout) view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("充值记录");
        goBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);

        mWeb = (WebView) view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_customer_webview"));
        // JavaScript and DOM storage are switched on for the remote page.
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setAllowFileAccessFromFileURLs(true);
        mWeb.getSettings().setAllowUniversalAccessFromFileURLs(true);
        progressBar.setCancelable(true);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }
        });
        // Posted to the WebView's queue so loading starts after initView returns; the user id is
        // read when the runnable runs.
        mWeb.post(new Runnable() {
            @Override
            public void run() {
                mWeb.loadUrl("https://sdk.example/Pay/GetList.aspx?uid=" + HuanXi_GameCenter.getUser().id);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == goBack.getId()) {
            MineBasePager pager = (MineBasePager) getParentFragment();
            // IsLeftIn true runs the switch in the direction opposite to opening pages from
            // MineFragment.
            pager.showPage(MineFragment.getInstance(), true, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Never reset to false, so after the first view teardown every onResume reloads the
        // WebView.
        isDestory = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDestory) {
            mWeb.reload();
        }
    }
}
