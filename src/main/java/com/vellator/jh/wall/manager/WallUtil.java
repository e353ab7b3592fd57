/*
 * Fetches the install task list for channel key 14 and passes it to the UI Handler as an
 * INSTALL_SUCCESS_4 message whose obj is a list of AdJhTaskApp. If the OffwallView says not to
 * load it, or the load fails or returns null, an empty list is posted instead, so each outcome of
 * the key-14 branch yields one message with arg1 0. For each source entry the title is cleaned,
 * the state is derived, and the points are capped or overridden and then scaled by the channel
 * rate. Entries are then split by task type.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.util.LogUtil;
import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.entity.AdTaskSign;
import com.lb.lbsdkwall.manager.AdListCallback;
import com.lb.lbsdkwall.manager.LbWallManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WallUtil {
	/**
	 * Handler message codes; this class posts only INSTALL_SUCCESS_4.
	 */
	public final static int DIANLE_INSTALL_SUCCESS = 1001;
	public final static int DUOMENG_INSTALL_SUCCESS = 1002;
	public final static int YOUMI_INSTALL_SUCCESS = 1003;
	public final static int WJ_INSTALL_SUCCESS = 1004;

	public static final int INSTALL_SUCCESS_1 = 11;
	public static final int INSTALL_SUCCESS_2 = 12;
	public static final int INSTALL_SUCCESS_3 = 13;

	public static final int INSTALL_SUCCESS_4 = 14;
	public static final int INSTALL_SUCCESS_5 = 15;
	public static final int INSTALL_SUCCESS_6 = 16;

	public static final int INSTALL_SUCCESS_7 = 17;

	// 下载列表状态图更新消息
	public final static int DOWN_STATE = 100001;
	public final static int DOWN_FINISH = 100002;

	/**
	 * Synchronized on the class, so concurrent callers start their requests one at a time.
	 */
	public static synchronized void showOffer(final OffwallView offwallView, final Context context,
			final Handler handler, final DevApp devApp) {
		LogUtil.log("showOffer ");

		AppContext.getInstace(context).getAppConfig()
				.getAdCompensationDb().getMapByState(AdJhTaskState.finish);

		if (devApp.getMapOrder().containsKey(14)) {

			if (offwallView.isLoadWeijia() == false) {
				LogUtil.log("isLoadWeijia:false");
				List<AdJhTaskApp> listAdJhTaskApp = new ArrayList<AdJhTaskApp>(1);

				Message msg = new Message();
				msg.what = INSTALL_SUCCESS_4;
				msg.obj = listAdJhTaskApp;
				msg.arg1 = 0;
				handler.sendMessage(msg);
			} else {
				LbWallManager.getAdLsit(context, new AdListCallback() {
					@Override
					public void onAdListLoaded(List list) {
						if (list != null) {
							List<AdJhTaskApp> listAdJhTaskAppInstall = new ArrayList<AdJhTaskApp>();
							List<AdJhTaskApp> listAdJhTaskAppSign = new ArrayList<AdJhTaskApp>();

							for (AdTaskApp ua : (List<AdTaskApp>) list) {
								// Strips word characters inside ASCII or full-width parentheses,
								// and everything from the first 【 to the last 】; e.g.
								// "Game(v2)【new】" becomes "Game".
								String titile = ua.getAppName().replaceAll("\\(\\w+\\)", "")
										.replaceAll("（\\w+）", "").replaceAll("【.*】", "");
								AdJhTaskApp adJhTaskApp = new AdJhTaskApp();

								adJhTaskApp.setAdType(0);
								adJhTaskApp.setTaskId(ua.getTaskId());
								adJhTaskApp.setQudaoType((short) 14);
								adJhTaskApp.setId(String.valueOf(ua.getTaskId()));

								adJhTaskApp.setAppDownUrl(ua.getAppDownUrl());// 下载地址
								adJhTaskApp.setAppIcon(ua.getAppIcon());// icon
								adJhTaskApp.setAppName(titile);
								adJhTaskApp.setAppSize(ua.getAppSize());
								adJhTaskApp.setAdTitle(ua.getAdTitle());

								Map<Integer, AdTaskSign> map = ua.getSignMap();

								double firstSign = 0;
								double signSum = 0;
								double point = 0;
								double allPoint = ua.getAllPoint();
								if (map != null) {
									// The entry under key 2 of the sign map, if present, supplies
									// the first sign-in point; otherwise that point stays unset.
									AdTaskSign adTaskSign = map.get(2);

									if (adTaskSign != null) {

										firstSign = adTaskSign.getSignPoint();
										adJhTaskApp.setFirstSignPoint(firstSign);
									}
								}

								point = ua.getInstallPoint();
								signSum = ua.getSignSumPoint();

								// Only a task with install state 1 and type 0 counts as finished;
								// every other combination is shown as running.
								if (ua.getInstallState() == 1 && ua.getTaskType() == 0) {
									adJhTaskApp.setState(AdJhTaskState.finish);
								} else {
									adJhTaskApp.setState(AdJhTaskState.run);
								}

								adJhTaskApp.setAppVersion(ua.getAppVersion());

								adJhTaskApp.setInstallHowDo(ua.getInstallHowDo());// 描述

								adJhTaskApp.setAppPackageName(ua.getAppPackageName());// 包名
								adJhTaskApp.setSignSumPoint(signSum * JhWallManager.getWJPointRate(context));

								// A positive configured install point overrides the task's own
								// value, and the total then adds the sign sum, which is already
								// scaled.
								if (JhWallManager.getWeijia_installPoint() > 0) {
									adJhTaskApp.setInstallPoint(JhWallManager.getWeijia_installPoint()
											* JhWallManager.getWJPointRate(context));
									adJhTaskApp.setAllPoint(JhWallManager.getWeijia_installPoint()* JhWallManager.getWJPointRate(context) + adJhTaskApp.getSignSumPoint());
								} else {
									
									// Capping the install point lowers the total by the same
									// excess; e.g. install 30, total 50, maximum 20, rate 10 gives
									// install 200 and total 400.
									double maxPoint = JhWallManager.getWeijiaMax_POINT(context);
									if(point>maxPoint) {
										allPoint-= (point-maxPoint);
										point=maxPoint;
									}
									
									adJhTaskApp.setInstallPoint(point * JhWallManager.getWJPointRate(context));

									adJhTaskApp.setAllPoint(allPoint * JhWallManager.getWJPointRate(context));
								}
								adJhTaskApp.setWeiJiaMap(ua);
								// Type 2 entries go to the sign list; only the install list is
								// posted.
								if (ua.getTaskType() == 2) {// 签到

									listAdJhTaskAppSign.add(adJhTaskApp);
								} else {
									listAdJhTaskAppInstall.add(adJhTaskApp);
								}

							}
							Message msg = new Message();
							msg.what = INSTALL_SUCCESS_4;
							msg.obj = listAdJhTaskAppInstall;
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} else {
							// A null list is answered with an empty one, the same as on failure.
							List<AdJhTaskApp> listAdJhTaskApp = new ArrayList<AdJhTaskApp>(1);
							Message msg = new Message();
							msg.what = INSTALL_SUCCESS_4;
							msg.obj = listAdJhTaskApp;
							msg.arg1 = 0;
							handler.sendMessage(msg);

						}
					}

					@Override
					public void onAdListFailed(String msgError) {
						List<AdJhTaskApp> listAdJhTaskApp = new ArrayList<AdJhTaskApp>(1);
						Message msg = new Message();
						msg.what = INSTALL_SUCCESS_4;
						msg.obj = listAdJhTaskApp;
						msg.arg1 = 0;
						handler.sendMessage(msg);

					}

				}, 20, true);
			}

		}

	}

}
