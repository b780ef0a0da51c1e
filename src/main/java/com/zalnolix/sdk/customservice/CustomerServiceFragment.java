/*
 * Shows the customer-service web page inside the title-bar layout that the gift and message pages
 * also use. getInstance lazily creates one shared fragment. initView inflates the layout and sets
 * the title. It then sets up a WebView with JavaScript and DOM storage on and file-URL cross
 * access off, and loads a fixed page. Links followed from that page never load inside the WebView;
 * three schemes are handed to other apps instead.
 */
package com.zalnolix.sdk.customservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.utils.ResourceUtils;

public class CustomerServiceFragment extends BaseFragment {
  
    private static CustomerServiceFragment instance;
    
    /**
     * The outer null test skips locking once the instance exists. The inner test, run under the
     * class lock, stops two racing threads from each creating one.
     */
    public static CustomerServiceFragment getInstance() {
        if (null == instance) {
            synchronized (CustomerServiceFragment.class) {
                if (null == instance) {
                    instance = new CustomerServiceFragment();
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
        // Layout and view ids are resolved from name strings. The same layout name is inflated by
        // the gift and message pages, so a change to it affects all three.
        View mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_customer_servive"), null);
        mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("联系客服");
        mWeb = (WebView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_customer_webview"));
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        // Pages loaded from file URLs may not read other file URLs or content from other origins.
        mWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        mWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWeb.setWebViewClient(new WebViewClient() {
            // Hands chat and phone links to external apps; all other navigation stays blocked
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Only these three prefixes leave the app, as an ACTION_VIEW intent. Links with
                // any other scheme, including http and https, do nothing.
                if (url.startsWith("weixin://") || url.startsWith("mqqwpa://") || url.startsWith("tel:"))
                { 
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The chat app for this link is not installed.
                        e.printStackTrace();
                    }
                }
                // True is returned even for the handed-off schemes, so the WebView never tries to
                // load them itself.
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {}
        });
        // loadUrl does not pass through shouldOverrideUrlLoading, so this first page loads
        // normally despite the override above.
        mWeb.loadUrl("https://sdk.portal.example/sdk/servicePage.aspx");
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
