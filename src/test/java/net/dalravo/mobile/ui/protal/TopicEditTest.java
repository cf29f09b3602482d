/*
 * Tests a lead teacher's batch edit of a topic. The topic screen's 批量编辑 opens an editor that
 * depends on the topic's kind: text and pictures for row 0, video for row 4. The test fills the
 * editor, picks the unfinished students in the student picker, saves, and checks the stub server's
 * rows or the video upload queue. Results between screens are handed over through the shadows,
 * because Robolectric does not route them. The student picker is also tested alone: for the ids it
 * returns, for refusing an empty choice, and after being recreated.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import net.dalravo.mobile.ui.school.AttendInfoFragmentActivityTest;
import net.dalravo.mobile.uploadvideo.UploadVideoListActivity_;
import net.dalravo.mobile.uploadvideo.UploadVideoListData.VideoUploadData;
import net.dalravo.mobile.uploadvideo.UploadVideoListData.VideoUploadJsonData;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TopicEditTest extends TopicTestCase {

    /** The lead teacher of class 35's editor of the topic of the list's row, from 批量编辑. */
    private static Activity batchEdit(TopicActivity topic) throws Exception {
        findText(topic.getWindow().getDecorView(), "批量编辑").performClick();
        // The editor is started for a result so that the topic screen can refresh when it returns.
        return start(shadowOf(topic).getNextStartedActivityForResult().intent);
    }

    private static TopicActivity leadTopic(int row) throws Exception {
        // teacher02 with token tk-2002 is the account that sees 批量编辑; row chooses the topic from
        // that teacher's list.
        return openTopic(openList("teacher02", "tk-2002", TopicListForTeacherActivity_.class), row);
    }

    /** Picks the unfinished students of class 35 in the picker that the editor's 发送给 opens. */
    private static void pickUnfinished(Activity editor) throws Exception {
        editor.findViewById(R.id.send_to_stu).performClick();
        // The same intent is used to start the picker and to deliver its result, so the editor
        // sees the request it made.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = start(intent);
        // The picker's root layout being shown is what the test waits for before it clicks
        // anything.
        waitFor(() -> picker.findViewById(R.id.select_student_root_layout).isShown());
        // This selects every unfinished student; for this topic that is two, as the editor's
        // 已选择2名学生 then confirms.
        picker.findViewById(R.id.unfinish_all_image).performClick();
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        shadowOf(editor).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void save(Activity editor) throws Exception {
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        // Save uploads first and finishes afterwards, so a finishing editor means the server
        // already has the data.
        waitFor(editor::isFinishing);
    }

    @Test
    public void batchEditOfTextAndPicturesIsUploadedSavedAndShown() throws Exception {
        TopicActivity topic = leadTopic(0);
        Activity editor = batchEdit(topic);
        // Row 0's topic opens the text-and-pictures editor; row 4's opens TopicVideoActivity_ in
        // the video test.
        assertTrue(editor instanceof TopicImageAndWordActivity_);
        ((EditText) editor.findViewById(R.id.des_edittext)).setText("一起去爬山");
        // 一起去爬山 is five characters out of 200.
        assertEquals("输入字数: 5/200", ((TextView) editor.findViewById(R.id.des_count)).getText().toString());

        // Each file's bytes are its own name, so an uploaded copy can later be compared byte for
        // byte with its source.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File file = new File(app().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            picked.add(file.getPath());
        }
        GridView grid = (GridView) editor.findViewById(R.id.teacher_look_gridview);
        // Grid cell 0 is the add button; it opens a dialog whose 从相册选择 starts the album for a
        // result.
        grid.getChildAt(0).findViewById(R.id.photo_album_gridview_add).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(6, album.getIntExtra("key_upload_size", 0));
        // The album's answer is the list of file paths under upload_photos_url_list.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("upload_photos_url_list", picked));
        // Two photos plus the add cell make 3 grid items.
        assertEquals(3, grid.getCount());

        pickUnfinished(editor);
        assertEquals("已选择2名学生", ((TextView) editor.findViewById(R.id.send_name_tipc_text)).getText().toString());
        // The picked students are also listed in the editor, one row each.
        assertEquals(2, ((ListView) editor.findViewById(R.id.send_student_listview)).getCount());
        save(editor);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        JsonArray contents = server.table("topicContents");
        // The saved content is the last row of topicContents.
        JsonObject saved = contents.get(contents.size() - 1).getAsJsonObject();
        assertEquals("101", saved.get("topicId").getAsString());
        // The two picked unfinished students, as comma-joined ids.
        assertEquals("5102,5103", saved.get("studentIds").getAsString());
        assertEquals("一起去爬山", saved.get("Title").getAsString());
        JsonArray images = saved.getAsJsonArray("ContentList");
        assertEquals(2, images.size());
        // The image URL points at what the server stored, so reading it back shows the second file
        // arrived unchanged.
        try (InputStream in = new URL(images.get(1).getAsJsonObject().get("IMAGE_URL").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(picked.get(1))), in.readAllBytes());
        }

        // the topic's lists show the change once the editor is back
        shadowOf(topic).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        // RESULT_OK makes the topic screen reload: the finished page grows to 3, and the
        // unfinished page, whose two students were both picked, shows its empty text instead of
        // its list.
        ListView finished = list(page(topic, 0));
        waitFor(() -> finished.getCount() == 3 && page(topic, 1).findViewById(R.id.pull_refresh_empty_text).isShown());
        assertFalse(list(page(topic, 1)).isShown());
    }

    @Test
    public void batchEditOfAVideoQueuesItOnTheUploadList() throws Exception {
        // Row 4 is a video topic (id 105, as the queued entry shows).
        TopicActivity topic = leadTopic(4);
        // a video queued before the app was restarted stays on the list
        app().getUploadList().add(new VideoUploadData(new VideoUploadJsonData("topic/101/earlier", "", "/x.mp4",
                "x.mp4", null, null, null, null, 0, 105, null, "5101", "101", null, null)));
        // Saving writes the queue to its file and clearing empties it in memory, so the earlier
        // entry is back after the save only if the editor reloads the file.
        app().saveUploadList();
        app().getUploadList().clear();
        Activity editor = batchEdit(topic);
        assertTrue(editor instanceof TopicVideoActivity_);
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        // Saving with no video picked is refused with a toast, and the editor stays open.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.add_video_layout).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        File video = new File(app().getCacheDir(), "relay.mp4");
        Files.write(video.toPath(), new byte[4096]);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("relay.mp4", ((TextView) editor.findViewById(R.id.video_des)).getText().toString());
        ((EditText) editor.findViewById(R.id.des_edittext)).setText("接力跑");
        pickUnfinished(editor);
        save(editor);

        // Saving a video does not upload it; the editor queues it and opens the upload list
        // screen.
        assertEquals(UploadVideoListActivity_.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, app().getUploadList().size());
        // The reloaded earlier entry keeps index 0, and the new one is appended after it.
        assertEquals("topic/101/earlier", app().getUploadList().get(0).getObjectKey());
        VideoUploadData queued = app().getUploadList().get(1);
        assertEquals(104, queued.getStatus());
        assertEquals("105", queued.getTopicID());
        // Ids are joined by commas, as in a text save.
        assertEquals("5101,5102,5103", queued.getIdlist());
        assertEquals("接力跑", queued.getVideoContent());
        assertEquals(video.getPath(), queued.getVideoPath());
        // The object key starts with topic/ and the topic id, as the earlier entry's key does.
        assertTrue(queued.getObjectKey().startsWith("topic/105/"));
        // The queue is also written to the per-account file under Utils.VideoListPath, which must
        // hold the new key.
        String list = new String(Files.readAllBytes(Paths.get(Utils.VideoListPath, "video_upload_list_12_2002")));
        assertTrue(list.contains(queued.getObjectKey()));
    }

    @Test
    public void pickedStudentsComeBackAsTheirIds() throws Exception {
        // The picker is opened directly with a teacher's account and token; key_student_ids
        // carries a choice made earlier.
        AttendInfoFragmentActivityTest.saveAccount("teacher01");
        app().setToken("tk-2001");
        Intent intent = new Intent(app(), SelectSutdentActivity_.class).putExtra("key_topic_id", "101")
                .putExtra("key_student_ids", "5003");
        Activity picker = Robolectric.buildActivity(SelectSutdentActivity_.class, intent).setup().get();
        waitFor(() -> picker.findViewById(R.id.select_student_root_layout).isShown());
        ListView finished = (ListView) picker.findViewById(R.id.finish_student_listview);
        ListView unfinished = (ListView) picker.findViewById(R.id.unfinish_student_listview);
        // Topic 101 has 2 finished and 10 unfinished students.
        assertEquals(2, finished.getCount());
        assertEquals(10, unfinished.getCount());

        findText(picker.getWindow().getDecorView(), "确认").performClick();
        picker.findViewById(R.id.finish_all_image).performClick();
        // finish_all adds 5001 and 5002, the click on unfinished row 0 unchecks the preselected
        // 5003, and row 1 adds 5004, so the result is 5001,5002,5004.
        unfinished.performItemClick(null, 0, 0);
        unfinished.performItemClick(null, 1, 0);
        findText(picker.getWindow().getDecorView(), "确认").performClick();
        assertTrue(picker.isFinishing());
        assertEquals("5001,5002,5004", shadowOf(picker).getResultIntent().getStringExtra("key_student_ids"));

        // nothing picked: nothing to confirm; a recreated picker still confirms
        Activity none = start(new Intent(app(), SelectSutdentActivity_.class).putExtra("key_topic_id", "101"));
        // Without key_student_ids nothing is preselected, so 确认 only shows a toast and the picker
        // stays open.
        waitFor(() -> none.findViewById(R.id.select_student_root_layout).isShown());
        findText(none.getWindow().getDecorView(), "确认").performClick();
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
        // The picker recreated from the intent with 5003 keeps that preselection, so confirming
        // hands back 5003 alone.
        Activity recreated = Robolectric.buildActivity(SelectSutdentActivity_.class, intent).setup().recreate().get();
        waitFor(() -> recreated.findViewById(R.id.select_student_root_layout).isShown());
        findText(recreated.getWindow().getDecorView(), "确认").performClick();
        assertEquals("5003", shadowOf(recreated).getResultIntent().getStringExtra("key_student_ids"));
    }
}
