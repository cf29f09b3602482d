/*
 * onCreate fills the application and the service provider before the superclass's onCreate, then
 * sets the recipe layout. The setContentView override then binds the summary text and the picture
 * grid, and only afterwards calls afterViews, which reads those views.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.alrovio.dalravo.R;

public final class ViewRecipePictureActivity_
    extends ViewRecipePictureActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recipe_picture);
    }

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(this);
    }

    private void afterSetContentView_() {
        summaryText = ((TextView) findViewById(R.id.recipe_summary));
        pictureGrid = ((MyGridView) findViewById(R.id.recipe_picture_gridview));
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
        // Last, so the fields it reads are already bound.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
