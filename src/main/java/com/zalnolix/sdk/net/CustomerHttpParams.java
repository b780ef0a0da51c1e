package com.zalnolix.sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters that every request carries besides its own (device and app, and the user code a page
 * sets).
 */
public class CustomerHttpParams {

    public static Map<String, String> commonParams = new HashMap<String, String>();
}
