package com.cyvilin.xiuxiu.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.xiuxiu.ui.view.LoadingDialog;
import com.cyvilin.xiuxiu.util.UserInfo;

/**
 * Base of the app's screens: initData, then initView (which sets the content view); clicks of
 * the views registered with setOnClickListener(this) go to onViewClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Context context;
    /** One prefs object under the three names the screens use. */
    protected UserInfo prefs;
    protected UserInfo localData;
    protected UserInfo preferences;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = localData = preferences = new UserInfo(this);
        initData();
        initView();
    }

    protected abstract void initData();

    protected abstract void initView();

    protected void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected void showProgress(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showMessage(message);
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
    }
}
