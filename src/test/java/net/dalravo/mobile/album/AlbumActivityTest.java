/*
 * Tests the album flow from end to end against SchoolServer. The parent logs in, opens the home
 * tile at position 4, taps a photo, and works with the detail's comment list, the comment screen
 * and the public comment editor. A picture pager opened directly is tested too. Posted comments
 * are checked on screen and in the server's photoForums and comments tables. forumsOn counts one
 * photo's rows in album 701.
 */
package net.dalravo.mobile.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.bean.AlbumPhotoData.AlbumPhoto;
import net.dalravo.mobile.ui.protal.PhotoCommentActivity;
import net.dalravo.mobile.ui.protal.PhotoDetailFragmentActivity_;
import net.dalravo.mobile.ui.protal.PublicCommentFragmentActivity;
import net.dalravo.mobile.ui.protal.ViewPhotoAlbumActivity_;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AlbumActivityTest extends ServerTestCase {

    /** The album as the home grid's 相册 opens it after the parent's login. */
    private static Activity openAlbum() throws Exception {
        // Position 4 is the album tile; openTile waits for the grid and the mode info before
        // tapping.
        Activity album = openTile(logIn("13800000001", "123456"), 4);
        // The adapter is set only after the album data arrives, so its presence marks the load as
        // done.
        waitFor(() -> ((GridView) album.findViewById(R.id.root)).getAdapter() != null);
        return album;
    }

    /** Taps the album's photo and returns the intent that opens its detail. */
    private static Intent tapPhoto(Activity album, int position) {
        // The click goes through the grid's item-click listener. getNextStartedActivity pops the
        // intent from the album's queue, so a later call sees only newer starts.
        shadowOf((GridView) album.findViewById(R.id.root)).performItemClick(position);
        return shadowOf(album).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void send(Activity screen, String comment) {
        ((EditText) screen.findViewById(R.id.forum_content)).setText(comment);
        screen.findViewById(R.id.send_btn).performClick();
    }

    private int forumsOn(String fuid) {
        int n = 0;
        // Counts rows whose AlbumID is 701 and whose Fuid matches. For p1, the two comments shown
        // at open plus the one sent in the first test give 3.
        for (Object row : server.table("photoForums")) {
            JsonObject forum = (JsonObject) row;
            // AlbumID is read as an int and Fuid as a string; a row missing either field throws
            // NullPointerException.
            n += forum.get("AlbumID").getAsInt() == 701 && forum.get("Fuid").getAsString().equals(fuid) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void photoOpensItsCommentsNewestFirstAndASentCommentGoesOnTop() throws Exception {
        Activity album = openAlbum();
        // The seeded album holds two photos.
        assertEquals(2, ((GridView) album.findViewById(R.id.root)).getAdapter().getCount());
        Intent open = tapPhoto(album, 0);
        // The detail intent carries every photo's URL in grid order, exactly as the server returns
        // them.
        assertEquals(Arrays.asList("http://imgs.example/album/701/p1.jpg", "http://imgs.example/album/701/p2_s.jpg"),
                open.getStringArrayListExtra("photo_url_list"));
        Activity detail = start(open);
        assertTrue(detail instanceof PhotoDetailFragmentActivity_);
        LinearLayout forum = (LinearLayout) detail.findViewById(R.id.forum);
        // Comments load asynchronously. The list is newest first, so the later comment sits at
        // index 0, and only that top row shows content_icon.
        waitFor(() -> forum.getChildCount() == 2);
        assertEquals("做得真好", text(forum.getChildAt(0), R.id.content));
        assertEquals("今天的手工课", text(forum.getChildAt(1), R.id.content));
        assertEquals(View.VISIBLE, forum.getChildAt(0).findViewById(R.id.content_icon).getVisibility());

        // The send toggle is found by its label, since no id is used for it.
        findText(detail.getWindow().getDecorView(), "发表评论").performClick();
        View editor = detail.findViewById(R.id.forum_edit);
        assertEquals(View.VISIBLE, editor.getVisibility());
        // Empty text is refused with a toast. Two spaces get past that check but give the failure
        // toast, and the later count of 3 shows that nothing was stored.
        send(detail, "");
        waitFor(() -> "内容不能为空~".equals(ShadowToast.getTextOfLatestToast()));
        send(detail, "  ");
        waitFor(() -> "评论失败~".equals(ShadowToast.getTextOfLatestToast()));
        send(detail, "真棒");
        // The sent comment is put on top with the parent's name and 刚刚 as its date. The former top
        // row hides its icon with INVISIBLE, keeping its space, and the editor closes.
        waitFor(() -> forum.getChildCount() == 3);
        assertEquals("真棒", text(forum.getChildAt(0), R.id.content));
        assertEquals("王小明", text(forum.getChildAt(0), R.id.name));
        assertEquals("刚刚", text(forum.getChildAt(0), R.id.date));
        assertEquals(View.INVISIBLE, forum.getChildAt(1).findViewById(R.id.content_icon).getVisibility());
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(3, forumsOn("p1"));

        // While the editor is open, back closes only the editor and doesn't finish the activity.
        findText(detail.getWindow().getDecorView(), "发表评论").performClick();
        detail.onBackPressed();
        assertEquals(View.GONE, editor.getVisibility());
        assertFalse(detail.isFinishing());

        // recreate acts like a configuration change, and the comment editor must still open on the
        // new instance.
        Activity recreated = Robolectric.buildActivity(PhotoDetailFragmentActivity_.class, open).setup().recreate().get();
        findText(recreated.getWindow().getDecorView(), "发表评论").performClick();
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.forum_edit).getVisibility());
    }

    @Test
    public void offlineAtOpenTheDetailStillSendsOnceOnline() throws Exception {
        // The detail starts with no active network, so it shows network_err and loads no comments.
        // The original network info is kept so it can be restored before sending.
        Intent open = tapPhoto(openAlbum(), 1);
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity detail = start(open);
        assertEquals(app().getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        findText(detail.getWindow().getDecorView(), "发表评论").performClick();
        send(detail, "睡得真香");
        LinearLayout forum = (LinearLayout) detail.findViewById(R.id.forum);
        // After going back online, the sent comment is the only row shown, while the server holds
        // two rows for p2: the seeded one plus this one.
        waitFor(() -> forum.getChildCount() == 1);
        assertEquals(2, forumsOn("p2"));
    }

    @Test
    public void commentScreensPostAndReturn() throws Exception {
        Activity album = openAlbum();
        // The photo is read from the detail intent's data extra without starting the detail.
        AlbumPhoto photo = (AlbumPhoto) tapPhoto(album, 1).getSerializableExtra("data");
        // startActivity only queues an intent on the album; start then builds that screen.
        PhotoCommentActivity.startActivity(album, photo);
        Activity comments = start(shadowOf(album).getNextStartedActivity());
        // Unlike the detail, this screen opens with the editor already visible and one stored
        // comment for p2.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.forum_edit).getVisibility());
        LinearLayout forum = (LinearLayout) comments.findViewById(R.id.forum);
        waitFor(() -> forum.getChildCount() == 1);
        send(comments, "睡得真香");
        waitFor(() -> forum.getChildCount() == 2);
        assertEquals("睡得真香", text(forum.getChildAt(0), R.id.content));
        assertEquals(2, forumsOn("p2"));
        // Here back finishes the screen, unlike the detail, where an open editor takes the back
        // press.
        comments.onBackPressed();
        assertTrue(comments.isFinishing());

        PublicCommentFragmentActivity.startActivity(album, "subject-9");
        // The public comment editor is started for a result, with request code 10081.
        assertEquals(10081, shadowOf(album).peekNextStartedActivityForResult().requestCode);
        Activity editor = start(shadowOf(album).getNextStartedActivity());
        View publish = findText(editor.getWindow().getDecorView(), "发送");
        EditText content = (EditText) editor.findViewById(R.id.comment_content);
        publish.performClick();
        waitFor(() -> "内容不能为空~".equals(ShadowToast.getTextOfLatestToast()));
        content.setText(" ");
        publish.performClick();
        waitFor(() -> "评论失败~".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the empty attempt nor the blank one stored anything.
        assertEquals(0, server.table("comments").size());
        content.setText("好文章");
        publish.performClick();
        // A successful post finishes the editor with RESULT_OK, and the stored row keeps the
        // subject id and the text.
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JsonObject row = server.table("comments").get(0).getAsJsonObject();
        assertEquals("subject-9", row.get("subId").getAsString());
        assertEquals("好文章", row.get("content").getAsString());
    }

    @Test
    public void topicPicturesOpenAtTheirFirstIndex() throws Exception {
        logIn("13800000001", "123456");
        // Built directly rather than from a tile; first_photo_index 1 should select the second of
        // the two URLs.
        Intent intent = new Intent(app(), ViewPhotoAlbumActivity_.class)
                .putStringArrayListExtra("photo_url_list", new ArrayList<>(Arrays.asList("http://imgs.example/t/1.jpg", "http://imgs.example/t/2.jpg")))
                .putExtra("first_photo_index", 1).putExtra("hasconmment", 1);
        Activity pictures = start(intent);
        // The pager is the first child of the content container.
        ViewPager pager = (ViewPager) ((ViewGroup) pictures.findViewById(R.id.content)).getChildAt(0);
        assertNotNull(findText(pictures.getWindow().getDecorView(), "查看图片"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
