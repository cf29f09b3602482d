/*
 * Helpers for tests of the topic screens. openList saves a staff account, sets its token and
 * starts a list screen, then waits until the list has rows. open taps one of those rows, rebuilds
 * the activity that tap asked for under a Robolectric controller, and waits until both pages of
 * its pager have finished their first load. The remaining helpers reach the inner ListView of a
 * page or window, fake a drag gesture and read a row's student name. Call openList first, because
 * open and openTopic read rows from the activity it returns.
 */
package net.dalravo.mobile.ui.protal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivityTest;
import net.alrovio.dalravo.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The topic screens as the main screen opens them: a staff account saved, with its token.
 */
public abstract class TopicTestCase extends ServerTestCase {

    /** The topic list of the account, as the main screen's 班级话题 row opens it. */
    protected static Activity openList(String user, String token, Class<? extends Activity> screen) throws Exception {
        // The account is saved and only then is the token set. Both happen before the screen
        // starts, so they are in place when it creates.
        AttendInfoFragmentActivityTest.saveAccount(user);
        app().setToken(token);
        Activity list = start(new Intent(app(), screen));
        // Returns only once the adapter holds at least one row, so callers can tap row 0 straight
        // away.
        waitFor(() -> list(list).getCount() > 0);
        return list;
    }

    /** The topic of the list's row, opened by a tap, once both its pages are loaded. */
    protected static TopicActivity openTopic(Activity list, int row) throws Exception {
        // Returns the live activity held by the controller, for tests that never drive its
        // lifecycle.
        return open(list, row).get();
    }

    /**
     * The row view is built fresh from the adapter (a null convertView), and its click makes the
     * list start the topic for a result. The intent it records is replayed through
     * buildActivity(...).setup(), which takes the topic through create, start and resume.
     * Returning the controller lets a caller pause or destroy the topic later.
     */
    protected static ActivityController<TopicActivity_> open(Activity list, int row) throws Exception {
        ListView rows = list(list);
        rows.getAdapter().getView(row, null, rows).performClick();
        ActivityController<TopicActivity_> topic = Robolectric.buildActivity(TopicActivity_.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        // Each page's pb_loading spinner is GONE once that page's first load has ended. Waiting
        // for pages 0 and 1 together lets a test read either page without waiting again.
        waitFor(() -> page(topic.get(), 0).findViewById(R.id.pb_loading).getVisibility() == View.GONE
                && page(topic.get(), 1).findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return topic;
    }

    protected static ListView list(Activity activity) {
        // The decor view contains the pull view, so the page lookup below also works for a whole
        // window.
        return list(activity.getWindow().getDecorView());
    }

    protected static ListView list(View page) {
        // getRefreshableView is the ListView wrapped by the pull view. The rows, the adapter and
        // the scroll positions all live there.
        return ((PullToRefreshListView) page.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    protected static View page(TopicActivity topic, int index) {
        // Fragment.getView is null until the fragment's view is created. Callers reach a page only
        // after open has waited for both pages.
        return ((FragmentPagerAdapter) topic.viewPager.getAdapter()).getItem(index).getView();
    }

    /** Drags a finger over the list's pull view by dy pixels (positive: down). */
    protected static void drag(View page, float dy) {
        // The gesture goes to the pull view itself, not to the inner list, because the pull view
        // decides whether a drag starts a refresh.
        View view = page.findViewById(R.id.pulldown_refreshview);
        // Down at x=10, y=300, then a move and an up at y=300+dy, with event times 0, 10 and 20
        // ms. For example, dy=-200 ends at y=100, an upward pull.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    protected static String name(ListView list, int row) {
        // The adapter's items are TopicInfo. An adapter holding any other type makes this cast
        // throw.
        return ((net.dalravo.mobile.model.TopicInfo) list.getAdapter().getItem(row)).getStudentName();
    }
}
