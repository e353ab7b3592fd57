/*
 * Handles Umeng push messages. The body extra is parsed into a UMessage, and when its custom field
 * is not empty it is read as JSON with type, extra and data. When extra is true, 500 is added to
 * the stored point total. Type 0 may show a friend-added notification and broadcasts the payload.
 * Type 1 adds data.taskPoint to the total and broadcasts under another action. Any exception is
 * logged and stops the remaining steps.
 */
package com.cyvilin.xiuxiu.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.util.Logger;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
	private static final String tag = MyPushIntentService.class.getName();

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			Logger.log(tag, message);
			UMessage msg = new UMessage(new JSONObject(message));
			if (!TextUtils.isEmpty(msg.custom)) {
				JSONObject custom = new JSONObject(msg.custom);
				JSONObject dataParams = custom.getJSONObject("data");
				// getInt and getBoolean throw when a key is missing, which sends the whole message
				// to the catch block before any points are added.
				int type = custom.getInt("type");
				boolean isExtra = custom.getBoolean("extra");//额外加积分
				if(isExtra){
					UserInfo userInfo = new UserInfo(getApplicationContext());
					int totalPoint = userInfo.getTotalPoint();
					// This is a read-add-write on stored preferences; for example, a stored 1200
					// becomes 1700.
					totalPoint = totalPoint + 500;
					userInfo.setTotalPoint(totalPoint);
				}
				if (type == 0) {
					String nickName = dataParams.optString("inviteNickname");
					if (!TextUtils.isEmpty(nickName)) {
						Notification notification = new Notification.Builder(
								this)
								.setSmallIcon(R.mipmap.ic_launcher)
								.setTicker("添加成功")
								.setContentTitle("添加成功")
								.setContentText(nickName + "已成为你的好友")
								.setContentIntent(null).getNotification();

						// Auto-cancel removes the notification once it is tapped. The fixed id 16
						// means a later friend notification replaces this one instead of stacking.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						NotificationManager notificationManager = (NotificationManager) this
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(16, notification);
					}
					Intent broadcast = new Intent();
					broadcast.setAction("com.xiuyixiu.custom");
					broadcast.putExtra("custom", msg.custom);
					// Only receivers holding this permission get the broadcast, and it is sent
					// even when no nickname was shown.
					sendBroadcast(broadcast, "com.sample.point.xiuxiu");
				} else if (type == 1) {
					UserInfo userInfo = new UserInfo(context);
					int totalPoint = userInfo.getTotalPoint();
					// optInt returns 0 when taskPoint is absent, so the total is left unchanged.
					totalPoint = totalPoint + dataParams.optInt("taskPoint");
					userInfo.setTotalPoint(totalPoint);
					Intent broadcast = new Intent();
					broadcast.setAction("com.xiuyixiu.qq");
					broadcast.putExtra("custom", msg.custom);
					sendBroadcast(broadcast, "com.sample.point.xiuxiu");
				}
			}
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			JSONObject json = new JSONObject(msg.custom);
			String topic = json.getString("topic");
			UmLog.d(tag, "topic=" + topic);
			if ((topic == null || !topic.equals("appName:startService"))) {

			}
		} catch (Exception e) {
			UmLog.e(tag, e.getMessage());
		}
	}

}
