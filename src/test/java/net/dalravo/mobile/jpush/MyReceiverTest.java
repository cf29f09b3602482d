/*
 * Tests how the app handles JPush broadcasts against SchoolServer. Custom messages become a local
 * notification whose tap opens the screen named by the extras' type. Opened notifications route
 * directly. Received notifications raise the launcher badge count. Type 6 starts a check for a new
 * version. JpushContent's static flags are shared across tests, so clearPushState resets them
 * before each one. push sends a broadcast shaped like the push service's and idles the looper so
 * the receiver finishes; the helpers then pop started intents from the application's shadow.
 */
package net.dalravo.mobile.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.db.MessageData;
import net.dalravo.mobile.shortcutbadger.ShortcutBadger;
import net.dalravo.mobile.ui.CheckNewVersionFragmentActivity_;
import net.dalravo.mobile.ui.GardenShareFragmentActivity_;
import net.dalravo.mobile.ui.bean.PersonModeInfo;
import net.dalravo.mobile.ui.protal.LoginActivity_;
import net.dalravo.mobile.ui.protal.MainActivity_;
import net.dalravo.mobile.ui.protal.NoticeFragmentActivity;
import net.dalravo.mobile.ui.protal.SendMessageFragmentActivity_;
import net.dalravo.mobile.ui.student.AttendanceFragmentActivity_;
import net.alrovio.dalravo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyReceiverTest extends ServerTestCase {

    private static final String PARENT = "13800000001";
    /**
     * A type 3 chat extra, where personids is the receiving person and sendid the sender. The
     * tests expect parentId to be sendid followed by personids, so 2001 and 1001 give 20011001.
     */
    private static final String CHAT = "{\"type\":\"3\",\"personids\":\"1001\",\"sendid\":\"2001\"}";

    @Before
    public void clearPushState() {
        // These values are static, so a value left by one test would change routing in the next.
        JpushContent.JPUSH_TO_MAIN = false;
        JpushContent.JPUSH_CONTENT = 0;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Broadcasts a JPush intent as the push service does, to the receiver the manifest declares. */
    private static void push(String action, String extras) {
        // Each call pops one started intent until none are left, so nextStarted afterwards returns
        // only what this push starts.
        while (nextStarted() != null) {
        }
        // The intent carries the package name as its category, as the push service sets it, along
        // with a fixed title, message and notification id.
        Intent intent = new Intent(action).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "阳光幼儿园")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app().sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper; idling runs the receiver and any
        // activity start it makes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a custom message and taps the one notification it posts; returns what that starts. */
    private static Intent tapMessage(String extras) throws Exception {
        // Cancelling first makes the check for exactly one notification refer to this push only.
        notifications().cancelAll();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras);
        // A custom message starts nothing by itself; only a tap on its notification does.
        assertNull(nextStarted());
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("阳光幼儿园", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the content PendingIntent does what a user's tap would.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private static Intent open(String extras) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
        return nextStarted();
    }

    private static String type(int type) {
        // type(4) gives {"type":4}, for example.
        return "{\"type\":" + type + "}";
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A screen started from a receiver or a notification needs FLAG_ACTIVITY_NEW_TASK, since
        // no activity context starts it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits for a notification with the title, posted by a worker's answer. */
    private static Notification awaitNotification(String title) throws Exception {
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        Notification[] found = new Notification[1];
        waitFor(() -> {
            for (Notification n : shadowOf(notifications()).getAllNotifications()) {
                // String.valueOf turns a missing title into the text null instead of throwing.
                if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * When logged in, type 1 opens the main screen, 2 the notices, 3 a chat carrying the message
     * data, 4 attendance, and 5 garden share, whose back press finishes it. Extras that aren't
     * JSON fall back to the main screen.
     */
    @Test
    public void customMessageTapOpensTheScreenItsTypeNames() throws Exception {
        logIn(PARENT, "123456");
        assertOpens(MainActivity_.class, tapMessage(type(1)));
        assertTrue(shows(start(tapMessage(type(2))), "园所通知"));
        Intent chat = tapMessage(CHAT);
        assertOpens(SendMessageFragmentActivity_.class, chat);
        assertTrue(chat.getBooleanExtra("Is_Get_Message", false));
        MessageData data = (MessageData) chat.getSerializableExtra("data");
        assertEquals("2001", data.getSendID());
        assertEquals("1001", data.getReceiverID());
        assertEquals("20011001", data.getParentId());
        Intent attendance = tapMessage(type(4));
        assertOpens(AttendanceFragmentActivity_.class, attendance);
        assertTrue(shows(start(attendance), "入园信息"));
        Activity share = start(tapMessage(type(5)));
        assertTrue(share instanceof GardenShareFragmentActivity_);
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertOpens(MainActivity_.class, tapMessage("not json"));
    }

    /**
     * When logged out, the tap opens login with the original extras and from_msg set. Logging in
     * from that intent leads to the notice screen instead of home.
     */
    @Test
    public void loggedOutTapLogsInFirstThenOpensTheSameScreen() throws Exception {
        Intent login = tapMessage(type(2));
        assertOpens(LoginActivity_.class, login);
        assertEquals(type(2), login.getStringExtra("msg_extras"));
        assertTrue(login.getBooleanExtra("from_msg", false));
        Activity screen = logInFrom(login);
        assertTrue(screen instanceof NoticeFragmentActivity);
        assertTrue(shows(screen, "园所通知"));
    }

    private static Activity logInFrom(Intent loginIntent) throws Exception {
        Activity login = start(loginIntent);
        ((EditText) login.findViewById(R.id.username)).setText(PARENT);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(shadowOf(login).getNextStartedActivity());
    }

    /**
     * An opened notification routes without a local notification. An empty object routes like type
     * 2, type 9 starts nothing, and type 8 goes to the main screen.
     */
    @Test
    public void openedNotificationRoutesTheSameWayAndCountsOnTheBadge() throws Exception {
        logIn(PARENT, "123456");
        assertOpens(MainActivity_.class, open(type(1)));
        assertOpens(NoticeFragmentActivity.class, open(type(2)));
        assertOpens(NoticeFragmentActivity.class, open("{}"));
        assertOpens(SendMessageFragmentActivity_.class, open(CHAT));
        Intent attendance = open(type(4));
        assertOpens(AttendanceFragmentActivity_.class, attendance);
        assertTrue(attendance.getBooleanExtra("is_from_push", false));
        assertOpens(GardenShareFragmentActivity_.class, open(type(5)));
        assertNull(open(type(9)));
        assertOpens(MainActivity_.class, open(type(8)));

        // Type 6 starts nothing at once. A worker's answer later posts an update notification
        // whose intent views the APK URL.
        assertNull(open(type(6)));
        Notification update = awaitNotification("发现新版本 1.0.1.0");
        assertEquals("http://api.schoolapp.example/files/dalravo-1.0.1.0.apk",
                shadowOf(update.contentIntent).getSavedIntent().getDataString());

        // Each received notification adds one to MESSAGECOUNT and broadcasts the new total for the
        // launcher badge, naming the login activity class; two pushes give count + 2.
        int count = JpushContent.MESSAGECOUNT;
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, type(2));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, type(3));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals(ShortcutBadger.ACTION_BADGE, badge.getAction());
        assertEquals(count + 2, badge.getIntExtra("badge_count", 0));
        assertEquals(LoginActivity_.class.getName(), badge.getStringExtra("badge_count_class_name"));

        // Opening the main screen clears the count and broadcasts a badge of 0.
        start(new Intent(app(), MainActivity_.class));
        assertEquals(0, JpushContent.MESSAGECOUNT);
        sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
    }

    @Test
    public void messageFromPushShowsItsSenderAndSendsTheReply() throws Exception {
        // When logged out, a chat push goes through login to the chat screen, which then shows the
        // sender's name loaded from the server.
        Intent login = open(CHAT);
        assertOpens(LoginActivity_.class, login);
        Activity chat = logInFrom(login);
        assertTrue(chat instanceof SendMessageFragmentActivity_);
        waitFor(() -> shows(chat, "李老师"));

        // Sending with no text shows a toast and stays. The input is found inside the first page
        // of the content container.
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals("请输入消息内容~", ShadowToast.getTextOfLatestToast());
        View page = ((ViewGroup) chat.findViewById(R.id.content)).getChildAt(0);
        ((EditText) page.findViewById(R.id.content)).setText("收到，谢谢老师");
        chat.findViewById(R.id.send_btn).performClick();
        // A successful send finishes the screen. The stored message swaps the push's roles, so the
        // parent 1001 is the sender and 2001 the receiver, with the same parentId.
        waitFor(chat::isFinishing);
        assertEquals("发送成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("messages").size());
        JsonObject kept = server.table("messages").get(0).getAsJsonObject();
        assertEquals("收到，谢谢老师", kept.get("content").getAsString());
        assertEquals("1001", kept.get("sendId").getAsString());
        assertEquals("2001", kept.get("receiverIds").getAsString());
        assertEquals("20011001", kept.get("parentId").getAsString());
    }

    /**
     * Runs without login. The screen shows the installed version and, when the server holds a
     * newer one, a dialog whose positive button views the APK URL.
     */
    @Test
    public void checkNewVersionSaysWhetherANewerOneExists() throws Exception {
        Activity check = start(new Intent(app(), CheckNewVersionFragmentActivity_.class));
        assertTrue(shows(check, "当前版本：1.0.0.1"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.1.0", shadowOf(dialog).getTitle().toString());
        while (nextStarted() != null) {
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://api.example/files/dalravo-1.0.1.0.apk", nextStarted().getDataString());

        // Setting the stored version for appid 218 to the installed one makes the check report
        // that no update exists.
        server.find("appVersions", "appid", "218").addProperty("version", "1.0.0.1");
        start(new Intent(app(), CheckNewVersionFragmentActivity_.class));
        waitFor(() -> "当前已是最新版本~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The custom mode list turns 园所通知 on and 入离园情况 off. With isOpenMode 3 and gardenModeType 2, a
     * notice push goes to the main screen with JPUSH_TO_MAIN set and JPUSH_CONTENT at 1, and
     * attendance is refused with a toast. gardenModeType 1 gives JPUSH_CONTENT 2 instead.
     * isOpenMode 1 opens notices directly and leaves the flag false, but attendance is still
     * refused, with a different toast.
     */
    @Test
    public void gardenModesGateNoticesAndAttendanceOpenedFromPushes() throws Exception {
        logIn(PARENT, "123456");
        waitFor(() -> app().getPersonModeInfo() != null);
        Gson gson = new Gson();
        String modes = "\"modeList\":[{\"modeName\":\"园所通知\",\"modeStatus\":1},"
                + "{\"modeName\":\"入离园情况\",\"modeStatus\":0}]";
        app().setPersonModeInfo(gson.fromJson("{\"isOpenMode\":3,\"gardenModeType\":2," + modes + "}",
                PersonModeInfo.class));
        assertOpens(MainActivity_.class, open(type(2)));
        assertTrue(JpushContent.JPUSH_TO_MAIN);
        assertEquals(1, JpushContent.JPUSH_CONTENT);
        app().getPersonModeInfo().setIsOpenMode(3);
        assertOpens(MainActivity_.class, open(type(4)));
        assertEquals("园所尚未开通此功能哦~快去联系老师吧", ShadowToast.getTextOfLatestToast());

        app().setPersonModeInfo(gson.fromJson("{\"isOpenMode\":3,\"gardenModeType\":1," + modes + "}",
                PersonModeInfo.class));
        open(type(2));
        assertEquals(2, JpushContent.JPUSH_CONTENT);

        app().getPersonModeInfo().setIsOpenMode(1);
        // Cleared by hand, because the flag stays set from the earlier push.
        JpushContent.JPUSH_TO_MAIN = false;
        assertOpens(NoticeFragmentActivity.class, open(type(2)));
        assertFalse(JpushContent.JPUSH_TO_MAIN);
        assertOpens(MainActivity_.class, open(type(4)));
        assertEquals("园区没有开通此功能~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both parsers must agree on type, personids and sendid, with sendid read as a number. A JSON
     * array and null give type 0, and an object with only a type keeps it.
     */
    @Test
    public void bothParsersReadTheOnePushFormat() {
        MsgExtras message = JsonUtils.parseMsgExtras(CHAT);
        NewMsgData.Extras opened = JsonUtils.parseNewMsgExtras(CHAT).getExtras();
        for (MsgExtras extras : new MsgExtras[] {message, opened}) {
            assertEquals(3, extras.getType());
            assertEquals("1001", extras.getPersonids());
            assertEquals(2001, extras.getSendid());
        }
        assertEquals(0, JsonUtils.parseMsgExtras("[1,2]").getType());
        assertEquals(0, JsonUtils.parseNewMsgExtras(null).getExtras().getType());
        assertEquals(5, JsonUtils.parseNewMsgExtras("{\"type\":5}").getExtras().getType());
    }
}
