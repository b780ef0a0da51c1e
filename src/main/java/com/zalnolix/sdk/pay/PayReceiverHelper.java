package com.zalnolix.sdk.pay;

import android.content.Context;

/**
 * Unregisters the pay broadcast receiver once it has answered. This app registers no such
 * receiver (its pay page reports through HuanXi_PayActivity), so there is nothing to remove.
 */
public class PayReceiverHelper {

    public static void unregister(Context context) {
    }
}
