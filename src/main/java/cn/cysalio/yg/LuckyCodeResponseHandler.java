/*
 * Shows the lucky numbers from the lottery draws response on a good's detail page. On success it
 * reads results.count and results.lottery_draws: a count of 0 hides the lucky-code section,
 * otherwise it shows the count and one string of formatted numbers. A failure is only logged.
 */
package cn.cysalio.yg;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.cysalio.util.LuckyNumbers;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LuckyCodeResponseHandler extends JsonHttpResponseHandler {

    final GoodDetailActivity.GoodDetailFragment fragment;
    final View view;

    LuckyCodeResponseHandler(GoodDetailActivity.GoodDetailFragment f, View v) {
        fragment=f;view=v;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(fragment.TAG, response.toString());
        try {
            String count = ((JSONObject) response.get("results")).get("count").toString();
            JSONArray luckyCodes = (JSONArray) ((JSONObject) response.get("results")).get("lottery_draws");
            // Count is compared as text; the shown count comes from the count field, not from the
            // array length.
            if(count.equalsIgnoreCase("0")){
                view.findViewById(R.id.lucky_code_view).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.lucky_code_view).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.tv_lucky_code_count)).setText(count);//display the count
                String res = "";
                // E.g. two draws with priceLength 4 produce two formatted numbers, each followed
                // by a comma and a space.
                for(int i=0; i<luckyCodes.length(); i++){
                    // Each number is formatted using priceLength, so the detail response must
                    // have been handled first. Every entry, including the last, ends with ", ".
                    res += LuckyNumbers.format(
                            fragment.priceLength,
                            ((JSONObject)luckyCodes.get(i)).get("lucky_number").toString()
                    )+", ";
                }
                ((TextView)view.findViewById(R.id.lucky_code_tv)).setText(res);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                      JSONObject response) {
        // String.valueOf logs "null" for a missing body instead of throwing on toString.
        Log.v(fragment.TAG, String.valueOf(response));
    }
}
