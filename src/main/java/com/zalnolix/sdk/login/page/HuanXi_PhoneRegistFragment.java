/*
 * Runs the phone-number registration screen of the login flow. initView builds the views, and
 * onClick handles every click: it requests an SMS code, submits a phone registration, starts
 * one-key quick registration, or goes back. Both registration paths share one success sequence. It
 * stores the login key and session, encrypts the password, merges the account into the saved list
 * and opens the success page. The Again_timer countdown shares isRunning, isEnd and the static
 * time_count with onClick, which stops a new code request while a countdown is running.
 */
package com.zalnolix.sdk.login.page;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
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
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.NetResponse;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.net.SessionManager;
import com.zalnolix.sdk.parser.AccountParser;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.DeviceInfo;
import com.zalnolix.sdk.utils.DesCipher;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.TimeUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.vo.AccountVo;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 手机注册页面
 *
 */
public class HuanXi_PhoneRegistFragment extends BaseFragment implements View.OnClickListener {

	private EditText mEt_PhoneNum, mEt_CheckCode;
	private TextView mTv_getCheckCode, mTv_QuickRegist;
	private Button mBt_Send;
	private ImageView mIm_GoBack;
	/**
	 * One HttpClient carries all three requests made from this screen.
	 */
	private HttpClient MyNetWork = new HttpClient();

	private View mView;
	/**
	 * Countdown length in seconds, loaded into time_count whenever a new countdown starts from
	 * zero or below.
	 */
	private int Again_count = 120;
	private boolean isRunning = false;
	/**
	 * Static, so the remaining count is shared by every instance of this class and outlives a
	 * single fragment.
	 */
	private static int time_count;
	/**
	 * Set true to stop the countdown loop in doInBackground.
	 */
	private boolean isEnd = false;

	/**
	 * Filled from AppSession.state when a countdown finishes.
	 */
	public String state = "";
	private String TAG = "HuanXi_PhoneRegistFragment";
	private TextView mtitle;
	private RelativeLayout mRe_title;
	private static HuanXi_PhoneRegistFragment instance;
	/**
	 * Returns one shared instance, created on the first call inside two nested class locks; later
	 * calls return the same object.
	 */
	public static HuanXi_PhoneRegistFragment getInstance() {
		synchronized (HuanXi_LoginFragment.class) {
			if (instance == null) {
				synchronized (BaseFragment.class) {
					if (instance == null) {
						instance = new HuanXi_PhoneRegistFragment();
					}
				}
			}
		}
		return instance;

	}
	@Override
	public View initView() {
		// Layout and view ids are looked up by resource name at runtime through ResourceUtils.
		mView = View.inflate(getActivity(), ResourceUtils.getLayoutId(mActivity,
				"huanxi_sdk_phone_regist_page"), null);

		mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_titles"));
		mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_title_name"));
		mtitle.setText("手机号注册");
		mIm_GoBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(
				mActivity, "huanxi_sdk_goback"));
		mIm_GoBack.setVisibility(View.VISIBLE);

		mEt_PhoneNum = (EditText) mView.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_phoneregist_account"));
		mEt_CheckCode = (EditText) mView
				.findViewById(ResourceUtils.getId(mActivity,
						"huanxi_sdk_phoneregist_checkcode"));
		mTv_getCheckCode = (TextView) mView.findViewById(ResourceUtils.getId(
				mActivity, "huanxi_sdk_phone_regidt_getcode"));
		mBt_Send = (Button) mView.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_phoneregist_sendcode"));
		mTv_QuickRegist = (TextView) mView.findViewById(ResourceUtils.getId(
				mActivity, "huanxi_sdk_phoneregist_fast_regist"));

		// All four clickable views use this fragment as listener, and onClick tells them apart by
		// view id.
		mTv_getCheckCode.setOnClickListener(this);
		mBt_Send.setOnClickListener(this);
		mTv_QuickRegist.setOnClickListener(this);
		mIm_GoBack.setOnClickListener(this);

		return mView;
	}

	// 快速注册
	private void quickRegist() {
		// The one-key registration payload is built entirely from DeviceInfo static fields; no
		// user input is sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("act", "1");
			jo.put("imei", DeviceInfo.imei);
			// The IMSI value is sent under the key "imsin".
			jo.put("imsin", DeviceInfo.imsi);
			jo.put("mac", DeviceInfo.mac);
			jo.put("uuid", DeviceInfo.uuid);
			jo.put("sign", DeviceInfo.sign);
			// Ampersands are stripped from the model name, so "A&B" is sent as "AB".
			jo.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
			jo.put("address", DeviceInfo.address);
			jo.put("provinceName", DeviceInfo.provinceName);
			jo.put("cityName", DeviceInfo.cityName);
			jo.put("regionName", DeviceInfo.regionName);
			jo.put("appCode", DeviceInfo.appCode);
			jo.put("appId", DeviceInfo.appId);
			// AccountParser turns the reply into a NetResponse whose data field is read as an
			// AccountVo.
			MyNetWork.request(mActivity, "https://sdk.gamesdk.example/account/OneKeyReg.ashx",
					jo.toString(), new AccountParser(),
					new ResponseCallback() {

						@Override
						public void onFailure(Object data) {

						}

						@Override
						public void onSuccess(Object data) {
							NetResponse nrp = (NetResponse) data;
							AccountVo accountVo = (AccountVo) nrp.data;
							// Registration counts as successful only if the account is non-null,
							// has a non-empty code, and SessionManager.token is non-empty;
							// otherwise the reply is dropped without feedback.
							if (accountVo != null
									&& !TextUtils.isEmpty(accountVo.code)
									&& !TextUtils
											.isEmpty(SessionManager.token)) {
								//保存session的值
								if (!TextUtils.isEmpty(nrp.loginKey )) {
									// The login key is kept in memory and persisted under "lkey",
									// but only when the reply carries one.
									AppSession.loginKey = nrp.loginKey;
									//存入缓存
									PreferenceUtil.putString(mContext, "lkey", AppSession.loginKey);
								}
								SessionManager.saveCache();
								try {
									// The password is encrypted before the account is written to
									// the saved account list.
									accountVo.password = new DesCipher("YOUR_KEY")
											.encrypt(accountVo.password);
								} catch (Exception e) {
									e.printStackTrace();
								}
								accountVo.state = true;
								// 记住帐号
								String str_info = HuanXi_GameCenter.mergeAccountInfo(
										HuanXi_GameCenter.getAllAccountInfo(mContext ),
										accountVo.getJSONObject()
												.toString());
								// The new account is merged into the existing stored list rather
								// than replacing it.
								HuanXi_GameCenter.saveAllAccountInfo(mContext, str_info);
								skip2RegistSuccessPage(accountVo,
										HuanXi_RegistSuccessFragment.QUICK_REGIST);
							}
						}
					});
		} catch (Exception e) {
			// Exceptions from building the payload or starting the request are logged and
			// swallowed.
			Logger.error(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到注册成功页面
	 *
	 * @param vo
	 */
	private void skip2RegistSuccessPage(AccountVo vo, String whichRegist) {
		((HuanXi_LoginBaseActivity) getActivity()).selectCurrentFragment(
				new HuanXi_RegistSuccessFragment(whichRegist, vo), true, false);
	}

	@Override
	public void onClick(View v) {
		try {
			// Each click first hides the soft keyboard, and any failure doing so is ignored.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (v.getId() == mTv_getCheckCode.getId()) {// 获取验证码
			// While a countdown runs, another code request is refused, and the toast shows the
			// seconds left from time_count.
			if (isRunning) {
				ToastUtil
						.show(mActivity, "请" + time_count + "秒后再次获取");
				return;
			}
			Pattern pattern = Pattern.compile("[0-9]+");
			// The number must be all digits and also pass isMobileNumber; if either check fails,
			// no request is sent.
			if (!pattern.matcher(mEt_PhoneNum.getText().toString()).matches()
					|| !HuanXi_GameCenter.isMobileNumber(mEt_PhoneNum.getText()
							.toString())) {
				ToastUtil.show(mContext, "手机号格式错误");
				return;
			}

			JSONObject jo = new JSONObject();
			try {
				jo.put("phoneNum", mEt_PhoneNum.getText().toString());
				MyNetWork.request(mActivity,
						"https://sdk.gamesdk.example/account/GetSecurityCode.ashx", jo.toString(), new ResponseCallback() {
							
							@Override
							public void onFailure(Object data) {
								
							}
							
							@Override
							public void onSuccess(Object data) {
								// On success the screen starts the countdown, disables the code
								// link until onPostExecute enables it again, and caches the number
								// with the current time.
								ToastUtil.show(
										getActivity(),
										"已向"
												+ mEt_PhoneNum
														.getText()
														.toString()
												+ "发送验证码,请注意查收");
								// 验证码发送成功
								new Again_timer()
										.execute(0);
								mTv_getCheckCode
										.setClickable(false);
								// 缓存电话号码和时间戳
								PreferenceUtil.putString(mContext,
										"Verification_PhoneNum",
										mEt_PhoneNum
												.getText()
												.toString());
								PreferenceUtil.putLong(mContext,
										"Verification_Time",
										TimeUtils.now());
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == mBt_Send.getId()) {// 注册按钮
			// Only an empty code is rejected here, and the phone number is not checked again on
			// this path.
			if (mEt_CheckCode.length() == 0) {
				ToastUtil.show(mContext, "验证码不能为空");
				return;
			}
			JSONObject jo = new JSONObject();
			try {
				// Same device fields as quick registration, plus the phone number, the entered
				// code, type "2", and IMSI under both "imsi" and "imsin".
				jo.put("act", "1");
				jo.put("imei", DeviceInfo.imei);
				jo.put("imsi", DeviceInfo.imsi);
				jo.put("imsin", DeviceInfo.imsi);
				jo.put("mac", DeviceInfo.mac);
				jo.put("uuid", DeviceInfo.uuid);
				jo.put("sign", DeviceInfo.sign);
				jo.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
				jo.put("address", DeviceInfo.address);
				jo.put("provinceName", DeviceInfo.provinceName);
				jo.put("cityName", DeviceInfo.cityName);
				jo.put("regionName", DeviceInfo.regionName);
				jo.put("phoneNum", mEt_PhoneNum.getText()
						.toString());
				jo.put("validateCode", mEt_CheckCode
						.getText().toString());
				jo.put("type", "2");
				jo.put("appCode", DeviceInfo.appCode);
				jo.put("appId", DeviceInfo.appId);
				MyNetWork.request(mActivity, "https://sdk.gamesdk.example/account/PhoneRegister.ashx",
						jo.toString(), new AccountParser(),
						new ResponseCallback() {
							@Override
							public void onSuccess(Object data) {
								// Same success sequence as quick registration, except the success
								// page is opened with PHONE_REGIST.
								NetResponse nrp = (NetResponse) data;
								AccountVo accountVo = (AccountVo) nrp.data;
								if (accountVo != null
										&& !TextUtils
												.isEmpty(accountVo.code)
										&& !TextUtils
												.isEmpty(SessionManager.token)) {
									//保存session的值
									if (!TextUtils.isEmpty(nrp.loginKey )) {
										AppSession.loginKey = nrp.loginKey;
										//存入缓存
										PreferenceUtil.putString(mContext, "lkey", AppSession.loginKey);
									}
									SessionManager.saveCache();
									try {
										accountVo.password = new DesCipher(
												"YOUR_KEY")
												.encrypt(accountVo.password);
									} catch (Exception e) {
										e.printStackTrace();
									}
									accountVo.state = true;
									// 记住帐号
									String str_info = HuanXi_GameCenter
											.mergeAccountInfo(
													HuanXi_GameCenter
															.getAllAccountInfo(mContext ),
													accountVo
															.getJSONObject()
															.toString());
									HuanXi_GameCenter.saveAllAccountInfo(
											mContext, str_info);
									skip2RegistSuccessPage(
											accountVo,
											HuanXi_RegistSuccessFragment.PHONE_REGIST);
								}
							}

							@Override
							public void onFailure(Object data) {
								
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v.getId() == mTv_QuickRegist.getId()) {// 快速注册按钮
			quickRegist();
		} else if (v.getId() == mIm_GoBack.getId()) {
			((HuanXi_LoginBaseActivity) getActivity())
					.selectCurrentFragment(
							HuanXi_LoginFragment.getInstance(),
							true, true);
		} 
	}

	/**
	 * Countdown shown on the code link: it updates the label once a second and re-enables the link
	 * when it ends.
	 */
	public class Again_timer extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A leftover positive count carries on; after a full run time_count is -1, so the next
			// run restarts at 120.
			if (time_count <= 0) {
				time_count = Again_count;
			}
			isRunning = true;
			isEnd = false;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Starting at 120, the loop publishes 120, 119, … 0, which is 121 ticks, then exits
			// once time_count drops to -1.
			while (!isEnd && time_count >= 0) {
				// Post-decrement publishes the current value, then lowers the shared counter.
				publishProgress(time_count--);
				try {
					// Runs one tick per second; an interrupt ends the countdown early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Restores the label and clickability, and clears isRunning so onClick accepts a new
			// request.
			mTv_getCheckCode.setText("重新获取");
			mTv_getCheckCode.setClickable(true);
			state = AppSession.state;
			isEnd = true;
			isRunning = false;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Shows the remaining seconds, such as "87s".
			mTv_getCheckCode.setText(values[0] + "s");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Also passes the hidden flag to the host activity through setIsFinish.
		super.onHiddenChanged(hidden);
		((HuanXi_LoginBaseActivity ) getActivity()).setIsFinish(hidden);
	}

}
