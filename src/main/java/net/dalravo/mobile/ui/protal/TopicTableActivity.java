/*
 * Shows actionbar_layout with a back action and the title 批量编辑, and adds no fragment or other
 * content.
 */
package net.dalravo.mobile.ui.protal;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The table topics' batch edit, a plain screen: their editor (TopicTableFragment_) stays out of
 * the build.
 */
@EActivity(R.layout.actionbar_layout)
public class TopicTableActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("批量编辑");
	}
}
