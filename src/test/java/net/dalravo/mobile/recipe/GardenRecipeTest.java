/*
 * Robolectric tests of the recipe list against the stub school server that the shared base class
 * provides. They cover paging ten rows at a time, with a pull-up to load more and a pull-down to
 * refresh. They also cover asking again for a page that failed, the empty view, and switching
 * gardens for an account that has child gardens. Each test reaches the screen through the
 * RecipeTestCase helpers and changes the server's routes or tables before or while the screen
 * loads.
 */
package net.dalravo.mobile.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;

import net.dalravo.mobile.db.ChatDatabaseHlper;
import net.dalravo.mobile.ui.bean.RecipeListData.RecipeListItem;
import net.dalravo.mobile.ui.bean.User;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class GardenRecipeTest extends RecipeTestCase {

    /**
     * Reads the recipe id from the adapter's item behind the row, not from the row's views.
     */
    private static int recipeId(ListView list, int row) {
        return ((RecipeListItem) list.getAdapter().getItem(row)).getRecipeId();
    }

    @Test
    public void listShowsNewestFirstTenAPageAndPullsBothWays() throws Exception {
        SQLiteDatabase marks = new ChatDatabaseHlper(app()).getWritableDatabase();
        // Seeds a mark for user 1001 with count 3 and warm 1, so the query below can show that
        // opening the list reset both to 0.
        marks.execSQL("INSERT INTO chatdata (userId, kind, count, warm) VALUES (1001, 6, 3, 1)");
        Activity recipes = openRecipes();
        ListView list = list(recipes);
        assertEquals(10, list.getAdapter().getCount());
        for (int row = 0; row < 10; row++) {
            // Ten rows per page, newest first: row 0 holds recipe 12 and row 9 holds recipe 3.
            assertEquals(12 - row, recipeId(list, row));
        }
        Cursor mark = marks.rawQuery("SELECT count, warm FROM chatdata", null);
        assertTrue(mark.moveToFirst());
        assertEquals(0, mark.getInt(0));
        assertEquals(0, mark.getInt(1));
        mark.close();

        View pull = recipes.findViewById(R.id.pulldown_refreshview);
        list.setSelection(9);
        // The pull-up only loads more once the last row is visible, so the drag waits until row 9
        // shows.
        waitFor(() -> list.getLastVisiblePosition() == 9);
        // A negative dy drags upward and asks for page 2, which holds the last two recipes, 2 and
        // 1.
        drag(pull, -400);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(2, recipeId(list, 10));
        assertEquals(1, recipeId(list, 11));

        // Recipe 1 is expected to have no content, so tapping it shows a toast and starts no
        // activity.
        list.getAdapter().getView(11, null, list).performClick();
        assertEquals("该食谱没有内容!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recipes).getNextStartedActivity());

        // A later createtime makes recipe 1 the newest. The pull-down below must then put it first
        // and replace the list with one page of 10 rows rather than append.
        server.find("recipes", "recipeId", "1").addProperty("createtime", "2026/12/14 11:30:00");
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        drag(pull, 400);
        waitFor(() -> list.getAdapter().getCount() == 10 && recipeId(list, 0) == 1);
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        SchoolServer.Route route = server.api.get("GetRecipeList");
        // Fails only requests for page 2 and passes every other page to the saved route, so the
        // first page still loads.
        server.api.put("GetRecipeList", p -> {
            if ("2".equals(p.get("page"))) {
                throw new IOException("page 2 lost");
            }
            return route.handle(p);
        });
        try {
            Activity recipes = openRecipes();
            ListView list = list(recipes);
            list.setSelection(9);
            waitFor(() -> list.getLastVisiblePosition() == 9);
            drag(recipes.findViewById(R.id.pulldown_refreshview), -400);
            waitFor(() -> recipes.getString(R.string.network_err).equals(ShadowToast.getTextOfLatestToast()));
            // The list keeps its 10 rows after the failure, and the next pull-up must ask for page
            // 2 again rather than page 3, as row 10 holding recipe 2 confirms.
            assertEquals(10, list.getAdapter().getCount());
            server.api.put("GetRecipeList", route);
            drag(recipes.findViewById(R.id.pulldown_refreshview), -400);
            waitFor(() -> list.getAdapter().getCount() == 12);
            assertEquals(2, recipeId(list, 10));
        } finally {
            // Puts the saved route back even when an assertion above fails.
            server.api.put("GetRecipeList", route);
        }
    }

    @Test
    public void emptyGardenShowsTheEmptyView() throws Exception {
        // Removes every recipe with gid 12; the test expects this to leave the list with no rows,
        // so the empty view shows and the error view stays hidden.
        server.table("recipes").asList().removeIf(recipe -> recipe.getAsJsonObject().get("gid").getAsInt() == 12);
        Activity recipes = openRecipes();
        assertTrue(recipes.findViewById(R.id.pull_refresh_empty).isShown());
        assertEquals(View.GONE, recipes.findViewById(R.id.pull_refresh_error).getVisibility());
    }

    @Test
    public void schoolAccountSwitchesToAChildGarden() throws Exception {
        Activity main = logIn("13800000001", "123456");
        JsonElement school = new Gson().toJsonTree(app().getCurrentUser());
        // Round-trips the logged-in user through a Gson tree to set job and parentGarden in
        // LoginInfo, then installs the changed copy as the current user.
        school.getAsJsonObject().getAsJsonObject("LoginInfo").addProperty("job", "kindergarten");
        school.getAsJsonObject().getAsJsonObject("LoginInfo").addProperty("parentGarden", true);
        app().setUser(new Gson().fromJson(school, User.class));
        Activity garden = start(new Intent(main, GardenRecipeActivity_.class));
        waitFor(() -> app().getChildGardenListData().getGardeninfos() != null);
        findText(garden.getWindow().getDecorView(), "本园食谱").performClick();
        // Tapping the title opens a popup whose content is the list of the two gardens; item 1 is
        // the second.
        ListView gardens = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(2, gardens.getAdapter().getCount());
        shadowOf(gardens).performItemClick(1);
        ListView list = list(garden);
        // The title changing to the chosen garden's name marks the switch; that garden holds one
        // recipe, number 13.
        waitFor(() -> findText(garden.getWindow().getDecorView(), "阳光幼儿园分园") != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(13, recipeId(list, 0));
    }
}
