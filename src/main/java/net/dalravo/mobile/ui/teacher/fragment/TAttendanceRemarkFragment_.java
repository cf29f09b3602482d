/*
 * Supplies TAttendanceRemarkFragment with its application and its views. onCreateView keeps the
 * parent class's view or inflates the attendance_remark layout. onViewCreated then binds date,
 * sRemark, status, root and progressBar from that view once the parent onViewCreated has run.
 */
package net.dalravo.mobile.ui.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

public final class TAttendanceRemarkFragment_
    extends TAttendanceRemarkFragment
{


    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        date = ((TextView) findViewById(R.id.date));
        sRemark = ((EditText) findViewById(R.id.s_remark));
        status = ((TextView) findViewById(R.id.status));
        root = ((View) findViewById(R.id.root));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.attendance_remark, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes after super.onViewCreated, so the parent method still sees these fields
        // unbound.
        afterSetContentView_();
    }

    /**
     * Looks only inside the fragment's own view; every lookup gives null until onCreateView has
     * set it.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
