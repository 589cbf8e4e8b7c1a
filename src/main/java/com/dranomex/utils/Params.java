/*
 * Builds JSON request bodies as strings, each with the device field plus a search id or search
 * key, under key names read from the Context's string resources. If a put throws JSONException,
 * the trace is printed and the partly filled object is still returned.
 */
package com.dranomex.utils;

import android.content.Context;

import com.dranomex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Params {
    /**
     * Package-private and not final, so code in this package can change the device value that
     * every builder sends.
     */
    static String device = "Android";

    public static String getSpecParams(Context context, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put(context.getString(R.string.device_type), device);
            params.put(context.getString(R.string.searchId), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }



    public static String getListParams(Context context, String searchKey, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put(context.getString(R.string.device_type), device);
            params.put(context.getString(R.string.searchKey), searchKey);
            // Unlike the other keys, this key is a fixed literal rather than a string resource.
            params.put("brand_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Same as the three-argument overload, but without brand_id.
     */
    public static String getListParams(Context context, String searchKey) {
        JSONObject params = new JSONObject();
        try {
            params.put(context.getString(R.string.device_type), device);
            params.put(context.getString(R.string.searchKey), searchKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
