/*
 * Serializes one entry's fields, plus any extra key-value pairs, into a nested JSON payload, and
 * also renders the same fields as a bracketed debug string.
 */
package com.umeng.commonsdk.j;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 {
    private String b;
    private String a;
    private String e;
    private long d;
    private long c;
    private Map<String, Object> f;

    /**
     * Builds {"ekv":[{e:[{id,pn,ds,ts,...extras}]}]}, with the key e as the name of the inner
     * array. Any failure while building returns null instead of throwing.
     */
    public JSONObject a() {
        try {
            JSONObject entryObj = new JSONObject();
            entryObj.put("id", a);
            entryObj.put("pn", b);
            entryObj.put("ds", d);
            entryObj.put("ts", c);
            if (f != null && f.size() > 0 ){
                // Extras are added after the fixed keys, so an extra named "id", "pn", "ds" or
                // "ts" replaces that field, because JSONObject.put overwrites.
                for (String key: f.keySet()) {
                    entryObj.put(key, f.get(key));
                }
            }
            JSONArray eventArr = new JSONArray();
            eventArr.put(entryObj);

            JSONObject eventsObj = new JSONObject();
            eventsObj.put(e, eventArr);

            JSONArray wrapperArr = new JSONArray();
            wrapperArr.put(eventsObj);

            JSONObject rootObj = new JSONObject();
            rootObj.put("ekv", wrapperArr);
            return rootObj;
        } catch (Throwable t) { return null; }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        sb.append("id:" + a + ",");
        sb.append("pn:" + b + ",");
        sb.append("ts:" + c + ",");
        // Extras appear between ts and ds. For example, with f={k:null} the result is
        // [id:x,pn:y,ts:5,k: null,ds:3].
        if (f != null && f.size() > 0) {
            for (String key: f.keySet()) {
                Object value = f.get(key);
                if (value == null) {
                    sb.append(key + ": null,");
                } else {
                    sb.append(key + ": " + value.toString() + ",");
                }
            }
        }
        sb.append("ds:" + d + "]");
        return sb.toString();
    }
}
