/*
 * Fills the good detail view from the lottery detail response and wires its live updates. On
 * success it writes title, description, bought, remaining and total counts, the progress bar and
 * the first image into the view, and stores the extra detail text and the balance digit count on
 * the fragment for tab clicks and lucky-code formatting. It enables buying only while items
 * remain, then asks the fragment to load lottery draws and registers two broadcast receivers on
 * the activity, both stored on the fragment.
 */
package cn.cysalio.yg;

import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.d.a.c_2;
import cn.cysalio.util.BuyCountBC;
import cn.cysalio.util.Data;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodDetailResponseHandler extends JsonHttpResponseHandler {

    final GoodDetailActivity.GoodDetailFragment fragment;
    final View view;

    GoodDetailResponseHandler(GoodDetailActivity.GoodDetailFragment f, View v) {
        fragment=f;view=v;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A response can arrive after the fragment has detached; with no activity, the application
        // lookup and receiver registration below would fail, so the result is dropped.
        if (fragment.getActivity() == null)
            return;
        try {
            Log.v(fragment.TAG, response.toString());

            JSONObject product = (JSONObject) response.get("product");// create a json object
            // get information from the object
            String title = product.get("title").toString();
            String n_stage = response.get("n_issue").toString();

            // A non-empty issue number is prefixed to the title, e.g. n_issue 12 and title Phone
            // give (第12期)Phone.
            if (n_stage.length() > 0) {
                title = "(第"+n_stage+"期)" + title;
            }
            fragment.extraInfo = product.get("detail").toString();
            String content = product.get("description").toString();
            int price = Integer.parseInt(product.get("balance").toString());// virtual total number
            // Digit count of the balance text, e.g. 1000 gives 4; set here before loadLotteryDraws
            // is called because lucky numbers are formatted with it.
            fragment.priceLength =product.get("balance").toString().length();
            int count = Integer.parseInt(response.get("n_part").toString());// virtual bought number
            // Remaining is balance minus participations, e.g. 200 - 30 = 170.
            int remaining = price - count;// can buy virtual period number

            // put it in the text view
            TextView buycount = (TextView) view.findViewById(R.id.tv_buycount);
            TextView remaincount = (TextView) view
                    .findViewById(R.id.tv_remaincount);

            ProgressBar bar = (ProgressBar) view.findViewById(R.id.product_bar);// set
            // the
            // progress
            // bar

            TextView tvtitle = (TextView) view.findViewById(R.id.tv_good_title);
            tvtitle.setText(title);
            TextView tvcontent = (TextView) view.findViewById(R.id.tv_good_desc);
            tvcontent.setText(content);
            buycount.setText(count + "");
            remaincount.setText(remaining + "");
            TextView totalcount = (TextView) view.findViewById(R.id.tv_totalcount);
            totalcount.setText(price+"");

            // Percent bought plus one, e.g. 30 of 200 gives 15.0, truncated to 15, then 16.
            bar.setProgress(new Float(count * 100.0 / price).intValue() + 1);

            // get the picture url through json file send to the adapter to the
            // cache management
            ImageView mImageView = (ImageView) view.findViewById(R.id.iv_good_icon);// get
            // the
            // image
            // view
            // resource

            JSONArray prodImgs = (JSONArray) product.get("img_urls");
            // Only the first image URL is used; an empty img_urls array throws JSONException,
            // caught below, so the button, draws and receivers are then left unset.
            String url = prodImgs.get(0).toString();
            c_2 mCacheManager = ((Data) fragment.getActivity()
                    .getApplication()).getCacheManager();// create a cache manager
            // object to get the
            // url
            if (mCacheManager != null)
                mCacheManager.a(url, mImageView);// give the image to
            // the cache manager

            // set the dialog;
            Button butnBuy = (Button) view.findViewById(R.id.good_detail_buy_btn);
            // The buy listener is attached only while items remain; otherwise the button only gets
            // the ended-issue text and no listener.
            if (remaining > 0) {
                butnBuy.setOnClickListener(new BuyButtonClickListener(this,title,remaining));
            } else {
                butnBuy.setText("本期已结束");
            }
            //load lottery draws
            fragment.loadLotteryDraws(view);
            // set broadcast receiver for buy count change
            IntentFilter intentFilter = new IntentFilter();
            // The action is keyed by item id, so only broadcasts for this good reach these
            // receivers; the same filter is used for both.
            intentFilter.addAction("BC.buyCount_" + fragment.goodItemId);
            fragment.buyCountReceiver = new BuyCountBC();
            // The receiver is handed the bought, remaining and progress views that were just
            // filled.
            fragment.buyCountReceiver.setViews(buycount, remaincount, bar);
            fragment.getActivity().registerReceiver(fragment.buyCountReceiver, intentFilter);

            //set broadcast receiver for refreshing.
            fragment.refreshReceiver = fragment.new RefreshReceiver();
            // The refresh receiver gets the whole detail view and listens on the same buy-count
            // action.
            fragment.refreshReceiver.setView(view);
            fragment.getActivity().registerReceiver(fragment.refreshReceiver,
                    intentFilter);

        } catch (JSONException e) {
            // A missing key or wrong type stops binding at that point; views already set keep
            // their values.
            e.printStackTrace();
        }
    }
}
