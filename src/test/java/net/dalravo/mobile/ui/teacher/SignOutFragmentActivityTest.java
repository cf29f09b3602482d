/*
 * Tests the teacher's sign-out screen. It lists today's children with their sign-in and leave
 * times, and a child's button opens a confirm dialog whose outcome is shown as a toast. A banner
 * appears once every child has left. A teacher without a class gets a class-null view. The last
 * test covers the card record list and its remark screen. list waits until every adapter row is
 * attached, so getChildAt(i) matches adapter position i. text returns null for a hidden field.
 */
package net.dalravo.mobile.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivityTest;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignOutFragmentActivityTest extends ServerTestCase {

    private static final String ALL_LEFT = "今天小朋友表现很好,已经全部离园哦~";

    /** Starts the screen as the main screen's 离园管理 row of a teacher does. */
    private static ActivityController<SignOutFragmentActivity_> open(String userName) throws Exception {
        AttendInfoFragmentActivityTest.saveAccount(userName);
        // The controller is returned so a test can stop the screen and bring it back, which makes
        // it load again.
        return Robolectric.buildActivity(SignOutFragmentActivity_.class,
                new Intent(app(), SignOutFragmentActivity_.class)).setup();
    }

    private static ListView list(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Waits until every row is attached as a child and the list has at least one child. Only
        // then do child indexes equal adapter positions, because the first row is child 0.
        waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Null means the field is GONE or INVISIBLE, so assertNull checks that a time is not
        // shown, whatever text the field holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static boolean canSignOut(View row) {
        return row.findViewById(R.id.sign_exit_button_linela).getVisibility() == View.VISIBLE;
    }

    private static void signOut(ListView list, int row) throws Exception {
        list.getChildAt(row).findViewById(R.id.sign_exit_button).performClick();
        // The confirm button is found by its text in the latest dialog's window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签退").performClick();
        // Toasts are cleared only after the confirm click. The wait then ends on a toast shown
        // later, when the sign-out result arrives.
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static boolean banner(Activity activity) {
        return findText(activity.getWindow().getDecorView(), ALL_LEFT) != null;
    }

    /**
     * Four children are shown. The first has signed in and can be signed out; the second has
     * already left and has no button. Signing out the first writes a LeaveTime to card record 701
     * on the server. The row then shows that time, loses its button and colours the name with
     * sign_info.
     */
    @Test
    public void todaysChildrenShowWithTheirTimesAndOneIsSignedOut() throws Exception {
        Activity activity = open("teacher01").get();
        assertNotNull(findText(activity.getWindow().getDecorView(), "离园管理"));
        ListView list = list(activity);
        assertEquals(4, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("王小明", text(first, R.id.sin_exit_name));
        assertEquals("签到:08:01", text(first, R.id.sign_in_time));
        assertNull(text(first, R.id.sign_exit_time));
        assertTrue(canSignOut(first));
        assertEquals("离园:16:40", text(list.getChildAt(1), R.id.sign_exit_time));
        assertFalse(canSignOut(list.getChildAt(1)));
        assertFalse(banner(activity));

        signOut(list, 0);
        assertEquals("签退成功~", ShadowToast.getTextOfLatestToast());
        // The leave time is read back from the server, so the check does not depend on the clock.
        String left = server.find("cardRecords", "Persoid", "701").get("LeaveTime").getAsString();
        assertFalse(left.isEmpty());
        waitFor(() -> ("离园:" + left).equals(text(list.getChildAt(0), R.id.sign_exit_time)));
        assertEquals("签到:08:01", text(list.getChildAt(0), R.id.sign_in_time));
        assertFalse(canSignOut(list.getChildAt(0)));
        assertEquals(app().getResources().getColor(R.color.sign_info),
                ((TextView) list.getChildAt(0).findViewById(R.id.sin_exit_name)).getCurrentTextColor());
    }

    /**
     * Row 2 has neither time and can still be signed out. Row 1 had already left, so the banner
     * appears only after rows 0, 3 and 2 are all signed out. Clearing record 704's LeaveTime and
     * bringing the stopped screen back reloads the list, which again offers row 3 a sign-out and
     * hides the banner.
     */
    @Test
    public void whenAllHaveLeftTheBannerSaysSoUntilSomeoneIsBack() throws Exception {
        ActivityController<SignOutFragmentActivity_> controller = open("teacher01");
        Activity activity = controller.get();
        ListView list = list(activity);
        View absent = list.getChildAt(2);
        assertEquals("刘一", text(absent, R.id.sin_exit_name));
        assertNull(text(absent, R.id.sign_in_time));
        assertNull(text(absent, R.id.sign_exit_time));
        assertTrue(canSignOut(absent));

        signOut(list, 0);
        signOut(list, 3);
        waitFor(() -> !canSignOut(list.getChildAt(3)));
        // Row 2 has not left yet, so the banner stays hidden.
        assertFalse(banner(activity));
        signOut(list, 2);
        waitFor(() -> banner(activity));
        assertNull(text(list.getChildAt(2), R.id.sign_in_time));
        assertNotNull(text(list.getChildAt(2), R.id.sign_exit_time));

        // Record 704 belongs to the child in row 3.
        server.find("cardRecords", "Persoid", "704").addProperty("LeaveTime", "");
        controller.pause().stop();
        waitFor(() -> true);
        controller.restart().start().resume();
        waitFor(() -> list.getChildCount() == 4 && canSignOut(list.getChildAt(3)));
        assertFalse(banner(activity));
    }

    /**
     * Record 704 gets a LeaveTime on the server behind the screen's back. Signing that child out
     * then fails, and the row keeps its button. Setting teacher02's classID to "0" on the server
     * makes that teacher's screen show only the class-null view.
     */
    @Test
    public void signOutRules() throws Exception {
        Activity activity = open("teacher01").get();
        ListView list = list(activity);
        server.find("cardRecords", "Persoid", "704").addProperty("LeaveTime", "17:00");
        signOut(list, 3);
        assertEquals("签退失败~", ShadowToast.getTextOfLatestToast());
        assertTrue(canSignOut(list.getChildAt(3)));

        // The user record is edited before teacher02 logs in, so the login already carries class
        // 0.
        server.find("users", "userName", "teacher02").addProperty("classID", "0");
        Activity noClass = open("teacher02").get();
        waitFor(() -> noClass.findViewById(R.id.sign_class_null).isShown());
        assertFalse(noClass.findViewById(android.R.id.list).isShown());
        assertFalse(noClass.findViewById(R.id.sign_no_content_linela).isShown());
    }

    /**
     * Each card record item shows a child's status. Tapping one starts the remark screen, which
     * shows the stored remark in a disabled field, the status and today's date in the
     * year年month月day日 form.
     */
    @Test
    public void aCardRecordOpensItsRemark() throws Exception {
        AttendInfoFragmentActivityTest.saveAccount("teacher01");
        Activity attendance = start(new Intent(app(), TAttendanceFragmentActivity_.class));
        // The record list is the first child of the R.id.content container.
        ListView list = (ListView) ((android.view.ViewGroup) attendance.findViewById(R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("刘一  缺席", list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(2);
        // The intent the tap recorded is started by hand, because Robolectric does not launch it
        // by itself.
        Activity remark = start(shadowOf(attendance).getNextStartedActivity());
        EditText text = (EditText) remark.findViewById(R.id.s_remark);
        assertEquals("发烧请假", text.getText().toString());
        assertFalse(text.isEnabled());
        assertEquals("缺席", ((TextView) remark.findViewById(R.id.status)).getText().toString());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日",
                ((TextView) remark.findViewById(R.id.date)).getText().toString());

        assertEquals("陈可  已签到 08:12", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // The same attendance screen records this second intent, which opens another remark screen
        // for the signed-in child.
        remark = start(shadowOf(attendance).getNextStartedActivity());
        assertEquals("家长提前接走", ((EditText) remark.findViewById(R.id.s_remark)).getText().toString());
        assertEquals("已签到", ((TextView) remark.findViewById(R.id.status)).getText().toString());
    }
}
