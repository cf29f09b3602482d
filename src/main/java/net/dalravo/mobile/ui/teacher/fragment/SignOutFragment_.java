/*
 * Fills the fields of SignOutFragment before its onCreate runs, taking the application and the
 * service provider from the hosting activity, and gives the provider its after-layout call once
 * the parent onCreate returns.
 */
package net.dalravo.mobile.ui.teacher.fragment;

import android.os.Bundle;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;

/**
 * The view comes from SignOutItemListFragement.
 */
public final class SignOutFragment_
    extends SignOutFragment
{


    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
    }

}
