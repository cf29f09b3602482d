/*
 * Once the views are bound, reads the installed version name from the package manager and shows it
 * after a label prefix. It then asks AppUpdateService to check the update address with that name
 * appended, and the reply is parsed with SimpleJSONParser.
 */
package net.dalravo.mobile.ui.protal;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.autoupdate.AppUpdateService;
import net.dalravo.mobile.autoupdate.internal.SimpleJSONParser;
import net.alrovio.dalravo.R;

/**
 * Shows the installed version and asks the version service whether a newer one exists.
 */
@EFragment(R.layout.check_new_version)
public class CheckNewVersionFragment extends Fragment {

	@ViewById(R.id.version_name)
	TextView versionName;

	@AfterViews
	void afterViews() {
		try {
			// Flags 0 asks for no extra package details. Only versionName is used, and it feeds
			// both the label and the update query.
			String name = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			versionName.setText("当前版本：" + name);
			AppUpdateService.getAppUpdate(getActivity())
					.checkLatestVersion(Constants.UPDATE_URL + name, new SimpleJSONParser());
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
