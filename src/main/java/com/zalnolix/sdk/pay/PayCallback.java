/*
 * Receives each pay result as the parsed status plus its bean.
 */
package com.zalnolix.sdk.pay;

public interface PayCallback {
	void onPayResult(int payStatus,HuanXi_PayBean bean);
}
