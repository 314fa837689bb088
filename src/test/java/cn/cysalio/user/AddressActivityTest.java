/*
 * Tests AddressActivity against the local server. A saved address reaches the server and loads
 * into a new screen. Offline loading shows the network toast and offline saving logs an error.
 * Opening the screen while logged out starts LoginActivity.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cysalio.AppCase;
import cn.cysalio.yg.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AddressActivityTest extends AppCase {

    @Test
    public void addressSavesAndLoadsAgain() throws Exception {
        String cookie = user("13800005001", 0);
        logIn("13800005001");
        AddressActivity address = start(AddressActivity.class, null);
        // A new user has no address, so the form starts empty.
        assertEquals("", text(address, R.id.et_name));
        type(address, R.id.et_name, "张三");
        type(address, R.id.et_mobile, "13800005002");
        type(address, R.id.et_address, "北京市朝阳区 1 号");
        click(address, R.id.btn_confirm);
        assertEquals("保存成功", toast());
        assertTrue(call("GET", "user/address", null, cookie).contains("\"name\":\"张三\""));

        AddressActivity again = start(AddressActivity.class, null);
        // The form is filled only after the async GET replies, so the test waits instead of
        // reading the field at once.
        idleUntil(() -> text(again, R.id.et_name).equals("张三"));
        assertEquals("13800005002", text(again, R.id.et_mobile));
        assertEquals("北京市朝阳区 1 号", text(again, R.id.et_address));

        offline();
        AddressActivity offline = start(AddressActivity.class, null);
        assertEquals("亲，网络不给力~", toast());
        click(offline, R.id.btn_confirm);
        // The offline save shows no toast here; the test waits for the log entry "null" under the
        // tag "AddressActivity" instead.
        idleUntil(() -> ShadowLog.getLogsForTag("AddressActivity").stream().anyMatch(l -> l.msg.equals("null")));
    }

    @Test
    public void notLoggedInOpensLogin() throws Exception {
        start(AddressActivity.class, null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
