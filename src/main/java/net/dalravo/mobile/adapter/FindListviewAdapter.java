/*
 * Builds the rows of a feature menu list and turns a tap on a row into a screen launch chosen by
 * the signed-in account role and the row's position. getView binds each FindItem's icon and title
 * into a recycled row and stores the position on the row layout; the click listener reads that
 * position back and switches on it inside one branch per role read from MyApplication. Entries
 * that need a token first check application.getToken(), and when it is empty call getToken, which
 * shows a progress dialog and fetches the token on a background thread, handing the reply to the
 * Handler given to the constructor with a per-entry request code. The student branch can also open
 * another installed app or start its download, using a description packed into the item's url.
 */
package net.dalravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.recipe.GardenRecipeActivity_;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.ui.GardenShareFragmentActivity_;
import net.dalravo.mobile.ui.VideoYunNanYiDongDownload;
import net.dalravo.mobile.ui.bean.FindItem;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.protal.NoticeFragmentActivity;
import net.dalravo.mobile.ui.protal.TopicListForSchoolActivity_;
import net.dalravo.mobile.ui.protal.TopicListForTeacherActivity_;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity_;
import net.dalravo.mobile.ui.school.StatisticsFragmentActivity_;
import net.dalravo.mobile.ui.school.TopicManagerForSchoolActivity_;
import net.dalravo.mobile.ui.student.AttendanceFragmentActivity_;
import net.dalravo.mobile.ui.student.FootprintFragmentActivity_;
import net.dalravo.mobile.ui.student.GrowFootprintAcitvity_;
import net.dalravo.mobile.ui.student.GrowthRecordActivity_;
import net.dalravo.mobile.ui.teacher.ClassAlbumListFragmentActivity_;
import net.dalravo.mobile.ui.teacher.SignOutFragmentActivity_;
import net.dalravo.mobile.ui.teacher.TAttendanceFragmentActivity_;
import net.dalravo.mobile.uploadvideo.UploadVideoListActivity_;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * Menu meaning is positional: the same row index opens different screens depending on the account
 * role, so the caller must build mFindItemList in the order each role's switch expects.
 */
public class FindListviewAdapter extends BaseAdapter {
    private String TAG="FindListviewAdapter";
    private Context context;
    /**
     * Replaced by the caller's list in the constructor and kept by reference, so changes the
     * caller makes to that list appear after the adapter is refreshed.
     */
    private ArrayList<FindItem> mFindItemList = new ArrayList<FindItem>();
    /**
     * Set from the constructor's phoneConfig flag; only the student branch reads it, to decide
     * what row 6 does.
     */
    private boolean mShowGrowf = false;
    private DisplayImageOptions options;
    private MyApplication application;
    /**
     * Receives the results of token requests started by getToken, tagged with the request code of
     * the entry that asked.
     */
    private Handler mHandler;

    public FindListviewAdapter(Context context,
            ArrayList<FindItem> find_item_list, boolean phoneConfig,
            MyApplication application, DisplayImageOptions options,Handler handler) {
        super();
        this.context = context;
        this.mFindItemList = find_item_list;
        this.mShowGrowf = phoneConfig;
        this.application = application;
        this.options = options;
        this.mHandler=handler;
    }

    @Override
    public int getCount() {
        return mFindItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFindItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; the list supplies default params for the row.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.find_listview_item, null);
            holdView.findItemLayout = (LinearLayout) convertView
                    .findViewById(R.id.find_listview_layout);
            holdView.findItemIcon = (ImageView) convertView
                    .findViewById(R.id.find_listview_icon);

            holdView.findItemTitle = (TextView) convertView
                    .findViewById(R.id.find_listview_title);
            holdView.findItemWarm = (ImageView) convertView
                    .findViewById(R.id.find_listview_warm);

            convertView.setTag(holdView);
        }
        else {
            // If the recycled view carries a tag that is not a HoldView, the cast throws
            // ClassCastException, which is caught here; the row is then rebuilt exactly as in the
            // null branch so the binding below always has a holder.
            try {
                holdView = (HoldView) convertView.getTag();
            } catch (Exception e) {
                LogHelper.i(TAG, "Exception:"+e);
                holdView = new HoldView();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.find_listview_item, null);
                holdView.findItemLayout = (LinearLayout) convertView
                        .findViewById(R.id.find_listview_layout);
                holdView.findItemIcon = (ImageView) convertView
                        .findViewById(R.id.find_listview_icon);

                holdView.findItemTitle = (TextView) convertView
                        .findViewById(R.id.find_listview_title);
                holdView.findItemWarm = (ImageView) convertView
                        .findViewById(R.id.find_listview_warm);

                convertView.setTag(holdView);
            }
        
        }

        FindItem find_item = mFindItemList.get(position);
        // Either branch sets the icon, so a recycled row never keeps the previous row's icon: a
        // remote logo is loaded through ImageLoader with the shared options, otherwise the item's
        // local drawable is used.
        if(find_item.isShowLogo()){
            ImageLoader.getInstance().displayImage(find_item.getLogo(), holdView.findItemIcon, options);
        }else{
            holdView.findItemIcon.setImageResource(find_item.getDrawableId());
        }
        
        holdView.findItemTitle.setText(find_item.getTitle());

        // The position is written on every bind and read back at click time, so a recycled row
        // reports the row it currently shows; a fresh listener replaces the old one on each bind.
        holdView.findItemLayout.setTag(position);
        holdView.findItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions with no matching case in the role's switch do nothing, for example
                // index 4 for a healthcare account.
                int index = (Integer) v.getTag();
                // Each branch calls the Role constant's equals, so a null role matches none of
                // them and the tap is ignored.
                if (Role.SCHOOL.equals(application.getAccountRole())) {
                    switch (index) {
                    case 0: {
                        Intent intent = new Intent(context,
                                NoticeFragmentActivity.class);// 园所通知
                        context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(context,
                                AttendInfoFragmentActivity_.class);// XX动态
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(context,
                                GardenRecipeActivity_.class);// 园所食谱
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(context,
                                StatisticsFragmentActivity_.class);// 统计
                        context.startActivity(intent);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(context,
                                GardenShareFragmentActivity_.class);// 教学分享
                        context.startActivity(intent);
                        break;
                    }
                    case 5: {// 班级话题
                        LogHelper.i(TAG, "token:"+application.getToken());
                        // With no token yet, no screen opens on this tap; the token request is
                        // sent with code 1001 and this entry's screen is opened only on a later
                        // tap once a token is present.
                        if(TextUtils.isEmpty(application.getToken())){
                            getToken(application.getCurrentUser().getLoginInfo().getUserName(),mHandler,1001);
                        }else{
                            Intent intent = new Intent(context,
                                    TopicListForSchoolActivity_.class);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    case 6: {// 班级话题管理
                        LogHelper.i(TAG, "token:"+application.getToken());
                        if(TextUtils.isEmpty(application.getToken())){
                            // Same token check as the row above, with its own request code 1002 so
                            // the reply can be told apart.
                            getToken(application.getCurrentUser().getLoginInfo().getUserName(),mHandler,1002);
                        }else{
                            Intent intent = new Intent(context,
                                    TopicManagerForSchoolActivity_.class);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    }
                } else if (Role.HEALTHCARE.equals(application.getAccountRole())) {// 保健医
                    switch (index) {
                    case 0: {
                        Intent intent = new Intent(context,
                                NoticeFragmentActivity.class);// 园所通知
                        context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(context,
                                AttendInfoFragmentActivity_.class);// XX动态
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(context,
                                GardenRecipeActivity_.class);// 园所食谱
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {// 教学分享
                        Intent intent = new Intent(context,
                                GardenShareFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    }
                } else if (Role.TEACHER.equals(application.getAccountRole())) {// 老师
                    switch (index) {
                    case 0: {
                        Intent intent = new Intent(context,
                                NoticeFragmentActivity.class);// 园所通知
                        context.startActivity(intent);
                        break;
                    }                   
                    case 1: {//考勤
                        Intent intent = new Intent(context,
                                TAttendanceFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {// 班级相册
                        Intent intent = new Intent(context,
                                ClassAlbumListFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {// 每日食谱
                        Intent intent = new Intent(context,
                                GardenRecipeActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 4: {// 教学分享
                        Intent intent = new Intent(context,
                                GardenShareFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 5: {// 离园管理
                        Intent intent = new Intent(context,
                                SignOutFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 6: {// 班级话题
                        LogHelper.i(TAG, "token:"+application.getToken());
                        if(TextUtils.isEmpty(application.getToken())){
                            // Teacher topic list entry; request code 1003 when the token must be
                            // fetched first.
                            getToken(application.getCurrentUser().getLoginInfo().getUserName(),mHandler,1003);
                        }else{
                            Intent intent = new Intent(context,
                                    TopicListForTeacherActivity_.class);
                            context.startActivity(intent);
                        }
                        
                        break;
                    }
                    case 7: {// 视频上传
                        Intent intent = new Intent(context,
                                UploadVideoListActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    }

                } else if (Role.STUDENT.equals(application.getAccountRole())) {// 学生 家长
                    // The item and its url are read for every student tap, but only case 8 uses
                    // them.
                    final FindItem item = mFindItemList.get(index);
                    String url = item.getUrl();
                    switch (index) {
                    case 0: {
                        Intent intent = new Intent(context,
                                NoticeFragmentActivity.class);// 园所通知
                        context.startActivity(intent);
                        break;
                    }
                    case 1: {// 考勤XX
                        Intent intent = new Intent(context,
                                AttendanceFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {// 成长记录
                        Intent intent = new Intent(context,
                                GrowthRecordActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {// 每日食谱
                        Intent intent = new Intent(context,
                                GardenRecipeActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 4: {// 班级相册
                        Intent intent = new Intent(context,
                                ClassAlbumListFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 5: {// XX足迹
                        Intent intent = new Intent(context,
                                FootprintFragmentActivity_.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 6: {// 成长足迹 没有配置 不显示，此位置即为视频上传
                        // When mShowGrowf is false there is no break, so control falls through
                        // into case 7 and this row opens video upload, matching the layout
                        // described in the comment above.
                        if (mShowGrowf) {
                            LogHelper.i(TAG, "token:"+application.getToken());
                            if(TextUtils.isEmpty(application.getToken())){
                                // Student growth footprint entry; request code 1004 when the token
                                // must be fetched first.
                                getToken(application.getCurrentUser().getLoginInfo().getUserName(),mHandler,1004);
                            }else{
                                Intent intent = new Intent(context,
                                        GrowFootprintAcitvity_.class);
                                context.startActivity(intent);
                            }
                            break;
                        }
                    }
                  
                    case 7: {// 视频上传
                        Intent intent = new Intent(context,
                                UploadVideoListActivity_.class);
                        context.startActivity(intent);
                        break;
                    }

                    case 8: {// 第三方应用
                        // An empty url or one that does not split into exactly four parts ends the
                        // tap silently.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        // 格式：版本号|启动APP的包名|APP的包名|下载地址
                        String[] urls = url.split("\\|");
                        if (urls.length != 4) {
                            return;
                        }

                        // Only the last two parts are used: for "1|a|b|c", downloadUrl is "c" and
                        // packageName is "b"; the first two parts are ignored here.
                        String downloadUrl = urls[3];
                        String packageName = urls[2];
                        String apkName = item.getTitle();

                        // An app already installed under that package is opened directly and the
                        // download screen is skipped.
                        boolean available = Utils.isAviliable(context,
                                packageName);
                        if (available) {// already install
                            Utils.openApp(context, packageName);
                            return;
                        }
                        // Otherwise the download screen is started with the URL, package name and
                        // the item's title as the apk name, under the extra keys it reads.
                        Intent intent = new Intent(context,
                                VideoYunNanYiDongDownload.class);
                        intent.putExtra("key_download_url",
                                downloadUrl);
                        intent.putExtra(
                                "key_download_packge_name",
                                packageName);
                        intent.putExtra(
                                "key_download_apk_name",
                                apkName);
                        context.startActivity(intent);
                        return;
                    }
                   
                    }
                }

            }
        });
        return convertView;
    }
    
    /**
     * The progress dialog is started on the calling thread and the request runs on a new thread so
     * the network call stays off the main thread; the dialog is not closed here, and the result
     * goes to the handler with the given requestCode.
     */
    private void getToken(final String userName,final Handler handler,final int requestCode) {
        CustomProgressDialog.startProgressDialog(context,
                "请稍后...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                ApiService.getToken(userName,handler,requestCode);
            };
        }.start();
    }

    /**
     * Caches the row's views once per inflated row so getView does not search the view tree on
     * every bind.
     */
    class HoldView {
        public LinearLayout findItemLayout;
        public ImageView findItemIcon;
        public TextView findItemTitle;
        public ImageView findItemWarm;
    }
}
