/*
 * Shows the user's current mobile number in an edit box for changing it, and exposes whatever the
 * box holds through getMobile.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.ui.BaseFragment;
import net.alrovio.dalravo.R;

/**
 * 更新手机号fragment
 */
@EFragment(R.layout.update_mobile)
public class UpdateMobileFragment extends BaseFragment {
    private static final String TAG = "UpdateMobileFragment ";

    @ViewById(R.id.mobile)
    EditText mobileEdt;
    // 用户的手机号
    String mobile;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the number from the "mobile" argument. The edit box must already be bound from the
        // update_mobile layout before this runs.
        mobile = this.getArguments().getString("mobile");
        // The placeholder literal means no number is on record, so the box stays empty. For a real
        // number such as "13800000000", the text is set and the cursor goes to index 11, after the
        // last digit.
        if (!mobile.equals("未填写")) {
            mobileEdt.setText(mobile);
            // 设置光标在最后
            mobileEdt.setSelection(mobile.length());
        }
        this.hide(false);
    }

    /**
     * Returns the box's live text, including any edits, not the value kept in mobile.
     */
    public String getMobile() {
        return mobileEdt.getText().toString();
    }
}
