/*
 * Drives the upload list screen under Robolectric against the test server and checks how queued
 * video rows move through their status codes. Each test seeds rows for one parent, saves them the
 * way the app does and empties the in-memory list. The test then holds the server's lock to freeze
 * uploads mid-flight, waits on item statuses, and compares what the server stored with the local
 * bytes. As these tests read the codes, 104 is a row waiting its turn, 101 uploading, 103
 * submitted, 105 paused, and 102 a failure or an interrupted upload.
 */
package net.dalravo.mobile.uploadvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.uploadvideo.UploadVideoListData.VideoUploadData;
import net.dalravo.mobile.uploadvideo.UploadVideoListData.VideoUploadJsonData;
import net.alrovio.dalravo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The upload list as FindListviewAdapter opens it, fed with the list file that saveUploadList
 * writes. While a test holds the server's lock, the uploads stay in flight.
 */
public class UploadVideoListTest extends ServerTestCase {

    /**
     * Host of the stub bucket's files. A video's URL is this host plus its object key,
     * topic/7/<name>/<name>.mp4.
     */
    private static final String BUCKET = "http://cloud-files.oss-cn-hangzhou.aliyuncs.com/";

    /**
     * Holds the rows' local files. Each test gets a fresh folder, so file names may repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A queued video of 64 KB with an 8 KB cover and an 8 KB voice note, for topic 7. */
    private VideoUploadJsonData row(String name, int status) throws Exception {
        // Topic path, name and file names all derive from name, so row("a", 104) uploads a.mp4,
        // a.jpg and a.amr under topic/7/a, which is 80 KB in all.
        return new VideoUploadJsonData("topic/7/" + name, name, file(name + ".mp4", 64), name + ".mp4", null,
                file(name + ".jpg", 8), name + ".jpg", null, 0, status, null, "1001", "7", file(name + ".amr", 8), "5");
    }

    private String file(String name, int kb) throws Exception {
        byte[] bytes = new byte[kb * 1024];
        // Every byte is the low byte of the name's hash, so files with different names usually
        // differ and the byte comparisons after upload would catch a swapped file.
        Arrays.fill(bytes, (byte) name.hashCode());
        return Files.write(dir.newFile(name).toPath(), bytes).toString();
    }

    private static void logInAs(String user) throws Exception {
        // Clears any account still logged in, so a single test can switch from one parent to
        // another.
        if (app().getCurrentUser() != null && app().getCurrentUser().getLoginInfo() != null) {
            app().cleanAccount();
        }
        logIn(user, "123456");
        app().setToken("tk-1001");
    }

    /** Logs the parent in and saves the rows as the app does; the list is read back on opening. */
    private void seed(VideoUploadJsonData... rows) throws Exception {
        logInAs("13800000001");
        for (VideoUploadJsonData row : rows) {
            app().getUploadList().add(new VideoUploadData(row));
        }
        app().saveUploadList();
        app().getUploadList().clear();
    }

    private static ActivityController<UploadVideoListActivity_> open() {
        return Robolectric.buildActivity(UploadVideoListActivity_.class,
                new Intent(app(), UploadVideoListActivity_.class)).setup();
    }

    private static ListView list(ActivityController<?> screen) {
        return (ListView) screen.get().findViewById(R.id.upload_listview);
    }

    private static VideoUploadData item(int i) {
        return app().getUploadList().get(i);
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row on every call, so the returned
        // view always reflects the item's current state.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.title_progress)).getText().toString();
    }

    private static void tap(ListView list, int i, int id) {
        row(list, i).findViewById(id).performClick();
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole body one byte at a time, which is acceptable because no file here
        // exceeds 64 KB.
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /** Only this test's videos are counted: the seeded topic contents are set aside. */
    @Before
    public void noSeededContents() {
        server.store.add("topicContents", new JsonArray());
    }

    private int submitted() {
        // Each submitted video adds one row to this table, so the count shows how many rows
        // reached the final submit step.
        return server.table("topicContents").size();
    }

    private static void settle() throws Exception {
        // The sleep lets upload threads run, and idling the main looper then runs whatever they
        // posted. A status that still holds afterwards therefore shows that nothing more happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedVideosUploadOneAfterAnotherWithProgress() throws Exception {
        seed(row("a", 104), row("b", 104));
        ListView list;
        // Holding the lock keeps row a's upload from finishing, so its in-flight progress and row
        // b's waiting label can be read.
        synchronized (server) {
            list = list(open());
            assertEquals(2, list.getCount());
            ListView shown = list;
            // 80% equals 64 of the row's 80 KB (a 64 KB video, an 8 KB cover and an 8 KB voice
            // note).
            waitFor(() -> "80%".equals(text(shown, 0)));
            assertEquals(101, item(0).getStatus());
            assertEquals("等待上传中...", text(list, 1));
        }
        // Releasing the lock lets row a finish, and then row b, which had been waiting, runs to
        // the end.
        waitFor(() -> item(0).getStatus() == 103 && item(1).getStatus() == 103);
        // A finished row clears its label and shows a full progress bar.
        assertEquals("", text(list, 1));
        assertEquals(100, ((ProgressBar) row(list, 1).findViewById(R.id.progress)).getProgress());
        assertEquals(2, submitted());
        for (int i = 0; i < 2; i++) {
            VideoUploadData item = item(i);
            JsonObject content = server.table("topicContents").get(i).getAsJsonObject();
            // The content rows arrive in queue order, and each must carry the topic and the URLs
            // that the upload recorded on its item.
            assertEquals(item.getVideoContent(), content.get("Title").getAsString());
            assertEquals("7", content.get("topicId").getAsString());
            assertEquals(item.getAideoUrl(), content.get("voiceUrl").getAsString());
            JsonObject video = content.getAsJsonArray("ContentList").get(0).getAsJsonObject();
            assertEquals(BUCKET + "topic/7/" + item.getVideoContent() + "/" + item.getVideoTitle(),
                    video.get("VIDEO_URL").getAsString());
            assertEquals(item.getThumbUrl(), video.get("IMAGE_URL").getAsString());
            // Downloading each URL from the server and comparing it with the local file checks the
            // uploaded bytes, not only the URLs.
            assertArrayEquals(Files.readAllBytes(new File(item.getVideoPath()).toPath()), get(item.getVideoUrl()));
            assertArrayEquals(Files.readAllBytes(new File(item.getThumbPath()).toPath()), get(item.getThumbUrl()));
            assertArrayEquals(Files.readAllBytes(new File(item.getAideoPath()).toPath()), get(item.getAideoUrl()));
        }
    }

    @Test
    public void pauseStopsTheUploadAndResumeContinuesIt() throws Exception {
        seed(row("a", 104));
        ListView list;
        synchronized (server) {
            list = list(open());
        }
        // Once the server holds the video, the cover is kept in flight.
        while (!server.files.containsKey("/topic/7/a/a.mp4")) {
            Thread.sleep(10);
        }
        synchronized (server) {
            // Waiting for the video URL ensures the pause lands after the video is done, while the
            // cover is still held.
            waitFor(() -> item(0).getVideoUrl() != null);
            tap(list, 0, R.id.video_cover);
            waitFor(() -> item(0).getStatus() == 105);
        }
        // The video is sent already: resuming must not read it again.
        new File(item(0).getVideoPath()).delete();
        settle();
        assertEquals(105, item(0).getStatus());
        assertNull(item(0).getUpload());
        assertEquals(0, submitted());

        // The same cover tap switches the paused row back to uploading.
        tap(list, 0, R.id.video_cover);
        waitFor(() -> item(0).getStatus() == 103);
        assertEquals(1, submitted());
    }

    @Test
    public void deleteRemovesRowsAndTheListSurvivesARestart() throws Exception {
        seed(row("a", 104), row("b", 104), row("c", 105));
        ActivityController<UploadVideoListActivity_> screen;
        synchronized (server) {
            screen = open();
            ListView list = list(screen);
            assertEquals(101, item(0).getStatus());
            // Deleting the uploading row moves the queue on, so b becomes the uploading row.
            tap(list, 0, R.id.delete);
            waitFor(() -> app().getUploadList().size() == 2 && item(0).getStatus() == 101);
            assertEquals("b", item(0).getVideoContent());
            assertEquals(2, list.getCount());
            // Destroying the screen while b is held in flight leaves b unfinished for the
            // reopening below.
            screen.pause().stop().destroy();
        }
        settle();
        assertEquals(0, submitted());

        // Another parent of the garden has a list of their own.
        app().getUploadList().clear();
        logInAs("13800000003");
        screen = open();
        assertEquals(0, list(screen).getCount());
        screen.pause().stop().destroy();

        app().getUploadList().clear();
        logInAs("13800000001");
        ListView list = list(open());
        assertEquals(2, list.getCount());
        assertEquals("b", item(0).getVideoContent());
        // Row b was cut off mid-upload and comes back as 102, not as uploading. Nothing restarts
        // on its own until the row is tapped.
        assertEquals(102, item(0).getStatus());
        assertEquals(105, item(1).getStatus());
        settle();
        assertEquals(0, submitted());
        tap(list, 0, R.id.video_cover);
        waitFor(() -> item(0).getStatus() == 103);
        assertEquals("b", server.table("topicContents").get(0).getAsJsonObject().get("Title").getAsString());
    }

    @Test
    public void statusRulesAndFailures() throws Exception {
        VideoUploadJsonData done = row("d", 103);
        VideoUploadJsonData missing = row("m", 104);
        new File(missing.getVideoPath()).delete();
        // The row named submit has no local files and only this video URL, so opening sends it
        // straight to the submit step. The server holds no file at that URL and refuses it.
        String sent = BUCKET + "topic/7/s/s.mp4";
        VideoUploadJsonData submit = new VideoUploadJsonData("topic/7/s", "s", null, null, sent, null, null, null,
                100, 104, null, "1001", "7", null, "");
        seed(done, missing, submit, row("p", 105));
        ActivityController<UploadVideoListActivity_> screen = open();
        ListView list = list(screen);
        // The missing file fails and the queue moves on; the server refuses a video it does not hold.
        waitFor(() -> item(1).getStatus() == 102 && item(2).getStatus() == 102);
        assertEquals(103, item(0).getStatus());
        assertEquals(105, item(3).getStatus());
        // Tapping a finished row changes nothing and submits nothing.
        tap(list, 0, R.id.video_cover);
        settle();
        assertEquals(103, item(0).getStatus());
        assertEquals(0, submitted());

        // Once the server holds the file, retrying the refused row can succeed.
        server.files.put("/topic/7/s/s.mp4", new byte[] {1});
        synchronized (server) {
            tap(list, 2, R.id.video_cover);
            settle();
            assertEquals(101, item(2).getStatus());
            // A row that is only being submitted runs no file transfer, so it has no task handler.
            assertNull(item(2).getUpload().getTaskHandler());
            // Leaving while the video is submitted saves the row as cancelled, not as uploading.
            screen.pause().stop().destroy();
        }
        app().getUploadList().clear();
        list(open());
        assertEquals(102, item(2).getStatus());
        assertTrue(item(2).getUpload() == null);
    }
}
