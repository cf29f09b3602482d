/*
 * Tests the class notice screen. The first load shows 10 notices. Each pull up from the end
 * appends the next page until the server has no more; a pull down from the top reloads the first
 * page. Offline, the screen shows an error text and a retry image, and with no notices it shows an
 * empty image. pull scrolls to the needed edge, fakes the drag, checks that a refresh started and
 * waits until it ends, so each call is one whole load.
 */
package net.dalravo.mobile.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.alrovio.dalravo.R;

import org.junit.Test;

public class LookClassNotifyActivityTest extends ServerTestCase {

    private Activity open(String userName) throws Exception {
        // Logs in through MyServiceProvider's service and does not first clear the current user's
        // login info.
        app().saveLoginAccount(new MyServiceProvider().getMyService(app()).login(userName, "123456"));
        return start(new Intent(app(), LookClassNotifyActivity_.class));
    }

    /** Scrolls to the list's top (dy > 0) or end, drags by dy and waits until the load is over. */
    private static void pull(Activity screen, float dy) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.class_notify_refreshview);
        ListView list = view.getRefreshableView();
        // A positive dy pulls down from the top (refresh), and a negative dy pulls up from the
        // last row (next page). to is 0 or the last index.
        int to = dy > 0 ? 0 : list.getCount() - 1;
        list.setSelection(to);
        waitFor(() -> (dy > 0 ? list.getFirstVisiblePosition() : list.getLastVisiblePosition()) == to);
        long t = SystemClock.uptimeMillis();
        // A downward pull starts near the top at y=10. An upward pull starts at y=300, so dy=-200
        // moves the finger to y=100.
        float y = dy > 0 ? 10 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y + dy, 0));
        // Fails here if the gesture was at the wrong edge or too short to start a load.
        assertTrue(view.isRefreshing());
        waitFor(() -> !view.isRefreshing());
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.class_notify_refreshview)).getRefreshableView();
    }

    private static String row(Activity screen, int position, int id) {
        ListView list = list(screen);
        // The row is built fresh from the adapter instead of read from the list's children, so
        // rows that are off screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Paging works in tens. The first pull up adds the last two notices (12 in all), and a second
     * pull up changes nothing. A notice sent by teacher01 to a class appears first after a
     * pull-down refresh, which resets the list to 10. Paging then reaches 13.
     */
    @Test
    public void classNoticesPageByTenAndRefresh() throws Exception {
        Activity screen = open("school01");
        assertTrue(findText(screen.getWindow().getDecorView(), "查看班级通知") != null);
        waitFor(() -> list(screen).getCount() == 10);
        assertEquals("天气转凉，请给孩子添衣。", row(screen, 0, R.id.class_notify_item_content));
        assertEquals("大一班", row(screen, 0, R.id.class_notify_item_class));
        assertEquals("李老师", row(screen, 0, R.id.class_notify_item_sender));
        assertEquals("2015-03-12 09:00:00", row(screen, 0, R.id.class_notify_item_time));

        pull(screen, -200);
        assertEquals(12, list(screen).getCount());
        assertEquals("明天上午九点在操场举行升旗仪式，请按时到园。", row(screen, 11, R.id.class_notify_item_content));
        pull(screen, -200);
        // The server has no more notices, so the count stays at 12.
        assertEquals(12, list(screen).getCount());

        // The service sends the new notice to the stub server, so the next load includes it.
        new MyServiceProvider().getMyService(app()).SendNotice("明早带水杯", "[{\"typeID\":6,\"typeValue\":\"35\"}]",
                "c35_j2", "teacher01");
        pull(screen, 200);
        assertEquals(10, list(screen).getCount());
        assertEquals("明早带水杯", row(screen, 0, R.id.class_notify_item_content));
        assertEquals("大二班", row(screen, 0, R.id.class_notify_item_class));
        pull(screen, -200);
        // The new notice makes the total 13: the first 10 plus 3 from the next page.
        assertEquals(13, list(screen).getCount());
    }

    /**
     * With no active network at start, the screen shows the error text and the retry image, not
     * the empty image. Once the network is back, retry loads the first page. A next page that
     * fails while offline leaves 10 rows and is requested again on the next pull, which then
     * reaches 12. A new screen over an empty notice table shows only the empty image.
     */
    @Test
    public void offlineAndEmptyViewsAndAFailedPageIsAskedAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity screen = open("school01");
        View error = screen.findViewById(R.id.class_notify_error_text);
        View retry = screen.findViewById(R.id.class_notify_refresh_imageview);
        waitFor(error::isShown);
        assertTrue(retry.isShown());
        assertFalse(screen.findViewById(R.id.class_notify_empty_image).isShown());

        shadowOf(manager).setActiveNetworkInfo(online);
        retry.performClick();
        waitFor(() -> list(screen).getCount() == 10);
        assertFalse(error.isShown());
        shadowOf(manager).setActiveNetworkInfo(null);
        pull(screen, -200);
        assertEquals(10, list(screen).getCount());
        shadowOf(manager).setActiveNetworkInfo(online);
        pull(screen, -200);
        assertEquals(12, list(screen).getCount());

        // An empty notices table on the server makes the next screen's first load return nothing.
        server.store.add("notices", new JsonArray());
        Activity empty = start(new Intent(app(), LookClassNotifyActivity_.class));
        View image = empty.findViewById(R.id.class_notify_empty_image);
        waitFor(image::isShown);
        assertFalse(empty.findViewById(R.id.class_notify_error_text).isShown());
        assertFalse(list(empty).isShown());
    }
}
