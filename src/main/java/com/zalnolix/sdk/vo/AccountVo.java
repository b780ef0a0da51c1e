/*
 * Player account record that converts to and from org.json objects through two mirrored methods.
 * getJSONObject builds a JSONObject from the public fields. parseJson overrides the JsonModel hook
 * and fills those fields back using the inherited getString, getInt and getBoolean helpers. Both
 * methods use the same 30 keys, each named after its field.
 */
package com.zalnolix.sdk.vo;

import com.zalnolix.sdk.net.JsonModel;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 玩家账号实体类
 * 
 */
public class AccountVo extends JsonModel implements Serializable{
	
	/**
	 * String fields default to "" and most int fields to 0, so a fresh account serializes as empty
	 * strings and zeros; sex and type start at -1, and sdkLoginType starts at 1.
	 */
	public String age = "";
	/**
	 * Starts as null rather than "", and org.json's put removes a key given a null value, so this
	 * key is absent from getJSONObject output until it is set.
	 */
	public String serverDateTime;
	public String cityName = "";
	public String code = "";
	public String id = "";
	public int installId = 0;
	public String lcd = "";
	public String name = "";
	public String password = "";
	public int priorityId = 0;
	public int type = -1;
	public String updateTime = "";
	public int accountState = 0;	//帐号状态

	public int sex = -1;
	public String phone = "";
	public String email = "";

	public boolean state = false;
	public boolean savepassword = false;		//是否保存密码
	public String realName = "";
	public String address = "";
	public String provinceName = "";
	public int sdkLoginType = 1;
	public String loginName = "";
	public String loginPhone = "";
	public String createTime = "";
	public String idCard = "";
	public String onlineTime = "";
	public int experienceTime = 0;
	/**
	 * Part of neither JSON method, so its value is lost whenever an account passes through JSON.
	 */
	public boolean isNoIdcard;
	
	
	public String todayP = "";
	public String monthP = "";
	
	public AccountVo(){
		super();
	}
	
	/**
	 * Puts int and boolean fields as JSON numbers and booleans, and every other field as a string.
	 */
	public JSONObject getJSONObject(){
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("age", age);
			json.put("sex", sex);
			json.put("installId", installId);
			json.put("priorityId", priorityId);
			json.put("name", name);
			json.put("code", code);
			json.put("password", password);
			json.put("updateTime", updateTime);
			json.put("cityName", cityName);
			json.put("lcd", lcd);
			json.put("accountState", accountState);
			json.put("phone", phone);
			json.put("email", email);
			json.put("state", state);
			json.put("realName", realName);
			json.put("address", address);
			json.put("provinceName", provinceName);
			json.put("savepassword", savepassword);
			json.put("type", type);
			json.put("sdkLoginType", sdkLoginType);
			json.put("loginName", loginName);
			json.put("loginPhone", loginPhone);
			json.put("idCard", idCard);
			json.put("onlineTime", onlineTime);
			json.put("todayP", todayP);
			json.put("monthP", monthP);
			json.put("serverDateTime", serverDateTime);
			json.put("createTime", createTime);
			json.put("experienceTime", experienceTime);
		} catch (Exception e) {
			
		}
		// If a put throws, the exception is swallowed and the returned object holds only the keys
		// put before it.
		return json;
	}

	/**
	 * Assigns fields in the listed order; if a helper throws, earlier fields already hold the new
	 * values, later ones keep their old values, and the stack trace is printed.
	 */
	@Override
	public void parseJson(JSONObject json) {
		try{
			this.id = getString(json, "id");
			this.age = getString(json, "age");
			this.sex = getInt(json, "sex");
			this.installId = getInt(json, "installId");
			this.priorityId = getInt(json, "priorityId");
			this.name = getString(json, "name");
			this.code = getString(json, "code");
			this.password = getString(json, "password");
			this.updateTime = getString(json, "updateTime");
			this.cityName = getString(json, "cityName");
			this.lcd = getString(json, "lcd");
			this.accountState = getInt(json, "accountState");
			this.phone = getString(json, "phone");
			this.email = getString(json, "email");
			this.state = getBoolean(json, "state");
			this.realName = getString(json, "realName");
			this.address = getString(json, "address");
			this.provinceName = getString(json, "provinceName");
			this.savepassword = getBoolean(json, "savepassword");
			this.type = getInt(json, "type");
			this.sdkLoginType = getInt(json, "sdkLoginType");
			this.loginName = getString(json, "loginName");
			this.loginPhone = getString(json, "loginPhone");
			this.idCard = getString(json, "idCard");
			this.onlineTime = getString(json, "onlineTime");
			this.todayP = getString(json, "todayP");
			this.monthP = getString(json, "monthP");
			this.serverDateTime = getString(json, "serverDateTime");
			this.createTime = getString(json, "createTime");
			this.experienceTime = getInt(json, "experienceTime");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
}
