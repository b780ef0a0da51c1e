/*
 * Shows a game SDK login screen with an account field that offers a dropdown of saved accounts and
 * a password field filled from each account's stored password, decrypted with DesCipher. On
 * creation and on every resume, getLocalityAccount reloads the saved accounts from
 * HuanXi_GameCenter into accounts, and initUsername sorts them and builds the dropdown names in
 * list. The listeners wired in setView keep the password field in step with the typed or chosen
 * account and wipe a stored password when the user erases it, using isUserEnter to tell user edits
 * from fills made by the code. The enter button posts the credentials only after getSDKInfo has
 * stored auth info; a successful login either opens real-name verification or reports success and
 * closes the activity. Quick registration posts device data, merges the new account into storage
 * and opens a success page.
 */
package com.zalnolix.sdk.login.page;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.login.HuanXi_AccountEditText;
import com.zalnolix.sdk.login.HuanXi_PasswordEditText;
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
import com.zalnolix.sdk.utils.TimeUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.vo.AccountVo;
import com.zalnolix.sdk.vo.ChannelGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared as a single instance through getInstance; onDestroy drops that reference, so the next
 * getInstance call builds a new fragment.
 */
public class HuanXi_LoginFragment extends BaseFragment implements View.OnClickListener
{
    private String TAG = "HuanXi_LoginFragment";
    private View mView;

    private HuanXi_AccountEditText et_Account;
    private HuanXi_PasswordEditText et_PassWord;
    private Button bt_EnterGame;
    private TextView tv_ForgetPassWord;
    private Button bt_PhoneRegist;

    private TextView tv_FastRegist;

    /**
     * Display names for the dropdown, in the same order as accounts once initUsername has run;
     * rebuilt by getLocalityAccount and the remove listener.
     */
    private ArrayList<String> list;
    /**
     * False while the code sets the password text itself, true once the user has typed or the
     * stored password was wiped; the password watcher only wipes stored passwords while it is
     * false.
     */
    private boolean isUserEnter = false;
    private static HuanXi_LoginFragment instance;
    /**
     * Saved accounts parsed from storage; getLocalityAccount clears and refills it, the remove
     * listener deletes from it, and initUsername reorders it in place.
     */
    private ArrayList<AccountVo> accounts = new ArrayList<AccountVo>();
    /**
     * One client shared by the SDK info, login and quick-registration requests.
     */
    private HttpClient myWork = new HttpClient();

    /**
     * Set from the SDK info response; startLogin reads it to decide whether an id card check comes
     * before loginSuccess.
     */
    public boolean realNameAuth = false;//是否需要实名认证

    /**
     * Creates the fragment on the first call while holding a lock on this class, then repeats the
     * null check under a second lock before assigning.
     */
    public static HuanXi_LoginFragment getInstance()
    {
        synchronized(HuanXi_LoginFragment.class) {
            if(null == instance) {
                synchronized(BaseFragment.class)
                {
                    if (null == instance) {
                        instance = new HuanXi_LoginFragment();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public View initView() {
        // Layout and view ids are looked up by resource name at run time through ResourceUtils
        // rather than through generated constants.
        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_login_page"), null);
        et_Account = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_account"));
        // Receives list as the latest getLocalityAccount call left it; it is still null if no such
        // call has run yet.
        et_Account.init(mActivity, list);
        et_PassWord = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_password"));
        et_PassWord.init(mActivity, "请输入密码", true);
        tv_ForgetPassWord = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_forget_ps"));
        tv_ForgetPassWord.setOnClickListener(this);

        bt_EnterGame = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_entergame"));
        bt_EnterGame.setOnClickListener(this);
        bt_PhoneRegist = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_regist"));
        bt_PhoneRegist.setOnClickListener(this);

        ImageButton menu_login_back = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_menucenter_back"));
        menu_login_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Closes the whole hosting activity, not only this fragment.
                mActivity.finish();
            }
        });

        tv_FastRegist = mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_login_fast_regist"));
        tv_FastRegist.setOnClickListener(this);

        // Must come after every field is bound, because the listeners it installs use all of them.
        setView();
        return mView;
    }

    /**
     * Time in milliseconds of the last click that was handled; 0 means no click has been handled
     * yet.
     */
    private long preClickTime = 0;

    @Override
    public void onClick(View view) {

        // Drops a click that comes within 1000 ms of the last handled one; clicks at 5000 and 5600
        // handle only the first, and one at 6100 is handled again. Dropped clicks do not move the
        // timestamp.
        if (preClickTime != 0 && System.currentTimeMillis()-preClickTime < 1000){
            return;
        }
        preClickTime = System.currentTimeMillis();

        // A failure to hide the keyboard is only printed, so the click is still handled.
        try
        {    // 隐藏输入法
            InputMethodManager inputMethodManager =
                    (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(view.getId() == bt_EnterGame.getId()) {
            String account = et_Account.getText().toString();
            String password = et_PassWord.getText().toString();
            // The account is checked first, so when both fields are empty only the account message
            // appears.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(mContext, "帐号不能为空");
                return;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.show(mContext, "密码不能为空");
                return;
            }
            // An empty third argument means no validation code is sent.
            startLogin(account, password, "");
        }else if(view.getId() == tv_ForgetPassWord.getId()) {
            ((HuanXi_LoginBaseActivity)getActivity()).selectCurrentFragment(HuanXi_FindPasswordByPhoneOrEmail.getInstance(), true, false);
        }else if (view.getId() == tv_FastRegist.getId()) {
            quickRegist();
        }else if(view.getId() == bt_PhoneRegist.getId()){
            ((HuanXi_LoginBaseActivity)getActivity()).selectCurrentFragment(HuanXi_PhoneRegistFragment.getInstance(), true, false);
        }
    }

    private void setView()
    {
        et_Account.setSelectedListener(new HuanXi_AccountEditText.OnSelectedListener() {
            @Override
            public void onSelected(String item) {
                // Cleared before the fill so the password watcher treats the new text as set by
                // the code.
                isUserEnter = false;
                et_PassWord.setText(getPassword(item));
                et_PassWord.setChangeOver();
            }

        });
        et_Account.setOnRemoveListener(new HuanXi_AccountEditText.OnRemoveListener() {
            @Override
            public void remove(String item) {
                // An empty item removes nothing and leaves storage untouched.
                if(TextUtils.isEmpty(item)) {
                    return;
                }
                isUserEnter = false;
                // Removes every account whose code, loginName or loginPhone equals the item. The
                // i-- makes the loop look again at the slot that the next element shifted into:
                // removing index 1 from [a,b,c] leaves c at index 1, and that slot is checked
                // next.
                for(int i = 0; i < accounts.size(); i++) {
                    if(accounts.get(i).code.equals(item) ||
                            (accounts.get(i).loginName != null && accounts.get(i).loginName.equals(item)) ||
                            (accounts.get(i).loginPhone != null && accounts.get(i).loginPhone.equals(item))) {
                        accounts.remove(i--);
                    }
                }

                // With no accounts left, both fields are cleared and the stored account info is
                // saved as an empty string.
                if(accounts.size() == 0) {
                    et_Account.setText("");
                    et_PassWord.setText("");
                    list = initUsername(accounts);
                    et_Account.updateData(list); //更新数据
                    HuanXi_GameCenter.saveAllAccountInfo(mContext,"");
                }else {
                    // The remaining accounts are serialized and saved, replacing the whole stored
                    // list.
                    JSONArray jsonArray = new JSONArray();
                    for(int i = 0; i < accounts.size(); i++) {
                        jsonArray.put(accounts.get(i).getJSONObject());
                    }
                    // initUsername re-sorts the accounts, so list.get(0) is the front account, and
                    // its password is shown.
                    list = initUsername(accounts);
                    et_Account.updateData(list); //更新数据
                    HuanXi_GameCenter.saveAllAccountInfo(mContext,jsonArray.toString());
                    et_PassWord.setText(getPassword(list.get(0)));
                }

            }
        });

        et_Account.addTextChangeListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.toString().equals("")) {
                }
                // Each change looks up the password for the exact account text; text that matches
                // no account gives "", which clears the password field.
                isUserEnter = false;
                et_PassWord.setText(getPassword(charSequence.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Puts the hint back once the account field is emptied.
                if(editable.toString().equals("")){
                    et_Account.setHint("帐号/用户名/手机号");
                }
            }
        });

        // The password field's cancel action wipes the stored password for the current account
        // text.
        et_PassWord.setCancelListener(new HuanXi_PasswordEditText.OnCancelListener()
        {
            @Override
            public void onCancel() {
                cleanPassword(et_Account.getText());
            }
        });

        et_PassWord.addTextChangeListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A deletion (characters removed, none inserted) that the user has not started
                // wipes the stored password for this account. An insertion at a position past 0
                // marks the user as typing. For example, in an empty field the first character
                // (start 0) leaves the flag as it was, and the second (start 1) sets it true.
                if((before != 0) && (count == 0) && !isUserEnter) {

                    cleanPassword(et_Account.getText().toString());
                }else if((start != 0) && (count != 0)) {

                    isUserEnter = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fills the password once for whatever account text is already present when the view is
        // built.
        isUserEnter = false;
        et_PassWord.setText(getPassword(et_Account.getText().toString()));
        if(!et_PassWord.getText().equals("")){
            et_PassWord.setChangeOver();
        }
        et_PassWord.setCancel(View.GONE);
        et_Account.setSelection();
    }

    /**
     * Empties the password field and blanks the stored password of the account whose display name
     * equals userName; with no match, only the field is emptied.
     */
    private void cleanPassword(String userName)
    {

        // Set before clearing the field, so the password watcher does not see a deletion it did
        // not start and call this method again.
        isUserEnter = true;
        et_PassWord.setText("");
        for(int i = 0; i < accounts.size(); i++) {
            // Chooses the display name the same way initUsername does: login type 2 uses
            // loginName, 3 uses loginPhone, and any other type uses code.
            String data = (accounts.get(i).sdkLoginType == 2) ? accounts.get(i).loginName: (accounts.get(i).sdkLoginType == 3)? accounts.get(i).loginPhone: accounts.get(i).code;
            if(data.equals(userName)) {
                accounts.get(i).password = "";
                // The account object is kept here because getLocalityAccount, on the next line,
                // rebuilds accounts from storage. This object's JSON, with its blank password, is
                // then merged into the reloaded list and saved.
                AccountVo accountVo = accounts.get(i);
                String localityAccount = getLocalityAccount();
                String allInfo = HuanXi_GameCenter.mergeAccountInfo(localityAccount, accountVo.getJSONObject().toString());
                HuanXi_GameCenter.saveAllAccountInfo(mContext,allInfo);
                accountVo.password = "";
                // The loop stops at the first match, and accounts has just been replaced by the
                // reload.
                break;
            }
        }
    }

    /**
     * Resets list and accounts, reads the stored account JSON twice and combines the two copies
     * into one array. When both copies are non-empty and differ, entries from the first read whose
     * code is missing from the second are appended. It then parses every entry into accounts,
     * sorts through initUsername, saves the array back and returns it as a string.
     */
    private String getLocalityAccount()
    {
        // Reset first, so a parse failure below leaves an empty dropdown instead of old names.
        list = new ArrayList<String>();
        accounts.clear();
        String localityAccount = HuanXi_GameCenter.getAllAccountInfo(mContext);
        String allInfo = HuanXi_GameCenter.getAllAccountInfo(mContext);
        JSONArray allAccountInfos = new JSONArray();

        try{
            //本地信息和存储的信息都为空。
            if(allInfo.equals("") && localityAccount.equals(""))
            {
                // Returns before the save at the end, so nothing is written when both copies are
                // empty.
                return "";
            }

            if (allInfo.equals("") && !localityAccount.equals(""))//缓存的信息为空,默认所有信息。
            {
                allAccountInfos = new JSONArray(localityAccount);
            }else if(!allInfo.equals("") && localityAccount.equals(""))//存储的信息为空，默认存储缓存的信息。
            {
                allAccountInfos = new JSONArray(allInfo);
            }else //两者信息都存在
            {
                // If allInfo holds codes A and B and localityAccount holds B and C, the result is
                // A, B, C, with C appended.
                if(!allInfo.equals(localityAccount))//信息不一致,取对比新信息。
                {
                    allAccountInfos = new JSONArray(allInfo);
                    JSONArray aAccountInfos = new JSONArray(localityAccount);
                    for(int i=0; i<aAccountInfos.length(); i++)
                    {
                        AccountVo aVo = new AccountVo();
                        aVo.parseJson(aAccountInfos.getJSONObject(i));

                        int j = 0;
                        for(j=0; j<allAccountInfos.length(); j++)
                        {
                            AccountVo bVo = new AccountVo();
                            bVo.parseJson(allAccountInfos.getJSONObject(j));
                            if(bVo.code.equals(aVo.code))
                            {
                                break;
                            }
                        }

                        if(j>=allAccountInfos.length())
                        {
                            // Appended entries are marked not current, so initUsername does not
                            // move them to the front.
                            aVo.state = false;
                            allAccountInfos.put(aVo.getJSONObject());
                        }
                    }
                }else//信息一致，取存储的信息。
                {
                    allAccountInfos = new JSONArray(allInfo);
                }
            }
            for(int i = 0; i<allAccountInfos.length(); i++) {
                AccountVo account = new AccountVo();
                account.parseJson(allAccountInfos.getJSONObject(i));
                accounts.add(account);
            }

            list = initUsername(accounts);
        }catch (Exception e)
        {
            // After a JSON error the array as built so far is still saved and returned; it is
            // empty if the first parse failed.
            Logger.debug("-->>", e.toString());
        }
        // Writes the combined array back, so later reads see the merged list.
        HuanXi_GameCenter.saveAllAccountInfo(mContext,allAccountInfos.toString());
        return allAccountInfos.toString();
    }


    /**
     * 根据帐号获取此帐号的密码
     *
     * @param userName,登陆帐号
     * @return String,用户密码
     */
    private String getPassword(String userName) {
        // Decrypts the password of the first account whose code, loginName or loginPhone equals
        // userName. A decrypt error is logged and the search goes on with later accounts; with no
        // match the result is "".
        String str = "";
        for(int i = 0; i<accounts.size(); i++) {
            try {
                if(accounts.get(i).code.equals(userName) || (accounts.get(i).loginName != null && accounts.get(i).loginName.equals(userName)) || (accounts.get(i).loginPhone != null && accounts.get(i).loginPhone.equals(userName))) {
                    // Built with the same key string used for encryption in startLogin and
                    // quickRegist, so stored passwords decrypt back.
                    DesCipher des = new DesCipher("YOUR_KEY");
                    str = des.decrypt(accounts.get(i).password);
                    return str;
                }
            } catch (Exception e) {
                Logger.debug("-->>", e.toString());
            }
        }
        return str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads saved accounts before the views are built and asks for SDK info early, so
        // startLogin normally finds auth info already set.
        getLocalityAccount();
        getSDKInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the shared reference when it points to this fragment.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isUserEnter = false;
        // Reloads on every resume, so the dropdown and password pick up changes saved elsewhere,
        // such as accounts stored by quickRegist.
        getLocalityAccount();
        et_Account.updateData(list); //更新数据
        et_PassWord.setText(getPassword(et_Account.getText().toString()));
    }

    //获取SDK配置信息
    public void getSDKInfo(){
        // Posts appCode and appId. On resCode "0000" it builds a ChannelGroup and publishes it
        // through setAuthInfo; any other code, or a failure, is ignored and leaves auth info as it
        // was.
        JSONObject info = new JSONObject();
        try {
            //产品编码
            info.put("appCode", HuanXi_GameCenter.getConfig().getAppCode());
            //产品id
            info.put("appId", HuanXi_GameCenter.getConfig().getAppId());
            myWork.request(mActivity, "http://sdk.platform.example/SDK/SDKInfo.ashx", info.toString(), new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    JSONObject json = (JSONObject) data;
                    try {
                        if (json.get("resCode").equals("0000")){
                            ChannelGroup sdkAuthInfo = new ChannelGroup();

                            // realNameAuth and serverDateTime are required, and a missing one
                            // throws JSONException, which skips setAuthInfo. sandBox is optional
                            // and defaults to false.
                            realNameAuth = json.getBoolean("realNameAuth");//是否需要实名认证
                            sdkAuthInfo.setSelected(json.has("sandBox") ? json.getBoolean("sandBox") : false);
                            // On this ChannelGroup, expanded holds the real-name flag and duration
                            // holds the server time.
                            sdkAuthInfo.expanded = realNameAuth;
                            sdkAuthInfo.duration = json.getLong("serverDateTime");//服务器时间

                            JSONArray array = json.getJSONArray("authInfo");
                            // Each authInfo entry becomes a ChannelItem; age is read with
                            // get().toString(), so either a number or a string is accepted.
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject itemJson = (JSONObject) array.get(i);
                                ChannelGroup.ChannelItem item = new ChannelGroup.ChannelItem();
                                item.age = itemJson.get("age").toString();
                                item.monthPayLimit = itemJson.getString("monthPLimit");//月支付金额限额
                                item.oncePayLimit = itemJson.getString("oncePLimit");//单次支付金额限额
                                item.timeLimit = itemJson.getString("timeLimit");
                                item.timeRange = itemJson.getString("timeRange");
                                sdkAuthInfo.items.add(item);
                            }
                            Logger.debug(TAG,"onSuccess: " + sdkAuthInfo.items);
                            // Published only after every item has parsed, so a malformed item
                            // leaves the earlier auth info in place.
                            HuanXi_GameCenter.setAuthInfo(sdkAuthInfo);
                        }
                    } catch (JSONException e) {
                        Logger.debug(TAG,e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Object data) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startLogin(String userName, final String pass, String entcode) {

        // Without auth info this only requests it again and returns; the user has to press the
        // button again to log in.
        if (HuanXi_GameCenter.getAuthInfo() == null){//判断是否获取到数据
            getSDKInfo();
            return;
        }

        JSONObject loginInfo = new JSONObject();
        try {

            DesCipher des = new DesCipher("YOUR_KEY");
            et_PassWord.getText();

            // The password field text is encrypted before it is sent.
            loginInfo.put("password", des.encrypt(et_PassWord.getText()));
            loginInfo.put("imei", DeviceInfo.imei);
            loginInfo.put("mac", DeviceInfo.mac);
            // Strips '&' from the device model, so "A&B" is sent as "AB".
            loginInfo.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
            loginInfo.put("address", DeviceInfo.address);
            loginInfo.put("provinceName", DeviceInfo.provinceName);
            loginInfo.put("cityName",  DeviceInfo.cityName);
            loginInfo.put("regionName", DeviceInfo.regionName);
            //帐号,
            loginInfo.put("loginName", et_Account.getText());
            //产品编码
            loginInfo.put("appCode", HuanXi_GameCenter.getConfig().getAppCode());
            //产品id
            loginInfo.put("appId", HuanXi_GameCenter.getConfig().getAppId());
            if(!TextUtils.isEmpty(entcode))
                loginInfo.put("loginValidateCode", entcode);//entcode 是验证码

            // Sends the request with AccountParser, so the callback gets a NetResponse whose data
            // is an AccountVo.
            myWork.request(mActivity, "https://sdk.platform.example/account/Login.ashx", loginInfo.toString(), new AccountParser(), new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    NetResponse rs = (NetResponse) data;
                    AccountVo account = (AccountVo) rs.data;
                    // Success needs an account with a non-empty code and a non-empty
                    // SessionManager token; otherwise the server message is shown.
                    if ((account != null) && (!TextUtils.isEmpty(account.code)) && (!TextUtils.isEmpty(SessionManager.token))) {
                        // A returned loginKey is kept in memory and in preferences under "lkey".
                        if (!TextUtils.isEmpty(rs.loginKey)) {
                            AppSession.loginKey = rs.loginKey;
                            PreferenceUtil.putString(mContext, "lkey", rs.loginKey);
                        }
                        SessionManager.saveCache();//添加缓存

                        try {
                            DesCipher desDecode = new DesCipher("YOUR_KEY");
                            // Replaces the returned password with its encrypted form, the same
                            // form that getPassword decrypts from stored entries.
                            account.password = desDecode.encrypt(account.password);
                        } catch (Exception e) {
                            Logger.debug(TAG,e.toString());
                            e.printStackTrace();
                        }
                        Logger.info("---登录- json--->>","登录成功");

                        //根据产品判断是否显示实名认证
                        if (realNameAuth){

                            // With real-name auth on, a missing id card opens verification instead
                            // of completing the login. If an id card is present and
                            // isRealNameCheckRequired says yes, an id under 15 characters opens
                            // verification after 1000 ms; in both of these branches loginSuccess
                            // is not called.
                            String accountIdCard = account.idCard;//实名信息
                            //判断服务器是否返回信息
                            if (accountIdCard == null || accountIdCard.length() == 0){
                                ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(new HuanXi_RealNameVerifyFragment(account), true, false);
                                return;
                            }else {
                                if (HuanXi_GameCenter.isRealNameCheckRequired(account)){
                                    if (account.idCard.length()<15){
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //需要实名认证
                                                ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(new HuanXi_RealNameVerifyFragment(account), true, false);
                                            }
                                        }, 1000);
                                    }
                                    return;
                                }
                            }
                        }

                        // Reports the login to HuanXi_GameCenter and closes the activity.
                        HuanXi_GameCenter.loginSuccess(mContext,account);
                        mActivity.finish();
                    } else {
                        ToastUtil.show(mContext, rs.msg);
                    }
                }

                @Override
                public void onFailure(Object data) {
                    // Failures are only logged, and the screen stays as it is.
                    Logger.info("1111", data.toString());
                }
            });
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        }
    }

    //按更新时间排序账号，返回用于显示的账号名列表，当前账号排在最前。
    public ArrayList<String> initUsername(ArrayList<AccountVo> accounts)
    {
        // Sorts the given list in place with a bubble sort, swapping adjacent pairs whenever the
        // first is not after the second by TimeUtils.isAfter, so later updateTime values come
        // first; update times 1, 3, 2 end as 3, 2, 1.
        ArrayList<String> users = new ArrayList<String>();
        //对所有的账号进行排序
        if(accounts.size() > 0)
        {
            for(int i=0; i < accounts.size() - 1; i++)
            {
                for(int j = 0; j < accounts.size() -i -1; j++)
                {
                    AccountVo solist = accounts.get(j);
                    AccountVo nextlist = accounts.get(j+1);
                    if(!TimeUtils.isAfter(solist.updateTime, nextlist.updateTime))
                    {
                        accounts.set(j, nextlist);
                        accounts.set(j+1, solist);
                    }
                }
            }

            //取出显示用的名称
            for(int i=0; i < accounts.size(); i++)
            {
                AccountVo account = accounts.get(i);
                // Display name by login type: 2 uses loginName, 3 uses loginPhone, and any other
                // type uses code.
                switch (account.sdkLoginType){
                    case 2:
                        users.add(account.loginName);
                        break;
                    case 3:
                        users.add(account.loginPhone);
                        break;
                    default:
                        users.add(account.code);
                        break;
                }
                // Moves a current account to index 0 in both lists. Earlier entries shift one
                // place right, so the next index still holds an unvisited entry. When several
                // accounts are current, the last one visited ends up first: states F, T, T for A,
                // B, C give C, B, A.
                if (account.state == true)
                {
                    accounts.add(0, accounts.remove(i));
                    users.add(0, users.remove(i));
                }
            }
        }
        return users;
    }

    /**
     * 一键注册
     */
    private void quickRegist() {
        // Posts a one-key registration with act "1" and device identifiers; appCode and appId come
        // from DeviceInfo here, not from the config as in login. Responses failing the account and
        // token check are ignored, as are request failures.
        JSONObject object = new JSONObject();
        try {
            object.put("act", "1");
            object.put("imei", DeviceInfo.imei);
            object.put("imsin", DeviceInfo.imsi);
            object.put("mac", DeviceInfo.mac);

            object.put("uuid", DeviceInfo.uuid);// 唯一标识
            object.put("sign", DeviceInfo.sign);// 签名码
            object.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
            object.put("address", DeviceInfo.address);
            object.put("provinceName",  DeviceInfo.provinceName);
            object.put("cityName",  DeviceInfo.cityName);
            object.put("regionName", DeviceInfo.regionName);

            //产品编码
            object.put("appCode", DeviceInfo.appCode);
            //产品id
            object.put("appId", DeviceInfo.appId);

            myWork.request(mActivity, "https://sdk.platform.example/account/OneKeyReg.ashx", object.toString(), new AccountParser(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            NetResponse rs = (NetResponse) data;
                            AccountVo account = (AccountVo) rs.data;
                            if ((account != null) && (!TextUtils.isEmpty(account.code)) && (!TextUtils.isEmpty(SessionManager.token))) {
                                if (!TextUtils.isEmpty(rs.loginKey)) {
                                    AppSession.loginKey = rs.loginKey;
                                    PreferenceUtil.putString(mContext, "lkey", rs.loginKey);
                                }
                                SessionManager.saveCache();//添加缓存
                                try {
                                    DesCipher desDecode = new DesCipher("YOUR_KEY");
                                    account.password = desDecode.encrypt(account.password);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //保存数据
                                account.state = true;
                                try {
                                    String allInfo = HuanXi_GameCenter.getAllAccountInfo(mContext);
                                    String allinfos = HuanXi_GameCenter.mergeAccountInfo(allInfo, account.getJSONObject().toString());
                                    // The new account is merged into the stored list before
                                    // serverDateTime is set, so the saved copy does not carry the
                                    // server time.
                                    HuanXi_GameCenter.saveAllAccountInfo(mContext,allinfos);
                                    //赋值服务器日期
                                    if (HuanXi_GameCenter.getAuthInfo() == null){
                                        Logger.debug(TAG,"一键注册--------HuanXi_GameCenter.getmAuthInfo() == null");
                                    }else {
                                        Logger.debug(TAG,"一键注册--------HuanXi_GameCenter.getmAuthInfo() != null---" + HuanXi_GameCenter.getAuthInfo().toString());
                                        // Copies the server time from the auth info, as a string,
                                        // onto the account passed to the success page.
                                        account.serverDateTime = "" + HuanXi_GameCenter.getAuthInfo().duration;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(new HuanXi_RegistSuccessFragment(HuanXi_RegistSuccessFragment.QUICK_REGIST, account), true, false);
                            }
                        }

                        @Override
                        public void onFailure(Object data) {
                        }
                    });
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            e.printStackTrace();
        }
    }
}
