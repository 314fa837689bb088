/*
 * Tests LoginActivity against the local server. A good login toasts, stores the login state and
 * the identity, and closes the screen. Wrong passwords, unknown numbers and network failures each
 * show their own message and leave the user logged out. The register and forgot-password links
 * open RegisterActivity in two modes.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import cn.cysalio.AppCase;
import cn.cysalio.yg.R;

import org.json.JSONObject;
import org.junit.Test;

public class LoginActivityTest extends AppCase {

    @Test
    public void loginSavesIdentityAndSessionAndFinishes() throws Exception {
        String cookie = user("13800001001", 0);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.LoginName, "13800001001");
        type(login, R.id.password, "secret1");
        click(login, R.id.BtnMenulogin);
        assertEquals("登录成功", toast());
        idleUntil(() -> app().getSessionId().length() > 0);
        assertTrue(app().getLoggedIn());
        // The app's session id is the user's id as the server's "users/me" reports it, not the
        // cookie value.
        assertEquals(new JSONObject(call("GET", "users/me", null, cookie)).get("id").toString(), app().getSessionId());
        assertTrue(login.isFinishing());
        // The "yg" preferences keep the identity for the next login but never store the password.
        SharedPreferences yg = app().getSharedPreferences("yg", 0);
        assertEquals("13800001001", yg.getString("identity", null));
        assertFalse(yg.contains("password"));

        LoginActivity again = start(LoginActivity.class, null);
        // A new login screen is filled with the saved identity, and its password field is left
        // empty.
        assertEquals("13800001001", text(again, R.id.LoginName));
        assertEquals("", text(again, R.id.password));
    }

    @Test
    public void wrongPasswordAndUnknownMobileAreShown() throws Exception {
        user("13800001002", 0);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.LoginName, "13800001002");
        type(login, R.id.password, "wrong11");
        click(login, R.id.BtnMenulogin);
        assertEquals("用户名或密码错误", toast());
        type(login, R.id.LoginName, "13800001999");
        click(login, R.id.BtnMenulogin);
        // An unknown number gets its own message, separate from a wrong password.
        assertEquals("该手机号未注册，请检查手机号", toast());
        offline();
        // Offline, the same click must fail with the network toast without logging in or closing
        // the screen.
        click(login, R.id.BtnMenulogin);
        assertEquals("亲，网络不给力~", toast());
        assertFalse(app().getLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerAndForgotPasswordOpenRegisterScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.register_tv);
        Intent register = next();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Both links open RegisterActivity, and the "action" extra, "register" or "reset", tells
        // the two modes apart.
        assertEquals("register", register.getStringExtra("action"));
        click(login, R.id.tv_forgetpassword);
        Intent reset = next();
        assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("reset", reset.getStringExtra("action"));
    }
}
