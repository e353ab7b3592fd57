/*
 * About screen: logs an analytics event, shows the title and the app name with its current version
 * name, and closes on a click.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutAppActivity extends BaseActivity {

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "about_us");

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        this.findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_appnameversion)).setText("咻咻红包V" + AppUtils.getVersionName(this));
    }

    @Override
    protected void onViewClick(View v) {
        // Only the back view gets this listener, so any click that reaches here means back.
        finish();
    }

}
