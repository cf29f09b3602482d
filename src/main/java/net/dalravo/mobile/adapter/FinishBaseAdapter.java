/*
 * Shows a list of students, each row holding an avatar loaded from a URL, the student's name and a
 * selected or not-selected mark. Selection state lives in a second list passed in alongside the
 * students and is indexed by the same position; the adapter only reads it, so the caller changes
 * that list and then refreshes the adapter to update the marks.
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

import net.dalravo.mobile.ui.bean.StudentTopicInfoData.StudentTopicInfo;
import net.alrovio.dalravo.R;

public class FinishBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<StudentTopicInfo> mFinishList = new ArrayList<StudentTopicInfo>();
    /**
     * Parallel to mFinishList: it must be at least as long and hold no null, because getView
     * unboxes the Boolean at the same position and a null would throw NullPointerException.
     */
    private ArrayList<Boolean> mFinishSelectList = new ArrayList<Boolean>();
    protected DisplayImageOptions options;

    public FinishBaseAdapter(Context context,
            ArrayList<StudentTopicInfo> finishList,
            ArrayList<Boolean> finishSelectList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFinishList = finishList;
        mFinishSelectList = finishSelectList;
        // The message_avatar drawable is shown while loading, for an empty URI and on failure;
        // images are cached in memory and on disk and fade in over 200 ms.
        options = new DisplayImageOptions.Builder()
        // 设置图片加载期间显示的图片
                .showStubImage(R.drawable.message_avatar)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.message_avatar)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.message_avatar)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(200))// 设置成渐显的效果
                .build();
    }

    @Override
    public int getCount() {
        return mFinishList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFinishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinishSendHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false keeps the layout's own params while
            // leaving it to the list to attach the row.
            convertView = mInflater.inflate(R.layout.receiver_expand_child,
                    parent, false);
            holder = new FinishSendHolder();
            convertView.setTag(holder);
        } else {
            holder = (FinishSendHolder) convertView.getTag();
        }
        // The views are looked up again on every bind, so the holder's fields are always refreshed
        // from the current row.
        holder.finishAvatar = (ImageView) convertView
                .findViewById(R.id.receiver_child_avatar);
        holder.finishName = (TextView) convertView
                .findViewById(R.id.receiver_child_name);
        holder.finishSelectState = (ImageView) convertView
                .findViewById(R.id.receiver_child_select);
        StudentTopicInfo student = mFinishList.get(position);

        ImageLoader.getInstance().displayImage(student.getLogo(),
                holder.finishAvatar, options);
        holder.finishName.setText(student.getStudentName());
        boolean selected = mFinishSelectList.get(position);
        // Both states set an image, so a recycled row never keeps the previous student's mark.
        holder.finishSelectState
                .setImageResource(selected ? R.drawable.rece_group_select
                        : R.drawable.reci_not_select);
        return convertView;
    }

    public class FinishSendHolder {
        private ImageView finishAvatar;
        private ImageView finishSelectState;
        private TextView finishName;
    }

}
