package com.cyvilin.xiuxiu.ui.activity;

import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;

/** Shows why a red bag could not be had (extras "tips1", "tips2"). */
public class PickRedBagFailActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pick_red_bag_fail);
        ((TextView) findViewById(R.id.tv_tips1)).setText(getIntent().getStringExtra("tips1"));
        ((TextView) findViewById(R.id.tv_tips2)).setText(getIntent().getStringExtra("tips2"));
    }
}
