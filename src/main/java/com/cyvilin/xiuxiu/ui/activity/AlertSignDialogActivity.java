/*
 * Shows one wall task from an Intent extra: its icon, name, description and a reward with a
 * leading "+". The extra's key and the reward value come from two overridable hooks. That lets
 * OwnInstallDetailActivity reuse the screen with its own key and its total reward in place of the
 * sign reward.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.jinran.ericwall.bean.WallDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The Eric wall's sign task given as "sign_data": icon, name, description and its sign reward. */
public class AlertSignDialogActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.item_app_sign);
        // The extra must be present, because a missing one makes task null and the next line then
        // throws.
        WallDataBean task = (WallDataBean) getIntent().getSerializableExtra(extraKey());
        ImageLoader.getInstance().displayImage(task.getTaskIcon(), (ImageView) findViewById(R.id.iv_app_icon));
        ((TextView) findViewById(R.id.tv_app_name)).setText(task.getTaskName());
        ((TextView) findViewById(R.id.tv_app_des)).setText(task.getSignDes());
        ((TextView) findViewById(R.id.tv_app_sign_point)).setText("+" + MoneyFormat.format(point(task)));
    }

    /**
     * Subclasses override this to read the task from another extra key.
     */
    protected String extraKey() {
        return "sign_data";
    }

    /**
     * Subclasses override this to choose which reward is shown.
     */
    protected int point(WallDataBean task) {
        return task.getSignPoint();
    }
}
