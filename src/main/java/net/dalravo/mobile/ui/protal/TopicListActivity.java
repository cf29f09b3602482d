/*
 * Abstract base for topic lists. afterViews puts one BasePullToRefreshFragment_ in a view pager
 * and makes this activity its data source, so subclasses supply getData and getNextData and
 * install a list adapter through setAdapter. onRestart sends the user to the login screen when
 * there is no application or no token.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.adapter.FragmentAdapter;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshFragment;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshFragment_;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshGetDataInterface;
import net.alrovio.dalravo.R;

@EActivity
public abstract class TopicListActivity extends BaseFragmentActivity implements
		BasePullToRefreshGetDataInterface {

	@ViewById(R.id.view_pager)
	public ViewPager viewPager;

	private final String TAG = "TopicListActivity ";

	private FragmentAdapter mFragmentAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private BasePullToRefreshFragment refreshFragment_ = null;
	@Bean
	protected Jacksons jacksons;

	@Override
	public void onRestart() {
		// A null application, or a null or empty token, closes this screen and opens the login
		// screen; super.onRestart still runs afterwards.
		if (application == null) {
			finish();
			startActivity(LoginActivity_.class);
		} else if (application.Token == null || application.Token.equals("")) {
			finish();
			startActivity(LoginActivity_.class);
		}
		super.onRestart();
	}

	@Override
	protected void afterViews() {
		refreshFragment_ = new BasePullToRefreshFragment_();
		mFragments.add(refreshFragment_);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragments, this);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setCurrentItem(0);
		refreshFragment_.setGetDataInterface(this);
	}

	/**
	 * Must be called after afterViews, because refreshFragment_ is null until then.
	 */
	public void setAdapter(BaseAdapter adapter) {
		refreshFragment_.setAdapter(adapter);
	}

	/**
	 * 刷新
	 */
	protected void getData() {
		// Reloads from the first page, and does nothing if afterViews has not yet created the
		// fragment.
		if (refreshFragment_ != null) {
			refreshFragment_.getDataFirst();
		}
	}

}
