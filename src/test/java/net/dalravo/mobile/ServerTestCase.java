/*
 * Base class for Robolectric tests that drive the app's real screens against a SchoolServer that
 * is started and reset before each test. Screens are reached by chaining: launch or logIn yields
 * an activity, the intent it starts is taken from its shadow, and start builds that intent.
 * waitFor is the one sync point. It idles the main looper so callbacks posted by background work
 * take effect, and polls until a condition holds or 30 seconds pass.
 */
package net.dalravo.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.dalravo.mobile.db.DBHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SchoolServer;

/**
 * Runs the app in Robolectric against the server stand-in, whose store is fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    /**
     * Set anew by startServer; subclasses read and edit its tables and routes.
     */
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // Reset runs before every test, so rows added or routes removed by one test don't carry
        // into the next.
        server.reset();
        // Nulls DBHelper's private static instance by reflection, so no helper object made in an
        // earlier test is kept. If the field is renamed, the lookup throws NoSuchFieldException
        // and every test fails at setup.
        Field db = DBHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    protected static MyApplication app() {
        // The cast fails with ClassCastException unless the application in the manifest is
        // MyApplication.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while the workers run. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 30 second deadline is checked only after the condition fails, so a condition that
        // holds after the first idle passes even after a long stall.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs the tasks queued on the main looper so far, so callbacks posted from other
            // threads take effect before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps 10 ms between polls to give background threads time to run.
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the manifest makes the launcher, with the given extras. */
    public static Activity launch(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the manifest. With no such activity this
        // returns null, which would then fail at putExtras or in start.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    /** Creates and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // buildActivity needs a class, so the class named by the intent's component is loaded. An
        // intent without an explicit component throws NullPointerException here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate and resume and makes the activity visible, so its
        // views are laid out and clickable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in on the login screen and returns the screen that opens next, started. */
    public static Activity logIn(String userName, String pwd) throws Exception {
        Activity login = launch(null);
        ((TextView) login.findViewById(net.alrovio.dalravo.R.id.username)).setText(userName);
        ((TextView) login.findViewById(net.alrovio.dalravo.R.id.password)).setText(pwd);
        login.findViewById(net.alrovio.dalravo.R.id.login).performClick();
        // The login answer arrives asynchronously, so this waits until the login screen asks to
        // start another activity. peek leaves the intent queued for getNextStartedActivity to
        // take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(shadowOf(login).getNextStartedActivity());
    }

    /** Taps a tile of the home tab's grid once the garden's modes have come. */
    public static void tapTile(Activity main, int position) throws Exception {
        GridView grid = (GridView) main.findViewById(net.alrovio.dalravo.R.id.home_gridview);
        // Waits until the grid shows nine cells and the application holds the mode info, so the
        // tap acts on a filled grid.
        waitFor(() -> grid.getChildCount() == 9 && app().getPersonModeInfo() != null);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up event at (1,1) goes through the cell's own touch handling, as a
            // finger tap would, rather than calling the item-click listener directly.
            grid.getChildAt(position).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    /** Taps a tile of the home tab and starts the screen it opens. */
    public static Activity openTile(Activity main, int position) throws Exception {
        tapTile(main, position);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** The first shown view whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        // Text equality is checked first. isShown also requires every ancestor to be visible and
        // attached, so hidden copies of the same text are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        // Searches depth first in child order, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
