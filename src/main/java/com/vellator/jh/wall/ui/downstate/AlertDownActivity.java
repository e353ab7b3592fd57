/*
 * Shows a download task as a floating dialog card, tracks that one app's download and install, and
 * reports the outcome through broadcasts. onCreate reads the task from the intent, builds the
 * card, and records the task in the local cache. It also stamps an install timestamp under
 * "appInstall" plus the package name and registers two receivers. Download progress reaches the
 * handler as messages and is drawn by updateProgress; install-finish and expiry broadcasts arrive
 * at installReceiver, which re-broadcasts them with viewTag and closes the dialog. onResume,
 * onRestart and onClick refresh the same timestamp key, so the order of those lifecycle calls
 * decides what the stored time means.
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
import com.vellator.jh.wall.util.PermissionUtil;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.data.LbDataManager;
import com.lb.lbsdkwall.model.DownloadMessage;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.service.ShowDialogServer;

public class AlertDownActivity extends Activity implements View.OnClickListener {

	/**
	 * Set once in onCreate from the "object" extra; every handler branch and the onResume logic
	 * return early while it is null.
	 */
	AdJhTaskApp task = null;
	int position = 0;
	/**
	 * Takes 0 (reset in each onResume), 1 (set on the first accepted click, which blocks later
	 * clicks) and 2 (set once progress reaches 100).
	 */
	int installState = 0;
	DevApp devApp = null;
	/**
	 * Read from the launching intent and copied into the finish2 and out2 broadcasts, so listeners
	 * can tell which caller's view the result belongs to.
	 */
	long viewTag = 0;
	ViewGroup contentView;
	LinearLayout progressLayout;
	TextView descriptionText;
	TextView buttonText;

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there and may touch the views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (task == null) {
				return;
			}
			if (msg.what == 0) {
				DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
				// On a completed download, resets the "appBack0" flag stored under the ad id,
				// clears pendingInstall and starts installing the file given by the message
				// content.
				if (downloadMessage.getType() == DownloadMessage.TYPE_COMPLETE) {
					String appBackKey = "appBack0" + task.getAdId();
					LbDataManager.getInstance(AlertDownActivity.this).getPreferences().putBoolean(appBackKey,
							false);
					pendingInstall = false;
					LbWallManager.startInstall(
							StringUtil.toInt(downloadMessage.getContent()),
							AlertDownActivity.this, position);
				} else if (downloadMessage.getType() == DownloadMessage.TYPE_PROGRESS) {
					// 内容格式为 "已下载,总大小"
					String[] parts = downloadMessage.getContent().split(",");

					// The content is "downloaded,total"; for "512,2048" this gives 512 / 2048 *
					// 100 = 25.0, truncated to 25.
					double downloaded = StringUtil.toInt(parts[0]);
					double total = StringUtil.toInt(parts[1]);

					double percentProgress = (downloaded * 1.0 / total) * 100.0;

					int progress = (int) percentProgress;
					updateProgress(progress, task.getPackageName());
				}
			} else if (msg.what == 1) {
				DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
				if (downloadMessage.getType() == DownloadMessage.TYPE_PROGRESS) {
					int progress = StringUtil.toInt(downloadMessage.getContent());

					// Falls back to the task's own package when the message carries none, so
					// updateProgress still matches taskPackageName.
					if (StringUtil.isEmpty(downloadMessage.getPackageName())) {
						if (!StringUtil.isEmpty(task.getPackageName())) {
							updateProgress(progress, task.getPackageName());
						}
					} else {
						updateProgress(progress, downloadMessage.getPackageName());
					}
				}
			} else if (msg.what == -1002) {
				Object packageName = msg.obj;
				if (packageName != null) {
					// Looks up the latest install record for the package with channel 14 and
					// re-sends it as an install-out broadcast.
					TaskRecord record = TaskCacheManager.getInstance(AlertDownActivity.this)
							.getAdPositionDao().findLatest(packageName.toString(),
									14,
									TaskRecord.SERVICE_INSTALL);
					sendInstallOutBroadcast(record.getPosition(),
							record.getPackageName());
				}
			} else if (msg.what == 200) {
				// Only when point reminders are on is the dialog service started with the points
				// text and the cached "startPackageName"; the cache is cleared either way.
				if (JhWallManager.isPointRemind()) {
					Intent dialogIntent = new Intent(AlertDownActivity.this,
							ShowDialogServer.class);
					dialogIntent.putExtra("point", msg.obj.toString());
					dialogIntent.putExtra("killPackageName",
							TaskCacheManager.getInstance(
									AlertDownActivity.this)
									.getString("startPackageName"));
					startService(dialogIntent);
				}

				LbWallManager.removeCache(AlertDownActivity.this);
			} else if (msg.what == 400) {
				TaskCacheManager.getInstance(AlertDownActivity.this).toaster
						.showMessage(null, msg.obj.toString());

			} else if (msg.what == 500) {
				String message = msg.obj.toString();
				// Shows error texts as a toast, except the exact text "connect service error",
				// which is dropped silently.
				if (!"connect service error".equals(message)) {
					TaskCacheManager.getInstance(AlertDownActivity.this).toaster
							.showMessage(null, message);
				}

			}
		}
	};

	/**
	 * Copied from the task in onCreate; updateProgress ignores any progress whose package differs
	 * from it.
	 */
	String taskPackageName;
	ReplaceBroadcastReceiver replaceReceiver;
	/**
	 * Set in onResume once the app is launchable and the stamp is over 4 seconds old; while true,
	 * onRestart refreshes the install timestamp.
	 */
	boolean pendingInstall = false;
	/**
	 * Once true it stays true, so later resumes skip the launchability check.
	 */
	boolean appInstalled = false;

	/**
	 * 监听安装完成否
	 */
	private BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"jhsdk.broadcastreceiverregister.install.finish")) {
				// installFinished lets only the first finish broadcast mark the task finished,
				// store "install" plus package as "true" and send finish2; later ones just close
				// the dialog.
				if (!installFinished) {
					installFinished = true;

					task.setState(AdJhTaskState.STATE_FINISHED);

					int position = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString(
							"packageName");
					if (Logger.debug) {
						Logger.log("完成了该任务:" + position + " " + packageName);
					}
					TaskCacheManager.getInstance(AlertDownActivity.this).putString(
							StringUtil.format("install%s", task.getPackageName()),
							"true");

					sendFinishBroadcast(position, packageName);
					if (buttonText != null) {
						buttonText.setText("任务已完成");
					}
				}
				finish();
			} else if (intent
					.getAction()
					.equals("weijiasdk.broadcastreceiverregister.install.finish")) {
				// Forwards the fields from the other SDK's finish broadcast to SignService.report
				// along with this activity's handler; the dialog stays open.
				Bundle bundle = intent.getExtras();
				int id = bundle.getInt("id");
				String taskType = bundle.getString("taskType");
				String packageName = bundle.getString("packageName");
				int position = bundle.getInt("position");
				int groupPosition = bundle.getInt("groupPosition");
				int childPosition = bundle.getInt("childPosition");

				SignService.report(
						AlertDownActivity.this, id, taskType,
						handler, packageName, position,
						groupPosition,
						childPosition,
						true);
			} else if (intent
					.getAction()
					.equals("jhsdk.broadcastreceiverregister.install.out")) {
				// 过期该任务
				if (task.getState() != AdJhTaskState.STATE_FAILED) {
					// The state check makes expiry fire once: a task already marked failed neither
					// re-broadcasts nor finishes again.
					task.setState(AdJhTaskState.STATE_FAILED);

					int position = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString(
							"packageName");
					Logger.log("过期该任务:" + position + " " + packageName);
					sendExpireBroadcast(position, packageName);
					finish();
				}
			}
		}
	};

	/**
	 * NewApi is suppressed for setFinishOnTouchOutside, which is guarded by the SDK check below.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		position = getIntent().getExtras().getInt("position");
		viewTag = getIntent().getExtras().getLong("viewTag");
		AdJhTaskApp object = (AdJhTaskApp) getIntent()
				.getSerializableExtra("object");
		devApp = JhWallManager.getDevApp(this);
		task = object;
		// With no task or no developer app the activity stays open with no content and no
		// receivers, which is why onDestroy and onResume check for nulls.
		if (task == null || devApp == null) {
			return;
		}
		taskPackageName = task.getPackageName();
		contentView = (ViewGroup) AppDetailViews.buildTaskCard(this, object,
				null, 0, devApp);
		setContentView(contentView);

		// The card from AppDetailViews is queried by fixed numeric ids; onClick compares against
		// the same ids 5 and 7.
		progressLayout = (LinearLayout) findViewById(5);
		buttonText = (TextView) findViewById(6);
		descriptionText = (TextView) findViewById(4);
		findViewById(7).setOnClickListener(this);
		progressLayout.setOnClickListener(this);

		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// The dialog takes 80% of the screen width, e.g. 864 px on a 1080 px screen;
		// updateProgress assumes this width.
		windowParams.width = (int) (DensityUtil.getScreenWidth(this) * 0.8f);
		getWindow().setAttributes(windowParams);

		// On API 14 and up, touches outside the card no longer close it, so only the cancel view,
		// a finish path or the task result ends the dialog.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			setFinishOnTouchOutside(false);
		}

		// Saves an install record for this package and position so the -1002 branch can later find
		// it with findLatest.
		TaskRecord taskRecord = new TaskRecord();
		taskRecord.setPackageName(task.getPackageName());
		taskRecord.setPosition(position);
		if (task.getChannelType() == 13) {
		}
		taskRecord.setServiceType(TaskRecord.SERVICE_INSTALL);
		taskRecord.setQudao(task.getChannelType());
		TaskCacheManager.getInstance(this).getAdPositionDao()
				.save(taskRecord);
		if (task.getChannelType() == 18) {
			setDescription(task.getDescription());
		}

		registerInstallReceiver();
		// Stamps the time the dialog opened; onResume later compares this stamp with the current
		// time.
		TaskCacheManager.getInstance(this).getDbHelper().putLong(StringUtil.format("appInstall%s", task.getPackageName()),
				(System.currentTimeMillis()));

		// Listens for ACTION_PACKAGE_ADDED with the "package" scheme, which Android requires for
		// package broadcasts to match.
		replaceReceiver = new ReplaceBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(replaceReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Shows the description followed by fixed text on how to check in the next day; it does
	 * nothing before the card views exist.
	 */
	public void setDescription(String description) {
		if (descriptionText != null) {
			descriptionText.setText(String.format("%s", description));
			descriptionText.append("\n\n如何签到：\n第二天从<应用签到>功能里进行签到获取签到奖励。");
		}

	}

	public void updateProgress(int progress, String packageName) {
		if (packageName != null && packageName.equals(taskPackageName)) {
			// Bar width is the dialog width minus 20 dp; with a 1080 px screen at density 3 that
			// is 864 - 60 = 804 px, so 25% gives 201 px.
			float paddingWidth = DensityUtil.getScreenWidth(this) * 0.8f
					- 20.0f * getResources().getDisplayMetrics().density;
			float progressWidth = (float) (paddingWidth * progress / 100.0);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) progressWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			progressLayout.setLayoutParams(lp);
			// At 100% or more the button switches to the install label; below that it shows the
			// percentage, e.g. a 42 progress shows 42% after the download label.
			if (progress >= 100) {
				installState = 2;
				buttonText.setText("安装");
			} else {
				buttonText.setText(String.format("下载%s%%", progress));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A finished task just closes; otherwise the click proceeds only if
		// PermissionUtil.checkPermission passes and no click is already in progress (state 1).
		if (v.getId() == 5) { // 下载
			if (task.getState() == AdJhTaskState.STATE_FINISHED) {
				finish();
			} else if (PermissionUtil.checkPermission(this, task)
					&& installState != 1) {
				if (installState == 0) {
					installState = 1;
				}
				// Each accepted click restamps the install time and sets the global download flag
				// in JhWallManager.
				TaskCacheManager.getInstance(this).getDbHelper().putLong(
						StringUtil.format("appInstall%s", task.getPackageName()),
						(System.currentTimeMillis()));
				JhWallManager.setDownLoad(true);
			}
		} else if (v.getId() == 7) { // 取消
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the permission screen; on success the flag is stored and the progress
		// view is clicked again to resume the download step.
		if (requestCode == 2) {

			if (PermissionUtil.hasPermission(this)) {
				TaskCacheManager.getInstance(this).toaster.show("权限开启成功，可正常获得任务奖励");
				TaskCacheManager.getInstance(AlertDownActivity.this).getDbHelper()
						.putBoolean("open_authority", true);
				if (progressLayout != null) {
					progressLayout.performClick();
				}
			} else {
				TaskCacheManager.getInstance(this).toaster.show("权限开启失败！");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {

		}
		// Returns false for every key without calling the superclass, and the back-key branch is
		// empty.
		return false;
	}

	/**
	 * 完成安装
	 */
	boolean installFinished = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering is wrapped in try/catch because the receivers are never registered when
		// onCreate returned early.
		if (installReceiver != null) {
			try {
				unregisterReceiver(installReceiver);
				installReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (replaceReceiver != null) {
			try {
				unregisterReceiver(replaceReceiver);
				installReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (task != null) {
			// Channel 14 downloads are cancelled through LbWallManager with the task's download
			// key when the dialog is destroyed.
			if (task.getChannelType() == 14) {
				LbWallManager.downAppCanel(task.getDetail().getDownloadKey(), this);
			}
		}
		Logger.log("detory dialog");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the install stamp on returning from another screen, but only after onResume
		// has set pendingInstall.
		if (pendingInstall) {
			TaskCacheManager.getInstance(this).getDbHelper()
					.putLong(StringUtil.format("appInstall%s", task.getPackageName()),
							(System.currentTimeMillis()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (task == null) {
			return;
		}
		// Clearing installState on each resume lets the progress view accept a click again after
		// leaving and returning.
		installState = 0;
		if (!appInstalled) {
			appInstalled = WallTaskHelper.isAppLaunchable(this, task);
		}
		if (appInstalled) {
			if (buttonText != null) {
				buttonText.setText("继续体验");
			}
		}
		// A launchable app whose task is already finished closes the dialog; otherwise the stamp
		// is checked.
		if (appInstalled) {
			if (buttonText != null
					&& task != null
					&& task.getState() == AdJhTaskState.STATE_FINISHED) {
				buttonText.setText("任务已完成");
				finish();
			} else {

				String key = StringUtil.format("appInstall%s", task.getPackageName());
				long installTime = TaskCacheManager.getInstance(this).getDbHelper()
						.getLong(key);
				long now = System.currentTimeMillis();
				// More than 4000 ms since the stamp, e.g. stamped at 10,000 and resumed at 15,000,
				// marks pendingInstall and, for unfinished tasks, moves the stamp to now.
				if (installTime > 0 && now - installTime > 4000 && task != null) {
					pendingInstall = true;
					if (task.getState() != AdJhTaskState.STATE_FINISHED) {
						TaskCacheManager.getInstance(this).getDbHelper()
								.putLong(key, (now));

						if (task.getChannelType() == 13) {
						}
					}
				}
			}
		}
	}

	/**
	 * 监听安装完成否
	 */
	private void registerInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out");
		filter.addAction("weijiasdk.broadcastreceiverregister.install.finish");
		// The highest priority puts this receiver first when the broadcast is delivered in order.
		filter.setPriority(Integer.MAX_VALUE);
		// Only senders holding the app's signature permission (the app itself) reach it.
		registerReceiver(installReceiver, filter, "com.sample.point.xiuxiu", null);
	}

	/**
	 * 通知任务过期
	 */
	private void sendInstallOutBroadcast(int position, String packageName) {
		// Sends the plain install.out action, which this activity's own installReceiver also
		// handles, leading to the expiry path.
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.out");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * 过期该任务
	 */
	private void sendExpireBroadcast(int position, String packageName) {
		// Uses the out2 action, which installReceiver does not register, so re-broadcasting here
		// does not loop back.
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.out2");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putLong("viewTag", viewTag);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * 完成任务
	 */
	private void sendFinishBroadcast(int position, String packageName) {
		// The finish2 action is likewise outside installReceiver's filter; it carries viewTag,
		// position and package name to other listeners.
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.finish2");
		Bundle bundle = new Bundle();
		bundle.putLong("viewTag", viewTag);
		bundle.putInt("position", position);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
}
