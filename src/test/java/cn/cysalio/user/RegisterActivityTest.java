/*
 * Exercises registration, password reset and the separate set-password screen against the test
 * server. fill types the code, password and confirmation, then presses submit, so each call yields
 * one toast to check. The validation tests change one field at a time and walk the checks in the
 * order the screen applies them. Success is proven by logging in with the new password over the
 * raw API and getting a session cookie back.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import cn.cysalio.AppCase;
import cn.cysalio.util.WebViewActivity;
import cn.cysalio.yg.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppCase {

    @Test
    public void registerWithSmsCodeCountsDownAndLetsTheMobileLogIn() throws Exception {
        // The action extra picks the mode: "register" and "reset" show different titles but use
        // the same activity.
        RegisterActivity register = open("register");
        assertEquals(register.getString(R.string.register), text(register, R.id.center_text));
        type(register, R.id.user_name_edit, "13800002001");
        click(register, R.id.get_veri_code);
        Button code = register.findViewById(R.id.get_veri_code);
        // Sending a code starts the countdown at 60 seconds and disables the button while it runs.
        assertEquals("60秒", code.getText().toString());
        assertFalse(code.isEnabled());
        assertEquals("成功发送验证码", toast());
        // Advancing the main looper's clock drives the countdown without real waiting: one second
        // gives 59, and the remaining 59 seconds restore the retry label and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取", code.getText().toString());
        assertTrue(code.isEnabled());

        // server.smsCode reads the code the test server issued for this number, so the submission
        // carries the real code.
        fill(register, server.smsCode("13800002001"), "secret2", "secret2");
        assertEquals("成功设置密码,请登录", toast());
        assertTrue(register.isFinishing());
        assertTrue(call("POST", "user/login", "identity=13800002001&password=secret2", null).startsWith("sessionid="));
    }

    @Test
    public void registerChecksInputAndCode() throws Exception {
        RegisterActivity register = open("register");
        // A ten-digit number starting with 2 fails the phone check, so no code is sent and the
        // button stays enabled.
        type(register, R.id.user_name_edit, "2380000200");
        click(register, R.id.get_veri_code);
        assertEquals(register.getString(R.string.input_tel), toast());
        assertTrue(register.findViewById(R.id.get_veri_code).isEnabled());
        // The bad phone number is still typed, so the phone check fires before any code or
        // password check.
        fill(register, "123456", "secret2", "secret2");
        assertEquals("请输入正确的手机号码", toast());
        type(register, R.id.user_name_edit, "13800002002");
        fill(register, "12345", "secret2", "secret2");
        assertEquals("请填写正确的验证码", toast());
        // Five characters is below the six-character minimum.
        fill(register, "123456", "12345", "12345");
        assertEquals("密码格式错误，应为不小于6位的数字或字母", toast());
        fill(register, "123456", "secret2", "secret3");
        assertEquals("两次密码输入不一致", toast());
        // The comparison is case-sensitive, so passwords that differ only in case still count as a
        // mismatch.
        fill(register, "123456", "secret2", "SECRET2");
        assertEquals("两次密码输入不一致", toast());
        // Every local check passes now, so this error comes from the server, which was never asked
        // to send a code to this number.
        fill(register, "123456", "secret2", "secret2");
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());

        click(register, R.id.tv_policy);
        Intent policy = next();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // The policy link is the app's base URL plus a path, so it follows whichever server the
        // app points at.
        assertEquals(app().getBaseUrl() + "policy", policy.getStringExtra("url"));
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() throws Exception {
        user("13800002003", 0);
        RegisterActivity reset = open("reset");
        assertEquals(reset.getString(R.string.findpassword), text(reset, R.id.center_text));
        type(reset, R.id.user_name_edit, "13800002003");
        click(reset, R.id.get_veri_code);
        assertEquals("成功发送验证码", toast());
        fill(reset, server.smsCode("13800002003"), "newpass", "newpass");
        assertEquals("成功设置密码,请登录", toast());
        assertTrue(call("POST", "user/login", "identity=13800002003&password=newpass", null).startsWith("sessionid="));
    }

    @Test
    public void setPasswordChecksInputAndResets() throws Exception {
        user("13800002004", 0);
        // The code is requested through the raw API before the screen opens.
        call("POST", "user/send_sms", "mobile=13800002004&action=reset", null);
        Intent intent = new Intent(app(), SetPasswordActivity.class).putExtra("mobile", "13800002004").putExtra("action", "reset");
        SetPasswordActivity set = start(SetPasswordActivity.class, intent);
        assertEquals(set.getString(R.string.findpassword), text(set, R.id.password_centertitle));
        // Clears any earlier toasts, so toast() below sees only this screen's messages.
        ShadowToast.reset();
        // Here a five-digit code gives the wrong-code message rather than a format message.
        fill(set, "12345", "newpass", "newpass");
        assertEquals("验证码错误", toast());
        fill(set, "123456", "12345", "12345");
        assertEquals("密码格式错误，应为不小于6位的数字或字母", toast());
        fill(set, "123456", "newpass", "newpas2");
        assertEquals("两次密码输入不一致", toast());
        fill(set, "123456", "newpass", "NEWPASS");
        assertEquals("两次密码输入不一致", toast());
        fill(set, server.smsCode("13800002004"), "newpass", "newpass");
        assertEquals("成功设置密码,请登录", toast());
        assertTrue(set.isFinishing());
        assertTrue(call("POST", "user/login", "identity=13800002004&password=newpass", null).startsWith("sessionid="));
        // After going offline, the same valid-looking submission shows the network failure toast
        // instead.
        offline();
        fill(set, "123456", "newpass", "newpass");
        assertEquals("亲，网络不给力~", toast());
    }

    private static RegisterActivity open(String action) {
        return start(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("action", action));
    }

    /**
     * All three fields are filled before the click, so the submit handler reads a complete set of
     * values.
     */
    private static void fill(Activity a, String code, String password, String confirm) {
        type(a, R.id.input_vericode, code);
        type(a, R.id.password_edit, password);
        type(a, R.id.confirm_password_edit, confirm);
        click(a, R.id.register_button);
    }
}
