/*
 * Started through startActivity with the receivers already picked. It loads the garden's possible
 * receivers in a SafeAsyncTask and lists their titles with checkboxes, checking those that match
 * an earlier pick. The confirm action turns the checked rows into the result, while the back
 * action leaves without setting one. receivers and the list rows share indexes, and confirm relies
 * on that.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ItemData;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.alrovio.dalravo.R;

/**
 * Picks the receivers of a notice among the garden's. Returns them in "datas" and their push tags,
 * comma-joined, in "tag": "g" + gardenID + "_j4" for the garden's teachers, "c" + classID + "_j2"
 * for a class's parents.
 */
public class NoticeReceiverSelecterActivity extends Activity {

	/**
	 * The request code under which startActivity asks for the result.
	 */
	public static final int Req_Code_Receiver = 10004;

	private ListView listView;
	private ArrayList<ItemData> receivers = new ArrayList<ItemData>();

	/**
	 * The given receivers are checked at first.
	 */
	public static void startActivity(Activity context, ArrayList<ItemData> selected) {
		Intent intent = new Intent(context, NoticeReceiverSelecterActivity.class);
		intent.putParcelableArrayListExtra("datas", selected);
		context.startActivityForResult(intent, Req_Code_Receiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_receiver_select);
		ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setHomeLeftBackAction(new ActionBar.IntentAction(this) {
			@Override
			public void performAction(View view) {
				onBackPressed();
			}
		});
		actionBar.setTitle("收件人");
		actionBar.addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "确认") {
			@Override
			public void performAction(View view) {
				confirm();
			}
		});
		listView = (ListView) findViewById(R.id.receiver_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		final MyApplication application = (MyApplication) getApplication();
		// Loads the receivers for the current user's garden. On failure a network error toast
		// shows and the list stays empty.
		new SafeAsyncTask<ArrayList<ItemData>>() {
			@Override
			public ArrayList<ItemData> call() throws Exception {
				return new MyServiceProvider().getMyService(application)
						.GetNoticeReceivers(application.getCurrentUser().getLoginInfo().getGardenID());
			}

			@Override
			protected void onSuccess(ArrayList<ItemData> list) throws Exception {
				show(list);
			}

			@Override
			protected void onThrowable(Throwable t) throws RuntimeException {
				super.onThrowable(t);
				ToastFactory.showToast(NoticeReceiverSelecterActivity.this, getString(R.string.network_err));
			}
		}.execute();
	}

	private void show(ArrayList<ItemData> list) {
		// Kept so that confirm can map checked positions back to items; until this runs, receivers
		// is empty and confirm returns nothing.
		receivers = list;
		ArrayList<String> titles = new ArrayList<String>();
		for (ItemData item : list) {
			titles.add(item.getTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
		ArrayList<ItemData> selected = getIntent().getParcelableArrayListExtra("datas");
		for (int i = 0; i < list.size(); i++) {
			for (ItemData item : selected) {
				// A row is pre-checked when some earlier pick has the same type id and an equal
				// type value.
				if (item.getTypeId() == list.get(i).getTypeId() && item.getTypeValue().equals(list.get(i).getTypeValue())) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}

	private void confirm() {
		ArrayList<ItemData> datas = new ArrayList<ItemData>();
		StringBuilder tag = new StringBuilder();
		for (int i = 0; i < receivers.size(); i++) {
			if (listView.isItemChecked(i)) {
				ItemData item = receivers.get(i);
				datas.add(item);
				// For example, a type 4 row with value 12 followed by a type 2 row with value 7
				// gives g12_j4,c7_j2. Any type other than 4 gets the class form, and commas go
				// only between entries.
				tag.append(tag.length() > 0 ? "," : "").append(item.getTypeId() == 4 ? "g" : "c")
						.append(item.getTypeValue()).append(item.getTypeId() == 4 ? "_j4" : "_j2");
			}
		}
		// The chosen items and their tags go back together in one Intent, in list order.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("datas", datas).putExtra("tag", tag.toString()));
		finish();
	}
}
