/*
 * Drives the login screen under Robolectric against the stub school server from ServerTestCase.
 * Each test fills the fields and clicks login, then checks what comes back: toasts, started
 * activities, the saved preferences and the login_user table. logInAndOut leaves a stored account
 * behind, so later launches can show it in the fields and in the saved-accounts popup. Some tests
 * change shared state, such as a server route or static server URLs, and put it back in finally
 * blocks so later tests see the original values.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.db.DBHelper;
import net.dalravo.mobile.service.ServerContents;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class LoginActivityTest extends ServerTestCase {

    /**
     * Phone number of the parent account that the stub server accepts with password 123456; it is
     * also the user name expected in the login fields.
     */
    private static final String PARENT = "13800000001";

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and clicks login. The answer arrives asynchronously, so callers wait on a
     * toast or a started activity instead of checking at once.
     */
    private static void submit(Activity activity, String name, String pwd) {
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(pwd);
        activity.findViewById(R.id.login).performClick();
    }

    private static void expectToast(String toast) throws Exception {
        // Polls until the newest toast matches, because a check made right after submit could
        // still see the previous toast.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the parent in, then out as the main screen would, so a saved row and a last user remain. */
    private void logInAndOut() throws Exception {
        assertTrue(logIn(PARENT, "123456") instanceof MainActivity_);
        app().cleanAccount();
    }

    @Test
    public void startShowsLoginScreenWithTheLastUser() throws Exception {
        Activity login = launch(null);
        assertTrue(login instanceof LoginActivity_);
        assertNotNull(findText(login.getWindow().getDecorView(), login.getString(R.string.app_title)));
        // With no earlier login there is no last user, so the name field starts empty.
        assertEquals("", text(login, R.id.username));

        logInAndOut();
        login = launch(null);
        assertEquals(PARENT, text(login, R.id.username));
        assertEquals("123456", text(login, R.id.password));
        // After cleanAccount the stored account only fills both fields and does not log in by
        // itself, so nothing is started.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void parentLogsInAndIsSaved() throws Exception {
        Activity login = launch(null);
        submit(login, PARENT, "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself after forwarding, so Back from the main screen does not
        // return to it.
        assertTrue(login.isFinishing());
        assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
        // The province id and user id are the values the stub server returns for this parent.
        assertEquals("53", app().getProvinceId());
        assertEquals(1001, app().getCurrentUser().getLoginInfo().getUserid());
        // A successful login is stored twice: as JSON under the "user" preference and as a row in
        // login_user.
        assertTrue(app().getSharedPreferences(app().getPackageName(), 0).getString("user", "").contains(PARENT));
        Cursor rows = DBHelper.getInstance(app()).query("login_user");
        assertTrue(rows.moveToFirst());
        assertEquals(PARENT, rows.getString(rows.getColumnIndex("userName")));
        rows.close();

        // With the province route removed, the relaunch must still forward, which shows that a
        // saved login reaches its next screen without that lookup. The route goes back in finally,
        // so a failing wait cannot leave it missing.
        SchoolServer.Route province = server.asmx.remove("GetProvinceByGid");
        try {
            Activity again = launch(null);
            waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        } finally {
            server.asmx.put("GetProvinceByGid", province);
        }
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordsAndOtherRoles() throws Exception {
        Activity login = launch(null);
        // Each case waits for its own toast, in this order: empty name, empty password, a bad
        // password for a numeric id, a bad password for the parent, a teacher account sent to the
        // campus app, and an agent account refused.
        submit(login, "", "123456");
        expectToast("用户名不能为空~");
        submit(login, PARENT, "");
        expectToast("密码不能为空~");
        submit(login, "1001", "!@#$%^&*");
        expectToast("用户名或密码错误");
        submit(login, PARENT, "wrong");
        expectToast("用户名或密码错误");
        submit(login, "teacher01", "123456");
        expectToast("请下载园区端app~");
        submit(login, "agent01", "123456");
        expectToast("不支持代理角色~");
        // None of the refusals starts a screen or leaves login info on the current user.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(app().getCurrentUser().getLoginInfo());
    }

    @Test
    public void savedAccountsFillTheFieldsAndClearButtonsClear() throws Exception {
        logInAndOut();
        Activity login = launch(null);
        // The popup may not open until the saved accounts have loaded, so the click is retried
        // inside the poll until a popup exists.
        waitFor(() -> {
            login.findViewById(R.id.login_laod_users_layout).performClick();
            return shadowOf(app()).getLatestPopupWindow() != null;
        });
        // The delete-name button clears the password as well as the name.
        login.findViewById(R.id.login_delete_username_layout).performClick();
        assertEquals("", text(login, R.id.username));
        assertEquals("", text(login, R.id.password));

        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView accounts = (ListView) popup.getContentView();
        assertEquals(1, accounts.getAdapter().getCount());
        // Picking the single saved account refills both fields and closes the popup.
        shadowOf(accounts).performItemClick(0);
        assertEquals(PARENT, text(login, R.id.username));
        assertEquals("123456", text(login, R.id.password));
        assertFalse(popup.isShowing());

        login.findViewById(R.id.login_delete_pwd_layout).performClick();
        assertEquals("", text(login, R.id.password));
    }

    @Test
    public void savedAccountAndPartnerExtrasLogInByThemselves() throws Exception {
        // Logging in without logging out keeps the account, so the next launch forwards by itself.
        logIn(PARENT, "123456");
        Activity again = launch(null);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Bundle extras = new Bundle();
        extras.putString("usertel", "13800000003");
        extras.putString("pwd", "123456");
        // The usertel and pwd extras name a different account from the saved one.
        Activity partner = launch(new Intent().putExtras(extras));
        waitFor(() -> shadowOf(partner).peekNextStartedActivity() != null);
        // Waits half a second more so that any second forward would already have arrived. The
        // first intent is then consumed and none may remain, and the current user must be the
        // account from the extras rather than the saved parent.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        shadowOf(partner).getNextStartedActivity();
        assertNull(shadowOf(partner).peekNextStartedActivity());
        assertEquals("13800000003", app().getCurrentUser().getLoginInfo().getUserName());
    }

    @Test
    public void partnerTokenForAnUnopenedAccountShowsTheServicePage() throws Exception {
        // Builds the partner token: DES in ECB mode with PKCS5 padding, applied to the user id and
        // a second field joined by a bar, written as two lowercase hex digits per byte. The user
        // id inside matches the xxt_userid extra.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_DES".getBytes("UTF-8"), "DES"));
        StringBuilder token = new StringBuilder();
        for (byte b : des.doFinal("1002|20261215".getBytes("UTF-8"))) {
            token.append(String.format("%02x", b));
        }
        Intent extras = new Intent().putExtra("xxt_token", token.toString()).putExtra("xxt_userid", "1002");
        Activity login = launch(extras);
        WebView page = (WebView) login.findViewById(R.id.webView1);
        // Account 1002 has no service opened, so the screen shows the not-opened page in its
        // WebView instead of logging in.
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        assertEquals(ServerContents.URL_NotOPenService, shadowOf(page).getLastLoadedUrl());
        // Back hides the page and shows the login layout again without finishing the activity.
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginLayout).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void findPasswordOpensItsPageAndSevenTapsSwitchTheServer() throws Exception {
        Activity login = launch(null);
        login.findViewById(R.id.login_find_secret).performClick();
        Activity find = start(shadowOf(login).getNextStartedActivity());
        WebView page = (WebView) ((FrameLayout) find.findViewById(R.id.content)).getChildAt(0);
        assertEquals(Constants.FindSecret, shadowOf(page).getLastLoadedUrl());

        // The base URL is a static field, so it is saved before the switch and restored, together
        // with the web-service root, in finally; otherwise later tests would use the switched
        // server.
        String base = Constants.Http.URL_BBCAPI_BASE;
        // Six taps open nothing; the dialog appears only on the seventh.
        for (int i = 0; i < 6; i++) {
            login.findViewById(R.id.switch_api).performClick();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        login.findViewById(R.id.switch_api).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 picks the test server, which replaces the formal root with the test root inside
        // the base URL.
        shadowOf(dialog).clickOnItem(1);
        try {
            assertEquals(base.replace(ServerContents.Root_WebService_Formal, ServerContents.Root_WebService_Test),
                    Constants.Http.URL_BBCAPI_BASE);
        } finally {
            ServerContents.Root_WebService = ServerContents.Root_WebService_Formal;
            Constants.Http.URL_BBCAPI_BASE = base;
        }
    }
}
