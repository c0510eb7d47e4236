/*
 * Fragment base that caches its host activity as a BaseActivity in onCreate, so every host must
 * extend BaseActivity or the cast throws.
 */
package com.rennodor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base Fragment
 */


public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
