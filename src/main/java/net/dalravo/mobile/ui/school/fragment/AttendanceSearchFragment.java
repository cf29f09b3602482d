/*
 * Lets the user pick a day and hands it back to the calling activity. The chosen date lives in
 * calendar and also as a Date tag on the date view. The search button returns that date's epoch
 * milliseconds in the "date" extra with RESULT_OK, capped at the moment the fragment was created.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.Date;

import net.alrovio.dalravo.R;

@EFragment(R.layout.attendance_search)
public class AttendanceSearchFragment extends Fragment implements
		OnClickListener {
	private static final String TAG = "AttendanceSearchFragment";
	@ViewById(R.id.date)
	public TextView date;
	@ViewById(R.id.date_select)
	LinearLayout dateSelect;
	@ViewById(R.id.search)
	Button search;
	/**
	 * Starts at the current moment, and the picker changes only year, month and day, so the time
	 * of day stays the creation time.
	 */
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * Fixed at creation and used as the upper bound for the returned date.
	 */
	private Calendar mCurrentCalendar = Calendar.getInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		dateSelect.setOnClickListener(this);
		search.setOnClickListener(this);

		// Calendar months are zero-based, so 1 is added: MONTH 0 shows as 1月.
		date.setText("" + calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
		// The search branch reads the date back from this tag.
		date.setTag(calendar.getTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_select:
			// The picker opens on the day currently chosen.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							calendar.set(year, monthOfYear, dayOfMonth);
							date.setTag(calendar.getTime());
							date.setText("" + calendar.get(Calendar.YEAR) + "年"
									+ (calendar.get(Calendar.MONTH) + 1) + "月"
									+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
						}

					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.search:
			Intent intent = new Intent();
			// a date after the current time is replaced by the current time
			if(mCurrentCalendar.getTime().getTime() < calendar.getTime().getTime()){
				intent.putExtra("date", mCurrentCalendar.getTime().getTime());
			}else{
				intent.putExtra("date",
						((Date) date.getTag()).getTime());
			}
			
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			break;
		}
	}
}
