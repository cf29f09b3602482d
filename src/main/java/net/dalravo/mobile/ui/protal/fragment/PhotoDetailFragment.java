/*
 * Shows one album photo full-size with its comment thread below it, and lets the user post a new
 * comment. onActivityCreated reads the photo from the "data" argument and loads its image through
 * the shared ImageLoader. When a network is present, it also fetches the existing comments in a
 * SafeAsyncTask and builds one row per comment with addForum. The send button leads to onClick,
 * which posts the edit box text and, on a non-null reply, puts the new row on top through the same
 * addForum.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.AlbumPhotoData.AlbumPhoto;
import net.dalravo.mobile.ui.bean.PhotoForumInfoData.PhotoForumInfo;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Util;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

@EFragment(R.layout.photo_detail)
public class PhotoDetailFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "PhotoDetailFragment ";
	/**
	 * Built in onActivityCreated and reused by addForum for every avatar, so rows must not be
	 * added before it exists; message_avatar serves as placeholder, empty-URI and failure image.
	 */
	protected DisplayImageOptions options;

	@ViewById(R.id.image)
	public ImageView image;
	@ViewById(R.id.forum)
	public LinearLayout forum;
	@ViewById(R.id.send_btn)
	public Button send;
	@ViewById(R.id.forum_content)
	public EditText forumContent;
	@ViewById(R.id.forum_edit)
	public View forumEdit;

	@Bean
	public MyServiceProvider serviceProvider;
	/**
	 * Every use casts this to AlbumPhoto, so any other Serializable under "data" ends in a
	 * ClassCastException.
	 */
	public Object data;
	private int maxWidth;
	private ArrayList<String> photoUrlList = new ArrayList<String>();
	private int firstPhotoIndex = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		data = getArguments().getSerializable("data");
		photoUrlList = getArguments().getStringArrayList("photo_url_list");
		firstPhotoIndex = getArguments().getInt("first_photo_index");
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.message_avatar)
				.showImageForEmptyUri(R.drawable.message_avatar)
				.showImageOnFail(R.drawable.message_avatar).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(200))
				.build();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it closed.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		String url = ((AlbumPhoto) data).getFullName();
		LogHelper.i(TAG, "url: " + url);
		// The full-size URL wins; the thumbnail URL is used only when it is null, so an empty but
		// non-null full name still goes to the loader.
		if (((AlbumPhoto) data).getFullName() == null) {
			url = ((AlbumPhoto) data).getThumbnailWebUrl();
			LogHelper.i(TAG, "full name url: " + url);
		}
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							LogHelper.i(TAG, "--onLoadingStarted");
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							LogHelper.i(TAG, "--onLoadingFailed");
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							super.onLoadingCancelled(imageUri, view);
							LogHelper.i(TAG, "--onLoadingCancelled");
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							LogHelper.i(TAG, "--onLoadingComplete");
							((ImageView) view).setImageBitmap(loadedImage);
							((ImageView) view)
									.setScaleType(ScaleType.CENTER_CROP);
							view.setTag(imageUri);
							ImageLoader.getInstance().getDiscCache()
									.get(imageUri);
						}
					});
		}
		// 获取相册的评论信息
		if (NetworkUtil.getNetworkType(getActivity()) == NetworkUtil.NONE) {
			ToastUtil.showMessage(getActivity(), R.string.network_err);
		} else {
			new SafeAsyncTask<List<PhotoForumInfo>>() {
				@Override
				protected void onPreExecute() throws Exception {
					// hide(true) here and hide(false) in onFinally bracket the request, so the
					// second call runs after success and failure alike.
					hide(true);
				}

				@Override
				public List<PhotoForumInfo> call() throws Exception {
					AlbumPhoto photo = (AlbumPhoto) data;
					return serviceProvider.getMyService(application)
							.getPhotoAlbumForum(photo.AlbumID, photo.Fuid);
				}

				@Override
				protected void onSuccess(List<PhotoForumInfo> photoForumInfos)
						throws Exception {
					// The fragment may have been detached while the request ran; with no activity
					// or a null list nothing is added.
					if (getActivity() != null && photoForumInfos != null) {
						// addForum inserts at position 0, so walking backwards keeps the original
						// order: for [A, B, C], C goes in first, B above it, then A on top, and A,
						// as index 0, shows the content icon.
						for (int i = photoForumInfos.size() - 1; i >= 0; i--) {
							addForum(photoForumInfos.get(i), i, false);
						}
					}
				}

				@Override
				protected void onFinally() throws RuntimeException {
					hide(false);
				}

			}.execute();
		}
		send.setOnClickListener(this);
	}

	/**
	 * Inflates one comment row, puts it at the top of the container and fills avatar, name, text
	 * and relative time. Index 0 shows the row's content icon. isNewAdded marks a row pushed above
	 * rows already shown; the old head, now at position 1, then hides its icon so only the top row
	 * keeps one.
	 */
	private void addForum(PhotoForumInfo info, int index, boolean isNewAdded) {
		View forumItem = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_post, null);
		forum.addView(forumItem, 0);
		TextView name = (TextView) forumItem.findViewById(R.id.name);
		TextView content = (TextView) forumItem.findViewById(R.id.content);
		TextView date = (TextView) forumItem.findViewById(R.id.date);
		ImageView contentIcon = (ImageView) forumItem
				.findViewById(R.id.content_icon);
		ImageView contentAvatar = (ImageView) forumItem
				.findViewById(R.id.content_avatar);
		ImageLoader.getInstance().displayImage(info.getLogo(), contentAvatar,
				options);
		name.setText(info.FromPersonName);
		content.setText(info.Content);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d;
		try {
			// Intime must match yyyy/MM/dd HH:mm:ss; on a ParseException the date view keeps the
			// layout's text.
			d = sdf.parse(info.Intime);
			date.setText(Util.getTimeAgo(d.getTime(), getActivity()));
		} catch (ParseException e) {
		}
		if (index == 0) {
			contentIcon.setVisibility(View.VISIBLE);
		}
		if (isNewAdded && forum.getChildCount() > 1) {
			View secondView = forum.getChildAt(1);
			if (secondView != null) {
				ImageView secondContentIcon = (ImageView) secondView
						.findViewById(R.id.content_icon);
				if (secondContentIcon != null) {
					secondContentIcon.setVisibility(View.INVISIBLE);
				} else {
					LogHelper.i(TAG, "secondContentIcon = null");
				}
			}
		}
	}

	public void comment() {
		forumEdit.setVisibility(View.VISIBLE);
		forumContent.requestFocusFromTouch();

		// 显示软键盘
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			// getCurrentFocus can return null when nothing has focus; the resulting exception is
			// caught so the send still goes ahead.
			try {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				LogHelper.e(TAG, "Exception:" + e);
			}
			final String content = forumContent.getText().toString();
			// Only a zero-length string is refused; text made only of spaces is sent.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showMessage(getActivity(), "内容不能为空~");
			} else {
				new SafeAsyncTask<PhotoForumInfo>() {
					@Override
					protected void onPreExecute() throws Exception {
						CustomProgressDialog.startProgressDialog(
								getActivity(), "评论中...");
					}

					@Override
					public PhotoForumInfo call() throws Exception {
						AlbumPhoto photo = (AlbumPhoto) data;
						return serviceProvider.getMyService(application)
								.sendPhotoAlbumForum(photo.AlbumID, photo.Fuid,
										content);
					}

					@Override
					protected void onSuccess(PhotoForumInfo photoForumInfo)
							throws Exception {
						if (getActivity() != null) {
							if (photoForumInfo != null) {
								if (forumContent != null) {
									forumContent.setText("");
								} else {
									LogHelper.i(TAG, "forumContent = null");
								}
								// Index 0 with isNewAdded true puts the reply on top with the icon
								// and clears the icon of the previous top row.
								addForum(photoForumInfo, 0, true);
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(forumContent.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								forumEdit.setVisibility(View.GONE);
							} else {
								// A null reply counts as a failed post; the typed text stays in
								// the box.
								ToastUtil.showMessage(getActivity(), "评论失败~");
							}
						}
					}

					@Override
					protected void onFinally() throws RuntimeException {
						// Runs after success and failure alike, so the dialog from onPreExecute is
						// always dismissed.
						CustomProgressDialog.stopProgressDialog();
					}

				}.execute();
			}
			break;
		default:
			break;
		}

	}
}
