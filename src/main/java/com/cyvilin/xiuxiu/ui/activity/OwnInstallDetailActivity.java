package com.cyvilin.xiuxiu.ui.activity;

import com.jinran.ericwall.bean.WallDataBean;

/** The Eric wall's install task given as "wallData": the sign task screen with its total reward. */
public class OwnInstallDetailActivity extends AlertSignDialogActivity {

    @Override
    protected String extraKey() {
        return "wallData";
    }

    @Override
    protected int point(WallDataBean task) {
        return (int) task.getTaskTotalPoint();
    }
}
