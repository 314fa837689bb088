/*
 * Collects an identity and password and posts them to the "user/login" endpoint through ApiClient.
 * Both fields are prefilled from the private "yg" preferences. onClick dispatches on the view id:
 * cancel finishes the activity, register and forgot-password both open RegisterActivity with a
 * different "action" extra, and the login button sends the trimmed fields. The reply goes to
 * LoginResponseHandler, which receives this activity together with the submitted credentials.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.yg.R;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageButton cancelButton;
	private TextView registerText;
	private TextView forgetPasswordText;
	private EditText loginNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	static String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		cancelButton = (ImageButton) findViewById(R.id.login_cancle);
		registerText = (TextView) findViewById(R.id.register_tv);
		forgetPasswordText = (TextView) findViewById(R.id.tv_forgetpassword);
		loginNameEdit = (EditText) findViewById(R.id.LoginName);
		passwordEdit = (EditText) findViewById(R.id.password);
		SharedPreferences share = getSharedPreferences("yg", MODE_PRIVATE);
		// Both preference keys fall back to an empty string, so on a first launch the fields show
		// empty.
		loginNameEdit.setText(share.getString("identity", ""));
		passwordEdit.setText(share.getString("password", ""));
		loginButton = (Button) findViewById(R.id.BtnMenulogin);

		cancelButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_cancle:
			finish();
			break;
		case R.id.register_tv:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			// RegisterActivity compares this extra with "register" to pick its title and endpoint.
			// The "reset" value sent below selects the password-reset path.
			intent.putExtra("action", "register");
			startActivity(intent);
			break;

		case R.id.tv_forgetpassword:
			Intent intent2 = new Intent(this, RegisterActivity.class);
			intent2.putExtra("action", "reset");
			startActivity(intent2);
			break;
		case R.id.BtnMenulogin:
			// Both values are trimmed before sending, so leading or trailing spaces never reach
			// the request.
			login(loginNameEdit.getText().toString().trim(), passwordEdit
					.getText().toString().trim());
			break;
		}
	}

	public void startLogin() {

		// Unlike the login button path, this route reads the fields untrimmed before calling
		// login.
		new Thread(new LoginRunnable()).start();
	}

	class LoginRunnable implements Runnable {
		@Override
		public void run() {
			// 提交登陆信息
			String un = loginNameEdit.getText().toString();
			String pw = passwordEdit.getText().toString();
			login(un, pw);
		}
	}

	/**
	 * Builds form parameters and posts them through ApiClient. The response handler is given the
	 * same identity and password that were sent.
	 */
	public void login(String identity, String password) {
		RequestParams params = new RequestParams();
		params.put("identity", identity);
		params.put("password", password);

		String url = "user/login";
		ApiClient.post(url, params, new LoginResponseHandler(this, identity,
				password));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

}
