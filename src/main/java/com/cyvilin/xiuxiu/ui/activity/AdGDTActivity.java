/*
 * Screen that only sets the activity_gdt_ad layout; it loads no data and ignores clicks.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.view.View;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;

/**
 * 广点通广告页面
 */
public class AdGDTActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gdt_ad);



    }

    @Override
    protected void onViewClick(View v) {

    }
}
