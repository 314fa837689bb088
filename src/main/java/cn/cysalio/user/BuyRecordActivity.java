/*
 * Shows the user's purchase records in three action-bar tabs: announced, in progress and won. Each
 * tab maps to a lazily created BuyRecordFragment kept in a field. Tabs are switched by hiding
 * every fragment and showing one within a single fragment transaction. Each fragment turns its
 * tab's status into a query string and requests "users/me/lotterys/?" plus that query. It then
 * renders the returned records through RecordAdapter, where each row's layout depends on the
 * lottery status code.
 */
package cn.cysalio.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;
import cn.cysalio.util.TimeUtil;
import cn.cysalio.yg.R;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyRecordActivity extends ActionBarActivity {
    /**
     * Reassigned by every selectTab call, so only the latest transaction is held.
     */
    android.support.v4.app.FragmentTransaction transaction;
    android.support.v4.app.FragmentManager fragmentManager;
    ViewPager pager;
    /**
     * These three fragments are created the first time their tab is selected and reused
     * afterwards; null means that tab has never been shown.
     */
    Fragment ingFragment;
    Fragment announcedFragment;
    Fragment winFragment;
    String TAG = "BuyRecordActivity";

    ArrayList<String> tabTitles = new ArrayList<String>();
    ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
    Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);

        fragmentManager = getSupportFragmentManager();
        // Shows the announced tab before the tabs exist; fragmentManager must be set just above or
        // this call fails.
        selectTab(0);

        // --- Action Bar Style
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("我的云购记录");
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF6600")));
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // tab navigation mode
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

        // The order of these titles fixes the tab order: index 0 is announced, 1 is in progress
        // and 2 is won, matching the cases in selectTab.
        tabTitles.add("已开奖");
        tabTitles.add("未开奖");
        tabTitles.add("已中奖");

        // A single listener instance serves all three tabs.
        BuyRecordTabListener tabListener = new BuyRecordTabListener(this);
        for (String tabTitle : tabTitles) {
            actionBar.addTab(actionBar.newTab().setText(tabTitle).setTabListener(tabListener));
        }
    }

    /**
     * Points the container at the record list for tabIndex. It hides every fragment created so
     * far, then either adds a new fragment for that tab or shows the existing one. Because
     * fragments are only hidden, each keeps its view and loaded records across tab switches. Index
     * 2 uses the application's session id as the winner filter. Any index outside 0 to 2 falls
     * back to the in-progress tab.
     */
    final void selectTab(int tabIndex) {
        transaction = fragmentManager.beginTransaction();
        // Hiding first leaves at most one list visible after the commit; the null checks skip
        // fragments that were never added.
        hideFragments(transaction);
        switch (tabIndex) {
            case 0:
                // 0:已开奖
                if (announcedFragment == null) {
                    announcedFragment = BuyRecordFragment.newInstance(LotteryStatus.LOTTERY_STATUS_ANNOUNCED, null);
                    transaction.add(R.id.container, announcedFragment);
                } else {
                    transaction.show(announcedFragment);
                }
                break;
            case 1:
                // 1:未开奖
                if (ingFragment == null) {
                    ingFragment = BuyRecordFragment.newInstance(LotteryStatus.LOTTERY_STATUS_ING, null);
                    transaction.add(R.id.container, ingFragment);
                } else {
                    transaction.show(ingFragment);
                }
                break;
            case 2:
                // 2:已中奖
                if (winFragment == null) {
                    winFragment = BuyRecordFragment.newInstance(LotteryStatus.LOTTERY_STATUS_WIN, ((Data)getApplication()).getSessionId());
                    transaction.add(R.id.container, winFragment);
                } else {
                    transaction.show(winFragment);
                }
                break;
            default:
                if (ingFragment == null) {
                    ingFragment = BuyRecordFragment.newInstance(LotteryStatus.LOTTERY_STATUS_ING, null);
                    transaction.add(R.id.container, ingFragment);
                } else {
                    transaction.show(ingFragment);
                }
                break;
        }
        // A single commit per call, so the hide and the show or add take effect together.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (ingFragment != null) {
            transaction.hide(ingFragment);
        }
        if (announcedFragment != null) {
            transaction.hide(announcedFragment);
        }
        if (winFragment != null) {
            transaction.hide(winFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, but returning true marks every item as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    public static class PlaceholderFragment extends Fragment {

        public static final String ARGS_KEY = "args";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_buy_record, container, false);
            Bundle params = getArguments();
            return rootView;
        }
    }

    /**
     * Each value selects one query string in newInstance.
     */
    private enum LotteryStatus {LOTTERY_STATUS_ING, LOTTERY_STATUS_ANNOUNCED, LOTTERY_STATUS_WIN}

    /**
     * One record list: its arguments carry the query string, and onCreateView both builds the
     * views and starts the load.
     */
    public static class BuyRecordFragment extends Fragment {
        // query params for the record request
        String params;
        String tag = "BuyRecordFragment";
        ListView recordList;
        PullRefreshLayout refreshLayout;
        /**
         * Read directly by RecordAdapter, so it must hold the response array before the adapter is
         * queried.
         */
        JSONArray records;

        /**
         * Stores the query for status under the "params" argument, so the query survives fragment
         * re-creation. In progress sends an empty query, announced sends "statuses=1000", and won
         * sends "winner_id=" plus sessionId. For example, a session id of abc gives
         * "winner_id=abc". sessionId is read only for the won status.
         */
        public static BuyRecordFragment newInstance(LotteryStatus status, String sessionId) {
            String params = "";
            switch (status) {
                case LOTTERY_STATUS_ING:
                    break;
                case LOTTERY_STATUS_ANNOUNCED:
                    params = "statuses=1000";
                    break;
                case LOTTERY_STATUS_WIN:
                    params = "winner_id=" + sessionId;
                    break;
                default:
                    break;
            }
            Bundle args = new Bundle();
            args.putString("params", params);
            BuyRecordFragment fragment = new BuyRecordFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_buy_record, container, false);
            Bundle args = getArguments();
            // Requires creation through newInstance, since getArguments is null otherwise.
            params = args.getString("params");
            refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.allgoods_refresh);
            // Pull-to-refresh goes through BuyRecordRefreshListener, which receives this fragment
            // and its root view.
            refreshLayout.setOnRefreshListener(new BuyRecordRefreshListener(this, rootView));
            recordList = (ListView) rootView.findViewById(R.id.lv_allrecords);
            // The load starts before the empty view is attached; results come back through
            // BuyRecordResponseHandler.
            loadRecords(params, rootView);
            recordList.setEmptyView(rootView.findViewById(R.id.empty));
            return rootView;
        }

        /**
         * Appends params to a fixed path, so the in-progress tab requests "users/me/lotterys/?"
         * with nothing after the question mark.
         */
        void loadRecords(String params, View rootView) {
            Log.v(tag, params);
            ApiClient.get("users/me/lotterys/?" + params, null, new BuyRecordResponseHandler(this));
        }

        @Override
        public void onResume() {
            super.onResume();
            // Every tab's fragment reports under this same page name; the matching end call is in
            // onPause.
            MobclickAgent.onPageStart("BuyRecordActivity"); //统计页面
        }

        @Override
        public void onPause() {
            super.onPause();
            MobclickAgent.onPageEnd("BuyRecordActivity");//统计页面
        }


        /**
         * List Adapter
         */
        class RecordAdapter extends BaseAdapter {
            final BuyRecordFragment fragment = BuyRecordFragment.this;

            @Override
            public int getCount() {
                // The row count is the length of records, so the response must be stored before
                // the list is populated.
                return records.length();
            }

            @Override
            public Object getItem(int position) {
                // Returns null for every position; getView builds each row straight from records.
                return null;
            }

            @Override
            public long getItemId(int position) {
                // The row id is the id of the lottery inside each record; 0 is returned when the
                // lottery or id lookup throws JSONException.
                long itemId = 0;
                try {
                    itemId = Integer.parseInt(((JSONObject) ((JSONObject) records.get(position)).get("lottery")).get("id").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return itemId;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is ignored, so scrolling
                // re-inflates and rebinds rows.
                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                View itemRow = inflater.inflate(R.layout.list_item_allrecords, null);
                try {
                    // Each record wraps a lottery, which holds the product; count, the user's own
                    // purchase count, sits on the record itself.
                    JSONObject lottery = (JSONObject) (records.getJSONObject(position).get("lottery"));
                    Log.v(tag, lottery.toString());
                    JSONObject product = (JSONObject) lottery.get("product");
                    String productTitle = product.get("title").toString();
                    String nIssue = lottery.get("n_issue").toString();
                    // An issue number prefixes the title: n_issue 12 and title Phone give
                    // "(第12期)Phone". An empty n_issue leaves the title unchanged.
                    if (nIssue.length() > 0) {
                        productTitle = "(第" + nIssue + "期)" + productTitle;
                    }
                    String desc = product.get("description").toString();
                    String myCount = records.getJSONObject(position).get("count").toString();
                    String announceTime = TimeUtil.formatTime(lottery.get("announce_time").toString());
                    String status = lottery.get("status").toString();
                    String lotteryId = lottery.get("id").toString();
                    String balance = lottery.get("balance").toString();
                    String nPart = lottery.get("n_part").toString();
                    String result = new String();
                    // The remaining shares are balance minus n_part, so balance 100 and n_part 30
                    // give 70. The in-progress branch below sets the progress bar to 30 * 100.0 /
                    // 100 = 30, truncated, plus 1, which is 31.
                    String remainCount = String.valueOf(Integer.parseInt(balance) - Integer.parseInt(nPart));


                    ((TextView) itemRow.findViewById(R.id.tv_good_title)).setText(productTitle);
                    ((TextView) itemRow.findViewById(R.id.tv_good_cost)).setText("价值: ￥" + balance);
                    ((TextView) itemRow.findViewById(R.id.tv_record_buy_count)).setText(myCount);
                    View btnBuy = itemRow.findViewById(R.id.btn_buy);
                    // Status "10" shows the buy area, the counts, the progress bar and the buy
                    // button. "100" and "1000" hide them, and "100" shows no announce time.
                    if (status.equalsIgnoreCase("10")) {
                        // 进行中
                        itemRow.findViewById(R.id.buy_record_buy_entrance).setVisibility(View.VISIBLE);
                        ((TextView) itemRow.findViewById(R.id.tv_record_announced_status)).setText("正在云购中");
                        ((TextView) itemRow.findViewById(R.id.tv_record_buy_time)).setText("未开奖");
                        ((TextView) itemRow.findViewById(R.id.tv_buycount)).setText(nPart);
                        ((TextView) itemRow.findViewById(R.id.tv_totalcount)).setText(balance);
                        ((TextView) itemRow.findViewById(R.id.tv_remaincount)).setText(remainCount);
                        ((ProgressBar) itemRow.findViewById(R.id.product_bar))
                                .setProgress(new Float(Integer.valueOf(nPart).intValue() * 100.0 / Integer.valueOf(balance).intValue()).intValue() + 1);
                        btnBuy.setVisibility(View.VISIBLE);
                        // The buy dialog receives this row's displayed title, its remaining count
                        // and its lottery id.
                        btnBuy.setOnClickListener(new BuyDialogClickListener(this, productTitle, remainCount, lotteryId));
                    } else if (status.equalsIgnoreCase("100")) {
                        // 待开奖
                        itemRow.findViewById(R.id.buy_record_buy_entrance).setVisibility(View.GONE);
                        ((TextView) itemRow.findViewById(R.id.tv_record_announced_status)).setText("等待开奖中");
                        ((TextView) itemRow.findViewById(R.id.tv_record_buy_time)).setText("未开奖");
                        btnBuy.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase("1000")) {
                        // 已开奖
                        itemRow.findViewById(R.id.buy_record_buy_entrance).setVisibility(View.GONE);
                        ((TextView) itemRow.findViewById(R.id.tv_record_announced_status)).setText("已开奖");
                        ((TextView) itemRow.findViewById(R.id.tv_record_buy_time)).setText(announceTime);
                        btnBuy.setVisibility(View.GONE);

                    } else {
                        // Any status other than 10, 100 or 1000 is labelled as ended and shows the
                        // announce time.
                        itemRow.findViewById(R.id.buy_record_buy_entrance).setVisibility(View.GONE);
                        ((TextView) itemRow.findViewById(R.id.tv_record_announced_status)).setText("已结束");
                        ((TextView) itemRow.findViewById(R.id.tv_record_buy_time)).setText(announceTime);
                        btnBuy.setVisibility(View.GONE);
                    }
                    ImageView icon = (ImageView) itemRow.findViewById(R.id.iv_good_icon);
                    // The cache manager comes from the application and may be null, in which case
                    // the icon keeps its layout default.
                    cn.trinea.android.common.d.a.c_2 cacheManager = ((Data) getActivity().getApplication()).getCacheManager();
                    if (cacheManager != null) {
                        // Only the first entry of the product's img_urls is passed, together with
                        // the icon view.
                        cacheManager.a(((JSONArray) product.get("img_urls")).get(0).toString(),
                                icon);
                    }
                } catch (JSONException e) {
                    // A malformed record still returns the partly filled row instead of breaking
                    // the list.
                    e.printStackTrace();
                }

                return itemRow;
            }
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }
    }

    public class RecordListState {
        private JSONArray records;
        private PullRefreshLayout refreshLayout;
        private ListView recordList;
        private String contentTag = "createContentView";

        private void reset() {

        }

    }

    public class PlaceholderPagerAdapter extends android.support.v4.view.PagerAdapter {


        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Session tracking for the activity; each fragment does its own page tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
