/*
 * Shared parserResult for monthly topic lists whose subclasses fill adapter and set type before
 * each request. It parses a reply into TopicInfoData, appends the items to adapter and records the
 * year and month to page from.
 */
package net.dalravo.mobile.ui.protal;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.model.TopicInfoData;
import net.dalravo.mobile.ui.protal.adapter.TopicInfoListForParentAdapter;

/**
 * A topic list paged by month: type is 0 for a first load and 1 for the next page, which starts
 * at mYear/mMonth as the last reply named it.
 */
@EActivity
public abstract class TopicListParserResultBaseActivity extends TopicListActivity {

	protected TopicInfoListForParentAdapter adapter;
	protected int type;
	protected String mYear = "0";
	protected String mMonth = "0";

	@Override
	public int parserResult(String result) {
		TopicInfoData data = null;
		try {
			// the server sends the content lists as quoted arrays
			data = jacksons.getObjectFromString(result.replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\""),
					TopicInfoData.class);
		} catch (Jacksons.JsonException e) {
		}
		// Nothing is cleared on a fresh load here; an empty or unreadable reply only returns type,
		// 0 or 1.
		if (data == null || data.getData() == null || data.getData().isEmpty()) {
			return type;
		}
		adapter.addInfos(data.getData());
		mYear = data.getYear();
		mMonth = data.getMonth();
		// Returns 2 when the reply's year is "0", otherwise 3.
		return "0".equals(mYear) ? 2 : 3;
	}
}
