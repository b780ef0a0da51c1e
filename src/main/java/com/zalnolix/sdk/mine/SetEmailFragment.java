/*
 * Lets the logged-in user bind an email. The form is prefilled from the current account, and a
 * submitted address is checked locally and then posted to the server. On the success code the
 * address is written into the current account and the saved account list before the user center
 * page returns. One shared instance is reused across visits, so initView rebinds its view fields
 * each time.
 */
package com.zalnolix.sdk.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱页面
 */
public class SetEmailFragment extends BaseFragment implements View.OnClickListener {

    private static SetEmailFragment instance;
    private EditText mET_email;
    private Button mBt_email;
    private ImageView goBack;

    /**
     * Creates the instance lazily under the class lock, so every caller gets the same fragment
     * object.
     */
    public static SetEmailFragment getInstance() {
        synchronized (SetEmailFragment.class) {
            if (instance == null) {
                instance = new SetEmailFragment();
            }
        }
        return instance;
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_email_set"), null);
        RelativeLayout title = view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        ((TextView) title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"))).setText("绑定邮箱");
        goBack = title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);
        mET_email = view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_email_set_numble"));
        // Needs a logged-in user: getUser() is null after logout, and reading its email would then
        // throw.
        mET_email.setText(HuanXi_GameCenter.getUser().email);
        mBt_email = view.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goset_email"));
        mBt_email.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the submit button use this listener, so any click other than
        // back is a submit.
        if (v.getId() == goBack.getId()) {
            backToMine();
            return;
        }
        final String email = mET_email.getText().toString().trim();
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            ToastUtil.show(mContext, "邮箱格式错误");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no parser the answer arrives on the main thread as a JSONObject; NetworkManager
        // adds the common parameters and the session token.
        new HttpClient().request(mActivity, "https://sdk.platform.example/account/BindEmail.ashx", json.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject answer = (JSONObject) data;
                ToastUtil.show(mContext, answer.optString("msg"));
                if ("0000".equals(answer.optString("resCode"))) {
                    HuanXi_GameCenter.getUser().email = email;
                    HuanXi_GameCenter.getUser().type = 1;
                    // Saving the updated account again replaces the saved entry with the same
                    // code, so the list keeps the new email.
                    HuanXi_GameCenter.saveAllAccountInfo(mContext, HuanXi_GameCenter.mergeAccountInfo(
                            HuanXi_GameCenter.getAllAccountInfo(mContext), HuanXi_GameCenter.getUser().getJSONObject().toString()));
                    backToMine();
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * The cast requires the parent fragment to be a MineBasePager; setView is called on the shared
     * MineFragment after it is shown.
     */
    private void backToMine() {
        ((MineBasePager) getParentFragment()).showPage(MineFragment.getInstance(), true, true);
        MineFragment.getInstance().setView();
    }
}
