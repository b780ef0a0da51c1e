/*
 * Receives OutFace results and turns them into toasts and web-layer messages through the owner's
 * activity. A successful init marks the owner initialized and starts login. A login result first
 * closes the progress dialog, then sends message 123 on status "0", only logs on "2", and
 * otherwise shows a toast and schedules a LoginRetryTask one second later. A payment with status
 * "0" runs PaySuccessTask on the UI thread, which shows a toast and sends message 336.
 */
package com.sdk;

import android.os.Handler;
import android.widget.Toast;

import demo.MainActivity;

import fly.fish.aidl.OutFace;

import org.json.JSONException;
import org.json.JSONObject;

class SDK17WanCallback extends OutFace.FlyFishSDK
{
    final SDK17Wan owner;

    SDK17WanCallback(SDK17Wan owner)
    {
        this.owner = owner;
    }

    @Override
    public void initback(String code)
    {
        System.out.println("initback ----> " + code);
        if ("0".equals(code))
        {
            this.owner.initialized = true;
            this.owner.outFace.login(SDK17Wan.mainActivity, "myself", this.owner.extraData);
        }
        else
            {
            // Only a failed init clears the dialog here; on success it stays up until loginback
            // answers.
            if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
            {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
            System.out.println("初始化失败");
        }
    }

    @Override
    public void loginback(String sessionId, String accountId, String status, String customString)
    {
        System.out.println("loginback ----> " + sessionId + " = " + accountId + " = " + status + " = " + customString);
        // Dismissed before the status check so that no outcome leaves it showing; a scheduled
        // retry does not show it again.
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
        {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }
        if ("0".equals(status))
        {
			System.out.println("登陆成功");
            JSONObject object = new JSONObject();
                              try {
									object.put("tag", "Loginback");
									object.put("sessionid", sessionId);
									object.put("accountid", accountId);
									object.put("status", status);
									object.put("customstring", customString);
                                    object.put("platformid", MainActivity.PlatFormId);
								  } catch (JSONException e) {
	 							       e.printStackTrace();
								}
			SDK17Wan.mainActivity.sendMessageToH5(123, object);
        }
        else if("2".equals(status))
        {
        	System.out.println("登陆注销");
        }
        else
            {
        	System.out.println("登陆失败");
            Toast.makeText(SDK17Wan.mainActivity, "登录失败", Toast.LENGTH_SHORT).show();
            // A Handler built with no arguments binds to the current thread's Looper, so this line
            // needs a thread that has one.
            Handler handler = new Handler();
            // Each further failure schedules another retry, so login repeats every second until a
            // status of "0" or "2" arrives.
            handler.postDelayed(new LoginRetryTask(this), 1000L);
        }
    }

    @Override
    public void payback(String orderId, String status, String price, String detail, String message, String extra)
    {
        System.out.println("payback ----> " + orderId + " = " + status + " = " + price + "=" + detail + " = " + message + " = " + extra);
        if ("0".equals(status))
        {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it there.
            SDK17Wan.mainActivity.runOnUiThread(new PaySuccessTask());
        }
    }

    @Override
    public void queryback(String orderId, String status, String price, String extra)
    {
        System.out.println("queryback ----> " + orderId + " = " + status + "=" + price + " = " + extra);
    }
    
    class PaySuccessTask implements java.lang.Runnable{

    	@Override
        public void run() {
    			Toast.makeText(SDK17Wan.mainActivity, "支付成功", Toast.LENGTH_SHORT).show();
	            JSONObject object = new JSONObject();
	            try {
						object.put("tag", "Payback");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            SDK17Wan.mainActivity.sendMessageToH5(336, object);
        }
    }
}
