/*
 * Shows a change-password screen inside the account pages, checks the three password fields on the
 * device, and sends the old and new passwords as JSON through HttpClient. initView inflates the
 * layout by resource name, wires the back arrow and the save button to onClick, then calls
 * initData to build the DesCipher kept in des. When the response code equals the current user's
 * code, the callback stores any returned login key, puts the encrypted new password into the user
 * record, merges that record into the saved account list and returns to MineFragment.
 */
package com.zalnolix.sdk.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.DesCipher;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private TextView mtitle;
    private RelativeLayout mRe_title;
    private ImageView goBack;

    private EditText mEditv_old_ps;
    private EditText mEditv_new_ps;
    private EditText mEditv_commit_new_ps;
    private Button mBt_save_new_ps;
    private DesCipher des;

    private static ResetPassWordFragment instance;

    /**
     * Returns one shared fragment for the process: the first call creates it under a class lock,
     * and every later call gets the same object, so the fields set by initView carry over between
     * uses.
     */
    public static ResetPassWordFragment getInstance() {
        synchronized (ResetPassWordFragment.class) {
            if (instance == null) {
                synchronized (BaseFragment.class) {
                    if (instance == null) {
                        instance = new ResetPassWordFragment();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public View initView() {
        // Layout and view ids are looked up by name through ResourceUtils rather than generated
        // constants, so these names must match the resources packaged with the app.
        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_reset_password_page"), null);

        //初始化标题 栏
        mRe_title = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("修改密码");
        //初始化返回键
        goBack = mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);

        mEditv_old_ps = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_pw_old_numble"));
        mEditv_new_ps = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_pw_new_numble"));
        mEditv_commit_new_ps = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_pw_sure_new_numble"));

        mBt_save_new_ps = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_reset_ps_save"));
        mBt_save_new_ps.setOnClickListener(this);
        // initData must run before a save reaches the success callback, because that callback uses
        // des to encrypt the new password.
        initData();
        return mView;
    }
    @Override
    public boolean onBackPressed() {
        ((MineBasePager)getParentFragment()).showPage(MineFragment.getInstance(), true, true);
        return true;
    }
    @Override
    public void onClick(View v) {

        try {
            // The keyboard is hidden on every click; any failure is only printed, so handling of
            // the click still goes on.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (v.getId() == mBt_save_new_ps.getId()) {

            // Only the character count is tested: 5 characters is rejected, 6 through 12 pass, and
            // 13 is rejected.
            if ((mEditv_old_ps.length()) < 6 || mEditv_old_ps.length() > 12) {

                ToastUtil.show(mContext, "旧密码格式不正确，请输入6-12个字母、数字组合");
                return;
            }
            if ((mEditv_new_ps.length()) < 6 || mEditv_new_ps.length() > 12) {

                ToastUtil.show(mContext, "新密码格式不正确，请输入6-12个字母、数字组合");
                return;
            }

            // The new password and its confirmation must match exactly as strings before anything
            // is sent.
            if (!mEditv_new_ps.getText().toString().equals(mEditv_commit_new_ps.getText().toString())) {

                ToastUtil.show(mContext, "两次密码输入不同");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // The body carries an act value of 11 together with the old and new passwords as
                // typed.
                jsonObject.put("act", 11);
                jsonObject.put("password", mEditv_old_ps.getText().toString());
                jsonObject.put("newPassword", mEditv_new_ps.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient httpClient = new HttpClient();

            httpClient.request(getActivity(), "https://sdk.sample-host.example/account/ResetPsd.ashx", jsonObject.toString(), new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The callback casts its argument to JSONObject; a missing code or LKEY field
                    // throws JSONException, which is printed and leaves that variable at its
                    // starting value.
                    JSONObject result = (JSONObject) object;
                    String code = "";
                    String key = "";

                    try {
                        code = result.getString("code");
                        key = result.getString("LKEY");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success is decided by comparing the response code with the code field of the
                    // current user object.
                    if (code.equals(HuanXi_GameCenter.getUser().code)) {

                        // A non-empty LKEY replaces the session login key in memory and under the
                        // preference key "lkey"; an empty one leaves both unchanged.
                        if (!TextUtils.isEmpty(key)){
                            AppSession.loginKey =key;
                            PreferenceUtil.putString(mContext,"lkey",key);
                        }
                        try {
                            // The user record holds the DesCipher encryption of the new password;
                            // if encryption throws, the previously stored value stays.
                            HuanXi_GameCenter.getUser().password = des.encrypt(mEditv_new_ps.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                      // accountState is set to 1 before the user record is serialized, so the
                      // merged account entry carries that state.
                      HuanXi_GameCenter.getUser().accountState = 1;
                        // Reads the saved account list, merges the updated user JSON into it, and
                        // then writes the result back.
                        String accounts = HuanXi_GameCenter.getAllAccountInfo(mContext);
                        accounts = HuanXi_GameCenter.mergeAccountInfo(accounts,HuanXi_GameCenter.getUser().getJSONObject().toString());
                        HuanXi_GameCenter.saveAllAccountInfo(mContext,accounts);
                        ToastUtil.show(mContext, "修改成功，请妥善保管");
                        ((MineBasePager)getParentFragment()).showPage(MineFragment.getInstance(), true, true);
                    }else {
                        ToastUtil.show(mContext, "网络异常，请稍后再试");
                    }
                }
                @Override
                public void onFailure(Object object) {

                }
            });

        }else if (v.getId() == goBack.getId()){
            //返回上个页面
            ((MineBasePager)getParentFragment()).showPage(MineFragment.getInstance(), true, true);

        }

    }

    private void initData() {
        try {
            // Builds the cipher from a fixed key string; any exception here is printed and des
            // stays unassigned.
            des = new DesCipher("YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
