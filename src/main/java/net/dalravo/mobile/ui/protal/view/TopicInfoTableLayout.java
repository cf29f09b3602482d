/*
 * Shows a topic's content rows as a list, where each row has a name, an optional row of stars and
 * optional text. setTopicInfo sorts the topic's rows with TopicInfo.SortTableName, copies them
 * into the contents list that the inner adapter reads, and then notifies the adapter to redraw.
 * The adapter reuses row views through a holder object. Because a recycled row still carries its
 * old state, every visibility setting and star is reset on each bind.
 */
package net.dalravo.mobile.ui.protal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicInfoContent;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

public class TopicInfoTableLayout extends TopicInfoBaseLayout{

    private final String TAG = "TopicInfoTableLayout";

    private Context context;

    public TopicInfoTableLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_topic_layout_table, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        listView = (MyListView)findViewById(R.id.view_topic_info_listview);
        listView.setAdapter(new TopicInfoTableLayoutAdapter());
    }
    
    public MyListView listView;
    
    /**
     * Rows shown by the adapter, which reads this field through the outer instance on every call;
     * setTopicInfo refills it.
     */
    List<TopicInfoContent> contents = new ArrayList<TopicInfoContent>();

   
    
    public class TopicInfoTableLayoutAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id follows the position and changes when
            // the rows are re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView viewHolder = null;
            // A null convertView means there is no recycled row. A new row is inflated and its
            // child views are cached in a HoldView tag, so later binds skip findViewById.
            if (convertView == null) {

                viewHolder = new HoldView();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.view_topic_layout_table_item,
                        null);
                viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.topic_table_content);
                viewHolder.evaluationTextView = (TextView) convertView.findViewById(R.id.topic_table_evaluation);
                viewHolder.starLevelLayout = (LinearLayout) convertView.findViewById(R.id.topic_table_starlevel_layout);
                viewHolder.contentLevelLayout = (LinearLayout) convertView.findViewById(R.id.topic_table_evaluation_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HoldView) convertView.getTag();
            }

            TopicInfoContent topicInfoContent = contents.get(position);

            viewHolder.contentTextView.setText(topicInfoContent.getROW_NAME());
//            If TOTAL_SCORE == -1 Then 不显示星级的评价相关信息
            int score = topicInfoContent.getTOTAL_SCORE();
            String levelStarString = topicInfoContent.getSCORE();
            // A recycled row keeps the stars from its earlier binding, so they are removed before
            // deciding whether to draw new ones.
            viewHolder.starLevelLayout.removeAllViews();
            // The star row is hidden when TOTAL_SCORE is -1 or 0, or when SCORE is null or empty.
            if (score == -1 || score == 0 || levelStarString == null || levelStarString.equals("")) {
                viewHolder.starLevelLayout.setVisibility(View.GONE);
            }
            else {
                viewHolder.starLevelLayout.setVisibility(View.VISIBLE);
                // Draws TOTAL_SCORE unselected stars, then switches the first SCORE of them to
                // selected. For TOTAL_SCORE 5 and SCORE "3", the row shows three selected stars
                // followed by two unselected ones.
                int scopeMax =score == 0 ? 3 : score;
                for (int i = 0; i < scopeMax; i++) {
                    ImageView image = new ImageView(context);
                    image.setBackgroundResource(R.drawable.star_baby_not_select);
                    viewHolder.starLevelLayout.addView(image);
                }
                // SCORE must be a decimal integer no larger than TOTAL_SCORE, because each
                // selected star is looked up by its child index.
                int levelStar = Integer.parseInt(levelStarString);
                for (int i = 0; i < levelStar; i++) {
                    ((ImageView)viewHolder.starLevelLayout.getChildAt(i)).setBackgroundResource(R.drawable.star_baby_select);
                }
            }
            String text = topicInfoContent.getROW_CONTENT();
            // A null or empty ROW_CONTENT hides the text block. Otherwise the text is set,
            // replacing any text left over from a recycled row.
            if (text == null || text.equals("")) {
                viewHolder.contentLevelLayout.setVisibility(View.GONE);
            } else {
                viewHolder.contentLevelLayout.setVisibility(View.VISIBLE);
                viewHolder.evaluationTextView.setText(text);
            }

            return convertView;
        }
        /**
         * Cached child views of one row, stored as that row's tag.
         */
        class HoldView {
            public TextView contentTextView;
            public TextView evaluationTextView;
            public LinearLayout starLevelLayout;
            public LinearLayout contentLevelLayout;
        }
    }

    @Override
    public void setTopicInfo(TopicInfo topicInfo) {
        super.setTopicInfo(topicInfo);
        List<TopicInfoContent> sContents = topicInfo.getContentList();
        // Sorts the list returned by getContentList in place before copying it, so the rows follow
        // the comparator's order rather than their arrival order.
        Collections.sort(sContents, new TopicInfo.SortTableName());
        // Clearing before addAll replaces the earlier rows instead of appending to them.
        contents.clear();
        contents.addAll(sContents);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
