/*
 * Shows a video topic as a title, a last-updated date and a cover image taken from the first
 * content entry. Tapping the layout hands that entry's video URL to the system as an mp4 view
 * intent. The constructor binds the views once. Each setTopicInfo call first resets the cover and
 * the tap handler, then reinstalls them only when content exists.
 */
package net.dalravo.mobile.ui.protal.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicInfoContent;
import net.alrovio.dalravo.R;

public class TopicInfoVideoLayout extends TopicInfoBaseLayout {

	private final String TAG = "TopicInfoVideoLayout";
	
	public ImageView imageView;

	public Context context;
	
	public LinearLayout layout;
	
	public TextView themeView;
	
	public TextView dateView;

	List<TopicInfoContent> contents = new ArrayList<TopicInfoContent>();
	
	public TopicInfoVideoLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_topic_layout_video, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		 imageView = (ImageView)findViewById(R.id.topic_video_image);
		 layout = (LinearLayout) findViewById(R.id.topic_video_layout);
		 themeView = (TextView) findViewById(R.id.topic_theme);
		 dateView = (TextView) findViewById(R.id.topic_date);
	}

	@Override
	public void setTopicInfo(TopicInfo topicInfo) {
		super.setTopicInfo(topicInfo);
		contents = topicInfo.getContentList();
		themeView.setText(topicInfo.getTitle());
		dateView.setText(topicInfo.getLastUpdatedDate());
		// Clearing the cover and the tap handler first means a topic with no content never shows
		// or plays what an earlier topic set.
		imageView.setImageDrawable(null);
		layout.setOnClickListener(null);
		if (contents != null && contents.size() > 0) {
			TopicInfoContent topicInfoContent = contents.get(0);
			String urlImage = topicInfoContent.getIMAGE_URL();
			// Declared final so the click handler captures this topic's URL.
			final String urlVideo = topicInfoContent.getVIDEO_URL();
			ImageLoader.getInstance().displayImage(urlImage, imageView, options);
			layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Only a non-empty URL that begins with http and ends with mp4 is played. A
					// URL ending in .mov, or one starting with ftp, shows the error toast instead.
					if (urlVideo == null || urlVideo.equals("") || !urlVideo.startsWith("http") || !urlVideo.endsWith("mp4")) {
						Toast.makeText(context, "对不起视频格式不正确！", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);  
				    // The video/mp4 type lets the system offer a player.
				    intent.setDataAndType(Uri.parse(urlVideo), "video/mp4");  
				    context.startActivity(intent);
				}
			});
		}

	}
	
}
