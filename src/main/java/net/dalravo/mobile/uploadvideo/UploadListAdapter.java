/*
 * Binds a list of video uploads to rows with a cover image, status icon, progress bar and progress
 * text, and turns taps into Handler messages. getView reuses a ViewHolder kept as the row tag and
 * picks the icon and text from the item's status, 101 to 105. It then attaches a HolderOnClick to
 * the cover and delete images. HolderOnClick sends what 10002, 10003 or 10005 depending on the
 * tapped view and the current status, always with the position in arg1; the handler passed to the
 * constructor acts on them.
 */
package net.dalravo.mobile.uploadvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.alrovio.dalravo.R;

public class UploadListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference as passed in, so items its owner adds or updates appear after the adapter
	 * is told the data changed.
	 */
	private ArrayList<UploadVideoListData.VideoUploadData> upload_list;

	private LayoutInflater inflater;
	private Handler handler;

	public UploadListAdapter(Context c, Handler h,
			ArrayList<UploadVideoListData.VideoUploadData> list) {

		context = c;
		handler = h;
		upload_list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return upload_list.size();
	}

	@Override
	public UploadVideoListData.VideoUploadData getItem(int position) {

		return upload_list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows take their cached
		// holder from the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.upload_list_data, null);

			holder.video_cover = (ImageView) convertView
					.findViewById(R.id.video_cover);

			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);

			holder.play_video_layout = (RelativeLayout) convertView
					.findViewById(R.id.upload_video_layout);

			holder.title_progress = (TextView) convertView
					.findViewById(R.id.title_progress);

			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);

			holder.delete = (ImageView) convertView.findViewById(R.id.delete);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The thumbnail file is decoded on every bind and cropped and scaled to 80 by 80; a null
		// or empty path shows the default drawable.
		if (!TextUtils.isEmpty(getItem(position).getThumbPath())) {

			Bitmap raw = BitmapFactory.decodeFile(getItem(position)
					.getThumbPath(), null);

			Bitmap show = ThumbnailUtils.extractThumbnail(raw, 80, 80);
			holder.video_cover.setImageBitmap(show);

		} else {

			holder.video_cover.setImageResource(R.drawable.upload_thumb);

		}

		holder.delete.setImageResource(R.drawable.delete_video);

		// Stays pause for status 103 and for unknown statuses. For a status outside 101 to 105 the
		// text is not set, so a recycled row keeps its old text.
		int status_icon = R.drawable.pause;

		holder.progress.setProgress(getItem(position).getProgress());

		switch (getItem(position).getStatus()) {

		case 101:// 正在上传
			status_icon = R.drawable.pause;
			holder.title_progress.setText(getItem(position).getProgress() + "%");
			break;

		case 102:// 上传失败
			status_icon = R.drawable.resume;
			holder.title_progress.setText(getItem(position).getProgress() + "%");
			break;

		case 103:// 上传成功
			holder.title_progress.setText("");
			break;

		case 104:// 等待上传
			status_icon = R.drawable.pause;
			holder.title_progress.setText("等待上传中...");
			break;

		case 105:// 暂停上传
			status_icon = R.drawable.resume;
			holder.title_progress.setText(getItem(position).getProgress() + "%");

			break;
		}

		holder.thumb.setImageResource(status_icon);

		// New listeners are made on each bind so they capture this row's current position and
		// holder.
		holder.video_cover.setOnClickListener(new HolderOnClick(position,
				holder));
		holder.delete.setOnClickListener(new HolderOnClick(position, holder));

		return convertView;
	}

	public class HolderOnClick implements View.OnClickListener {

		private int position;
		private ViewHolder holder;

		public HolderOnClick(int p, ViewHolder h) {
			position = p;
			holder = h;
		}

		@Override
		public void onClick(View v) {

			Message msg = handler.obtainMessage();

			switch (v.getId()) {

			case R.id.video_cover:

				// The status is read when tapped, not when bound, so a change since the last bind
				// is honoured.
				switch (upload_list.get(position).getStatus()) {

				case 101:// 正在上传点击为暂停
					msg.what = 10002;
					msg.arg1 = position;
					handler.sendMessage(msg);

					break;

				case 102:// 上传失败点击为开始
				case 105:// 暂停点击为开始
					msg.what = 10003;
					msg.arg1 = position;
					handler.sendMessage(msg);
					break;

				// Other statuses still send the position, with what left at the 0 that
				// obtainMessage gives.
				default:
					msg.arg1 = position;
					handler.sendMessage(msg);

					break;
				}

				break;

			case R.id.delete:

				msg.what = 10005;
				msg.arg1 = position;
				handler.sendMessage(msg);

				break;

			// Clicks from any other view id also send what 0 with the position.
			default:
				msg.arg1 = position;
				handler.sendMessage(msg);
				break;
			}

		}

	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHolder {

		private ImageView video_cover;
		private ImageView thumb;
		private RelativeLayout play_video_layout;
		private TextView title_progress;
		private ProgressBar progress;
		private ImageView delete;

	}

}
