/*
 * Loads the sign-in task list for channel key 14 from LbWallManager, turns each entry into an
 * AdJhTaskApp and posts the result to the caller's Handler as a WJ_SIGN_SUCCESS message. The
 * request starts only when devApp is non-null and its order map contains key 14; otherwise the
 * method returns and no message is sent. Both the loaded and the failed callback post one message
 * with arg1 0, and on failure that message carries an empty list, so the receiver can handle
 * either outcome the same way.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.lb.lbsdkwall.entity.AdTaskSignData;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.manager.SignListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WallSignUtil {
	/**
	 * Message codes a receiving Handler can switch on; this class posts only WJ_SIGN_SUCCESS.
	 */
	public final static int DIANLE_SIGN_SUCCESS = 1001;
	public final static int DUOMENG_SIGN_SUCCESS = 1002;
	public final static int YOUMI_SIGN_SUCCESS = 1003;
	public final static int WJ_SIGN_SUCCESS = 1004;
	public final static int BAIDU_SIGN_SUCCESS = 1005;
	public final static int MIJIFEN_SIGN_SUCCESS = 1007;
	public final static int LINGYQ_SIGN_SUCCESS = 1008;

    /**
     * Download status message codes, with the same values as in WallUtil.
     */
    public final static int DOWN_STATE = 100001;
    public final static int DOWN_FINISH = 100002;

	public static void showOfferSignList(final Context context, final Handler handler, final DevApp devApp) {
		if (devApp == null) {
			return;
		}
		AppContext.getInstace(context).getAppConfig().getAdCompensationDb().getMapByState(AdJhTaskState.finish);
		// 微嘉
		Map<Integer, Integer> mapWeijia = devApp.getMapOrder();
		// Without key 14 nothing is requested and the handler receives no message.
		if (mapWeijia != null && mapWeijia.containsKey(14)) {
			LbWallManager.getAdSignListByXsz(context, new SignListCallback() {

				@Override
				public void onSignListLoaded(List listAdTaskSignData) {
					List<AdJhTaskApp> listAdJhTaskApp = new ArrayList<AdJhTaskApp>();
					for (AdTaskSignData ua : (List<AdTaskSignData>) listAdTaskSignData) {

						AdJhTaskApp adJhTaskApp = new AdJhTaskApp();
						adJhTaskApp.setQudaoType((short) 14);

						adJhTaskApp.setAllPoint(ua.getAllPoint());
						adJhTaskApp.setId(String.valueOf(ua.getTaskId()));
						adJhTaskApp.setSignDayIndex(ua.getSignDayIndex());
						adJhTaskApp.setAppIcon(ua.getAppIcon());
						adJhTaskApp.setAppName(ua.getAppName());
						adJhTaskApp.setAppSize(ua.getAppSize());
						adJhTaskApp.setAdTitle(ua.getAdTitle());
						adJhTaskApp.setAppVersion(ua.getAppVersion());

						adJhTaskApp.setAppPackageName(ua.getAppPackageName());
						adJhTaskApp.setSignDate(ua.getSignDate());
						adJhTaskApp.setAppDownUrl(ua.getAppDownUrl());

						// A sign state of 0 marks the task runnable; any other value leaves it not
						// runnable.
						int state = AdJhTaskState.noRun;
						if (ua.getSignState() == 0) {
							state = AdJhTaskState.run;
						}
						adJhTaskApp.setSignHowDo(ua.getSignHowDo());
						adJhTaskApp.setState(state);

						double point = ua.getSignPoint();
						// A positive configured sign point replaces the per-task value; otherwise
						// the task's own point is capped at the channel maximum before scaling,
						// e.g. sign point 8, maximum 5, rate 10 gives 5 * 10 = 50.
						if (JhWallManager.getWeijia_signPoint() > 0) {
							adJhTaskApp.setCurrrentSignPoint(JhWallManager.getWeijia_signPoint() * JhWallManager.getWJPointRate(context));
						} else {
							double maxPoint = JhWallManager.getWeijiaMax_POINT(context);
							if (point > maxPoint) {
								point = maxPoint;
							}
							adJhTaskApp.setCurrrentSignPoint(point * JhWallManager.getWJPointRate(context));
						}
						// Only entries with sign state 0 or -1 reach the posted list; the others
						// are converted and then dropped.
						if (ua.getSignState() == 0 || ua.getSignState() == -1) {
							adJhTaskApp.setWeijiaSignMap(ua);
							listAdJhTaskApp.add(adJhTaskApp);
						}
					}
					Message msg = new Message();
					msg.what = WJ_SIGN_SUCCESS;
					msg.obj = listAdJhTaskApp;
					msg.arg1 = 0;
					handler.sendMessage(msg);

				}

				@Override
				public void onSignListFailed(String msgError) {
					// An empty list is posted on failure, so the receiver still gets a
					// WJ_SIGN_SUCCESS reply.
					List<AdJhTaskApp> listAdJhTaskApp = new ArrayList<AdJhTaskApp>(1);
					Message msg = new Message();
					msg.what = WJ_SIGN_SUCCESS;
					msg.obj = listAdJhTaskApp;
					msg.arg1 = 0;
					handler.sendMessage(msg);

				}
			}, true);
		}
	}
}
