/*
 * Preview screen in the action-bar layout; afterViews adds the back action and the
 * finished-product preview title.
 */
package net.dalravo.mobile.ui.student;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The preview of the child's growth file.
 */
@EActivity(R.layout.actionbar_layout)
public class GrowFootprintPreviewActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("成品预览");
	}
}
