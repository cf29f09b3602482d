package net.dalravo.mobile.ui.protal;

import com.googlecode.androidannotations.annotations.EActivity;

import net.alrovio.dalravo.R;

/**
 * The school's class topics: the same list, which the server fills with every class of the
 * school.
 */
@EActivity(R.layout.view_topic_list_parent)
public class TopicListForSchoolActivity extends TopicListForTeacherActivity {
}
