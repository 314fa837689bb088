/*
 * Screen for the user's delivery name, mobile number and address. onCreate inflates the layout and
 * looks up the inputs and buttons. It then starts a GET of "user/address", whose response goes to
 * AddressLoadResponseHandler, and attaches the back and save click handlers. onResume and onPause
 * report the page and the session to Umeng analytics.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.cysalio.util.ApiClient;
import cn.cysalio.yg.R;

import com.umeng.analytics.MobclickAgent;

public class AddressActivity extends Activity {

    EditText nameText;
    EditText mobileText;
    EditText detailText;
    private Button confirmButton;
    private ImageButton cancelButton;
    String tag = "AddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // Must run before the listener setup below, since it assigns cancelButton and
        // confirmButton.
        bindViews();

        ApiClient.get("user/address", null, new AddressLoadResponseHandler(this));

        // Cancel Button for back
        cancelButton.setOnClickListener(new AddressBackClickListener(this));

        confirmButton.setOnClickListener(new AddressSaveClickListener(this));
    }

    private void bindViews() {
        nameText = (EditText) findViewById(R.id.et_name);
        mobileText = (EditText) findViewById(R.id.et_mobile);
        detailText = (EditText) findViewById(R.id.et_address);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (ImageButton) findViewById(R.id.address_cancle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls are matched by the same page name string, so both must change
        // together.
        MobclickAgent.onPageStart("AddressAcitivty"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddressAcitivty");//统计页面
        MobclickAgent.onPause(this);
    }
}
