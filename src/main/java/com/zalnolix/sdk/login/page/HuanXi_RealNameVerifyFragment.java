/*
 * Runs the real-name verification screen. The user enters a name and an ID number, ValidationUtils
 * checks both, and RealNameRequest sends them. On a "0000" reply, the age, sex, ID and name are
 * written into the static mAccountVo, merged into the saved account list, and the flow then
 * returns to the Mine page or finishes login after a second. The back button and the dialog's
 * cancel choice pick between returning, finishing login, or logging out. They decide using ID
 * validity, the config's realNameRequired flag, isMineInto and experienceTime. mAccountVo is
 * static and shared, and getInstance rebuilds the fragment when the current user object changes.
 */
package com.zalnolix.sdk.login.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.mine.MineBasePager;
import com.zalnolix.sdk.mine.MineFragment;
import com.zalnolix.sdk.net.HttpResponse;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.NetworkManager;
import com.zalnolix.sdk.net.RequestListener;
import com.zalnolix.sdk.utils.MyDialog;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.ToastUtil;
import com.zalnolix.sdk.utils.ValidationUtils;
import com.zalnolix.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证页
 *
 */

@SuppressLint("ValidFragment")
public class HuanXi_RealNameVerifyFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView mIm_GoBack;
	private View mView;
	private TextView mOnlieTimeTV;
	private EditText nameET;
	/**
	 * Static, shared by every instance; the constructors set it, and getInstance compares it with
	 * the current user by reference.
	 */
	protected static  AccountVo mAccountVo; 
	private EditText idcardET;
	private Button verifyBtn;
	private TextView mtitle;
	private RelativeLayout mRe_title;
	private static HuanXi_RealNameVerifyFragment instance;
	
	
	private String TAG = HuanXi_RealNameVerifyFragment.class
			.getSimpleName();
	/**
	 * True when built with the Activity constructor or restored from arguments in onCreate; it
	 * picks the Mine-page exits.
	 */
	private boolean isMineInto = false;
	/**
	 * One request helper per fragment; its requesting flag blocks overlapping submissions.
	 */
	private RealNameRequest realNameRequest = new RealNameRequest();
	
	/**
	 * Creates a new instance when there is none or when mAccountVo is not the same object as
	 * HuanXi_GameCenter.getUser().
	 */
	public static HuanXi_RealNameVerifyFragment getInstance(Activity mActivity) {
		synchronized (HuanXi_RealNameVerifyFragment.class) {
			if (instance == null || mAccountVo != HuanXi_GameCenter.getUser()) {
				synchronized (BaseFragment.class) {
					if (instance == null || mAccountVo != HuanXi_GameCenter.getUser()) {
						instance = new HuanXi_RealNameVerifyFragment(mActivity);
					}
				}
			}
		}
		return instance;
		
	}
	/**
	 * Marks entry from the Mine page and also stores it in the arguments so onCreate can restore
	 * it when the system recreates the fragment.
	 */
	public HuanXi_RealNameVerifyFragment(Activity mActivity) {
		super();
		isMineInto = true;
		mAccountVo = HuanXi_GameCenter.getUser();
		Bundle args = new Bundle();
		args.putBoolean("isMineInto", true);
		setArguments(args);
	}

	// 系统重建页面时使用，是否从我的页面进入从参数中恢复
	public HuanXi_RealNameVerifyFragment() {
		super();
	}
	

	/**
	 * Sets the shared account without setting any arguments.
	 */
	public HuanXi_RealNameVerifyFragment(AccountVo accountVo){
		super();
		mAccountVo = accountVo;
	}
	@Override
	public View initView() {
		mView = View.inflate(getContext(),
				ResourceUtils.getLayoutId(getContext(), "huanxi_sdk_realname_verify_page"),
				null);
		mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_titles"));
		mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
		mtitle.setText("实名认证");
		mIm_GoBack = (ImageView) mRe_title.findViewById(ResourceUtils.getId(mActivity,
				"huanxi_sdk_goback"));
		mIm_GoBack.setVisibility(View.VISIBLE);
		mIm_GoBack.setOnClickListener(this);
		
		mOnlieTimeTV = (TextView) mView.findViewById(ResourceUtils.getId(mActivity,
				"realname_verify_onlietime"));
		// With experienceTime 30 the label reads "（体验时长：30分钟）".
		String experienceTimeText = "（体验时长：" + mAccountVo.experienceTime
				+ "分钟）";
		mOnlieTimeTV.setText(experienceTimeText);
		nameET = (EditText) mView.findViewById(ResourceUtils.getId(mActivity,"huanxi_sdk_verify_name_et"));
		idcardET = (EditText) mView.findViewById(ResourceUtils.getId(mActivity,"huanxi_sdk_verify_idcard_et"));
		verifyBtn = (Button) mView.findViewById(ResourceUtils.getId(mActivity,"huanxi_sdk_verify_verify_button"));
		verifyBtn.setOnClickListener(this);
		// Locks the fields if the account already holds an ID number.
		setView();
		return mView;
	}

	
	@Override
	public void onClick(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
		}
		// Back leads to the Mine page when the stored ID is valid or real-name checks are not
		// required; otherwise the warning dialog is shown.
		if (v.getId() == mIm_GoBack.getId()) {
			// 返回键
			if(ValidationUtils.isValidIdCard(mAccountVo.idCard) || !HuanXi_GameCenter.getConfig()
					.realNameRequired)
			{
				// 跳转至我的页面
				((MineBasePager) getParentFragment()).showPage(
						MineFragment.getInstance(), true, true);
				// Refreshes the Mine page after switching to it.
				MineFragment.getInstance().setView();
			}else{
			showNoNameVerifyDialog();
			}
		} else if (v.getId() == verifyBtn.getId()) {
			realNameVerifyBtnOnClick();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the entry flag from the arguments.
		isMineInto = getBundle().getBoolean("isMineInto");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 点击实名认证按钮
	public void realNameVerifyBtnOnClick() {
		String idCard = idcardET.getText().toString();
		String realName = nameET.getText().toString();
		// The name must pass isValidName and be longer than one character, so a single character
		// such as "李" is rejected; the ID must pass isValidIdCard before anything is sent.
		if ((!ValidationUtils.isValidName(realName))
				| realName.length() <= 1) {
			ToastUtil.show(mContext, "请输入正确的姓名");
		} else if (!ValidationUtils.isValidIdCard(idCard)) {
			ToastUtil.show(mContext, "请输入正确的身份证号");
		} else {
			// 发送 realName idCard到服务器
			JSONObject obj = new JSONObject();
			try {
				obj.put("idCard", idCard);
				obj.put("realName", realName);
				realNameRequest.send(mContext, obj.toString());
			} catch (JSONException e) {
				Logger.error(TAG, e.toString());
				e.printStackTrace();
			}

		}

	}

	private class RealNameRequest  implements RequestListener {
		private Context context;
		public boolean requesting = false;

		public void send(Context context,
				final String params) {
			// While a request is in flight, further sends are only logged and dropped.
			if (!requesting) {
				requesting = true;
				this.context = context;
				NetworkManager.getInstance().request(context,
						"https://sdk.gamesdk.example/Account/RealNameVerify.ashx", params,
						this, null);

			} else {
				Logger.error("-->>",
						"有另pa一个网络工作已在进行");
			}

		}

		@Override
		public void urlRequestStart(Object obj) {
		}

		@Override
		public void urlRequestEnd(HttpResponse mHttpResponse) {
			// The flag is cleared first, so a retry is possible whatever the reply contains.
			requesting = false;
			// A null or empty reply is ignored with no message.
			if ((mHttpResponse != null) && !mHttpResponse.result.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(mHttpResponse.result);
					// "0000" means success and "1111" shows the server message; other codes are
					// ignored.
					if (jsonObject.get("resCode").equals("0000")) {

						// Age, ID and sex are taken from the ID field as it reads when the reply
						// arrives; age is measured against the config's currentDate.
						mAccountVo.age = ""
								+ ValidationUtils.getAge(idcardET.getText()
										.toString(),
										HuanXi_GameCenter.getConfig()
												.currentDate);
						mAccountVo.idCard = idcardET
								.getText().toString();
						String sex_String = ValidationUtils.getSex(idcardET
								.getText().toString());
						mAccountVo.sex = Integer.parseInt(sex_String);
						mAccountVo.realName = nameET
								.getText().toString();
						// The updated account is merged back into the stored account list.
						String str_info = HuanXi_GameCenter.mergeAccountInfo(HuanXi_GameCenter.getAllAccountInfo(context ), mAccountVo.getJSONObject().toString());
						HuanXi_GameCenter.saveAllAccountInfo(context, str_info);
						// 提示用户实名认证成功
						ToastUtil.show(
								context,
								jsonObject.getString("msg"));
						// 如果是我的游戏进入
						if (isMineInto) {
							setView();
							((MineBasePager) getParentFragment()).showPage(
									MineFragment.getInstance(), true, true);
							MineFragment.getInstance().setView();
						} else {
							// Waits 1000 ms so the success toast stays visible, then completes
							// login and closes the activity.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									HuanXi_GameCenter.loginSuccess(context,
											mAccountVo);
									mActivity.finish();
								}
							}, 1000);
						}

					} else if (jsonObject.get("resCode")
							.equals("1111")) {
						ToastUtil.show(context,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void urlRequestException(Object obj) {
			requesting = false;
		}

	}

	public void setView() {
		// Only an account with a non-empty ID is locked: the name stops taking focus, the ID field
		// is disabled, and the button container is hidden.
		if (!TextUtils.isEmpty(mAccountVo.idCard)) {
			nameET.setText(mAccountVo.realName);
			nameET.setEnabled(true);
			nameET.setFocusableInTouchMode(false);
			nameET.setFocusable(false);
			idcardET.setText(mAccountVo.idCard);
			idcardET.setEnabled(false);
			idcardET.setFocusable(false);
			idcardET.setFocusableInTouchMode(false);
			LinearLayout btnBg = (LinearLayout) mView.findViewById(ResourceUtils.getId(getContext(),
					"realname_verify_btnlv"));
			btnBg.setVisibility(View.GONE);
		}
	}
// 没有进行实名认证的提示框
		public void showNoNameVerifyDialog() {
			// Confirming does nothing, so the user stays on this page. Cancelling goes to the Mine
			// page when isMineInto; otherwise it decides between finishing login and logging out.
			MyDialog.getInstance(mActivity).showDialog(mActivity,
					"实名认证", ResourceUtils.getString(mContext , "huanxi_sdk_string_verfity_noverfiy_notice"), "继续认证", "暂不认证",
					new MyDialog.DialogCallback() {
						
						@Override
						public void onConfirm() {
						}

						@Override
						public void cancel() {
							// 取消
							Integer onlieTime = mAccountVo.experienceTime;
							if(isMineInto){
								// 跳转至我的页面
								((MineBasePager) getParentFragment()).showPage(
										MineFragment.getInstance(), true, true);
								MineFragment.getInstance().setView();
								return;
							}
							// Login still completes when the stored ID is shorter than 15
							// characters and experienceTime is under 60. For example, an empty ID
							// with 45 minutes goes in, while 60 minutes logs out and returns to
							// the login page.
							if (mAccountVo.idCard.length() < 15
									&& onlieTime.intValue() < 60) {
								HuanXi_GameCenter.loginSuccess(mContext,
										mAccountVo);
											mActivity.finish();
							} else {
								// 体验时长已用完，退回登录界面
								if (HuanXi_GameCenter.isLogin()) {
									HuanXi_GameCenter.logout(mContext);
								}
								ToastUtil.show(
										(HuanXi_LoginBaseActivity) getActivity(),
										"体验时长使用完，请实名认证");
								((HuanXi_LoginBaseActivity) getActivity())
										.selectCurrentFragment(
												HuanXi_LoginFragment
														.getInstance(), true,
												true);
							}
						}
					});
		}
}
