package net.dalravo.mobile.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.album.AlbumItemInfo;
import net.dalravo.mobile.ui.protal.PhotoAlbumForTopicFragmentActivity_;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.dalravo.mobile.widget.DeleteCallBack;
import net.dalravo.mobile.widget.DialogStyleThree;
import net.alrovio.dalravo.R;

public class UploadPicForTopicAdapter extends BaseAdapter{
	/**
	 * Replaced by the caller's list in the constructor, so edits here are visible to the caller; a
	 * null entry stands for the add slot.
	 */
	private ArrayList<AlbumItemInfo> mUploadPicList = new ArrayList<AlbumItemInfo>();
	private LayoutInflater mInflater;
	private int screenWidthDip;
	private String picSuffix = "@150w_150h_100q.jpg";
	private Activity activity;
	/**
	 * Cap on list size, including the trailing add slot when it exists. Used when deleting and
	 * when computing how many more the picker may return.
	 */
	private int mUploadNumLimit;
	private DeleteCallBack deleteCallback;

	public UploadPicForTopicAdapter(Activity activity,ArrayList<AlbumItemInfo> mUploadPicList,int screenWidthDip,int mUploadNumLimit){
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mUploadPicList = mUploadPicList;
		this.screenWidthDip = screenWidthDip;
		this.mUploadNumLimit = mUploadNumLimit;
	}
	
	@Override
	public int getCount() {
		return mUploadPicList.size();
	}
	@Override
	public Object getItem(int position) {
		return mUploadPicList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PicHolder albumFileHolder;
		View view = convertView;
		// Recycled views supply their holder through the tag, but the findViewById calls below are
		// repeated on every bind.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.photo_album_detail_item, parent, false);
			albumFileHolder = new PicHolder();
			view.setTag(albumFileHolder);
		} else {
			albumFileHolder = (PicHolder) convertView.getTag();
		}
		albumFileHolder.picture = (ImageView) view.findViewById(R.id.photo_album_gridview_imageview);
		albumFileHolder.addIcon = (ImageView) view.findViewById(R.id.photo_album_gridview_add);
        albumFileHolder.deleteIcon = (ImageView)view.findViewById(R.id.photo_album_gridview_check);
        albumFileHolder.uploadResult = (ImageView)view.findViewById(R.id.photo_album_upload_result);
        albumFileHolder.uploadProgress = (TextView)view.findViewById(R.id.photo_album_upload_progress);
        // Square cells a quarter of screenWidthDip wide, e.g. 400 gives 100 by 100, used by the
        // picture and the add icon.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidthDip/4, screenWidthDip/4);
        
        albumFileHolder.addIcon.setLayoutParams(mParams);
        albumFileHolder.picture.setLayoutParams(mParams);
		// Non-last positions always render as pictures. The last one renders as a picture only if
		// non-null (list full); a null last entry renders as the add cell.
		if(position != mUploadPicList.size()-1){
			// Resetting to the placeholder stops a recycled cell from flashing its old image
			// before the load finishes.
			albumFileHolder.picture.setImageResource(R.drawable.place_holder);
    		albumFileHolder.picture.setVisibility(View.VISIBLE);
    		albumFileHolder.addIcon.setVisibility(View.GONE);
    		if(mUploadPicList.get(position).isClouded()){//云端
    			String url = "";
    			if(mUploadPicList.get(position) != null){
    				url = mUploadPicList.get(position).getCoverPictureURL();
    				// The test storage prefix is swapped for the other host before picSuffix is
    				// appended.
    				if(url.startsWith("http://test-files.storage.example")){
    					url = url.replace("http://test-files.storage.example", "http://imgs.cdn.example");
    				}
    			}
				ImageLoader.getInstance().displayImage(url+picSuffix, albumFileHolder.picture,ImageViewOptions.getSamplePicOptions());
    		}else{
        		String url = mUploadPicList.get(position).getPath();
        		ImageLoader.getInstance().displayImage("file://"+url,  albumFileHolder.picture,ImageViewOptions.getSamplePicOptions());
    		}
    		albumFileHolder.deleteIcon.setImageResource(R.drawable.delete_pic);
    		albumFileHolder.deleteIcon.setVisibility(View.VISIBLE);
		}else if(mUploadPicList.get(position) != null){
			albumFileHolder.picture.setImageResource(R.drawable.place_holder);
    		albumFileHolder.picture.setVisibility(View.VISIBLE);
    		albumFileHolder.addIcon.setVisibility(View.GONE);
    		if(mUploadPicList.get(position).isClouded()){//云端
    			String url = "";
    			if(mUploadPicList.get(position) != null){
    				url = mUploadPicList.get(position).getCoverPictureURL();
    				if(url.startsWith("http://test-files.storage.example")){
    					url = url.replace("http://test-files.storage.example", "http://imgs.cdn.example");
    				}
    			}
				ImageLoader.getInstance().displayImage(url+picSuffix, albumFileHolder.picture,ImageViewOptions.getSamplePicOptions());
    		}else{
    			String url = mUploadPicList.get(position).getPath();
        		ImageLoader.getInstance().displayImage("file://"+url,  albumFileHolder.picture,ImageViewOptions.getSamplePicOptions());
    		}
    		albumFileHolder.deleteIcon.setImageResource(R.drawable.delete_pic);
    		albumFileHolder.deleteIcon.setVisibility(View.VISIBLE);
		}else{
			// The add cell shows just the add icon; the delete icon is hidden so it cannot be
			// removed.
			albumFileHolder.picture.setVisibility(View.GONE);
			albumFileHolder.addIcon.setVisibility(View.VISIBLE);
			albumFileHolder.addIcon.setImageResource(R.drawable.add_picture);
			albumFileHolder.deleteIcon.setVisibility(View.GONE);
		}
		
		// Opens the sheet only if this bind-time position still holds null, so taps on picture
		// cells do nothing.
		albumFileHolder.addIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUploadPicList.get(position) == null){
					showActionSheetDialog();
				}
			}
		});
		
		// Uses the position captured at bind time; the rebind after notifyDataSetChanged renews
		// it.
		albumFileHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deletePicture(position);
			}
		});
		return view;
	}
	/**
	 * Holds one cell's views; uploadResult and uploadProgress are fetched but unused in this
	 * class.
	 */
	public class PicHolder{
		public ImageView picture;
		public ImageView addIcon;
		public ImageView deleteIcon;
		public ImageView uploadResult;
		private TextView uploadProgress;
	}
	
	//展示dialog对话框
	private void showActionSheetDialog(){
		ActionSheetDialog.stopDialog();
		// Options appear in the sorted order of their localized labels because TreeMap sorts its
		// keys.
		Map<String, View.OnClickListener> map =new TreeMap<String, View.OnClickListener>();
		map.put(activity.getString(R.string.user_take_photos), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes the sheet before the camera starts with request code 10001.
				ActionSheetDialog.stopDialog();
				//打开相机
				CameraUtil.takePhoto(activity, Utils.Camera_Footprint, CameraUtil.genFileName(), 10001);
			}
		});
		map.put(activity.getString(R.string.personal_album_photo), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActionSheetDialog.stopDialog();
				Intent intent = new Intent();
				intent.setClass(activity, PhotoAlbumForTopicFragmentActivity_.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("key_teacher_look", 1);
				// Limit minus the item count, with the last entry treated as the add slot: limit 9
				// and size 5 (4 items plus null) allows 5 more.
				bundle.putInt("key_upload_size", (mUploadNumLimit - (mUploadPicList.size()-1)));
				bundle.putBoolean("key_picture_view", false);
	        	intent.putExtras(bundle);
	        	// The Activity gets the selection with request code 10002.
	        	activity.startActivityForResult(intent,10002);
			}
		});
		ActionSheetDialog.startDialog(activity,map,null);
	}
	
	private void deletePicture(final int position){
		DialogStyleThree.Builder build= new DialogStyleThree.Builder(activity);
		build.setTitle("删除");
		build.setMessage("确定删除?");
		build.setPositiveButton(activity.getString(R.string.ok), 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A full list with a real item last has no add slot, so null is appended after the
				// removal to bring it back: limit 9 with 9 items gives 8 plus the add slot.
				// Otherwise removing alone leaves a valid list.
				if(mUploadPicList.size() == mUploadNumLimit){
					if(mUploadPicList.get(mUploadPicList.size()-1) != null){
						mUploadPicList.remove(position);
						
						mUploadPicList.add(null);
					}else{
						mUploadPicList.remove(position);
					}
				}else{
					mUploadPicList.remove(position);
				}
				UploadPicForTopicAdapter.this.notifyDataSetChanged();//通知数据刷新
				// Runs after every confirmed delete, so a DeleteCallBack must already be
				// registered.
				deleteCallback.onDelete();
			}			
				
		});
		
		build.setNegativeButton(activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		build.create().show();
	}
	
	public void setDeleteCallBack(DeleteCallBack deleteCallBack){
		this.deleteCallback = deleteCallBack;
	}
}
