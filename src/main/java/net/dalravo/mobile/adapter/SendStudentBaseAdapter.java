/*
 * Lists students for a topic submission. Each row shows the student's avatar and name plus a
 * status tip. The tip's wording depends on the topic type string given to the constructor and on
 * whether that student's entry is finished. The type string is converted through
 * TopicInfo.TopicInfoType.StringToEnum on every bind. For multi-image topics, the tip compares the
 * student's uploaded picture count with pictureLimit.
 */
package net.dalravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.ui.bean.SendStudentInfoData;
import net.alrovio.dalravo.R;

public class SendStudentBaseAdapter extends BaseAdapter {

    /**
     * Replaced by the list passed to the constructor, so this empty list is only the field's
     * default.
     */
    private ArrayList<SendStudentInfoData.SendStudentInfo> sendStudentList = new ArrayList<SendStudentInfoData.SendStudentInfo>();

    protected DisplayImageOptions options;
    /**
     * The maximum number of pictures per student for MultImage topics; the constructor argument
     * overrides the default of 8.
     */
    private int pictureLimit = 8;
    private Context mContext;
    /**
     * The raw topic type string, parsed again for every row in getView.
     */
    private String TopicType;
    private LayoutInflater mInflater;


    public SendStudentBaseAdapter(Context context,String TopicType ,int pictureLimit, ArrayList<SendStudentInfoData.SendStudentInfo> sendStudentList) {
        mContext = context;
        this.TopicType = TopicType;
        mInflater = LayoutInflater.from(context);
        this.pictureLimit = pictureLimit;
        this.sendStudentList = sendStudentList;

        // Universal Image Loader settings for avatars: the message avatar stands in while loading,
        // for an empty URI and on failure, with memory and disc caching and a 200 ms fade.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.message_avatar)
                .showImageForEmptyUri(R.drawable.message_avatar)
                .showImageOnFail(R.drawable.message_avatar).cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(200)).build();


    }

    @Override
    public int getCount() {
        return this.sendStudentList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sendStudentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //如果当前View 为空 根据id创建View
        View childView = convertView;
        InfoHolder infoHolder = null;
        // Holder pattern: the view lookups happen once in initHoldView, and later binds read the
        // holder back from the tag.
        if (childView == null) {
            //动态加载listItem list_item_send_student
            childView = mInflater.inflate(R.layout.list_item_send_student, parent, false);
            infoHolder = new InfoHolder();
            this.initHoldView(infoHolder, childView);
            childView.setTag(infoHolder);
        } else {
            infoHolder = (InfoHolder) childView.getTag();
        }
        // The item is fetched once and reused for the name, the tip and the avatar URL from
        // getLogo.
        SendStudentInfoData.SendStudentInfo sendStudentInfoItem = this.sendStudentList.get(position);
        //设置学生名字
        infoHolder.name.setText(sendStudentInfoItem.getStudentName());
        //获取当前主题需要上传的数据
        int pictureNum = sendStudentInfoItem.getPictureUploadSize();
        // isFinish chooses, for each topic type, between the "already done" text and the
        // unfinished text.
        boolean isFinsih = sendStudentInfoItem.isFinish();
        // In most cases the unfinished branch writes an empty string, which also clears text left
        // in a recycled row. Text and Video show a prompt instead. Types not listed reach default
        // and write no tip.
        switch (TopicInfo.TopicInfoType.StringToEnum(TopicType)) {
            case Aideo:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("已有音频内容");
                }else{
                    infoHolder.pictureNumTip.setText("");
                }
                break;
            case Image:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("已有图片");
                }else{
                    infoHolder.pictureNumTip.setText("");
                }

                break;
            case MultImage:
                if(isFinsih){
                    // Example: with a limit of 8 and 3 pictures, the tip reads "已有3张图片还能添5张". At 8
                    // or more pictures, the full-count text is shown instead.
                    if(pictureNum<pictureLimit){
                        infoHolder.pictureNumTip.setText("已有"+pictureNum+"张图片还能添"+(pictureLimit-pictureNum)+"张");
                    }else{
                        infoHolder.pictureNumTip.setText("图片数量已满");
                    }
                }else{
                    infoHolder.pictureNumTip.setText("");
                }
                break;
            case TableAssess:
                // TableAssess and TableMultiple show the same filled-in text and differ only in
                // their enum case.
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("表格内容已填写");
                }else{
                    infoHolder.pictureNumTip.setText("");
                }
                break;
            case TableMultiple:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("表格内容已填写");
                }else{
                    infoHolder.pictureNumTip.setText("");
                }
                break;
            case TableScore:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("已有评分");
                }else{
                    infoHolder.pictureNumTip.setText("");
                }
                break;
            case Text:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("已有文本信息");
                }else{
                    infoHolder.pictureNumTip.setText("无文本信息");
                }
                break;
            case Video:
                if(isFinsih){
                    infoHolder.pictureNumTip.setText("已有视频内容");
                }else{
                    infoHolder.pictureNumTip.setText("编写视频描述");
                }
                break;
            default:
                break;
        }

        // 加载人物头像
        ImageLoader.getInstance().displayImage(sendStudentInfoItem.getLogo(), infoHolder.avatar, options);
        return childView;
    }

    /**
     * Binds the holder's three fields to the row's avatar, name and tip views, right after
     * inflation.
     */
    private void initHoldView(InfoHolder infoHolder,View childView){
        infoHolder.avatar = (ImageView) childView.findViewById(R.id.send_student_avatar);
        infoHolder.name = (TextView) childView.findViewById(R.id.send_student_name);
        infoHolder.pictureNumTip = (TextView) childView.findViewById(R.id.send_student_tip);
    }

    /**
     * The fields are private but still reachable from the adapter, because InfoHolder is an inner
     * class of it.
     */
    public class InfoHolder{
        private ImageView avatar;

        private TextView name;
        // 有几张图片
        private TextView pictureNumTip;
    }
}
