/*
 * Top-up screen for buying coins, built as a fixed eight-row list holding the amount input, notes
 * and three payment options. Row taps go to ChargeItemClickListener. isAmountValid reads and
 * stores the amount, and checkLogin requires a login before validating. requestPrepay asks the
 * server for WeChat prepay data, which WxPayResponseHandler receives, and sendPayRequest passes
 * that data to the WeChat SDK. PayResultHandler credits coins to the account when the
 * PayResultListener callback reports success.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cysalio.util.AccountManager;
import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;
import cn.cysalio.util.DeviceUtil;
import cn.cysalio.yg.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.wanpu.pay.PayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends Activity {

    ListView chargeList;
    IWXAPI wxApi;
    EditText amountInput;
    private static final String TAG = "ChargeActivity";
    /**
     * Holds the last text read by isAmountValid; the input row is refilled from it on redraw, and
     * empty means the default 50.
     */
    private String lastAmount = "";
    /**
     * Holds the amount in yuan from the last isAmountValid call; PayResultHandler uses it to cap
     * the coins credited.
     */
    float chargeAmount = 0;
    String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        // Cancel Button for back
        findViewById(R.id.charge_coin_back_ibtn).setOnClickListener(new ChargeBackClickListener(this));
        chargeList = (ListView) findViewById(R.id.list_charge_item);
        // The adapter assigns amountInput only when it builds row 1, so the field stays null until
        // the list draws that row.
        chargeList.setAdapter(new ChargeOptionAdapter());
        chargeList.setItemsCanFocus(true);
        chargeList.setOnItemClickListener(new ChargeItemClickListener(this));

        if (amountInput != null) {
            amountInput.setText("50");
        }
    }

    /**
     * Stores the typed amount in chargeAmount and lastAmount. Empty input shows a prompt, and a
     * value of 0 or less is rejected. A value under 2 is also rejected, so "1.5" fails and "2"
     * passes.
     */
    final Boolean isAmountValid() {
        if (amountInput == null || amountInput.getText().length() <= 0) {
            if (amountInput.getText().length() == 0) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return false;
            }
            chargeAmount = 50;
        } else {
            lastAmount = amountInput.getText().toString();
            chargeAmount = Float.valueOf(amountInput.getText().toString());
            if (chargeAmount <= 0) {
                Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return false;
            } else if (chargeAmount < 2) {
                Toast.makeText(this, "充值金额至少为2元", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    /**
     * A user who is not logged in is sent to LoginActivity and gets false without the amount
     * check; otherwise the result is that of isAmountValid.
     */
    final Boolean checkLogin() {
        if (!((Data) getApplication()).getLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return isAmountValid();
    }

    /**
     * The int parameter shadows the chargeAmount field. For 50, the path is
     * "deposit/payment/wxpay?charge=50&device_id=" plus the device id plus
     * "&appid=YunGou_Android", appended to the application's base URL.
     */
    final void requestPrepay(int chargeAmount, String productType) {
        String baseUrl = ((Data)getApplication()).getBaseUrl();
        String client = "YunGou_Android";
        String deviceId = DeviceUtil.getDeviceId(this);
        String prepayPath = "deposit/payment/wxpay?charge=" + chargeAmount + "&device_id=" + deviceId + "&appid=" + client;
        ApiClient.request(baseUrl + prepayPath, null, true,
                new WxPayResponseHandler(this));
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq, reading timestamp with get and
     * toString so that a number or a string both work. If a key is missing, the exception is
     * logged and the request is still sent with the fields filled so far.
     */
    final void sendPayRequest(JSONObject prepayInfo) {
        PayReq req = new PayReq();
        try {
            req.appId = prepayInfo.getString("appid");
            req.partnerId = prepayInfo.getString("partnerid");
            req.prepayId = prepayInfo.getString("prepayid");
            req.packageValue = prepayInfo.getString("package");
            req.nonceStr = prepayInfo.getString("noncestr");
            req.timeStamp = prepayInfo.get("timestamp").toString();
            req.sign = prepayInfo.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wxApi.sendReq(req);
    }

    /**
     * There are always eight rows: 0 and 3 are blank spacers, 1 is the amount input, 2 is the rate
     * note, 4 is the payment header, and 5 to 7 are the WeChat, Alipay and bank card options.
     */
    public class ChargeOptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_blank_me, null);
            View optionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_me, null);

            switch (position) {
                case 0:
                    break;
                case 1:  // Custom amount input row
                    row = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_input, null);
                    // Each redraw of this row replaces amountInput with a new EditText, so the
                    // typed value carries over only through lastAmount.
                    amountInput = (EditText) row.findViewById(R.id.list_item_input);
                    amountInput.setTextColor(Color.parseColor("#FF6600"));
                    amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    Log.v(TAG, String.valueOf(chargeAmount));

                    if (lastAmount.length() == 0) {
                        amountInput.setText("50");
                    } else {
                        amountInput.setText(lastAmount);
                    }
                    ((TextView) row.findViewById(R.id.list_item_input_label)).setText("充值金额:");

                    break;
                case 2:
                    ((TextView) row.findViewById(R.id.list_blank_item)).setText("1元=100云币 (每次充值金额不少于2元)");
                    break;
                case 3:
                    break;
                case 4:
                    ((TextView) row.findViewById(R.id.list_blank_item)).setText("支付方式");
                    break;
                case 5:
                    ((ImageView) optionView.findViewById(R.id.list_item_icon)).setImageResource(R.drawable.me3);
                    ((TextView) optionView.findViewById(R.id.list_item_title)).setText("微信支付(推荐)");
                    ((TextView) optionView.findViewById(R.id.list_item_title)).setTextColor(Color.parseColor("#FF6600"));
                    row = optionView;
                    break;
                case 6:
                    ((ImageView) optionView.findViewById(R.id.list_item_icon)).setImageResource(R.drawable.me3);
                    ((TextView) optionView.findViewById(R.id.list_item_title)).setText("支付宝支付");
                    row = optionView;
                    break;
                case 7:
                    ((ImageView) optionView.findViewById(R.id.list_item_icon)).setImageResource(R.drawable.me3);
                    ((TextView) optionView.findViewById(R.id.list_item_title)).setText("银行卡支付");
                    row = optionView;
                    break;
                default:
                    break;
            }

            return row;
        }
    }

    public class PayResultHandler implements PayResultListener {
        @Override
        public void onPayFinish(Context context, String orderInfo, int statusCode,
                String errorMsg, int payType, float payAmount, String payTime) {
            // A statusCode of 0 is the only success; any other code shows the SDK's message and
            // credits nothing.
            if (statusCode == 0) {  // 支付成功
                Log.v(TAG, orderInfo);
                Toast.makeText(getApplicationContext(),
                        errorMsg + ":" + payAmount + "元", Toast.LENGTH_LONG).show();
                float totalCoins = 0;
                // Coins are 100 per yuan of the smaller of the requested and paid amounts, so
                // requesting 50 and paying 50 gives 5000, while paying 30 gives 3000.
                if ((double)chargeAmount == (double)payAmount) {
                    totalCoins = 100 * payAmount;
                } else {
                    totalCoins = 100 * Math.min(chargeAmount, payAmount);
                }
                // The int cast drops any fraction of a coin, so 1234.5 becomes 1234; orderInfo and
                // payType are passed with the credit.
                AccountManager.addCoinsWithOrder(ChargeActivity.this, (int)totalCoins, orderInfo, payType);
            } else {
                Toast.makeText(getApplicationContext(),
                        "支付未完成~~ " + errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChargeAcitivty"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChargeAcitivty");//统计页面
        MobclickAgent.onPause(this);
    }
}
