/*
 * Shows one sign-in task as a dialog-sized card, starts that app's download through the SDK picked
 * by the task's channel type, and reports completion to the rest of the app by broadcast. onCreate
 * reads the list positions and the task (for channel 17 it builds the task from an Ads extra),
 * builds the card, saves a TaskRecord and registers receivers. A tap on the bar view starts the
 * download. Progress from broadcasts, SDK listeners and receivers is posted to resultHandler, so
 * updateProgress always runs on the main thread. onResume rechecks the task with the channel's
 * backend once more than three seconds have passed since the last "appSign" stamp, and every
 * completion path calls sendSignFinish.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.TaskRecord;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallTaskHelper;
import com.vellator.jh.wall.service.ReplaceBroadcastReceiver;
import com.vellator.jh.wall.service.SignService;
import com.vellator.jh.wall.ui.ext.view.AppDetailViews;
import com.vellator.jh.wall.util.DensityUtil;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.StringUtil;
import com.vellator.jh.wall.util.PermissionUtil;
import com.lb.lbsdkwall.data.LbDataManager;
import com.lb.lbsdkwall.manager.LbTasteManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.DownloadMessage;
import com.lb.lbsdkwall.service.ShowDialogServer;
import com.xiuxiuzhu.AdType;
import com.xiuxiuzhu.DevInit;
import com.xiuxiuzhu.OnAddPointsListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mituo.plat.Ads;
import mituo.plat.Cks;
import mituo.plat.util.MituoUtil;
import mituo.plat.util.ResponseResult;

/**
 * 弹出的签到框
 */

public class AlertSignDownActivity extends Activity implements View.OnClickListener {
	/**
	 * Registered on the first channel-17 click, together with checkReceiver; onDestroy unregisters
	 * it only when it is non-null.
	 */
	private AdDownloadReceiver progressReceiver=null;
	/**
	 * Created and registered in onCreate for PACKAGE_ADDED with the "package" scheme, and only
	 * when the card is built.
	 */
	ReplaceBroadcastReceiver replaceReceiver;  // 安装监听广播

	/**
	 * Non-null only when onCreate had both a task and a devApp; onDestroy relies on this to know
	 * that downloadReceiver was registered.
	 */
	ViewGroup container;
	TextView titleText;
	TextView statusText;
	/**
	 * Comes from the "object" extra, or is built from the "ads" extra for channel 17; most
	 * handlers below assume it is set once the card exists.
	 */
	AdJhTaskApp task = null;
	/**
	 * View id 5 has two roles: it is the click target that starts the download, and updateProgress
	 * resizes its width to show progress.
	 */
	LinearLayout progressBar;
	/**
	 * Copied from the task only when the card is built; updateProgress drops any report for
	 * another package, and drops every report while this is null.
	 */
	String packageName;

	// 任务在列表中对应的项下标
	int childPosition = 0;
	/**
	 * Together with childPosition, marks the list item; both are put into every broadcast this
	 * activity sends.
	 */
	int groupPosition = 0;
	// 点击状态 0 未点击 1已点击 2 完成
	int clickState = 0;
	/**
	 * If getDevApp returns null, no content view is set and no receivers are registered.
	 */
	DevApp devApp = null;
	// 渠道类型
	int channelType;
	// 初始广告状态
	int initialAdStatus;
	// 是否已加点标识 判断是否已加过点
	boolean pointsAwarded;
	/**
	 * Set true in onResume and onDestroy and false in onPause; the mission listener shows its
	 * points dialog only while this is false, and then sets it so the dialog appears once.
	 */
	boolean isActive;
	// 是否已添加米多下载监听
	boolean missionListenerAdded;
	// 米多广告 状态检查是否注册
	boolean adReceiversRegistered;

	/**
	 * Main-thread sink for SDK results. what 0 carries a DownloadMessage for completion or
	 * "current,total" progress; what 1 carries a percent; -1002 carries a package whose sign is
	 * aborted; 200 carries a point text; 400 and 500 carry a text to toast.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			// All branches read the task, so nothing is handled before one exists.
			if (task == null)
				return;

			if (msg.what == 0) {
				final DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
				if (downloadMessage.getType() == DownloadMessage.TYPE_COMPLETE) {
					// Clears the "appBack1" flag that onResume sets for channel 14 and resets
					// restarted before LbWallManager.startSign is given the message content.
					String key = "appBack1" + task.getAdId();
					LbDataManager.getInstance(AlertSignDownActivity.this).getPreferences().putBoolean(key, false);
					restarted = false;
					LbWallManager.startSign(downloadMessage.getContent(), AlertSignDownActivity.this, groupPosition,
							childPosition);
				} else if (downloadMessage.getType() == DownloadMessage.TYPE_PROGRESS) {
					String[] arr = downloadMessage.getContent().split(",");
					// The content is split at the comma into current and total. For example,
					// "30,120" gives 30 * 1.0 / 120 * 100 = 25.
					int percent = (int) (StringUtil.toInt(arr[0]) * 1.0 / StringUtil.toInt(arr[1]) * 100);
					if (task.getPackageName() != null)
						updateProgress(percent, task.getPackageName());
				}
			} else if (msg.what == 1) {
				DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
				if (downloadMessage.getType() == DownloadMessage.TYPE_PROGRESS) {
					// The content is already a percent; the message's own package wins, and the
					// task's package is used when the message's package is empty.
					int progress = StringUtil.toInt(downloadMessage.getContent());
					if (!StringUtil.isEmpty(downloadMessage.getPackageName())) {
						updateProgress(progress, downloadMessage.getPackageName());
					} else {
						if (!StringUtil.isEmpty(task.getPackageName()))
							updateProgress(progress, task.getPackageName());
					}
				}
			} else if (msg.what == -1002) {
				Object gonePackage = msg.obj;
				if (gonePackage != null) {
					// Looks up the newest sign record for this package with channel 14, so the
					// record's stored positions go into the abort broadcast. The activity closes
					// even when no record is found.
					TaskRecord record = TaskCacheManager.getInstance(AlertSignDownActivity.this).getAdPositionDao()
							.findLatest(gonePackage.toString(), 14, TaskRecord.SERVICE_SIGN);
					if (record != null)
						abortSign(record.getPosition(), record.getChildPosition(), record.getPackageName());
					finish();
				}
			} else if (msg.what == 200) {
				// The point dialog service gets the point text and the cached "startPackageName";
				// the cache removal runs whether or not the reminder is on.
				if (JhWallManager.isPointRemind()) {
					Intent intent = new Intent(AlertSignDownActivity.this,
							ShowDialogServer.class);
					intent.putExtra("point", msg.obj.toString());
					intent.putExtra("killPackageName", TaskCacheManager.getInstance(AlertSignDownActivity.this).getString("startPackageName"));
					startService(intent);
				}
				LbWallManager.removeCache(AlertSignDownActivity.this);
			} else if (msg.what == 400) {
				TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.showMessage(null, msg.obj.toString());
			} else if (msg.what == 500) {
				TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.showMessage(null, msg.obj.toString());
			}
		}
	};

	/**
	 * what 10031 carries a task state: a finished state clears the status text and broadcasts the
	 * finish, and any other state shows a toast. what 10030 toasts the object's text.
	 */
	Handler signHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
			} else if (msg.what == 10031) {
				if (msg.obj != null) {
					if ((Integer) msg.obj == AdJhTaskState.STATE_FINISHED) {
						if (statusText != null)
							statusText.setText("");
						sendSignFinish(groupPosition, childPosition,
								task.getPackageName());
					} else {
						TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("");
					}
				}
			} else if (msg.what == 10030
					&& msg.obj != null) {
				TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show(msg.obj.toString());
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// Assumes the starting intent has extras; the "qudaoType" extra becomes the channel type.
		childPosition = getIntent().getExtras().getInt("childPosition");
		groupPosition = getIntent().getExtras().getInt("groupPosition");
		channelType = getIntent().getExtras().getInt("qudaoType");
		Serializable s = getIntent().getSerializableExtra("object");

		devApp = JhWallManager.getDevApp(this);
		task = (AdJhTaskApp) s;
		// Channel 17 arrives without a task, so one is built from the Ads extra.
		if(task == null && channelType == 17){
			Ads ad = (Ads) getIntent().getSerializableExtra("ads");
			// checkAdStatus later treats any change from this status as progress on the ad.
			initialAdStatus = ad.getStatus();	// 记录初始值
			task = new AdJhTaskApp();
			task.setChannelType((short) 17);
			task.setIconUrl(ad.getIcon());
			task.setName(ad.getName());
			task.setPackageName(ad.getPackageName());
			task.setSize(ad.getSize());
			List<Cks> cks = ad.getCksList();
			if(cks != null && cks.size() > 0){
				// Setup tips come from the first check's guide when the ad has checks, and from
				// the ad's promo text otherwise.
				task.setSetupTips(cks.get(0).getGuide());
			}else {
				task.setSetupTips(ad.getPromo());
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			// Status 20 makes the task running and due on today's server date. Any other status
			// makes it not started and due one day later, since server time + 86,400,000 ms is the
			// next calendar day.
			if (ad.getStatus() == 20) {
				task.setState(AdJhTaskState.STATE_RUNNING);
				task.setDueDate(sdf.format(new Date(JhWallManager.getServerTime(this))));
			}else {
				task.setState(AdJhTaskState.STATE_NOT_STARTED);
				task.setDueDate(sdf.format(new Date(JhWallManager.getServerTime(this)+24*60*60*1000)));
			}
			// 设置自定义积分
			double award = ad.getAward();
			// A configured sign point above zero overrides the ad's award. Otherwise the award is
			// capped: for example, an award of 5 with a max of 3 becomes 3, then goes through
			// getPoint and is scaled by the point rate.
			if (JhWallManager.getMijifen_signPoint() > 0) {
				task.setPoint(JhWallManager.getMijifen_signPoint()
						* JhWallManager.getMJFPointRate(this));
			} else {
				// 最大积分数
				double maxAward = JhWallManager.getMijifenMax_POINT(this);
				if (award > maxAward) {
					// 超出最大分值时取最大分值
					award = maxAward;
				}
				// 比例
				task.setPoint(JhWallManager.getPoint(award) * JhWallManager.getMJFPointRate(this));
			}
			task.setAds(ad);
		}

		// With either value missing, the activity stays without a layout and registers nothing;
		// later lifecycle calls guard on the fields this block sets.
		if (task != null && devApp != null) {
			packageName = task.getPackageName();
			container = (ViewGroup) AppDetailViews.buildTaskCard(this, task, null, 1,
					devApp);
			setContentView(container);

			// Ids 4 to 7 refer to views made by AppDetailViews.buildTaskCard: 5 is the bar, 6 the
			// status text, 4 the title and 7 the close button.
			progressBar = (LinearLayout) findViewById(5);
			statusText = (TextView) findViewById(6);
			titleText = (TextView) findViewById(4);

			findViewById(7).setOnClickListener(this);
			progressBar.setOnClickListener(this);	// 安装

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Sets the window to 80% of the screen width; updateProgress uses the same 0.8 factor
			// for the full bar width.
			lp.width = (int) (DensityUtil.getScreenWidth(this) * 0.8f);
			getWindow().setAttributes(lp);
			registerProgressReceiver();

			// Taps outside the card don't close it; the call is made only on SDK levels above 13.
			if (Build.VERSION.SDK_INT > 13) {
				setFinishOnTouchOutside(false);
			}

			// This record lets later lookups, such as the -1002 message, map a package back to its
			// list positions. Its ad id comes from the Lb task for channel 14 and from the app
			// info "appid" for channel 11; for other channels it is left unset.
			TaskRecord record = new TaskRecord();
			record.setPackageName(task.getPackageName());
			record.setPosition(groupPosition);
			record.setChildPosition(childPosition);
			if (task.getChannelType() != 13) {
				if (task.getChannelType() == 14)
					record.setAdId(String.valueOf(task.getLbTask().getAppId()));
				else if (task.getChannelType() == 11)
					record.setAdId(String.valueOf(task.getAppInfo().get("appid")));
			}
			record.setServiceType(TaskRecord.SERVICE_SIGN);
			record.setQudao(task.getChannelType());

			TaskCacheManager.getInstance(this).getAdPositionDao().save(record);

			// Channel 11 removes a fixed prefix and every ")" from its tips. Channels 12, 13, 14,
			// 17 and 18 show the tips unchanged, and other channels get no title.
			if (task.getChannelType() == 11) {
				showTitle(task.getSetupTips().replace(
						"\u6b64\u4efb\u52a1\u5f53\u524d\u53ef\u505a(", "")
						.replace(")", ""));
			} else if (task.getChannelType() == 14) {
				showTitle(task.getSetupTips());
			} else if (task.getChannelType() == 13) {
				showTitle(task.getSetupTips());
			} else if (task.getChannelType() == 17) {
				showTitle(task.getSetupTips());
			} else if (task.getChannelType() == 12) {
				showTitle(task.getSetupTips());
			} else if (task.getChannelType() == 18) {
				showTitle(task.getSetupTips());
			}
			this.registerSignFinishReceiver();
			// The "appSign<package>" stamp is what onResume measures its three-second wait
			// against.
			TaskCacheManager.getInstance(this).getDbHelper().putLong(StringUtil.format("appSign%s", task.getPackageName()), System.currentTimeMillis());

			// 安装监听
			replaceReceiver = new ReplaceBroadcastReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addDataScheme("package");
			this.registerReceiver(replaceReceiver, filter);
		}
	}

	/**
	 * Every action name here is prefixed with this app's package. The "add_downloading_app" action
	 * is accepted but does nothing, progress for this task's package is sent on as what 1, and
	 * "add_score.success" completes the task.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(getPackageName()
					+ ".j_android.intent.action.add_downloading_app")) {
			} else if (action.equals(getPackageName()
					+ ".action_app_download_progress")) {
				String packName = intent.getStringExtra("pack_name");
				// Reports for other packages are dropped here, before any message is made.
				if (packName.equals(packageName)) {
					int percent = intent.getIntExtra("progress", 0);
					if (resultHandler != null) {
						Message msg = resultHandler.obtainMessage();
						msg.what = 1;
						msg.obj = new DownloadMessage(
								DownloadMessage.TYPE_PROGRESS,
								0, String.valueOf(percent),
								-1, packName, (short) 11);
						resultHandler.sendMessage(msg);
					}
				}
			} else if (action.equals(getPackageName()
					+ ".action.add_score.success")) {
				if (Logger.debug) {
					TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("点乐完成签到任务成功");
				}
				if (task != null) {
					task.setState(AdJhTaskState.STATE_FINISHED);
					sendSignFinish(groupPosition, childPosition,
							task.getPackageName());
					// pointsAwarded ensures only the first success, from this receiver or the
					// DevInit callback, schedules the point dialog.
					if (!pointsAwarded) {
						pointsAwarded = true;
						if (JhWallManager.isPointRemind()) {
							// The dialog service starts 5,000 ms after the success.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(
											AlertSignDownActivity.this,
											ShowDialogServer.class);
									intent.putExtra("point",
											AmountFormatter.format(task.getPoint(), 1.0F));
									intent.putExtra("killPackageName", TaskCacheManager.getInstance(AlertSignDownActivity.this).getString("startPackageName"));
									startService(intent);
								}
							}, 5 * 1000);
						}
					}
				}
			}
		}
	};

	/**
	 * Requires the task to be set. Channel 11 sets the text directly; other channels pass it
	 * through String.format first.
	 */
	public void showTitle(String title) {
		if (titleText != null) {
			if (task.getChannelType() == 11)
				titleText.setText(title);
			else
				titleText.setText(String
						.format("", title));
		}
	}

	/**
	 * Called only from onCreate when the card is built; the action names match those tested in
	 * downloadReceiver.
	 */
	public void registerProgressReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName()
				+ ".action_app_download_progress");
		intentFilter.addAction(getPackageName()
				+ ".action.add_score.success");
		intentFilter.addAction(getPackageName()
				+ ".j_android.intent.action.add_downloading_app");

		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * Ensures the DOW download listener is registered only once, and tells onDestroy to unregister
	 * it.
	 */
	boolean downloadListenerRegistered;
	/**
	 * Set by onResume once the stamp check passes; while it is true, onRestart renews the stamp. A
	 * what-0 completion resets it.
	 */
	boolean restarted;
	/**
	 * Latches true once WallTaskHelper.isAppLaunchable accepts the task, and is not checked again
	 * after that.
	 */
	boolean taskChecked;

	/**
	 * Channel-12 download callbacks. The package is left empty, so resultHandler falls back to the
	 * task's package.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onProgressChange(int id, long sum, long current) {
			// Integer percent of the bytes: for example, 512 of 2048 gives 51200 / 2048 = 25.
			int percent = (int) (current * 100 / sum);
			if (resultHandler != null) {
				Message msg = resultHandler.obtainMessage();
				msg.what = 1;
				msg.obj = new DownloadMessage(
						DownloadMessage.TYPE_PROGRESS, id, String.valueOf(percent),
						-1, "", (short) 12);
				resultHandler.sendMessage(msg);
			}
		}

		@Override
		public void onInstallSuccess(int id) {
		}

		@Override
		public void onDownloadSuccess(int id) {
			// A finished download is reported as 100%, which makes updateProgress set clickState
			// to 2.
			if (resultHandler != null) {
				Message msg = resultHandler.obtainMessage();
				msg.what = 1;
				msg.obj = new DownloadMessage(
						DownloadMessage.TYPE_PROGRESS, id, String.valueOf(100),
						-1, "", (short) 12);
				resultHandler.sendMessage(msg);
			}
		}

		@Override
		public void onDownloadStart(int id) {
		}

		@Override
		public void onDownloadFailed(int id, String msg) {
		}
	};

	/**
	 * Registered once, on the first channel-12 click.
	 */
	private void registerMissionListener() {
		DOW.getInstance(this).addMissionListener(this, new DataListener() {
			@Override
			public void onResponse(Object... arg) {
				if(Logger.debug){
					TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("");
				}
				Logger.log("");
				if (task != null) {
					// 任务成功后添加缓存标识，以便程序重启检测
					TaskCacheManager cache = TaskCacheManager.getInstance(AlertSignDownActivity.this);
					// Saves a "true" marker under the same "appSign<package>" key and removes the
					// "cache<package><version>" entry before marking the task finished.
					cache.putString(StringUtil.format("appSign%s", task.getPackageName()), "true");
					cache.getDbHelper().remove(StringUtil.format("cache%s", task.getPackageName() + task.getVersion()));

					Logger.log("remove cache");
					task.setState(AdJhTaskState.STATE_FINISHED);
					sendSignFinish(groupPosition, childPosition,
							task.getPackageName());
					// The dialog starts only while the activity is paused, and the flag then
					// blocks repeats until onResume or onPause resets it.
					if (!isActive) {
						isActive = true;
						Intent intent = new Intent(AlertSignDownActivity.this,
								ShowDialogServer.class);
						intent.putExtra("point",
								AmountFormatter.format(task.getPoint(), 1.0F));
						intent.putExtra("killPackageName", TaskCacheManager.getInstance(AlertSignDownActivity.this).getString("startPackageName"));
						startService(intent);
					}
				}
			}

			@Override
			public void onError(String errMsg) {
				// In debug builds, two toasts show the error.
				if(Logger.debug){
					TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("" + errMsg);
				}
				if(Logger.debug){
					TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("完成任务失败" + errMsg);
				} else {
					TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("");
				}
				Logger.log("");
			}
		});
	}

	/**
	 * Width example: screen 1080 px at density 3 gives 1080 * 0.8 - 60 = 804 px; progress 50 gives
	 * 402 px. The new params are RelativeLayout params, so the bar's parent must be a
	 * RelativeLayout.
	 */
	public void updateProgress(int progress, String packName) {
		if (packName != null && packName.equals(this.packageName)) {
			float total = DensityUtil.getScreenWidth(this) * 0.8f
					- 20 * getResources().getDisplayMetrics().density;

			float width = (float) (total * progress / 100.00);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width, RelativeLayout.LayoutParams.MATCH_PARENT);
			progressBar.setLayoutParams(params);

			// At 100 or more, clickState becomes 2, so a later tap can start the download again.
			if (progress >= 100) {
				clickState = 2;
				statusText.setText("");
			} else {
				statusText.setText(String.format("",
						progress));
			}
		}
	}

	/**
	 * Only the bar (id 5) and the close button (id 7) are wired to this method. Any exception from
	 * the SDK calls is caught and shown as a toast with its message.
	 */
	@Override
	public void onClick(View view) {
		if (task == null)
			return;
		try {
			if (view.getId() == 5) {
				// A finished task just closes on tap; a task that is neither finished nor running
				// only shows a toast.
				if(task.getState() == AdJhTaskState.STATE_FINISHED){
					finish();
				} else if (task.getState() == AdJhTaskState.STATE_RUNNING) {
					// When the permission check fails, nothing else happens here; onActivityResult
					// with request code 2 repeats the click after the permission is granted.
					if (PermissionUtil.checkPermission(this, task)) {
						// Restamps before downloading, so onResume's three-second check counts
						// from this tap.
						TaskCacheManager.getInstance(this).getDbHelper().putLong(StringUtil.format("appSign%s", task.getPackageName()), System.currentTimeMillis());
						// State 1 blocks repeat taps until onResume resets it to 0; state 2 stays
						// 2 and lets the download run again.
						if (clickState != 1) {
							if (clickState == 0)
								clickState = 1;
							JhWallManager.setDownLoad(true);
							if (task.getChannelType() == 11) {
								// Channel 11 saves a second record, with an empty ad id.
								TaskRecord record = new TaskRecord();
								record.setPackageName(task.getPackageName());
								record.setPosition(groupPosition);
								record.setChildPosition(childPosition);
								record.setAdId("");
								record.setServiceType(TaskRecord.SERVICE_SIGN);
								record.setQudao(task.getChannelType());

								TaskCacheManager.getInstance(this).getAdPositionDao().save(record);
								// task_type values 0, 1 and 2 map to the sign, time and install
								// lists; any other value leaves t null, and it is passed on as
								// null.
								int taskType = StringUtil.toInt(task.getAppInfo().get("task_type"));
								AdType t = null;
								if (taskType == 0) {
									t = AdType.ADSIGNTASKLIST;
								} else if (taskType == 1) {
									t = AdType.ADTIMETASKLIST;
								} else if (taskType == 2) {
									t = AdType.ADINSTALLTASKLIST;
								}
								DevInit.download(this, task.getAppInfo().get("task_id").toString(),
										t, new OnAddPointsListener() {

											@Override
											public void addPointsSucceeded(String jsonObjectResult,
																		   String taskPackages, int totalPoints) {
												if(Logger.debug){
													TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("点乐完成任务成功");
												}
												if (task != null) {
													if (Logger.debug)
														Logger.log("" + jsonObjectResult + " " + totalPoints);
													task.setState(AdJhTaskState.STATE_FINISHED);
													sendSignFinish(groupPosition,
															childPosition, task.getPackageName());
													if (!pointsAwarded) {
														pointsAwarded = true;
														if (JhWallManager.isPointRemind()) {
															new Handler().postDelayed(new Runnable() {
																public void run() {
																	Intent intent = new Intent(
																			AlertSignDownActivity.this,
																			ShowDialogServer.class);
																	intent.putExtra(
																			"point",
																			AmountFormatter.format(
																					task.getPoint(),
																					1.0F));
																	intent.putExtra("killPackageName", TaskCacheManager.getInstance(AlertSignDownActivity.this).getString("startPackageName"));
																	startService(intent);
																}
															}, 5 * 1000);
														}
													}

												}
											}

											@Override
											public void addPointsFailed(String errorMsg) {
												if(Logger.debug){
													TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("点乐完成签到任务失败" + errorMsg);
												}
												if(Logger.debug){
													TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("完成签到任务失败" + errorMsg);
												} else {
													TaskCacheManager.getInstance(AlertSignDownActivity.this).toaster.show("");
												}
												Logger.log("" + errorMsg);
											}
										});
							} else if (task.getChannelType() == 12) {
								// Each DOW listener is added at most once per activity, however
								// many times the user taps.
								if (!downloadListenerRegistered) {
									downloadListenerRegistered = true;
									DOW.getInstance(this)
											.registerDownLoadListener(
													downloadListener);
								}
								if (!missionListenerAdded) {
									missionListenerAdded = true;
									registerMissionListener();
								}

								// Both the package name and the numeric download id come from the
								// task's download info.
								String packName = task.getDownloadInfo().get("pack_name")
										.toString();
								DOW.getInstance(this).download(this,
										StringUtil.toInt(task
												.getDownloadInfo()
												.get("id"))
										, packName
								);
							} else if (task.getChannelType() == 14) {
								// resultHandler is passed in, so replies to this call can arrive
								// as messages on it.
								LbWallManager.downAppStartBySign(
										task.getName(), task.getLbTask().D(), task.getLbTask()
												.getAppId(),
										task.getDownloadUrl(), task.getPackageName(), 1,
										this, resultHandler, 0);
							} else if (task.getChannelType() == 13) {

							} else if (task.getChannelType() == 17) {
								// The check and progress receivers are registered only on the
								// first channel-17 tap.
								if(!adReceiversRegistered){
									adReceiversRegistered = true;
									// 检测
									checkReceiver = new AdCheckReceiver();
									IntentFilter filter1 = new IntentFilter();
									filter1.addAction("mituo.plat.intent.action.ADS.CHECK.SUCCESS");
									registerReceiver(checkReceiver, filter1);
									// 下载
									progressReceiver = new AdDownloadReceiver();
									IntentFilter filter2 = new IntentFilter();
									filter2.addAction("mituo.plat.intent.action.ADS.DOWNLOAD.PROGRESS");
                                    filter2.addAction("mituo.plat.intent.action.ADS.DOWNLOAD.STATUS");
									registerReceiver(progressReceiver, filter2);
								}
								MituoUtil.getMituoConnect(this).download(this, task.getAds());
							}
						}
					}
				} else {
					TaskCacheManager.getInstance(this).toaster.show("任务还没有开始哦！");
				}
			} else if (view.getId() == 7) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			TaskCacheManager.getInstance(this).toaster.show("签到失败,请稍后在试"
							+ e.getMessage());
		}
	}

	/**
	 * 检测米多广告状态
	 */
	private void checkAdStatus(){
		// The detail query runs on a new thread, and the UI changes are posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 检测广告详情
				ResponseResult result = MituoUtil.getMituoConnect(AlertSignDownActivity.this).appDetail(task.getAds());
				if(result != null && result.isok()){
					Ads ad = result.getAds();
					// Only a change from the status saved in onCreate, and then only to 99 or 10,
					// counts as completion.
					if(ad.getStatus() != initialAdStatus){
						if(ad.getStatus() == 99 || ad.getStatus() == 10){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (statusText != null)
										statusText.setText("");
									
									TaskCacheManager.getInstance(AlertSignDownActivity.this).putString(StringUtil.format("appSign%s", task.getPackageName()), "true");
									task.setState(AdJhTaskState.STATE_FINISHED);
									sendSignFinish(groupPosition,
											childPosition, task.getPackageName());
								}
							});
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the permission screen. When the permission is granted, the
		// "open_authority" flag is saved and the bar is clicked again to resume the download.
		if (requestCode == 2) {
			if (PermissionUtil.hasPermission(this)) {
				TaskCacheManager.getInstance(this).toaster.show("权限开启成功，可正常获得任务奖励");
				// 权限开启后 改变标记
				TaskCacheManager.getInstance(this).getDbHelper().putBoolean("open_authority", true);
				if (progressBar != null) {
					progressBar.performClick();
				}
			} else {
				TaskCacheManager.getInstance(this).toaster.show("权限开启失败！");
			}
		}
	}

	/**
	 * Doesn't call super and returns false for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
		}
		return false;
	}

	boolean pendingFlag = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting this flag stops a late mission-listener response from starting the point dialog
		// after the activity is destroyed.
		isActive = true;

		// Each unregister is tried separately, so one failure does not stop the rest.
		if (signFinishReceiver != null) {
			try {
				unregisterReceiver(signFinishReceiver);
				signFinishReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (replaceReceiver != null) {
			try {
				unregisterReceiver(replaceReceiver);
				signFinishReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 广播
		if (downloadReceiver != null && container != null)	// registered only along with the card
			unregisterReceiver(downloadReceiver);
		// The listener is removed only if onClick registered it.
		if (downloadListenerRegistered)
			DOW.getInstance(this).unRegisterDownloadListener(
					downloadListener);
		if (pendingFlag) {
		}
		// These two receivers exist only after a channel-17 tap; they are set to null after
		// unregistering.
		if (checkReceiver != null) {
			Logger.log("unregisterReceiver");
			unregisterReceiver(checkReceiver);
			checkReceiver = null;
		}
		if (progressReceiver != null) {
			Logger.log("mijifenDownReceiver");
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, a channel-12 mission response may show the point dialog.
		isActive = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Renews the stamp, so the three-second wait starts again from this return.
		if(restarted){
			TaskCacheManager.getInstance(this).getDbHelper().putLong(StringUtil.format("appSign%s", task.getPackageName()), System.currentTimeMillis());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		// Resets the click guard, so the bar works again after the user comes back.
		clickState = 0;
		if (!taskChecked && task != null) {
			taskChecked = WallTaskHelper.isAppLaunchable(this, task);
		}
		if (taskChecked) {
			if (statusText != null)
				statusText.setText("");
		}

		if (taskChecked) {
			// Once the task is launchable and already finished, returning to the activity closes
			// it.
			if (statusText != null && task != null && task.getState() == AdJhTaskState.STATE_FINISHED) {
				statusText.setText("");
				finish();
			} else {
				String key = StringUtil.format("appSign%s", task.getPackageName());
				long cache = TaskCacheManager.getInstance(this).getDbHelper().getLong(key);
				long cur = System.currentTimeMillis();
				// Example: with a stamp at 10,000 ms, a resume at 14,500 ms passes (4,500 >
				// 3,000), while a resume at 12,000 ms is skipped. The stamp then moves to now, so
				// every check needs another three seconds.
				if (cache > 0 && cur - cache > (3 * 1000) && task != null) {
					restarted = true;
					Logger.log("alert onResume");

					if (task != null
							&& task.getState() != AdJhTaskState.STATE_FINISHED) {
						TaskCacheManager.getInstance(this).getDbHelper().putLong(key, cur);

						if (task.getChannelType() == 13) {
							Logger.log("getYoumiAppDetailInfo");
						} else if (task.getChannelType() == 14) {
							// Channel 14 first asks LbWallManager whether the sign is done. If
							// not, it sets the "appBack1" flag and reports only after the try
							// count reaches the task's required number; otherwise it shows a
							// toast.
							if (LbWallManager.getSignFinishState(this, task.getLbTask().getAppId())) {
								if (statusText != null)
									statusText.setText("");
								sendSignFinish(groupPosition, childPosition,
										task.getPackageName());
							} else {
								String key2 = "appBack1" + task.getAdId();
								LbDataManager.getInstance(AlertSignDownActivity.this).getPreferences().putBoolean(key2, true);

								int taste = LbTasteManager.getTasteCount(this, "", String.valueOf(task.getAdId()));
								Logger.log("taste:" + taste);

								if (taste >= task.getLbTask().getTasteTimes()) {
									SignService.report(this,
											task.getLbTask().D(), "", resultHandler,
											task.getPackageName(), 0, groupPosition,
											childPosition, false);
								} else {
									TaskCacheManager.getInstance(this).toaster.show("");
								}
							}
						} else if (task.getChannelType() == 11) {

						} else if (task.getChannelType() == 17) {
							// Channel 17 polls the ad's details on a background thread.
							checkAdStatus();
						}
					}
				}
			}
		}
	}

	/**
	 * Handles two actions. The "jhsdk" finish marks the task, rebroadcasts as "sign.finish2" once
	 * per activity and always closes. The "weijiasdk" finish passes the bundle values to
	 * SignService.report with the last argument true.
	 */
	private BroadcastReceiver signFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("jhsdk.broadcastreceiverregister.sign.finish".equals(action)) {
				// signFinished means only the first finish broadcast is passed on, even though
				// several paths in this class send one.
				if (task != null && !signFinished) {
					signFinished = true;
					task.setState(AdJhTaskState.STATE_FINISHED);

					// Positions and package come from the broadcast, not from this activity's
					// fields.
					int groupPosition = intent.getExtras().getInt(
							"groupPosition");
					int childPosition = intent.getExtras().getInt(
							"childPosition");
					String packageName = intent.getExtras().getString(
							"packageName");

					Logger.log("完成了该任务:" + childPosition + " "
							+ groupPosition + " " + packageName);
					sendSignFinish2(groupPosition, childPosition,
							packageName);

					if (statusText != null)
						statusText.setText("");
				}

				finish();
			} else if ("weijiasdk.broadcastreceiverregister.sign.finish"
					.equals(action)) {
				Bundle bundle = intent.getExtras();
				int taskCategory = bundle.getInt("id");
				String taskType = bundle.getString("taskType");
				String packageName = bundle.getString("packageName");
				int pointValue = bundle.getInt("position");
				int groupPosition = bundle.getInt("groupPosition");
				int childPosition = bundle.getInt("childPosition");
				SignService.report(AlertSignDownActivity.this, taskCategory, taskType, resultHandler,
						packageName, pointValue, groupPosition, childPosition, true);
			}
		}
	};

	private void registerSignFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.sign.finish");
		filter.addAction("weijiasdk.broadcastreceiverregister.sign.finish");
		// Integer.MAX_VALUE is the highest priority the filter can be given.
		filter.setPriority(Integer.MAX_VALUE);
		// Only senders holding the app's signature permission (the app itself) reach it.
		registerReceiver(signFinishReceiver, filter, "com.sample.point.xiuxiu", null);
	}

	/**
	 * Sends the action that signFinishReceiver is registered for.
	 */
	private void sendSignFinish(int groupPosition, int childPosition,
			String packageName) {
		Intent i = new Intent("jhsdk.broadcastreceiverregister.sign.finish");
		Bundle b = new Bundle();
		b.putInt("childPosition", childPosition);
		b.putInt("groupPosition", groupPosition);
		b.putString("packageName", packageName);
		i.putExtras(b);
		sendBroadcast(i);
	}

	/**
	 * Sent only from signFinishReceiver, with the same extras as sendSignFinish but a different
	 * action.
	 */
	private void sendSignFinish2(int groupPosition, int childPosition,
			String packageName) {
		Intent i = new Intent("jhsdk.broadcastreceiverregister.sign.finish2");
		Bundle b = new Bundle();
		b.putInt("groupPosition", groupPosition);
		b.putInt("childPosition", childPosition);
		b.putString("packageName", packageName);
		i.putExtras(b);
		sendBroadcast(i);
	}

	private void abortSign(int groupPosition, int childPosition,
			String packageName) {
		// Marks the task failed and sends "sign.out2" only the first time.
		if (task.getState() != AdJhTaskState.STATE_FAILED) {
			task.setState(AdJhTaskState.STATE_FAILED);
			Logger.log("" + groupPosition + " " + packageName);
			sendSignOut(groupPosition, childPosition, packageName);
		}
	}

	private void sendSignOut(int groupPosition, int childPosition,
			String packageName) {
		Intent i = new Intent("jhsdk.broadcastreceiverregister.sign.out2");
		Bundle b = new Bundle();
		b.putInt("groupPosition", groupPosition);
		b.putInt("childPosition", childPosition);
		b.putString("packageName", packageName);
		i.putExtras(b);
		sendBroadcast(i);
	}

	boolean signFinished;

	private AdCheckReceiver checkReceiver;


	/**
	 * Acts only on an intent addressed to this app's package, with the check-success action and an
	 * "id" equal to the task's ad id. Unlike the other paths, the point text here uses devApp's
	 * point rate.
	 */
	private class AdCheckReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log("action:" + intent.getAction() + " package:" + intent.getPackage());
			if(context.getPackageName().equals(intent.getPackage())
					&& "mituo.plat.intent.action.ADS.CHECK.SUCCESS"
						.equals(intent.getAction())
					&& task.getAds().getId() == intent.getLongExtra("id", 0)) {
				task.setState(AdJhTaskState.STATE_FINISHED);
				sendSignFinish(groupPosition, childPosition,
						task.getPackageName());
				if (JhWallManager.isPointRemind()) {
					Intent pointAlert = new Intent(AlertSignDownActivity.this, ShowDialogServer.class);
					pointAlert.putExtra("point", AmountFormatter.format(task.getPoint(), devApp.getPointRate()));
					pointAlert.putExtra("killPackageName", TaskCacheManager.getInstance(AlertSignDownActivity.this).getString("startPackageName"));
					startService(pointAlert);
				}
			} else {
				Logger.log("not equals");
			}
		}
	};

	/**
	 * Acts only on intents addressed to this app's package and on the task's own ad id. Exceptions
	 * from either branch are swallowed.
	 */
	private class AdDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(context.getPackageName().equals(intent.getPackage())){
				Ads ad = task.getAds();
				if ("mituo.plat.intent.action.ADS.DOWNLOAD.PROGRESS".equals(intent.getAction())) {	// 下载进度
					try {
						long id = intent.getLongExtra("id", 0);
						if(ad.getId() == id){	// 是当前的广告
							String name = intent.getStringExtra("name");
							String packageName = intent.getStringExtra("packageName");
							long totalBytes = intent.getLongExtra("totalBytes", 0);
							long currentBytes = intent.getLongExtra("currentBytes", 0);
							// A total of zero skips the report entirely. For example, 300 of 1200
							// bytes gives 25, and equal byte counts send 100.
							if(totalBytes > 0){
								int percent = (int) (currentBytes * 100 / totalBytes);
								if(totalBytes == currentBytes){
									// 100%
									if (resultHandler != null) {
										Message msg = resultHandler.obtainMessage();
										msg.what = 1;
										msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
												(int) id, String.valueOf(100),
												-1, packageName, (short) 17);
										resultHandler.sendMessage(msg);
									}
								}else {
									double fraction = (double) currentBytes / totalBytes;
									// The fraction is formatted with the default-locale percent
									// format and given to MituoUtil.percentInt along with the
									// integer percent.
									String percentText = NumberFormat.getPercentInstance().format(fraction);
									percent = MituoUtil.percentInt(percentText, percent);
									if (resultHandler != null) {
										Message msg = resultHandler.obtainMessage();
										msg.what = 1;
										msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
												(int) id, String.valueOf(percent),
												-1, packageName, (short) 17);
										resultHandler.sendMessage(msg);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				} else if("mituo.plat.intent.action.ADS.DOWNLOAD.STATUS".equals(intent.getAction())){	// 下载状态
					try {
						long id = intent.getLongExtra("id", 0);
						String packageName = intent.getStringExtra("packageName");
						if(ad.getId() == id){	// 是当前广告
							// Every status value is reported as 100%; the status is only logged.
							int status = intent.getIntExtra("status", -1);
							Logger.log("status:" + status);
							 if (resultHandler != null) {
								 Message msg = resultHandler.obtainMessage();
								 msg.what = 1;
								 msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
										 (int) id, String.valueOf(100),
										 -1, packageName, (short) 17);
								 resultHandler.sendMessage(msg);
							 }
						}
					} catch (Exception e) {
					}
				}
			}
		}
	};
}
