/*
 * Robolectric tests of the photo picker screens that the recipe editor opens: the all-photos grid,
 * the folder list and the single-folder grid. Each test registers a fake media-store provider, so
 * the pickers see only the files that photo() inserts. The tests check the selection limit passed
 * down from the editor and the path list returned as the result. They also check that this result
 * is forwarded past the folder screens, that the empty views show, and that pickers survive
 * recreation while loads are still pending.
 */
package net.dalravo.mobile.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalravo.mobile.ui.protal.PhotoAlbumFolderFragmentActivity_;
import net.dalravo.mobile.ui.protal.PhotoAlbumForTopicFragmentActivity_;
import net.dalravo.mobile.ui.protal.PhotoAlbumFragmentActivity_;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class PhotoAlbumTest extends RecipeTestCase {

    /** The media store: each row inserted gets an _id. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows in insert order. A row's _id is its 1-based position, and delete removes nothing,
         * so ids are never reused.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The stored ContentValues is the same object that receives the _id, so later queries
            // return it; the first insert gets _id 1 and a URI ending in /1.
            values.put("_id", rows.size());
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores selection, arguments and sort order and returns every row in insert order;
            // RowBuilder.add by column name fills only columns in the projection and leaves the
            // others null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                MatrixCursor.RowBuilder values = cursor.newRow();
                row.keySet().forEach(column -> values.add(column, row.get(column)));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picker as the editor of the newest recipe (seven pictures) opens it. */
    private Activity openPicker(Activity editor) throws Exception {
        GridView pictures = (GridView) editor.findViewById(R.id.recipe_look_gridview);
        // With seven pictures the add cell is the eighth grid child, index 7.
        pictures.getChildAt(7).findViewById(R.id.photo_album_gridview_add).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Activity picker = start(shadowOf(editor).getNextStartedActivity());
        // The picker counts as ready once its loading bar is gone.
        waitFor(() -> picker.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return picker;
    }

    private static String photo(String folder, String name) throws Exception {
        // Copies a real PNG into a per-folder directory so the thumbnail can decode, and the test
        // expects the folder list to group photos by this directory's name. The path goes into the
        // DATA column of the fake store.
        File file = new File(app().getCacheDir(), "DCIM/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/add_picture.png"), file.toPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    private static void tap(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void picksPhotosByFolderUpToTheLimitAndReturnsTheirPaths() throws Exception {
        // Registers the fake provider under the media-store authority, so the MediaStore URIs used
        // by the app and by photo() reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String a = photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        String c = photo("Camera", "c.jpg");
        String shot = photo("Screenshots", "s.png");
        Activity editor = openEditor(openRecipe(openRecipes(), 0));
        Activity picker = openPicker(editor);
        GridView grid = (GridView) picker.findViewById(R.id.photo_album_gridview);
        // All four photos, from both folders, appear in the all-photos grid.
        assertEquals(4, grid.getAdapter().getCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.photo_album_gridview_imageview);
        int placeholder = BitmapFactory.decodeResource(app().getResources(), R.drawable.place_holder).getPixel(0, 0);
        // Waits until the first thumbnail's top-left pixel differs from the placeholder's, meaning
        // the photo has been drawn over it.
        waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) != placeholder);
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(2);
        // The limit is 2, the room left beside the recipe's seven pictures, so the third pick is
        // refused with a toast.
        assertEquals("最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(1);
        // Tapping b again deselects it and makes room for c, so the result holds a and c.
        shadowOf(grid).performItemClick(2);
        // The done label reads selected count over limit.
        tap(picker, "完成(2/2)");
        assertEquals(Arrays.asList(a, c), shadowOf(picker).getResultIntent().getStringArrayListExtra("upload_photos_url_list"));

        picker = openPicker(editor);
        picker.findViewById(R.id.photo_album_all_linela).performClick();
        Intent folders = shadowOf(picker).getNextStartedActivity();
        // The folder list starts with FORWARD_RESULT and the picker finishes, so whatever the last
        // screen in the chain returns goes straight to the editor.
        assertTrue((folders.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(picker.isFinishing());
        Activity folderList = start(folders);
        ListView list = (ListView) folderList.findViewById(R.id.photo_album_folder_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View screenshots = list.getAdapter().getView(1, null, list);
        assertEquals("Screenshots", ((TextView) screenshots.findViewById(R.id.photo_album_item_name)).getText().toString());
        // Row 1 is the Screenshots folder, with a count of one photo.
        assertEquals("1张", ((TextView) screenshots.findViewById(R.id.photo_album_item_number)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent folder = shadowOf(folderList).getNextStartedActivity();
        assertTrue((folder.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The limit of 2 is passed to the folder screen unchanged; the first round's selection was
        // already returned, so it does not count against it.
        assertEquals(2, folder.getIntExtra("key_upload_size", 0));
        assertTrue(folderList.isFinishing());
        Activity inFolder = start(folder);
        waitFor(() -> inFolder.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        GridView shots = (GridView) inFolder.findViewById(R.id.photo_album_gridview);
        assertEquals(1, shots.getAdapter().getCount());
        shadowOf(shots).performItemClick(0);
        tap(inFolder, "完成(1/2)");
        assertEquals(new ArrayList<>(Arrays.asList(shot)), shadowOf(inFolder).getResultIntent().getStringArrayListExtra("upload_photos_url_list"));
    }

    @Test
    public void noPhotosShowTheEmptyViews() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // No photo rows are inserted, so the picker and the folder list should both show their
        // no-picture views.
        Activity picker = openPicker(openEditor(openRecipe(openRecipes(), 0)));
        assertTrue(picker.findViewById(R.id.photo_album_no_pic_linela).isShown());
        picker.findViewById(R.id.photo_album_all_linela).performClick();
        Activity folderList = start(shadowOf(picker).getNextStartedActivity());
        waitFor(() -> folderList.findViewById(R.id.photo_album_folder_no_pic_linela).isShown());
    }

    @Test
    public void recreatedPickersKeepWorking() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (Class<? extends Activity> type : Arrays.asList(PhotoAlbumFragmentActivity_.class, PhotoAlbumForTopicFragmentActivity_.class)) {
            Intent intent = new Intent(app(), type).putExtra("key_upload_size", 2);
            // recreate() destroys and rebuilds the activity as a configuration change would; the
            // rebuilt picker must still show the limit of 2 and finish when done is tapped.
            Activity picker = Robolectric.buildActivity(type, intent).setup().recreate().get();
            waitFor(() -> picker.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
            tap(picker, "完成(0/2)");
            assertTrue(picker.isFinishing());
        }
        photo("Camera", "a.jpg");
        PausedExecutorService loads = new PausedExecutorService();
        // A paused executor holds the folder screen's background loads, so they are still pending
        // when the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        Robolectric.buildActivity(PhotoAlbumFolderFragmentActivity_.class, new Intent().putExtra("key_upload_size", 2)).setup().recreate();
        // Runs the queued loads, then idles the main looper to deliver their results to the
        // recreated screen; this part has no assertion and passes if nothing throws.
        loads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
