/*
 * Plain holder. The empty constructor leaves success false, error 0 and the other fields null.
 * data stays null when the result extra could not be read.
 */
package com.zalnolix.sdk.pay;

import java.util.Map;

/**
 * A pay result as the pay broadcast reports it.
 */
public class PayResult {

    public boolean success;
    public String title;
    public long error;
    public String msg;
    public Map<String, Object> data;

    public PayResult() {
    }

    public PayResult(boolean success, String title, long error, String msg, Map<String, Object> data) {
        this.success = success;
        this.title = title;
        this.error = error;
        this.msg = msg;
        this.data = data;
    }
}
