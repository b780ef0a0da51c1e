/*
 * Shows the gift list as a server web page in the title-bar layout shared with the
 * customer-service and message pages. getInstance lazily creates one shared instance.
 * GoodieBagBasePager shows it first and returns to it from the detail page. initView turns on
 * JavaScript and DOM storage and loads a page whose query carries the app id and the current user
 * id. Links then navigate inside the WebView.
 */
package com.zalnolix.sdk.goodiebag;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.utils.ResourceUtils;

public class GoodieBagFragment extends BaseFragment {
  
    private static GoodieBagFragment instance;
    
    /**
     * The outer null test avoids locking once the instance exists. The inner test keeps two racing
     * threads from both creating one.
     */
    public static GoodieBagFragment getInstance() {
        if (null == instance) {
            synchronized (GoodieBagFragment.class) {
                if (null == instance) {
                    instance = new GoodieBagFragment();
                }
            }
        }
        return instance;
    }

    private RelativeLayout mRe_title;
    private WebView mWeb;
    private TextView mtitle;

    @Override
    @SuppressLint("NewApi") @TargetApi(16)
    public View initView() {
        View mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_customer_servive"), null);
        mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("礼包");
        mWeb = (WebView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_customer_webview"));
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        mWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWeb.setWebViewClient(new WebViewClient() {
            
            @Override
            public void onPageFinished(WebView view, String url) {}
        });
        // getConfig() and getUser() are dereferenced at once, so a config and a signed-in user
        // must exist before this view is built.
        String url = "https://sdk.portal.example/sdk/GiftPage.aspx?appid="+HuanXi_GameCenter.getConfig().getAppId()+"&username="+HuanXi_GameCenter.getUser().id;
        
        Logger.log("请求地址", "请求地址："+url.substring(0, url.indexOf('?')));
        mWeb.loadUrl(url);
        return mView;
    }

    
    @Override
    public void onResume() {
      
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       
        super.onViewCreated(view, savedInstanceState);
    }


}
