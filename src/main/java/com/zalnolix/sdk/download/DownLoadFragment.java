/*
 * Shows a per-user message web page in the title-bar layout shared with the customer-service and
 * gift pages. getInstance returns one shared fragment. initView sets up the WebView as the other
 * web pages do, then builds the page URL from the configured app id and the current user id, logs
 * it and loads it. No shouldOverrideUrlLoading override is set, so links open inside the WebView.
 */
package com.zalnolix.sdk.download;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.utils.ResourceUtils;

public class DownLoadFragment extends BaseFragment {
  
    private static DownLoadFragment instance;
    
    /**
     * Every call takes the class lock before testing the field, so at most one instance is
     * created.
     */
    public static DownLoadFragment getInstance() {
        synchronized (DownLoadFragment.class) {
            if (null == instance) {
                synchronized (BaseFragment.class) {
                    if (null == instance) {
                        instance = new DownLoadFragment();
                    }
                }
            }
        }
        return instance;
    }

    private RelativeLayout mRe_title;
    private View mView;
    private TextView mtitle;
    private ImageView mIv_set_account;
    private EditText mEditv_set_account;
    private Button mBt_set_account_save;
    private WebView mWeb;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_customer_servive"), null);
        mRe_title = (RelativeLayout) view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("消息");
        mWeb = (WebView) view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_customer_webview"));
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        mWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWeb.setWebViewClient(new WebViewClient() {
            
            @Override
            public void onPageFinished(WebView view, String url) {}
        });
        // getConfig() and getUser() are dereferenced directly, so a loaded config and a signed-in
        // user must exist before this view is built.
        String url = "https://sdk.portal.example/sdk/MsgPage.aspx?appid="+HuanXi_GameCenter.getConfig().getAppId()+"&username="+HuanXi_GameCenter.getUser().id;
        
        // Only the part before '?' is logged, which keeps the app id and user id out of the log.
        // This works because the URL built above always contains '?'.
        Logger.log("请求地址", "请求地址："+url.substring(0, url.indexOf('?')));
        mWeb.loadUrl(url);
        return view;
    }



}
