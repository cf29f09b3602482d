/*
 * Row layout that shows a topic's text and voice note and lets a tap play the voice note.
 * Subclasses share the image options built here. One static MediaPlayer serves every instance, so
 * starting any note stops the one already playing.
 */
package net.dalravo.mobile.ui.protal.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.dalravo.mobile.model.TopicInfo;
import net.alrovio.dalravo.R;

/**
 * Shows a topic content's text and voice note; the layouts of the other kinds add their rows
 * below. One voice note plays at a time.
 */
public class TopicInfoBaseLayout extends LinearLayout {

	/**
	 * Shared by all instances; null when nothing is playing.
	 */
	private static MediaPlayer player;

	/**
	 * Stub and failure drawables plus memory and disk caching, for subclasses that load images.
	 */
	protected DisplayImageOptions options;
	private final TextView textView;
	private final TextView voiceView;

	public TopicInfoBaseLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_load_faileure)
				.showImageOnFail(R.drawable.image_load_faileure).cacheInMemory(true).cacheOnDisc(true)
				.build();
		// Inflated into this layout itself, so the two TextViews below are its children.
		LayoutInflater.from(context).inflate(R.layout.view_topic_layout_base, this);
		textView = (TextView) findViewById(R.id.topic_info_text);
		voiceView = (TextView) findViewById(R.id.topic_info_voice);
	}

	public void setTopicInfo(final TopicInfo topicInfo) {
		textView.setText(topicInfo.getContent());
		// Text is hidden when the content is null or empty.
		textView.setVisibility(TextUtils.isEmpty(topicInfo.getContent()) ? View.GONE : View.VISIBLE);
		// Shows the voice length followed by a double-quote sign, e.g. a length of 12 ends in 12".
		voiceView.setText("语音 " + topicInfo.getVoiceTime() + "\"");
		// The voice row is shown only when there is a voice URL.
		voiceView.setVisibility(TextUtils.isEmpty(topicInfo.getVoiceUrl()) ? View.GONE : View.VISIBLE);
		voiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(topicInfo.getVoiceUrl());
			}
		});
	}

	/** Plays a voice note from its file or URL, stopping the one playing. */
	public static void play(String source) {
		// Releases the previous player first, so two notes never overlap.
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(source);
			// prepare blocks until the source is ready; a failure in any step falls to the catch,
			// which releases the player.
			player.prepare();
			player.start();
		} catch (Exception e) {
			stop();
		}
	}

	/**
	 * Safe to call repeatedly: it does nothing when no player exists.
	 */
	public static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
