/*
 * Helpers that drive the recipe screens as a user would. Each helper waits until the screen it
 * opens has loaded, so tests can chain them: openRecipes, then openRecipe for a row, then
 * openEditor.
 */
package net.dalravo.mobile.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;


import net.dalravo.mobile.ServerTestCase;
import net.alrovio.dalravo.R;

/**
 * The recipe screens as the app reaches them: the list (opened as the home grid's 本园食谱 opens
 * it), a recipe's picture screen and its editor.
 */
public abstract class RecipeTestCase extends ServerTestCase {

    protected Activity openRecipes() throws Exception {
        // Tile 2 of the home grid is the recipe list; it is ready once the list has an adapter or
        // the no-content view shows.
        Activity recipes = openTile(logIn("13800000001", "123456"), 2);
        waitFor(() -> list(recipes).getAdapter() != null || recipes.findViewById(R.id.pull_refresh_nocontent_linela).isShown());
        return recipes;
    }

    protected static ListView list(Activity recipes) {
        // Rows live in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) recipes.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    /** Drags a finger over the view by dy pixels (positive: down). */
    protected static void drag(View view, float dy) {
        // Down at (10, 300), a move to 300 + dy, then up there; dy = -400 ends at y = -100, an
        // upward pull.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /** The picture screen of the list's row, opened by a tap, once it shows the recipe. */
    protected static Activity openRecipe(Activity recipes, int row) throws Exception {
        ListView list = list(recipes);
        // Builds the row's view with no view to reuse and clicks it, which starts the picture
        // screen.
        list.getAdapter().getView(row, null, list).performClick();
        Activity viewer = start(shadowOf(recipes).getNextStartedActivity());
        waitFor(() -> ((GridView) viewer.findViewById(R.id.recipe_picture_gridview)).getAdapter() != null);
        return viewer;
    }

    protected static Activity openEditor(Activity viewer) throws Exception {
        findText(viewer.getWindow().getDecorView(), "编辑").performClick();
        return start(shadowOf(viewer).getNextStartedActivity());
    }
}
