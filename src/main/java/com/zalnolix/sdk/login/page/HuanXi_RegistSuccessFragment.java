/*
 * Shows the account and decrypted password produced by one-key or phone registration, lets the
 * user change that password inline, and then either enters the game or opens real-name
 * verification. The account arrives through the two-argument constructor or, when the system
 * recreates the fragment, from its arguments in onCreate, which also builds the cipher that
 * setView and the password change both use. The isChange flag is shared by onClick and
 * setChangeButton: each click on the change label flips it, and entering the game is refused while
 * it is true. A screenshot of the page is saved 1200 ms after the view is created and again after
 * each successful password change.
 */
package com.zalnolix.sdk.login.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.ColorTextUtils;
import com.zalnolix.sdk.utils.DesCipher;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册成功页面（一键注册、手机注册跳转来到的页面）
 */
public class HuanXi_RegistSuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Matched with equals against registType in setView: QUICK_REGIST shows the account code and
     * PHONE_REGIST shows the phone number.
     */
    public static String QUICK_REGIST = "OneKey";//快速注册
    public static String PHONE_REGIST = "Phone";//手机号注册
    private TextView mTv_Account;//显示注册的账号
    private EditText mET_PassWord;//显示注册的密码
    private TextView mTv_ChangePassword;//修改密码
    private Button mBt_EntrtGame;//进入游戏

    private View mView;
    /**
     * Field text captured when edit mode starts, and put back when a change is rejected or fails.
     * On the first edit it is the labelled display text; after a successful change the field holds
     * the bare password, so a later edit captures that and the request sends it as the previous
     * password.
     */
    private String oldPassword;//旧密码
    private AccountVo mAccountVo;
    /**
     * A value matching neither constant leaves the account label unset in setView.
     */
    private String registType = "";
    private DesCipher des;//加解密密码
    /**
     * Current plain-text password: filled by setView, replaced after a successful change, used to
     * prefill the edit field and to detect that nothing was changed.
     */
    private String registPassWorld = "";
    private boolean isChange = false;//密码是否修改中
    private boolean isShutScreen = false;//是否截图
    /**
     * Set after the first successful change; from then on each change request also carries the
     * previous password.
     */
    private boolean isAlreadyChange = false;//记录 密码是否修改过
    private HttpClient MyNetWork = new HttpClient();

    //系统重建页面时使用，账号数据从参数中恢复
    public HuanXi_RegistSuccessFragment() {
    }

    //将账号数据传递到该页面
    public HuanXi_RegistSuccessFragment(String registType, AccountVo mAccountVo) {
        // Kept both in the fields and in the arguments bundle, so a copy recreated through the
        // empty constructor can restore the same account in onCreate.
        this.mAccountVo = mAccountVo;
        this.registType = registType;
        Bundle args = new Bundle();
        args.putString("registType", registType);
        args.putSerializable("account", mAccountVo);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are null only on the no-argument path, which then relies on the arguments
        // written by the other constructor.
        if (mAccountVo == null) {
            registType = getArguments().getString("registType");
            mAccountVo = (AccountVo) getArguments().getSerializable("account");
        }
        initData();
    }

    @Override
    public View initView() {
        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_quick_regist_success_page"), null);
        mTv_Account = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_regist_account"));
        mET_PassWord = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_regist_password"));

        //修改密码
        mTv_ChangePassword = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_regidt_password_change"));
        mTv_ChangePassword.setOnClickListener(this);

        //进入游戏
        mBt_EntrtGame = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_regist_entergame"));
        mBt_EntrtGame.setOnClickListener(this);
        setView();
        return mView;
    }

    private void initData() {
        //实例化加解密对象
        try {
            // A failure here is only logged; setView and the change request wrap their cipher
            // calls in their own catch blocks.
            des = new DesCipher("YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清除手机号注册获取验证码时间
        if (mAccountVo.sdkLoginType == 3) {
            PreferenceUtil.putLong(mContext, "Verification_Time", 0l);
            PreferenceUtil.putString(mContext, "Verification_PhoneNum", "");
        }
    }

    /**
     * 注册成功数据展示
     */
    private void setView() {
        //获取游戏用户的ID,进行展示
        if (registType.equals(QUICK_REGIST)) {
            mTv_Account.setText("帐号:  " + mAccountVo.code);
        } else if (registType.equals(PHONE_REGIST)) {
            mTv_Account.setText("帐号:  " + mAccountVo.loginPhone);
        }
        try {
            // Decrypted into registPassWorld for later edits; the display copy adds a label
            // prefix, and the field stays read-only until the change label is clicked.
            registPassWorld = des.decrypt(mAccountVo.password);
            mET_PassWord.setText("密码:  " + des.decrypt(mAccountVo.password));//解密后的密码
            mET_PassWord.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every click before dispatching; a failure here is logged and
        // does not stop the click.
        try {
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果点击修改
        if (v.getId() == mTv_ChangePassword.getId()) {
            setChangeButton();
        }
        //进入游戏
        else if (v.getId() == mBt_EntrtGame.getId()) {
            // isChange is true while the field is editable and not yet saved.
            if (isChange) {//判断如果修改中就提示点击修改按键
                ToastUtil.show(mContext, "请先完成密码修改操作");
            } else {
                isShutScreen = true;
                //判断是否开启实名认证,如果开启,进入实名认证页面
                if (HuanXi_GameCenter.getConfig() != null && HuanXi_GameCenter.getConfig().realNameEnabled) {
                    if (null == mAccountVo.idCard || mAccountVo.idCard.length() == 0) {
                        ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(new HuanXi_RealNameVerifyFragment(mAccountVo), true, false);
                        return;
                    }
                }

                HuanXi_GameCenter.loginSuccess(mActivity, mAccountVo);
                mActivity.finish();
            }
        }
    }

    /**
     * Shared by the automatic and the post-change screenshot; success and failure are handled the
     * same way.
     */
    private ResponseCallback shutScreenCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object vo) {
            isShutScreen = true;
        }

        @Override
        public void onFailure(Object vo) {
            isShutScreen = true;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on the main thread 1200 ms after the view exists, so the capture is taken from the
        // page once it is on screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("onFragmentResume", "onViewCreated");
                //页面展示后自动截屏保存账号信息
                ColorTextUtils.saveScreenshot(getActivity(), "RegistInfo", "账号信息已截屏保存", shutScreenCallback);
            }
        }, 1200);
    }

    /**
     * 切换修改/保存密码状态，保存成功后截屏
     */
    private void setChangeButton() {
        //默认点击修改，进入修改密码状态
        if (!isChange) {
            //如果未进入修改密码状态，记录旧密码，然后显示明文密码
            oldPassword = mET_PassWord.getText().toString();
            // Entering edit mode: the field switches from the labelled text to the bare password
            // with the cursor at its end, takes focus and shows the keyboard, while the label
            // becomes the save action.
            mTv_ChangePassword.setText("保存");
            mET_PassWord.setText(registPassWorld);
            mET_PassWord.setEnabled(true);
            mET_PassWord.setSelection(mET_PassWord.length());
            mET_PassWord.setFocusable(true);
            mET_PassWord.setFocusableInTouchMode(true);
            mET_PassWord.requestFocus();

            InputMethodManager imm =
                    (InputMethodManager) mET_PassWord.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mET_PassWord, 0);
        }
        //当编辑完成后，点击保存
        else {
            // Leaving edit mode locks the field at once, before any server reply. Unchanged text
            // sends nothing; otherwise the length must be 6 to 12 inclusive, so "abc12" (5
            // characters) shows a toast and restores the captured text.
            mTv_ChangePassword.setText("修改");
            mET_PassWord.setEnabled(false);
            //判断新旧密码不相同时才走
            if (!mET_PassWord.getText().toString().equals(registPassWorld)) {
                //判断是否匹配到长度合规
                if (mET_PassWord.length() >= 6 && mET_PassWord.length() <= 12) {

                    // The body holds act "11" and newPassword, plus the previous password from the
                    // second change on.
                    JSONObject reqBodyJS = new JSONObject();
                    try {
                        if (isAlreadyChange) {//判断是否二次修改密码
                            reqBodyJS.put("password", oldPassword);
                        }
                        reqBodyJS.put("act", "11");
                        reqBodyJS.put("newPassword", mET_PassWord.getText().toString());
                        //发起修改密码请求
                        MyNetWork.request(mActivity, "https://sdk.example/account/ResetPsd.ashx", reqBodyJS.toString(),
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object vo) {
                                        JSONObject json = (JSONObject) vo;
                                        String result = "";
                                        String lkey = "";
                                        try {
                                            result = json.getString("code");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            lkey = json.getString("LKEY");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The reply counts as success only when its "code" equals
                                        // the account's code; a missing key leaves the empty
                                        // default and falls to the failure branch.
                                        if (result.equals(mAccountVo.code)) {
                                            // A non-empty LKEY replaces the session login key and
                                            // is also saved to preferences.
                                            if (!TextUtils.isEmpty(lkey)) {
                                                AppSession.loginKey = lkey;
                                                PreferenceUtil.putString(mContext, "lkey", lkey);
                                            }
                                            // Keeps the plain and encrypted passwords in step,
                                            // then merges the updated account into the stored
                                            // account list so the saved entry carries the new
                                            // password.
                                            registPassWorld = mET_PassWord.getText().toString();
                                            try {
                                                mAccountVo.password = des.encrypt(mET_PassWord.getText().toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String accMapJS = HuanXi_GameCenter.getAllAccountInfo(mContext);
                                            accMapJS = HuanXi_GameCenter.mergeAccountInfo(accMapJS, mAccountVo.getJSONObject().toString());
                                            HuanXi_GameCenter.saveAllAccountInfo(mContext, accMapJS);
                                            ToastUtil.show(mContext, "修改成功，请妥善保管");
                                            ColorTextUtils.saveScreenshot(getActivity(), "ModifyRegistInfo", "账号信息修改已截屏保存", shutScreenCallback);
                                            // accountState 1 marks the account as completed.
                                            mAccountVo.accountState = 1;//设置已完善状态
                                            isAlreadyChange = true;
                                        } else {
                                            ToastUtil.show(mContext, "网络异常，请稍后再试");
                                            // Restores the text captured on entering edit mode, as
                                            // the failure callback below also does.
                                            mET_PassWord.setText(oldPassword);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object vo) {
                                        ToastUtil.show(mContext, "网络异常，请稍后再试");
                                        mET_PassWord.setText(oldPassword);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(mContext, "密码长度为6-12位");
                    mET_PassWord.setText(oldPassword);
                }
            }
        }
        // Flipped on every call, including when validation fails or the request is still pending,
        // so a save click always returns the page to view mode.
        isChange = !isChange;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }
}
