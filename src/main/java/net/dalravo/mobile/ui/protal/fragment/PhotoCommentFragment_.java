/*
 * onCreate fills the application and the service provider before the superclass's onCreate.
 * onCreateView keeps the superclass's view, or inflates the photo detail layout itself.
 * onViewCreated binds the edit area, the image, the text field, the root, the forum list, the send
 * button and the loading bar, then lets the provider finish its setup. Binding in onViewCreated
 * happens before onActivityCreated, so the comment call made there finds these fields set.
 * findViewById searches only the kept content view and returns null before it exists.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class PhotoCommentFragment_
    extends PhotoCommentFragment
{

    private View contentView_;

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
        forumEdit = findViewById(R.id.forum_edit);
        image = ((ImageView) findViewById(R.id.image));
        forumContent = ((EditText) findViewById(R.id.forum_content));
        root = findViewById(R.id.root);
        forum = ((LinearLayout) findViewById(R.id.forum));
        send = ((Button) findViewById(R.id.send_btn));
        // progressBar is BaseFragment's loading indicator, found in the same layout.
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.photo_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
