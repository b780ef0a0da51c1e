/*
 * Lets the logged-in user set a login name once and bind or unbind a phone number through a
 * two-step verification-code exchange with the server. Clicks go through onClick: the name button
 * posts the name, and the phone button either asks for a code (state GET_CODE) or submits the
 * typed code (state CHECK_CODE). Between the two steps the phone field holds the code. The
 * TextWatcher tw moves the screen to CHECK_CODE on the first edit and cancels the Again_timer
 * countdown. When the countdown runs out instead, it puts the number back. Each successful change
 * updates the shared user from getUser() and merges it into the saved account list.
 */
package com.zalnolix.sdk.mine;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.ColorTextUtils;
import com.zalnolix.sdk.utils.DesCipher;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.TimeUtils;
import com.zalnolix.sdk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAccountFragmnet extends BaseFragment implements View.OnClickListener {

    private ImageView         goBack;
    private TextView      mAccount, mtitle;
    private EditText      mET_accountName, mET_phone, mEd_passWord;
    private Button        mBt_account, mBt_phone;
    private View          mView;
    private RelativeLayout mRe_title;
    private LinearLayout  mLL_psaaword;
    private ImageView     mIm_line;
    private String       phoneNum;
    private Activity     mActivity;
    /**
     * Chooses what the phone button does. The screen starts in the code-request step. tw moves it
     * to the check step, and a successful check or the end of the countdown moves it back.
     */
    private String        state     = AppSession.STATE_GET_CODE;
    /**
     * Seconds left on the resend countdown. It is static, so its value outlives each timer and
     * each instance. onPreExecute refills it to Again_count only when it is at or below zero, so a
     * timer started after a cancel continues from the leftover count.
     */
    private static int   time_count;
    private Again_timer   again_Timer;
    /**
     * Full countdown length in seconds, used whenever time_count has run down to zero or below.
     */
    private int           Again_count     = 120;
    private boolean       isRunning       = false;
    /**
     * isEnd stops the countdown loop. isBindPhone is true while a phone is bound, which sends
     * requests to the unbind endpoints. isGetCode makes the watcher's state switch run only once
     * per sent code.
     */
    private boolean       isEnd           = false;
    private boolean       isBindPhone     = false;
    private boolean       isGetCode       = false;
    /**
     * One client serves all three kinds of request made from this screen.
     */
    private HttpClient  Mywork             = new HttpClient();
    private DesCipher     des;

    public SetAccountFragmnet() {
    }

    public SetAccountFragmnet(Activity activity){
        this.mActivity = activity;
    }

    private static SetAccountFragmnet instance = null;

    /**
     * Returns the single shared instance, built with the given activity only on the first call;
     * later calls ignore the argument. The outer synchronized block makes the null check and the
     * creation run one thread at a time.
     */
    public static SetAccountFragmnet getInstance(Activity activity) {

        synchronized (SetAccountFragmnet.class) {

            if (instance == null) {
                synchronized (BaseFragment.class) {
                    if (instance == null) {
                        instance = new SetAccountFragmnet(activity);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Clears the countdown and code flags so the next showing starts clean, then refills the
     * fields from the user. state and time_count are left as they are.
     */
    private void reSetInit() {
        isEnd = false;
        isGetCode = false;
        isRunning = false;
        setView();
    }

    @Override
    public View initView() {
        // Views are looked up through ResourceUtils by resource name rather than by generated ids.
        // The password row and its divider start hidden and appear only when an unbind needs the
        // password.
        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_account_name_set"),
                null);
        mRe_title = (RelativeLayout) mView
                .findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("个性账号");
        goBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goback"));
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);
        mAccount = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_account_numble"));
        mET_accountName = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_account_set_numble"));
        mBt_account = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goset_account"));
        mBt_account.setOnClickListener(this);
        mET_phone = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_phone_set_numble"));
        mBt_phone = (Button) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_goset_phone"));
        mBt_phone.setOnClickListener(this);
        mLL_psaaword = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_phone_ps_layout"));
        mEd_passWord = (EditText) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_phone_ps_numble"));
        mIm_line = (ImageView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_phone_ps_layout_line"));
        mIm_line.setVisibility(View.GONE);
        mLL_psaaword.setVisibility(View.GONE);
        setView();
        return mView;
    }

    @Override
    public boolean onBackPressed() {
        // The cast requires the parent fragment to be a MineBasePager. Returning true tells the
        // caller that the back press has been handled here.
        reSetInit();
        ((MineBasePager) getParentFragment()).showPage(MineFragment.getInstance(), true, true);
        return true;
    }

    private void setView() {

        // The account line follows sdkLoginType: 2 shows loginName, 3 shows loginPhone, and any
        // other value shows code.
        if (HuanXi_GameCenter.getUser().sdkLoginType == 2) {
            mAccount.setText("账号:  " + HuanXi_GameCenter.getUser().loginName);
        } else if (HuanXi_GameCenter.getUser().sdkLoginType == 3) {
            mAccount.setText("账号:  " + HuanXi_GameCenter.getUser().loginPhone);
        } else {
            mAccount.setText("账号:  " + HuanXi_GameCenter.getUser().code);
        }
        // A non-empty loginName locks the name field and hides its button, so a name can be set
        // only once. An empty or null name leaves both as they were.
        if (HuanXi_GameCenter.getUser().loginName != null) {
            if (!HuanXi_GameCenter.getUser().loginName.equals("")) {
                mET_accountName.setText(HuanXi_GameCenter.getUser().loginName);
                mET_accountName.setEnabled(false);
                mBt_account.setVisibility(View.GONE);
            }
        }
        // A non-empty bound phone locks the field, sets isBindPhone and relabels the button for
        // unbinding. An empty phone does not clear isBindPhone or the label.
        if (HuanXi_GameCenter.getUser().loginPhone != null) {
            if (!HuanXi_GameCenter.getUser().loginPhone.equals("")) {
                mET_phone.setText(HuanXi_GameCenter.getUser().loginPhone);
                mET_phone.setEnabled(false);
                isBindPhone = true;
                mBt_phone.setText("解绑");
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Hides the soft keyboard before handling any click. A failure here is only logged, and
        // the click is still handled.
        try {
            ((InputMethodManager) this.mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (v.getId() == mBt_account.getId()) {
            // Accepts 6 to 12 characters. The pattern matches the whole text only when it contains
            // no Latin letter, so "123456" is rejected while "abc123" passes.
            if (mET_accountName.length() < 6 || mET_accountName.length() > 12) {
                ToastUtil.show(this.mContext, "格式不对，请输入6~12位的字母或数字和字母组合");
                return;
            } else {
                Pattern p = Pattern.compile("[^a-zA-Z]+");
                Matcher m = p.matcher(mET_accountName.getText().toString());
                if (m.matches()) {
                    ToastUtil.show(this.mContext, "格式不对，请输入6~12位的字母或数字和字母组合");
                    return;
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put("loginName", mET_accountName.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The failure callback is empty, so a failed request leaves the form as it was.
            Mywork.request(mActivity, "https://sdk.platform.example/account/SetLoginName.ashx",
                    json.toString(), new ResponseCallback() {
                        @Override
                        public void onFailure(Object error) {

                        }

                        @Override
                        public void onSuccess(Object response) {
                            JSONObject jsonObject = (JSONObject) response;
                            // The new name is read back from the field, not from the response. The
                            // field is then locked and the user is merged into the saved account
                            // list, so stored logins carry the name.
                            HuanXi_GameCenter.getUser().loginName = mET_accountName.getText().toString();
                            mET_accountName.setEnabled(false);
                            mBt_account.setVisibility(View.GONE);
                            String accounts = HuanXi_GameCenter.mergeAccountInfo(
                                    HuanXi_GameCenter.getAllAccountInfo(mContext), HuanXi_GameCenter.getUser()
                                            .getJSONObject().toString());
                            HuanXi_GameCenter.saveAllAccountInfo(mContext, accounts);
                            ToastUtil.show(mActivity, "成功设置用户名");
                        }
                    });
        } else if (v.getId() == mBt_phone.getId()) {
            // Kept so the end of the countdown can put the number back into the field after it has
            // held the code.
            phoneNum = mET_phone.getText().toString();
            if (AppSession.STATE_GET_CODE.equals(state)) {
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(mET_phone.getText().toString());
                // The text must be all digits and must also pass isMobileNumber.
                if (!m.matches() || !HuanXi_GameCenter.isMobileNumber(mET_phone.getText().toString())) {
                    ToastUtil.show(mContext, "手机号格式错误");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("loginPhone", mET_phone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "";
                // Unbinding takes two presses. A press with an empty password reveals the password
                // row and stops; a later press checks the typed password.
                if (isBindPhone) {
                    if ("".equals(mEd_passWord.getText().toString())) {
                        mLL_psaaword.setVisibility(View.VISIBLE);
                        mIm_line.setVisibility(View.VISIBLE);
                        ToastUtil.show(mContext, "请输入账户密码");
                        return;
                    }
                    Logger.debug("-->>", "解绑手机号  获取验证码");
                    url = "https://sdk.platform.example/account/unBindPhoneNumber.ashx";
                    if (HuanXi_GameCenter.getUser() == null) {
                        ToastUtil.show(mContext, "登录信息已失效,请重新登录");
                        return;
                    }
                    String psw = "";
                    // The typed password is encrypted with DesCipher and compared with the user's
                    // stored password string. No code is requested unless the two are equal.
                    try {
                        des = new DesCipher("YOUR_KEY");
                        psw = des.encrypt(mEd_passWord.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String mPwd = HuanXi_GameCenter.getUser().password;
                    if (!psw.equals(mPwd)) {
                        ToastUtil.show(mContext, "密码输入有误,如果忘记密码请先找回");
                        return;
                    }
                } else {
                    Logger.debug("-->>", "绑定手机号  获取验证码");
                    url = "https://sdk.platform.example/account/BindPhoneNumber.ashx";
                }
                Logger.debug("---->", url);
                Mywork.request(mActivity, url, json.toString(), new ResponseCallback() {
                    @Override
                    public void onFailure(Object error) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        // Saves the number, then adds a "name,phone,time" entry to the
                        // Last_LoginName list unless that exact text is already in it. For
                        // example, "u1,p1,t1" becomes "u1,p1,t1,u2,p2,t2".
                        String time = String.valueOf(TimeUtils.getCurrentTime());
                        String loginInfo = HuanXi_GameCenter.getUser().name + ","
                                + mET_phone.getText().toString()
                                + "," + time;
                        PreferenceUtil.putString(mContext, "Personality_Verification_PhoneNum",
                                mET_phone.getText().toString());
                        if (PreferenceUtil.getString(mContext, "Last_LoginName")
                                == null)
                            PreferenceUtil.putString(mContext, "Last_LoginName",
                                    loginInfo);
                        else if (!PreferenceUtil.getString(mContext,
                                "Last_LoginName").contains(loginInfo)) {
                            String login = PreferenceUtil.getString(mContext,
                                    "Last_LoginName")
                                    + ","
                                    + loginInfo;
                            PreferenceUtil
                                    .putString(mContext, "Last_LoginName", login);
                        }
                        // An AsyncTask can run only once, so each code request gets a new timer.
                        // The argument to execute is not read by doInBackground.
                        again_Timer = null;
                        again_Timer = new Again_timer();
                        again_Timer.execute(0);
                        ToastUtil.show(mContext, "验证码已发送，请注意接收");
                        // The phone field is cleared and reused for the code, and the button stays
                        // unclickable until a code is typed or the countdown ends. The watcher is
                        // attached after the field is cleared, so clearing it does not trigger the
                        // watcher.
                        mET_phone.setEnabled(true);
                        mET_phone.setText("");
                        mET_phone.setHint("请输入验证码");
                        mBt_phone.setClickable(false);
                        mET_phone.addTextChangedListener(tw);
                        mLL_psaaword.setVisibility(View.GONE);
                        mIm_line.setVisibility(View.GONE);
                    }
                });
            } else if (AppSession.STATE_CHECK_CODE.equals(state)) {
                // Removing the watcher keeps later edits from switching the state again, and
                // resetting isGetCode readies it for the next code request.
                isGetCode = false;
                if (tw != null) {
                    mET_phone.removeTextChangedListener(tw);
                }
                // An empty code stops the request while state stays CHECK_CODE, so the user can
                // type a code and press again.
                if (mET_phone.length() == 0) {
                    ToastUtil.show(mContext, "验证码不能为空");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("securityCode", mET_phone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "";
                if (isBindPhone) {
                    Logger.debug("-->>", "解绑手机号  发送验证码");
                    url = "https://sdk.platform.example/account/unBindSecurityCodeCheck.ashx";
                } else {
                    Logger.debug("-->>", "绑定手机号  发送验证码");
                    url = "https://sdk.platform.example/account/SendSecurityCode.ashx";
                }
                Logger.info("--->>", url);
                Mywork.request(mActivity, url, json.toString(), new ResponseCallback() {
                    @Override
                    public void onFailure(Object error) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        // After an unbind, loginPhone is cleared, the field and button return to
                        // entering a number, and the account line falls back to code.
                        if (isBindPhone) {
                            HuanXi_GameCenter.getUser().loginPhone = "";
                            mBt_phone.setText("设置");
                            mET_phone.setText("");
                            mET_phone.setHint("请输入手机号");
                            mET_phone.setEnabled(true);
                            mAccount.setText("账号:  " + HuanXi_GameCenter.getUser().code);
                            ToastUtil.show(mActivity, "成功解除手机号绑定,登录请使用账号:"
                                    + HuanXi_GameCenter.getUser().code + "或者用户名登录");
                            saveNoticeInfo();
                        } else {
                            // After a bind, the number comes from the response's loginPhone. If
                            // that key is missing, the field is left empty and the user's
                            // loginPhone keeps its old value.
                            JSONObject result = (JSONObject) response;
                            String phoneNumber = "";
                            if (result.has("loginPhone")) {
                                try {
                                    phoneNumber = result.getString("loginPhone");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                HuanXi_GameCenter.getUser().loginPhone = phoneNumber;
                            }
                            mBt_phone.setText("解绑");
                            mET_phone.setText(phoneNumber);
                            mET_phone.setEnabled(false);
                            ToastUtil.show(mActivity, "成功绑定手机号");
                        }
                        // Either outcome flips isBindPhone, so the next press uses the opposite
                        // pair of endpoints. The button is re-enabled, the flow returns to the
                        // code-request step, and the updated user is saved into the account list.
                        isBindPhone = !isBindPhone;
                        mBt_phone.setClickable(true);
                        state = AppSession.STATE_GET_CODE;
                        String accounts = HuanXi_GameCenter.mergeAccountInfo(
                                HuanXi_GameCenter.getAllAccountInfo(mContext), HuanXi_GameCenter.getUser()
                                        .getJSONObject().toString());
                        HuanXi_GameCenter.saveAllAccountInfo(mContext, accounts);
                    }
                });
            }
        } else if (v.getId() == goBack.getId()) {
            ((MineBasePager) getParentFragment()).showPage(MineFragment.getInstance(), true, true);
            // Unlike onBackPressed, the back arrow does not call reSetInit. It refreshes the mine
            // page's fields instead.
            MineFragment.getInstance().setView();
        }
    }

    // 验证码重新倒计时
    public class Again_timer extends AsyncTask<Integer, Integer, String> {

        /**
         * Runs on a worker thread. Each pass publishes the count and then decrements it, then
         * sleeps one second. Starting from 120, it shows 120 down to 0 over about two minutes.
         * cancel(true) interrupts the sleep, which ends the loop.
         */
        @Override
        protected String doInBackground(Integer... params) {

            while (!isEnd && (time_count >= 0)) {
                publishProgress(time_count--);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the loop starts. It marks the timer as running and
            // clears isEnd so the loop can start.
            if (time_count <= 0)
                time_count = Again_count;
            isRunning = true;
            isEnd = false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Shows the remaining seconds on the phone button.
            mBt_phone.setText(values[0] + "s");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mBt_phone.setText("重新获取");
            mET_phone.removeTextChangedListener(tw);
            mET_phone.setText(phoneNum);
            mET_phone.setEnabled(false);
            mBt_phone.setClickable(true);
            state = AppSession.STATE_GET_CODE;
            isEnd = true;
            isRunning = false;
        }

    }

    // 手机验证码部分 监听事件
    private TextWatcher tw = new TextWatcher() {

        // Fires on the first text change after a code is sent. It stops the countdown, makes the
        // button a clickable send button and moves the flow to the check step. isGetCode makes
        // later keystrokes do nothing.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isGetCode == false) {
                again_Timer.cancel(true);
                again_Timer = null;
                mBt_phone.setClickable(true);
                mBt_phone.setText("发送");
                state = AppSession.STATE_CHECK_CODE;
                isGetCode = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The single instance is shown again on later screens: it uses the activity it is on now.
        mActivity = getActivity();
    }

    @Override
    public void onPause() {

        super.onPause();
        Logger.debug("-->>", "Accountfragment onPause");
    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.debug("-->>", "Accountfragment onResume");
    }

    protected void saveNoticeInfo() {
        // Called after a successful unbind. It stores an "UnbindPhone" entry with empty text
        // through ColorTextUtils.
        ColorTextUtils.saveInfo(mActivity, "UnbindPhone", "", null);
    }
}
