/*
 * Each tab builds its view in initView instead of using the inflater. Once the view exists,
 * bindView and then initData run, so both can rely on fields set in initView.
 */
package com.welverex.majiabao.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the module's tabs: initView makes the view, then bindView and initData run.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View initView();

    protected abstract void initData();

    public void bindView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are ignored, and the view is built without a parent.
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindView runs before initData, so listeners and adapters set up in bindView are ready
        // when data arrives.
        bindView();
        initData();
    }
}
