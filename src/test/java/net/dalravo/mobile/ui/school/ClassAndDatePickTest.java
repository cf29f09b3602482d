/*
 * Tests two screens that return a choice to their caller. The date search screen shows today's
 * date and returns the picked day, never a day later than now. The class list returns the tapped
 * class's id and name. pick runs the whole date path: it opens the dialog, sets a date, confirms,
 * taps search, checks that the screen finished with RESULT_OK, and turns the "date" extra, in
 * milliseconds, back into a Calendar.
 */
package net.dalravo.mobile.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.dalravo.mobile.ServerTestCase;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ClassAndDatePickTest extends ServerTestCase {

    /**
     * The screen must finish on the search tap. A missing "date" extra reads as 0, which lands on
     * the epoch, so the caller's checks would fail.
     */
    private static Calendar pick(Activity activity, int year, int month, int day) throws Exception {
        activity.findViewById(R.id.date_select).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close before searching, so the confirmed date has been applied
        // to the screen.
        waitFor(() -> !dialog.isShowing());
        activity.findViewById(R.id.search).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(shadowOf(activity).getResultIntent().getLongExtra("date", 0));
        return chosen;
    }

    @Test
    public void dateSearchReturnsTheChosenDayAndNoLaterThanNow() throws Exception {
        Intent intent = new Intent(app(), AttendanceSearchFragmentActivity_.class);
        Activity search = start(intent);
        Calendar today = Calendar.getInstance();
        // The label reads year年month月day日. Calendar.MONTH counts from 0, so the +1 gives the month
        // as shown, for example 3 for March.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
                + today.get(Calendar.DAY_OF_MONTH) + "日", ((TextView) search.findViewById(R.id.date)).getText().toString());
        // A day in the past comes back unchanged.
        Calendar chosen = pick(search, 2024, Calendar.FEBRUARY, 29);
        assertEquals(2024, chosen.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, chosen.get(Calendar.MONTH));
        assertEquals(29, chosen.get(Calendar.DAY_OF_MONTH));

        // A fresh screen is started because the first one has finished. A day in next year's March
        // is later than now, so the screen returns a value no later than the current time with
        // today's day of year.
        chosen = pick(start(intent), today.get(Calendar.YEAR) + 1, Calendar.MARCH, 1);
        assertTrue(chosen.getTimeInMillis() <= System.currentTimeMillis());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * ClassListActivity.startActivity starts the list for a result from the attendance screen with
     * the request code that the test checks. The list shows two classes. Tapping the second one
     * finishes the list with classid 35 and that class's name.
     */
    @Test
    public void classListReturnsTheChosenClass() throws Exception {
        AttendInfoFragmentActivityTest.saveAccount("school01");
        Activity caller = start(new Intent(app(), AttendInfoFragmentActivity_.class));
        ClassListActivity.startActivity(caller, 12);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ClassListActivity.Req_Class_List_Code, request.requestCode);
        // The recorded intent is started by hand, because Robolectric does not launch the next
        // activity by itself.
        Activity classes = start(request.intent);
        ListView list = (ListView) classes.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("中一班", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertTrue(classes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        assertEquals(35, shadowOf(classes).getResultIntent().getIntExtra("classid", 0));
        assertEquals("中一班", shadowOf(classes).getResultIntent().getStringExtra("classname"));
    }
}
