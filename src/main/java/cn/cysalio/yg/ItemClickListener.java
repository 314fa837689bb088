/*
 * Handles a tap on one banner page. A non-empty goodId takes priority and starts
 * GoodDetailActivity with it as the "goodItemId" extra. Otherwise the banner at position in the
 * adapter's fragment list is read, and a non-empty link starts WebViewActivity with that link as
 * "url" and a fixed "title". When both are empty the tap does nothing.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.cysalio.util.WebViewActivity;

// Opens the good's detail page, or else the banner's link in a web view.
class ItemClickListener implements View.OnClickListener {
    final HomeFragment.BannerPagerAdapter adapter;
    final String goodId;
    final int position;
    /**
     * p indexes adapter.fragment.banners when the tap happens, so that list must still hold this
     * index then.
     */
    ItemClickListener(HomeFragment.BannerPagerAdapter a, String goodid, int p) {
        goodId = goodid;
        adapter = a;
        position = p;
    }
    @Override
    public void onClick(View v) {
        if (goodId.length() > 0) {
            Intent intent;
            intent = new Intent(adapter.fragment.getActivity().getApplicationContext(), GoodDetailActivity.class);         
            intent.putExtra("goodItemId", goodId);
            adapter.fragment.startActivity(intent);
        } else if (adapter.fragment.banners.get(position).link.length() >0) {
            Intent intent = new Intent(adapter.fragment.getActivity(), WebViewActivity.class);
            Log.v(adapter.fragment.tag, adapter.fragment.banners.get(position).link);
            intent.putExtra("title", "91云购");
            intent.putExtra("url", adapter.fragment.banners.get(position).link);
            adapter.fragment.startActivity(intent);
        }
    }
}
