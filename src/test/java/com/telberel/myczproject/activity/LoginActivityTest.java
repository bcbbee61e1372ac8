/*
 * Tests sign-in against LocalServer. signIn fills both fields on a new LoginActivity, clicks login
 * and returns without waiting. Empty fields are refused at once with a toast, while a wrong
 * password is refused only after the server replies. The right password starts GridMainActivity
 * and stores the role. With both boxes ticked, the next LoginActivity fills the fields and signs
 * in by itself. Other tests check GsonRequest's headers and that a push message becomes a
 * notification whose tap leads to MessActivity.
 */
package com.telberel.myczproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telberel.myczproject.R;
import com.telberel.myczproject.Wait;
import com.android.volley.Request;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.common.utils.UserInfoUtils;
import com.telberel.myczproject.http.core.GsonRequest;
import com.telberel.myczproject.host.LaunchApp;
import com.telberel.myczproject.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void start() throws Exception {
        LocalServer.start();
        LaunchApp.prepareDevice();
    }

    /**
     * Also used by GridMainActivityTest. The server's reply comes later, so callers wait on a
     * toast or a started activity.
     */
    static LoginActivity signIn(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_login)).setText(name);
        ((EditText) activity.findViewById(R.id.et_pwd_login)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Each call builds a new activity. The toast is read right after the click, so an empty
        // field is refused before any request is made.
        signIn("", "x");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        signIn("zhangjh", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = signIn("zhangjh", "wrong");
        // This toast comes only after the server answers, so the test waits for it.
        Wait.until(() -> "用户名或密码错误，请与管理员联系".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRightPasswordOpensTheHomeGridAndTheChoicesHoldOnTheNextStart() {
        LoginActivity activity = signIn("zhangjh", "fx2026");
        ((CheckBox) activity.findViewById(R.id.checkUser)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkLogin)).setChecked(true);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GridMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This account's role is stored in preferences as the string "6".
        assertEquals("6", DataUtil.getPreferencesData(activity, "role"));

        // the next start fills both fields and signs in by itself
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangjh", ((EditText) again.findViewById(R.id.et_user_login)).getText().toString());
        assertEquals("fx2026", ((EditText) again.findViewById(R.id.et_pwd_login)).getText().toString());
        // The automatic sign-in also goes through the server, so the test waits again.
        Wait.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(GridMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRememberThePasswordIsNotKept() {
        LoginActivity activity = signIn("zhangjh", "fx2026");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Without the remember boxes, the user name is still saved but the password is saved as an
        // empty string.
        assertEquals("zhangjh", UserInfoUtils.GetUserInfo(activity).getQX_LOGIN());
        assertEquals("", UserInfoUtils.GetUserInfo(activity).getQX_PASSWORD());
    }

    @Test
    public void requestsNameTheAppVersionAndSendTheFormOnlyInTheBody() throws Exception {
        // Builds a POST request with one form field and only reads its headers; nothing is sent.
        // The field must travel in the body, not in the headers.
        Map<String, String> headers = new GsonRequest<>(Request.Method.POST, "http://127.0.0.1/",
                Map.of("username", "张建华"), Object.class, r -> { }, e -> { }).getHeaders();
        assertFalse(headers.containsKey("username"));
        // The User-Agent starts with the app name and version, then "(Linux;".
        assertTrue(headers.get("User-Agent").startsWith("YRYDemo/3.2.1.1(Linux;"));
    }

    @Test
    public void aPushMessageIsANotificationThatOpensTheNotices() {
        // The built login screen later receives the notification's tap intent through newIntent.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        pushclient.PushClient.deliver("防汛通知", "请查看最新通知");
        // The notification is posted asynchronously, so the test waits until exactly one exists.
        Wait.until(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        android.app.Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("防汛通知", shadowOf(n).getContentTitle().toString());
        // The intent saved in the notification's PendingIntent is handed to the running login
        // screen, which must then start MessActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        login.newIntent(tap);
        assertEquals(MessActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }
}
