/*
 * Shows a daily sign-in screen built from two offer walls: a SignWallView inside sign_app_wall,
 * and a task list from EricWallManager shown through SignAdapter. The task list is requested only
 * when ConditionChecker reports no root, emulator, proxy, VPN or hook. Two broadcast receivers are
 * registered in initView and unregistered in onDestroy. One re-applies the stored ratio settings
 * and reloads both walls; the other removes a completed task from the list. initView starts
 * loadingAnimation, which initData creates, so it depends on initData having run first.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.jinran.ericwall.EricWallManager;
import com.jinran.ericwall.bean.WallDataBean;
import com.jinran.ericwall.listener.WallDataCallBack;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.adapter.SignAdapter;
import com.cyvilin.xiuxiu.bean.netResponse.RadioInfoResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.ConditionChecker;
import com.cyvilin.xiuxiu.util.Logger;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.ui.wedgit.ScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日签到应用sdk列表
 */
public class ApplicationSignActivity extends BaseActivity {

    private ImageView progressView;
    private Animation loadingAnimation;
    private SignAdapter signAdapter;
    private ScrollView scrollView;
    private LinearLayout progressContainer;
    /**
     * Holds the SignWallView; wallHandler shows it or hides it depending on whether the view
     * reports any entries in taskNoGroup.
     */
    RelativeLayout signWallContainer;
    /**
     * 积分墙管理
     */
    private SignWallView signWallView;
    private TextView dayText;
    private View dividerTop;
    private View dividerBottom;
    /**
     * Handles the com.xiuyixiu.qq broadcast. It parses the radio_info JSON stored in localData,
     * applies its settings through applyRatioConfig, reloads the wall, and reloads the task list
     * under the same environment checks as initView. Any exception along the way is logged and the
     * remaining steps are skipped.
     */
    private BroadcastReceiver wallRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("eric", "跳跃性的重置墙");
            try {
                String infoData = localData.getString("radio_info");
                RadioInfoResponse radioInfo = JSON.parseObject(infoData, RadioInfoResponse.class);
                applyRatioConfig(radioInfo.getData());
                signWallView.loadAd();
                if (!ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(context) && !ConditionChecker.isUsingVpn(context) && !ConditionChecker.isHookInstalled()) {
                    loadSignList();
                }
                Logger.log("eric", "跳跃性的重置墙");
            } catch (Exception e) {
                Logger.log("ERIC", e.toString());
            }
        }
    };
    /**
     * Handles com.eric.complete_task by finding the list item whose task ID equals the task_id
     * extra and removing it. Once the list is empty, the date header and both dividers are hidden.
     */
    BroadcastReceiver completeTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String taskId = intent.getExtras().getString("task_id");
            WallDataBean needRemove = null;
            List<WallDataBean> list = signAdapter.getData();
            for (WallDataBean data : list) {
                // The task_id extra arrives as a string and is parsed for each comparison, so a
                // non-numeric value throws NumberFormatException. If several items match, the last
                // one is kept.
                if (data.getTaskID() == Integer.valueOf(taskId).intValue()) {
                    needRemove = data;
                }
            }
            list.remove(needRemove);
            signAdapter.notifyDataSetChanged();
            if (signAdapter.getData().size() <= 0) {
                dividerTop.setVisibility(View.GONE);
                dividerBottom.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY is 1, giving index 0 (星期日), and SATURDAY
     * is 7, giving index 6.
     */
    private String[] weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四",
            "星期五", "星期六"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_red_bag_4);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.main_red_4);
        signWallContainer = (RelativeLayout) findViewById(R.id.sign_app_wall);
        ((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.sc_wall);
        final IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.xiuyixiu.qq");
        // This receiver and completeTaskReceiver are both unregistered in onDestroy.
        registerReceiver(wallRefreshReceiver, refreshFilter);
        // The wall view reports back through wallHandler, which ends the progress spinner started
        // just below.
        signWallView = new SignWallView(this, signWallContainer, wallHandler);
        signWallView.loadAd();
        progressContainer = (LinearLayout) findViewById(R.id.llprogress);
        progressView = (ImageView) findViewById(R.id.progress_view);
        progressView.startAnimation(loadingAnimation);
        dayText = (TextView) findViewById(R.id.tv_day);
        dividerTop = findViewById(R.id.view_line);
        dividerBottom = findViewById(R.id.line);
        // The header and dividers start hidden and are shown only once a non-empty task list has
        // loaded.
        dividerTop.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
        dayText.setVisibility(View.GONE);


        ScrollListView scrollListView = (ScrollListView) findViewById(R.id.lv_sign_wall);
        signAdapter = new SignAdapter(context);
        scrollListView.setAdapter(signAdapter);
        scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplicationSignActivity.this, AlertSignDialogActivity.class);
                // The item is cast to Serializable for the extra, so adapter items must implement
                // it or the cast throws.
                intent.putExtra("sign_data", (Serializable) signAdapter.getItem(position));
                startActivity(intent);
            }
        });

        // The list is requested only when every environment check passes; otherwise the header
        // stays hidden and the list stays empty.
        if (!ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(context) && !ConditionChecker.isUsingVpn(context) && !ConditionChecker.isHookInstalled()) {
            loadSignList();
        }
        final IntentFilter completeTaskFilter = new IntentFilter();
        completeTaskFilter.addAction("com.eric.complete_task");
        registerReceiver(completeTaskReceiver, completeTaskFilter);
    }

    /**
     * 加载签到任务列表
     */
    public void loadSignList() {

        final Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        // The shown date is the device time minus localData's time offset. Example: an offset of
        // 3,600,000 ms moves the time back one hour, which changes the date only within the hour
        // after midnight.
        calendar.setTime(new Date(currentTimeMillis - localData.getTimeOffset()));
        final int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        Logger.log("Eric", weekDay + "----------");
        EricWallManager.getInstance(context).loadAdSignList(1, 20, new WallDataCallBack() {

            @Override
            public void loadSuccess(List<WallDataBean> list) {
                // The scroll position is reset to the top on every successful load, including an
                // empty one.
                scrollView.scrollTo(0, 0);
                if (list != null && list.size() > 0) {
                    dividerTop.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    dayText.setVisibility(View.VISIBLE);
                    signAdapter.setData(list);
                    // The header total is the sum of every listed task's sign point, passed to
                    // MoneyFormat.format and shown with the 元 suffix.
                    int allNum = 0;
                    for (int i = 0; i < list.size(); i++) {
                        allNum += list.get(i).getSignPoint();
                    }

                    // Example: tasks with sign points 50 and 150 give allNum 200, which
                    // MoneyFormat.format renders between "合计送" and "元", after the date and the
                    // weekday in parentheses.
                    dayText.setText(AppUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd")
                            + "(" + weekDayName(weekDay) + ")  合计送" + MoneyFormat
                            .format(allNum) + "元");
                } else {
                    // A null or empty result hides the header, but setData is not called, so the
                    // adapter keeps any items it already holds.
                    dividerTop.setVisibility(View.GONE);
                    dividerBottom.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadError(String errorMsg) {
                // loadError and loadFail only hide the header and leave the adapter's items as
                // they are.
                dividerTop.setVisibility(View.GONE);
                dividerBottom.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }

            @Override
            public void loadFail(String failMsg) {
                dividerTop.setVisibility(View.GONE);
                dividerBottom.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        });
    }

    private String weekDayName(int weekDay) {
        // weekDay must be 1 to 7, the range Calendar.DAY_OF_WEEK returns; any other value falls
        // outside the array.
        return weekDays[weekDay - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // JhWallManager's download flag is cleared each time this screen resumes.
        if (JhWallManager.isDownLoad()) {
            JhWallManager.setDownLoad(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the wall view once initView has created it.
        if (signWallView != null) {
            signWallView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signWallView != null) {
            // The wall view is destroyed and both receivers registered in initView are
            // unregistered.
            signWallView.destoy();
        }
        if (completeTaskReceiver != null) {
            unregisterReceiver(completeTaskReceiver);
        }
        if (wallRefreshReceiver != null) {
            unregisterReceiver(wallRefreshReceiver);
        }
    }

    @Override
    protected void initData() {
        MobclickAgent.onEvent(this, "app_sign");
        //loading图片
        loadingAnimation = AnimationUtils
                .loadAnimation(context, R.anim.loading_animation);
        // A linear interpolator keeps the spinner at constant speed instead of easing in and out.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(linearInterpolator);
    }

    private Handler wallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled. It ends the loading state, then shows the wall if
            // taskNoGroup has entries, or hides the wall and the top divider if taskNoGroup is
            // null or empty.
            if (msg.what == 1) {
                scrollView.scrollTo(0, 0);
                progressContainer.setVisibility(View.GONE);
                progressView.clearAnimation();
                if (signWallView.taskNoGroup != null && signWallView.taskNoGroup.size() != 0) {
                    signWallContainer.setVisibility(View.VISIBLE);
                } else {
                    dividerTop.setVisibility(View.GONE);
                    signWallContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 各加应用墙的积分比例设置
     */
    public void applyRatioConfig(List<RadioInfoResponse.DataBean> list) {
        // Config type 5 sets up JhWallManager and LbWallManager, type 7 sets up EricWallManager,
        // and other types are ignored. Within one config, each entry whose range holds the user's
        // available points is applied, so a later match overwrites an earlier one. If none
        // matches, defaultRatioInfo is used.
        Logger.log("wall", "可用积分" + localData.getAvailablePoints());

        for (RadioInfoResponse.DataBean dataBean : list) {
            // Reset for each config, so a match in one config never suppresses the default of
            // another.
            boolean isSet = false;
            switch (dataBean.getType()) {
                case 5://微加
                    for (RadioInfoResponse.DataBean.RatioInfosBean everyRatioInfo : dataBean.getRatioInfos()) {
                        if (everyRatioInfo.getType() == 0) {//0比例
                            // The range is half-open: points equal to startPoint match, points
                            // equal to endPoint do not. With 500 points, a 0–500 entry misses and
                            // a 500–1000 entry matches.
                            if (localData.getAvailablePoints() < everyRatioInfo.getEndPoint() &&
                                    localData.getAvailablePoints() >= everyRatioInfo.getStartPoint()) {
                                // The stored ratio is divided by 10 to get the rate, so a ratio of
                                // 15 gives 1.5.
                                Logger.log("wall", "微加设置倍率=" + everyRatioInfo.getRatio() / 10f);
                                // Ratio mode sets both fixed install and sign points to 0 before
                                // setting the rate.
                                JhWallManager.setWeijia_installPoint(0);
                                JhWallManager.setWeijia_signPoint(0);
                                JhWallManager.setWJPointRate(ApplicationSignActivity.this, everyRatioInfo.getRatio() / 10f);
                                // The parameter is userId-type-value with the ratio cut to an int;
                                // user 42, type 0 and ratio 15.0 give "42-0-15".
                                LbWallManager.setParameter(this, localData.getUserId() + "-" + everyRatioInfo.getType() + "-" + ((int) everyRatioInfo.getRatio()));
                                isSet = true;
                            }
                        } else if (everyRatioInfo.getType() == 1) {//1积分
                            if (localData.getAvailablePoints() < everyRatioInfo.getEndPoint() &&
                                    localData.getAvailablePoints() >= everyRatioInfo.getStartPoint()) {
                                // The point value is divided by 100 for both the install and sign
                                // points, while the undivided value goes into the LbWallManager
                                // parameter.
                                Logger.log("wall", "微加设置积分=" + everyRatioInfo.getPoint() / 100);
                                JhWallManager.setWeijia_installPoint(everyRatioInfo.getPoint() / 100);
                                JhWallManager.setWeijia_signPoint(everyRatioInfo.getPoint() / 100);
                                LbWallManager.setParameter(this, localData.getUserId() + "-" + everyRatioInfo.getType() + "-" + everyRatioInfo.getPoint());
                                isSet = true;
                            }
                        }
                    }
                    // Default handling covers only types 0 and 1; a default of any other type sets
                    // nothing for this wall.
                    if (!isSet) {//没设置则用默认配置
                        if (dataBean.getDefaultRatioInfo().getType() == 0) {
                            Logger.log("wall", "微加设置默认倍率=" + dataBean.getDefaultRatioInfo().getRatio() / 10f);
                            JhWallManager.setWJPointRate(this, dataBean.getDefaultRatioInfo().getRatio() / 10f);
                            JhWallManager.setWeijia_installPoint(0);
                            JhWallManager.setWeijia_signPoint(0);
                            LbWallManager.setParameter(this, localData.getUserId() + "-" + dataBean.getDefaultRatioInfo().getType() + "-" + ((int) dataBean.getDefaultRatioInfo().getRatio()));
                        } else if (dataBean.getDefaultRatioInfo().getType() == 1) {//默认积分
                            Logger.log("wall", "微加设置默认积分=" + dataBean.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setWeijia_installPoint(dataBean.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setWeijia_signPoint(dataBean.getDefaultRatioInfo().getPoint() / 100);
                            LbWallManager.setParameter(this, localData.getUserId() + "-" + dataBean.getDefaultRatioInfo().getType() + "-" + dataBean.getDefaultRatioInfo().getPoint());
                        }
                    }
                    break;
                case 7:
                    for (RadioInfoResponse.DataBean.RatioInfosBean everyRatioInfo : dataBean.getRatioInfos()) {
                        if (everyRatioInfo.getType() == 0) {//0比例
                            if (localData.getAvailablePoints() < everyRatioInfo.getEndPoint() &&
                                    localData.getAvailablePoints() >= everyRatioInfo.getStartPoint()) {
                                // Mode 1 takes the ratio divided by 10, as above; the parameter
                                // string has the same userId-type-value form.
                                EricWallManager.getInstance(this).setPointModel(1, everyRatioInfo.getRatio() / 10f);
                                EricWallManager.getInstance(this).setParam(localData.getUserId() + "-" + everyRatioInfo.getType() + "-" + ((int) everyRatioInfo.getRatio()));
                                isSet = true;
                            }
                        } else if (everyRatioInfo.getType() == 1) {//1积分
                            if (localData.getAvailablePoints() < everyRatioInfo.getEndPoint() &&
                                    localData.getAvailablePoints() >= everyRatioInfo.getStartPoint()) {
                                // Mode 2 takes the raw point value, unlike the type-5 branch,
                                // which divides points by 100.
                                EricWallManager.getInstance(this).setPointModel(2, everyRatioInfo.getPoint());
                                EricWallManager.getInstance(this).setParam(localData.getUserId() + "-" + everyRatioInfo.getType() + "-" + everyRatioInfo.getPoint());
                                isSet = true;
                            }
                        }
                    }
                    // As in the type-5 branch, a default that is neither type 0 nor type 1 leaves
                    // EricWallManager unchanged.
                    if (!isSet) {//没设置则用默认配置
                        if (dataBean.getDefaultRatioInfo().getType() == 0) {
                            EricWallManager.getInstance(this).setPointModel(1, dataBean.getDefaultRatioInfo().getRatio() / 10f);
                            EricWallManager.getInstance(this).setParam(localData.getUserId() + "-" + dataBean.getDefaultRatioInfo().getType() + "-" + ((int) dataBean.getDefaultRatioInfo().getRatio()));
                        } else if (dataBean.getDefaultRatioInfo().getType() == 1) {//默认积分
                            EricWallManager.getInstance(this).setPointModel(2, dataBean.getDefaultRatioInfo().getPoint());
                            EricWallManager.getInstance(this).setParam(localData.getUserId() + "-" + dataBean.getDefaultRatioInfo().getType() + "-" + dataBean.getDefaultRatioInfo().getPoint());
                        }
                    }
                    break;
            }
        }
        Logger.log("eric", "墙初始化完成");
    }

}
