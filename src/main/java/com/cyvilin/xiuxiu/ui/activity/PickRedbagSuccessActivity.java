/*
 * Shows the point from the "point" extra, formatted by MoneyFormat.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.util.MoneyFormat;

/** Shows the point a picked red bag brought (extra "point"). */
public class PickRedbagSuccessActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // A missing extra reads as 0, so the screen then shows a formatted 0.
        setContentView(R.layout.activity_pick_redbag_success);
        ((TextView) findViewById(R.id.tv_point)).setText(MoneyFormat.format(getIntent().getIntExtra("point", 0)));
    }
}
