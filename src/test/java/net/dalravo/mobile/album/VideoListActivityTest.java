/*
 * Tests the class video list against SchoolServer: videos grouped by day, more on a pull up, a
 * reload on a pull down, a tap that plays a video in an outside app, an empty class, and a failed
 * load with a retry. days turns datas into date:count strings, so a whole list compares in one
 * assertion. pull drags the pull-to-refresh view and waits until datas is a new list object.
 */
package net.dalravo.mobile.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshScrollView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.ServerTestCase;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class VideoListActivityTest extends ServerTestCase {

    /** The video list as the manifest declares it, after the parent's login. */
    private static VideoListActivity open() throws Exception {
        logIn("13800000001", "123456");
        // Started directly by class after the parent's login, like the other screens.
        return (VideoListActivity) start(new Intent(app(), VideoListActivity.class));
    }

    private static List<String> days(VideoListActivity videos) {
        List<String> days = new ArrayList<>();
        for (VideoListData day : videos.datas) {
            // A day with two videos becomes 2026-12-03:2, for example.
            days.add(day.getIndatel() + ":" + day.getDatas().size());
        }
        return days;
    }

    /** Drags the list by dy: up at its bottom loads more, down at its top reloads. */
    private static void pull(VideoListActivity videos, float dy) throws Exception {
        PullToRefreshScrollView view = (PullToRefreshScrollView) videos.findViewById(R.id.parent_photolist_listview_refreshview);
        ScrollView scroll = view.getRefreshableView();
        // Scrolls to the end for a pull up, where dy is negative, or to the top for a pull down,
        // since the view pulls only at an edge.
        scroll.scrollTo(0, dy < 0 ? scroll.getChildAt(0).getHeight() : 0);
        // The wait compares references, not contents. It ends only when the activity assigns a new
        // list, so an update made in place would time out.
        List<VideoListData> before = videos.datas;
        long t = SystemClock.uptimeMillis();
        // A down, a move by dy and an up, all with the same timestamp, make the drag gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
        waitFor(() -> videos.datas != before);
    }

    @Test
    public void classVideosByDayFourMoreOnEachPullUpAndATapPlays() throws Exception {
        VideoListActivity videos = open();
        waitFor(() -> videos.datas != null);
        // The first page holds four videos over three days, newest day first.
        assertEquals("[2026-12-04:1, 2026-12-03:2, 2026-12-02:1]", days(videos).toString());
        View screen = videos.getWindow().getDecorView();
        assertNotNull(findText(screen, "拍手歌拍手歌..."));
        assertNotNull(findText(screen, "手工课作品展示"));

        // A pull up adds two more videos, on two older days, after the ones already loaded.
        pull(videos, -300);
        assertEquals("[2026-12-04:1, 2026-12-03:2, 2026-12-02:1, 2026-12-01:1, 2026-11-28:1]", days(videos).toString());
        JsonObject video = new JsonObject();
        video.addProperty("classID", "34");
        video.addProperty("indate", "2026-12-05 08:00:00");
        video.addProperty("filepath", "http://api.example/videos/v8.mp4");
        video.addProperty("filename", "新视频");
        // A video for class 34, dated after all the others, is added straight to the server table.
        server.table("classVideos").add(video);
        // A pull down reloads from the start. The new day comes first and all six older videos
        // remain.
        pull(videos, 300);
        assertEquals("[2026-12-05:1, 2026-12-04:1, 2026-12-03:2, 2026-12-02:1, 2026-12-01:1, 2026-11-28:1]", days(videos).toString());

        ViewGroup firstDay = (ViewGroup) ((ViewGroup) videos.findViewById(R.id.parent_photolist_listview)).getChildAt(0);
        ((ViewGroup) firstDay.findViewById(R.id.parent_gv_photolist)).getChildAt(0).findViewById(R.id.parent_video_image).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://api.example/videos/v8.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void anEmptyClassSaysSoAndAFailedLoadIsRetried() throws Exception {
        // Moving every seeded video to class 35 leaves the parent's class, 34, with none, so the
        // empty layout and a toast appear.
        server.store.getAsJsonArray("classVideos").forEach(v -> ((JsonObject) v).addProperty("classID", "35"));
        VideoListActivity videos = open();
        View empty = videos.findViewById(R.id.parent_listnull_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("该班级没有视频", ShadowToast.getTextOfLatestToast());
        videos.finish();

        // reset brings the videos back, and removing the GetClassVideoList route makes the next
        // load fail.
        server.reset();
        SchoolServer.Route route = server.api.remove("GetClassVideoList");
        VideoListActivity failed;
        // The route is put back in finally, so a failed assertion can't leave the server without
        // it. The retry after this must succeed.
        try {
            failed = open();
            View retry = failed.findViewById(R.id.parent_photolist_refresh_layout);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
            // A failed load leaves datas null and shows the retry layout.
            assertNull(failed.datas);
        } finally {
            server.api.put("GetClassVideoList", route);
        }
        failed.findViewById(R.id.parent_photolist_refresh_imageview).performClick();
        waitFor(() -> failed.datas != null);
        // After a good retry, the retry layout is gone and the list view is shown again.
        assertEquals(View.GONE, failed.findViewById(R.id.parent_photolist_refresh_layout).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.parent_photolist_listview_refreshview).getVisibility());
    }
}
