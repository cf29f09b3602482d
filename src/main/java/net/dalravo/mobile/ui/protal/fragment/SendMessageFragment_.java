/*
 * Subclass of SendMessageFragment that injects application and serviceProvider before the parent's
 * onCreate and binds its widget fields once the view exists. Unlike the sibling fragments,
 * onCreateView keeps whatever the parent returns and has no fallback layout. After binding, it
 * notifies the service provider and then calls afterViews(), so afterViews can rely on every field
 * being assigned.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class SendMessageFragment_
    extends SendMessageFragment
{


    private View contentView_;

    /**
     * Must run before super.onCreate so the parent sees both values; getActivity() must be
     * non-null at this point.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Lookups search only the view stored in onCreateView; an id absent from it leaves the
        // field null.
        fromUserSingle = ((TextView) findViewById(R.id.from_user_single));
        sendBtn = ((Button) findViewById(R.id.send_btn));
        content = ((EditText) findViewById(R.id.content));
        fromUserReLayout = ((RelativeLayout) findViewById(R.id.from_user_relayout));
        fromUserLayout = ((LinearLayout) findViewById(R.id.from_user_line));
        fromUser = ((TextView) findViewById(R.id.from_user));
        selectUser = ((Button) findViewById(R.id.select_user));
        line = ((View) findViewById(R.id.send_message_line));
      ((MyServiceProvider_)serviceProvider).afterSetContentView_();
        // Runs last, after all fields are assigned and the service provider has been notified.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here. A null from the parent is stored as is, and
        // findViewById then returns null for every id.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only within the stored root view and returns null until one exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static SendMessageFragment_ .FragmentBuilder_ builder() {
        return new SendMessageFragment_ .FragmentBuilder_();
    }

    /**
     * The builder has no setters, so build() attaches an empty Bundle as the fragment's arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SendMessageFragment build() {
            SendMessageFragment_ fragment_ = new SendMessageFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
