/*
 * Collects sign-in tasks from several ad-wall SDKs, chosen by the keys present in the config's SDK
 * map, and turns each entry into an AdJhTaskApp. Each source hands its list to the caller's
 * Handler as one Message, using its own what code. Results come back through SDK callbacks and one
 * background thread, so each message arrives when its own source finishes. For keys 11 and 12,
 * tasks whose package and version are already recorded as finished in the compensation cache are
 * left out. Points come from a configured fixed sign point when one is set. Otherwise the SDK's
 * value is capped at a per-source maximum and scaled by a per-source rate.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.entity.AdTaskSignData;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.xiuxiuzhu.DevInit;
import com.xiuxiuzhu.GetAdTaskListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mituo.plat.Ads;
import mituo.plat.Cks;
import mituo.plat.util.MituoUtil;
import mituo.plat.util.ResponseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSignTaskLoader {

	/**
	 * A null cfg or a null SDK map sends no message at all. Otherwise each enabled key sends
	 * exactly one message, with a list that may be empty.
	 */
	public static void loadSignTasks(final Context context, final Handler handler, DevApp cfg) {
		if (cfg == null) {
			return;
		}
		// Loaded once, before any request, and shared by the key 11 and key 12 callbacks, which
		// check against it later.
		final Map finished = TaskCacheManager.getInstance(context).getAdCompensationDao()
				.mapByState(AdJhTaskState.STATE_FINISHED);

		Map<Integer, Integer> walls = cfg.getSdkMap();
		if (walls != null && walls.containsKey(11)) {
			
			DevInit.getTaskAdList(context, new GetAdTaskListListener() {

				@Override
				public void getAdListSucceeded(List list) {
					List result = new ArrayList();
					if (list != null) {
						// Entries with an empty size are removed from the SDK's own list. The i--
						// makes the element that shifts into slot i get read next: with [A, B] and
						// A empty, i goes to -1, then 0, and reads B.
						for (int i = 0; i < list.size(); i++) {
							Map map = (Map) list.get(i);
							String size = map.get("size").toString();
							if (TextUtils.isEmpty(size)) {
								list.remove(map);
								i--;
								continue;
							}
							AdJhTaskApp task = new AdJhTaskApp();
							task.setChannelType((short) 11);
							task.setAppInfo(map);
							String dueDate = map.get("due_date").toString();
							task.setDueDate(dueDate);
							task.setIconUrl(map.get("icon").toString());
							task.setName(map.get("name").toString());
							task.setBrief(map.get("text").toString());
							task.setVersion(map.get("ver").toString());
							task.setPackageName(map.get("pack_name").toString());
							task.setSize(map.get("size").toString());
							task.addTaskDesc(map.get("text").toString());
							
							// A date_diff of 0 or less means the task can run now. Any positive
							// value leaves it not started.
							int dateDiff = StringUtil.toInt(map.get("date_diff").toString());
							String exeDate = map.get("due_date").toString();
							int state;
							if (dateDiff <= 0) {
								state = AdJhTaskState.STATE_RUNNING;
							} else {
								state = AdJhTaskState.STATE_NOT_STARTED;
							}
							task.setState(state);

							double point = StringUtil.toDouble(map.get("number"));
							task.setDueDate(exeDate);
							
							// A positive fixed sign point replaces the SDK's number and skips both
							// the cap and getPoint. For example, 10 at rate 2 gives 20.
							if(JhWallManager.getDianle_signPoint() > 0 ){
								task.setPoint(JhWallManager.getDianle_signPoint()*JhWallManager.getDLPointRate(context));
							}else{
								// The cap applies before scaling. A number of 500 with a maximum
								// of 300 and a rate of 0.5 becomes getPoint(150).
								double max_point = JhWallManager.getDianleMax_POINT(context);
								if(point > max_point){
									point = max_point;
								}
								task.setPoint(JhWallManager.getPoint(point*JhWallManager.getDLPointRate(context)));
							}


							// The qudao_type tag is written into the raw map only for kept tasks.
							// That same map was stored as the task's appInfo, so the tag shows
							// there too.
							if (!TaskFinishChecker.isFinished(finished,task.getPackageName(), task.getVersion())) {
								result.add(task);
								map.put("qudao_type", "dianle");
							}
							
						}
					}
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
				
				@Override
				public void getAdListFailed(String errCode) {
					Logger.log("点乐签到加载失败" + errCode);
					List result = new ArrayList(1);
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			});
		}

		if (walls != null && walls.containsKey(12)) {
			DOW.getInstance(context).getReopenAdList(context, 0,new DataListener() {
				
				@Override
				public void onResponse(Object... response) {
					List result = new ArrayList();
					if (response != null) {
						// The SDK's list is taken from the first response argument.
						List list = (List) response[0];
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								Map map = (Map) list.get(i);
								if (TextUtils.isEmpty(map.get("size").toString())) {
									list.remove(map);
									i--;
									continue;
								} else {
									AdJhTaskApp task = new AdJhTaskApp();
									task.setChannelType((short) 12);
									task.setDownloadInfo(map);
									task.setAdId(Integer.parseInt(map.get("id").toString()));
									task.setIconUrl(map.get("logo").toString());
									task.setName(map.get("name").toString());
									task.setSize(map.get("size").toString());
									task.setBrief(map.get("brife_desc").toString());
									task.setVersion(map.get("ver").toString());
									task.setPackageName(map.get("pack_name").toString());
									String executable = map.get("executable").toString();
									String desc = map.get("description").toString();
									task.setDescription(desc);
									// Only the exact string "true" in executable makes the task
									// running.
									int state = AdJhTaskState.STATE_NOT_STARTED;
									if ("true".equals(executable)) {
										state = AdJhTaskState.STATE_RUNNING;
									}
									task.setState(state);
									String tasksJson = map.get("tasks").toString();
									try {
										JSONArray arr = new JSONArray(tasksJson);
										if (arr != null && arr.length() > 0) {
											int arrLen = arr.length();
											for (int j = 0; j < arrLen; ++j) {
												JSONObject jsonObject = arr
														.getJSONObject(j);
												String stepDesc = jsonObject
														.optString("desc");
												boolean isDone = jsonObject
														.optBoolean("is_done");
												if (isDone) {
													state = AdJhTaskState.STATE_FINISHED;
												}
												String exeDate = jsonObject
														.optString("executable_date");
												task.addTaskDesc(stepDesc);
												task.setDueDate(exeDate);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								
									if (TaskFinishChecker.isFinished(finished,task.getPackageName(), task.getVersion())) {
										 Logger.log("filter");
									} else {
										double point = StringUtil.toDouble(map.get(
												"point"));
										// A point of 0 or less skips this entry entirely. The
										// continue moves straight to the next list element.
										if (point <= 0) {
											continue;
										}
										
										if(JhWallManager.getDuomeng_signPoint() > 0){
											task.setPoint(JhWallManager.getDuomeng_signPoint()*JhWallManager.getDMPointRate(context));
										}else{
											double max_point = JhWallManager.getDuomengMax_POINT(context);
											if(point > max_point){
												point = max_point;
											}
											// Unlike key 11, getPoint is applied to the capped
											// point before the rate multiplies it. A point of 500,
											// a maximum of 300 and a rate of 2 give getPoint(300)
											// * 2.
											task.setPoint(JhWallManager.getPoint(point)*JhWallManager.getDMPointRate(context));
										}
										task.setDownloadInfo(map);
										// Finished tasks never reach the result. The computed
										// state is written only onto tasks that are kept.
										if (state != AdJhTaskState.STATE_FINISHED) {
											task.setState(state);
											result.add(task);
										}
									}
								}
								
							}
						}
					}
					// This message is sent even when the response or list is null, and then it
					// carries an empty list.
					Message msg = new Message();
					msg.what = 1002;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
				
				@Override
				public void onError(String errCode) {
					// The error path answers with what 1002 and an empty list, just like a success
					// that found nothing.
					List result = new ArrayList(1);
					Logger.log("多盟签到加载失败");
					Message msg = new Message();
					msg.what = 1002;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			});
		}
		
		if (walls != null && walls.containsKey(14)) {
			LbWallManager.getAdSignListByXsz(context, new com.lb.lbsdkwall.manager.d() {
				
				@Override
				public void a(List signList) {
					List result = new ArrayList();
					
					// Unchecked cast: every element is iterated as AdTaskSignData.
					List<AdTaskSignData> list = (List<AdTaskSignData>)signList;
					for(AdTaskSignData data : list){
						AdJhTaskApp task = new AdJhTaskApp();
						task.setChannelType((short) 14);
						task.setBrief(data.s());
						task.setAdId(data.D());
						task.setName(data.w());
						task.setIconUrl(data.h());
						task.setSignDayIndex(data.g());
						task.setSize(data.m());
						task.setBrief(data.o());
						task.setVersion(data.n());
						task.setPackageName(data.i());
						task.setDueDate(data.B());
						task.setDownloadUrl(data.j());
						task.addTaskDesc(data.z());
						
						int state = AdJhTaskState.STATE_NOT_STARTED;
						// A C() value of 0 makes the task running. Every other value leaves it not
						// started.
						if (data.C() == 0) {
							state = AdJhTaskState.STATE_RUNNING;
						} 
						task.setState(state);
						
						double point = data.y();
						if(JhWallManager.getWeijia_signPoint() > 0 ){
							task.setPoint(JhWallManager.getWeijia_signPoint()*JhWallManager.getWJPointRate(context));
						}else{
							double max_point = JhWallManager.getWeijiaMax_POINT(context);
							if(point > max_point){
								point = max_point;
							}
							// The scaled point here is not passed through getPoint.
							task.setPoint(point*JhWallManager.getWJPointRate(context));
						}			
						
						// Only entries with C() equal to 0 or -1 are kept. Kept -1 entries
						// therefore stay not started.
						if (data.C() == 0 || data.C() == -1 ) {
							task.setLbTask(data);
							result.add(task);
						}
					}
					// Each key 14 response sends what 1004 to the handler, with an empty list on
					// error.
					Message msg = new Message();
					msg.what = 1004;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
				
				@Override
				public void a(String errCode) {
					List result = new ArrayList(1);
					Message msg = new Message();
					msg.what = 1004;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}, true);
		}
		
		// Key 15 is not queried. It answers at once with an empty list under what 1005.
		if (walls != null && walls.containsKey(15)) {
			List result = new ArrayList(1);
			Message msg = new Message();
			msg.what = 1005;
			msg.obj = result;
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
		
		if (walls != null && walls.containsKey(17)) {
			// fetchCheckins and appDetail run on a new thread, and the result reaches the handler
			// through sendMessage.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					List result = new ArrayList(1);
					ResponseResult res = MituoUtil.getMituoConnect(context).fetchCheckins();
					if(res != null && res.isok()){
						List<Ads> adslist = res.getTasks();
						for(Ads ads : adslist){
							// Ads with status 99 or 25 produce no task.
							if (ads.getStatus() == 99) {
								continue;
							}
							if (ads.getStatus() == 25) {
								continue;
							}
							// When the detail call succeeds, its Ads replaces the list entry.
							// Otherwise the list entry's data is used.
							ResponseResult detail = MituoUtil.getMituoConnect(context).appDetail(ads);
							if(detail != null && detail.isok()){
								ads = detail.getAds();
							}
							AdJhTaskApp task = new AdJhTaskApp();
							task.setChannelType((short) 17);
							task.setIconUrl(ads.getIcon());
							task.setName(ads.getName());
							task.setBrief(ads.getName());
							task.setPackageName(ads.getPackageName());
							task.setSize(ads.getSize());
							List<Cks> ckslist = ads.getCksList();
							// An ad with no check-in entries produces no task. Only the first
							// entry supplies the guide text and the status.
							if(ckslist != null && ckslist.size() > 0 ){
								Cks cks = ckslist.get(0);
								task.addTaskDesc(cks.getGuide());
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
								// Status 1 means the check-in can run now, and the due date is
								// today's server date. Any other status gets tomorrow's date:
								// server time plus 86,400,000 ms, one day, formatted as yyyy-MM-dd
								// in the default time zone.
								if(cks.getStatus() == 1){
									task.setState(AdJhTaskState.STATE_RUNNING);
									task.setDueDate(sdf.format(new Date(JhWallManager.getServerTime(context))));
								}else{
									task.setState(AdJhTaskState.STATE_NOT_STARTED);
									task.setDueDate(sdf.format(new Date((JhWallManager.getServerTime(context)+86400000L))));
								}
								
								double point = ads.getAward();
								// A fixed sign point skips the cap and getPoint, the same as key
								// 11.
								if(JhWallManager.getMijifen_signPoint() > 0 ){
									task.setPoint(JhWallManager.getMijifen_signPoint()*JhWallManager.getMJFPointRate(context));
								}else{
									double max_point = JhWallManager.getMijifenMax_POINT(context);
									if(point > max_point){
										point = max_point;
									}
									task.setPoint(JhWallManager.getPoint(point*JhWallManager.getMJFPointRate(context)));
								}
								task.setAds(ads);
								result.add(task);
							}
						}
					}
					// Sent even when the fetch fails or returns nothing, in which case the list is
					// empty.
					Message msg = new Message();
					msg.what = 1007;
					msg.obj = result;
					msg.arg1 = 0;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

}
