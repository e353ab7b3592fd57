/*
 * Shows the detail page of one offer-wall task and drives its download, install check and reward
 * notice for several channels, chosen by the task's channel type (11, 12, 13, 14 or 17). onCreate
 * builds or receives the task, saves a TaskRecord, fills the guide text and screenshots, and
 * registers the install receivers. onClick starts the channel's own download and registers that
 * channel's listeners once, and every progress source is turned into a DownloadMessage and drawn
 * through messageHandler and updateProgress. onResume rechecks completion after the user comes
 * back from the downloaded app. Results go out as broadcasts carrying the list position, and
 * onDestroy unregisters whatever was registered.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.vellator.jh.wall.style.ActivityStyle;
import com.vellator.jh.wall.ui.ext.view.AppDetailViews;
import com.vellator.jh.wall.util.ColorParser;
import com.vellator.jh.wall.util.DensityUtil;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.StringUtil;
import com.vellator.jh.wall.util.PermissionUtil;
import com.lb.lbsdkwall.data.LbDataManager;
import com.lb.lbsdkwall.model.DownloadMessage;
import com.lb.lbsdkwall.manager.LbTasteManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.service.ShowDialogServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiuxiuzhu.AdType;
import com.xiuxiuzhu.DevInit;
import com.xiuxiuzhu.OnAddPointsListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import mituo.plat.Ads;
import mituo.plat.Cks;
import mituo.plat.util.MituoUtil;
import mituo.plat.util.ResponseResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownActivity extends Activity implements View.OnClickListener{
	/**
	 * Set once a channel-11 success (from the add_score broadcast or the DevInit callback) has
	 * scheduled the reward dialog, so a second success signal for the same page does not schedule
	 * another one.
	 */
	boolean pointsAwarded;
	/**
	 * Registered in onCreate for package-added broadcasts and unregistered in onDestroy.
	 */
	ReplaceBroadcastReceiver replaceReceiver;
	TextView tomorrowText;
	TextView guideText;
	ImageView picFirstView;
	ImageView picSecondView;
	/**
	 * Both channel-17 receivers are created on the first channel-17 download tap; a non-null value
	 * is what tells onDestroy to unregister them.
	 */
	private VerifySuccessReceiver verifyReceiver;
	private DownloadProgressReceiver downloadReceiver;
	LinearLayout progressLayout;
	TextView infoText;
	/**
	 * Copy of the task's package name; updateProgress and the channel-11 progress broadcast
	 * compare against it, so progress for any other package is ignored.
	 */
	String taskPackage;
	TextView statusText;
	/**
	 * Read from the "qudaoType" extra and used only to decide whether the task must be built from
	 * an Ads extra; later branches test task.getChannelType() instead.
	 */
	int channelType;//渠道类型
	AdJhTaskApp task = null;
	/**
	 * The task's row index in the list that opened this page, echoed back in every finish or
	 * expiry broadcast.
	 */
	int position = 0;
	boolean cancelEnabled;
	/**
	 * 0 means idle, 1 means a download was requested, and 2 means progress reached 100. onClick
	 * ignores taps while the value is 1, updateProgress sets 2, and onResume resets it to 0.
	 */
	int progressState = 0;
	/**
	 * Status of the Ads object when the page opened; loadAdsDetail in checking mode compares the
	 * refreshed status against it.
	 */
	int adStatus;
	RelativeLayout rootLayout;
	DevApp devApp=null;
	/**
	 * Taken from the launching intent and passed back only in the install.finish2 and install.out2
	 * broadcasts.
	 */
	long viewTag=0;
	TextView firstInstallText;
	/**
	 * Guards the one-time registration of the two channel-17 receivers.
	 */
	boolean receiversRegistered;
	TextView leftPointsText;
	/**
	 * Reads position, viewTag and channel from the extras, so getExtras() must not be null;
	 * missing ints and longs default to 0. It then prepares the task, builds the page, saves a
	 * TaskRecord and starts filling in details before registering receivers.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStyle.apply(this);
		position = getIntent().getExtras().getInt("position");
		viewTag = getIntent().getExtras().getLong("viewTag");
		channelType = getIntent().getExtras().getInt("qudaoType");
		Serializable taskExtra = getIntent().getSerializableExtra("object");
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		devApp = JhWallManager.getDevApp(this);
		task = (AdJhTaskApp) taskExtra;
		// Channel 17 callers send an Ads object under "ads" instead of a ready task, so this block
		// converts it into a running AdJhTaskApp with its icon, size, promo text and point values.
		if (task == null && channelType==17) {
			Ads ads = (Ads) getIntent().getSerializableExtra("ads");
			adStatus = ads.getStatus();
			task = new AdJhTaskApp();
			String packageName=ads.getPackageName();
			// Square brackets in the ad name are turned into parentheses before the name is shown.
			String appName=ads.getName().replace("[", "(").replace("]", ")").replaceAll("", "").replaceAll("", "");
			task.setAdId((int) ads.getId());
			task.setProgress(0);
			task.setIconUrl(ads.getIcon());
			task.setName(appName);
			task.setSize(ads.getSize());
			task.setState(AdJhTaskState.STATE_RUNNING);
			task.setPackageName(packageName);
			double point=ads.getAward();
			double totalPoint=ads.getTotalAward();
			task.setSetupTips(Html.fromHtml(ads.getPromo()).toString());
			task.setChannelType((short) 17);
			task.setAds(ads);
			// With a configured install point, the ad's own install award is swapped for that
			// value. For example, with award 2, total award 10, rate 1 and getPoint of the
			// configured value giving 3, the install point is 3 and the total is 10 + 3 - 2 = 11.
			// In this branch the total is not passed through getPoint.
			if (JhWallManager.getMijifen_installPoint() > 0) {
				task.setInstallPoint(JhWallManager.getPoint(JhWallManager.getMijifen_installPoint())*JhWallManager.getMJFPointRate(this));
				task.setTotalPoint(totalPoint*JhWallManager.getMJFPointRate(this)+task.getInstallPoint()-point);
			}else{
				// Otherwise the install award is capped at the channel maximum, and the cut part
				// is also taken off the total so the later-step points stay the same. For example,
				// award 5, maximum 3 and total 12 become 3 and 10 before getPoint and the rate are
				// applied.
				double maxPoint=JhWallManager.getMijifenMax_POINT(this);
				if (point>maxPoint) {
					double excess=point-maxPoint;
					point=maxPoint;
					totalPoint=totalPoint-excess;
				}
				task.setInstallPoint(JhWallManager.getPoint(point)*JhWallManager.getMJFPointRate(this));
				task.setTotalPoint(JhWallManager.getPoint(totalPoint)*JhWallManager.getMJFPointRate(this));
			}
		}
		// Without a task or a DevApp no content view is set and no receivers are registered, and
		// the activity stays open empty; onResume and onDestroy check for null before using these
		// fields.
		if (task == null || devApp==null) {
			return;
		}
		taskPackage = task.getPackageName();
		// AppDetailViews builds the whole page with fixed numeric view ids, and every findViewById
		// call below depends on those ids.
		rootLayout = AppDetailViews.buildAppDetailPage(this, task, null, 0, devApp);
		setContentView(rootLayout);
		progressLayout = (LinearLayout) findViewById(5);
		statusText = (TextView) findViewById(6);
		infoText = (TextView) findViewById(92);
		//赠送积分
		firstInstallText = (TextView) findViewById(91);
		tomorrowText = (TextView) findViewById(93);
		leftPointsText = (TextView) findViewById(94);
		
		guideText = (TextView) findViewById(100);
		picFirstView = (ImageView) findViewById(101);
		picSecondView = (ImageView) findViewById(102);
		// Id 7 is the back control and progressLayout (id 5) is the download control; onClick
		// handles both.
		findViewById(7).setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		// Each screenshot gets half of the screen width minus 30dp, and its height follows the
		// screen's aspect ratio. For example, at 1080x1920 with 30dp = 90px, the width is (1080 -
		// 90) / 2 = 495 and the height is 495 * 1920 / 1080 = 880.
		float picW = (screenWidth - DensityUtil.dip2px(this, 30.0F)) / 2;
		float picH = picW * getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().widthPixels;
		picFirstView.setLayoutParams(new LinearLayout.LayoutParams((int) picW, (int) picH));
		picSecondView.setLayoutParams(new LinearLayout.LayoutParams((int) picW, (int) picH));
		
		// A TaskRecord is saved each time the page opens, holding the package, list position,
		// channel and, where the channel has one, the ad id, under SERVICE_INSTALL. The -1002
		// handler branch later finds the newest channel-14 record with findLatest.
		TaskRecord record = new TaskRecord();
		record.setPackageName(task.getPackageName());
		record.setPosition(position);
		if (task.getChannelType() == 13) {
			
		} else if (task.getChannelType() == 14) {
			// Channel 13 leaves the ad id unset; 14, 11 and 17 each take it from their own data
			// object.
			record.setAdId(String.valueOf(task.getLbAd().getAppId()));
		} else if (task.getChannelType() == 11) {
			record.setAdId(String.valueOf(task.getAppInfo().get("appid")));
		} else if (task.getChannelType() == 17) {
			record.setAdId(String.valueOf(task.getAds().getId()));
		}
		record.setServiceType(TaskRecord.SERVICE_INSTALL);
		record.setQudao(task.getChannelType());
		TaskCacheManager.getInstance(this).getAdPositionDao().save(record);
		
		// Channels 11 and 14 carry their guide text and pictures on the task itself. Channels 12
		// and 17 load them in the background through loadAdDetail and loadAdsDetail in
		// non-checking mode.
		if (task.getChannelType() == 11) {
			setInfoText(task.getSetupTips());
			guideText.setText(Html.fromHtml(task.getAppInfo().get("description").toString()));
			try {
				// The thumbnail value is a JSON array of image URLs, of which at most the first
				// two are shown; a parse failure is swallowed and leaves both images empty.
				JSONArray array = new JSONArray(task.getAppInfo().get("thumbnail").toString());
				if (array.length() >= 2) {
					ImageLoader.getInstance().displayImage(array.optString(0), picFirstView);
					ImageLoader.getInstance().displayImage(array.optString(1), picSecondView);
				} else if (array.length() == 1) {
					ImageLoader.getInstance().displayImage(array.optString(0), picFirstView);
				}
			} catch (Exception e) {
				
			}
		} else if (task.getChannelType() == 14) {
			setInfoText(task.getSetupTips());
			guideText.setText(task.getLbAd().getGuide());
			// Channel 14 keeps its picture URLs in one string separated by ';'.
			String[] pics = task.getLbAd().getPictures().split(";");
			if (pics.length >= 2) {
				ImageLoader.getInstance().displayImage(pics[0], picFirstView);
				ImageLoader.getInstance().displayImage(pics[1], picSecondView);
			} else if (pics.length == 1) {
				ImageLoader.getInstance().displayImage(pics[0], picFirstView);
			}
		} else if (task.getChannelType() == 13) {
			
		} else if (task.getChannelType() == 12) {
			loadAdDetail(false, task);
		} else if (task.getChannelType() == 17) {
			loadAdsDetail(false,task.getAds());
		}
		registerInstallReceiver();
		// The "appInstall<package>" timestamp is the reference time for onResume, which treats a
		// gap of more than 5 seconds as the user having left and come back.
		TaskCacheManager.getInstance(this).getDbHelper().putLong(StringUtil.format("appInstall%s", task.getPackageName()), System.currentTimeMillis());
		
		 // 注册广播接收者
        replaceReceiver = new ReplaceBroadcastReceiver(this);
        // Package-added broadcasts carry a package: URI, so without the "package" data scheme this
        // filter would match none of them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(replaceReceiver ,filter);
		
	}

	/**
	 * Channels 11 and 17 supply HTML, which is rendered through Html.fromHtml; other channels go
	 * through String.format without HTML parsing. Calls that arrive before infoText has been
	 * looked up do nothing.
	 */
	public void setInfoText(String info) {
		if (infoText != null) {
			if (task.getChannelType() == 11 
					|| task.getChannelType() == 17) {
				infoText.setText(Html.fromHtml(info));
			} else {
				infoText.setText(String.format("", info));
			}
		}
	}
	
	/**
	 * Created in a field initializer on the main thread, so every message is handled on the UI
	 * thread and may touch views. Code 1 is posted by this class's own listeners and receivers.
	 * The other codes are not sent here; the handler is given to LbWallManager.downAppStart and
	 * SignService.report.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages can still arrive after onCreate returned early without a task, so they are
			// dropped in that case.
			if (task == null) {
				return;
			}
			if (msg.what == 0) {
				DownloadMessage data = (DownloadMessage) msg.obj;
				// On a completed download, the "appBack0<adId>" flag (set to true in onResume) is
				// cleared, the install starts with the id carried in the content, and
				// shouldRecordInstall is turned off.
				if (data.getType() == DownloadMessage.TYPE_COMPLETE) {
					String key = "appBack0" + task.getAdId();
					LbDataManager.getInstance(DownActivity.this).getPreferences()
							.putBoolean(key, false);
					LbWallManager.startInstall(StringUtil.toInt(data.getContent()),
							DownActivity.this, position);
					shouldRecordInstall = false;
				} else if (data.getType() == DownloadMessage.TYPE_PROGRESS) {
					// 进度格式为 "已下载,总数"
					String[] parts = data.getContent().split(",");
					int downloaded = StringUtil.toInt(parts[0]);
					int total = StringUtil.toInt(parts[1]);
					// For content "512,2048" this gives 1.0 * 512 / 2048 * 100 = 25; the 1.0
					// factor keeps the division from truncating to 0.
					int progress = (int) (1.0 * downloaded / total * 100);
					updateProgress(progress, task.getPackageName());
				}
			} else if (msg.what == 1) {
				DownloadMessage data = (DownloadMessage) msg.obj;
				if (data.getType() == DownloadMessage.TYPE_PROGRESS) {
					// The content is already a percentage. The package in the message is
					// preferred, and the task's package is used when it is empty, which is the
					// case for the channel-12 listener.
					int p = StringUtil.toInt(data.getContent());
					if (!StringUtil.isEmpty(data.getPackageName())) {
						updateProgress(p, data.getPackageName());
					} else {
						if (!StringUtil.isEmpty(task.getPackageName())) {
							updateProgress(p, task.getPackageName());
						}
					}
				}
			} else if(msg.what==-1002){
				// The object is a package name; its newest channel-14 install record supplies the
				// position used in the expiry broadcast.
				if (msg.obj!=null) {
				String packageName=msg.obj.toString();
				TaskRecord record = TaskCacheManager.getInstance(DownActivity.this).getAdPositionDao().findLatest(packageName, 14, TaskRecord.SERVICE_INSTALL);
				sendInstallOut(record.getPosition(),record.getPackageName());	
				}
			}else if (msg.what==200) {
				// When point reminders are on, ShowDialogServer is started with the install point
				// and the stored "startPackageName"; the LbWallManager cache is cleared in either
				// case.
				if (JhWallManager.isPointRemind()) {
					Intent reportActive = new Intent(DownActivity.this,
							ShowDialogServer.class);
					reportActive.putExtra("point", String.valueOf(task.getInstallPoint()));
					reportActive.putExtra("killPackageName",TaskCacheManager.getInstance(DownActivity.this).getString("startPackageName"));
					startService(reportActive);
				}
				LbWallManager.removeCache(DownActivity.this);
			}else if (msg.what==400) {
				// Code 400 always shows its text, while code 500 below hides the "connect service
				// error" text.
				TaskCacheManager.getInstance(DownActivity.this).toaster.showMessage(null,msg.obj.toString());
			}else if (msg.what==500) {
				String message=msg.obj.toString();
				if (!"connect service error".equals(message)) {
					TaskCacheManager.getInstance(DownActivity.this).toaster.showMessage(null,message);
				}
			}
		}
	};

	/**
	 * Registered by registerDownloadReceiver on the first channel-11 download tap. Its actions are
	 * prefixed with this app's package name, and the add_downloading_app action is accepted but
	 * does nothing.
	 */
	private BroadcastReceiver appDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(getPackageName()
					+ ".j_android.intent.action.add_downloading_app")) {

			} else {
				if (action.equals(getPackageName()
						+ ".action_app_download_progress")) {
					String name = intent.getStringExtra("pack_name");
					// Only progress for this page's package is forwarded as a code-1 message.
					if (name.equals(taskPackage)) {
						int progress = intent.getIntExtra("progress", 0);
						if (messageHandler != null) {
							android.os.Message msg = messageHandler
									.obtainMessage();
							msg.what = 1;
							msg.obj = new DownloadMessage(
									DownloadMessage.TYPE_PROGRESS, 0,
									String.valueOf(progress), -1, name,
									(short) 11);
							messageHandler.sendMessage(msg);
						}
					}
				} else if (action.equals(getPackageName()
						+ ".action.add_score.success")) {
					// The channel-11 success path marks the task finished and broadcasts it. It
					// shares pointsAwarded with the DevInit callback in onClick, so only the first
					// success schedules the reward dialog, 5 seconds later.
					String packageName = intent.getStringExtra("pack_name");
					if (Logger.debug) {
						TaskCacheManager.getInstance(DownActivity.this).toaster
								.show("点乐完成任务成功");
					}
					if (task != null) {
						Logger.log("add_score.success:dl完成任务 "
								+ packageName);
						task.setState(AdJhTaskState.STATE_FINISHED);
						sendInstallFinished(position, task.getPackageName());
						if (!pointsAwarded) {
							pointsAwarded = true;
							if (JhWallManager.isPointRemind()) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent reportActive = new Intent(DownActivity.this,
												ShowDialogServer.class);
										reportActive.putExtra("point",AmountFormatter.formatDecimals(task.getInstallPoint(),devApp.getDecimals()));
										reportActive.putExtra("killPackageName",TaskCacheManager.getInstance(DownActivity.this).getString("startPackageName"));
										startService(reportActive);
									}
								}, 5000);
								
							}
						}
					}
				}
			}
		}
	};
	/**
	 * Progress listener for channel 12, registered with DOW in onClick and removed in onDestroy.
	 * The long arithmetic 100 * current / total turns 3,000,000 of 12,000,000 into 25.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onProgressChange(int id, long total, long current) {
			int progress = (int) (100 * current / total);
			if (messageHandler != null) {
				android.os.Message msg = messageHandler.obtainMessage();
				msg.what = 1;
				msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS, id,
						String.valueOf(progress), -1, "", (short) 12);
				messageHandler.sendMessage(msg);
			}
		}

		@Override
		public void onInstallSuccess(int id) {
		}

		@Override
		public void onDownloadSuccess(int id) {
			// A finished download is reported as 100 percent progress, which sets progressState to
			// 2 in updateProgress.
			if (messageHandler != null) {
				android.os.Message msg = messageHandler.obtainMessage();
				msg.what = 1;
				msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS, id,
						String.valueOf(100), -1, "", (short) 12);
				messageHandler.sendMessage(msg);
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
	 * Listens for the three app-prefixed actions handled by appDownloadReceiver; onClick calls
	 * this only once, guarded by scoreReceiverRegistered.
	 */
	public void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".action_app_download_progress");
		filter.addAction(getPackageName() + ".action.add_score.success");
		filter.addAction(getPackageName()
				+ ".j_android.intent.action.add_downloading_app");
		registerReceiver(appDownloadReceiver, filter);
	}

	boolean unusedFlag = false;
	/**
	 * Guards the one-time registration of the DOW download and mission listeners, and tells
	 * onDestroy to remove the download listener.
	 */
	boolean missionRegistered = false;
	/**
	 * Guards the registration of appDownloadReceiver, and tells onDestroy to unregister it.
	 */
	boolean scoreReceiverRegistered = false;

	/**
	 * Channel-12 completion callback. It stores "install<package>" as "true", removes the cached
	 * entry keyed by package plus setup tips, marks the task finished and broadcasts the finish.
	 */
	private void registerMissionListener() {
		DOW.getInstance(this).addMissionListener(this, new DataListener() {

			@Override
			public void onResponse(Object... result) {
				Logger.log("");
				if (Logger.debug) {
					TaskCacheManager.getInstance(DownActivity.this).toaster.show("");
				}
				if (task != null) {
					TaskCacheManager cache = TaskCacheManager
							.getInstance(DownActivity.this);
					cache.putString(StringUtil.format("install%s", task.getPackageName()), "true");
					cache.getDbHelper()
							.remove(StringUtil.format("cache%s", task.getPackageName()+task.getSetupTips()));// 进入下载应用之后，
																// 把缓存删除
					Logger.log("remove cache");
					task.setState(AdJhTaskState.STATE_FINISHED);
					sendInstallFinished(position, task.getPackageName());
					// visible is false only between onPause and onResume, so the reward dialog
					// starts only when the response arrives while this page is in the background;
					// the flag is then set so it is not started twice.
					if (!visible) {
						visible = true;
						Intent reportActive = new Intent(DownActivity.this,
								ShowDialogServer.class);
						reportActive.putExtra("point", AmountFormatter.formatDecimals(task.getInstallPoint(),devApp.getDecimals()));
						reportActive.putExtra("killPackageName",TaskCacheManager.getInstance(DownActivity.this).getString("startPackageName"));
						startService(reportActive);
					}
				}
			}

			@Override
			public void onError(String error) {
				if (Logger.debug) {
					TaskCacheManager.getInstance(DownActivity.this).toaster.show("" + error);
				}
				if (Logger.debug) {
					TaskCacheManager.getInstance(DownActivity.this).toaster.show("完成任务失败" + error);
				} else {
					TaskCacheManager.getInstance(DownActivity.this).toaster
							.show("");
				}
				Logger.log("");
			}

		});
	}

	/**
	 * Stretches the progress bar to a share of the screen width minus 20dp. For example, at 1080px
	 * with 20dp = 60px, 40 percent gives 1020 * 40 / 100 = 408px. The new params are
	 * RelativeLayout params, so progressLayout must sit in a RelativeLayout.
	 */
	public void updateProgress(int progress, String packageName) {
		if (packageName != null && packageName.equals(taskPackage)) {
			float fullWidth = DensityUtil.getScreenWidth(this)
					- DensityUtil.dip2px(this, 20.0F);
			float currentWidth = (float) (1.0 * fullWidth * progress / 100);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) currentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			progressLayout.setLayoutParams(params);
			// Reaching 100 sets progressState to 2; that state lets a later tap start the download
			// again.
			if (progress >= 100) {
				progressState = 2;
				statusText.setText("");
			} else {
				statusText.setText(String.format("", progress));
			}
		}
	}

	/**
	 * Id 5 starts or restarts the channel's download and id 7 leaves the page. Id 5 is
	 * progressLayout, which onActivityResult also clicks programmatically after permission is
	 * granted.
	 */
	@Override
	public void onClick(View v) {
			if (v.getId() == 5) {// 下载按钮
			// A finished task closes the page, except for channel 14 with a nonzero extra point,
			// where the page stays open.
			if (task.getState() == AdJhTaskState.STATE_FINISHED) {
				if (task.getChannelType() != 14) {
					finish();
				} else {
					if (task.getLbAd().getExtraPoint() == 0) {
						finish();
					}
				}
				return;
			}
			if (!PermissionUtil.checkPermission(this, task)) {
				return;
			}
			// A second tap while a download request is pending is ignored. From state 2 the tap
			// goes through, and the state stays 2.
			if (progressState == 1) {
				return;
			}
			if (progressState == 0) {
				progressState = 1;
			}
			// Resetting the timestamp makes onResume's 5-second return check count from this tap.
			TaskCacheManager.getInstance(this).getDbHelper()
					.putLong(StringUtil.format("appInstall%s", task.getPackageName()), System.currentTimeMillis());
			JhWallManager.setDownLoad(true);
			if(!TextUtils.isEmpty(task.getSetupTips())){
				TaskCacheManager.getInstance(this).toaster.showMessage("",task.getSetupTips());
			}
			if (task.getChannelType() == 11) {
				// Channel 11 downloads by the app's "name" value through DevInit. The same success
				// handling as the add_score broadcast runs in the callback below.
				String appkey = task.getAppInfo().get("name").toString();
				if (!scoreReceiverRegistered) {
					scoreReceiverRegistered = true;
					registerDownloadReceiver();
				}
				DevInit.download(this, appkey, AdType.ADLIST,new OnAddPointsListener() {

					@Override
					public void addPointsSucceeded(String name,
							String description, int pulsePoint) {
						if (Logger.debug) {
							TaskCacheManager.getInstance(DownActivity.this).toaster
									.show("点乐完成任务成功");
						}
						if (task != null) {
							Logger.log("DevInit.download:dl完成任务 "
									+ name+" "+pulsePoint);
							task.setState(AdJhTaskState.STATE_FINISHED);
							sendInstallFinished(position, task.getPackageName());
							if (!pointsAwarded) {
								pointsAwarded = true;
								if (JhWallManager.isPointRemind()) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent reportActive = new Intent(DownActivity.this,
													ShowDialogServer.class);
											reportActive.putExtra("point",AmountFormatter.formatDecimals(task.getInstallPoint(),devApp.getDecimals()));
											reportActive.putExtra("killPackageName",TaskCacheManager.getInstance(DownActivity.this).getString("startPackageName"));
											startService(reportActive);
										}
									}, 5000);
								}
							}
						}
					}

					@Override
					public void addPointsFailed(String error) {
						if (Logger.debug) {
							TaskCacheManager.getInstance(DownActivity.this).toaster
									.show("完成任务失败" + error);
						} else {
							TaskCacheManager.getInstance(DownActivity.this).toaster
									.show("");
						}
						Logger.log("" + error);
					}
				});
			} else if (task.getChannelType() == 12) {
				// Each listener is registered only once for the life of the page, however many
				// times the user taps.
				if (!missionRegistered) {
					missionRegistered = true;
					DOW.getInstance(this).registerDownLoadListener(
							downloadListener);
					registerMissionListener();
				}
				String packName = task.getDownloadInfo().get("pack_name").toString();
				DOW.getInstance(this).download(this,
						StringUtil.toInt(task.getDownloadInfo().get("id")), packName);
			} else if (task.getChannelType() == 14) {
				// Channel 14 receives messageHandler, where its download progress and completion
				// arrive as code-0 messages.
				LbWallManager.downAppStart(
						task.getLbAd().getAppId(),task.getLbAd().m(),task.getPackageName(),0,
						this, messageHandler, position);
			} else if (task.getChannelType() == 17) {
				// Channel 17's verify and download receivers are registered once and unregistered
				// in onDestroy; the download itself goes through MituoUtil's connection with the
				// task's Ads.
				if (!receiversRegistered) {
					receiversRegistered = true;
					verifyReceiver = new VerifySuccessReceiver();
					IntentFilter verifyFilter = new IntentFilter();
					verifyFilter.addAction("mituo.plat.intent.action.ADS.VERIFY.SUCCESS");
					registerReceiver(verifyReceiver, verifyFilter);
					downloadReceiver = new DownloadProgressReceiver();
					IntentFilter downFilter = new IntentFilter();
					downFilter.addAction("mituo.plat.intent.action.ADS.DOWNLOAD.PROGRESS");
					downFilter.addAction("mituo.plat.intent.action.ADS.DOWNLOAD.STATUS");
					registerReceiver(downloadReceiver, downFilter);
				}
				TaskCacheManager.getInstance(this).getDbHelper()
				.putLong(StringUtil.format("appInstall%s", task.getPackageName()), System.currentTimeMillis());
				if(!TextUtils.isEmpty(task.getSetupTips())){
					TaskCacheManager.getInstance(this).toaster.showMessage("",task.getSetupTips());
				}
				MituoUtil.getMituoConnect(this).download(this,task.getAds());
			}
		}else if (v.getId() == 7) {// 返回
			if (cancelEnabled) {
				TaskCacheManager.getInstance(this).getDbHelper()
				.putBoolean("appcancel" + taskPackage, true);
			}
			// Leaving by the back control also cancels a channel-14 download before the page
			// closes.
			if (task != null && task.getChannelType() == 14) {
				LbWallManager.downAppCanel(task.getLbAd()
								.getAppId(), this);
			}
			finish();
		} 
	}

	/**
	 * For request code 2, the permission is checked again. On success "open_authority" is stored
	 * and the download control is clicked in code, so the user does not have to tap again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (PermissionUtil.hasPermission(DownActivity.this)) {
				TaskCacheManager.getInstance(DownActivity.this).toaster
						.show("权限开启成功，可正常获得任务奖励");
				TaskCacheManager.getInstance(DownActivity.this).getDbHelper()
						.putBoolean("open_authority", true);
				if (progressLayout != null) {
					progressLayout.performClick();
				}
			} else {
				TaskCacheManager.getInstance(DownActivity.this).toaster
						.show("权限开启失败！");
			}
		}
	}

	/**
	 * Fetches channel-12 details by the download info's "id" and passes the first result element,
	 * a HashMap, to applyAdDetail. A null result or any exception while applying shows a
	 * load-failure toast.
	 */
	private void loadAdDetail(final boolean isChecking,
			final AdJhTaskApp app) {
		DOW.getInstance(this).getAdDetail(this,
				StringUtil.toInt(app.getDownloadInfo().get("id")), new DataListener() {

					@Override
					public void onResponse(Object... result) {
						if (result == null) {
							TaskCacheManager.getInstance(DownActivity.this).toaster
									.show("加载失败,请退出在尝试");
						} else if (result != null && result.length > 0) {
							HashMap<String, Object> resultMap = (HashMap<String, Object>) result[0];
							try {
								applyAdDetail(resultMap, isChecking, app);
							} catch (Exception e) {
								e.printStackTrace();
								TaskCacheManager.getInstance(DownActivity.this).toaster
										.show("加载失败,请退出在尝试");
							}
						}
					}

					@Override
					public void onError(String error) {
						TaskCacheManager.getInstance(DownActivity.this).toaster.show(error);
					}
				});
	}

	/**
	 * Fills the guide text and pictures, walks the "tasks" array to set the task state and
	 * tomorrow's point, then shows the remaining points and setup tips. A missing "tasks" key or a
	 * missing "point" field throws, and loadAdDetail catches it.
	 */
	public void applyAdDetail(HashMap<String, Object> map,
			boolean isChecking, AdJhTaskApp app)
			throws Exception {
		guideText.setText(map.get("description").toString());
		try {
			JSONArray array = new JSONArray(map.get("thumbnail").toString());
			if (array.length() >= 2) {
				ImageLoader.getInstance().displayImage(array.optString(0), picFirstView);
				ImageLoader.getInstance().displayImage(array.optString(1), picSecondView);
			} else if (array.length() == 1) {
				ImageLoader.getInstance().displayImage(array.optString(0), picFirstView);
			}
		} catch (Exception e) {
			
		}

		// Each entry overwrites the state: a done entry means finished, the first not-done entry
		// means running, and any later not-done entry means not started.
		boolean hasActive = false;
		JSONArray tasks = new JSONArray(map.get("tasks").toString());
		if (tasks != null && tasks.length() > 0) {
			JSONObject object;
			String desc;
			double point;
			for (int i = 0, length = tasks.length(); i < length; i++) {
				object = tasks.getJSONObject(i);
				desc = object.optString("desc");
				point = object.getDouble("point");
				boolean isDone = object.optBoolean("is_done");
				if (isDone) {
					app.setState(AdJhTaskState.STATE_FINISHED);
				} else {
					if (!hasActive) {
						hasActive = true;
						app.setState(AdJhTaskState.STATE_RUNNING);
					} else {
						app.setState(AdJhTaskState.STATE_NOT_STARTED);
					}
				}
				// In checking mode only entry 0 is examined, and the method returns before the
				// point texts are updated, broadcasting the finish if that entry is done.
				if (isChecking && i == 0) {
					if (app.getState() == AdJhTaskState.STATE_FINISHED) {
						if (statusText != null) {
							statusText.setText("");
						}
						sendInstallFinished(position, app.getPackageName());
						return;
					}
					TaskCacheManager.getInstance(this).toaster.show("");
					return;
				}
				// Entry 1's point becomes tomorrow's point, and the loop stops there. For example,
				// [{is_done:true, point:1}, {is_done:false, point:0.5}] ends with the state
				// running and tomorrow's point at getPoint(0.5).
				if (i == 1) {
					app.setTomorrowPoint(JhWallManager.getPoint(point));
					break;
				}
			}
		}
		tomorrowText.setText("明天再次使用 +"
				+ AmountFormatter.format(app.getTomorrowPoint()) + devApp.getUnit());
		// Remaining points are total minus install minus tomorrow's; for example, 5 - 2 - 0.5
		// shows 2.5 followed by the unit.
		leftPointsText.setText(""+ AmountFormatter.format(app.getTotalPoint()-app.getInstallPoint()-app.getTomorrowPoint())+devApp.getUnit());
		setInfoText(map.get("setup_tips").toString());
	}

	/**
	 * Calls appDetail on a new thread and posts every view change back with runOnUiThread. In
	 * checking mode it only watches for a status change; otherwise it fills pictures, points, the
	 * first-install label and the guide.
	 */
	private void loadAdsDetail(final boolean isChecking,final Ads ads) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseResult result=MituoUtil.getMituoConnect(DownActivity.this).appDetail(ads);
				if (result!=null&&result.isok()) {
					final Ads listAd = result.getAds();
					if (isChecking) {
						// Completion counts only when the refreshed status differs from the one
						// captured in onCreate and equals 99 or 10.
						if (listAd.getStatus() != adStatus) {
							if (listAd.getStatus() == 99
									|| listAd.getStatus() == 10) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (statusText != null) {
											statusText.setText("");
										}
										TaskCacheManager.getInstance(DownActivity.this)
												.putString(StringUtil.format("install%s", task.getPackageName()), "true");
										task.setState(AdJhTaskState.STATE_FINISHED);
										sendInstallFinished(position, task.getPackageName());
									}
								});
							}
						}
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								String picFirst=listAd.getPicFirst();
								String picSecond=listAd.getPicSecond();
								// When only the second picture is present, it is shown in the
								// first view, so the page never has a gap in the first slot.
								if(!TextUtils.isEmpty(picFirst)&&!TextUtils.isEmpty(picSecond)){
									ImageLoader.getInstance().displayImage(picFirst, picFirstView);
									ImageLoader.getInstance().displayImage(picSecond, picSecondView);
								}else if(!TextUtils.isEmpty(picFirst)&&TextUtils.isEmpty(picSecond)){
									ImageLoader.getInstance().displayImage(picFirst, picFirstView);
								}else if (TextUtils.isEmpty(picFirst)&&!TextUtils.isEmpty(picSecond)) {
									ImageLoader.getInstance().displayImage(picSecond, picFirstView);
								}
								// Tomorrow's point comes from the first entry of the check list,
								// its award scaled by the point rate and passed through getPoint;
								// with an empty list the value stays as it was.
								List<Cks> cksList=listAd.getCksList();
								if (cksList!=null&&cksList.size()>0) {
									Cks cks = cksList.get(0);
									task.setTomorrowPoint(JhWallManager.getPoint(cks.getAward()*JhWallManager.getMJFPointRate(DownActivity.this)));
								}
								tomorrowText.setText("明天再次使用 +"
										+ AmountFormatter.format(task.getTomorrowPoint()) + devApp.getUnit());
								leftPointsText.setText(""+ AmountFormatter.format(task.getTotalPoint()-task.getInstallPoint()-task.getTomorrowPoint())+devApp.getUnit());
								if(listAd.getReq()==1){
									firstInstallText.setText("");
								}else{
									firstInstallText.setText("首次安装使用 ");
								}
								// The install reward is appended as a span at 1.1 times the size
								// in the skin color, after the label chosen by getReq().
								SpannableString installPoints = new SpannableString("+"+AmountFormatter.format(task.getInstallPoint())+devApp.getUnit());
								installPoints.setSpan(new RelativeSizeSpan(1.1f), 0, installPoints.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体相对大小
								installPoints.setSpan(new ForegroundColorSpan(ColorParser.parseColor(JhWallManager.getSkin(DownActivity.this))), 0, installPoints.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
								firstInstallText.append(installPoints);
								
								guideText.setText(Html.fromHtml(listAd.getGuide()));
								setInfoText(listAd.getPreCondition());
								
							}
						});
					}
				}else if (result!=null&&!TextUtils.isEmpty(result.getMsg())) {
					// A failed result with a message shows it as a toast; a null result or an
					// empty message shows nothing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TaskCacheManager.getInstance(DownActivity.this).toaster.show(result.getMsg());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Back on a channel-14 task cancels its download before the default handling closes the page;
	 * onDestroy cancels it again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (task != null && task.getChannelType() == 14) {
				LbWallManager.downAppCanel(
								task.getLbAd().getAppId(), this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// visible is set to true so that a mission response arriving after destruction does not
		// start the reward dialog.
		visible = true;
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
				replaceReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each listener and receiver is released only if onCreate or onClick registered it, so
		// pages that never started a download skip the channel-specific ones.
		if (task != null && task.getChannelType() == 14) {
			LbWallManager.downAppCanel(task
							.getLbAd().getAppId(), this);
		}
		if (scoreReceiverRegistered) {
			try {
				unregisterReceiver(appDownloadReceiver);
			} catch (Exception e) {
				
			}
		}
		if (missionRegistered) {
			DOW.getInstance(this)
					.unRegisterDownloadListener(downloadListener);
		}
		Logger.log("detory dialog");
		if (unusedFlag) {
		}
		if (verifyReceiver != null) {
			Logger.log("unregisterReceiver mMijifenRewardReceiver");
			this.unregisterReceiver(verifyReceiver);
			verifyReceiver = null;
		}
		if (downloadReceiver != null) {
			try {
				Logger.log("unregisterReceiver mijifenDownReceiver");
				this.unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			} catch (Exception e) {
			}
		}

	}

	boolean visible;

	/**
	 * Clearing visible lets the channel-12 mission callback know the page is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	/**
	 * Set by onResume once a return from the task app has been detected and cleared when a code-0
	 * download completes. While set, onRestart moves the return timestamp forward.
	 */
	boolean shouldRecordInstall = false;
	
	/**
	 * shouldRecordInstall is only set while task is non-null, so the task access here does not run
	 * without a task.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (shouldRecordInstall) {
			TaskCacheManager.getInstance(this).getDbHelper()
					.putLong(StringUtil.format("appInstall%s", task.getPackageName()), System.currentTimeMillis());
		}

	}

	/**
	 * Stays true once WallTaskHelper.isAppLaunchable reports the app, and is never checked again
	 * after that.
	 */
	boolean taskFinished = false;

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		if (task != null) {
			// Resetting progressState lets the download control work again after the user returns.
			progressState = 0;
			if (!taskFinished) {
				taskFinished = WallTaskHelper.isAppLaunchable(this, task);
			}
			if (taskFinished && statusText != null) {// 完成
				statusText.setText("");
			}
			// The completion check further down runs only when the app is launchable but the task
			// is not yet marked finished.
			if (!taskFinished) {// 没完成
				if (statusText != null) {
					statusText.setText("");
				}
			} else if (statusText != null && task != null
					&& task.getState() == AdJhTaskState.STATE_FINISHED) {// 完成
				statusText.setText("");
				if (task.getChannelType() != 14) {
					finish();
				} else {
					if (task.getLbAd().getExtraPoint() == 0) {
						finish();
					}
				}
			} else {
				// 判断是否跳转回来
				String cacheKey = StringUtil.format("appInstall%s", task.getPackageName());
				long startTime = TaskCacheManager.getInstance(this).getDbHelper().getLong(cacheKey);
				long now = System.currentTimeMillis();
				if (startTime > 0 && now - startTime > 5000 && task != null) {
					shouldRecordInstall = true;
					if (task.getState() != AdJhTaskState.STATE_FINISHED) {
						TaskCacheManager.getInstance(this).getDbHelper()
								.putLong(cacheKey, now);
						if (task.getChannelType() == 12) {
							loadAdDetail(true, task);// 检测完成任务
						} else if (task.getChannelType() == 14) {
							// The channel-14 finish state "true" broadcasts a finish and "old"
							// broadcasts an expiry. Any other value sets the appBack flag and
							// reports through SignService once the taste count reaches the ad's
							// taste days, which must parse as an int.
							String result = LbWallManager.getInstallFinishState(
									DownActivity.this,task.getLbAd().getAppId());
							if ("true".equals(result)) {
								statusText.setText("");
								sendInstallFinished(position, task.getPackageName());
							} else if ("old".equals(result)) {
								sendInstallOut(position, task.getPackageName());
							} else {
								Logger.log("");
								String appBackKey = "appBack0" + task.getAdId();
								Logger.log("key=" + appBackKey);
								LbDataManager.getInstance(this).getPreferences()
										.putBoolean(appBackKey, true);
								int tasteCount = LbTasteManager.getTasteCount(
												DownActivity.this, "", String.valueOf(task.getAdId()));
								Logger.log("taste:" + tasteCount);
								if (tasteCount >= Integer.parseInt(task.getLbAd()
										.getTasteDays())) {
									SignService.report(this, task.getAdId(), "",
											messageHandler, task.getPackageName(), position,
											0, 0,false);
								} else {
									TaskCacheManager.getInstance(DownActivity.this).toaster
											.show("");
								}
							}
						}else if (task.getChannelType()==17) {
							loadAdsDetail(true,task.getAds());
						}
					}
				}
			}

		}
	}

	/**
	 * Registered in onCreate only after task is known, so task is non-null here. It handles finish
	 * and expiry broadcasts, including this page's own install.finish sends, and relays them as
	 * install.finish2 and install.out2 with viewTag.
	 */
	private BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"jhsdk.broadcastreceiverregister.install.finish")) {
				// installHandled makes the finish bookkeeping run once, while the decision to
				// close the page is made again on every finish broadcast.
				if (!installHandled) {
					installHandled = true;
					task.setState(AdJhTaskState.STATE_FINISHED);
					int finishedPosition = intent.getExtras().getInt("position");
					String finishedPackage = intent.getExtras().getString("packageName");
					if (Logger.debug) {
						Logger.log("完成了该任务:" + finishedPosition + " " + finishedPackage);
					}
					TaskCacheManager.getInstance(DownActivity.this).putString(StringUtil.format("install%s",task.getPackageName()), "true");
					sendInstallFinishTwo(finishedPosition, finishedPackage);
					if (statusText != null) {
						statusText.setText("");
					}
				}
				if (task.getChannelType() != 14) {
					finish();
				} else {
					if (task.getLbAd().getExtraPoint() == 0) {
						finish();
					}
				}
			} else if (intent.getAction().equals(
					"weijiasdk.broadcastreceiverregister.install.finish")) {
				// This action's extras are passed straight to SignService.report with the final
				// flag set to true, while onResume passes false.
				Bundle bundle = intent.getExtras();
				int id = bundle.getInt("id");
				String taskType = bundle.getString("taskType");
				String pkgName = bundle.getString("packageName");
				int pos = bundle.getInt("position");
				int parentPos = bundle.getInt("groupPosition");
				int childPos = bundle.getInt("childPosition");
				SignService.report(DownActivity.this, id, taskType,
						messageHandler, pkgName, pos, parentPos, childPos,true);
			} else if (intent.getAction().equals(
					"jhsdk.broadcastreceiverregister.install.out")) {
				// Expiry is handled once: a task already marked failed ignores repeated
				// broadcasts.
				if (task.getState() == AdJhTaskState.STATE_FAILED) {
					return;
				}
				task.setState(AdJhTaskState.STATE_FAILED);
				int expiredPosition = intent.getExtras().getInt("position");
				String expiredPackage = intent.getExtras().getString("packageName");
				Logger.log("" + expiredPosition + " " + expiredPackage);
				sendInstallOutTwo(expiredPosition, expiredPackage);
				finish();
			}
		}
	};

	private void registerInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out");
		filter.addAction("weijiasdk.broadcastreceiverregister.install.finish");
		// Priority only orders delivery of ordered broadcasts; the sends in this class use
		// sendBroadcast, which is unordered.
		filter.setPriority(Integer.MAX_VALUE);
		// Only senders holding the app's signature permission (the app itself) reach it.
		registerReceiver(installReceiver, filter, "com.sample.point.xiuxiu", null);
	}

	boolean installHandled = false;

	/**
	 * Broadcasts the task's list position and package as finished; installReceiver also listens
	 * for this action.
	 */
	private void sendInstallFinished(int position, String packagename) {
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.finish");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("packageName", packagename);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Same extras as sendInstallFinished, but on the install.out action; installReceiver reacts by
	 * marking the task failed and closing the page.
	 */
	private void sendInstallOut(int position, String packagename) {
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.out");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("packageName", packagename);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Expiry relay sent from installReceiver; it adds the viewTag received in onCreate.
	 */
	private void sendInstallOutTwo(int position, String packagename) {
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.out2");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putLong("viewTag", viewTag);
		bundle.putString("packageName", packagename);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	
	/**
	 * Finish relay sent from installReceiver, carrying viewTag together with the position and
	 * package from the incoming broadcast.
	 */
	private void sendInstallFinishTwo(int position, String packagename) {
		Intent intent = new Intent(
				"jhsdk.broadcastreceiverregister.install.finish2");
		Bundle bundle = new Bundle();
		bundle.putLong("viewTag", viewTag);
		bundle.putInt("position", position);
		bundle.putString("packageName", packagename);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	
	/**
	 * Channel-17 reward confirmation. It counts only for an intent addressed to this app's
	 * package, with the verify action and the task's ad id; an implicit broadcast has no package
	 * and is logged as "not equals".
	 */
	private class VerifySuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log("action:" + intent.getAction() + " package:" + intent.getPackage());
			if (context.getPackageName().equals(intent.getPackage())
					&& "mituo.plat.intent.action.ADS.VERIFY.SUCCESS".equals(intent.getAction())
					&& task.getAds().getId() == intent.getLongExtra("id", 0)) {
					TaskCacheManager.getInstance(DownActivity.this).putString(StringUtil.format("install%s",task.getPackageName()), "true");
					task.setState(AdJhTaskState.STATE_FINISHED);
					DownActivity.this.sendInstallFinished(position,
							task.getPackageName());
					if (JhWallManager.isPointRemind()) {
						Intent reportActive = new Intent(DownActivity.this,
								ShowDialogServer.class);
						reportActive.putExtra("point",AmountFormatter.formatDecimals(task.getInstallPoint(),devApp.getDecimals()));
						reportActive.putExtra("killPackageName",TaskCacheManager.getInstance(DownActivity.this).getString("startPackageName"));
						startService(reportActive);
					}
			}else {
				Logger.log("not equals");
			}

		}
	}
	
	/**
	 * Turns channel-17 download broadcasts addressed to this app into code-1 progress messages for
	 * the task's ad id; exceptions from either action are swallowed.
	 */
	private class DownloadProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (context.getPackageName().equals(intent.getPackage())) {
				if ("mituo.plat.intent.action.ADS.DOWNLOAD.PROGRESS".equals(intent.getAction())) {
					try {
						long id=intent.getLongExtra("id", 0);
						if (task.getAds().getId()==id) {
							String appName=intent.getStringExtra("name");
							String packageNameTemp=intent.getStringExtra("packageName");
							long totalSize=intent.getLongExtra("totalBytes",0);
							long currentSize=intent.getLongExtra("currentBytes",0);
							// A total of 0 bytes sends nothing, and equal totals are reported as
							// exactly 100.
							if (totalSize>0) {
								if (totalSize==currentSize) {
			                        if (messageHandler != null) {
			                        	android.os.Message msg = messageHandler.obtainMessage();
			                            msg.what = 1;
			                            msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
			                                    (int) id,
			                                    String.valueOf(100), -1, packageNameTemp, (short) 17);
			                            messageHandler.sendMessage(msg);
			                        }
								}else{
									// Progress is computed both as a truncated long division and
									// as a locale percent string, and MituoUtil.percentInt
									// receives both. For example, 1,234,567 of 4,000,000 gives 30
									// from the division, while the percent formatter rounds the
									// fraction to 31 percent.
									int progress = (int) (100 * currentSize / totalSize);
									NumberFormat numberFormat = NumberFormat.getPercentInstance();
									String percentNumber = numberFormat.format((double)currentSize/totalSize);
									int percentInt = MituoUtil.percentInt(percentNumber, progress);
									 if (messageHandler != null) {
										 android.os.Message msg = messageHandler.obtainMessage();
			                                msg.what = 1;
			                                msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
			                                        (int) id,
			                                        String.valueOf(percentInt), -1, packageNameTemp, (short) 17);
			                                messageHandler.sendMessage(msg);
			                            }
								}
							}
						}
					} catch (Exception e) {
					}
				}else if("mituo.plat.intent.action.ADS.DOWNLOAD.STATUS".equals(intent.getAction())){
					try {
						long id=intent.getLongExtra("id", 0);
						String packageNameTemp=intent.getStringExtra("packageName");
						if (task.getAds().getId()==id) {
							// The status is only logged: any status broadcast for this ad moves
							// the bar to 100.
							int status=intent.getIntExtra("status", -1);
							Logger.log("status:"+status);
			                        if (messageHandler != null) {
			                        	android.os.Message msg = messageHandler.obtainMessage();
			                            msg.what = 1;
			                            msg.obj = new DownloadMessage(DownloadMessage.TYPE_PROGRESS,
			                                    (int) id,
			                                    String.valueOf(100), -1, packageNameTemp, (short) 17);
			                            messageHandler.sendMessage(msg);
			                        }
						}
					} catch (Exception e) {
					}
				}
				
			}

		}
	}
}
