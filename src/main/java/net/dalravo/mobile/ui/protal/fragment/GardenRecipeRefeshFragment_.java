/*
 * Fills the fields before the superclass's onCreate runs, and lets the service provider finish its
 * setup after the superclass's onViewCreated.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.View;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider_;

/**
 * GardenRecipeRefeshFragment inflates and finds its own views; this fills its application (which
 * hides BaseFragment's) and its service provider.
 */
public final class GardenRecipeRefeshFragment_
    extends GardenRecipeRefeshFragment
{


    private void init_(Bundle savedInstanceState) {
        // This line sets the subclass's field and the cast on the next line sets BaseFragment's;
        // code in each class reads only its own.
        application = ((MyApplication) getActivity().getApplication());
        ((BaseFragment) this).application = ((MyApplication) getActivity().getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
    }

}
