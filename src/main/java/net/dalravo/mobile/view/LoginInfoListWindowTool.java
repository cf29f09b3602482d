/*
 * Builds a drop-down popup holding a ListView of saved DBInfo accounts. Each row shows the user
 * name and, when the image loader is ready, the avatar from the account's URL. A tap copies that
 * account's name and password into the two given fields and dismisses the popup. The anchor given
 * to the constructor only sets the width; the one given to showLoginUserInfoListMenu places the
 * popup.
 */
package net.dalravo.mobile.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.db.DBInfo;
import net.alrovio.dalravo.R;

/**
 * The saved accounts under the user name field; picking one fills the name and password.
 */
public class LoginInfoListWindowTool extends PopupWindow {

	public LoginInfoListWindowTool(LinearLayout anchor, final Activity activity, final ArrayList<DBInfo> infos,
			final EditText user, final EditText pwd, final DisplayImageOptions options) {
		super(activity);
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<DBInfo>(activity, R.layout.login_user_item, infos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when there is none to recycle; below, both views of a
				// recycled row are overwritten.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.login_user_item, parent, false);
				}
				DBInfo info = getItem(position);
				((TextView) convertView.findViewById(R.id.login_user_name)).setText(info.getUserName());
				ImageView avatar = (ImageView) convertView.findViewById(R.id.login_user_avatar);
				// The avatar is skipped while ImageLoader is not initialised, since it throws on
				// display calls then. In that case a recycled row keeps its earlier image.
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(info.getUrl(), avatar, options);
				}
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so the tapped row and the
				// copied credentials match.
				user.setText(infos.get(position).getUserName());
				pwd.setText(infos.get(position).getPwd());
				dismiss();
			}
		});
		setContentView(listView);
		// Until the anchor is laid out its width is 0, and the popup then takes the full width
		// instead.
		setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input such as back while it is open.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void showLoginUserInfoListMenu(View anchor) {
		showAsDropDown(anchor);
	}
}
