/*
 * Runs a task red-packet screen that combines two reward walls: an OffwallView placed in
 * adwall_container under a three-step guide header built in code, and a three-column grid filled
 * from EricWallManager. initView builds everything in a fixed order: it registers the home-data
 * receiver, sets up the grid, creates the OffwallView, chooses its channels, applies per-channel
 * reward rates parsed from the cached "homeData" JSON, loads the wall, and schedules message 152
 * to stop the loading spinner two seconds later. A home-data broadcast reparses the cache,
 * reapplies the rates and reloads both walls, while a task-complete broadcast removes the finished
 * task from the grid. onDestroy unregisters both receivers and tears down both walls.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.util.ScrollGridView;
import com.jinran.ericwall.EricWallManager;
import com.jinran.ericwall.bean.WallDataBean;
import com.jinran.ericwall.listener.WallDataCallBack;
import com.jinran.ericwall.utils.ToastUtils;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.adapter.InstallAdAdapter;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;
import com.cyvilin.xiuxiu.bean.netResponse.HomeDataResponse;
import com.cyvilin.xiuxiu.util.ConditionChecker;
import com.cyvilin.xiuxiu.util.ChannelUtils;
import com.cyvilin.xiuxiu.util.DateFormatter;
import com.cyvilin.xiuxiu.util.Logger;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.List;

public class DowloadAPPRedBagActivity extends BaseActivity {


    /**
     * Parsed cached home data, shared by initView, the home-data receiver and applyChannelRatios,
     * which reads the user id and the point info from it; it must be parsed before rates are
     * applied.
     */
    HomeDataResponse homeData;
    /**
     * Last parsed channel list; the receiver keeps the previous value when the cached JSON is
     * empty.
     */
    List<HomeDataResponse.DataBean.ChannelRatioInfosBean> channelRatioInfos;
    /**
     * Created in initView after initWall; configureAdChannels, onActivityResult and the home-data
     * receiver all dereference it.
     */
    private OffwallView offwallView;
    private Animation loadingAnimation;
    private LinearLayout progressLayout;
    ImageView progressImage;
    private ScrollView scrollContainer;
    private ScrollGridView wallGridView;
    /**
     * Owns the list shown in the grid; taskCompleteReceiver edits that list in place and then asks
     * the adapter to redraw.
     */
    private InstallAdAdapter wallAdapter;
    /**
     * 接受home页广播数据刷新墙
     */
    private BroadcastReceiver homeDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("eric", "跳跃性的重置墙");
            try {
                // Reads the same "homeData" preference that initView parses. With an empty value
                // the earlier homeData and channelRatioInfos stay. If no list was ever parsed, the
                // apply call below throws, and the catch only logs it, skipping both reloads.
                String cachedHomeData = preferences.getString("homeData");
                if (!TextUtils.isEmpty(cachedHomeData)) {
                    homeData = JSON.parseObject(cachedHomeData, HomeDataResponse.class);
                    channelRatioInfos = homeData.getData().getChannelRatioInfos();
                }
                applyChannelRatios(channelRatioInfos);
                // Reloads the offwall so the rates just applied take effect.
                offwallView.loadAD();
                // Same device gate as initWall, but without the "wallinit" check, so the list is
                // requested anyway; loadTaskList's success path still shows the grid only when
                // "wallinit" is true.
                if (!TextUtils.isEmpty(ChannelUtils.getChannel(context)) && !ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(context) && !ConditionChecker.isUsingVpn(context) && !ConditionChecker.isHookInstalled()) {
                    loadTaskList();

                }
                Logger.log("eric", "跳跃性的重置墙");
            }catch (Exception e){
                Logger.log("ERIC",e.toString());
            }
        }
    };

    BroadcastReceiver taskCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id arrives as a string extra; an empty or non-numeric value ends the handler
            // without touching the grid.
            String taskId = intent.getStringExtra("task_id");
            if (TextUtils.isEmpty(taskId)) {
                return;
            }
            int completedTaskId;
            try {
                completedTaskId = Integer.parseInt(taskId);
            } catch (NumberFormatException e) {
                return;
            }
            // This is the adapter's own list, so removing from it changes what the grid shows once
            // notifyDataSetChanged runs.
            List<WallDataBean> tasks = wallAdapter.getData();
            if (tasks == null) {
                return;
            }
            WallDataBean wallData = null;
            // The scan has no break, so the last matching entry wins and only that one is removed;
            // with ids [5, 7, 5] and "5", the third entry goes and the first stays.
            for (WallDataBean task : tasks) {
                if (task != null && task.getTaskID() == completedTaskId) {
                    wallData = task;
                }
            }
            if (wallData != null) {
                tasks.remove(wallData);
            }
            // Once the list is empty, the scroll view returns to the top and the grid is hidden so
            // its space collapses.
            if (tasks == null || tasks.size() <= 0) {
                scrollContainer.scrollTo(0, 0);
                wallGridView.setVisibility(View.GONE);
            }
            wallAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById, including the lookups inside initWall.
        setContentView(R.layout.activity_downlad_app_red_bag);
       IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiuyixiu.qq");
        // Paired with the unregister in onDestroy.
        registerReceiver(homeDataReceiver, filter);
        // initWall runs before scrollContainer is looked up; the receivers it relies on touch
        // scrollContainer only when a broadcast arrives, after initView has finished.
        initWall();
        scrollContainer = (ScrollView) findViewById(R.id.sc_container);


        // Design-size values in pixels, scaled to the real screen width below; gap is used
        // unscaled.
        int singleViewHeight = 96; //单个推荐条目的高度
        int iconWidth = 106; // 三个图标的宽度
        int iconHeight = 26; // 三个图标的高度
        int gap = 10; // 图标行与文字行上内边距的基数

        // The row height scales against an 804 base width and the icons against 414. On a 1080 px
        // wide screen: 96*1080/804 → 128, 106*1080/414 → 276 and 26*1080/414 → 67, each truncated
        // by the int cast.
        singleViewHeight = (int) (singleViewHeight * DateFormatter.getScreenWidth(this) / 804.0F);
        iconWidth = (int) (iconWidth * DateFormatter.getScreenWidth(this) / 414.0F);
        iconHeight = (int) (iconHeight * DateFormatter.getScreenWidth(this) / 414.0F);

        // The guide view is handed to the OffwallView constructor below.
        View guideView = createGuideView(gap, iconWidth, iconHeight, singleViewHeight);

        RelativeLayout adWallContainer = (RelativeLayout) findViewById(R.id.adwall_container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("任务红包");
        TextView rightTv = (TextView) findViewById(R.id.tv_right);
        rightTv.setText("签到红包");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DowloadAPPRedBagActivity.this, ApplicationSignActivity.class));
            }
        });
        rightTv.setVisibility(View.VISIBLE);
        // context comes from BaseActivity; the spinner keeps turning until the handler's case 152
        // clears it.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant across each cycle.
        loadingAnimation.setInterpolator(lin);
        progressLayout = (LinearLayout) findViewById(R.id.llprogress);
        progressImage = (ImageView) findViewById(R.id.progress_view);
        progressImage.startAnimation(loadingAnimation);


        // Receives the container, the generated guide header and messageHandler; the null and 0
        // arguments go to OffwallView as they are.
        offwallView = new OffwallView(this, adWallContainer, guideView, null, 0, messageHandler);

        //需要加载的广告服务商设置
        configureAdChannels();
        // The rates and user tags from the cached home data apply before the first load too; with
        // no cached data the wall loads with the rates it has.
        try {
            // A failure while parsing or applying the rates is logged and skipped, so loadAD below
            // still runs with the rates already in place.
            homeData = JSON.parseObject(preferences.getString("homeData"), HomeDataResponse.class);
            channelRatioInfos = homeData.getData().getChannelRatioInfos();
            applyChannelRatios(channelRatioInfos);
        } catch (Exception e) {
            Logger.log("ERIC", e.toString());
        }
        offwallView.loadAD();

        // After 2000 ms, case 152 scrolls to the top, hides the progress layout and stops the
        // spinner animation.
        messageHandler.sendEmptyMessageDelayed(152, 2000);
    }


    /**
     * 初始化应用墙
     */
    private void initWall() {
        // Runs before the grid is configured or any list is requested from EricWallManager.
        EricWallManager.getInstance(context).loadingWallInit();
        wallGridView = (ScrollGridView) findViewById(R.id.sc_wall);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels; // 屏幕宽度（像素）
        // Spacing scales against a 414 base width: a 1080 px screen gives 1080*19/414 = 49.56 → 49
        // px, used both across and down.
        int gap = (int) (width * 19f / 414);
        RelativeLayout.LayoutParams mParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wallGridView.setVerticalScrollBarEnabled(false);
        wallGridView.setLayoutParams(mParams);
        wallGridView.setHorizontalSpacing(gap);
        wallGridView.setVerticalSpacing(gap);
        // A transparent selector keeps a tapped cell from showing the default highlight.
        wallGridView.setSelector(android.R.color.transparent);
        wallGridView.setNumColumns(3);
        wallAdapter = new InstallAdAdapter(this);
        wallGridView.setAdapter(wallAdapter);

        wallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DowloadAPPRedBagActivity.this, OwnInstallDetailActivity.class);
                // The adapter item is cast to Serializable to travel as the "wallData" extra; an
                // item that is not Serializable throws ClassCastException here.
                Serializable wallDataBean = (Serializable) wallAdapter.getItem(position);
                intent.putExtra("wallData", wallDataBean);
                startActivity(intent);
            }
        });
        // The grid stays hidden unless the "wallinit" preference is true. Even then it loads only
        // with a non-empty channel and when every ConditionChecker probe reports normal.
        if (preferences.getBoolean("wallinit", false)) {
            if (!TextUtils.isEmpty(ChannelUtils.getChannel(context)) && !ConditionChecker.isDeviceRooted() && !ConditionChecker.isEmulator() && !ConditionChecker.isUsingProxy(context) && !ConditionChecker.isUsingVpn(context) && !ConditionChecker.isHookInstalled()) {
                loadTaskList();

            }
        } else {
            wallGridView.setVisibility(View.GONE);
        }

        // 注册广播，任务完成后从列表中移除对应条目
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eric.complete_task");
        // Paired with the unregister in onDestroy.
        registerReceiver(taskCompleteReceiver, filter);
    }

    private void loadTaskList() {
        // Passes 1 and 20 unchanged and reacts only through the three callbacks; a late callback
        // touches wallGridView, which initWall has already set.
        EricWallManager.getInstance(this).loadAdList(1, 20, new WallDataCallBack() {
            @Override
            public void loadSuccess(List<WallDataBean> data) {
                if (data != null && data.size() > 0) {
                    // A grid hidden by an earlier empty list or error shows again, unless the wall is off.
                    if (preferences.getBoolean("wallinit", false)) {
                        wallGridView.setVisibility(View.VISIBLE);
                    }
                    wallAdapter.setData(data);
                } else {
                    // A null or empty result hides the grid but leaves the adapter's earlier data
                    // in place.
                    wallGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadError(String error) {
                // Both failure callbacks show the message as a short toast and hide the grid.
                ToastUtils.showToastAsShort(DowloadAPPRedBagActivity.this, error);
                wallGridView.setVisibility(View.GONE);
            }

            @Override
            public void loadFail(String s) {
                ToastUtils.showToastAsShort(DowloadAPPRedBagActivity.this, s);
                wallGridView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fixed switches: setLoadDianle, setLoadWeijia and setLoadMijifen are turned on and the other
     * three off; applyChannelRatios still writes rates for switched-off channels if the server
     * lists them.
     */
    public void configureAdChannels() {
        offwallView.setLoadDuomeng(false);

        offwallView.setLoadDianle(true);

        offwallView.setLoadYoumi(false);

        offwallView.setLoadBaidu(false);

        offwallView.setLoadWeijia(true);

        offwallView.setLoadMijifen(true);
    }


    /**
     * Builds the guide header in code: a white vertical column of fixed height singleViewHeight,
     * holding a row of three icons split by 17 px spacers over a row of three labels split by 17
     * px arrow images. Icons and labels share iconWidth, so each label sits under its icon. The
     * root uses AbsListView layout params, the kind a ListView or GridView child takes.
     */
    private View createGuideView(int gap, int iconWidth, int iconHeight, int singleViewHeight) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setId(101);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, singleViewHeight));

        LinearLayout iconLayout = new LinearLayout(this);
        // With gap 10, the icon row gets 5 px of top padding; the text row below gets 10/4 = 2 px
        // by integer division.
        iconLayout.setPadding(0, gap / 2, 0, 0);
        LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        iconLayout.setLayoutParams(iconLayoutParam);
        iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView downloadIcon = new ImageView(this);
        downloadIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        downloadIcon.setImageResource(R.mipmap.icon_appdownload);
        iconLayout.addView(downloadIcon);

        View spacer1 = new View(this);
        // Spacer and arrow widths are a fixed 17 px and are not scaled with the screen, unlike the
        // icons.
        spacer1.setLayoutParams(new LinearLayout.LayoutParams(17, AbsListView.LayoutParams.MATCH_PARENT));
        iconLayout.addView(spacer1);

        ImageView tryIcon = new ImageView(this);
        tryIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        tryIcon.setImageResource(R.mipmap.icon_appuse);
        iconLayout.addView(tryIcon);

        View spacer2 = new View(this);
        spacer2.setLayoutParams(new LinearLayout.LayoutParams(17, AbsListView.LayoutParams.MATCH_PARENT));
        iconLayout.addView(spacer2);

        ImageView getIcon = new ImageView(this);
        getIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        getIcon.setImageResource(R.mipmap.icon_appgetpoint);
        iconLayout.addView(getIcon);

        linearLayout.addView(iconLayout);

        LinearLayout textLayout = new LinearLayout(this);
        textLayout.setPadding(0, gap / 4, 0, 0);
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textLayout.setLayoutParams(textLayoutParam);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView downloadText = new TextView(this);
        downloadText.setGravity(Gravity.CENTER);
        downloadText.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        downloadText.setText("下载应用");
        // ARGB color with full alpha, shared by all three labels at 13 sp.
        downloadText.setTextColor(0xFFB0BABC);
        downloadText.setTextSize(13);
        textLayout.addView(downloadText);

        ImageView arrowIcon1 = new ImageView(this);
        arrowIcon1.setLayoutParams(new LinearLayout.LayoutParams(17, AbsListView.LayoutParams.MATCH_PARENT));
        arrowIcon1.setImageResource(R.mipmap.icon_apparrow);
        textLayout.addView(arrowIcon1);

        TextView tryText = new TextView(this);
        tryText.setGravity(Gravity.CENTER);
        tryText.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        tryText.setText("体验应用");
        tryText.setTextColor(0xFFB0BABC);
        tryText.setTextSize(13);
        textLayout.addView(tryText);

        ImageView arrowIcon2 = new ImageView(this);
        arrowIcon2.setLayoutParams(new LinearLayout.LayoutParams(17, AbsListView.LayoutParams.MATCH_PARENT));
        arrowIcon2.setImageResource(R.mipmap.icon_apparrow);
        textLayout.addView(arrowIcon2);

        TextView rewardText = new TextView(this);
        rewardText.setGravity(Gravity.CENTER);
        rewardText.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        rewardText.setText("获得红包");
        rewardText.setTextColor(0xFFB0BABC);
        rewardText.setTextSize(13);
        textLayout.addView(rewardText);

        linearLayout.addView(textLayout);

        return linearLayout;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees only results that carry data; any exception from it is swallowed so
        // the wall handling below still runs.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {

            }
        }

        // Request 34 with result 1 opens the first offwall task, and only when the offwall task
        // list is non-empty.
        if (requestCode == 34 && resultCode == 1) {
            if (offwallView.tasks != null && offwallView.tasks.size() > 0) {
                offwallView.onItemClick(0);
            }
        }
        // Every result, including the case above, is then passed on to the offwall.
        if (offwallView != null) {
            offwallView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the offwall before the receivers are removed.
        if (offwallView != null)
            offwallView.destoy();
        // Both receiver fields are set at construction and never cleared, so both registrations
        // from initView and initWall are undone here.
        if (taskCompleteReceiver != null) {
            unregisterReceiver(taskCompleteReceiver);
        }
        if (homeDataReceiver != null) {
            unregisterReceiver(homeDataReceiver);

        }
        try {
            // Failures while tearing down the grid wall are ignored so destruction completes.
            EricWallManager.getInstance(context).destroyWall();
        }catch (Exception e){

        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread building the activity,
     * so messages from OffwallView and the delayed 152 are handled on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted once from initView, two seconds after the first load starts.
                case 152:
                    scrollContainer.scrollTo(0, 0);
                    progressLayout.setVisibility(View.GONE);
                    progressImage.clearAnimation();
                    break;
                case 1:

                    break;
                case 2:

                    break;
            }

        }
    };

    /**
     * Walks the server channel list and writes each listed channel's reward settings into its wall
     * SDK. Types 2 and 3 are ignored. Types 1, 4, 5 and 6 match the user's preferences.getPoint
     * against each range, and type 7 matches homeData's mayPoint. A type-0 entry sets a point
     * rate, and a type-1 entry sets fixed install and sign amounts while forcing the rate to 1.
     * When no range matches, the channel's default entry is applied the same way.
     */
    public void applyChannelRatios(List<HomeDataResponse.DataBean.ChannelRatioInfosBean> channelRatioInfos) {
        Logger.log("\u8272\u7e54", "");
        boolean isPointSet;
        // A null list throws here; both callers wrap the call in try and only log the failure.
        for (HomeDataResponse.DataBean.ChannelRatioInfosBean channel : channelRatioInfos) {
            switch (channel.getType()) {
                case 3:
                    break;
                case 2:
                    break;
                case 1:// 点乐
                    isPointSet = false;
                    // The loop has no break, so a later matching range overwrites an earlier one:
                    // at 150 points, ranges [0,200) with ratio 2 and [100,300) with ratio 3 end at
                    // rate 3.
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfos : channel.getRatioInfos()) {
                        if (ratioInfos.getType() == 0) {
                            // startPoint is inclusive and endPoint exclusive: with [100,200), 100
                            // points matches and 200 does not.
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                JhWallManager.setDLPointRate(this, ratioInfos.getRatio());
                                // 设置自定义用户ID与修改比例标记
                                JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getRatio());
                                isPointSet = true;
                            }
                        } else if (ratioInfos.getType() == 1) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                //设置等价红包数额上报
                                JhWallManager.setDianle_installPoint(ratioInfos.getPoint() / 100);
                                JhWallManager.setDianle_signPoint(ratioInfos.getPoint() / 100);
                                // 设置自定义用户ID与修改比例标记
                                JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getPoint());
                                //如果设置了等价红包数额，则积分比例需要设置为1
                                JhWallManager.setDLPointRate(this, 1f);
                                isPointSet = true;
                            }
                        }
                    }
                    // Runs only when no range matched; a default whose type is neither 0 nor 1
                    // leaves the SDK with whatever it held before.
                    if (!isPointSet) {
                        if (channel.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setDLPointRate(this, channel.getDefaultRatioInfo().getRatio());
                            JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getRatio());
                            isPointSet = false;
                        } else if (channel.getDefaultRatioInfo().getType() == 1) {
                            JhWallManager.setDianle_installPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setDianle_signPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            // 设置自定义用户ID与修改比例标记
                            JhWallManager.setDianleUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getPoint());
                            //如果设置了等价红包数额，则积分比例需要设置为1
                            JhWallManager.setDLPointRate(this, 1f);
                            isPointSet = false;
                        }
                    }
                    break;
                case 7:// eric
                    isPointSet = false;
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfos : channel.getRatioInfos()) {
                        if (ratioInfos.getType() == 0) {
                            // Unlike the other channels, this one tests the server-side mayPoint
                            // from homeData instead of the locally stored point count.
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfos.getEndPoint() && homeData.getData().getPointInfo().getMayPoint() >= ratioInfos.getStartPoint()) {
                                // Model 1 carries a ratio and model 2, below, a point amount; the
                                // matching tag uses preferences.getUserId instead of the id in
                                // homeData.
                                EricWallManager.getInstance(this).setPointModel(1, ratioInfos.getRatio());
                                // The ratio is truncated to an int in the tag, so ratio 1.5 for
                                // user 12345 gives "12345-0-1".
                                EricWallManager.getInstance(this).setParam(preferences.getUserId() + "-" + ratioInfos.getType() + "-" + Float.valueOf(ratioInfos.getRatio()).intValue());
                                isPointSet = true;
                            }
                        } else if (ratioInfos.getType() == 1) {
                            if (homeData.getData().getPointInfo().getMayPoint() < ratioInfos.getEndPoint() && homeData.getData().getPointInfo().getMayPoint() >= ratioInfos.getStartPoint()) {
                                EricWallManager.getInstance(this).setPointModel(2, ratioInfos.getPoint());
                                EricWallManager.getInstance(this).setParam(preferences.getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getPoint());
                                isPointSet = true;
                            }
                        }

                    }
                    if (!isPointSet) {

                        if (channel.getDefaultRatioInfo().getType() == 0) {
                            // The default follows the same model numbers and truncation as the
                            // ranged entries above.
                            EricWallManager.getInstance(this).setPointModel(1, channel.getDefaultRatioInfo().getRatio());
                            EricWallManager.getInstance(this).setParam(preferences.getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + Float.valueOf(channel.getDefaultRatioInfo().getRatio()).intValue());
                            isPointSet = false;
                        } else if (channel.getDefaultRatioInfo().getType() == 1) {
                            EricWallManager.getInstance(this).setPointModel(2, channel.getDefaultRatioInfo().getPoint());
                            EricWallManager.getInstance(this).setParam(preferences.getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getPoint());
                            isPointSet = false;
                        }
                    }
                    break;
                case 6: //米积分积分墙广告

                    isPointSet = false;
                    // Same range matching as type 1, written through the MJF rate and Mijifen
                    // install, sign and user-id setters.
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfos : channel.getRatioInfos()) {
                        if (ratioInfos.getType() == 0) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                JhWallManager.setMJFPointRate(this, ratioInfos.getRatio());
                                // 设置自定义用户ID与修改比例标记
                                JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getRatio());
                                isPointSet = true;
                            }
                        } else if (ratioInfos.getType() == 1) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                //设置等价红包数额上报
                                JhWallManager.setMijifen_installPoint(ratioInfos.getPoint() / 100);
                                JhWallManager.setMijifen_signPoint(ratioInfos.getPoint() / 100);
                                // 设置自定义用户ID与修改比例标记
                                JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getPoint());
                                JhWallManager.setMJFPointRate(this, 1f);
                                isPointSet = true;
                            }

                        }
                    }
                    if (!isPointSet) {
                        if (channel.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setMJFPointRate(this, channel.getDefaultRatioInfo().getRatio());

                            JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getRatio());
                            isPointSet = false;
                        } else if (channel.getDefaultRatioInfo().getType() == 1) {
                            JhWallManager.setMijifen_installPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setMijifen_signPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            // 设置自定义用户ID与修改比例标记
                            JhWallManager.setMijifenUserId(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getPoint());
                            JhWallManager.setMJFPointRate(this, 1f);
                            isPointSet = false;
                        }
                    }
                    break;
                case 4://百度wall

                    isPointSet = false;
                    // This channel sets only rates and amounts; no user tag is written for it.
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfos : channel.getRatioInfos()) {
                        if (ratioInfos.getType() == 0) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                JhWallManager.setBAIDUPointRate(this, ratioInfos.getRatio());
                                isPointSet = true;
                            }
                        } else if (ratioInfos.getType() == 1) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                //设置等价红包数额上报
                                JhWallManager.setBaidu_installPoint(ratioInfos.getPoint() / 100);
                                JhWallManager.setBaidu_signPoint(ratioInfos.getPoint() / 100);
                                JhWallManager.setBAIDUPointRate(this, 1f);
                                isPointSet = true;
                            }
                        }
                    }
                    if (!isPointSet) {

                        if (channel.getDefaultRatioInfo().getType() == 0) {
                            JhWallManager.setBAIDUPointRate(this, channel.getDefaultRatioInfo().getRatio());
                            isPointSet = false;
                        } else if (channel.getDefaultRatioInfo().getType() == 1) {
                            JhWallManager.setBaidu_installPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setBaidu_signPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setBAIDUPointRate(this, 1f);
                            isPointSet = false;
                        }
                    }
                    break;
                case 5:// 微加
                    isPointSet = false;
                    // Rates go through JhWallManager, while the user tag for this channel goes
                    // through LbWallManager.setParameter.
                    for (HomeDataResponse.DataBean.ChannelRatioInfosBean.RatioInfosBean ratioInfos : channel.getRatioInfos()) {
                        if (ratioInfos.getType() == 0) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                JhWallManager.setWJPointRate(this, ratioInfos.getRatio());
                                // 设置自定义用户ID与修改比例标记
                                LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getRatio());
                                isPointSet = true;
                            }
                        } else if (ratioInfos.getType() == 1) {
                            if (preferences.getPoint() < ratioInfos.getEndPoint() && preferences.getPoint() >= ratioInfos.getStartPoint()) {
                                //设置等价红包数额上报
                                JhWallManager.setWeijia_installPoint(ratioInfos.getPoint() / 100);
                                JhWallManager.setWeijia_signPoint(ratioInfos.getPoint() / 100);
                                // 设置自定义用户ID与修改比例标记
                                LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + ratioInfos.getType() + "-" + ratioInfos.getPoint());
                                JhWallManager.setWJPointRate(this, 1f);
                                isPointSet = true;
                            }
                        }

                    }
                    if (!isPointSet) {
                        if (channel.getDefaultRatioInfo().getType() == 0) {
                            // The default type-0 path writes the float ratio into the tag
                            // untruncated, e.g. "12345-0-1.5".
                            JhWallManager.setWJPointRate(this, channel.getDefaultRatioInfo().getRatio());
                            LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getRatio());
                            isPointSet = false;
                        } else if (channel.getDefaultRatioInfo().getType() == 1) {
                            JhWallManager.setWeijia_installPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            JhWallManager.setWeijia_signPoint(channel.getDefaultRatioInfo().getPoint() / 100);
                            // 设置自定义用户ID与修改比例标记
                            LbWallManager.setParameter(this, homeData.getData().getUserInfo().getUserId() + "-" + channel.getDefaultRatioInfo().getType() + "-" + channel.getDefaultRatioInfo().getPoint());
                            JhWallManager.setWJPointRate(this, 1f);
                            isPointSet = false;
                        }
                    }
                    break;

            }
        }

    }
}
