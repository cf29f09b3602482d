/*
 * Shows a grid of chosen photos and videos for upload. Each item is either a cloud cover image
 * loaded through ImageLoader, or a local file loaded through mImageLoader. A trailing null entry
 * in the shared list becomes an "add" cell. Tapping the add cell opens an action sheet that starts
 * the camera (request 10001) or the album picker (request 10002), which the host Activity must
 * handle. Tapping a delete icon opens a confirm dialog that edits the list, refreshes the grid and
 * then calls the registered DeleteCallBack.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.ui.protal.PhotoAlbumFragmentActivity_;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.dalravo.mobile.widget.DeleteCallBack;
import net.dalravo.mobile.widget.DialogStyleThree;
import net.alrovio.dalravo.R;

public class UploadPicAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this initial list with the caller's own list, so deletions here
	 * change the caller's data too. A null entry marks the add slot.
	 */
	private ArrayList<AlbumItemInfo> mUploadPicList = new ArrayList<AlbumItemInfo>();
	private ImageLoaderMyself mImageLoader;
	private LayoutInflater mInflater;
	private int screenWidthDip;
	/**
	 * Appended to every remote cover URL before loading; local paths are loaded without it.
	 */
	private String picSuffix = "@150w_150h_100q.jpg";
	private Activity activity;
	/**
	 * Maximum list size, counting the trailing null add slot when it is present. It drives the
	 * delete bookkeeping and the remaining count sent to the album picker.
	 */
	private int mUploadNumLimit;
	private DeleteCallBack deleteCallback;
	protected DisplayImageOptions options;

	public UploadPicAdapter(Activity activity,ImageLoaderMyself imageLoader,ArrayList<AlbumItemInfo> mUploadPicList,int screenWidthDip,DisplayImageOptions options,int mUploadNumLimit){
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mImageLoader = imageLoader;
		this.mUploadPicList = mUploadPicList;
		this.screenWidthDip = screenWidthDip;
		this.options = options;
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
		// A new view gets a new holder stored as its tag and a recycled view reuses its tag, but
		// the child lookups below still run on every bind.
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
        // Each cell is square at a quarter of screenWidthDip (360 gives 90 by 90), applied to both
        // the picture and the add icon.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidthDip/4, screenWidthDip/4);
        
        albumFileHolder.addIcon.setLayoutParams(mParams);
        albumFileHolder.picture.setLayoutParams(mParams);
		// Every position but the last is drawn as a picture with a delete icon. The last is a
		// picture only when it is non-null, meaning the list is full; otherwise it becomes the add
		// cell.
		if(position != mUploadPicList.size()-1){
			// The placeholder is set first so a recycled cell does not keep showing its previous
			// picture while the new one loads.
			albumFileHolder.picture.setImageResource(R.drawable.place_holder);
    		albumFileHolder.picture.setVisibility(View.VISIBLE);
    		albumFileHolder.addIcon.setVisibility(View.GONE);
    		if(mUploadPicList.get(position).isClouded()){//云端
    			String url = "";
    			if(mUploadPicList.get(position) != null){
    				url = mUploadPicList.get(position).getCoverPictureURL();
    				// Remote URLs under the test storage prefix are rewritten to the other host
    				// before the suffix is appended.
    				if(url.startsWith("http://test-files.storage.example")){
    					url = url.replace("http://test-files.storage.example", "http://imgs.cdn.example");
    				}
    			}
				ImageLoader.getInstance().displayImage(url+picSuffix, albumFileHolder.picture,options);
				albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		}else{
        		String url = mUploadPicList.get(position).getPath();
        		// getId must parse as an integer. 0 selects cropped display and any other value
        		// fit-center, and the same id is handed to mImageLoader.
        		int id = Integer.parseInt(mUploadPicList.get(position).getId());//识别是视频还是图片
        		mImageLoader.addTask(url,albumFileHolder.picture,id);
        		if(id == 0){//图片
        			albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		}else{//视频
        			albumFileHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        		}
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
				ImageLoader.getInstance().displayImage(url+picSuffix, albumFileHolder.picture,options);
				albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		}else{
    			String url = mUploadPicList.get(position).getPath();
        		int id = Integer.parseInt(mUploadPicList.get(position).getId());//识别是视频还是图片
        		if(id == 0){//图片
        			albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		}else{//视频
        			albumFileHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        		}
        		mImageLoader.addTask(url,albumFileHolder.picture,id);
    		}
    		albumFileHolder.deleteIcon.setImageResource(R.drawable.delete_pic);
    		albumFileHolder.deleteIcon.setVisibility(View.VISIBLE);
		}else{
			// Null last entry: only the add icon is shown, and the delete icon is hidden.
			albumFileHolder.picture.setVisibility(View.GONE);
			albumFileHolder.addIcon.setVisibility(View.VISIBLE);
			albumFileHolder.addIcon.setImageResource(R.drawable.add_picture);
			albumFileHolder.deleteIcon.setVisibility(View.GONE);
		}
		
		// Attached on every bind, but acts only when the entry at this position is null, that is,
		// the add slot.
		albumFileHolder.addIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUploadPicList.get(position) == null){
					showActionSheetDialog();
				}
			}
		});
		
		// position is fixed at bind time; notifyDataSetChanged after a deletion rebinds the cells,
		// so the captured positions are renewed.
		albumFileHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deletePicture(position);
			}
		});
		return view;
	}
	/**
	 * Caches one cell's views; uploadResult and uploadProgress are looked up but not used further
	 * in this adapter.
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
		// Closes any open action sheet before a new one is built.
		ActionSheetDialog.stopDialog();
		// TreeMap orders the two options by the natural order of their localized labels, not by
		// insertion order.
		Map<String, View.OnClickListener> map =new TreeMap<String, View.OnClickListener>();
		map.put(activity.getString(R.string.user_take_photos), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismisses the sheet, then starts the camera with request code 10001, which the
				// Activity tells apart from the album's 10002.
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
				intent.setClass(activity, PhotoAlbumFragmentActivity_.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("key_teacher_look", 1);
				// Remaining slots are the limit minus the chosen items, treating the last entry as
				// the add slot: limit 9 with size 4 (3 items plus the add slot) sends 6.
				bundle.putInt("key_upload_size", (mUploadNumLimit - (mUploadPicList.size()-1)));
				bundle.putBoolean("key_picture_view", false);
	        	intent.putExtras(bundle);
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
				// At the limit with a real item last there is no add slot, so the item is removed
				// and null is appended to restore one: limit 9 with 9 items becomes 8 items plus
				// the add slot. In every other case a plain remove keeps the shape.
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
				UploadPicAdapter.this.notifyDataSetChanged();//通知数据刷新
				// Called after every confirmed delete, so setDeleteCallBack must have been called
				// beforehand.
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
