/*
 * Binds the date label, date picker row and search button of AttendanceSearchFragment from its own
 * view. If the parent supplies no view, that view is inflated from attendance_search.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alrovio.dalravo.R;

public final class AttendanceSearchFragment_
    extends AttendanceSearchFragment
{


    private View contentView_;

    /**
     * Runs from onViewCreated, so the fields are null before the view exists.
     */
    private void afterSetContentView_() {
        date = ((TextView) findViewById(R.id.date));
        dateSelect = ((LinearLayout) findViewById(R.id.date_select));
        search = ((Button) findViewById(R.id.search));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise attendance_search is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.attendance_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored the view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
