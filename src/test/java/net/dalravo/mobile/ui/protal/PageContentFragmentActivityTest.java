/*
 * Tests the page screens by opening them through their static starters with
 * SendNotifyFragmentActivityTest.startedBy, so what is checked is the intent each starter builds.
 * A periodical page started with a title and HTML must show both and load the HTML into its
 * WebView. Its back arrow and the hardware back key step back through the WebView's history first
 * and close the screen only when there is none. A subject page built from JSON must list its name
 * and each of its pages.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.ui.bean.PageSubjectData;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PageContentFragmentActivityTest extends ServerTestCase {

    @Test
    public void periodicalPageShowsItsContentAndGoesBackInside() throws Exception {
        Activity page = SendNotifyFragmentActivityTest.startedBy(
                caller -> PageContentFragmentActivity.startActivity(caller, "第一期", "<h3>春天来了</h3>"));
        View screen = page.getWindow().getDecorView();
        assertNotNull(findText(screen, "期刊内容"));
        assertNotNull(findText(screen, "第一期"));
        WebView web = (WebView) page.findViewById(R.id.page_webview);
        // The content arrives through loadDataWithBaseURL, and the shadow keeps the last such call
        // so its data can be compared as given.
        assertEquals("<h3>春天来了</h3>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Loading a URL does not give the shadow a history, so setCanGoBack(true) is what makes
        // the arrow call goBack instead of finishing.
        web.loadUrl("http://api.example/p2.html");
        shadowOf(web).setCanGoBack(true);
        findText(screen, "<").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The hardware back key follows the same rule as the arrow: a second goBack, and the
        // screen stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no history left, the same arrow now finishes the screen.
        shadowOf(web).setCanGoBack(false);
        findText(screen, "<").performClick();
        assertTrue(page.isFinishing());

        // This intent carries a title but no content, and recreate() rebuilds the screen from it;
        // the arrow must still finish it.
        Intent intent = new Intent(app(), PageContentFragmentActivity_.class).putExtra("title", "第二期");
        ActivityController<PageContentFragmentActivity_> controller =
                Robolectric.buildActivity(PageContentFragmentActivity_.class, intent).setup().recreate();
        findText(controller.get().getWindow().getDecorView(), "<").performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void subjectPageShowsItsSubject() throws Exception {
        // Gson fills the subject straight from JSON, so the test needs no setters on PageSubject.
        PageSubjectData.PageSubject subject = new Gson().fromJson(
                "{\"subjectName\":\"亲子阅读\",\"pages\":[\"绘本推荐\",\"睡前故事\"]}", PageSubjectData.PageSubject.class);
        Activity page = SendNotifyFragmentActivityTest.startedBy(
                caller -> PageSubjectFragmentActivity.startActivity(caller, subject));
        View screen = page.getWindow().getDecorView();
        assertNotNull(findText(screen, "亲子阅读"));
        assertNotNull(findText(screen, "绘本推荐"));
        assertNotNull(findText(screen, "睡前故事"));
    }
}
