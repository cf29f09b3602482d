/*
 * Shows either the class's attendance list or, when started with a "data" extra, the remark
 * fragment for one record. The list mode fetches card records through the service provider in a
 * SafeAsyncTask and turns each record into a text row. Tapping a row starts this screen again
 * through its TAttendanceFragmentActivity_ subclass with the tapped record, which lands in the
 * remark mode.
 */
package net.dalravo.mobile.ui.teacher;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.CardRecordData;
import net.dalravo.mobile.ui.teacher.fragment.TAttendanceRemarkFragment_;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * Today's attendance of the teacher's class; a child's record opens as its remark (the record
 * given as "data").
 */
@EActivity(R.layout.actionbar_layout)
public class TAttendanceFragmentActivity extends BaseFragmentActivity {

	/**
	 * Filled by the subclass before onCreate; afterViews uses it to reach the service.
	 */
	@Bean
	protected MyServiceProvider serviceProvider;

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("考勤");
		FragmentManager fm = getSupportFragmentManager();
		if (getIntent().hasExtra("data")) {
			// Checked so that a recreated activity keeps the restored fragment instead of stacking
			// a second one.
			if (fm.findFragmentById(R.id.content) == null) {
				TAttendanceRemarkFragment_ fragment = new TAttendanceRemarkFragment_();
				fragment.setArguments(getIntent().getExtras());
				fm.beginTransaction().add(R.id.content, fragment).commit();
			}
			return;
		}
		final ListView list = new ListView(this);
		((ViewGroup) findViewById(R.id.content)).addView(list);
		new SafeAsyncTask<CardRecordData>() {
			@Override
			public CardRecordData call() throws Exception {
				return serviceProvider.getMyService(application).getAttendanceStudentCardRecords();
			}

			@Override
			protected void onSuccess(CardRecordData data) throws Exception {
				// records is final so that the click listener indexes the same list the rows were
				// built from, in the same order.
				final List<CardRecordData.CardRecord> records = data.getCardrecords();
				ArrayList<String> rows = new ArrayList<String>();
				for (CardRecordData.CardRecord record : records) {
					// A row is the name, two spaces, then the signed-in text with the in-time, or
					// the absent text.
					rows.add(record.getSName() + "  " + (record.isIsRecord() ? "已签到 " + record.getInTime() : "缺席"));
				}
				list.setAdapter(new ArrayAdapter<String>(TAttendanceFragmentActivity.this, android.R.layout.simple_list_item_1, rows));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The _ subclass is started because it is the class that fills application
						// and serviceProvider.
						startActivity(new Intent(TAttendanceFragmentActivity.this, TAttendanceFragmentActivity_.class)
								.putExtra("data", records.get(position)));
					}
				});
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.showMessage(TAttendanceFragmentActivity.this, R.string.error_loading);
			}
		}.execute();
	}
}
