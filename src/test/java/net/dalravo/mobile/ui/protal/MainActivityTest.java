/*
 * Exercises the main screen after a login against the stub server: the home tiles, the find list,
 * the profile tab, and the business-package ordering and expiry prompts. Most tests log in through
 * parentMain, which waits until the person modes and the token have arrived. Tests then edit rows
 * in server tables and call newMain, so that a fresh screen reads the changed data. Asynchronous
 * replies are awaited with waitFor on a visible effect, and next consumes the latest started
 * intent, so each check sees only what its own tap launched. Picture changes are answered by hand
 * through the shadow activity's pending results, with MediaScanner registered as the media
 * provider.
 */
package net.dalravo.mobile.ui.protal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dalravo.mobile.ServerTestCase;
import net.dalravo.mobile.businessorder.BusinessOrderActivity;
import net.dalravo.mobile.businessorder.OrderDialog;
import net.dalravo.mobile.ui.ThrendListActivity;
import net.dalravo.mobile.ui.VideoYunNanYiDongDownload;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.widget.MyDialog;
import net.dalravo.mobile.widget.MyOrderDialog;
import net.alrovio.dalravo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestCase {

    /**
     * Same parent account as in the login tests. The tests also use a second parent, 13800000003,
     * whose garden has some features closed.
     */
    private static final String PARENT = "13800000001";

    /** The parent's main screen, once its modes and token are in. */
    private static Activity parentMain() throws Exception {
        return parentMain(PARENT);
    }

    private static Activity parentMain(String parent) throws Exception {
        // Clearing the stored modes first makes the wait below see this login's reply rather than
        // one left over from an earlier login. The wait also requires a non-empty token before any
        // tile is tapped.
        app().setPersonModeInfo(null);
        Activity main = logIn(parent, "123456");
        assertTrue(main instanceof MainActivity_);
        waitFor(() -> app().getPersonModeInfo() != null && !app().getToken().isEmpty());
        return main;
    }

    /** A new main screen for the account already logged in, once its modes are in. */
    private static Activity newMain() throws Exception {
        app().setPersonModeInfo(null);
        // Starts the screen for the user already held by app(), without logging in again, so
        // server rows changed since the login are read when the screen reloads the modes.
        Activity main = start(new Intent(app(), MainActivity_.class));
        waitFor(() -> app().getPersonModeInfo() != null);
        return main;
    }

    /** Idles the main looper for a while, so replies nobody waits for are handled. */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. It also removes the intent, so the next call sees
        // only later starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static ListView findList(Activity main) throws Exception {
        // The adapter is set only once the rows have loaded, so callers get a list they can read.
        ListView list = (ListView) main.findViewById(R.id.find_listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void clickRow(ListView list, int row) {
        // Row clicks are handled by the row's inner layout rather than the ListView. The helper
        // therefore builds a row with getView, with no recycled view, and clicks that layout
        // directly, which needs no layout pass.
        list.getAdapter().getView(row, null, list).findViewById(R.id.find_listview_layout).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The image view shows the picture or is loading it. */
    private static boolean shows(ImageView view, String url) {
        // Matches by prefix against both the URI loading into the view and the memory cache keys.
        // The loader may already have finished, and its keys can extend the bare URI.
        String loading = ImageLoader.getInstance().getLoadingUriForView(view);
        return loading != null && loading.startsWith(url)
                || ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(url));
    }

    @Test
    public void tabsSwitchAndLogoutReturnsToLoginWithTheName() throws Exception {
        Activity main = parentMain();
        assertTrue(main.findViewById(R.id.home_gridview).isShown());
        // Each tab hides the previous tab's view; waitFor is needed because the fragment's view
        // appears only after the click is processed.
        main.findViewById(R.id.tab_find).performClick();
        waitFor(() -> main.findViewById(R.id.find_listview).isShown());
        assertFalse(main.findViewById(R.id.home_gridview).isShown());
        main.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> main.findViewById(R.id.contact_ly).isShown());
        assertFalse(main.findViewById(R.id.find_listview).isShown());
        assertTrue(main.findViewById(R.id.tab_profile).isSelected());

        // Logging out finishes the main screen, drops the login info and resets the role to
        // SCHOOL. It then opens the login screen with the name but not the password, so that
        // screen does not log back in by itself.
        findText(main.getWindow().getDecorView(), "退出").performClick();
        assertTrue(main.isFinishing());
        assertNull(app().getCurrentUser().getLoginInfo());
        assertEquals(Role.SCHOOL, app().getAccountRole());
        Activity login = start(shadowOf(main).getNextStartedActivity());
        assertEquals(PARENT, ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void homeShowsTheChildAndOpensItsTiles() throws Exception {
        Activity main = parentMain();
        View home = main.getWindow().getDecorView();
        // The child's name, the garden name and a tile label come from the stub data; the avatar
        // must be loading or showing the user's own logo.
        assertNotNull(findText(home, "王小明"));
        assertNotNull(findText(home, "阳光幼儿园"));
        assertNotNull(findText(home, "成长档案3.5"));
        assertTrue(shows((ImageView) main.findViewById(R.id.person_avatar), app().getCurrentUser().getLoginInfo().getLogo()));

        // Tiles 0 to 2 start their screens at once. Tile 3 starts only after a reply, so the test
        // waits for it, and its intent carries the park's share URL.
        tapTile(main, 0);
        assertEquals(net.dalravo.mobile.ui.student.AttendanceFragmentActivity_.class.getName(), next(main));
        tapTile(main, 1);
        assertEquals(NoticeFragmentActivity.class.getName(), next(main));
        tapTile(main, 2);
        assertEquals(net.dalravo.mobile.recipe.GardenRecipeActivity_.class.getName(), next(main));
        tapTile(main, 3);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(ThrendListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://api.example/park/12.html", news.getStringExtra("shareParkUrl"));

        // With the token emptied, tile 6 has to fetch a new one. The stored token then equals the
        // last row the server added to its tokens table.
        app().setToken("");
        tapTile(main, 6);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(net.dalravo.mobile.ui.student.GrowFootprintAcitvity_.class.getName(), next(main));
        assertEquals(app().getToken(), server.table("tokens").get(server.table("tokens").size() - 1).getAsJsonObject().get("token").getAsString());

        main.findViewById(R.id.tab_profile).performClick();
        // Logging out lets the test log in as the second parent on a fresh screen.
        findText(main.getWindow().getDecorView(), "退出").performClick();
        assertEquals(LoginActivity_.class.getName(), next(main));
        // The second parent's garden has recipes closed, so tile 2 only shows a toast and starts
        // nothing, while tile 4 still opens the album.
        Activity closedRecipes = parentMain("13800000003");
        tapTile(closedRecipes, 2);
        assertEquals("园区没有开通此功能", ShadowToast.getTextOfLatestToast());
        assertNull(next(closedRecipes));
        tapTile(closedRecipes, 4);
        assertEquals(net.dalravo.mobile.album.AlbumActivity.class.getName(), next(closedRecipes));
    }

    @Test
    public void businessOrderListsUnpaidPackagesAndPaymentsEndUnpaid() throws Exception {
        // Setting isOpenMode to 3 on the first modes row before login makes tile 1 open an order
        // dialog instead of the notices screen.
        server.table("personModes").get(0).getAsJsonObject().addProperty("isOpenMode", 3);
        Activity main = parentMain();
        tapTile(main, 1);
        MyOrderDialog dialog = (MyOrderDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and starts the order screen with isshow false, which leaves
        // out its history entry.
        click(dialog, R.id.dialog_ok);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("isshow", true));
        Activity order = start(intent);
        assertEquals(BusinessOrderActivity.class, order.getClass());
        assertNull(findText(order.getWindow().getDecorView(), "历史记录"));
        ListView list = (ListView) order.findViewById(R.id.businessorder_lv);
        waitFor(() -> list.getAdapter() != null);
        // Two unpaid packages are listed. The first row shows its name, validity dates and price;
        // the second row hides its description.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2030学年包", text(row, R.id.name_businessorder));
        assertEquals("有效期：2030年09月01日至2031年08月31日", text(row, R.id.date_businessorder));
        assertEquals("¥60.0", text(row, R.id.btn_orderprice));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("2031学年包", text(second, R.id.name_businessorder));
        assertEquals(View.GONE, second.findViewById(R.id.desc_businessorder).getVisibility());

        // Counting the records first lets the test find the one that this payment adds at that
        // index.
        int records = server.table("orderRecords").size();
        row.findViewById(R.id.btn_orderprice).performClick();
        // The second payment choice writes an order record, for PayObjectId 4 and waiting for
        // payment, and the attempt then ends with a failure toast.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_second);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject record = server.table("orderRecords").get(records).getAsJsonObject();
        assertEquals(4, record.get("PayObjectId").getAsInt());
        assertEquals("WAIT_BUYER_PAY", record.get("APStatus").getAsString());

        row.findViewById(R.id.btn_orderprice).performClick();
        // The first payment choice stops at once with a missing-app toast and writes no record, so
        // the count rises by one only.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertEquals("未安装微信~", ShadowToast.getTextOfLatestToast());
        assertEquals(records + 1, server.table("orderRecords").size());
        ((BusinessOrderActivity) order).mHandler.handleMessage(android.os.Message.obtain(null, 11001, "resultStatus={9000}"));
        // The handled result message empties the list at once and reloads it; both packages come
        // back because neither record was paid.
        assertEquals(0, list.getCount());
        waitFor(() -> list.getCount() == 2);

        // a paid record over every package leaves none to order
        server.table("orderRecords").get(0).getAsJsonObject().addProperty("EndDate", "2032/12/31 00:00:00");
        // The same intent, started again, reads the changed record and finds nothing to list, so
        // the list is hidden and the empty view shown.
        Activity none = start(intent);
        waitFor(() -> "没有可订购业务包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.businessorder_lv).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.order_business_nocontent_linela).getVisibility());
    }

    @Test
    public void findRowsOpenTheirScreensAndAMissingAppIsDownloaded() throws Exception {
        Activity main = parentMain();
        main.findViewById(R.id.tab_find).performClick();
        ListView list = findList(main);
        // Expected screen for each row, in list order. The last row is the video app, which is
        // downloaded rather than opened.
        String[] screens = {NoticeFragmentActivity_.class.getName(),
                net.dalravo.mobile.ui.student.AttendanceFragmentActivity_.class.getName(),
                net.dalravo.mobile.ui.student.GrowthRecordActivity_.class.getName(),
                GardenRecipeActivity_.class.getName(),
                net.dalravo.mobile.ui.teacher.ClassAlbumListFragmentActivity_.class.getName(),
                net.dalravo.mobile.ui.student.FootprintFragmentActivity_.class.getName(),
                net.dalravo.mobile.ui.student.GrowFootprintAcitvity_.class.getName(),
                VideoYunNanYiDongDownload.class.getName()};
        assertEquals(screens.length, list.getAdapter().getCount());
        // tabs is private, so reflection reaches the find fragment at index 1 to refresh it. The
        // unchanged count shows that a refresh replaces the rows rather than appending them.
        Field tabs = MainActivity.class.getDeclaredField("tabs");
        tabs.setAccessible(true);
        ((TabFind) ((Fragment[]) tabs.get(main))[1]).refreshActivity();
        assertEquals(screens.length, list.getAdapter().getCount());
        // Every row but the last opens its screen directly.
        for (int i = 0; i < screens.length - 1; i++) {
            clickRow(list, i);
            assertEquals(screens[i], next(main));
        }
        assertEquals("宝宝视频", text(list.getAdapter().getView(7, null, list), R.id.find_listview_title));
        clickRow(list, 7);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(screens[7], download.getComponent().getClassName());
        // The download intent names the package to fetch. The downloader then asks to install the
        // file it saved, as an APK whose bytes are what the stub server served.
        assertEquals("com.example.babyvideo", download.getStringExtra("key_download_packge_name"));

        Activity downloader = start(download);
        waitFor(() -> shadowOf(downloader).peekNextStartedActivity() != null);
        Intent install = shadowOf(downloader).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("PK-babyvideo-1.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    /** The device's media scanner, which a camera intent with a file output asks (targetSdk < 30). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers a call by returning the file named in arg as a file Uri under EXTRA_STREAM. The
         * other operations do nothing and return null or zero.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    @Test
    public void profileShowsGuardiansAndChangesAvatarsAndPhones() throws Exception {
        // Storage is marked mounted and the provider registered before the screen opens, so the
        // gallery and camera paths have both.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Activity main = parentMain();
        main.findViewById(R.id.tab_profile).performClick();
        LinearLayout contacts = (LinearLayout) main.findViewById(R.id.contact_ly);
        // Three rows are expected. Child 1 is the first guardian with a phone, and child 2 is a
        // guardian with no phone filled in.
        waitFor(() -> contacts.getChildCount() == 3);
        assertEquals(PARENT, ((TextView) main.findViewById(R.id.mycontactTx)).getText().toString());
        assertNotNull(findText(contacts.getChildAt(1), "王建国"));
        assertNotNull(findText(contacts.getChildAt(1), "13800000011"));
        assertNotNull(findText(contacts.getChildAt(2), "未填写"));
        ShadowActivity shadow = shadowOf(main);

        // own avatar from the gallery
        ImageView avatar = (ImageView) main.findViewById(R.id.avatar);
        // Gallery path: a pick result, then a crop of 200 pixels, then the upload. The new logo
        // URL must reach the server row, the current user and the saved preference, and the
        // uploaded bytes must be the cropped ones.
        avatar.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人相册").performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(main.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), "picked".getBytes());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(shadow, "cropped-own", 200);
        waitFor(() -> "更新成功~".equals(ShadowToast.getTextOfLatestToast()));
        String logo = server.find("users", "userid", "1001").get("logo").getAsString();
        assertEquals(logo, app().getCurrentUser().getLoginInfo().getLogo());
        assertTrue(app().getSharedPreferences(app().getPackageName(), 0).getString("user", "").contains(logo));
        assertEquals("cropped-own", new String(server.files.get(logo.substring("http://api.example".length()))));
        assertTrue(shows(avatar, logo));
        // A successful avatar change also adds one row to the points table.
        waitFor(() -> server.table("points").size() == 1);
        // an upload that fails closes its dialog and says so
        avatar.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人相册").performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Deleting the crop output before answering leaves nothing to upload, so this attempt
        // fails and its progress dialog must close.
        new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> "更新失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the first guardian's avatar from the camera
        ShadowToast.reset();
        ImageView guardian = (ImageView) contacts.getChildAt(1).findViewById(R.id.avatar);
        guardian.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户拍照").performClick();
        // The camera writes to the file named in EXTRA_OUTPUT and returns no data, so the test
        // writes that file itself and answers with null.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(shot.getPath()).toPath(), "shot".getBytes());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // Guardian pictures are cropped at 145 pixels, unlike the 200 used for the user's own
        // avatar.
        crop(shadow, "cropped-guardian", 145);
        waitFor(() -> "更新成功~".equals(ShadowToast.getTextOfLatestToast()));
        String picture = server.find("guardians", "id", "7001").get("avatar").getAsString();
        assertEquals("cropped-guardian", new String(server.files.get(picture.substring("http://api.example".length()))));
        assertTrue(shows(guardian, picture));
        // Changing a guardian's picture leaves the user's own logo untouched.
        assertEquals(logo, app().getCurrentUser().getLoginInfo().getLogo());

        // the first guardian's phone
        contacts.getChildAt(1).findViewById(R.id.parent_contactLy).performClick();
        // The phone editor is started for a result. A malformed number is refused with a toast,
        // while a valid one is saved on the server and the editor finishes with RESULT_OK. Passing
        // that result back makes the contact list reload with the new number.
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        Activity editor = start(edit);
        EditText mobile = (EditText) editor.findViewById(R.id.mobile);
        assertEquals("13800000011", mobile.getText().toString());
        mobile.setText("123");
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        assertEquals("手机格式错误!", ShadowToast.getTextOfLatestToast());
        mobile.setText("13911112222");
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("13911112222", server.find("guardians", "id", "7001").get("tel").getAsString());
        shadow.receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> contacts.getChildCount() == 3 && findText(contacts.getChildAt(1), "13911112222") != null);
    }

    /** Answers the crop the profile asks for with the given picture. */
    private static void crop(ShadowActivity shadow, String picture, int size) throws Exception {
        // Takes the pending crop request and checks its action and outputX. It then writes the
        // given bytes to the file the crop was told to save to, and answers RESULT_OK with an
        // empty intent, so the profile has to read the picture from that file.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(size, crop.getIntExtra("outputX", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        out.write(picture.getBytes());
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void tilesFollowTheOrderModes() throws Exception {
        // Changes the modes row of person 1003 before login. This parent's tile 1 then opens an
        // order dialog, tile 2 shows a closed-feature toast, tile 5 starts nothing, and tile 4
        // still opens the album.
        JsonObject modes = server.find("personModes", "PersonId", "1003");
        modes.addProperty("isOpenMode", 3);
        Activity main = parentMain("13800000003");
        tapTile(main, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyOrderDialog);
        tapTile(main, 2);
        assertEquals("园所尚未开通此功能哦~快去联系老师吧", ShadowToast.getTextOfLatestToast());
        tapTile(main, 5);
        assertNull(next(main));
        tapTile(main, 4);
        assertEquals(net.dalravo.mobile.album.AlbumActivity.class.getName(), next(main));

        // gardenModeType 1 turns tile 1 into a plain MyDialog that starts nothing. newMain is
        // needed because the modes are read only when the screen loads.
        modes.addProperty("gardenModeType", 1);
        main = newMain();
        tapTile(main, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertNull(next(main));
    }

    @Test
    public void expiryPromptFollowsTheDaysLeft() throws Exception {
        parentMain();
        // The first order record is the paid one whose end date drives the prompt.
        JsonObject paid = server.table("orderRecords").get(0).getAsJsonObject();
        // Any prompt would become the latest dialog, so comparing against this one shows whether a
        // new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int days : new int[] {10, 6}) {
            // End dates 10 and 6 days ahead bring no prompt. The extra hour keeps that many whole
            // days left while the test runs, and settle lets the replies finish before the check.
            paid.addProperty("EndDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L + 3600000L)));
            newMain();
            settle();
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        // An unpaid record brings no prompt either, even with days left.
        paid.addProperty("APStatus", "WAIT_BUYER_PAY");
        newMain();
        settle();
        assertSame(before, ShadowDialog.getLatestDialog());

        paid.addProperty("APStatus", "TRADE_SUCCESS");
        // Five days left on a paid record brings the renewal prompt, which offers a button to put
        // it off.
        paid.addProperty("EndDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 5 * 86400000L + 3600000L)));
        newMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog);
        Dialog soon = ShadowDialog.getLatestDialog();
        assertNotNull(findText(soon.getWindow().getDecorView(), "您的业务包即将到期，\n快去续费订购吧~"));
        assertNotNull(findText(soon.getWindow().getDecorView(), "稍后再说"));
        soon.dismiss();

        // Two days past the end brings the expired prompt with no put-off button; confirming it
        // opens the order screen.
        paid.addProperty("EndDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        Activity main = newMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != soon);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertNotNull(findText(expired.getWindow().getDecorView(), "您的业务已到期，为保证\n正常使用功能，请续费哦~"));
        assertNull(findText(expired.getWindow().getDecorView(), "稍后再说"));
        click(expired, R.id.dialog_ok);
        assertEquals(BusinessOrderActivity.class.getName(), next(main));
    }

    /** A saved account of another role, as a cold start would find it. */
    private Activity mainAs(String job, boolean growf, boolean parentGarden) throws Exception {
        // deepCopy keeps the server's teacher01 row unchanged. The copy gets the role, the
        // parentGarden flag and, when growf is set, a show_growf applists entry, and it becomes
        // the current user without a login.
        JsonObject info = server.find("users", "userName", "teacher01").deepCopy();
        info.addProperty("job", job);
        info.addProperty("parentGarden", parentGarden);
        if (growf) {
            info.add("applists", new Gson().fromJson("[{\"scode\":\"show_growf\"}]", com.google.gson.JsonArray.class));
        }
        JsonObject user = new JsonObject();
        user.add("LoginInfo", info);
        app().setUser(new Gson().fromJson(user, User.class));
        return start(new Intent(app(), MainActivity_.class));
    }

    @Test
    public void findRowsAndProfileFollowTheRole() throws Exception {
        // A member account gets 6 find rows, and rows 2 and 5 open the class album and sign-out
        // screens.
        Activity main = mainAs("member", false, false);
        ListView list = findList(main);
        assertEquals(6, list.getAdapter().getCount());
        clickRow(list, 2);
        assertEquals(net.dalravo.mobile.ui.teacher.ClassAlbumListFragmentActivity_.class.getName(), next(main));
        clickRow(list, 5);
        assertEquals(net.dalravo.mobile.ui.teacher.SignOutFragmentActivity_.class.getName(), next(main));

        main.findViewById(R.id.tab_profile).performClick();
        // The profile shows the user's own phone. Saving a new one in the editor updates the
        // current user and the stored preference.
        assertEquals("13900000002", ((TextView) main.findViewById(R.id.mycontactTx)).getText().toString());
        main.findViewById(R.id.mycontact).performClick();
        Activity editor = start(shadowOf(main).getNextStartedActivityForResult().intent);
        ((EditText) editor.findViewById(R.id.mobile)).setText("13922223333");
        findText(editor.getWindow().getDecorView(), "保存").performClick();
        waitFor(editor::isFinishing);
        assertEquals("13922223333", app().getCurrentUser().getLoginInfo().phone);
        assertTrue(app().getSharedPreferences(app().getPackageName(), 0).getString("user", "").contains("13922223333"));

        // A kindergarten account with growf and parentGarden gets 7 rows, and rows 3 and 6 open
        // statistics and topic management.
        main = mainAs("kindergarten", true, true);
        list = findList(main);
        assertEquals(7, list.getAdapter().getCount());
        clickRow(list, 3);
        assertEquals(net.dalravo.mobile.ui.school.StatisticsFragmentActivity_.class.getName(), next(main));
        clickRow(list, 6);
        assertEquals(net.dalravo.mobile.ui.school.TopicManagerForSchoolActivity_.class.getName(), next(main));
        // This role also loads the garden list; its first garden has gid 12 in the stub data.
        waitFor(() -> app().getChildGardenListData().getGardeninfos() != null);
        assertEquals(12, app().getChildGardenListData().getGardeninfos().get(0).getGid());

        // A healthcare account gets 4 rows, while an agent account is refused with a toast asking
        // for a new login.
        assertEquals(4, findList(mainAs("healthcare", false, false)).getAdapter().getCount());
        mainAs("agent", false, false);
        assertEquals("用户信息获取异常，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
