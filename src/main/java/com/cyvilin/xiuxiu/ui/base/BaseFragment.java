package com.cyvilin.xiuxiu.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilin.xiuxiu.util.UserInfo;

/**
 * Base of the main screen's tabs: createView (which may use context and container), then
 * initData, initView and initListener on the created view.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    protected ViewGroup container;
    protected UserInfo prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        context = activity = getActivity();
        prefs = new UserInfo(activity);
        View view = createView();
        initData();
        initView(view);
        initListener(view);
        return view;
    }

    protected abstract View createView();

    protected abstract void initData();

    protected abstract void initView(View view);

    protected abstract void initListener(View view);
}
