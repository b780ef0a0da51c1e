/*
 * Shows a payment web page for one order and reports a single result to the game. onCreate reads
 * appId, orderId and payUrl from the intent extras, builds a header and a WebView, and loads
 * payUrl with the order fields as a query string. Links with the Alipay or WeChat app schemes open
 * external apps; onResume, a home-key receiver and a count-down timer then decide whether to load
 * a result-query page. Outcomes from the close button, the back key and the "ColinJava" JavaScript
 * bridge all become a what=888 message to the static mHandler, which calls the pay callback and
 * finishes the static activity.
 */
package com.zalnolix.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.CodecUtils;
import com.zalnolix.sdk.utils.CommonUtils;
import com.zalnolix.sdk.utils.HuanXi_LoadingDialog;
import com.zalnolix.sdk.utils.MyDialog;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.utils.UrlUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HuanXi_PayActivity extends Activity {

	/**
	 * Set in each onCreate and read by the static mHandler to finish the page and unregister its
	 * receiver, so a newer instance replaces the older one here.
	 */
	public static HuanXi_PayActivity activity;
	static Context context;

	/**
	 * Ids given through setId to the body, header and web layouts.
	 */
	private final int bodyLay = 20000;
	private final int headerlay = 20010;
	private final int webviewlay = 20020;
	private int resumeTime = 0;
	private String postPage = "";
	/**
	 * Its bytes are hashed with MD5 to form the AES key in returnDeSign.
	 */
	private static String ColinPayPrivateKey = "";
	private static String appId = "";
	private static String orderId = "";
	/**
	 * isPaying becomes true once any page finishes loading; from then on back() asks before
	 * cancelling and onResume may re-show the page or query the result.
	 */
	private boolean ispay = false;
	private boolean isPaying = false;
	private boolean webIsShow = true;
	/**
	 * Set by HomeWatcherReceiver and cleared at the end of every onResume, so a return from the
	 * home screen skips the result query.
	 */
	private boolean isHomeBack = false;
	private Map<String, Object> OrderData = new HashMap<String, Object>();
	private HuanXi_LoadingDialog progressBar = null;
	private HuanXi_LoadingDialog qurrayProgressBar = null;
	/**
	 * True between onResume and onPause; results, the re-shown WebView and the result query are
	 * only acted on while it is true.
	 */
	private boolean ActivityIsWake = false;
	private WebView mWebView = null;
	/**
	 * notifyUrl keeps the last notify-page link seen and payType is "alipay" or "weixin" once an
	 * external app was launched; onResume and the timer branch on both.
	 */
	private String mUrl = "";
	private String notifyUrl = "";
	private String payType = "";

	/**
	 * 初始化界面
	 */

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = this;
		context = getApplicationContext();
		// The loading dialog stays up until the first onPageFinished dismisses it.
		progressBar = new HuanXi_LoadingDialog(activity, "");
		this.progressBar.show();
		registerHomeKeyReceiver(activity);
		try {
			Intent data = getIntent();
			// Missing extras make getExtras() return null, which throws and lands in the catch
			// below.
			appId = data.getExtras().getString("appId");
			orderId = data.getExtras().getString("orderId");
			postPage = data.getExtras().getString("payUrl");
			OrderData.put("appid", appId);
			OrderData.put("orderid", orderId);
			PayListLoad(OrderData);
			ResetSize();
			HuanXi_GameCenter.logEvent(this, "paypage is show", false);
		} catch (Exception ex) {
			CommonUtils.showToast(context, "初始化界面失败！" + ex.getMessage(), true);

			// Queues a cancel result for the callback before the page closes.
			cacelPay();
			finish();
		}
	}

	/**
	 * 绘制支付列表
	 * 
	 * @param parms
	 *            网页提交数据
	 */
	private void PayListLoad(Map<String, Object> parms) {
		RelativeLayout rlBody = new RelativeLayout(activity);
		RelativeLayout.LayoutParams lpbody = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		final int edge = CommonUtils.dpToPx(context, 6);
		// 6dp margins on every side of the white body.
		lpbody.setMargins(edge, edge, edge, edge);
		rlBody.setLayoutParams(lpbody);
		rlBody.setGravity(Gravity.TOP);
		rlBody.setBackgroundColor(Color.parseColor("#ffffff"));
		rlBody.setPadding(0, 0, 0, 0);
		rlBody.setId(bodyLay);

		// 放入Header
		rlBody.addView(AddHeader("在线支付", false));

		// 放入页面
		rlBody.addView(AddWebView(webviewlay, postPage, parms));

		this.addContentView(rlBody, lpbody);
	}

	/**
	 * 绘制Header
	 * 
	 * @param str
	 *            标题
	 * @param isLeft
	 *            关闭按钮是否在左侧
	 */
	private View AddHeader(String str, boolean isLeft) {
		RelativeLayout LayHeader = new RelativeLayout(activity);
		int height = CommonUtils.dpToPx(context, 44);
		RelativeLayout.LayoutParams LayHeaderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		LayHeaderParams.topMargin = 0;
		LayHeader.setLayoutParams(LayHeaderParams);
		LayHeader.setGravity(Gravity.CENTER_VERTICAL);
		LayHeader.setBackgroundResource(ResourceUtils.getResId(activity,"huanxi_sdk_btn_1"));
		LayHeader.setPadding(0, 0, 0, 0);
		LayHeader.setId(headerlay);

		// 绘制关闭按钮
		TextView ImgCancel = new TextView(activity);
		// The close button is as wide as the 44dp header is tall.
		RelativeLayout.LayoutParams ImgCancelParams = new RelativeLayout.LayoutParams(height, LayoutParams.WRAP_CONTENT);
		// Chooses the side and glyph of the close button; the only call here passes false, giving
		// an "X" on the right.
		if (isLeft) {
			ImgCancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			ImgCancel.setText("＜");
		} else {
			ImgCancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			ImgCancel.setText("X");
		}

		ImgCancelParams.alignWithParent = true;
		ImgCancel.setLayoutParams(ImgCancelParams);
		ImgCancel.setTextSize(16);
		ImgCancel.getPaint().setFakeBoldText(true);
		ImgCancel.setTextColor(Color.parseColor("#FFFFFF"));
		ImgCancel.setGravity(Gravity.CENTER);
		ImgCancel.setIncludeFontPadding(false);
		// 关闭功能
		OnClickListener PayCancel = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same path as the back key: confirm when paying, otherwise cancel at once.
				back();
			}
		};
		ImgCancel.setOnClickListener(PayCancel);
		LayHeader.addView(ImgCancel);

		TextView title = new TextView(activity);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		title.setLayoutParams(titleParams);
		title.setText(str);
		title.setTextAppearance(context, android.R.style.TextAppearance_Large);
		title.setTextSize(16);
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(Color.parseColor("#FFFFFF"));
		title.setEllipsize(TruncateAt.END);
		title.setSingleLine(true);
		LayHeader.addView(title);
		return LayHeader;
	}

	/**
	 * 放入支付webView
	 * 
	 * @param id
	 * @param url
	 * @param parms
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private View AddWebView(int id, String url, Map<String, Object> parms) {
		RelativeLayout LayWeb = new RelativeLayout(activity);
		RelativeLayout.LayoutParams LayWebParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Starts 44dp down so the page sits under the header of the same height.
		LayWebParams.topMargin = CommonUtils.dpToPx(context, 44);
		LayWeb.setLayoutParams(LayWebParams);
		LayWeb.setGravity(Gravity.TOP);
		LayWeb.setBackgroundColor(Color.parseColor("#f0f0f0"));
		LayWeb.setPadding(0, 0, 0, 0);
		LayWeb.setId(id);
		// 放入WebView
		mWebView = new WebView(activity);
		RelativeLayout.LayoutParams mWebViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mWebViewParams.topMargin = 0;
		// Fixed 436dp height replaces the MATCH_PARENT height set above.
		mWebViewParams.height = CommonUtils.dpToPx(context, 436);
		mWebViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		mWebView.requestFocus();
		mWebView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps through the page history; with no history it returns false and does
				// not consume the key.
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		// Lets the user dismiss the loading dialog.
		this.progressBar.setCancelable(true);
		// 事件处理
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Any finished page marks the payment as in progress.
				isPaying = true;
				progressBar.dismiss();
				boolean fitstalipay = "alipay".equals(payType);
				// When an Alipay payment reaches the notify page while the activity is in front,
				// this re-shows the WebView that onPause hid.
				if (fitstalipay && url.startsWith("http://p.notify.example:9001/pay/notify") && ActivityIsWake) {
					// 支付宝重新显示
					mWebView.setVisibility(View.VISIBLE);
					webIsShow = true;
				}
				// Closes the "querying result" dialog opened by the count-down timer once its page
				// loads.
				if (qurrayProgressBar != null) {
					qurrayProgressBar.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors only show an alert; the page stays open.
				CommonUtils.showAlertDialog(activity, "提示", description, "确定");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Recording the notify link tells onResume and the timer that the payment reached
				// its result page.
				if(url.startsWith("http://p.notify.example:9001/pay/notify")){
					notifyUrl = url;
				}else if (url.startsWith("https://wx.tenpay.com")) {
					mUrl = url;
				}
				// 如果是支付宝或微信
				if (url.startsWith("alipays://platformapi/startApp") || url.startsWith("weixin://wap/pay?")) {
					try {
						if (url.startsWith("alipays://platformapi/startApp")) {
							payType = "alipay";
						} else {
							payType = "weixin";
						}
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(in);
					} catch (Exception ex) {
					}
					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					if (url.startsWith("https://mclient.alipay.com")) {
						return false;
					} else if (url.startsWith("https://wx.tenpay.com")) {
						if (isKitKat()) {
							return false;
						} else {
							extraHeaders.put("Referer", "http://web.portal.example/");
							view.loadUrl(url, extraHeaders);
						}
						return true;
					} else {
						extraHeaders.put("Referer", "http://web.portal.example/");
						view.loadUrl(url, extraHeaders);
						return true;
					}
				} else {
					// Links of any other scheme are dropped.
					return true;
				}
			}
		});
		// 设置支持js
		WebSettings settings = mWebView.getSettings();
		// JavaScript is needed for the ColinJava bridge and for the redirect script below.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");

		// 放置ColinJavaScript
		mWebView.addJavascriptInterface(getColinJavaScript(), "ColinJava");

		Map<String, Object> parm = parms;
		StringBuilder postData = new StringBuilder();
		// Builds key=value pairs with URL-encoded values, e.g. {appid=A1, orderid=O9} gives
		// "appid=A1&orderid=O9" in HashMap order; deleteCharAt drops the trailing "&", and an
		// empty map leaves webUrl ending in "?".
		if (parm != null && !parm.isEmpty()) {
			for (Map.Entry<String, Object> entry : parm.entrySet()) {
				postData.append(entry.getKey()).append("=");
				postData.append(UrlUtils.encode(entry.getValue() + "")).append("&");
			}
			postData.deleteCharAt(postData.length() - 1);
		}

		String webUrl = url + "?" + postData.toString();
		// On 4.4.3/4.4.4 it loads a one-line script page under the portal base URL that redirects
		// to webUrl, instead of loading webUrl directly.
		if (isKitKat()) {
			mWebView.loadDataWithBaseURL("http://web.portal.example/",
					"<script>window.location.href=\"" + webUrl + "\";</script>", "text/html", "utf-8", null);
		} else {
			mWebView.loadUrl(webUrl);
		}

		LayWeb.addView(mWebView, mWebViewParams);
		return LayWeb;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityIsWake = false;
		// For Alipay the page is hidden while the activity is in the background.
		if ("alipay".equals(payType)) {
			mWebView.setVisibility(View.GONE);
			webIsShow = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideBall();
		ActivityIsWake = true;

		// Only after a page has loaded: re-show the page after 1.2 s if still in front.
		if (mWebView != null && this.isPaying) {
			resumeTime++;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				public void run() {
					if (ActivityIsWake) {
						mWebView.setVisibility(View.VISIBLE);
					}
				}
			}, 1200);

			// With a notify link seen, WeChat reloads the current page and Alipay waits; with none
			// and no home-key return, after 1.5 s the page is hidden and the timer starts the
			// result query.
			if (!"".equals(notifyUrl)) {
				if ("weixin".equals(payType)) {//如果是微信支付，再次加载notify
					mWebView.reload();
				}
			} else {
				if (!isHomeBack) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						public void run() {
							mWebView.setVisibility(View.GONE);
							if (ActivityIsWake) {
								countDownTimer.start();
							}

						}
					}, 1500);
				}
			}

		}
		isHomeBack = false;
	}

	/**
	 * Runs 2 s with 1 s ticks; a tick that finds a notify link cancels it, which skips onFinish
	 * and the query.
	 */
	final CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			if (!"".equals(notifyUrl)) {
				cancel();
			}
		}

		@Override
		public void onFinish() {
			if (ActivityIsWake) {
				// Shows a query dialog, loads the result page for orderId and shows the WebView
				// again; onPageFinished closes the dialog.
				mWebView.postDelayed(new Runnable() {

					@Override
					public void run() {
						qurrayProgressBar = new HuanXi_LoadingDialog(activity, "正在查询支付结果,请稍后");
						qurrayProgressBar.show();
						mWebView.loadUrl("http://web.portal.example/Pay/PayResult.aspx?orderId=" + orderId);
						mWebView.setVisibility(View.VISIBLE);
					}
				}, 0);
			}
		}
	};

	public void hideBall() {
		HuanXi_GameCenter.logEvent(activity, "paypage onresume", false);
	}

	/**
	 * 重设大小
	 */
	private void ResetSize() {
		CommonUtils.dpToPx(context, 20);
		int height;
		int width;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = (dm.widthPixels);
			height = (dm.heightPixels);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = (dm.widthPixels);
			height = (dm.heightPixels);
		}
		// Sizes the window to the full display in pixels; both orientation branches read the same
		// metrics, and onConfigurationChanged calls this again after rotation.
		getWindow().setLayout(width, height);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 横竖屏切换
		super.onConfigurationChanged(newConfig);
		ResetSize();
	}

	private static HuanXi_PayActivity instance;

	public static HuanXi_PayActivity getInstance() {
		if (instance == null) {
			instance = new HuanXi_PayActivity();
		}
		return instance;
	}

	/**
	 * 不允许点击外面关闭和用户主动取消
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside the window bounds is consumed, so tapping outside does not close
		// the page.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public boolean getstatues() {
		return ActivityIsWake;
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		View decorView = context.getWindow().getDecorView();
		// Outside means more than the touch slop past any edge, e.g. with decor width 1080 and
		// slop s, x > 1080 + s.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// Back is always consumed here; only ACTION_DOWN calls back(), so one press acts once.
		case KeyEvent.KEYCODE_BACK: // 拦截返回键
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				back();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void back() {
		// Once a page has loaded, ask before cancelling; before that, cancel at once.
		if (this.isPaying) {
			MyDialog.getInstance(activity).showDialog(activity, "取消支付?", null, "确认", "取消", new MyDialog.DialogCallback() {
				@Override
				public void onConfirm() {
					cacelPay();
				}

				@Override
				public void cancel() {
				}
			});
		} else {
			cacelPay();
		}
	}

	private void cacelPay() {
		// 取消支付
		HuanXi_PayBean payBean = new HuanXi_PayBean();
		// "-1" is parsed to status -1 by mHandler.
		payBean.setRespCode("-1");
		payBean.setRespDesc("取消支付");
		Message msg = new Message();
		msg.what = 888;
		msg.obj = payBean;
		mHandler.sendMessage(msg);
	}

	@Override
	public void finish() {
		super.finish();
		HuanXi_GameCenter.logEvent(activity, "close paypage", true);
	}

	/**
	 * The single result path: respCode is parsed to an int status, the callback gets it with the
	 * bean, then the page finishes and the receiver is unregistered.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 888) {
					HuanXi_PayBean payBean = (HuanXi_PayBean) msg.obj;
					int status = Integer.parseInt(payBean.getRespCode());
					if (payBean != null) {
						HuanXi_GameCenter.getInstance().getPayCallback().onPayResult(status, payBean);
					}
					// 关闭webView
					activity.finish();
					activity.unregisterHomeKeyReceiver(activity);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				activity.cacelPay();
				activity.finish();
				activity.unregisterHomeKeyReceiver(activity);
			}
		}
	};

	/**
	 * 注册home键监听
	 */
	HomeWatcherReceiver mHomeKeyReceiver = null;

	private void registerHomeKeyReceiver(Context context) {
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home key closes system dialogs;
		// mHandler unregisters the receiver when the result is sent.
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * 反注册home键监听
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	public class HomeWatcherReceiver extends BroadcastReceiver {

		private static final String LOG_TAG = " TAG HomeReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any close-system-dialogs broadcast sets the flag; onResume reads and clears it.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// short Home key
				isHomeBack = true;
			}
		}
	};

	private boolean isKitKat() {
		// True only when the release string is exactly "4.4.3" or "4.4.4".
		if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * js接口
	 */
	private Object getColinJavaScript() {
		return new Object() {

			@JavascriptInterface
			public void Close() {
				// Closes the page without sending any result to the callback.
				finish();
			}

			// 提交支付方式
			@JavascriptInterface
			public void Pay(int payStatus) {
			}

			// 支付结果
			@JavascriptInterface
			public void result(String sendRet) {
				// Results are ignored while the activity is in the background; "1" means success
				// (code 0) and any other value means failure (code -1), both sent through mHandler
				// on its looper rather than on the bridge thread.
				if (ActivityIsWake) {
					HuanXi_PayBean payBean = new HuanXi_PayBean();
					if ("1".equals(sendRet)) {
						payBean.setRespDesc("支付成功");
						payBean.setRespCode("0");
						Message msg = new Message();
						msg.what = 888;
						msg.obj = payBean;
						mHandler.sendMessage(msg);
					} else {
						payBean.setRespDesc("支付失败");
						payBean.setRespCode("-1");
						Message msg = new Message();
						msg.what = 888;
						msg.obj = payBean;
						mHandler.sendMessage(msg);
					}
				}
			}
		};
	}

	/**
	 * Turns sign into bytes and decrypts them with AES/ECB/PKCS5, using the 16-byte MD5 of the key
	 * bytes as the AES-128 key, then reads UTF-8; an empty sign or any failure returns "".
	 */
	static String returnDeSign(String sign) {
		try {
			if (CommonUtils.isEmpty(sign))
				return "";
			byte[] descryptSign = CodecUtils.toBytes(sign);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(CodecUtils.toBytes(ColinPayPrivateKey));
			byte[] key = md.digest();
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] desrypted = cipher.doFinal(descryptSign);
			return new String(desrypted, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
