package com.cyvilin.xiuxiu.ui.activity;

import android.view.View;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;

/** The screen behind the income page's rl_zaoqidaka row: a title bar with back. */
public class DoGameActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_do_game);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        finish();
    }
}
