/*
 * Serializable pay result holding a string response code, a description and an int pay type; the
 * pay page only sets the code and description.
 */
package com.zalnolix.sdk.pay;

import java.io.Serializable;

/**
 * 支付结果对象
 */
public class HuanXi_PayBean implements Serializable {

	private static final long serialVersionUID = 2551604459041963370L;
	
	
	/**
	 * Constants for payType; no value 2 is defined.
	 */
	public static final int TYPE_NONE = 0;// 未知
	public static final int TYPE_UNION = 1;
	public static final int TYPE_OTHER = 3;// 其他充值类型
	public static final int TYPE_SMS = 4;//计费点充值类型
	
	/**
	 * Numeric text: the pay page uses "0" for success and "-1" for cancel or failure, and parses
	 * it to the callback's status.
	 */
	private String respCode;// 返回码
	private String respDesc;//返回描述
	private int payType;//支付方式
	
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getRespDesc() {
		return respDesc;
	}
	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
