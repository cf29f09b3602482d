/*
 * Hosts GardenRecipeRefeshFragment_ in the content frame, under a back action and a fixed title,
 * and reSetTitle replaces that title. showChildGardenInfo turns the title into a drop-down of the
 * account's gardens, read from the application's cached garden list. Choosing a garden sets the
 * fragment's gid and asks the fragment to load that garden's recipes.
 */
package net.dalravo.mobile.ui.protal;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.protal.fragment.GardenRecipeRefeshFragment;
import net.dalravo.mobile.ui.protal.fragment.GardenRecipeRefeshFragment_;
import net.alrovio.dalravo.R;

/**
 * The garden's recipes (本园食谱).
 */
@EActivity(R.layout.actionbar_layout)
public class GardenRecipeActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// Adds the fragment only when the frame is empty, so a recreated activity keeps the
		// fragment the manager restored instead of stacking a second one.
		if (fm.findFragmentById(R.id.content) == null) {
			fm.beginTransaction().add(R.id.content, new GardenRecipeRefeshFragment_()).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("本园食谱");
	}

	public void reSetTitle(String title) {
		getMyActionBar().setTitle(title);
	}

	/**
	 * The title drops down the account's gardens; the one chosen has its recipes shown.
	 */
	public void showChildGardenInfo() {
		getMyActionBar().getChildGarden(new ActionBar.IntentAction(this) {

			@Override
			public void performAction(View view) {
				final List<ChildGardenListData.ChildGardenInfo> gardens = application.getChildGardenListData().getGardeninfos();
				List<String> names = new ArrayList<String>();
				for (ChildGardenListData.ChildGardenInfo garden : gardens) {
					names.add(garden.getGname());
				}
				ListView list = new ListView(GardenRecipeActivity.this);
				list.setBackgroundColor(Color.WHITE);
				list.setAdapter(new ArrayAdapter<String>(GardenRecipeActivity.this, android.R.layout.simple_list_item_1, names));
				// The popup is as wide as the tapped view, sizes its height to the list, and is
				// focusable.
				final PopupWindow popup = new PopupWindow(list, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
						popup.dismiss();
						GardenRecipeRefeshFragment fragment = (GardenRecipeRefeshFragment) getSupportFragmentManager()
								.findFragmentById(R.id.content);
						// gid is set before the call so that getOtherChildGardenRecipe works on
						// the chosen garden. Positions match because names were built in the same
						// order as gardens.
						fragment.gid = gardens.get(position).getGid();
						fragment.getOtherChildGardenRecipe(gardens.get(position).getGname());
					}
				});
				popup.showAsDropDown(view);
			}
		});
	}
}
