/*
 * Shows one attendance card record read-only, filling the date, remark and status views from the
 * record passed in the fragment arguments once the activity exists.
 */
package net.dalravo.mobile.ui.teacher.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;

import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.bean.CardRecordData;
import net.alrovio.dalravo.R;

@EFragment(R.layout.attendance_remark)
public class TAttendanceRemarkFragment extends BaseFragment {

	/**
	 * Captured when the fragment is created, so the date shown is that moment's, not taken from
	 * the record.
	 */
	private final Calendar calendar = Calendar.getInstance();

	@ViewById(R.id.date)
	TextView date;

	@ViewById(R.id.s_remark)
	public EditText sRemark;

	@ViewById(R.id.status)
	TextView status;

	Object data;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The "data" argument must be a CardRecordData.CardRecord, or the cast below throws.
		data = getArguments().getSerializable("data");
		hide(false);
		CardRecordData.CardRecord cardRecord = (CardRecordData.CardRecord) data;
		// Calendar months start at zero, so March gives 2 and prints as 3月.
		date.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年")
				.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DATE))
				.append("日").toString());
		if (!TextUtils.isEmpty(cardRecord.getRemark())) {
			sRemark.setText(cardRecord.getRemark());
		}
		// Disabled so the remark can only be viewed.
		sRemark.setEnabled(false);
		if (!cardRecord.isIsRecord()) {
			status.setText("缺席");
		} else {
			status.setText("已签到");
		}
	}

}
