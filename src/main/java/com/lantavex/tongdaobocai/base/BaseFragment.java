/*
 * Template for the main tab pages: onCreateView returns whatever the subclass's initView() builds,
 * and initData() runs later in onActivityCreated, once the view exists and the host activity has
 * been created, so it can fill the views made in initView.
 */
package com.lantavex.tongdaobocai.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavex.tongdaobocai.MainActivity;

/**
 * Base of the tab pages: initView() makes the page's view, initData() fills it afterwards.
 */
public abstract class BaseFragment extends Fragment {
    public MainActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The cast throws ClassCastException if the page is attached
        // to any activity other than MainActivity.
        mActivity = (MainActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract View initView();

    /**
     * Empty by default, so a page with nothing to load needs no override.
     */
    public void initData() {
    }
}
