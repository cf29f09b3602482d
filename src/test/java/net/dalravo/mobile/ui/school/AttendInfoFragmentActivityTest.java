/*
 * Tests for the school attendance screen. Page 0 of the pager lists classes and page 1 lists
 * teachers by day. The tests cover switching by tab and by swipe, refreshing only the page shown,
 * loading older days on the teacher page, the empty and offline views, and switching between child
 * gardens. Every test runs against the stub server and changes its tables between steps to make
 * the next load differ. The static helpers saveAccount, rows, swipe and tap are shared with tests
 * in other packages, so they must keep their behaviour.
 */
package net.dalravo.mobile.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.ui.school.fragment.TeacherAttendFragment_;
import net.dalravo.mobile.utils.Util;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class AttendInfoFragmentActivityTest extends ServerTestCase {

    /** Saves the staff account as the login saves an account. */
    public static void saveAccount(String userName) throws Exception {
        // The current user's login info is cleared first. Then the account logs in through
        // ApiService with the password every stub account uses, and the result is stored the way
        // the login stores it.
        app().getCurrentUser().setLoginInfo(null);
        app().saveLoginAccount(new ApiService(app()).login(userName, "123456"));
    }

    /** Opens the screen as the main screen's attendance row of a school does. */
    private static AttendInfoFragmentActivity_ open() throws Exception {
        saveAccount("school01");
        // start gives back the started activity as a plain Activity, so it is cast to the
        // generated subclass whose fields the tests read.
        return (AttendInfoFragmentActivity_) start(new Intent(app(), AttendInfoFragmentActivity_.class));
    }

    private static Fragment page(AttendInfoFragmentActivity activity, int index) {
        // Index 0 is the student (class) page and 1 is the teacher page; the tab and swipe test
        // confirms this through mViewPager.getCurrentItem.
        return ((android.support.v4.app.FragmentPagerAdapter) activity.mViewPager.getAdapter()).getItem(index);
    }

    private static ListView list(AttendInfoFragmentActivity activity, int page) {
        // Works only once the fragment's view exists. Callers first wait on a condition that reads
        // the page.
        return (ListView) page(activity, page).getView().findViewById(R.id.garden_attend_listview);
    }

    /** The texts of the list's rows as its adapter draws them, headers and footer included. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list instead of throwing, so waitFor conditions can poll
        // before the first load ends.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Rows that are not a single TextView, such as the load-more footer, are recorded as
            // "". This keeps list indexes equal to adapter positions; the teacher test expects ""
            // as the last entry.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return rows;
    }

    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Counts back from the current day: day(0) is today and day(1) is yesterday. The value is
        // formatted with Util.mDateFormat so it equals the text of the date header rows on the
        // teacher page.
        day.add(Calendar.DATE, -daysAgo);
        return Util.mDateFormat.format(day.getTime());
    }

    /** Drags the pager a page's width to the left (to the next page) or to the right. */
    static void swipe(ViewPager pager, boolean toNext) {
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of 8% of the width move the pager 80% of a page, and endFakeDrag then
            // settles it on the neighbour. A negative offset moves content left, which reveals the
            // next page. If the pager has zero width, it does not move.
            pager.fakeDragBy((toNext ? -0.08f : 0.08f) * pager.getWidth());
        }
        pager.endFakeDrag();
    }

    /** Taps the text where a finger would: on the clickable view that holds it. */
    static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        // The text usually sits in a non-clickable child of a tab or button, so the loop climbs
        // the parents to the first view that takes clicks. That view is clicked just as a finger
        // on the text would click it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Draws the window two frames running, as a device does while a page slides in. */
    private static void drawTwice(Activity activity) {
        // Idling the main looper first runs the pending layout, so the window has a real size.
        // Bitmap.createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(canvas);
        // The window is drawn a second time on the same canvas, giving the pager the two
        // consecutive frames it sees on a device.
        window.draw(canvas);
    }

    /**
     * The tab tap selects item 1, and a swipe back makes the student page visible again. The test
     * then gives student record 703 an InTime, which raises a class from 3/4 to 4/4, and adds a
     * late sign-in for teacher 2002. Refresh on the student page picks up only the first change.
     * The teacher page keeps its old row until it is shown and refreshed itself.
     */
    @Test
    public void pagesSwitchByTabAndSwipeAndRefreshReloadsThePageShown() throws Exception {
        AttendInfoFragmentActivity_ activity = open();
        waitFor(() -> rows(list(activity, 0)).contains("大一班  出勤:3/4")
                && rows(list(activity, 1)).contains("教学部  李老师  签到:07:50"));
        assertEquals("中一班  出勤:1/1", rows(list(activity, 0)).get(1));
        assertEquals(day(0), rows(list(activity, 1)).get(0));
        assertTrue(rows(list(activity, 1)).contains("园务部  周老师  缺勤"));

        tap(activity, "教师出勤");
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertFalse(activity.isStudentFragmentVisible);
        // The swipe drags by pager.getWidth(), so the pager must have been laid out first.
        // Otherwise the fake drag would move zero pixels.
        drawTwice(activity);
        swipe(activity.mViewPager, false);
        assertTrue(activity.isStudentFragmentVisible);

        // server.find returns the stored record object itself, and the next load reads that edit.
        JsonObject absent = server.find("cardRecords", "Persoid", "703");
        absent.addProperty("InTime", "09:10");
        JsonObject late = new JsonObject();
        late.addProperty("userid", 2002);
        late.addProperty("daysAgo", 0);
        late.addProperty("intime", "08:30");
        late.addProperty("leavetime", "");
        server.table("teacherAttends").add(late);
        tap(activity, "刷新");
        waitFor(() -> rows(list(activity, 0)).contains("大一班  出勤:4/4"));
        // The teacher list was not reloaded: refresh acts only on the page that is shown.
        assertTrue(rows(list(activity, 1)).contains("园务部  周老师  缺勤"));

        swipe(activity.mViewPager, true);
        assertFalse(activity.isStudentFragmentVisible);
        tap(activity, "刷新");
        // The added record has daysAgo 0, so it shows under today's header once the teacher page
        // is refreshed.
        waitFor(() -> rows(list(activity, 1)).contains("园务部  周老师  签到:08:30"));
    }

    /**
     * The first load shows only today, and each scroll to the end adds exactly one older day at
     * the bottom, just above the footer. When a day fails to load, that day is skipped: after the
     * failure, the next scroll brings day 4 and day 3 never appears.
     */
    @Test
    public void teacherPageLoadsOneMoreDayAtEachScrollToTheEnd() throws Exception {
        AttendInfoFragmentActivity_ activity = open();
        TeacherAttendFragment_ teacher = (TeacherAttendFragment_) page(activity, 1);
        ListView list = list(activity, 1);
        waitFor(() -> rows(list).contains(day(0)));
        assertFalse(rows(list).contains(day(1)));

        scrollToEnd(teacher, list);
        waitFor(() -> rows(list).contains(day(1)));
        List<String> rows = rows(list);
        // The tail of the list after yesterday's header holds two teacher rows and then the
        // footer, which rows() records as "".
        assertEquals(Arrays.asList(day(1), "教学部  李老师  签到:07:45  离园:17:30", "园务部  周老师  签到:08:02  离园:17:10", ""),
                rows.subList(rows.indexOf(day(1)), rows.size()));

        scrollToEnd(teacher, list);
        waitFor(() -> rows(list).contains(day(2)));
        assertTrue(rows(list).contains("教学部  李老师  缺勤"));

        // A failed day is reported and the next scroll still loads the day before it.
        JsonArray records = server.store.remove("teacherAttends").getAsJsonArray();
        // The teacher table is missing from the server, so this load fails on the server side.
        scrollToEnd(teacher, list);
        waitFor(() -> "获取信息出错".equals(ShadowToast.getTextOfLatestToast()));
        // The footer's load_more_progress is found inside the list and must be hidden again after
        // a failure.
        assertEquals(View.GONE, list.findViewById(R.id.load_more_progress).getVisibility());
        server.store.add("teacherAttends", records);
        scrollToEnd(teacher, list);
        waitFor(() -> rows(list).contains(day(4)));
        assertFalse(rows(list).contains(day(3)));
    }

    /**
     * The teacher-list route is wrapped so that its handler blocks on a latch. This keeps the
     * request open while the screen is paused, stopped and destroyed. Releasing the latch then
     * delivers the response to a destroyed screen. The test passes if nothing throws during the
     * following second.
     */
    @Test
    public void leavingWhileTheTeacherPageLoadsIsQuiet() throws Exception {
        SchoolServer.Route route = server.api.get("GetTeacherAttendList");
        CountDownLatch left = new CountDownLatch(1);
        server.api.put("GetTeacherAttendList", p -> {
            left.await();
            // After the latch opens, the wrapped call hands over to the original route, so the
            // response is a normal one.
            return route.handle(p);
        });
        try {
            saveAccount("school01");
            ActivityController<AttendInfoFragmentActivity_> screen = Robolectric.buildActivity(AttendInfoFragmentActivity_.class).setup();
            // Waits for the class rows and the child-garden list, so that the blocked teacher
            // request is the only load still pending when the screen is destroyed.
            waitFor(() -> rows(list(screen.get(), 0)).contains("大一班  出勤:3/4") && app().getChildGardenListData().getGardeninfos() != null);
            screen.pause().stop().destroy();
            left.countDown();
            long end = System.currentTimeMillis() + 1000;
            // Used as a one-second pause. The condition becomes true only after the deadline,
            // while the late response is handled.
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            // Releases the latch even when an assertion failed earlier, so the blocked handler
            // does not wait forever. A second countDown on a zero count has no effect.
            left.countDown();
            // Puts the original route back so later tests get immediate answers.
            server.api.put("GetTeacherAttendList", route);
        }
    }

    private static void scrollToEnd(TeacherAttendFragment_ teacher, ListView list) throws Exception {
        // The fragment loads more when the list goes idle with its last row visible. So the list
        // is moved there, the test waits for the layout to show it, and the idle state is then
        // sent straight to the fragment's listener. With an empty list the selection is -1.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        teacher.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Empty department and class tables make each page show the no-data text: the student page
     * hides its retry image, and the teacher page hides its list. After server.reset, the base URL
     * is made unreachable and the active network is removed, so a refresh on either page shows the
     * network error text. After both are restored, each page's retry image reloads it.
     */
    @Test
    public void noDataAndOfflineShowTheirViews() throws Exception {
        AttendInfoFragmentActivity_ activity = open();
        waitFor(() -> !rows(list(activity, 1)).isEmpty());
        View teacher = page(activity, 1).getView();
        View student = page(activity, 0).getView();

        server.store.add("departments", new JsonArray());
        server.store.add("classes", new JsonArray());
        tap(activity, "刷新");
        waitFor(() -> findText(student, app().getString(R.string.garden_no_data)) != null);
        assertEquals(View.GONE, student.findViewById(R.id.pull_nocontent_refresh_imageview).getVisibility());
        tap(activity, "教师出勤");
        tap(activity, "刷新");
        waitFor(() -> findText(teacher, app().getString(R.string.garden_no_data)) != null);
        assertEquals(View.GONE, teacher.findViewById(R.id.garden_attend_listview).getVisibility());

        server.reset();
        String base = Constants.Http.URL_BBCAPI_BASE;
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        try {
            // Adds port 1 to the base URL's host so requests cannot connect, whichever failure the
            // page meets first. Both changes are undone in finally, because the URL field and the
            // network state outlive this test.
            Constants.Http.URL_BBCAPI_BASE = base.replace("//api.example/", "//api.example:1/");
            shadowOf(network).setActiveNetworkInfo(null);
            tap(activity, "刷新");
            waitFor(() -> findText(teacher, app().getString(R.string.network_error_to_refresh)) != null);
            swipe(activity.mViewPager, false);
            tap(activity, "刷新");
            waitFor(() -> findText(student, app().getString(R.string.network_error_to_refresh)) != null);
        } finally {
            Constants.Http.URL_BBCAPI_BASE = base;
            shadowOf(network).setActiveNetworkInfo(online);
        }
        student.findViewById(R.id.pull_nocontent_refresh_imageview).performClick();
        // The retry image reloads the student page, which shows its list again.
        waitFor(() -> list(activity, 0).isShown());
        teacher.findViewById(R.id.pull_nocontent_refresh_imageview).performClick();
        waitFor(() -> list(activity, 1).isShown() && rows(list(activity, 1)).contains(day(0)));
    }

    /**
     * The garden tab opens a popup ListView with two gardens, and the current one is checked.
     * Picking the second garden reloads the student page for it and sets currentGid to 15 and
     * selectPosition to 1. The hidden teacher page keeps the first garden's rows until its own tab
     * is shown. Picking the first garden again from the teacher page reloads that page, and
     * swiping back reloads the student page too.
     */
    @Test
    public void schoolWithChildGardensSwitchesGarden() throws Exception {
        AttendInfoFragmentActivity_ activity = open();
        waitFor(() -> app().getChildGardenListData().getGardeninfos() != null
                && rows(list(activity, 1)).contains(day(0)));
        tap(activity, "本园出勤");
        ListView gardens = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(2, gardens.getAdapter().getCount());
        assertEquals("阳光幼儿园", gardens.getAdapter().getItem(0));
        assertEquals(0, gardens.getCheckedItemPosition());
        shadowOf(gardens).performItemClick(1);
        waitFor(() -> rows(list(activity, 0)).contains("小一班  出勤:1/1"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "阳光幼儿园分园"));
        assertEquals(15, activity.currentGid);
        assertEquals(1, activity.selectPosition);
        // The teacher page was not reloaded by a pick made while the student page was shown.
        assertTrue(rows(list(activity, 1)).contains("教学部  李老师  签到:07:50"));

        tap(activity, "教师出勤");
        waitFor(() -> rows(list(activity, 1)).contains("分园教学部  吴老师  签到:07:55"));
        tap(activity, "阳光幼儿园分园");
        gardens = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(1, gardens.getCheckedItemPosition());
        shadowOf(gardens).performItemClick(0);
        waitFor(() -> rows(list(activity, 1)).contains("教学部  李老师  签到:07:50"));
        swipe(activity.mViewPager, false);
        waitFor(() -> rows(list(activity, 0)).contains("大一班  出勤:3/4"));
    }
}
