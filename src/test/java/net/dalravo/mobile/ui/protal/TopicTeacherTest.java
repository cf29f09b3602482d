/*
 * Tests the teacher's and the school's views of a topic. The class list shows completion counts,
 * and the topic screen splits students into finished and unfinished pages and can remind the
 * parents of the unfinished. A stub server route is wrapped to record each page request, which
 * shows when a pull asks for more and when it does not. The school, a class teacher and the lead
 * teacher each see different controls. The sensor manager's shadow shows the proximity listener
 * following the topic screen's lifecycle.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.SensorHandler;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

public class TopicTeacherTest extends TopicTestCase {

    @Test
    public void teacherSeesTheClassAndRemindsTheParentsOfTheUnfinished() throws Exception {
        Activity list = openList("teacher01", "tk-2001", TopicListForTeacherActivity_.class);
        // A class of 12 with 2 finished, as the topic's tip line repeats.
        assertTrue(findText(list.getWindow().getDecorView(), "已完成 2/12") != null);
        TopicActivity topic = openTopic(list, 0);
        assertEquals("班级学生:12名  已完成:2名  未完成:10名", topic.tipTextView.getText().toString());
        ListView finished = list(page(topic, 0));
        assertEquals(2, finished.getCount());
        assertEquals("赵小丽", name(finished, 0));

        // The 未完成 tab moves the pager to page 1, and that list fills in the background, so the
        // test waits for its 10 rows.
        findText(topic.getWindow().getDecorView(), "未完成").performClick();
        assertEquals(1, topic.viewPager.getCurrentItem());
        ListView unfinished = list(page(topic, 1));
        waitFor(() -> unfinished.getCount() == 10);
        assertEquals("陈可", name(unfinished, 0));
        assertEquals("周周", name(unfinished, 9));

        // The tip asks first; only the positive button sends one reminder that covers all 10
        // unfinished students.
        page(topic, 1).findViewById(R.id.textView_tip).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject alert = server.table("topicAlerts").get(0).getAsJsonObject();
        assertEquals("101", alert.get("topicId").getAsString());
        assertEquals(10, alert.getAsJsonArray("studentIds").size());
    }

    @Test
    public void pagesAreAskedForWhileTheLastOneWasFull() throws Exception {
        List<String> asked = new ArrayList<>();
        SchoolServer.Route route = server.api.get("GetTopicContentList");
        // Each request is logged as its finished flag followed by its page, e.g. false2 for the
        // unfinished list's second page; the original route still answers, so the data is
        // unchanged.
        server.api.put("GetTopicContentList", p -> {
            asked.add(p.get("finished") + p.get("page"));
            return route.handle(p);
        });
        Activity list = openList("teacher01", "tk-2001", TopicListForTeacherActivity_.class);
        TopicActivity topic = openTopic(list, 0);
        // Opening the topic asks for the first page of each list: 2 requests.
        assertEquals(2, asked.size());
        // 10 unfinished: a full page, so a pull up asks for the next, which is empty
        ListView unfinished = list(page(topic, 1));
        // 10 rows make a full page, so the next one is asked for; it is empty, which gives 没有更多了
        // and leaves the count at 10.
        unfinished.setSelection(9);
        waitFor(() -> unfinished.getLastVisiblePosition() == 9);
        drag(page(topic, 1), -400);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false2", asked.get(2));
        assertEquals(10, unfinished.getCount());
        // After that empty page, another pull up asks for nothing: the log stays at 3.
        drag(page(topic, 1), -400);
        settle();
        assertEquals(3, asked.size());
        // a pull down starts again from the first page
        unfinished.setSelection(0);
        waitFor(() -> unfinished.getFirstVisiblePosition() == 0);
        // A pull down at the top reloads from page 1, logged as false1.
        drag(page(topic, 1), 400);
        waitFor(() -> asked.size() == 4);
        assertEquals("false1", asked.get(3));

        // topic 103 has one finished: a short page, after which a pull up asks for nothing
        TopicActivity shortPage = openTopic(list, 2);
        // A page of 1 row is short, so it is taken as the last, and a pull up asks for nothing.
        assertEquals(1, list(page(shortPage, 0)).getCount());
        asked.clear();
        drag(page(shortPage, 0), -400);
        settle();
        assertEquals(0, asked.size());
        // The page has a row, so its empty text stays hidden.
        assertEquals(View.GONE, page(shortPage, 0).findViewById(R.id.pull_refresh_empty_text).getVisibility());

        // nobody has done topic 102: the empty first page says so
        TopicActivity empty = openTopic(list, 1);
        // An empty first page shows the empty text instead.
        assertTrue(page(empty, 0).findViewById(R.id.pull_refresh_empty_text).isShown());
    }

    @Test
    public void theSchoolSeesEachClassAndItsLeadTeacherEdits() throws Exception {
        Activity list = openList("school01", "tk-4001", TopicListForSchoolActivity_.class);
        // The school's list has one row per class, each headed by its month and class name.
        assertEquals(14, list(list).getCount());
        assertTrue(findText(list.getWindow().getDecorView(), "2026年12月  中一班") != null);
        TopicActivity topic = openTopic(list, 1);
        assertEquals("班级学生:3名  已完成:1名  未完成:2名", topic.tipTextView.getText().toString());
        // The school sees its own layout in place of the menu tabs, and neither 批量编辑 nor any row's
        // 编辑.
        assertEquals(View.VISIBLE, topic.topicSchoolLayout.getVisibility());
        assertEquals(View.GONE, topic.menuTabLayout.getVisibility());
        assertEquals("周末", name(list(page(topic, 0)), 0));
        assertNull(findText(topic.getWindow().getDecorView(), "批量编辑"));
        assertNull(findText(page(topic, 0), "编辑"));

        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        // A proximity sensor is added before the topic opens, so SensorHandler has one to listen
        // to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        Activity lead = openList("teacher02", "tk-2002", TopicListForTeacherActivity_.class);
        // open (from TopicTestCase) returns the controller, so the test can drive the topic
        // screen's lifecycle.
        ActivityController<TopicActivity_> leadTopic = open(lead, 0);
        View screen = leadTopic.get().getWindow().getDecorView();
        assertEquals(View.GONE, leadTopic.get().topicSchoolLayout.getVisibility());
        assertTrue(findText(screen, "批量编辑") != null);
        assertTrue(findText(page(leadTopic.get(), 0), "编辑") != null);
        assertEquals(View.GONE, page(leadTopic.get(), 1).findViewById(R.id.fragment_tip_layout).getVisibility());
        // the voice notes' sensor is on while the topic shows, also after coming back to it
        SensorHandler handler = SensorHandler.getInstance(app());
        assertTrue(sensors.hasListener(handler));
        // Pausing and stopping removes the listener; restarting through resume adds it again.
        leadTopic.pause().stop();
        assertFalse(sensors.hasListener(handler));
        leadTopic.restart().start().resume();
        assertTrue(sensors.hasListener(handler));
    }

    private static void settle() throws Exception {
        // The sleep lets background work post to the main looper, and idle() runs what it posted,
        // so the next assertions see any request a drag made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
