/*
 * Shows a wall of sign-in tasks in an expandable list that it adds to a host activity's layout,
 * with tasks gathered from several ad channels. loadAd gets the app's channel configuration in one
 * of two ways: a one-hour cached flag plus the stored DevApp, or a request to the server. It then
 * initializes the channel SDKs the configuration names, builds the adapter and asks
 * AdSignTaskLoader to load tasks. Each channel's task list arrives as a message on the internal
 * handler, is appended to one flat list and regrouped into the adapter's groups; once the number
 * of arrived lists reaches the configured channel count, the host handler is sent message 1.
 * Clicking a task opens AlertSignDownActivity, while broadcasts for finished or exhausted tasks
 * remove entries by group and child position, and the host must call destoy to unregister the
 * receiver registered in the constructor.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.AdJhSignGroup;
import com.vellator.jh.wall.entity.ApiResponse;
import com.vellator.jh.wall.entity.old.AdJhTaskSign;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.AdSignTaskLoader;
import com.vellator.jh.wall.ui.adapter.ListSignAdapter;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;
import com.vellator.jh.wall.util.ExpendableListviewScroll;
import com.vellator.jh.wall.util.FastClickUtil;
import com.vellator.jh.wall.util.ColorParser;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.StringUtil;
import com.vellator.jh.wall.util.PermissionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SignWallView implements ExpandableListView.OnChildClickListener {

	Activity context = null;

	List<AdJhTaskApp> tempDuomeng = null;
	List<AdJhTaskApp> tempYoumi = null;
	List<AdJhTaskApp> tempWj = null;

	/**
	 * Counts the channel task lists delivered to the handler; initListViewData compares it with
	 * sdkAll to tell when every configured channel has answered.
	 */
	AtomicInteger acCount = new AtomicInteger(0);
	/**
	 * Expected number of channel answers; it starts at 4, but initData replaces it with the size
	 * of devApp's SDK map, or 0 when that map is null.
	 */
	int sdkAll = 4;

	/**
	 * Grouped form of taskNoGroup that the adapter shows; group and child positions from clicks,
	 * broadcasts and updateProgressView all index into it.
	 */
	List<AdJhSignGroup> taskSign = null;

	/**
	 * Flat list of every task received from all channels and the source each regrouping is built
	 * from, so a removal must also be applied here or the next regroup would bring the task back.
	 */
	public List<AdJhTaskApp> taskNoGroup = new ArrayList<AdJhTaskApp>();

	ListSignAdapter adapter = null;

	RelativeLayout root;
	private ExpandableListView listView;
	DevApp devApp = null;
	Handler mHandler;

	/**
	 * Positions of the last clicked child, stored before the fast-click check, so they change even
	 * when the click is ignored.
	 */
	int currentGroupPosition, currentChildPosition;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, normally the
	 * UI thread, so list and adapter updates from channel results run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (Logger.debug) {
				Logger.log("msg sign.what " + msg.what);
			}
			switch (msg.what) {
			// Shows the error text carried in msg.obj as a toast.
			case 10004: {
				String errorMsg = msg.obj.toString();
				TaskCacheManager.getInstance(context).toaster
						.show(errorMsg);
				break;
			}
			case 10000: {
				StringUtil.printObject(msg.obj);
				break;
			}
			// 签到回调
			case 10031: {
                AdJhTaskSign sign=(AdJhTaskSign)msg.obj;
                // On a finished sign-in, the stored key appSign plus the package name is removed
                // from the DB helper; otherwise the user is only prompted to keep going.
                if (sign.getState() == AdJhTaskState.STATE_FINISHED) {
                    // 任务完成
                    TaskCacheManager.getInstance(context).toaster
                            .show("恭喜你完成了" + sign.getCue());
                    TaskCacheManager.getInstance(context).getDbHelper().remove(StringUtil.format("appSign%s", sign.getExtAppPackageName()));
                } else {
                    TaskCacheManager.getInstance(context).toaster
                            .show("任务未完成,请继续体验~_~");
                }

				break;
			}
			// Cases 1001 to 1008, with no 1006, each carry one channel's task list: append it,
			// count one more answered channel and refresh. An empty list still counts, so a
			// channel with no tasks does not hold back the completion check.
			case 1001: {
				@SuppressWarnings("unchecked")
				List<AdJhTaskApp> tempDianle = (List<AdJhTaskApp>) msg.obj;
				if (taskNoGroup != null) {
					taskNoGroup.addAll(tempDianle);
					// 获取签到列表后更新view
					int c = acCount.incrementAndGet();
					Logger.log("dianle count:" + tempDianle.size()
							+ " wallAddCount:" + c);
					initListViewData();
				}
				break;
			}
			case 1004: {
				@SuppressWarnings("unchecked")
				List<AdJhTaskApp> weijiaTasks = (List<AdJhTaskApp>) msg.obj;
				if (taskNoGroup != null) {
					taskNoGroup.addAll(weijiaTasks);
					// 获取签到列表后更新view
					int c = acCount.incrementAndGet();
					Logger.log("weijia count:" + weijiaTasks.size()
							+ " wallAddCount:" + c);
					initListViewData();
				}
				break;
			}
			case 1003: {
				@SuppressWarnings("unchecked")
				List<AdJhTaskApp> youmiTasks = (List<AdJhTaskApp>) msg.obj;
				if (taskNoGroup != null) {
					taskNoGroup.addAll(youmiTasks);
					// 获取签到列表后更新view
					int c = acCount.incrementAndGet();
					Logger.log("youmi count:" + youmiTasks.size()
							+ " wallAddCount:" + c);
					initListViewData();
				}
				break;
			}
			case 1002: {
				@SuppressWarnings("unchecked")
				List<AdJhTaskApp> duomengTasks = (List<AdJhTaskApp>) msg.obj;

				if (taskNoGroup != null) {
					taskNoGroup.addAll(duomengTasks);
					// 获取签到列表后更新view
					int c = acCount.incrementAndGet();
					Logger.log("duomeng signcount:"
							+ duomengTasks.size() + " wallAddCount:" + c);
					initListViewData();
				}

				break;
			}
			case 1005: {
				@SuppressWarnings("unchecked")
				List<AdJhTaskApp> baiduTasks = (List<AdJhTaskApp>) msg.obj;
				if (taskNoGroup != null) {
					taskNoGroup.addAll(baiduTasks);
					// 获取签到列表后更新view
					int c = acCount.incrementAndGet();
					Logger.log("baidu signcount:" + baiduTasks.size()
							+ " wallAddCount:" + c);
					initListViewData();
				}
				break;
			}
			case 1007: {
                @SuppressWarnings("unchecked")
                List<AdJhTaskApp> mijifenTasks = (List<AdJhTaskApp>) msg.obj;
                if (taskNoGroup != null) {
                    taskNoGroup.addAll(mijifenTasks);
                    // 获取签到列表后更新view
                    int c = acCount.incrementAndGet();
                    Logger.log("mijifen signcount:" + mijifenTasks.size()
                            + " wallAddCount:" + c);
                    initListViewData();
                }
                break;
			}
			case 1008: {
                @SuppressWarnings("unchecked")
                List<AdJhTaskApp> lingyongqianTasks = (List<AdJhTaskApp>) msg.obj;
                if (taskNoGroup != null) {
                    taskNoGroup.addAll(lingyongqianTasks);
                    // 获取签到列表后更新view
                    int c = acCount.incrementAndGet();
                    Logger.log("lingyongqian signcount:" + lingyongqianTasks.size()
                            + " wallAddCount:" + c);
                    initListViewData();
                }
                break;
			}
			}
		}
	};


	/**
	 * Both the cached and the network path end with initAdapter and then initData; that order
	 * matters because handler refreshes only touch the list once adapter is set.
	 */
	public void loadAd() {
		String appData = TaskCacheManager.getInstance(context).getDbHelper().get("appDataCache");
		// The flag only records that a recent fetch succeeded; if the stored DevApp is missing,
		// the code falls through to the server request.
		if ("true".equals(appData)) {
			devApp = TaskCacheManager.getInstance(context).getDevAppStore()
					.getDevApp();
			if (devApp != null) {
				// Keys 11 and 13 in the SDK map select which channel SDKs are initialized, and the
				// global init flag keeps a later SignWallView from initializing them again.
				if (!JhWallManager.isInitSDK()) {
					Logger.log("尚未初始化sdk，先初始化");
					Map<Integer, Integer> map = devApp.getSdkMap();
					if (map != null && map.containsKey(11)) {
						JhWallManager.initDianle(context, JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
					}
					if (map != null && map.containsKey(13)) {
						JhWallManager.initYoumi(context.getApplicationContext(), JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
					}
					JhWallManager.setInitSDK(true);
				} else {
					Logger.log("已经初始化过sdk");
				}
				initAdapter();
				initData();
				return;
			}
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", JhWallManager.getAppId(context));
		String packageName = context.getPackageName();
		if (packageName != null) {
			params.addQueryStringParameter("packageName", packageName);
		}
		// The request sends the app id and, when it is available, the package name as query
		// parameters.
		String url = JhWallManager.getServer() + "/LbWall/api/v1/adTask/jh/getApp";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logger.log(responseInfo.result);

						ApiResponse packet = ApiResponse
								.parse(responseInfo.result);
						// A failed packet, a DevApp that fails to parse, or a store call that
						// returns 0 each end with a toast and no task loading.
						if (packet.isSuccess()) {
							devApp = DevApp.parse(packet.getData());
							boolean success = false;
							if (devApp != null) {
								long result = TaskCacheManager.getInstance(context)
										.getDevAppStore()
										.setDevApp(devApp);
								if (0 != result) {
									success = true;
								}
							}
							if (success) {
								if (!JhWallManager.isInitSDK()) {
									Logger.log("尚未初始化sdk，先初始化");
									Map<Integer, Integer> map = devApp.getSdkMap();
									if (map != null && map.containsKey(11)) {
										JhWallManager.initDianle(context, JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
									}
									if (map != null && map.containsKey(13)) {
										JhWallManager.initYoumi(context.getApplicationContext(), JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
									}
									JhWallManager.setInitSDK(true);
								} else {
									Logger.log("已经初始化过sdk");
								}
								initAdapter();
								initData();
								// The cache flag is written only after a successful store, so a
								// loadAd within the next hour can read the DevApp back instead of
								// calling the server.
								TaskCacheManager.getInstance(context)
										.getDbHelper()
										.put("appDataCache", "true",
												60 * 60 * 1); // 存储1小时
							} else {
								TaskCacheManager.getInstance(context).toaster
										.show("初始化信息失败");
							}
						} else {
							TaskCacheManager.getInstance(context).toaster
									.show("获取初始化信息失败");
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						TaskCacheManager.getInstance(context).toaster.show("网络连接失败");
					}
				});
	}

	private void initAdapter() {
		// At first load taskNoGroup is normally empty, so the adapter starts with no groups and
		// fills in as channel lists arrive.
		taskSign = AdJhSignGroup.group(taskNoGroup);
		adapter = new ListSignAdapter(SignWallView.this, taskSign,
				context, devApp);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		// 展开ExpandableListView中的所有Group
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
		listView.setOnChildClickListener(SignWallView.this);
		// Returning true consumes group clicks, so groups cannot collapse; the row arithmetic in
		// updateProgressView depends on every group staying expanded.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	public SignWallView(Activity context, RelativeLayout rootLayout,
			Handler mHandler) {
		this.context = context;
		this.root = rootLayout;
		// root must be assigned before addListView, which adds the list to it; initSet then
		// registers the broadcast receiver that destoy later unregisters.
		addListView();
		this.mHandler = mHandler;
		initSet();
	}

	public void initSet() {
		initFinishBroadcast();
	}

	public void initData() {
		// devApp must be non-null here, and both callers in loadAd check this first. Example: a
		// map with keys 11 and 13 gives sdkAll 2, so the host handler gets message 1 after two
		// channel lists arrive.
		sdkAll = devApp.getSdkMap() == null ? 0 : devApp.getSdkMap().size();
		Logger.log("sdkAll:" + sdkAll);
		AdSignTaskLoader.loadSignTasks(context, handler, devApp);
	}

	public void addListView() {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		listView = new ExpendableListviewScroll(context);
		listView.setLayoutParams(params);
		listView.setBackgroundColor(ColorParser.parseColor("#ffeaeaea"));
		listView.setDivider(null);
		listView.setFocusable(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);

		root.addView(listView);
	}

	public void initListViewData() {
        Log.e("Eric", "acCount.get()" + acCount.get() + "---------sdkAll" +sdkAll);
		// Once all channels have answered, the host handler is sent message 1 on this call and on
		// every later call; if the combined list is still empty at that point, the refresh is
		// skipped.
		if (acCount.get() >= sdkAll) {
			if (mHandler != null) {
			    mHandler.sendEmptyMessage(1);
			}
			if (taskNoGroup != null) {
				if (taskNoGroup.size() <= 0) {
					return;
				}
			}
		}
		// Before initAdapter has run, results are only kept in taskNoGroup. Afterwards the list is
		// regrouped from scratch, every group is expanded, and the list is hidden during
		// notifyDataSetChanged and shown again afterwards.
		if (adapter != null) {
			taskSign = AdJhSignGroup.group(taskNoGroup);
			adapter.listGroup = taskSign;
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}
			listView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 监听签到广告完成及任务被抢完
	 */
	private void initFinishBroadcast() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("jhsdk.broadcastreceiverregister.sign.finish2");
		iFilter.addAction("jhsdk.broadcastreceiverregister.sign.out2");
		// Uses the highest priority and, on Android 13 and later, RECEIVER_NOT_EXPORTED, which
		// limits delivery to broadcasts from this app and the system.
		iFilter.setPriority(Integer.MAX_VALUE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(finishReceiver, iFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(finishReceiver, iFilter);
		}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.log("finishReceiver:" + action);
			// Nothing is removed until devApp exists, since no list has been built before that.
			if (action.equals("jhsdk.broadcastreceiverregister.sign.finish2")) {
				if (devApp == null) {
					return;
				}
				Bundle mExtras = intent.getExtras();
				int groupPosition = mExtras.getInt("groupPosition");
				int childPosition = mExtras.getInt("childPosition");
				Logger.log("groupPosition:" + groupPosition
						+ "  childPosition:" + childPosition);
				// Positions are range-checked against the current grouping; out-of-range positions
				// skip the removal, but the adapter is still notified.
				if (taskSign != null && groupPosition >= 0
						&& groupPosition < taskSign.size()) {
					List<AdJhTaskApp> singleTasks = taskSign.get(
							groupPosition).getList();
					int childCount = singleTasks.size();
					Logger.log("size:" + childCount);
					if (childPosition >= 0 && childPosition < childCount) {
						// The task leaves both its group list and taskNoGroup. A group whose only
						// child goes is removed whole, and the new first group is marked with
						// setFirst(true); for example, with groups of sizes 1 and 3, removing
						// group 0 child 0 leaves one group of 3 marked first.
						if (childCount == 1) {
							taskNoGroup.remove(singleTasks.remove(childPosition));
							taskSign.remove(groupPosition);
							if (taskSign.size() >= 1) {
								taskSign.get(0).setFirst(true);
							}
						} else {
							taskNoGroup.remove(singleTasks.remove(childPosition));
						}
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if (action
					.equals("jhsdk.broadcastreceiverregister.sign.out2")) {
				// 该任务被抢完：如果单项还有多个，就删除一项，如果就一项，则删除一整组
				if (devApp == null) {
					return;
				}
				Bundle mBundle = intent.getExtras();
				String extAppPkgName = mBundle.getString("packageName");
				int groupPosition = mBundle.getInt("groupPosition");
				int childPosition = mBundle.getInt("childPosition");
				if (taskSign != null && groupPosition >= 0
						&& groupPosition < taskSign.size()) {
					List<AdJhTaskApp> singleTasks = taskSign.get(
							groupPosition).getList();

					int size = singleTasks.size();
					// Follows the same removal rules as the finish branch, and the toast is shown
					// only when the positions are valid.
					if (childPosition >= 0 && childPosition < size) {
						TaskCacheManager.getInstance(context).toaster
								.show("该任务被抢完了~_~");

						if (size == 1) {
							taskNoGroup.remove(singleTasks.remove(childPosition));
							taskSign.remove(groupPosition);
							if (taskSign.size() >= 1) {
								taskSign.get(0).setFirst(true);
							}
						} else {
							taskNoGroup.remove(singleTasks.remove(childPosition));
						}
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		currentGroupPosition = groupPosition;
		currentChildPosition = childPosition;
		// FastClickUtil rejects rapid repeat clicks; the task is looked up in taskSign with the
		// adapter's positions, which are also put into the bundle for the opened activity.
		if (!FastClickUtil.isFastClick()) {
			AdJhTaskApp singleTask = taskSign.get(groupPosition).getList()
					.get(childPosition);
			if (context != null) {
				Intent intent = new Intent(context, AlertSignDownActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("groupPosition", groupPosition);
				mBundle.putInt("childPosition", childPosition);
				int sdkType=singleTask.getChannelType();
				mBundle.putInt("qudaoType", sdkType);
				// Channel type 17 passes only the task's ads extra, while every other type passes
				// the whole task as object.
				if (singleTask.getChannelType() == 17) {
					intent.putExtra("ads", singleTask.getAds());
				} else {
					intent.putExtra("object", singleTask);
				}
				intent.putExtras(mBundle);
                context.startActivityForResult(intent, 1);
			}
		}
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

	public void updateProgressView(int group, int child) {
		// Out-of-range positions, or a task whose download state is 0 or less, leave the row
		// unchanged.
		if (taskSign == null || taskSign.size() <= group
				|| taskSign.get(group).getList().size() <= child) {
			return;
		}
		AdJhTaskApp task = taskSign.get(group)
				.getList().get(child);
		if (task.getDownloadState() <= 0) {
			return;
		}
		// 计算当前任务在listview中的下标：每个Group占一行，后面接着它的子项
		int row = 1;
		// Example: group 1, child 2, with group 0 holding 3 children gives row = 1 + (3 + 1) + 2 =
		// 7. Subtracting the first visible position turns this into an index among visible child
		// views, and getChildAt returns null when that row is off screen.
		for (int i = 0; i < group; i++) {
			row = row + adapter.getChildrenCount(i) + 1;
		}
		row = row + child - listView.getFirstVisiblePosition();

		// 获取设置数据的View
		LinearLayout view = (LinearLayout) listView.getChildAt(row);

		if (view != null) {
			// The status text is looked up by view id 10025 inside the row.
			TextView downloadTxtView = (TextView) view
					.findViewById(10025);
			if (downloadTxtView != null) {
				// 设置状态为可用
				downloadTxtView.setEnabled(true);
			}
			// States 1, 3 and 4 show the percent progress, downloaded and failed; other positive
			// states only re-enable the text.
			switch (task.getDownloadState()) {
			case 1: {
				// 显示当前进度
				if (downloadTxtView != null) {
					downloadTxtView.setText(String.valueOf(task
							.getProgress()) + "%");
				}
				break;
			}
			case 3: {
				if (downloadTxtView != null) {
					// 下载完成
					downloadTxtView.setText("已下载");
				}
				break;
			}
			case 4: {
				if (downloadTxtView != null) {
					// 下载失败
					downloadTxtView.setText("下载失败");
				}
				break;
			}
			}
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is handled: it re-checks the permission through PermissionUtil and
		// toasts the outcome, and any other code is ignored.
		if (2 == requestCode) {
			// 提示判断权限是否开启成功，开启成功后即可获得任务收益
			if (PermissionUtil.hasPermission(context)) {
				TaskCacheManager.getInstance(context).toaster
						.show("权限开启成功，可正常获得任务奖励");
			} else {
				TaskCacheManager.getInstance(context).toaster
						.show("权限开启失败！");
			}
		}
	}

	public void destoy() {

		try {
			if (context != null) {
				try {
					// unregisterReceiver throws IllegalArgumentException when the receiver is not
					// registered, as on a second destoy call; the exception is logged and ignored.
					context.unregisterReceiver(finishReceiver);
				} catch (IllegalArgumentException e) {
					Logger.log(e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
