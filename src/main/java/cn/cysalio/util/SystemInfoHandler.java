/*
 * Copies the three offer-wall switch strings from a successful system-info reply into the shared
 * Data object. Each key missing from the reply falls back to the value Data already holds, so a
 * reply that names one switch leaves the other two as they were.
 */
package cn.cysalio.util;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stores the offer-wall switches of the system info; a failed request keeps the defaults.
 */
final class SystemInfoHandler extends JsonHttpResponseHandler {
    final Data data;

    SystemInfoHandler(Data data) {
        this.data = data;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        data.setOfferWallEnabled(response.optString("offer_wall_enabled", data.getOfferWallEnabled()));
        data.setDmOfferEnabled(response.optString("dm_offer_enabled", data.getDmOfferEnabled()));
        data.setYoumiOfferEnabled(response.optString("youmi_offer_enabled", data.getYoumiOfferEnabled()));
    }
}
