/*
 * Builds a three-column grid of reward tasks inside a host RelativeLayout and fills it from
 * several task sources. loadAD gets the app configuration, either from TaskCacheManager's store
 * when the "appDataCache" flag is "true" or from a GET request. It then initialises some
 * third-party SDKs once per process, creates the adapter and calls WallOfferLoader.showOffer with
 * this view's handler. Each list that arrives on that handler is counted in acCount, trimmed by
 * getBySize and appended to tasks, and initListView refreshes the grid; once every source has
 * reported, tasks are reordered by adOrder. A broadcast receiver registered in the constructor and
 * matched by viewTag removes finished or exhausted tasks, and destoy unregisters it.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.ApiResponse;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallOfferLoader;
import com.vellator.jh.wall.service.MyAccessibilityService;
import com.vellator.jh.wall.ui.adapter.TaskAdapter;
import com.vellator.jh.wall.ui.downstate.AlertDownActivity;
import com.vellator.jh.wall.ui.downstate.DownActivity;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.FastClickUtil;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.PermissionUtil;
import com.vellator.jh.wall.util.ScrollGridView;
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

public class OffwallView implements AdapterView.OnItemClickListener {
	public static final int OFFER = 8;// 广告的 +
	/**
	 * Fixed view id given to the grid in initListViewOne, so the layout and other code can refer
	 * to the grid by id.
	 */
	public static final int LISTVIEW_ID = 123456;//
	public Activity context = null;
	/**
	 * Result messages handled by addInstallTask since the last loadAD; initListView compares it
	 * with sdkAll to tell when every source has reported.
	 */
	AtomicInteger acCount = new AtomicInteger(0);//记录返回广告数目
	/**
	 * Replaced in initData by the size of the configuration's sdk map, or 0 when the map is null;
	 * with 0, the first result already meets the threshold.
	 */
	int sdkAll = 4;// 满足数目就取消等待加载动画
	/**
	 * Cap on the number of tasks kept in the grid; the constructor turns 0 into 100, and a
	 * negative value disables every trim, since each check needs pageSize > 0.
	 */
	int pageSize = 40;// 加载的任务要条数 若大于此条件分页加载，小于则直接显示！

	/**
	 * Of these flags, only the Dianle, Youmi and Mijifen ones are read here, to gate SDK
	 * initialisation in loadAD; the rest are only exposed through their getters and setters.
	 */
	private boolean isLoadWeijia = true;// 是否加载微加
	private boolean isLoadDianle = true;// 是否加载点乐
	private boolean isLoadDuomeng = true;// 是否加载多盟
	private boolean isLoadYoumi = true;// 是否加载有米
	private boolean isLoadBaidu = true;// 是否加载百度
	private boolean isLoadMijifen = true; // 是否加载米积分
	private boolean isLoadLingYQ = true; // 是否加载领悠钱

	/**
	 * List shared with the adapter and rebuilt by initAdapter; while it is null, addInstallTask
	 * and addTaskList leave it untouched.
	 */
	public List<AdJhTaskApp> tasks;
	RelativeLayout root;
	/**
	 * Colon-separated channel numbers copied from the configuration in initData and consumed by
	 * loadAdByOrder.
	 */
	private String adOrder;// 展示排序

	public boolean isLoadWeijia() {
		return isLoadWeijia;
	}

	public void setLoadWeijia(boolean isLoadWeijia) {
		this.isLoadWeijia = isLoadWeijia;
	}

	public boolean isLoadDianle() {
		return isLoadDianle;
	}

	public void setLoadDianle(boolean isLoadDianle) {
		this.isLoadDianle = isLoadDianle;
	}

	public boolean isLoadDuomeng() {
		return isLoadDuomeng;
	}

	public void setLoadDuomeng(boolean isLoadDuomeng) {
		this.isLoadDuomeng = isLoadDuomeng;
	}

	public boolean isLoadYoumi() {
		return isLoadYoumi;
	}

	public void setLoadYoumi(boolean isLoadYoumi) {
		this.isLoadYoumi = isLoadYoumi;
	}

	public boolean isLoadBaidu() {
		return isLoadBaidu;
	}

	public void setLoadBaidu(boolean isLoadBaidu) {
		this.isLoadBaidu = isLoadBaidu;
	}

	public boolean isLoadMijifen() {
		return isLoadMijifen;
	}

	public void setLoadMijifen(boolean isLoadMijifen) {
		this.isLoadMijifen = isLoadMijifen;
	}

	public boolean isLoadLingYQ() {
		return isLoadLingYQ;
	}

	public void setLoadLingYQ(boolean isLoadLingYQ) {
		this.isLoadLingYQ = isLoadLingYQ;
	}

	public String getAdOrder() {
		return adOrder;
	}

	public void setAdOrder(String adOrder) {
		this.adOrder = adOrder;
	}

	View headView;
	View footView;
	public ScrollGridView gridViewMain;

	public DevApp devApp = null;// 初始化信息

	/**
	 * 分页还是正常，若数据坐标(请求数据条数)小于每页显示条数 则正常显示
	 */
	public OffwallView(Activity context, RelativeLayout root, View footView, View headView, int pageSize, Handler mHandler) {
		// The grid is built before mHandler is assigned, so nothing in initListViewOne may send to
		// it; initSet then stamps viewTag and registers the receiver.
		this.pageSize = pageSize;
		if (this.pageSize == 0) {
			this.pageSize = 100;
		}
		this.context = context;
		this.root = root;
		this.footView = footView;
		this.headView = headView;

		initListViewOne();// 第一个listview

		this.mHandler = mHandler;

		initSet();
	}

	/**
	 * Host handler: it receives what=1 after every refresh and what=2 1200 ms after the refresh
	 * that follows the last source's result.
	 */
	public Handler mHandler;

	private void initSet() {
		// Timestamp that tags this instance; task screens get it as the "viewTag" extra, and the
		// receiver ignores broadcasts that carry another value.
		viewTag = System.currentTimeMillis();
		initFinishBroadcast();
	}

	/**
	 * 加载广告数据
	 */
	public void loadAD() {
		// A new round starts with no sources counted and no tasks accepted toward pageSize.
		acCount.set(0);// 恢复堵塞次数
		allSize = 0;
		// Cached path: it is used only when the flag is "true" and a stored DevApp exists;
		// otherwise control falls through to the network request.
		if ("true".equals(TaskCacheManager.getInstance(context).getDbHelper().get("appDataCache"))) {
			devApp = TaskCacheManager.getInstance(context).getDevAppStore().getDevApp();
			if (devApp != null) {
				// JhWallManager's flag makes SDK initialisation happen once across instances; sdk
				// map keys 11, 13 and 17 select initDianle, initYoumi and initMijifen, each also
				// gated by its load flag.
				if (!JhWallManager.isInitSDK()) {
					Logger.log("尚未初始化sdk，先初始化");
					Map<Integer, Integer> map = devApp.getSdkMap();
					if (map != null && map.containsKey(11) && isLoadDianle()) {
						long currTime = System.currentTimeMillis();
						JhWallManager.initDianle(context, JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
						Logger.log("initDianle:" + (System.currentTimeMillis() - currTime));
					}
					if (map != null && map.containsKey(13) && isLoadYoumi()) {
						long currTime = System.currentTimeMillis();
						JhWallManager.initYoumi(context.getApplicationContext(), JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
						Logger.log("initYoumi:" + (System.currentTimeMillis() - currTime));
					}
					if (map != null && map.containsKey(17) && isLoadMijifen()) {
						long currTime = System.currentTimeMillis();
						JhWallManager.initMijifen(context.getApplicationContext(), JhWallManager.getMijifenUserId(context));
						Logger.log("initMijifen:" + (System.currentTimeMillis() - currTime));
					}
					// The flag is set even when no key matched, so later loads skip this block.
					JhWallManager.setInitSDK(true);
				} else {
					Logger.log("已经初始化过sdk");
				}
				// 缓存时候 只初始化开发者微薄信息和列表展示
				initAdapter();// 初始化适配器
				// initAdapter must run first, because initData starts delivering results, and
				// addInstallTask drops them while tasks is still null.
				initData();// 初始化数据
				return;
			}
		}
		Logger.log("init data");
		// Network path, taken on a cache miss or when the store holds no DevApp.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", JhWallManager.getAppId(context));
		// 开发者包名
		String packageName = context.getPackageName();
		if (packageName != null) {
			params.addQueryStringParameter("packageName", packageName);
		}
		http.send(HttpRequest.HttpMethod.GET, JhWallManager.getServer() + "/LbWall/api/v1/adTask/jh/getApp", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logger.log(responseInfo.result);
				ApiResponse response = ApiResponse.parse(responseInfo.result);
				if (response.isSuccess()) {
					devApp = DevApp.parse(response.getData());
					// Succeeds only when the data parses and the store reports a non-zero result;
					// otherwise a toast is shown and no adapter is created.
					boolean isOk = (devApp == null) ? false : TaskCacheManager.getInstance(context).getDevAppStore().setDevApp(devApp) != 0;
					if (!isOk) {
						TaskCacheManager.getInstance(context).toaster.show("初始化信息失败");
						return;
					}
					if (!JhWallManager.isInitSDK()) {
						Logger.log("尚未初始化sdk，先初始化");
						Map<Integer, Integer> map = devApp.getSdkMap();

						if (map != null && map.containsKey(11) && isLoadDianle()) {
							long currTime = System.currentTimeMillis();
							JhWallManager.initDianle(context, JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
							Logger.log("initDianle:" + (System.currentTimeMillis() - currTime));
						}
						if (map != null && map.containsKey(13) && isLoadYoumi()) {
							long currTime = System.currentTimeMillis();
							JhWallManager.initYoumi(context.getApplicationContext(), JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
							Logger.log("initYoumi:" + (System.currentTimeMillis() - currTime));
						}
						if (map != null && map.containsKey(17) && isLoadMijifen()) {
							long currTime = System.currentTimeMillis();
							JhWallManager.initMijifen(context.getApplicationContext(), JhWallManager.getMijifenUserId(context));
							Logger.log("initMijifen:" + (System.currentTimeMillis() - currTime));
						}
						JhWallManager.setInitSDK(true);
					} else {
						Logger.log("已经初始化过sdk");
					}
					// 缓存时候 只初始化开发者微薄信息和列表展示
					initAdapter();// 初始化适配器
					initData();// 初始化数据
					// The cache flag, with a lifetime argument of 3600, is written only after a
					// fully successful load, so the next loadAD within that lifetime skips the
					// request.
					TaskCacheManager.getInstance(context).getDbHelper().put("appDataCache", "true", 3600);
				} else {
					TaskCacheManager.getInstance(context).toaster.show("获取初始化信息失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure only a toast appears; the grid keeps whatever adapter it had.
				TaskCacheManager.getInstance(context).toaster.show("网络连接失败");
			}

		});

	}

	/**
	 * 初始化基本信息
	 */
	public void initData() {
		if (devApp != null) {
			// Example: an sdk map with keys 11, 13 and 17 gives sdkAll = 3, so the final reorder
			// waits for three result messages.
			sdkAll = devApp.getSdkMap() == null ? 0 : devApp.getSdkMap().size();
			adOrder = devApp.getAdOrder();
			// 初始化成功
			Logger.log("sdkAll:" + sdkAll + " order:" + devApp.getAdOrder());
			TaskCacheManager.getInstance(context).getDbHelper().put("installInitDataCache", "true", 1800);
			// Results for this view come back through handler, which feeds addInstallTask.
			WallOfferLoader.showOffer(this, context, handler, devApp);
		}
	}

	public void initListViewOne() {
		// Spacing scales with screen width: 1080 px wide gives 1080 * 19 / 414 = 49.56, truncated
		// to 49 px.
		int spacing = (int) (context.getResources().getDisplayMetrics().widthPixels * 19f / 414f);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gridViewMain = new ScrollGridView(context);
		gridViewMain.setVerticalScrollBarEnabled(false);
		gridViewMain.setId(LISTVIEW_ID);
		gridViewMain.setLayoutParams(gridParams);
		gridViewMain.setHorizontalSpacing(spacing);
		gridViewMain.setVerticalSpacing(spacing);
		gridViewMain.setSelector(android.R.color.transparent);
		gridViewMain.setFocusable(true);
		gridViewMain.setNumColumns(3);
		gridViewMain.setOnItemClickListener(this);
		// The host's row (DowloadAPPRedBagActivity's guide, id 101) sits above the grid.
		if (footView != null) {
			root.addView(footView);
			gridParams.addRule(RelativeLayout.BELOW, footView.getId());
		}
		root.addView(gridViewMain);
	}

	TaskAdapter adapter = null;

	/**
	 * 适配器
	 */
	public void initAdapter() {
		// Each call starts an empty list and drops any earlier tasks; the adapter holds this same
		// list, so later changes to tasks show after notifyDataSetChanged.
		tasks = new ArrayList<AdJhTaskApp>();
		adapter = new TaskAdapter(tasks, context, devApp, this);
		gridViewMain.setAdapter(adapter);
	}

	/**
	 * 数据进行分页
	 */
	public void initListView(int size) {
		// Does nothing before initAdapter has run.
		if (adapter == null)
			return;

		// Tasks still count toward pageSize here; in both branches anything past index pageSize is
		// removed. Example: pageSize 40, allSize 30, 55 tasks: entries 40 to 54 go, and allSize
		// becomes 30 plus size.
		if (pageSize > 0 && allSize < pageSize) {
			if (pageSize > 0 && tasks.size() > pageSize) {
				List<AdJhTaskApp> overflow = new ArrayList<AdJhTaskApp>();
				for (int i = pageSize; i < tasks.size(); i++) {
					overflow.add(tasks.get(i));
				}
				for (AdJhTaskApp adJhTaskApp : overflow) {
					tasks.remove(adJhTaskApp);
				}
			}
			allSize += size;
			// Only after every source has reported are tasks reordered, and the host gets what=2
			// 1200 ms later; earlier results only refresh the grid.
			if (acCount.get() >= sdkAll) {// 所有sdk均已返回
				// 先按展示排序再刷新显示
				if (!TextUtils.isEmpty(adOrder)) {
					loadAdByOrder();
				}
				adapter.notifyDataSetChanged();
				gridViewMain.setVisibility(View.VISIBLE);
				if (mHandler != null) {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessageDelayed(message, 1200);
				}
			} else {
				adapter.notifyDataSetChanged();
				gridViewMain.setVisibility(View.VISIBLE);
			}

			// what=1 follows every refresh on this branch, whether or not all sources are in.
			if (mHandler != null) {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
			return;
		}
		// Once allSize has reached pageSize, this branch does the same trim and refresh but no
		// longer adds to allSize.
		if (pageSize > 0 && tasks.size() > pageSize) {
			List<AdJhTaskApp> overflow = new ArrayList<AdJhTaskApp>();
			for (int i = pageSize; i < tasks.size(); i++) {
				overflow.add(tasks.get(i));
			}
			for (AdJhTaskApp adJhTaskApp : overflow) {
				tasks.remove(adJhTaskApp);
			}
		}
		if (acCount.get() >= sdkAll) {
			// 先按展示排序再刷新显示
			if (!TextUtils.isEmpty(adOrder)) {
				loadAdByOrder();
			}
			adapter.notifyDataSetChanged();
			gridViewMain.setVisibility(View.VISIBLE);
			if (mHandler != null) {
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessageDelayed(message, 1200);
			}
		} else {
			adapter.notifyDataSetChanged();
			gridViewMain.setVisibility(View.VISIBLE);
		}
		if (mHandler != null) {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Appends tasks directly, without counting a source or checking pageSize; channel-14 tasks
	 * with deep type 2 are held apart and posted to this view's handler as what=16 with arg1 0.
	 */
	public void addTaskList(ArrayList<AdJhTaskApp> list) {
		if (tasks != null) {
			ArrayList<AdJhTaskApp> deepList = new ArrayList<AdJhTaskApp>();
			for (AdJhTaskApp adJhTaskApp : list) {
				// For channel 14, getDetail() must be non-null.
				if (adJhTaskApp.getChannelType() == 14) {
					if (adJhTaskApp.getDetail().getDeepType() == 2) {
						deepList.add(adJhTaskApp);
					} else {
						tasks.add(adJhTaskApp);
					}
				} else {
					tasks.add(adJhTaskApp);
				}
			}
			adapter.notifyDataSetChanged();
			gridViewMain.setVisibility(View.VISIBLE);
			if (deepList.size() > 0) {
				Message message = new Message();
				message.what = 16;
				message.obj = deepList;
				message.arg1 = 0;
				handler.sendMessage(message);
			}
		}
		// The host gets what=1 even when tasks is still null.
		if (mHandler != null) {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 根据sdk当时显示大小，可动态处理其返回的结果条目
	 * 
	 * @param array
	 * @param sdkId
	 */
	public List<AdJhTaskApp> getBySize(List<AdJhTaskApp> array, int sdkId) {
		// Trims the given list in place to the per-source count from the configuration and returns
		// that same list. Example: 12 items with a count of 5 removes items 5 to 11.
		int sdkCount = devApp.getSdkCount(sdkId);// 获取每个sdk请求数
		int size = array.size();
		List<AdJhTaskApp> overflow = new ArrayList<AdJhTaskApp>();
		if (size > sdkCount) {
			for (int i = sdkCount; i < size; i++) {
				overflow.add(array.get(i));
			}
			for (AdJhTaskApp adJhTaskApp : overflow) {
				array.remove(adJhTaskApp);
			}
		}
		return array;
	}

	/**
	 * item点击事件 onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps that come too fast and positions outside the current task list.
		if (tasks != null && tasks.size() > 0 && position < tasks.size() && !FastClickUtil.isFastClick()) {
			onItemClick(position);
		}
	}

	public void onItemClick(int position) {
		// Sets the static INVOKE_TYPE to 2 before any screen is launched.
		MyAccessibilityService.INVOKE_TYPE = 2;
		AdJhTaskApp jhTaskApp = tasks.get(position);

		// Order of checks: a channel-14 task with deep type 1 only shows a toast; deep type 3,
		// channel 18 and channel 17 each have their own launch; anything else opens DownActivity
		// with the task. Every launch passes viewTag and position, which the receiver later
		// resolves through indexOf.
		if ((jhTaskApp.getChannelType() == 14 && jhTaskApp.getDetail().getDeepType() == 1)) {
			TaskCacheManager.getInstance(context).toaster.show("该任务为深度任务");
			return;
		}
		if ((jhTaskApp.getChannelType() == 14 && jhTaskApp.getDetail().getDeepType() == 3)) {
			Intent intent = new Intent(context, DownActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("object", jhTaskApp);
			intent.putExtra("viewTag", viewTag);
			bundle.putInt("qudaoType", jhTaskApp.getChannelType());
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return;
		}
		if (jhTaskApp.getChannelType() == 18) {
			Intent intent = new Intent(context, AlertDownActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("object", tasks.get(position));
			intent.putExtra("viewTag", viewTag);
			bundle.putInt("qudaoType", jhTaskApp.getChannelType());
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return;
		}
		// Channel 17 sends the task's ads under "ads" instead of the task itself under "object".
		if (jhTaskApp.getChannelType() == 17) {
			Intent intent = new Intent(context, DownActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("viewTag", viewTag);
			bundle.putInt("qudaoType", jhTaskApp.getChannelType());
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			intent.putExtra("ads", jhTaskApp.getAds());
			context.startActivity(intent);
			return;
		}
		Intent intent = new Intent(context, DownActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("object", jhTaskApp);
		intent.putExtra("viewTag", viewTag);
		bundle.putInt("qudaoType", jhTaskApp.getChannelType());
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void addInstallTask(Message msg) {
		// The source is counted before the null check, so even a dropped result moves acCount
		// toward sdkAll.
		int count = acCount.incrementAndGet();
		Logger.log("count:" + count);
		if (tasks != null) {
			List<AdJhTaskApp> results = (List<AdJhTaskApp>) msg.obj;
			if (results == null) {
				results = new ArrayList<AdJhTaskApp>();
			}
			// Once pageSize tasks have been accepted, later results are emptied but still counted,
			// so the final reorder and what=2 still happen.
			if (pageSize > 0 && allSize >= pageSize) {
				results.clear();
			}
			// msg.what doubles as the source id passed to getBySize.
			List<AdJhTaskApp> kept = getBySize(results, msg.what);
			tasks.addAll(kept);
			initListView(kept.size());
		}
	}

	/**
	 * 按展示排序重新排列任务
	 */
	private void loadAdByOrder() {
		// Rebuilds tasks in adOrder's channel order, then adds channel 10000. Example: "14:11"
		// puts channel-14 tasks (except deep type 2) first and channel 11 next. Tasks whose
		// channel is not listed are dropped, a repeated entry duplicates its tasks, and a
		// non-numeric entry makes parseInt throw NumberFormatException.
		List<AdJhTaskApp> ordered = new ArrayList<AdJhTaskApp>();
		String[] orderTypes = adOrder.split(":");
		for (int i = 0; i < orderTypes.length; i++) {
			if (11 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == 11) {
						ordered.add(adJhTaskApp);
					}
				}
			}
			if (12 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == 12) {
						ordered.add(adJhTaskApp);
					}

				}
			}
			if (13 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == 13) {
						ordered.add(adJhTaskApp);
					}

				}
			}
			if (14 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == 14 && adJhTaskApp.getDetail().getDeepType() != 2) {
						ordered.add(adJhTaskApp);
					}
				}
			}
			if (17 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == 17) {
						ordered.add(adJhTaskApp);
					}
				}
			}
			if (15 == Integer.parseInt(orderTypes[i]) || 18 == Integer.parseInt(orderTypes[i])) {
				for (AdJhTaskApp adJhTaskApp : tasks) {
					if (adJhTaskApp.getChannelType() == Integer.parseInt(orderTypes[i])) {
						ordered.add(adJhTaskApp);
					}
				}
			}
		}
		// 类型10000的任务始终排在最后
		for (AdJhTaskApp adJhTaskApp : tasks) {
			if (adJhTaskApp.getChannelType() == 10000) {
				ordered.add(adJhTaskApp);
			}
		}
		tasks.clear();
		tasks.addAll(ordered);
		ordered.clear();
	}

	/**
	 * Running total of tasks accepted while below pageSize; loadAD resets it.
	 */
	int allSize = 0;
	public long viewTag;

	/**
	 * Created without a Looper argument, so it uses the looper of the thread that builds this
	 * view. Message types 11, 12, 13, 14, 15 and 17 carry a task list in obj and go to
	 * addInstallTask.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// nothing to do
			} else if (msg.what == 11) {
				addInstallTask(msg);
			} else if (msg.what == 14) {
				addInstallTask(msg);
			} else if (msg.what == 13) {
				addInstallTask(msg);
			} else if (msg.what == 12) {
				addInstallTask(msg);
			} else if (msg.what == 15) {
				addInstallTask(msg);
			} else if (msg.what == 16) {
				// nothing to do
			} else if (msg.what == 17) {
				addInstallTask(msg);
			}
		}
	};

	/**
	 * Unregisters but keeps the reference; the IllegalArgumentException thrown when the receiver
	 * is not registered is only logged.
	 */
	public void destoyBroadcast() {
		if (finishReceiver != null) {
			try {
				context.unregisterReceiver(finishReceiver);
			} catch (IllegalArgumentException e) {
				Logger.log(e.getMessage());
			}
		}
	}

	/**
	 * Also clears finishReceiver, so a second call does nothing.
	 */
	public void destoy() {
		if (context != null)
			if (finishReceiver != null) {
				try {
					context.unregisterReceiver(finishReceiver);
				} catch (IllegalArgumentException e) {
					Logger.log(e.getMessage());
				}
				finishReceiver = null;
			}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each intent must carry extras with a viewTag; a different tag means the broadcast
			// was meant for another instance.
			long senderTag = intent.getExtras().getLong("viewTag");
			if (senderTag != OffwallView.this.viewTag) {
				Logger.log(senderTag + ":" + OffwallView.this.viewTag);
				return;
			}
			String action = intent.getAction();
			Logger.log("action:" + action);
			// Install finished: the task is found through indexOf, then removed along with at most
			// two tasks from other channels that share its package name; tasks from its own
			// channel stay.
			if (intent.getAction().equals("jhsdk.broadcastreceiverregister.install.finish2") && devApp != null) {
				String packageName = intent.getExtras().getString("packageName");
				int position = indexOf(intent.getExtras().getInt("position"), packageName);
				Logger.log("position:" + position);
				Logger.log("packageName:" + packageName);
				// Position is the task's index now (see indexOf). Out-of-range values are ignored.
				if (tasks != null && position >= 0 && position < tasks.size()) {
					AdJhTaskApp aji = tasks.get(position);
					if (aji == null) {
						return;
					}
					Logger.log("完成了该任务" + position + packageName + "父类" + AmountFormatter.format(aji.getTotalPoint(), devApp.getPointRate()));
					if (aji.getChannelType() != 14) {
						List<AdJhTaskApp> removeTask = new ArrayList<AdJhTaskApp>(3);
						removeTask.add(aji);
						for (AdJhTaskApp ajia : tasks) {
							if (ajia.getChannelType() != aji.getChannelType() && aji.getPackageName() != null && aji.getPackageName().equals(ajia.getPackageName())) {
								removeTask.add(ajia);
								if (removeTask.size() >= 3) {
									break;
								}
							}
						}
						for (AdJhTaskApp adJhTaskApp : removeTask) {
							tasks.remove(adJhTaskApp);
						}
					} else {
						// 深度任务
						// 有深度奖励且尚未标记时改为深度任务显示，否则移除
						if (!(aji.getDetail().getDeepReward() > 0.0) || aji.getDetail().getDeepType() != 0) {
							List<AdJhTaskApp> removeTask = new ArrayList<AdJhTaskApp>(3);
							removeTask.add(aji);
							for (AdJhTaskApp ajia : tasks) {
								if (ajia.getChannelType() != aji.getChannelType() && aji.getPackageName() != null && aji.getPackageName().equals(ajia.getPackageName())) {
									removeTask.add(ajia);
									if (removeTask.size() >= 3) {
										break;
									}
								}
							}
							for (AdJhTaskApp adJhTaskApp : removeTask) {
								tasks.remove(adJhTaskApp);
							}
						} else {
							// Adding 10000000 to the sort value and appending the suffix change
							// how the task is ranked and shown.
							aji.setSort(aji.getSort() + 10000000);
							aji.getDetail().setDeepState(1);
							aji.getDetail().setDeepStep(1);
							aji.setName(aji.getName() + "[深度]");
						}
					}
				}
				// The refresh and what=1 happen even when no task matched.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (mHandler != null) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			} else if (intent.getAction().equals("jhsdk.broadcastreceiverregister.install.out2") && devApp != null) {
				int position = indexOf(intent.getExtras().getInt("position"), intent.getExtras().getString("packageName"));
				if (tasks != null && position >= 0 && position < tasks.size()) {
					TaskCacheManager.getInstance(context).toaster.show("该任务被抢完了~_~");
					AdJhTaskApp aji = tasks.get(position);
					List<AdJhTaskApp> removeTask = new ArrayList<AdJhTaskApp>(3);
					removeTask.add(aji);
					for (AdJhTaskApp ajia : tasks) {
						if (ajia.getChannelType() != aji.getChannelType() && aji.getPackageName() != null && aji.getPackageName().equals(ajia.getPackageName())) {
							removeTask.add(ajia);
							if (removeTask.size() >= 3) {
								break;
							}
						}
					}
					for (AdJhTaskApp adJhTaskApp : removeTask) {
						tasks.remove(adJhTaskApp);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (mHandler != null) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			}
		}
	};

	/**
	 * The index a task screen was launched with, or, when the list has since been reordered,
	 * extended or shrunk and another task sits there, the index of the first task with the
	 * screen's package; -1 when no task has it any more.
	 */
	private int indexOf(int position, String packageName) {
		// A null list or package name returns position as given; the callers' range checks then
		// reject any invalid index. Example: launched at 5, with the package now at 2, the result
		// is 2.
		if (tasks == null || packageName == null || (position >= 0 && position < tasks.size() && packageName.equals(tasks.get(position).getPackageName()))) {
			return position;
		}
		for (int i = 0; i < tasks.size(); i++) {
			if (packageName.equals(tasks.get(i).getPackageName())) {
				return i;
			}
		}
		return -1;
	}

	private void initFinishBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish2");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out2");
		// On API 33 and above the receiver is registered as not exported, so it cannot receive
		// broadcasts from other apps.
		filter.setPriority(Integer.MAX_VALUE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(finishReceiver, filter);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is handled, and resultCode is ignored; the toast depends on
		// PermissionUtil's check alone.
		if (requestCode == 2) {
			if (PermissionUtil.hasPermission(context)) {
				TaskCacheManager.getInstance(context).toaster.show("权限开启成功，可正常获得任务奖励");
			} else {
				TaskCacheManager.getInstance(context).toaster.show("权限开启失败！");
			}
		}
	}
}
