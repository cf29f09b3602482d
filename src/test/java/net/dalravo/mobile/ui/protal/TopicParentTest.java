/*
 * Tests the parent's side of topics. After logging in as a parent, the growth file screen lists
 * the child's topics page by page and opens a finished-work preview. Each row shows its content
 * through a layout chosen by the topic's kind, and rows are built through the adapter's getView,
 * sometimes with an old row passed in, to check that reused rows switch or refresh that layout.
 * The kind parsing and the comparators TopicInfo provides for sorting are also checked.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicInfoContent;
import net.dalravo.mobile.ui.protal.view.TopicInfoPicLayout;
import net.dalravo.mobile.ui.protal.view.TopicInfoTableLayout;
import net.dalravo.mobile.ui.protal.view.TopicInfoVideoLayout;
import net.dalravo.mobile.ui.student.GrowFootprintAcitvity_;
import net.dalravo.mobile.ui.student.GrowFootprintPreviewActivity_;
import net.alrovio.dalravo.R;

import org.junit.Test;

public class TopicParentTest extends TopicTestCase {

    /** The child's topics, as the home grid's 成长档案 opens them once it has the parent's token. */
    private static Activity openGrowthFile() throws Exception {
        Activity main = logIn("13800000001", "123456");
        app().setToken("tk-1001");
        // The growth file screen is started directly from the main screen.
        Activity topics = start(new Intent(main, GrowFootprintAcitvity_.class));
        // The first page loads in the background.
        waitFor(() -> list(topics).getCount() > 0);
        return topics;
    }

    private static String title(ListView list, int row) {
        return ((TopicInfo) list.getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void parentPagesThroughTheChildsTopicsAndOpensThePreview() throws Exception {
        Activity topics = openGrowthFile();
        ListView list = list(topics);
        // The first page holds 8 topics; scrolling to the last and dragging up by 400 loads the
        // next page, which adds one more, for 9.
        assertEquals(8, list.getCount());
        assertEquals("我的周末", title(list, 0));
        assertEquals("周末去了动物园", text(list.getAdapter().getView(0, null, list), R.id.topic_info_text));
        list.setSelection(7);
        waitFor(() -> list.getLastVisiblePosition() == 7);
        drag(topics.getWindow().getDecorView(), -400);
        waitFor(() -> list.getCount() == 9);
        assertEquals("新学期心愿", title(list, 8));
        // An unfinished topic shows 未完成 where a date would go.
        assertEquals("未完成", text(list.getAdapter().getView(8, null, list), R.id.topic_info_date));

        findText(topics.getWindow().getDecorView(), "成品预览").performClick();
        // 成品预览 starts the preview as a plain activity, not for a result.
        Intent preview = shadowOf(topics).getNextStartedActivity();
        assertEquals(GrowFootprintPreviewActivity_.class.getName(), preview.getComponent().getClassName());
        assertTrue(findText(start(preview).getWindow().getDecorView(), "成品预览") != null);

        // Finishing the list reports RESULT_OK with result_key true to whoever opened it.
        topics.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        assertTrue(shadowOf(topics).getResultIntent().getBooleanExtra("result_key", false));
    }

    @Test
    public void eachKindIsShownByItsLayoutAlsoInAReusedRow() throws Exception {
        for (TopicInfo.TopicInfoType type : TopicInfo.TopicInfoType.values()) {
            // StringToEnum gives each constant back from its own name; any other string, or null,
            // gives Unknown instead of throwing.
            assertEquals(type, TopicInfo.TopicInfoType.StringToEnum(type.name()));
        }
        assertEquals(TopicInfo.TopicInfoType.Unknown, TopicInfo.TopicInfoType.StringToEnum("Audio"));
        assertEquals(TopicInfo.TopicInfoType.Unknown, TopicInfo.TopicInfoType.StringToEnum(null));

        ListView list = list(openGrowthFile());
        ListAdapter adapter = list.getAdapter();
        // rows: 101 MultImage, 102 Aideo, 103 Text, 104 Image, 105 Video, 106-108 tables
        View pictures = adapter.getView(0, null, list);
        // Row 0 is a MultImage topic and is drawn with TopicInfoPicLayout.
        assertTrue(content(pictures) instanceof TopicInfoPicLayout);
        // The video layout opens its VIDEO_URL in another activity, recorded on the application's
        // shadow because the start goes through the app context.
        TopicInfoVideoLayout video = (TopicInfoVideoLayout) content(adapter.getView(4, null, list));
        video.setTopicInfo(new Jacksons().getObjectFromString(
                "{\"ContentList\":[{\"VIDEO_URL\":\"https://api.example/videos/v7.mp4\"}]}", TopicInfo.class));
        video.layout.performClick();
        assertEquals("https://api.example/videos/v7.mp4", shadowOf(app()).getNextStartedActivity().getDataString());
        ((TopicInfoPicLayout) content(pictures)).setTopicInfo(new TopicInfo());
        // Passing the picture row as the old row for row 3, an Image topic, keeps the same layout
        // class, and its picture area is visible again, though it was just handed an empty
        // TopicInfo.
        assertEquals(TopicInfoPicLayout.class, content(adapter.getView(3, pictures, list)).getClass());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.topic_pic_layout).getVisibility());
        // A picture click opens a viewer with a one-item photo_url_list.
        content(pictures).findViewById(R.id.topic_pic_image).performClick();
        assertEquals(Collections.singletonList("http://imgs.example/topic/104/5001.jpg"),
                shadowOf(app()).getNextStartedActivity().getStringArrayListExtra("photo_url_list"));

        View table = adapter.getView(5, null, list);
        // Row 5's table shows its two rows in an inner list.
        ListView rows = ((TopicInfoTableLayout) content(table)).listView;
        assertEquals(2, rows.getCount());
        assertEquals("礼貌", ((TopicInfoContent) rows.getItemAtPosition(0)).getROW_NAME());
        // Reusing row 5's view for row 6 refreshes that same inner list; row 6's table has no
        // rows, so its count drops to 0.
        adapter.getView(6, table, list);
        assertEquals(0, rows.getCount());
    }

    @Test
    public void contentsGoNewestFirstAndNamesByPinyin() throws Exception {
        Jacksons jacksons = new Jacksons();
        List<TopicInfo> infos = new ArrayList<>();
        for (String student : new String[] {"赵小丽|2026-12-07 09:00:00", "李想|2026-12-06 10:00:00",
                "王小明|2026-12-08 08:00:00", "陈可|2026-11-30 17:00:00"}) {
            String[] parts = student.split("\\|");
            infos.add(jacksons.getObjectFromString("{\"StudentName\":\"" + parts[0] + "\",\"LastUpdatedDate\":\""
                    + parts[1] + "\"}", TopicInfo.class));
        }
        // SortLastUpdatedDate puts the latest update first.
        Collections.sort(infos, new TopicInfo.SortLastUpdatedDate());
        assertEquals(Arrays.asList("王小明", "赵小丽", "李想", "陈可"), names(infos));
        // SortStudentNamePinYin orders by the names' pinyin, whose initials here run c, l, w, z.
        Collections.sort(infos, new TopicInfo.SortStudentNamePinYin());
        assertEquals(Arrays.asList("陈可", "李想", "王小明", "赵小丽"), names(infos));

        List<TopicInfoContent> rows = new ArrayList<>();
        for (String name : new String[] {"卫生", "礼貌", "运动"}) {
            rows.add(jacksons.getObjectFromString("{\"ROW_NAME\":\"" + name + "\"}", TopicInfoContent.class));
        }
        // SortTableName orders row names by pinyin (li, wei, yun), not by char code, in which 卫
        // (U+536B) would come before 礼 (U+793C).
        Collections.sort(rows, new TopicInfo.SortTableName());
        assertEquals("礼貌", rows.get(0).getROW_NAME());
        assertEquals("运动", rows.get(2).getROW_NAME());
    }

    private static List<String> names(List<TopicInfo> infos) {
        List<String> names = new ArrayList<>();
        for (TopicInfo info : infos) {
            names.add(info.getStudentName());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View content(View row) {
        // Each row holds its kind's layout as the first child of topic_info_content.
        return ((ViewGroup) row.findViewById(R.id.topic_info_content)).getChildAt(0);
    }
}
