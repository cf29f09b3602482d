/*
 * Robolectric tests of the recipe editor: removing pictures, adding picked ones, uploading, and
 * passing the result back through the picture screen to the list. Saves go to the stub server's
 * AddOrEditRecipe route, wrapped so that each request's parameters are kept in sent. The tests
 * check both what was sent and the server's recipe afterwards.
 */
package net.dalravo.mobile.recipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dalravo.mobile.ui.bean.RecipeListData.RecipeListItem;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class RecipeEditTest extends RecipeTestCase {

    /**
     * Parameters of AddOrEditRecipe requests; putAll means a later request overwrites keys from an
     * earlier one.
     */
    private final Map<String, String> sent = new HashMap<>();

    private void recordSaves() {
        SchoolServer.Route save = server.api.get("AddOrEditRecipe");
        // Records the parameters, then delegates to the saved route, so the server still applies
        // the save.
        server.api.put("AddOrEditRecipe", p -> {
            sent.putAll(p);
            return save.handle(p);
        });
    }

    private static void deletePicture(Activity editor, int cell) {
        ((GridView) editor.findViewById(R.id.recipe_look_gridview)).getChildAt(cell)
                .findViewById(R.id.photo_album_gridview_check).performClick();
        // Confirms the delete dialog; idling the main looper lets the grid update before the
        // caller counts its cells.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void upload(Activity editor) throws Exception {
        findText(editor.getWindow().getDecorView(), "上传").performClick();
        // The editor finishes after an upload whether it succeeds or fails, so this waits for
        // either outcome.
        waitFor(editor::isFinishing);
    }

    @Test
    public void editedTextAndPicturesAreSavedAndShown() throws Exception {
        recordSaves();
        Activity recipes = openRecipes();
        Activity viewer = openRecipe(recipes, 0);
        Intent opened = viewer.getIntent();
        assertEquals(12, opened.getIntExtra("key_recipe_id", 0));
        assertTrue(findText(viewer.getWindow().getDecorView(), "第12期食谱：米饭、糖醋排骨、番茄蛋汤") != null);
        // Seven pictures, which the editor shows as 8 cells with the add cell last.
        assertEquals(7, ((GridView) viewer.findViewById(R.id.recipe_picture_gridview)).getCount());

        Activity editor = openEditor(viewer);
        ((EditText) editor.findViewById(R.id.des_edittext)).setText("周五：米饭、糖醋排骨");
        GridView grid = (GridView) editor.findViewById(R.id.recipe_look_gridview);
        assertEquals(8, grid.getCount());
        deletePicture(editor, 0);
        // After one deletion: 6 pictures plus the add cell.
        assertEquals(7, grid.getCount());

        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File file = new File(app().getCacheDir(), name);
            Files.copy(Paths.get("src/main/res/drawable/place_holder.png"), file.toPath());
            picked.add(file.getPath());
        }
        grid.getChildAt(6).findViewById(R.id.photo_album_gridview_add).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Six pictures are held and three more are allowed.
        assertEquals(3, album.getIntExtra("key_upload_size", 0));
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("upload_photos_url_list", picked));
        // Two picked paths make 8 pictures plus the add cell, 9 cells.
        assertEquals(9, grid.getCount());
        upload(editor);

        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.photo_album_upload_result).getVisibility());
        // Cell 0 is a picture already on the server and shows no upload marker; cell 6 is the
        // first newly added picture and shows one.
        assertEquals(View.VISIBLE, grid.getChildAt(6).findViewById(R.id.photo_album_upload_result).getVisibility());
        // ImgDel is a JSON array whose single entry names deleted picture 121 by id and file key.
        JsonObject deleted = JsonParser.parseString(sent.get("ImgDel")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("121", deleted.get("ImgId").getAsString());
        assertEquals("Recipe/12/seed_12_1.jpg", deleted.get("ImgFileKey").getAsString());
        assertEquals("1001", sent.get("PersonId"));
        JsonObject recipe = server.find("recipes", "recipeId", "12");
        assertEquals("周五：米饭、糖醋排骨", recipe.get("summary").getAsString());
        JsonArray pictures = recipe.getAsJsonArray("imgList");
        assertEquals(8, pictures.size());
        // Picture 121 is gone, so 122 is now first; index 7 is the second picked file.
        assertEquals(122, pictures.get(0).getAsJsonObject().get("attchmentId").getAsInt());
        JsonObject added = pictures.get(7).getAsJsonObject();
        assertTrue(added.get("Summary").getAsString().startsWith("Recipe/12/1001/"));
        // Fetches the stored picture through its URL and compares it byte for byte with b.jpg.
        try (InputStream in = new URL(added.get("picurl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(picked.get(1))), in.readAllBytes());
        }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's result to the picture screen, which reloads to 8 pictures and the
        // new text and sets key_is_refresh in its own result. That result, passed to the list,
        // refreshes row 0's picture count.
        shadowOf(viewer).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> ((GridView) viewer.findViewById(R.id.recipe_picture_gridview)).getCount() == 8);
        assertTrue(findText(viewer.getWindow().getDecorView(), "周五：米饭、糖醋排骨") != null);
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("key_is_refresh", false));
        shadowOf(recipes).receiveResult(opened, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        waitFor(() -> ((RecipeListItem) list(recipes).getAdapter().getItem(0)).getPicCount() == 8);
    }

    @Test
    public void deletionAloneIsSavedAndARefusedSaveSaysSo() throws Exception {
        recordSaves();
        Activity recipes = openRecipes();
        Activity editor = openEditor(openRecipe(recipes, 1));
        deletePicture(editor, 0);
        upload(editor);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // With nothing picked, ImgAdd is sent as an empty string, and recipe 11 drops by one
        // picture, to 2.
        assertEquals("", sent.get("ImgAdd"));
        assertEquals("111", JsonParser.parseString(sent.get("ImgDel")).getAsJsonArray().get(0).getAsJsonObject().get("ImgId").getAsString());
        assertEquals(2, server.find("recipes", "recipeId", "11").getAsJsonArray("imgList").size());

        editor = openEditor(openRecipe(recipes, 2));
        // The editor for recipe 10 is already open, so removing the recipe from the server makes
        // its save fail. The editor then shows the failure toast and finishes with
        // RESULT_CANCELED.
        server.table("recipes").remove(server.find("recipes", "recipeId", "10"));
        deletePicture(editor, 0);
        upload(editor);
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
