/*
 * Shows one gift's details and lets the user request or copy its code. The constructor stores the
 * gift in a static field. initView reads that field to fill in the icon, name, remaining count,
 * validity and description. It then picks which controls to show from the remaining count, the
 * status and whether a code is already present. onClick dispatches by view id: obtain posts the
 * app, user and gift identifiers to the server, copy puts the shown code on the clipboard, and
 * back asks the parent GoodieBagBasePager to show the list again.
 */
package com.zalnolix.sdk.goodiebag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.ColorTextUtils;
import com.zalnolix.sdk.utils.ImageUtils;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.vo.AppItem;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodieBagDetail extends BaseFragment implements View.OnClickListener{

    private static GoodieBagDetail instance;
    /**
     * Static, so constructing another detail page replaces the gift that any existing instance
     * shows when it next builds its view.
     */
    private static AppItem myBag;

    private RelativeLayout mRe_title;
    private View mView;
    private TextView mtitle;
    /**
     * The gift must be non-null, because initView dereferences it without a check.
     */
    public GoodieBagDetail(AppItem bag,int index){
        myBag = bag;
        this.index = index;
    }
    private ImageView goBack;
    private TextView mTv_bag_content;
    private TextView mTv_bag_time;
    private Button mBt_bag_obtain;
    private TextView mTv_bag_remain;
    private TextView mTv_bag_name;
    private ImageView mIv_bag_icon;
    private LinearLayout mly_bag_code;
    private Button mBt_bag_codeCope;
    private TextView mTv_bag_code;

    private int index = 0;

    @Override
    public View initView() {

        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_goodiebag_detail_page"), null);
        mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("礼包详情页");
        goBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);
        mIv_bag_icon = (ImageView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_icon"));
        // Falls back to a default bitmap when no icon has been loaded into the item.
        mIv_bag_icon.setImageBitmap(myBag.getIcon() == null?ImageUtils.getDefaultIcon(mContext):myBag.getIcon());
        mTv_bag_name = (TextView)mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_name"));
        mTv_bag_name.setText(myBag.getName());
        mTv_bag_remain = (TextView)mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_remain"));
        // getSummary holds giftRemainder from the list reply. It is shown in red using the shared
        // text option.
        mTv_bag_remain.setText(ColorTextUtils.toColoredText(Color.RED, "剩余数量: "+myBag.getSummary()+"个", AppSession.textOption));

        mBt_bag_obtain = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_code"));
        mBt_bag_obtain.setOnClickListener(this);
        mly_bag_code = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_giftcodecontainer"));
        mTv_bag_code = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_code"));
        mBt_bag_codeCope = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_obtain_gift_copecode"));
        mBt_bag_codeCope.setText("复制");
        mBt_bag_codeCope.setOnClickListener(this);


        mTv_bag_time = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_validity"));
        // Reads as start time, then expiration time, because title and url hold startTime and
        // expirationTime.
        mTv_bag_time.setText(myBag.getTitle()+" 至 "+myBag.getUrl());
        mTv_bag_content = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_gift_detail_context"));
        mTv_bag_content.setText(myBag.getPackageName());

        // The remainder must parse as an integer. At zero or below, the obtain button is hidden.
        if(Integer.parseInt(myBag.getSummary()) <=0 ){
            mBt_bag_obtain.setVisibility(View.GONE);
        }
      
        // Only status "1" allows claiming. Any other status shows a toast and disables the obtain
        // button.
        if(!"1".equals(myBag.getVersion())){
            ToastUtil.show(mContext, "还未到礼包领取时间哦!");
            mBt_bag_obtain.setEnabled(false);
        }
        // A non-empty code overrides the checks above: the code row is shown and the obtain button
        // hidden. Example: remainder "0", status "2" and code "ABC" show the toast, then end with
        // the code row visible and the button gone.
        if(!TextUtils.isEmpty(myBag.getDownloadUrl())){
            mly_bag_code.setVisibility(View.VISIBLE);
            mBt_bag_obtain.setVisibility(View.GONE);
            mTv_bag_code.setText(myBag.getDownloadUrl());
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id, so the obtain, copy and back views need distinct ids in
        // the layout.
        if(v.getId() == mBt_bag_obtain.getId()){
            JSONObject httpJsonObject = new JSONObject();
            try {
                // A JSONException here is only logged. The request is still sent with the fields
                // put before the exception.
                httpJsonObject.put("appid", HuanXi_GameCenter.getConfig().getAppId());
                httpJsonObject.put("appcode", HuanXi_GameCenter.getConfig().getAppCode());
                httpJsonObject.put("id", HuanXi_GameCenter.getUser().id);
                httpJsonObject.put("giftName", myBag.getName());
                httpJsonObject.put("giftId", myBag.getAppId());
                httpJsonObject.put("expirationTime", myBag.getUrl());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient client = new HttpClient();
            // On failure the user only sees a network-error toast.
            client.request(getActivity(), "https://sdk.portal.example/gift/getcode", httpJsonObject.toString(), new ResponseCallback() {

                @Override
                public void onFailure(Object httpMsg) {
                    ToastUtil.show(mContext, "网络异常，请稍后再试");
                }
                @Override
                public void onSuccess(Object response) {
                    // The response is cast to JSONObject, so the client must deliver one. A
                    // missing code field only logs the JSONException.
                    JSONObject result = (JSONObject) response;
                    try {
                        "".equals(result.getString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }  
                }
            });
        }else if(v.getId() == mBt_bag_codeCope.getId()){
            // Copies whatever the code TextView currently shows, labelled Gift_Code, as the
            // clipboard's new primary clip.
            ClipboardManager cmbs = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            ClipData cpData = ClipData.newPlainText("Gift_Code", mTv_bag_code.getText().toString());
            cmbs.setPrimaryClip(cpData);
            ToastUtil.show(mContext, "复制成功");

        }else if(v.getId() == goBack.getId()){
            ((GoodieBagBasePager)getParentFragment()).showPage(GoodieBagFragment.getInstance(),true,true);
        }
    }
}
