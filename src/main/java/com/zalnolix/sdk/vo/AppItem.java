/*
 * Plain holder for one app entry's links, package, names, text, version and icon, filled through
 * setters. loadIcon fetches the icon asynchronously and stores it through setIcon when the
 * loader's callback fires, so getIcon yields null until then.
 */
package com.zalnolix.sdk.vo;

import android.graphics.Bitmap;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.AsyncBitmapLoader;

public class AppItem {
	/**
	 * Returns null until setIcon has run, either directly or from a loadIcon callback.
	 */
	public Bitmap getIcon(){
		if(icon == null){
			return null;
		} else {
			return icon;
		}
	}
	private String downloadUrl;
	private String url;
	private String packageName;
	private String name;

	private String title;
	private String summary;
	private String version;
	private Bitmap icon;
	private String appId;

	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getUrl() {
		return url;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getAppId() {
		return appId;
	}
	public String getName() {
		return name;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	public String getVersion() {
		return version;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setExtra(String extra) {
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * Needs HuanXi_GameCenter.appContext and AppSession.cacheDir to be set first; each call
	 * creates a new loader, and whatever bitmap it reports replaces the current icon, null
	 * included.
	 */
	public void loadIcon(String url){
		AsyncBitmapLoader loader = new AsyncBitmapLoader(HuanXi_GameCenter.appContext);
		loader.loadBitmap(AppSession.cacheDir, url, new AsyncBitmapLoader.ImageCallback() {
			
			@Override
			public void onImageLoaded(final Bitmap bitmap, String url) {
				setIcon(bitmap);
			}
		});
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
