/*
 * Turns a pay broadcast into a PayResult and sends it to the handler given at construction as
 * message what 1. Only one action is accepted. The JSON in the "result" extra is copied into a
 * map, and the success, error and msg extras fill the rest. Any parsing or read failure yields a
 * failed result with code 7000.
 */
package com.zalnolix.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalnolix.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayReceiver extends BroadcastReceiver {
	PayReceiver(Handler handler) {
		super();
		this.mHandler = handler;
	}
	final Handler mHandler;
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String reciAction = "com.colin.colingamesdk.colinpay.colinpaybroadcast";
		// Broadcasts with any other action are logged and dropped, and no message is sent.
		if(!reciAction.equals(action)){
			CommonUtils.logDebug(context, "接收到广播，但与注册的名称不一致["+action+"]");
			return;
		}
		PayResult result = new PayResult();
		try{
			String sResult = intent.getExtras().getString("result");
			JSONObject json = new JSONObject(sResult);
			Map<String,Object> obj = new HashMap<String,Object>();
			Iterator<String> keys = json.keys();
			while(keys.hasNext()){
				String k = keys.next();
				// Values keep their org.json types, so nested objects stay JSONObject or
				// JSONArray.
				Object v = json.get(k);
				obj.put(k, v);
			}
			// An absent "error" extra reads as 0.
			result = new PayResult(intent.getExtras().getBoolean("success"),
					"支付结果",
					intent.getExtras().getLong("error"),
					intent.getExtras().getString("msg"),
					obj);
		}
		catch(JSONException jse){
			result = new PayResult(false,
					"支付结果",
					7000,
					"解析处理失败！",
					null);
			jse.printStackTrace();
		}
		catch(Exception ex){
			result = new PayResult(false,
					"支付结果",
					7000,
					"通知失败，通讯发生异常",
					null);
			ex.printStackTrace();
		}
		Message msg = new Message();
		// Success and failure share what 1, so the handler must check success.
		msg.what = 1;
		msg.obj = result;
		mHandler.sendMessage(msg);
		PayReceiverHelper.unregister(context);
	}
}
