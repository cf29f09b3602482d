/*
 * Fills a list with product cards, each showing its item's picture, loaded by Universal Image
 * Loader, and its product name. Tapping a card opens a detail screen. The card size is computed
 * once in the constructor from the display width and reused on every bind. The last position in
 * the list is special: it opens the common-questions screen instead of a product detail.
 */
package net.dalravo.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalravo.mobile.ui.ali.CommonQuestionActivity;
import net.dalravo.mobile.ui.ali.ProDetailActivity;
import net.dalravo.mobile.ui.bean.SelfServiceResultItem;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

public class SelfServiceAdapter extends BaseAdapter {
	
    /**
     * Shared by every row. The message avatar serves as the loading, empty-URI and failure image,
     * results are cached in memory and on disc, and images fade in over 200 ms.
     */
    protected DisplayImageOptions options;

	private LayoutInflater mInflater;
	private ArrayList<SelfServiceResultItem>  selfServiceResultItemList = null;
	private Activity activity;
	private int picWidth;
	private int picHeigh;
	
	public SelfServiceAdapter(Activity activity, ArrayList<SelfServiceResultItem> selfServiceResultItemList) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.selfServiceResultItemList = selfServiceResultItemList;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.message_avatar)
				.showImageForEmptyUri(R.drawable.message_avatar)
				.showImageOnFail(R.drawable.message_avatar)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();
		
    	// The card size is the full display width minus the margin returned by Utils.Dp2Px for 20,
    	// with the height in a 600:370 ratio and truncated by integer division. Example:
    	// widthPixels 1080 and space 60 give picWidth 1020 and picHeigh 1020 * 370 / 600 = 629.
    	DisplayMetrics dm = new DisplayMetrics();
    	 
    	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int space = Utils.Dp2Px(activity, 20);
    	picWidth = dm.widthPixels - space;
    	picHeigh = picWidth * 370 / 600;

	}

	@Override
	public int getCount() {
		return selfServiceResultItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return selfServiceResultItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View childView = convertView;
		SelfServiceHolder selfServiceHolder = null; 
		
		if (childView == null) {
			
			childView = mInflater.inflate(R.layout.selfservice_item, parent, false);
			selfServiceHolder = new SelfServiceHolder();
			selfServiceHolder.sellItemImg = (ImageView) childView.findViewById(R.id.selfservice_item_image);
			selfServiceHolder.proNameText = (TextView) childView.findViewById(R.id.pro_name_text);
			selfServiceHolder.selfServiceItemLayout = (RelativeLayout) childView.findViewById(R.id.selfservice_item_layout);
			childView.setTag(selfServiceHolder);
		} else {
			selfServiceHolder = (SelfServiceHolder) childView.getTag();
		}
		
		// Applied on every bind so recycled rows keep the computed card size.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(picWidth, picHeigh);
		
		selfServiceHolder.sellItemImg.setLayoutParams(mParams);
		
		// The item's original-picture URL is loaded straight into the row's image view, using the
		// shared options for stub, failure and fade-in.
		ImageLoader.getInstance().displayImage(
				selfServiceResultItemList.get(position).getOrigPicture(),
				selfServiceHolder.sellItemImg, options);
		
		selfServiceHolder.proNameText.setText(selfServiceResultItemList.get(position).getProdName());
		
		selfServiceHolder.selfServiceItemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 最后一个列表项进入常见问题界面
				if(position != selfServiceResultItemList.size() -1) {
					// Every item except the last goes to ProDetailActivity as a Serializable extra
					// under "key_serializable". This cast requires the item class to implement
					// Serializable; otherwise it throws ClassCastException.
					Bundle bundle = new Bundle();
					bundle.putSerializable("key_serializable", (Serializable) selfServiceResultItemList.get(position));
					intent.putExtras(bundle);
					intent.setClass(activity, ProDetailActivity.class);
				} else {
					// The last position ignores its item's data and goes to
					// CommonQuestionActivity.
					intent.setClass(activity, CommonQuestionActivity.class);
				}
				
				// One start call serves both branches; only the target class and extras differ.
				activity.startActivity(intent);
			}
		});
		
		return childView;
	}

	/**
	 * The row view cache, stored in the view tag after inflation.
	 */
	private class SelfServiceHolder {
		
		private ImageView sellItemImg;
		private TextView proNameText;
		private RelativeLayout selfServiceItemLayout;
	}

}
