/*
 * A fragment page for changing a forgotten password, using the account (phone or email), the old
 * password and a new password. A tap on the get-password text posts the account to a lookup
 * endpoint and hides that text when the call succeeds. A tap on the modify button checks field
 * lengths, then logs in with the DES-encrypted old password. If the login reply carries an account
 * code and a session token, it waits 800 ms on the main thread and posts the old and new passwords
 * to a reset endpoint. The EditText fields are read again at every step, so their current contents
 * are what get sent.
 */
package com.zalnolix.sdk.login.page;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;
import com.zalnolix.sdk.net.CustomerHttpParams;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.NetResponse;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.net.SessionManager;
import com.zalnolix.sdk.parser.AccountParser;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.DesCipher;
import com.zalnolix.sdk.utils.DeviceInfo;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面：先用旧密码登录，成功后再修改为新密码
 */
public class HuanXi_FindPasswordByPhoneOrEmail extends BaseFragment implements View.OnClickListener {
    private static HuanXi_FindPasswordByPhoneOrEmail instance;
    private DesCipher des;
    private HttpClient MyNetWork = new HttpClient();
    private View mView;
    private ImageView mIm_GoBack;
    private TextView mtitle;
    private RelativeLayout mRe_title;
    private EditText mEt_PhoneNumble;
    private EditText mEt_Old_Password;
    private HuanXi_PasswordEditText mEt_NewPassword;
    private TextView mTv_GetOldPS;
    private Button mBt_ModifyPassword;
    private ImageView Im_MixPassword;
    private String TAG = HuanXi_FindPasswordByPhoneOrEmail.class.getSimpleName();

    /**
     * Each call builds a new fragment and overwrites the static field, so earlier instances are
     * never reused.
     */
    public static HuanXi_FindPasswordByPhoneOrEmail getInstance() {
        synchronized (HuanXi_FindPasswordByPhoneOrEmail.class) {
            synchronized (BaseFragment.class) {
                instance = new HuanXi_FindPasswordByPhoneOrEmail();
                return instance;
            }
        }
    }

    @Override
    public View initView() {
        // The layout and every view id are looked up by resource name at runtime rather than
        // through R constants.
        mView = View.inflate(getActivity(), ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_modify_password_page"), null);
        mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("忘记密码");
        mIm_GoBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        mIm_GoBack.setVisibility(View.VISIBLE);
        mEt_PhoneNumble = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_ps_Phonenumble"));
        mEt_Old_Password = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_ps_old"));
        mTv_GetOldPS = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_phone_regidt_getcode"));
        mEt_NewPassword = (HuanXi_PasswordEditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_ps_new"));
        mEt_NewPassword.init(mActivity, "请输入新密码", false);
        mBt_ModifyPassword = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_ps_modify"));
        mIm_GoBack.setOnClickListener(this);
        mTv_GetOldPS.setOnClickListener(this);
        mBt_ModifyPassword.setOnClickListener(this);
        initData();
        return mView;
    }

    private void initData() {
        try {
            // If the cipher cannot be built, the error is only printed and des stays null.
            des = new DesCipher("YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The keyboard is hidden on every click; any failure is swallowed so click handling
            // still goes on.
            InputMethodManager inputMethod = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethod.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ids are compared at click time because this one listener serves the back, get-password
        // and modify views.
        int mBt_GetOldPS_ID = mTv_GetOldPS.getId();
        int mBt_GoBack_ID = mIm_GoBack.getId();
        int mBt_ModifyPassword_ID = mBt_ModifyPassword.getId();
        if (v.getId() == mBt_GetOldPS_ID) {
            JSONObject json = new JSONObject();
            try {
                // Only an exactly empty string is rejected; a field holding just spaces is sent.
                if (("").equals(mEt_PhoneNumble.getText().toString())) {
                    ToastUtil.show(mActivity, "手机号或邮箱为空");
                } else {
                    // The value is sent under the "email" key even when a phone number was typed.
                    json.put("email", mEt_PhoneNumble.getText().toString());
                    MyNetWork.request(mActivity, "https://api.example/account/FindMsgByEmail.ashx", json.toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            JSONObject json = (JSONObject) data;
                            try {
                                ToastUtil.show(mContext, json.getString("msg"));
                                // The text is hidden only on success; onFailure is empty, so a
                                // failed call shows no message.
                                mTv_GetOldPS.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == mBt_GoBack_ID) {
            ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(HuanXi_LoginFragment.getInstance(), true, true);
        } else if (v.getId() == mBt_ModifyPassword_ID) {
            // Passwords need 6 to 12 characters inclusive, e.g. 5 is rejected and 12 accepted;
            // only the length is checked, not which characters are used.
            if (mEt_Old_Password.length() < 6 || mEt_Old_Password.length() > 12) {
                ToastUtil.show(mContext, "旧密码格式不正确，请输入6-12个字母、数字组合");
            } else if (mEt_NewPassword.getText().toString().length() < 6 || mEt_NewPassword.getText().toString().length() > 12) {
                ToastUtil.show(mContext, "新密码格式不正确，请输入6-12个字母、数字组合");
            } else if (mEt_PhoneNumble.getText().toString().length() < 6 || (mEt_PhoneNumble.getText().toString().length() > 12
                    && !mEt_PhoneNumble.getText().toString().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) {
                // Reached when the account has fewer than 6 characters, or more than 12 and does
                // not match the email pattern; e.g. a 13-digit number is rejected, while a
                // 24-character address with a dot-separated domain passes.
                ToastUtil.show(mContext, "账号格式不正确，请输入6-12个字母、数字组合");
            } else {
                //执行修改密码
                startLogin(mEt_PhoneNumble.getText().toString(), mEt_Old_Password.getText().toString(), "");

            }
        }
    }

    //执行登录操作
    private void startLogin(String userName, String password, String imgyzm) {
        String url = "https://api.example/account/Login.ashx";

        JSONObject json = new JSONObject();
        try {
            // A fresh cipher is built for each login; the password comes from the old-password
            // field, not from the method argument.
            DesCipher des = new DesCipher("YOUR_KEY");
            mEt_Old_Password.getText().toString();
            json.put("password", des.encrypt(mEt_Old_Password.getText().toString()));
            json.put("imei", DeviceInfo.imei);
            json.put("mac", DeviceInfo.mac);
            // Ampersands are stripped from the device model name before it is sent.
            json.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
            json.put("address", DeviceInfo.address);
            json.put("provinceName", DeviceInfo.provinceName);
            json.put("cityName", DeviceInfo.cityName);
            json.put("regionName", DeviceInfo.regionName);
            // The Editable itself is stored; the JSON serializer writes it out through its
            // toString text.
            json.put("loginName", mEt_PhoneNumble.getText());
            json.put("appCode", HuanXi_GameCenter.getConfig().getAppCode());
            json.put("appId", HuanXi_GameCenter.getConfig().getAppId());
            // The only caller passes an empty code, so loginValidateCode is left out of this flow.
            if (!TextUtils.isEmpty(imgyzm)) {
                json.put("loginValidateCode", imgyzm);
            }
            // 日志中不输出密码
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("password");
            Logger.debug("---登录- json--->>", logJson.toString());
            MyNetWork.request(mActivity, url, json.toString(), new AccountParser(), new ResponseCallback() {

                @Override
                public void onFailure(Object data) {
                    ToastUtil.show(mContext, "网络异常，请稍后再试");
                }

                @Override
                public void onSuccess(Object data) {
                    final NetResponse respInfo = (NetResponse) data;
                    final AccountVo account = (AccountVo) respInfo.data;//真实数据
                    // Success needs a non-null account with a non-empty code and a non-empty
                    // token; the token is read from the static SessionManager, not from the
                    // response.
                    if (account != null && !TextUtils.isEmpty(account.code) && !TextUtils.isEmpty(SessionManager.token)) {
                        if (!TextUtils.isEmpty(respInfo.loginKey)) {
                            // The login key is kept both in memory and in preferences under
                            // "lkey".
                            AppSession.loginKey = respInfo.loginKey;
                            PreferenceUtil.putString(mContext, "lkey", respInfo.loginKey);
                        }
                        // The session is cleared once the check has passed and before the reset
                        // request is scheduled.
                        SessionManager.clear();
                        try {
                            account.password = new DesCipher("YOUR_KEY").encrypt(account.password);
                        } catch (Exception e) {
                            // An encryption failure is only logged; the reset is still scheduled.
                            Logger.error(TAG, e.toString());
                            e.printStackTrace();
                        }
                        // The 800 ms wait runs on the main looper, which modifyPassword needs
                        // because it reads the EditText fields.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                modifyPassword();
                            }
                        }, 800);
                    } else {
                        // A failed login shows the server message, and no reset request is made.
                        ToastUtil.show(mContext, respInfo.msg);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the login request is only logged at warn
            // level, with no toast.
            Logger.warn(TAG, e.toString());
        }
    }

    private void modifyPassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The account is written into the shared static commonParams and is not removed here.
            CustomerHttpParams.commonParams.put("usercode", mEt_PhoneNumble.getText().toString());
            // Unlike the login request, both passwords go out here as plain text.
            jsonObject.put("act", 11);
            jsonObject.put("password", mEt_Old_Password.getText().toString());
            jsonObject.put("newPassword", mEt_NewPassword.getText().toString());
        } catch (JSONException e) {
            // If a put fails, the partly built body is still sent.
            e.printStackTrace();
        }
        HttpClient client = new HttpClient();
        // A new client is created here instead of reusing MyNetWork.
        client.request(getActivity(), "https://api.example/account/ResetPsd.ashx", jsonObject.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success callback does not look at the response data before clearing the
                // fields and going back to the login page.
                mEt_PhoneNumble.setText("");
                mEt_Old_Password.setText("");
                // The new-password field is reset by calling init again with the same hint.
                mEt_NewPassword.init(mActivity, "请输入新密码", false);
                ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(HuanXi_LoginFragment.getInstance(), true, true);
                ToastUtil.show(mContext, "修改成功，请妥善保管");
            }

            @Override
            public void onFailure(Object data) {
                ToastUtil.show(mContext, "网络异常，请稍后再试");
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is passed to the host activity through setIsFinish each time visibility
        // changes.
        Logger.info("HuanXi_FindPasswordByPhoneOrEmail", "显示状态" + hidden);
        ((HuanXi_LoginBaseActivity) getActivity()).setIsFinish(hidden);
    }

}
