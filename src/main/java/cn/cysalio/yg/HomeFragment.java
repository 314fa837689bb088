/*
 * Builds the home tab: a pull-to-refresh page with a banner pager and dot indicator, three fixed
 * hot-product slots, and shortcuts to buy records, coins and all goods. onCreateView wires the
 * three ProductItemView slots, starts the promotion request (ItemListHandler) and the hot lottery
 * request (ResultHandler), both given this fragment, and attaches the listeners. bindHotProducts
 * fills the slots from hotProdList and addDots builds the indicator from banners; this class does
 * not call them, so those fields must be filled first. Receivers registered for the slots are
 * collected and unregistered in onDestroyView. The host activity must implement
 * HomeActionListener.
 */
package cn.cysalio.yg;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.d.a.c_2;
import cn.cysalio.item.BannerItem;
import cn.cysalio.item.ProductItemView;
import cn.cysalio.util.ApiClient;
import cn.cysalio.util.BuyCountBC;
import cn.cysalio.util.Data;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Log tag, also read by EarnCoinResponseHandler.
     */
    String tag = "HomeFragment";
    private ViewGroup group;// 圆点的组
    private List<ImageView> dotImages = new ArrayList<ImageView>();
    /**
     * One dot per banner, rebuilt by addDots; the page listener indexes it by page position, so it
     * needs a dot for every banner before paging.
     */
    private List<View> dotViewList;// 每个圆点对应的view

    private TextView tv_title;//title for ad picture

	ViewPager vp_ViewPager;
	private List<View> advPics;
	private View header,footer,empty;//the list view head and foot
	/**
	 * bindHotProducts reads entries 0 to 2 and binds nothing unless there are at least three.
	 */
	JSONArray hotProdList;//record the hot goods on the home page

    /**
     * Banners backing the pager, the title text and the dots; entry i is page i and dot i.
     */
    List<BannerItem> banners = new ArrayList<BannerItem>();
    private List<List<String>> imgur_lists=new ArrayList<List<String>>();
    private List<String> tvList = new ArrayList<String>();
    private int itemIds[];
    /**
     * Index of the selected banner page, written by the page listener.
     */
    private int currentItem = 0;
    private List<Object> sellsList = new ArrayList<Object>();
    private List<ProductItemView> homeItems = new ArrayList<ProductItemView>();
    /**
     * Receivers registered by bindHotProducts, kept so onDestroyView can unregister every one.
     */
    private List<BuyCountBC> buyCountBCs = new ArrayList<BuyCountBC>();
    private PullRefreshLayout refreshLayout;//the home refresh layout.
    /**
     * Callback target set in onAttach; used for tab switching and refresh.
     */
    HomeActionListener homeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // HomeActionListener.
        homeListener = (HomeActionListener)activity;
    }

    // This interface is used for interaction with the main activity.
    public  interface HomeActionListener{
        /**
         * The all-goods shortcut requests index 1.
         */
        public void onSelectTab(int index);
        /**
         * HomeRefreshListener passes true on each pull.
         */
        public void onRefresh(boolean refresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // find the refresh layout view
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.home_refresh);
        // Refresh is handed to the activity; nothing in this class stops the spinner.
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));


        group = (ViewGroup) view.findViewById(R.id.dot_group);// find the id of the white dots

        tv_title = (TextView) view.findViewById(R.id.tv_title);

        //in order to using the home item...
        ProductItemView homeItem01 = new ProductItemView(view,
                R.id.hotProdcutItem01,
                R.id.product_item_cost_01,
                R.id.product_item_img_01,
                R.id.tv_buycount_01,
                R.id.tv_totalcount_01,
                R.id.tv_remaincount_01,
                R.id.product_bar_01);

        ProductItemView homeItem02 = new ProductItemView(view,
                R.id.hotProductItem02,
                R.id.product_item_cost_02,
                R.id.product_item_img_02,
                R.id.tv_buycount_02,
                R.id.tv_totalcount_02,
                R.id.tv_remaincount_02,
                R.id.product_bar_02);

        ProductItemView homeItem03 = new ProductItemView(view,
                R.id.hotProductItem03,
                R.id.product_item_cost_03,
                R.id.product_item_img_03,
                R.id.tv_buycount_03,
                R.id.tv_totalcount_03,
                R.id.tv_remaincount_03,
                R.id.product_bar_03);

        // Clearing first keeps slots and banners of an earlier view out when the view is
        // recreated; the add order fixes that hotProdList entry i is shown in slot i.
        this.homeItems.clear();
        this.banners.clear();
        this.homeItems.add(homeItem01);
        this.homeItems.add(homeItem02);
        this.homeItems.add(homeItem03);


        // Both requests are asynchronous; their results go to handlers that hold this fragment.
        loadPromotions(); // 远程加载广告条的海报列表
        loadLotteries();

        vp_ViewPager = (ViewPager)view.findViewById(R.id.vp);
        vp_ViewPager.setOnPageChangeListener(new BannerPageChangeListener());


        //set the listener ...
        view.findViewById(R.id.home_get_record).setOnClickListener(new BuyRecordClickListener(this));
        view.findViewById(R.id.home_get_coins).setOnClickListener(new EarnCoinClickListener(this));
        view.findViewById(R.id.home_all_goods).setOnClickListener(new AllGoodsClickListener(this));

        return view;
    }

    private void loadLotteries() {

        // Asks for three lotteries with status 10, sorted by priority, one per hot slot.
        String api = "lotterys/?status=10&sort=priority&limit=3";
        ApiClient.get(api, null, new ResultHandler(this));
    }
    /**
     * Fills slot i from hotProdList entry i for the first three entries, and does nothing when
     * fewer than three exist. Each entry sets the value, counts and progress, binds the product id
     * to the slot, hands the first image URL to the cache manager and registers a buy-count
     * receiver. A JSONException skips only the rest of that entry; the loop goes on with the next.
     */
    final void bindHotProducts(){
        int n = 3;
        if(hotProdList.length()>=3){
            for (int i = 0; i < n; i++) {
                //set the progress bar and text view data
                JSONObject lottery;
                try {
                    lottery = (JSONObject) hotProdList.get(i);// create a json object
                    // get information from the object
                    String prodId = lottery.get("id").toString();
                    int count = Integer.parseInt(lottery.get("n_part").toString());// virtual bought number
                    int price = Integer.parseInt(lottery.get("balance").toString());// virtual total number
                    //set the price
                    homeItems.get(i).costView.setText("价值 ￥" + price );
                    homeItems.get(i).buyCountView.setText(count + "");
                    homeItems.get(i).totalCountView.setText(price+"");
                    // Remaining is balance minus participations, e.g. 400 - 50 = 350.
                    homeItems.get(i).remainCountView.setText(price - count + "");
                    // Percent bought plus one, e.g. 50 of 400 gives 12.5, truncated to 12, then
                    // 13.
                    homeItems.get(i).progressBar.setProgress(new Float(count * 100.0 / price).intValue() + 1);
                    //change the display item
                    homeItems.get(i).bindProduct(getActivity(),prodId);
                    //set the picture of this product
                    JSONObject prodObj = (JSONObject) lottery.get("product");
                    JSONArray prodImgs = (JSONArray) prodObj.get("img_urls");
                    String url = prodImgs.get(0).toString();
                    c_2 mCacheManager = ((Data) getActivity()
                            .getApplication()).getCacheManager();
                    if (mCacheManager != null)
                        mCacheManager.a(url, homeItems.get(i).imageView);// give the image to the cache manager
                    //set broadcast receiver for buy count change
                    BuyCountBC bc = new BuyCountBC();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("BC.buyCount_" + prodId);
                    bc.setViews(homeItems.get(i).buyCountView,homeItems.get(i).remainCountView,homeItems.get(i).progressBar);
                    // Registered on the activity for BC.buyCount_<id> and tracked right after, so
                    // onDestroyView can unregister it; an exception earlier in the entry skips
                    // both.
                    getActivity().registerReceiver(bc,intentFilter );
                    buyCountBCs.add(bc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }//json
            }//for
        }//if

    }

    private void loadPromotions() {
        // A full URL from the application's base URL goes through ApiClient.request, while
        // lotteries use a relative path with ApiClient.get; getActivity is non-null while
        // onCreateView runs.
        String promoUrl = ((Data) getActivity().getApplication()).getBaseUrl() + "api/manage/promotion/fragments";
        ApiClient.request(promoUrl,null,true,(new ItemListHandler(this)));
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Creates one 10x10 pixel dot per banner in the dot group with 2 pixel side margins, then
     * shows the first banner's title and focuses the first dot, matching lastItem's start of 0.
     */
    final void addDots(int size){

        dotViewList = new ArrayList<View>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(10, 10));
        params.setMargins(2, 0, 2, 0);
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(R.drawable.dot_normal);// set the dot
            // view
            dotViewList.add(iv);
            group.addView(iv, params);// add to the group
        }
        // Needs at least one banner and size of at least one; otherwise get(0) throws
        // IndexOutOfBoundsException.
        tv_title.setText(banners.get(0).title);
        dotViewList.get(0).setBackgroundResource(R.drawable.dot_focused);
    }

	/**
	 * Pager adapter over banners: each page is the banner's own ImageView, added on instantiate
	 * and removed on destroy, so the same view instance returns when a page is rebuilt.
	 */
	class BannerPagerAdapter extends PagerAdapter {
		final HomeFragment fragment = HomeFragment.this;
	
		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(banners.get(position).imageView);
			// The click listener gets this adapter, the banner's good id and its position.
			String goodId = banners.get(position).goodId;
			banners.get(position).imageView.setOnClickListener(new ItemClickListener(this, goodId, position));
            return banners.get(position).imageView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its view, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Keeps the title text and dot indicator in step with the selected banner page, using lastItem
	 * to reset the previously focused dot.
	 */
	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// E.g. moving from page 0 to 2 resets dot 0, focuses dot 2 and stores 2 as lastItem.
			currentItem = arg0;
			tv_title.setText(banners.get(arg0).title);
            Log.v(tag, dotViewList.get(arg0).toString());
			// reset the previously selected dot
			dotViewList.get(lastItem).setBackgroundResource(
					R.drawable.dot_normal);
			dotViewList.get(currentItem).setBackgroundResource(
					R.drawable.dot_focused);// change the background of view to
											// choosed image and warning
			lastItem = arg0;// store
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

        /**
         * Previously focused dot; starts at 0 to match addDots focusing dot 0.
         */
        int lastItem = 0;
    }

	@Override
	public void onDestroyView() {
        // Unregisters every receiver bindHotProducts registered, then clears the list so a
        // recreated view starts with none.
        for(int i=0;i<buyCountBCs.size();i++){
            getActivity().unregisterReceiver(buyCountBCs.get(i));
        }
        buyCountBCs.clear();
		super.onDestroyView();
	}

    // 友盟统计分析代码
    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same name.
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

}
