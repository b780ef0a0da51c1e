// Stand-in for the analytics SDK's config reader i.h.b_2.a_2 (the real SDK is not available
// here): a reader over a copy of the map it is given.
package com.umeng.commonsdk.i.h.b_2;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> values = new HashMap<String, String>();

    public a_2(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    // A missing key or a null value gives defValue.
    public String a(String key, String defValue) {
        String value = values.get(key);
        return value != null ? value : defValue;
    }
}
