/*
 * Fills a grid of photo and video thumbnails for one timeline group, sizing every cell from the
 * number of items and a width passed in by the caller. Each cell is a square whose side shrinks as
 * the group grows, and a marker image is shown over items treated as videos.
 */
package net.dalravo.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.ui.bean.PhotoListData.DayData.SinglePhotoData;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

public class GridViewTimeLineAdaptor extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<SinglePhotoData> mlist;
    /**
     * Reference width for the cell sizes, used with integer division in getView.
     */
    private int mViewwidth;

    public GridViewTimeLineAdaptor(Activity act,
            ArrayList<SinglePhotoData> list, int viewwidth) {
        mActivity = act;
        mlist = list;
        mViewwidth = viewwidth;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        Viewholder vh = null;
        if (convertView == null) {
            vh = new Viewholder();
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.timelineimageview, parent, false);
            vh.imagview = (ImageView) convertView
                    .findViewById(R.id.tv_timeline_gridview);
            vh.imageViewVideo = (ImageView) convertView
                    .findViewById(R.id.tv_timeline_gridview_video);
            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }

        // 为gridview的大小赋值
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.imagview.getLayoutParams();
        // Example with mViewwidth 1080: one item gives a side of (216 - 6) * 3 = 630, two items
        // 360 - 6 = 354, three or more 270 - 6 = 264.
        if (getCount() == 1) {
            lp.width = (mViewwidth / 5 - 6) * 3;
            lp.height = (mViewwidth / 5 - 6) * 3;
            vh.imagview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (getCount() == 2) {
            lp.width = (mViewwidth / 3 - 6);
            lp.height = (mViewwidth / 3 - 6);
            vh.imagview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } // 多于两个的时候
        else {
            lp.width = (mViewwidth / 4 - 6);
            lp.height = (mViewwidth / 4 - 6);
            vh.imagview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // 设置图片的大小
        vh.imagview.setLayoutParams(lp);

        // An item is treated as a video only when Utils.getPreFix on its file path returns exactly
        // "mp4". Videos load getFilename as the image source and show the video marker; other
        // items load their thumbnail URL and hide it.
        if (Utils.getPreFix(mlist.get(position).getFilepath()).equals(
                "mp4")) {
            // 如果是视频
            ImageLoader.getInstance().displayImage(
                    mlist.get(position).getFilename(), vh.imagview,
                    ImageViewOptions.getPersonPicOptions());

            // The marker's visibility is set in both branches because a recycled cell would
            // otherwise keep the previous item's state.
            vh.imageViewVideo.setVisibility(View.VISIBLE);
        } else {
            // 如果是图片
            ImageLoader.getInstance().displayImage(
                    mlist.get(position).getThumburl(), vh.imagview,
                    ImageViewOptions.getPersonPicOptions());
            // Hidden rather than made invisible, so the marker takes no space in a photo cell.
            vh.imageViewVideo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the thumbnail and video-marker views found once when a cell is inflated.
     */
    public class Viewholder {
        public ImageView imagview;
        public ImageView imageViewVideo;
    }
}
