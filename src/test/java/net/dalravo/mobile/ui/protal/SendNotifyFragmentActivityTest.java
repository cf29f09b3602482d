/*
 * Tests sending a notice end to end against the stub server from ServerTestCase. An account is
 * saved as after a login, the send screen is opened through its static starter, the text field and
 * receiver picker are driven, and the notice row the server stores is checked. The stored tag and
 * object depend on the account's role and on the picked receivers. The teacher's receiver picker,
 * which hands back an int choice, is tested on its own. saveAccount and startedBy are
 * package-visible because the other tests here reuse them.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SendNotifyFragmentActivityTest extends ServerTestCase {

    /** Saves the account as the login screen saves one. */
    static void saveAccount(String userName) throws Exception {
        // Clearing first lets a test switch accounts, as receiversAndTagsFollowTheRole does from
        // teacher01 to school01, without the earlier account lingering.
        app().cleanAccount();
        // The login goes through the real service to the stub server, so the saved account holds
        // whatever that server returns for the user.
        app().saveLoginAccount(new MyServiceProvider().getMyService(app()).login(userName, "123456"));
    }

    /** The screen a static starter opens from a caller, started. */
    static Activity startedBy(Consumer<Activity> starter) throws Exception {
        // A plain set-up Activity serves as the caller, so the starter's call is recorded by its
        // shadow instead of opening anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        // This pops the recorded intent, also for
        // SendNotifyFragmentActivity::startActivityForResult, and start (from ServerTestCase)
        // builds the real screen from it.
        return start(shadowOf(caller).getNextStartedActivity());
    }

    /** A view of the send screen's page (the page's R.id.content is its text field). */
    private static View view(Activity send, int id) {
        // findFragmentById only finds the page once the screen has been set up, which startedBy
        // has done.
        return ((FragmentActivity) send).getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(id);
    }

    private static String text(Activity send, int id) {
        return ((TextView) view(send, id)).getText().toString();
    }

    /** Opens the receiver picker from the send screen, checks the given rows and hands the choice back. */
    private static Activity pick(Activity send, int... rows) throws Exception {
        // The picker is opened for a result, so the request code and intent are read from the
        // for-result list.
        send.findViewById(R.id.touser).performClick();
        ShadowActivity.IntentForResult request = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(10004, request.requestCode);
        Activity picker = start(request.intent);
        ListView list = (ListView) picker.findViewById(R.id.receiver_list);
        // The picker's rows load in the background; a school account gets three.
        waitFor(() -> list.getCount() == 3);
        for (int row : rows) {
            // Each click toggles a row's check, and the id passed is unused here; called with no
            // rows, pick just confirms whatever the picker already shows.
            list.performItemClick(null, row, row);
        }
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not carry a result from one activity to another, so the picker's result
        // code and intent are handed to the send screen here.
        shadowOf(send).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Sends the notice and returns what the server kept. */
    private JsonObject send(Activity send, String content) throws Exception {
        // Counting first lets the helper work with any number of starting rows (13 in
        // refusesEmptyTextAndCapsItsLength) and after earlier sends.
        int before = server.table("notices").size();
        ((EditText) view(send, R.id.content)).setText(content);
        send.findViewById(R.id.send).performClick();
        // Sending is asynchronous, and the screen finishes only after the server has answered.
        waitFor(send::isFinishing);
        assertEquals("发送成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.table("notices").size());
        // The new row is the one at index before, the end of the table.
        return server.table("notices").get(before).getAsJsonObject();
    }

    @Test
    public void schoolSendsANoticeToPickedReceivers() throws Exception {
        saveAccount("school01");
        Activity send = startedBy(SendNotifyFragmentActivity::startActivityForResult);
        // A school account with nothing picked yet shows 本园老师 as the receiver.
        assertEquals("本园老师", text(send, R.id.from_user));
        ((EditText) view(send, R.id.content)).setText("明天放假");
        // The counter shows characters typed out of 200; 明天放假 is 4 characters.
        assertEquals("输入字数: 4/200", text(send, R.id.count));
        pick(send, 1);
        // Picking row 1 replaces the label with that receiver's name.
        assertEquals("大一班", text(send, R.id.from_user));

        JsonObject notice = send(send, "明天放假");
        assertEquals("明天放假", notice.get("content").getAsString());
        // After picking row 1, the school's notice gets the same tag and object as a teacher's
        // default notice in receiversAndTagsFollowTheRole.
        assertEquals("c34_j2", notice.get("tag").getAsString());
        assertEquals("[{\"typeID\":6,\"typeValue\":\"34\"}]", notice.get("object").toString());
        assertEquals("school01", notice.get("userName").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(shadowOf(send).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void refusesEmptyTextAndCapsItsLength() throws Exception {
        saveAccount("teacher01");
        Activity send = startedBy(SendNotifyFragmentActivity::startActivityForResult);
        EditText content = (EditText) view(send, R.id.content);
        // Empty text is refused with one toast and whitespace-only text with another; neither
        // click sends anything.
        findText(send.getWindow().getDecorView(), "发送").performClick();
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        content.setText("   ");
        send.findViewById(R.id.send).performClick();
        assertEquals("不能只输入空格!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The table still holds its 13 starting rows, so neither refused click reached the server.
        assertEquals(13, server.table("notices").size());
        assertFalse(send.isFinishing());

        // The 230 NUL chars of a fresh array become 230 copies of 字; the field keeps 200, so long
        // input is cut, not refused.
        content.setText(new String(new char[230]).replace('\0', '字'));
        assertEquals(200, content.getText().length());
        assertEquals("输入字数: 200/200", text(send, R.id.count));
    }

    @Test
    public void receiversAndTagsFollowTheRole() throws Exception {
        saveAccount("teacher01");
        Activity send = startedBy(SendNotifyFragmentActivity::startActivityForResult);
        // A teacher gets a fixed receiver, 全体家长, and no picker button.
        assertEquals("全体家长", text(send, R.id.from_user));
        assertEquals(View.GONE, send.findViewById(R.id.touser).getVisibility());
        JsonObject notice = send(send, "带好水杯");
        assertEquals("c34_j2", notice.get("tag").getAsString());
        assertEquals("[{\"typeID\":6,\"typeValue\":\"34\"}]", notice.get("object").toString());

        // The same test switches to a school account; saveAccount clears the teacher first.
        saveAccount("school01");
        send = startedBy(SendNotifyFragmentActivity::startActivityForResult);
        notice = send(send, "下午开会");
        // A school account's default send differs from a teacher's in both tag and object.
        assertEquals("g12_j4", notice.get("tag").getAsString());
        assertEquals("[{\"typeID\":4,\"typeValue\":\"12\"}]", notice.get("object").toString());

        send = startedBy(SendNotifyFragmentActivity::startActivityForResult);
        pick(send, 0, 2);
        // Two picked rows give a label that joins their names with a comma, in row order.
        assertEquals("本园老师,大二班", text(send, R.id.from_user));
        // Reopening the picker without clicking shows the earlier checks restored (rows 0 and 2),
        // and confirming keeps the same choice.
        Activity picker = pick(send);
        ListView list = (ListView) picker.findViewById(R.id.receiver_list);
        assertTrue(list.isItemChecked(0) && !list.isItemChecked(1) && list.isItemChecked(2));
        assertEquals("本园老师,大二班", text(send, R.id.from_user));
        notice = send(send, "六一排练");
        // Each picked receiver adds its tag, joined by commas, and one entry to the object array,
        // in the same order.
        assertEquals("g12_j4,c35_j2", notice.get("tag").getAsString());
        assertEquals("[{\"typeID\":4,\"typeValue\":\"12\"},{\"typeID\":6,\"typeValue\":\"35\"}]",
                notice.get("object").toString());
    }

    @Test
    public void teacherPicksAllParentsOrTeachers() throws Exception {
        // Started with 1, the picker shows parents checked; choosing teachers hands back SELECT 2.
        Activity picker = startedBy(caller -> NoticeReceiverSelecterByTeacherActivity.startActivity(caller, 1));
        assertTrue(((RadioButton) picker.findViewById(R.id.radio_parents)).isChecked());
        ((RadioButton) picker.findViewById(R.id.radio_teachers)).performClick();
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("SELECT", -1));

        picker = startedBy(caller -> NoticeReceiverSelecterByTeacherActivity.startActivity(caller, 2));
        ((RadioButton) picker.findViewById(R.id.radio_all)).performClick();
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        // Choosing all hands back SELECT 0.
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("SELECT", -1));

        // Without the extra, all is checked; leaving by the arrow finishes with RESULT_CANCELED,
        // so the caller gets no choice.
        picker = start(new Intent(app(), NoticeReceiverSelecterByTeacherActivity.class));
        assertTrue(((RadioButton) picker.findViewById(R.id.radio_all)).isChecked());
        findText(picker.getWindow().getDecorView(), "<").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
