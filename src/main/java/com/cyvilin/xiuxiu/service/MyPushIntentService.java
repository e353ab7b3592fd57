/*
 * Handles incoming push messages. It parses the message body, reads a numeric type and a data
 * object from the custom JSON, and for each type can show a notification, add the reward to the
 * locally stored income totals and send an app broadcast that other screens listen for. Types 3
 * and 5 send "com.xiuyixiu.custom1", which the income detail activities use to reload their
 * figures from the server. Any parse or lookup failure falls into the single catch, so a bad
 * message is only logged and its remaining steps are skipped.
 */
package com.cyvilin.xiuxiu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.util.Logger;
import com.cyvilin.xiuxiu.util.MoneyFormat;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();

    /**
     * Runs once for each delivered push. The raw message arrives as JSON text in the "body" extra
     * and is wrapped in a UMessage so its custom payload can be read.
     */
    @Override
    public void onMessage(Context context, Intent intent) {


        try {
            String message = intent.getStringExtra("body");
            Logger.log("PUSHLOG",message);
            UMessage msg = new UMessage(new JSONObject(message));
            // Only messages with a custom payload carry typed rewards. The payload must hold
            // "type" and "data" keys, because getJSONObject and getInt throw when either is
            // missing.
            if (!TextUtils.isEmpty(msg.custom)) {
                Logger.log("PUSHLOG", msg.custom);
                JSONObject data = new JSONObject(msg.custom);
                JSONObject jsonObject = data.getJSONObject("data");
                int type = data.getInt("type");
                // Type 2: a friend joined through an invitation.
                if (type == 2) {
                    MobclickAgent.onEvent(context, "invite_friend_success");

                    String point = jsonObject.optString("point");
                    UserInfo userPrefs = new UserInfo(getApplicationContext());
                    // The reward is added to three stored totals. Integer.parseInt runs before
                    // each setter, so a missing point (optString gives "") throws before any total
                    // changes. Example: total 500 plus point "30" stores 530.
                    userPrefs.setTotalPoint(userPrefs.getTotalPoint() + Integer.parseInt(point)); //总的收入
                    userPrefs.setTodayIncome(userPrefs.getTodayIncome() + Integer.parseInt(point)); //今日收入
                    int temp = userPrefs.getInviteIncome();
                    userPrefs.setInviteIncome(Integer.parseInt(point) + temp); //邀请收入
                    String nickname = jsonObject.optString("nickname");
                    String inviteId = jsonObject.optString("inviteId");

                    // Fallback display name built from the invite id; id 123 shows as 游客123.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "游客" + inviteId;
                    }
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("添加成功")
                            .setContentTitle("添加成功")
                            .setContentText(nickname + "已成为你的好友")
                            .setContentIntent(null).getNotification();
                    // Auto-cancel removes the notification when it is tapped. Every type posts
                    // with id 16, so a newer reward notification replaces the previous one instead
                    // of stacking.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    ((NotificationManager) getSystemService(context.NOTIFICATION_SERVICE)).notify(16, notification);

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.xiuyixiu.custom");
                    // Listeners of this action receive the whole custom JSON.
                    broadcast.putExtra("custom", msg.custom);
                    sendBroadcast(broadcast);
                } else if (type == 1) {
                    // Type 1: a task was completed. taskName is read with getString, so unlike the
                    // optString fields a missing name throws. The amount is parsed inside the
                    // builder, so a bad taskPoint aborts before anything is posted.
                    String taskPoint = jsonObject.optString("taskPoint");
                    String taskName = jsonObject.getString("taskName");
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("恭喜你完成《" + taskName + "》任务")
                            .setContentTitle("恭喜你完成《" + taskName + "》任务")
                            .setContentText("获得了+" + MoneyFormat.format(Integer.parseInt(taskPoint)) + "元红包")
                            .setContentIntent(null).getNotification();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    ((NotificationManager) getSystemService(context.NOTIFICATION_SERVICE)).notify(16, notification);
                    // Totals change only after the notification has been posted.
                    UserInfo userPrefs = new UserInfo(getApplicationContext());
                    userPrefs.setTotalPoint(userPrefs.getTotalPoint() + Integer.parseInt(taskPoint)); //总的收入
                    userPrefs.setTodayIncome(userPrefs.getTodayIncome() + Integer.parseInt(taskPoint)); //今日收入
                    int temp = userPrefs.getInviteIncome();
                    userPrefs.setInviteIncome(temp + Integer.parseInt(taskPoint)); //邀请收入

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.xiuyixiu.qq");
                    broadcast.putExtra("custom", msg.custom);
                    sendBroadcast(broadcast);
                } else if(type == 3){
                    // Type 3 updates the totals and signals a refresh without any notification;
                    // its broadcast carries no extras.
                    String point = jsonObject.optString("point");
                    UserInfo userPrefs = new UserInfo(getApplicationContext());
                    userPrefs.setTotalPoint(userPrefs.getTotalPoint() + Integer.parseInt(point)); //总的收入
                    userPrefs.setTodayIncome(userPrefs.getTodayIncome() + Integer.parseInt(point)); //今日收入
                    int temp = userPrefs.getInviteIncome();
                    userPrefs.setInviteIncome(Integer.parseInt(point) + temp); //邀请收入

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.xiuyixiu.custom1");
                    sendBroadcast(broadcast);
                }else  if(type == 0){
                   // Type 0 is a plain text notification built from title and subTitle; it leaves
                   // the stored totals alone and sends no broadcast.
                   String title = jsonObject.optString("title");
                    String subTitle = jsonObject.optString("subTitle");
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker(title)
                            .setContentTitle(title)
                            .setContentText(subTitle)
                            .setContentIntent(null).getNotification();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    ((NotificationManager) getSystemService(context.NOTIFICATION_SERVICE)).notify(16, notification);
                }else  if(type == 5){

                 // Type 5 posts its notification before parsing point. A missing point therefore
                 // still shows the notification but skips the totals and the broadcast.
                 String point=  jsonObject.optString("point");
                    String title = jsonObject.optString("title");
                    String subTitle = jsonObject.optString("subTitle");
                    Notification notification = new Notification.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker(title)
                            .setContentTitle(title)
                            .setContentText(subTitle)
                            .setContentIntent(null).getNotification();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    ((NotificationManager) getSystemService(context.NOTIFICATION_SERVICE)).notify(16, notification);

                    UserInfo userPrefs = new UserInfo(getApplicationContext());
                    userPrefs.setTotalPoint(userPrefs.getTotalPoint() + Integer.parseInt(point)); //总的收入
                    userPrefs.setTodayIncome(userPrefs.getTodayIncome() + Integer.parseInt(point)); //今日收入
                    int temp = userPrefs.getInviteIncome();
                    userPrefs.setInviteIncome(temp + Integer.parseInt(point)); //邀请收入
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.xiuyixiu.custom1");
                    sendBroadcast(broadcast);
                }
            }
            // Reports the message to the push SDK's click tracking. This runs for every parsed
            // message whatever its type, unless an earlier step threw.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

            // custom is parsed a second time here. An empty custom, or one without a "topic" key,
            // throws into the catch, which only logs.
            String topic = new JSONObject(msg.custom).getString("topic");
            UmLog.d(TAG, "topic=" + topic);

            if (topic != null && topic.equals("appName:startService")) {

            } else if (topic != null && topic.equals("appName:stopService")) {

            }
        } catch (Exception e) {
            UmLog.e(TAG, e.getMessage());
        }
    }

}
