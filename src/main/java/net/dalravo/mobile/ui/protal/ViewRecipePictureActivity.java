/*
 * afterViews reads key_recipe_id from the intent, puts a back action and the edit action on the
 * action bar, and calls load. load fetches the recipe on a background task and, on success, fills
 * the summary and the picture grid and keeps the RecipeData in recipeData. edit reads recipeData
 * and does nothing until a load has succeeded. When the editor returns, onActivityResult passes
 * the flag on to this screen's caller and loads again.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.dalravo.mobile.recipe.RecipeData;
import net.dalravo.mobile.recipe.RecipeEditPageActivity;
import net.dalravo.mobile.recipe.RecipeShowAdapter;
import net.dalravo.mobile.ui.BaseActivity;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.alrovio.dalravo.R;

/**
 * A recipe's text and pictures (key_recipe_id), with 编辑 opening the recipe editor. Once the
 * recipe has been changed the screen answers key_is_refresh.
 */
@EActivity(R.layout.view_recipe_picture)
public class ViewRecipePictureActivity extends BaseActivity {

	/**
	 * Request code of the editor launch; onActivityResult matches on it.
	 */
	private static final int EDIT = 10021;

	@Bean
	protected MyServiceProvider serviceProvider;
	@ViewById(R.id.recipe_summary)
	protected TextView summaryText;
	@ViewById(R.id.recipe_picture_gridview)
	protected MyGridView pictureGrid;
	private int recipeId;
	private RecipeData recipeData;

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("本园食谱");
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "编辑") {
			@Override
			public void performAction(View view) {
				edit();
			}
		});
		// 0 is used when the extra is missing, and is then sent to the service as the recipe id.
		recipeId = getIntent().getIntExtra("key_recipe_id", 0);
		load();
	}

	private void load() {
		new SafeAsyncTask<RecipeData>() {
			@Override
			public RecipeData call() throws Exception {
				// Runs off the main thread; a thrown exception goes to onException instead of
				// onSuccess.
				return serviceProvider.getMyService(application).GetRecipeInfo(recipeId);
			}

			@Override
			protected void onSuccess(RecipeData data) {
				recipeData = data;
				summaryText.setText(data.getSummary());
				ArrayList<AlbumItemInfo> pictures = new ArrayList<AlbumItemInfo>();
				for (RecipeData.ImgList img : data.getImgList()) {
					AlbumItemInfo picture = new AlbumItemInfo();
					// The grid takes AlbumItemInfo items, so each picture URL is wrapped in one
					// and flagged clouded.
					picture.setClouded(true);
					picture.setPath(img.getPicurl());
					pictures.add(picture);
				}
				// Grid width is the screen width less 22dp; e.g. on a 1080px-wide screen where
				// Dp2Px gives 66, the adapter gets 1014.
				int width = getResources().getDisplayMetrics().widthPixels - Utils.Dp2Px(ViewRecipePictureActivity.this, 22);
				pictureGrid.setAdapter(new RecipeShowAdapter(ViewRecipePictureActivity.this, pictures, width, pictures.size()));
			}

			@Override
			protected void onException(Exception e) {
				// A failed fetch leaves recipeData as it was, so edit still does nothing if no
				// load has ever succeeded.
				ToastUtil.showMessage(ViewRecipePictureActivity.this, R.string.network_err);
			}
		}.execute();
	}

	private void edit() {
		// Nothing is loaded yet, or every load so far has failed.
		if (recipeData == null) {
			return;
		}
		ArrayList urls = new ArrayList();
		urls.add(recipeData.getImgList());
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("Key_Recipe_urls", urls);
		bundle.putString("content", recipeData.getSummary());
		bundle.putString("key_recipe_id", String.valueOf(recipeId));
		// key_person_id is the logged-in user's id, as a string.
		bundle.putString("key_person_id", String.valueOf(application.getCurrentUser().getLoginInfo().getUserid()));
		startActivityForResult(new Intent(this, RecipeEditPageActivity.class).putExtras(bundle), EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing intent, another request code or a false flag leaves both the result and the
		// shown data untouched.
		if (requestCode == EDIT && data != null && data.getBooleanExtra("key_is_refresh", false)) {
			// Set before the reload, so the caller is told to refresh even if the reload fails.
			setResult(RESULT_OK, new Intent().putExtra("key_is_refresh", true));
			load();
		}
	}
}
