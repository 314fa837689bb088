/*
 * Handles both registration and password reset, chosen by the "action" intent extra. "register"
 * selects the register title and "user/register"; any other value selects the reset title and
 * "user/reset_pwd". A verification code is requested from "user/send_sms" after a mobile-number
 * check, and CountdownHandler, built with this activity, is started while the code button is
 * disabled. Submitting checks the mobile number, code, password and confirmation locally before
 * posting to the chosen endpoint, and the reply goes to RegisterResponseHandler.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;
import cn.cysalio.util.WebViewActivity;
import cn.cysalio.yg.R;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private static final String LOG_TAG = "RegisterActivity";

	private TextView titleText;
	private EditText userNameEdit;
	private EditText veriCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private ImageButton backButton;
	private Button registerButton;
	private TextView goAheadText;
	private TextView policyText;
	Button veriCodeButton;

	private String veriCode = "";
	private String password = "";
	private String confirmPassword = "";
	private String mobile = "";
	private String action = "";
	private String apiPath = "";
	int countdown = 60;
	/**
	 * Built at field initialization with this activity, so it exists before onCreate and before
	 * any click.
	 */
	private Handler handler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		action = getIntent().getStringExtra("action");
		initViews();
		// The comparison ignores case, so "Register" also selects registration.
		if (action.equalsIgnoreCase("register")) {
			titleText.setText(R.string.register);
			apiPath = "user/register";
		} else {
			titleText.setText(R.string.findpassword);
			apiPath = "user/reset_pwd";
		}
	}

	private void initViews() {
		veriCodeButton = (Button) findViewById(R.id.get_veri_code);
		userNameEdit = (EditText) findViewById(R.id.user_name_edit);
		backButton = (ImageButton) findViewById(R.id.register_back);
		goAheadText = (TextView) findViewById(R.id.register_goahead);
		titleText = (TextView) findViewById(R.id.center_text);
		policyText = (TextView) findViewById(R.id.tv_policy);
		veriCodeEdit = (EditText) findViewById(R.id.input_vericode);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		registerButton = (Button) findViewById(R.id.register_button);

		veriCodeButton.setOnClickListener(this);
		policyText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// goAheadText is hidden and is given no click listener.
		goAheadText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.get_veri_code:
			mobile = userNameEdit.getText().toString().trim();
			// The number must start with "1" and be exactly 11 characters long. A 10-character
			// entry, or one starting with another digit, shows the input_tel toast and sends no
			// request.
			if (!mobile.startsWith("1") || mobile.length() != 11) {
				Toast toast = Toast.makeText(this, R.string.input_tel,
						Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			// The button's enabled state blocks repeat sends. The first tap disables it and sends
			// message 20 to the handler. Taps made while it is disabled stop here without a
			// request.
			if (veriCodeButton.isEnabled()) {
				veriCodeButton.setEnabled(false);
				handler.sendEmptyMessage(20);
			} else {

				break;
			}
			RequestParams smsParams = new RequestParams();
			smsParams.put("mobile", mobile);
			// The SMS request carries the same register or reset action as the screen.
			smsParams.put("action", action);
			ApiClient.post("user/send_sms", smsParams,
					new SendVeriCodeResponseHandler(this));
			break;
		case R.id.tv_policy:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "免责声明");
			intent.putExtra(
					"url",
					((Data) getApplication()).getBaseUrl()
							+ "policy");
			startActivity(intent);
			break;
		case R.id.register_button:
			veriCode = veriCodeEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			mobile = userNameEdit.getText().toString().trim();
			confirmPassword = confirmPasswordEdit.getText().toString().trim();
			// The checks run in order and stop at the first failure with a toast: mobile length
			// 11, code exactly 6 characters, password at least 6, then a matching confirmation.
			// Unlike the code request, this check does not require a leading "1". A 5-character
			// password fails the third check even if the confirmation matches.
			if (mobile.length() != 11) {
				Toast.makeText(RegisterActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (veriCode.length() != 6) {
				Toast.makeText(RegisterActivity.this, "请填写正确的验证码",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (password.length() < 6) {
				Toast.makeText(RegisterActivity.this, "密码格式错误，应为不小于6位的数字或字母",
						Toast.LENGTH_LONG).show();
				break;
			}
			if (!password.equals(confirmPassword)) {
				Toast.makeText(RegisterActivity.this, "两次密码输入不一致",
						Toast.LENGTH_SHORT).show();
				break;
			}

			RequestParams params = new RequestParams();
			params.put("veri_code", veriCode);
			params.put("password", password);
			// The username is "mobile" followed by the number, and the bare number is also sent as
			// both mobile and identity.
			params.put("username", String.format("mobile%s", mobile));
			params.put("mobile", mobile);
			params.put("identity", mobile);
			Log.d(LOG_TAG, apiPath);
			ApiClient.post(apiPath, params, new RegisterResponseHandler(this));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause, so Umeng can pair the start and end events.
		MobclickAgent.onPageStart("RegisterAcitivty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterAcitivty");
		MobclickAgent.onPause(this);
	}
}
