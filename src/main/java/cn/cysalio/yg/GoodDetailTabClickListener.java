/*
 * Routes taps on the good detail page's list rows by position: 5 opens a web page with this item's
 * lottery result, 1 opens the purchase records for this item, and 3 shows the extra product detail
 * in a web view. Other positions do nothing. It reads goodItemId, priceLength and extraInfo from
 * the fragment, and the last two are filled by GoodDetailResponseHandler.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.cysalio.util.Data;
import cn.cysalio.util.WebViewActivity;

class GoodDetailTabClickListener implements AdapterView.OnItemClickListener {

    final GoodDetailActivity.GoodDetailFragment fragment;

    GoodDetailTabClickListener(GoodDetailActivity.GoodDetailFragment a) {
        fragment=a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        switch (position) {
            case 5:
                //jump to lottery result details
                Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                intent.putExtra("title", "开奖详情");
                // URL is the application's base URL plus lottery/<id>/result, e.g. id 42 gives
                // base + lottery/42/result.
                String url = ((Data) fragment.getActivity().getApplication()).getBaseUrl()
                        +"lottery/" + fragment.goodItemId + "/result" ;
                intent.putExtra("url", url);
                fragment.getActivity().startActivity(intent);
                break;
            // priceLength is the digit count of the balance set by
            // GoodDetailResponseHandler.
            case 1:
                //jump to yungou records
                Intent i = new Intent(fragment.getActivity(), GoodRecordsActivity.class);
                i.putExtra("goodItemId", fragment.goodItemId);
                i.putExtra("priceLength", fragment.priceLength);
                fragment.getActivity().startActivity(i);//jump to the record page
                break;
            case 3:
                // An empty detail string means there is nothing to show, so the tap is ignored.
                if(fragment.extraInfo.length()>0){
                    //jump to extra infomation page
                    intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "商品详情");
                    intent.putExtra("content", fragment.extraInfo);
                    fragment.getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
