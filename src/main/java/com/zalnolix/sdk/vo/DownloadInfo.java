/*
 * Reads a download descriptor from JSON and keeps only its url; the other keys are read and not
 * stored.
 */
package com.zalnolix.sdk.vo;

import com.zalnolix.sdk.net.JsonModel;

import org.json.JSONObject;

public class DownloadInfo extends JsonModel{
	public String url;
	@Override
	public void parseJson(JSONObject json) {
		getString(json, "packageName");
		url = getString(json, "url");
		getString(json, "versionCode");
		getString(json, "versionName");
		getLong(json, "size");
	}
	
}
