/*
 * Binds the all-goods list after a successful fetch. It stores results on the fragment as goods,
 * creates a new AllGoodsAdapter and sets it on the list, then stops the refresh spinner if present
 * and installs the row click listener. Every response creates a fresh adapter, so a refresh
 * replaces the whole list.
 */
package cn.cysalio.yg;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductListResponseHandler extends JsonHttpResponseHandler {

    final AllGoodsFragment listFragment;

    ProductListResponseHandler(AllGoodsFragment f) {
        listFragment=f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // handle response and bind
                listFragment.goods = (JSONArray) response.get("results");
                AllGoodsFragment.AllGoodsAdapter allAdapter = listFragment.new AllGoodsAdapter();

                listFragment.listView.setAdapter(allAdapter);//bind the data

                if(listFragment.refreshLayout!=null)
                    listFragment.refreshLayout.setRefreshing(false);
            listFragment.listView.setOnItemClickListener(new ProductItemClickListener(this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
