/*
 * Shows a topic's first content image as a banner that is half the screen width tall, and opens a
 * photo album screen when the banner is tapped. The constructor inflates the layout, sizes the
 * image and wires the tap. setTopicInfo then loads the image and refills the one-entry photo lists
 * that imageOnClick packs into the launch bundle, so setTopicInfo must run before a tap carries a
 * photo. With no content, both the container and the image are hidden.
 */
package net.dalravo.mobile.ui.protal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicInfoContent;
import net.dalravo.mobile.ui.protal.ViewPhotoAlbumActivity_;
import net.alrovio.dalravo.R;

public class TopicInfoPicLayout extends TopicInfoBaseLayout{

    private final String TAG = "TopicInfoPicLayout";

    private RelativeLayout topicRelativeLayout;

    private ImageView imageView;

    private ArrayList<String> photoUrlList = new ArrayList<String>();

    private ArrayList<String> photoThumUrlList = new ArrayList<String>();

    private ArrayList<Integer> photoIdList = new ArrayList<Integer>();

    private ArrayList<String> photoFuidList = new ArrayList<String>();

    /**
     * Appended to the image URL to build the thumbnail URL that is passed to the album screen.
     */
    private String picSuffix = "@150w_150h_100q.jpg";

    private Context context;

    /**
     * Filled once in the constructor; its widthPixels decides the size of the image requested in
     * setTopicInfo.
     */
    private DisplayMetrics dm;

    public TopicInfoPicLayout(Context context) {
        super(context);
        this.context = context;
        // The context is cast to Activity here and again below, so this view can only be built
        // from an Activity context.
        dm = new DisplayMetrics(); 
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_topic_layout_pic, this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        topicRelativeLayout = (RelativeLayout)findViewById(R.id.topic_pic_layout);
        imageView = (ImageView)findViewById(R.id.topic_pic_image);
        
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) imageView.getLayoutParams();  
        // The height is half the display width in integer math. A display 1080 pixels wide gives
        // 540, and one 1081 pixels wide also gives 540.
        lp.height = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()*1/2;
        imageView.setLayoutParams(lp); 

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageOnClick();
            }
        });

    }

    @Override
    public void setTopicInfo(TopicInfo topicInfo) {
        super.setTopicInfo(topicInfo);
        ArrayList<TopicInfoContent> contents = topicInfo.getContentList();
        if (contents != null && contents.size() > 0) {
            TopicInfoContent content = contents.get(0);
            String url = content.getIMAGE_URL();
            topicRelativeLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // URLs starting with the first prefix are rewritten to the second host before loading.
            // The rewritten URL is also what the album screen receives.
            if (url.startsWith("http://files-test.example")) {
            	url = url.replace("http://files-test.example", "http://imgs.example");
            }
            // Requests an image sized to the screen. With widthPixels 1080 the suffix is
            // @1080w_540h_100q.jpg, which matches the banner's width-to-height ratio.
            String displayUrl = url + ("@" + dm.widthPixels + "w_" + 
            								dm.widthPixels*1/2 + "h_" + "100q.jpg");
            // Loads the image asynchronously into imageView, using the display options inherited
            // from the base layout.
            ImageLoader.getInstance().displayImage(displayUrl, imageView, options);

            // The lists are cleared first so that repeated setTopicInfo calls leave exactly one
            // entry in each: the current image, with id 0.
            photoUrlList.clear();
            photoThumUrlList.clear();
            photoIdList.clear();
            photoUrlList.add(url);
            photoThumUrlList.add(url + picSuffix);
            photoIdList.add(0);
        }
        else {

            topicRelativeLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }



    }

    /**
     * Opens the album at index 0 with the lists built in setTopicInfo. The bundle keys must match
     * the names ViewPhotoAlbumActivity_ reads.
     */
    private void imageOnClick() {
        // 查看图片
        Intent intent = new Intent();
        intent.setClass(context, ViewPhotoAlbumActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photo_url_list", photoUrlList);
        bundle.putStringArrayList("photo_thumb_url_list", photoThumUrlList);
        bundle.putIntegerArrayList("photo_id_list", photoIdList);
        bundle.putStringArrayList("photo_fuid_list", photoFuidList);
        bundle.putInt("first_photo_index", 0);
        bundle.putInt("hasconmment", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }



}
