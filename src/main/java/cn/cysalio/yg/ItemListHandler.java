/*
 * Turns a banner list reply into BannerItems for owner. Each titled entry in the "results" array
 * is appended to owner.banners, then a new BannerPagerAdapter is set on owner's view pager and
 * addDots gets the full size of that list.
 */
package cn.cysalio.yg;

import cn.cysalio.item.BannerItem;
import cn.cysalio.util.Data;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HomeFragment owner;
    ItemListHandler(HomeFragment owner) {
    	this.owner = owner;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject jsonObject) {
        try {
            JSONArray banners = (JSONArray)jsonObject.get("results"); 
            for(int i=0; i < banners.length(); i++) {
                BannerItem item = new BannerItem(owner.getActivity());
                String imgurl = ((JSONObject)banners.get(i)).get("pic").toString();
                item.goodId = ((JSONObject)banners.get(i)).get("lottery").toString();
                item.title = ((JSONObject)banners.get(i)).get("title").toString();
                item.link = ((JSONObject)banners.get(i)).get("link").toString();
                // An empty title drops the entry before the cache call and before it is added, so
                // such entries never reach the pager or the dot count.
                if(item.title.length() == 0) {
                    continue;
                }
                cn.trinea.android.common.d.a.c_2 cacheManager  =((Data) owner.getActivity().getApplication()).getCacheManager();
                if (cacheManager !=null) {
                    cacheManager.a(imgurl, item.imageView);
                }
                owner.banners.add(item);
            }
            // Runs only after the loop. A JSONException from any entry skips both this and
            // addDots, while entries already appended stay in owner.banners.
            owner.vp_ViewPager.setAdapter(owner.new BannerPagerAdapter());
            owner.addDots(owner.banners.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }       
    }
}
