/*
 * Dialog that offers to fetch a platform app and hand its package to the system installer.
 * onCreate tags the OK and cancel buttons and routes their clicks to onClick. OK sends a request
 * to the platform-download endpoint with this dialog as listener, and the buttons stay disabled
 * with progress shown while it runs. A matching response carrying a DownloadInfo opens a local APK
 * for its url if one exists, otherwise the url itself, then dismisses. The static Install method
 * separately copies an APK from assets and opens the installer on it.
 */
package com.zalnolix.sdk.vo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.net.HttpResponse;
import com.zalnolix.sdk.net.NetResponse;
import com.zalnolix.sdk.net.NetworkManager;
import com.zalnolix.sdk.net.RequestListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class HuanXi_DownPlatformDialog extends Dialog implements View.OnClickListener, RequestListener {
	private static final int TAG_OK = 1000123;
	private static final int TAG_CANCEL = 1000124;
	public static final int TYPE_INDEX = 100;
	public static final int TYPE_SERVICE = 101;

	Context context;
	private View progress;
	private Button ok;
	private Button cancel;
	
	private TextView title;
	private TextView HuanXi__content;
	
	private int type = 0;
	
	
	public HuanXi_DownPlatformDialog(Context context, int type) {
		// The theme id comes from findIdByResName, which yields 0 if the style cannot be found.
		super(context, findIdByResName(context, "style", "vgSdkDialog"));
		this.context = context;
		this.type = type;
	}
	
	public HuanXi_DownPlatformDialog(Context context) {
		super(context, findIdByResName(context, "style", "vgSdkDialog"));
		this.context = context;
	}
	
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * Overwrites files/platform_game.apk with the named asset, copied 1024 bytes at a time; any
	 * failure while copying is printed and ends the method before the installer is started.
	 */
	public static void Install (Context context, String assetsName){
		Intent intent = new Intent();
		String path =   "/data/data/" + context.getPackageName() + "/files/" ;
		File filed = new File(path);
		if(!filed.exists()){
			filed.mkdirs();
		}
		File file = new File(filed, "platform_game.apk");
		try {
			InputStream is = context.getAssets().open(assetsName);
			if (file.exists())
				file.delete();
			file.createNewFile();
			
			String cmd = "chmod 644" + " " + file.getAbsolutePath();
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
		
			int count = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((count = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
				fos.write(buffer, 0, count);
			}
			bis.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path + "platform_game.apk"), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	// Looks up a resource id by reflection on the host app's R class
	private static int findIdByResName(Context context, String type,
                                       String name) {
		int id = 0;
		try {
			Class<?> resClass = Class.forName(context.getPackageName() + ".R$"
					+ type);
			Field field = resClass.getField(name);
			// The field is static, so the object passed to get is ignored; any failure, such as a
			// missing R class or field, leaves id at 0.
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
		}
		return id;
	}
	
	private void setButtonEnable(boolean enable) {
		ok.setEnabled(enable);
		cancel.setEnabled(enable);
		progress.setVisibility(enable ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		
		switch (tag) {
		case TAG_OK:
			NetworkManager.getInstance().request(context, "https://sdk.vendor.example/platform/down",  null, this, null);
			break;

		case TAG_CANCEL:
			dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ok.setOnClickListener(this);
		ok.setTag(TAG_OK);
		cancel.setOnClickListener(this);
		cancel.setTag(TAG_CANCEL);
	}
	
	@Override
	public void urlRequestEnd(HttpResponse response) {
		// Buttons are re-enabled before any check, so every response, matched or not, ends the
		// busy state.
		setButtonEnable(true);
		NetResponse rsp = new NetResponse();
		// Only the download endpoint's response is handled; a null or non-DownloadInfo payload
		// returns early and leaves the dialog open.
		if ("https://sdk.vendor.example/platform/down".equals(response.url)) {
			
			Object data = rsp.data;
			if (data == null || !(data instanceof DownloadInfo)) {
				return;
			}
			DownloadInfo downloadInfo = (DownloadInfo)data;
			// A non-null path means an APK for this url is already on disk and goes straight to
			// the installer; otherwise the url is opened with ACTION_VIEW, usually by a browser.
			String fp = HuanXi_GameCenter.getInstance().getDownloadedApkPath(context, downloadInfo.url);
			if (fp != null) {
				Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setAction(Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.fromFile(new File(fp)), "application/vnd.android.package-archive");
	            context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);   
				intent.setData(Uri.parse(downloadInfo.url));
				context.startActivity(intent);
			}
			dismiss();
		}
	}

	@Override
	public void urlRequestException(Object what) {
		setButtonEnable(true);
	}

	@Override
	public void urlRequestStart(Object what) {
		setButtonEnable(false);
	}
}
