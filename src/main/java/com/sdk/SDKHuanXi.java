/*
 * Adapts the HuanXi_GameCenter SDK to PlatformSdk and leaves the lifecycle callbacks empty. Init
 * stores the activity statically and starts the SDK. Login runs the SDK login on a new thread and
 * sends message 123 to the web layer for any username other than "-1". Pay builds a parameter map,
 * stops silently when HuanXi_GameCenter reports no login, and on result code 0 shows a toast and
 * sends message 336. On confirm, the exit prompt from onBackPressed finishes the activity and ends
 * the process.
 */
package com.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.pay.HuanXi_PayBean;
import com.zalnolix.sdk.utils.ToastUtil;

import demo.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHuanXi extends AppCompatActivity implements PlatformSdk, SensorEventListener  {
	private String[] itemid = new String[]{ "01","02","03","04","05","06","07","08","09","10"};
	public static MainActivity mMainActivity;
	/**
	 * Holds the username of the last successful login and stays empty until one arrives.
	 */
	public String mAccountid = "";
	public TextView textView;
	
	
	@Override
	public void OnResume() {
		
	}
	
	@Override
	public void OnPause() {
		
	}

	@Override
	public void Init(final MainActivity activity) {
		mMainActivity = activity;
        com.zalnolix.sdk.SdkFacade.getInstance().start(mMainActivity, false, mMainActivity.getApplication());
	}

	@Override
	public void onReportGame(String data) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {

	}

	@Override
	public void Login()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.zalnolix.sdk.SdkFacade.getInstance().login(mMainActivity, new com.zalnolix.sdk.login.AccountCallback() {
					@Override
					public void onResult(String username, String ticket, String data) {
						// A username of "-1" sends nothing to the web layer and leaves mAccountid
						// unchanged.
						if(!"-1".equals(username))  {
							mAccountid = username;
							System.out.println("登陆成功");
							JSONObject object = new JSONObject();
							try {
								object.put("tag", "Loginback");
								object.put("sessionid", data);
								object.put("accountid", username);
								object.put("status", username);
								object.put("userName", ticket);
								object.put("platformid", MainActivity.PlatFormId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mMainActivity.sendMessageToH5(123, object);
						}
					}
				});
			}
		}).start();
	}
	
	public void Logout()
	{

	}
	
	@Override
	public void Pay(String orderId, String productId, String amount, String productDesc, String extra)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("subject", productDesc);
		map.put("body", productDesc);
		// The amount must parse as a whole number, or Integer.valueOf throws
		// NumberFormatException; an amount of "6" becomes a price of 600.
		map.put("price", Integer.valueOf(amount)*100);
		// Math.random() lies in [0, 1), so randomNum runs from 1 to 10 and the index from 0 to 9;
		// a draw of 0.37 gives 4.7, which is cast to 4 and selects "04".
		int randomNum = (int) (Math.random()*10+1);
		String value = itemid[randomNum-1];
		map.put("itemid", value);
		map.put("param", extra);
		// This check comes after the map is built, so a call made without a login does only that
		// work and returns with no callback or message.
		if(!HuanXi_GameCenter.isLogin()) {
			return;
		}
		map.put("orderid", orderId);
		System.out.println( "orderid========" + orderId);
		HuanXi_GameCenter.getInstance().pay(mMainActivity, map, new com.zalnolix.sdk.pay.PayCallback() {
			@Override
			public void onPayResult(int code, HuanXi_PayBean huaxi) {
				if(code==0){
                    Toast.makeText(mMainActivity,
                            "支付成功",
                            Toast.LENGTH_SHORT).show();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("tag", "Payback");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mMainActivity.sendMessageToH5(336, object);
				}
				// Shown for every result code, and after the success toast when the code is 0.
				ToastUtil.show(mMainActivity,huaxi.getRespDesc());
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {

	}
	@Override
	public void onStop() {
		
	}
	@Override
	public void onDestroy() {

	}
	protected long lastClickTime;
	/**
	 * Returns true at most once per 3000 ms; a hit at 5000 after a passing hit at 3000 sees a gap
	 * of 2000, returns false and leaves lastClickTime unchanged.
	 */
	protected boolean isValidHits(){
		if(System.currentTimeMillis() - lastClickTime >3000) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
		builder.setTitle("提示");
		builder.setMessage("您确定退出游戏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mMainActivity.finish();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

}
