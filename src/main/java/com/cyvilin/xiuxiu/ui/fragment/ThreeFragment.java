/*
 * Shows a daily sign-in task page made of two parts: a SignWallView placed in one layout, and a
 * list of sign tasks fetched through EricWallManager and shown by SignAdapter. initView builds the
 * views, creates the wall and registers two broadcast receivers, which onDestroy unregisters. One
 * receiver reapplies reward settings from the stored radio_info JSON and reloads both parts; the
 * other removes a finished task from the list. The wall reports its load result through
 * wallHandler, and the task list is loaded only when every ConditionChecker environment check
 * returns false.
 */
package com.cyvilin.xiuxiu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.cyvilin.xiuxiu.ui.activity.AlertSignDialogActivity;
import com.cyvilin.xiuxiu.ui.base.BaseFragment;
import com.cyvilin.xiuxiu.ui.wedgit.ScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThreeFragment extends BaseFragment {
    private LinearLayout emptyView;
    RelativeLayout signWallLayout;
    private SignWallView signWall;
    private ScrollView scrollView;
    private SignAdapter signAdapter;
    /**
     * viewLine, line and dayText act as the list header and are always shown or hidden together.
     */
    private View line;
    private View viewLine;

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.fragment_three,container, false);
    }

    /**
     * Reacts to the "com.xiuyixiu.qq" broadcast by reading the cached radio_info JSON, pushing its
     * reward rules into the wall managers, then reloading the wall and, if the environment checks
     * pass, the sign list.
     */
    private BroadcastReceiver radioRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.log("eric","跳跃性的重置墙");

            try{
                // Any failure here, such as a missing or malformed radio_info value, lands in the
                // catch below and is only logged, so neither wall is reloaded.
                List<RadioInfoResponse.DataBean> radioInfo = JSON.parseObject(prefs.getString("radio_info"), RadioInfoResponse.class).getData();

                // The rules are applied before either load so that the reloaded walls use the new
                // rates.
                applyRadioConfig(radioInfo);
                signWall.loadAd();
                if (!ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(context) && !ConditionChecker.isUsingVpn(context) && !ConditionChecker.isHookInstalled()){
                    loadSignWall();
                }

                Logger.log("eric","跳跃性的重置墙");

            }catch (Exception e){
                Logger.log("ERIC" , e.toString());
            }
        }
    };


    /**
     * Handles "com.eric.complete_task" by dropping the finished task from the sign list so it
     * cannot be tapped again.
     */
    BroadcastReceiver taskCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras, and task_id must be a decimal string, because
            // Integer.valueOf parses it below.
            String taskId = intent.getExtras().getString("task_id");
            List<WallDataBean> dataBeans = signAdapter.getData();
            WallDataBean wallDataBean = null;
            // Each item is checked and the last one whose id matches is kept.
            for (WallDataBean dataBean : dataBeans
                    ) {
                if (dataBean.getTaskID() == Integer.valueOf(taskId)) {
                    wallDataBean = dataBean;
                }
            }
            // If nothing matched, wallDataBean is still null and removing null leaves the list
            // unchanged.
            dataBeans.remove(wallDataBean);
            signAdapter.notifyDataSetChanged();
            // Only the header is hidden when the last task goes; emptyView is left as it was.
            if (signAdapter.getData().size() <= 0) {
                viewLine.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        }
    };
    private TextView dayText;
    /**
     * Ordered Sunday first, so index DAY_OF_WEEK - 1 gives the right name.
     */
    private String[] weekDayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Override
    protected void initView(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.ll_null_view);
        signWallLayout = (RelativeLayout) view.findViewById(R.id.sign_app_wall);
        scrollView = (ScrollView) view.findViewById(R.id.sc_wall);
        // Registered against the host activity; onDestroy unregisters it, so initView must have
        // run before the fragment is destroyed.
        IntentFilter radioFilter = new IntentFilter();
        radioFilter.addAction("com.xiuyixiu.qq");
        activity.registerReceiver(radioRefreshReceiver, radioFilter);
        // wallHandler receives this wall's load result and decides whether the wall or the empty
        // view is shown.
        signWall = new SignWallView(getActivity(),signWallLayout,wallHandler);
        signWall.loadAd();
        progressLayout = (LinearLayout) view.findViewById(R.id.llprogress);
        progressView = (ImageView) view.findViewById(R.id.progress_view);
        // loadingAnimation is created in initData, so initData must already have run before this
        // line.
        progressView.startAnimation(loadingAnimation);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        viewLine = view.findViewById(R.id.view_line);
        line = view.findViewById(R.id.line);
        // The header stays hidden until loadSignWall gets a non-empty list.
        viewLine.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        dayText.setVisibility(View.GONE);
        ScrollListView lvSignWall = (ScrollListView) view.findViewById(R.id.lv_sign_wall);
        // signAdapter is assigned here, and both receivers and loadSignWall depend on it.
        lvSignWall.setAdapter(signAdapter = new SignAdapter(activity));
        lvSignWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The tapped WallDataBean is passed whole under "sign_data", so the adapter's item
                // type must be Serializable.
                Intent intent = new Intent(activity, AlertSignDialogActivity.class);
                intent.putExtra("sign_data", (Serializable) signAdapter.getItem(position));
                startActivity(intent);
            }
        });

        //签到墙
        if (!ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(activity) && !ConditionChecker.isUsingVpn(activity) && !ConditionChecker.isHookInstalled()) {loadSignWall();}

        // Like the other receiver, this one is registered here and unregistered in onDestroy.
        IntentFilter taskFilter = new IntentFilter();
        taskFilter.addAction("com.eric.complete_task");
        activity.registerReceiver(taskCompleteReceiver, taskFilter);

    }

    @Override
    protected void initListener(View view) {

    }

    /**
     * Fetches the sign task list and fills the header text with the date, the weekday and the
     * total reward.
     */
    public void loadSignWall(){
        final Calendar c = Calendar.getInstance();
        // The current time is shifted back by the stored time offset before the day is taken, so
        // the shown date follows that adjusted clock; the final Calendar is reused inside the
        // callback.
        c.setTime(new Date(System.currentTimeMillis()-prefs.getTimeOffset()));
        final int weekDay = c.get(Calendar.DAY_OF_WEEK);
        Logger.log("Eric",""+weekDay+"----------");
        // The request is made with the arguments 1 and 20, and its callback updates the views.
        EricWallManager.getInstance(activity).loadAdSignList(1, 20, new WallDataCallBack() {
            @Override
            public void loadSuccess(List<WallDataBean> wallList) {
                // Each successful load scrolls back to the top so the new header is visible.
                scrollView.scrollTo(0, 0);
                boolean showSign = false;
                if (wallList != null && wallList.size() > 0) {
                    showSign = true;
                } else {
                    showSign = false;
                }
                if (showSign) {
                    viewLine.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    dayText.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    signAdapter.setData(wallList);
                    // Sums the sign points of every task; for example, two tasks worth 50 and 30
                    // give 80, which MoneyFormat then formats for display.
                    int totalSignPoint = 0;
                    for (int i = 0; i < wallList.size(); i++) {
                        totalSignPoint += wallList.get(i).getSignPoint();
                    }
                    // Builds text of the form "yyyy-MM-dd(weekday)  合计送<amount>元" from the
                    // adjusted date, so it matches the weekDay computed before the request.
                    dayText.setText(AppUtils.formatDate(c.getTimeInMillis(), "yyyy-MM-dd") +
                            "(" + weekDayName(weekDay) + ")" + "  合计送" + MoneyFormat.format(totalSignPoint) + "元");
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    dayText.setVisibility(View.GONE);
                }
            }

            // On error only the header is hidden; the list contents and emptyView keep their
            // previous state.
            @Override
            public void loadError(String msg) {
                viewLine.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }

            // Same as loadError: only the header is hidden.
            @Override
            public void loadFail(String msg) {
                viewLine.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                dayText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7; for example, Monday is 2, which maps to
     * index 1, "星期一".
     */
    private String weekDayName(int weekDay) {
        return weekDayNames[weekDay - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears JhWallManager's download flag whenever the page comes back to the front.
        if (JhWallManager.isDownLoad()) {
            JhWallManager.setDownLoad(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the wall, since the wall handles results of activities it
        // starts.
        if (signWall != null){
            signWall.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes initView: the wall is destroyed and both receivers are unregistered from the same
        // activity they were registered with.
        super.onDestroy();
        if (signWall != null){
            signWall.destoy();
        }
        if (taskCompleteReceiver != null) {
            activity.unregisterReceiver(taskCompleteReceiver);
        }
        if (radioRefreshReceiver != null) {
            activity.unregisterReceiver(radioRefreshReceiver);
        }
    }

    /**
     * Declared here but set in initData (animation) and initView (views); wallHandler reads the
     * two views.
     */
    private Animation loadingAnimation;
    private ImageView progressView;
    private LinearLayout progressLayout;

    @Override
    protected void initData() {
        MobclickAgent.onEvent(activity, "app_sign");
        // The animation uses a linear interpolator so the loading spinner turns at a steady speed.
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(linearInterpolator);
    }


    /**
     * Receives the SignWallView's load result on the thread that created the fragment; only what
     * == 1 is handled, and any other code is ignored.
     */
    private Handler wallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
//          加载成功
            if (msg.what == 1) {
                scrollView.scrollTo(0, 0);
                progressLayout.setVisibility(View.GONE);
                progressView.clearAnimation();
//            如果任务存在
                if (signWall.taskNoGroup != null && signWall.taskNoGroup.size() != 0) {
                    signWallLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.GONE);
                    signWallLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        }

    };

    /**
     * For each config entry, picks a reward rule by the user's available points and applies it to
     * one wall manager: type 5 sets JhWallManager and LbWallManager, type 7 sets EricWallManager,
     * and any other type is ignored. Within an entry, every matching range is applied in order, so
     * the last match wins. If none matches, the entry's default rule is applied instead.
     */
    public void applyRadioConfig(List<RadioInfoResponse.DataBean> dataBeanList){

        Logger.log("wall","可用积分" + prefs.getAvailablePoints());
        boolean changed;
        for (RadioInfoResponse.DataBean dataPoint:dataBeanList
                ) {
            // Reset for each entry, so one entry's match never suppresses another entry's default.
            changed = false;

            switch (dataPoint.getType()){
                case 5:
                    //微加
                    List<RadioInfoResponse.DataBean.RatioInfosBean> ratioInfoList = dataPoint.getRatioInfos();
                    for (RadioInfoResponse.DataBean.RatioInfosBean ratioInfoBean : ratioInfoList) {
                        if (ratioInfoBean.getType() == 0) {
                            // Ranges are half-open: a start of 100 and an end of 200 match 100
                            // through 199.99 points but not 200.
                            if (prefs.getAvailablePoints() < ratioInfoBean.getEndPoint() && prefs.getAvailablePoints() >= ratioInfoBean.getStartPoint()) {
                                Logger.log("wall","微加设置倍率=" + (float) ratioInfoBean.getRatio() / 10);
                                JhWallManager.setWeijia_installPoint(0);
                                JhWallManager.setWeijia_signPoint(0);
                                // A ratio rule clears the fixed install and sign points and sets a
                                // multiplier of ratio / 10; for example, a ratio of 15 gives 1.5.
                                JhWallManager.setWJPointRate(activity, (float) ratioInfoBean.getRatio() / 10);
                                // Parameters use the form userId-ruleType-value with the ratio
                                // truncated to an int; for example, user 42, type 0 and ratio 15
                                // give "42-0-15".
                                LbWallManager.setParameter(activity, prefs.getUserId() + "-" + ratioInfoBean.getType() + "-" + Float.valueOf(ratioInfoBean.getRatio()).intValue());
                                changed = true;
                            }
                        } else if (ratioInfoBean.getType() == 1) {
                            if (prefs.getAvailablePoints() < ratioInfoBean.getEndPoint() && prefs.getAvailablePoints() >= ratioInfoBean.getStartPoint()) {
                                // A fixed-point rule divides point by 100 for both install and
                                // sign rewards, while the LbWallManager parameter keeps the
                                // undivided point.
                                Logger.log("wall","微加设置积分=" + ratioInfoBean.getPoint()/100);
                                JhWallManager.setWeijia_installPoint(ratioInfoBean.getPoint()/100);
                                JhWallManager.setWeijia_signPoint(ratioInfoBean.getPoint()/100);
                                LbWallManager.setParameter(activity, prefs.getUserId() + "-" + ratioInfoBean.getType() + "-" + ratioInfoBean.getPoint());
                                changed = true;
                            }
                        }
                    }
                    // No range matched, so the default rule is applied with the same two branches
                    // as above.
                    if (!changed) {
                        if (dataPoint.getDefaultRatioInfo().getType() == 0) {
                            Logger.log("wall","微加设置默认倍率=" + (float) dataPoint.getDefaultRatioInfo().getRatio() / 10);
                            JhWallManager.setWJPointRate(activity, (float) dataPoint.getDefaultRatioInfo().getRatio() / 10);
                            JhWallManager.setWeijia_installPoint(0);
                            JhWallManager.setWeijia_signPoint(0);
                            LbWallManager.setParameter(activity, prefs.getUserId() + "-" + dataPoint.getDefaultRatioInfo().getType() + "-" + Float.valueOf(dataPoint.getDefaultRatioInfo().getRatio()).intValue());
                        } else if (dataPoint.getDefaultRatioInfo().getType() == 1) {
                            Logger.log("wall","微加设置默认积分=" + dataPoint.getDefaultRatioInfo().getPoint()/100);
                            JhWallManager.setWeijia_installPoint(dataPoint.getDefaultRatioInfo().getPoint()/100);
                            JhWallManager.setWeijia_signPoint(dataPoint.getDefaultRatioInfo().getPoint()/100);
                            LbWallManager.setParameter(activity, prefs.getUserId() + "-" + dataPoint.getDefaultRatioInfo().getType() + "-" + dataPoint.getDefaultRatioInfo().getPoint());
                        }
                    }
                    break;
                // Configures EricWallManager: point model 1 takes the ratio / 10 multiplier, and
                // point model 2 takes the point value as is, without dividing by 100.
                case 7:
                    //精睿
                    List<RadioInfoResponse.DataBean.RatioInfosBean> ratioInfoBeanList = dataPoint.getRatioInfos();
                    for (RadioInfoResponse.DataBean.RatioInfosBean ratioInfoBean : ratioInfoBeanList) {
                        if (ratioInfoBean.getType() == 0) {
                            if (prefs.getAvailablePoints() < ratioInfoBean.getEndPoint() && prefs.getAvailablePoints() >= ratioInfoBean.getStartPoint()) {
                                EricWallManager.getInstance(activity).setPointModel(1, (float) ratioInfoBean.getRatio() / 10);
                                EricWallManager.getInstance(activity).setParam(prefs.getUserId() + "-" + ratioInfoBean.getType() + "-" + Float.valueOf(ratioInfoBean.getRatio()).intValue());
                                changed = true;
                            }
                        } else if (ratioInfoBean.getType() == 1) {
                            if (prefs.getAvailablePoints() < ratioInfoBean.getEndPoint() && prefs.getAvailablePoints() >= ratioInfoBean.getStartPoint()) {
                                EricWallManager.getInstance(activity).setPointModel(2, ratioInfoBean.getPoint());
                                EricWallManager.getInstance(activity).setParam(prefs.getUserId() + "-" + ratioInfoBean.getType() + "-" + ratioInfoBean.getPoint());
                                changed = true;
                            }
                        }
                    }
                    // Default rule for this entry when no range matched.
                    if (!changed) {
                        if (dataPoint.getDefaultRatioInfo().getType() == 0) {
                            EricWallManager.getInstance(activity).setPointModel(1, (float) dataPoint.getDefaultRatioInfo().getRatio() / 10);
                            EricWallManager.getInstance(activity).setParam(prefs.getUserId() + "-" + dataPoint.getDefaultRatioInfo().getType() + "-" + Float.valueOf(dataPoint.getDefaultRatioInfo().getRatio()).intValue());
                        } else if (dataPoint.getDefaultRatioInfo().getType() == 1) {
                            EricWallManager.getInstance(activity).setPointModel(2, dataPoint.getDefaultRatioInfo().getPoint());
                            EricWallManager.getInstance(activity).setParam(prefs.getUserId() + "-" + dataPoint.getDefaultRatioInfo().getType() + "-" + dataPoint.getDefaultRatioInfo().getPoint());
                        }
                    }
                    break;
            }
        }
        Logger.log("eric","墙初始化完成");
    }
}
