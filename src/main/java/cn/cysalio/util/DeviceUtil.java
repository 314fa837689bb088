/*
 * Pulls "device_id" out of the JSON text that MainActivity.getDeviceInfo returns. It falls back to
 * an empty string when that text is null or is not a JSON object, so callers such as the bank-card
 * payment URL never get null.
 */
package cn.cysalio.util;

import android.content.Context;

import cn.cysalio.yg.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    /**
     * The "device_id" of MainActivity.getDeviceInfo, or "" when it has none.
     */
    public static String getDeviceId(Context context) {
        String info = MainActivity.getDeviceInfo(context);
        if (info == null) {
            return "";
        }
        try {
            return new JSONObject(info).optString("device_id");
        } catch (JSONException e) {
            return "";
        }
    }
}
