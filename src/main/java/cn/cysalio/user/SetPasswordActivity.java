/*
 * Lets the user set a password, either for a new account or to reset one, for a mobile number and
 * an action passed in the starting intent. onCreate picks the title and the endpoint:
 * user/register for action register and user/reset_pwd for anything else. The confirm click checks
 * the inputs locally and posts them, and SetPasswordResponseHandler handles the reply. Page start
 * and end are reported to the Umeng analytics agent in onResume and onPause.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.cysalio.util.ApiClient;
import cn.cysalio.yg.R;

import com.loopj.android.http.RequestParams;

public class SetPasswordActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "SetPasswordActivity";
	TextView titleText;
	EditText passwordInput;
	EditText veriCodeInput;
	EditText confirmInput;
	Button confirmButton;
	ImageButton backButton;
	private String password;
	private String mobile;
	private String action;
	private String veriCode;
	private String confirmPassword;
	private String requestUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		Intent i = getIntent();
		mobile = i.getStringExtra("mobile");
		// The starting intent must carry an action extra, since it is compared with
		// equalsIgnoreCase below.
		action = i.getStringExtra("action");
		Toast.makeText(this, mobile, Toast.LENGTH_SHORT).show();
		initViews();
		if (action.equalsIgnoreCase("register")) {
			titleText.setText(R.string.set_password);
			confirmButton.setText(R.string.confirm);
			requestUrl = "user/register";
		} else {
			titleText.setText(R.string.findpassword);
			confirmButton.setText(R.string.confirm);
			requestUrl = "user/reset_pwd";
		}

	}

	private void initViews() {
		backButton = (ImageButton) this.findViewById(R.id.setpassword_back);
		titleText = (TextView) this.findViewById(R.id.password_centertitle);
		veriCodeInput = (EditText) this.findViewById(R.id.input_vericode);
		passwordInput = (EditText) this.findViewById(R.id.password_edit);
		confirmInput = (EditText) this.findViewById(R.id.confirm_password_edit);
		confirmButton = (Button) this.findViewById(R.id.register_button);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpassword_back:
			finish();
			break;
		case R.id.register_button:
			veriCode = veriCodeInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			confirmPassword = confirmInput.getText().toString().trim();
			// Checks run in order and stop at the first failure: a code that is not exactly six
			// characters, then a password under six characters, then a mismatch with the
			// confirmation. For example, "12345" as the code is rejected before the password is
			// looked at.
			if (veriCode.length() != 6) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				Toast.makeText(this, "密码格式错误，应为不小于6位的数字或字母",
						Toast.LENGTH_LONG).show();
			} else if (!password.equals(confirmPassword)) {
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("veri_code", veriCode);
				params.put("password", password);
				// The username is the mobile with "mobile" in front, e.g. 123 gives mobile123; the
				// same mobile is also sent as both mobile and identity.
				params.put("username", String.format("mobile%s", mobile));
				params.put("mobile", mobile);
				params.put("identity", mobile);
				Log.d(TAG, requestUrl);
				ApiClient.post(requestUrl, params,
						new SetPasswordResponseHandler(this));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetPasswordActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SetPasswordActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
