/*
 * Loads offer-wall task lists from up to five ad SDKs and turns their records into AdJhTaskApp
 * objects for display. showOffer checks which platform keys (11, 12, 14, 15, 17) are present in
 * the DevApp's SDK map. For each present key it either replies at once with an empty list or
 * starts an asynchronous fetch whose callback converts, filters and prices the records. Replies
 * reach the caller's Handler as Messages tagged with the platform key, so the receiver has to
 * match them by key rather than by arrival order. Point values come from JhWallManager rates and
 * caps, and initDuomeng wraps the key-12 SDK start-up in a WallCallback.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import cn.dow.android.DOW;
import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.entity.AdTaskSign;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.xiuxiuzhu.DevInit;
import com.xiuxiuzhu.GetAdListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mituo.plat.Ads;
import mituo.plat.util.MituoUtil;
import mituo.plat.util.ResponseResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and holds no fields; the only data shared between the platform loads of
 * one showOffer call is the finishedStates map and the captured context, handler and devApp.
 */
public class WallOfferLoader {
    /**
     * Calls onAOWLaunch and then init on the same DOW instance. The SDK's onSuccess is forwarded
     * to callback.onSuccess and onFail to callback.onFailure, while onStart and onLoading only
     * log, so the callback hears exactly one outcome per init result the SDK reports.
     */
    public static void initDuomeng(Context context, String appId, final WallCallback callback) {
        DOW.getInstance(context).onAOWLaunch();
        DOW.getInstance(context).init(appId, new DLoadListener() {
            @Override
            public void onSuccess() {
                Logger.log("duomeng init success");
                callback.onSuccess();
            }

            @Override
            public void onStart() {
                Logger.log("duomeng init start");
            }

            @Override
            public void onLoading() {
                Logger.log("duomeng init onLoading");
            }

            @Override
            public void onFail() {
                Logger.log("dm int onFail");
                callback.onFailure();
            }
        });
    }

    /**
     * Starts one load for each platform key in devApp.getSdkMap(). Results come back to handler
     * as messages whose what is the platform key, whose obj is a List of AdJhTaskApp and whose
     * arg1 is 0. The loads finish asynchronously, so the class-level lock covers only dispatching
     * them, not their callbacks. A disabled platform or a failed load replies with an empty list
     * under its key.
     */
    public synchronized static void showOffer(OffwallView offwallView, final Context context, final Handler handler, final DevApp devApp) {
        Logger.log("showOffer ");

        // Read once per showOffer call and captured by the key-11 and key-12 callbacks, which pass
        // it to TaskFinishChecker.isFinished together with the ad id and version; the key-14 and
        // key-17 paths do not consult it.
        final Map finishedStates = TaskCacheManager.getInstance(context).getAdCompensationDao().mapByState(AdJhTaskState.STATE_FINISHED);

        //加载点乐广告
        Map<Integer, Integer> showAds = devApp.getSdkMap();
        // A null SDK map, or one without a given key, sends no message at all for that key, so the
        // receiver should expect replies only for keys present in getSdkMap().
        if (null != showAds && showAds.containsKey(11)) {
            // The disabled reply is sent synchronously inside showOffer, so it can reach the
            // handler's queue before any fetch reply for another key.
            if (!offwallView.isLoadDianle()) {
                Logger.log("点乐isLoadDianle:false");
                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = adJhTaskAppList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            } else {
                // Only the first page is requested (offset 0, 20 records); no later pages are
                // fetched.
                final int pageSize = 20;
                Logger.log("pageSize:" + pageSize);
                try {
                    // If getList itself throws, the catch below only logs, and no key-11 message
                    // is sent for this call.
                    DevInit.getList(context, 0, pageSize, new GetAdListListener() {
                        @Override
                        public void getAdListSucceeded(List adsList) {
                            List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>();
                            if (null != adsList) {
                                // Records with an empty size are removed from adsList itself, and
                                // i is stepped back so that the record shifting into index i is
                                // still visited.
                                for (int i = 0; i < adsList.size(); i++) {
                                    Map map = (Map) adsList.get(i);
                                    String size = map.get("size").toString();
                                    if (TextUtils.isEmpty(size)) {
                                        adsList.remove(map);
                                        i--;
                                        continue;
                                    }
                                    // Removes ASCII-parenthesised and full-width-parenthesised
                                    // runs of word characters, and everything from 【 to 】. For
                                    // example "Game(HD)【New】" becomes "Game". Java's default \w
                                    // matches only ASCII letters, digits and underscore, so "(高清)"
                                    // is kept. Because .* is greedy, a name with two 【】 tags loses
                                    // everything from the first 【 to the last 】.
                                    String name = map.get("name").toString().replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", "").replaceAll("【.*】", "");
                                    AdJhTaskApp adJhTaskApp = new AdJhTaskApp();
                                    adJhTaskApp.setProgress(0);
                                    adJhTaskApp.setChannelType((short) 11);
                                    adJhTaskApp.setAppInfo(map);
                                    // A non-numeric seq makes Integer.parseInt throw
                                    // NumberFormatException out of getAdListSucceeded before any
                                    // message is sent for this load.
                                    adJhTaskApp.setAdId(Integer.parseInt(map.get("seq").toString()));
                                    adJhTaskApp.setIconUrl(map.get("icon").toString());
                                    adJhTaskApp.setName(name);
                                    adJhTaskApp.setSize(map.get("size").toString());
                                    adJhTaskApp.setVersion(map.get("ver").toString());
                                    adJhTaskApp.setPackageName(map.get("pack_name").toString());
                                    adJhTaskApp.setDescription(map.get("description").toString());
                                    adJhTaskApp.setThumbnailUrl(map.get("thumbnail").toString());
                                    adJhTaskApp.setSetupTips(StringUtil.filterText(map.get("setup_tips").toString()));
                                    // sum collects the step_rmb of every task entry, and
                                    // total_number is the record's own total, read only when that
                                    // key exists.
                                    float sum = 0;
                                    float total_number = 0;
                                    // A JSON parse failure is printed and ignored. The record is
                                    // still priced with whatever sum and total_number held when
                                    // the error occurred.
                                    try {
                                        if (map.containsKey("total_number"))
                                            total_number = StringUtil.toFloat(map.get("total_number"));
                                        JSONArray tasks = new JSONArray(map.get("tasks").toString());
                                        if (tasks != null && tasks.length() > 0) {
                                            for (int t = 0; t < tasks.length(); t++) {
                                                JSONObject jsonObject = tasks.getJSONObject(t);
                                                float step_rmb = (float) jsonObject.optDouble("step_rmb");
                                                sum += step_rmb;
                                                // Only the first task entry sets the step point;
                                                // later entries only add to sum.
                                                if (t == 0) {
                                                    adJhTaskApp.setStepPoint(JhWallManager.getPoint(step_rmb));
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // number is the install portion of the reward; it may be
                                    // capped below before pricing.
                                    float number = StringUtil.toFloat(map.get("number"));
                                    adJhTaskApp.setBrief(map.get("text").toString());
                                    // Finished records are only marked here; the check on the next
                                    // step then keeps them out of the list.
                                    if(TaskFinishChecker.isFinished(finishedStates, String.valueOf(adJhTaskApp.getAdId()), adJhTaskApp.getVersion())){
                                        adJhTaskApp.setState(AdJhTaskState.STATE_FINISHED);
                                    }
                                    // Only records that are neither finished nor blacklisted under
                                    // key 11 are priced and added; the others are built and then
                                    // dropped.
                                    if (adJhTaskApp.getState() != AdJhTaskState.STATE_FINISHED && !devApp.isBlacklisted(adJhTaskApp.getName(), 11)){
                                        adJhTaskApp.setTaskPoint(JhWallManager.getPoint(sum) * JhWallManager.getDLPointRate(context));
                                        // A positive fixed install point replaces the record's own
                                        // number: install = fixed × rate, and total = that install
                                        // plus the task points set above.
                                        if (JhWallManager.getDianle_installPoint() > 0) {
                                            adJhTaskApp.setInstallPoint(JhWallManager.getDianle_installPoint() * JhWallManager.getDLPointRate(context));
                                            adJhTaskApp.setTotalPoint(JhWallManager.getDianle_installPoint() * JhWallManager.getDLPointRate(context) + adJhTaskApp.getTaskPoint());
                                        } else {
                                            // When number exceeds the cap, the excess is taken off
                                            // both number and total_number, so the task part of
                                            // the total is unchanged. For example, number 5,
                                            // total_number 8 and a cap of 3 give number 3 and
                                            // total_number 6.
                                            float dianle_max_point = JhWallManager.getDianleMax_POINT(context);
                                            if (number > dianle_max_point) {
                                                total_number -= number - dianle_max_point;
                                                number = dianle_max_point;
                                            }
                                            // Here getPoint converts the amount before the rate is
                                            // applied, whereas the fixed-install branch multiplies
                                            // the fixed value by the rate directly.
                                            adJhTaskApp.setInstallPoint(JhWallManager.getPoint(number) * JhWallManager.getDLPointRate(context));
                                            adJhTaskApp.setTotalPoint(JhWallManager.getPoint(total_number) * JhWallManager.getDLPointRate(context));
                                        }
                                        adJhTaskAppList.add(adJhTaskApp);
                                    }
                                }
                            }
                            // Sent even when adsList was null or every record was filtered out, so
                            // a normally completing callback always replies once for key 11.
                            Message msg = new Message();
                            msg.what = 11;
                            msg.obj = adJhTaskAppList;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void getAdListFailed(String errCode) {
                            // The error code is only logged; the reply is the same empty list used
                            // for a disabled platform.
                            Logger.log("点乐:" + errCode);
                            List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                            Message msg = new Message();
                            msg.what = 11;
                            msg.obj = adJhTaskAppList;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    Log.e("jhwall", e.toString());
                }
            }
        }

        //加载多盟广告
        if (null != showAds && showAds.containsKey(12)) {
            // As with key 11, the disabled reply is sent synchronously and no SDK call is made.
            if (!offwallView.isLoadDuomeng()) {
                Logger.log("isLoadDuomeng:false");
                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                Message msg = new Message();
                msg.what = 12;
                msg.obj = adJhTaskAppList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            } else {
                // Key 12 re-runs SDK initialisation on every showOffer call, using the user id
                // from JhWallManager, and requests the list only after init succeeds. An init
                // failure replies through onFailure below.
                initDuomeng(context, JhWallManager.getDuomengUserId(context), new WallCallback() {
                    @Override
                    public void onSuccess() {
                        // Only list page 0 is requested.
                        DOW.getInstance(context).getNormalAdList(context, 0, new DataListener() {
                            @Override
                            public void onResponse(Object... response) {
                                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>();
                                if (null != response) {
                                    // Only response[0] is read, and it is cast to a List of record
                                    // Maps; any further elements are ignored.
                                    List loadAd = (List) response[0];
                                    if (null != loadAd) {
                                        Logger.log("initDuomeng onSuccess loadAd:" + loadAd.size());
                                        for (int i = 0; i < loadAd.size(); i++) {
                                            Map map = (Map) loadAd.get(i);
                                            String size = map.get("size").toString();
                                            // Unlike key 11, a record with an empty size is
                                            // skipped without changing loadAd.
                                            if (TextUtils.isEmpty(size)) {
                                                continue;
                                            }
                                            String name = map.get("name").toString().replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", "").replaceAll("【.*】", "");
                                            AdJhTaskApp adJhTaskApp = new AdJhTaskApp();
                                            adJhTaskApp.setProgress(0);
                                            adJhTaskApp.setChannelType((short) 12);
                                            adJhTaskApp.setDownloadInfo(map);
                                            adJhTaskApp.setAdId(Integer.parseInt(map.get("id").toString()));
                                            adJhTaskApp.setIconUrl(map.get("logo").toString());
                                            adJhTaskApp.setName(name);
                                            // For example "12M" becomes "12MB"; every M in the
                                            // string is replaced.
                                            adJhTaskApp.setSize(map.get("size").toString().replace("M", "MB"));
                                            adJhTaskApp.setBrief(map.get("brife_desc").toString());
                                            adJhTaskApp.setVersion(map.get("ver").toString());
                                            adJhTaskApp.setPackageName(map.get("pack_name").toString());
                                            float sum = 0;
                                            adJhTaskApp.setDescription(map.get("description").toString());
                                            adJhTaskApp.setSetupTips(map.get("setup_tips").toString());
                                            String tasksString = map.get("tasks").toString();
                                            try {
                                                // sum takes only the first task entry's point.
                                                // optInt truncates fractions and yields 0 when the
                                                // key is missing, and a parse failure also leaves
                                                // sum at 0.
                                                JSONArray tasks = new JSONArray(tasksString);
                                                if (tasks != null && tasks.length() > 0 && tasks.length() > 0) {
                                                    JSONObject jsonObject = tasks.getJSONObject(0);
                                                    sum = jsonObject.optInt("point");
                                                }
                                            } catch (Exception e) {
                                            }
                                            // Finished or blacklisted records are skipped before
                                            // pricing, so, unlike key 11, they never receive a
                                            // finished state.
                                            if(TaskFinishChecker.isFinished(finishedStates, String.valueOf(adJhTaskApp.getAdId()), adJhTaskApp.getVersion())||
                                                    devApp.isBlacklisted(adJhTaskApp.getName(),12)){
                                                continue;
                                            }
                                            // point is the record's overall reward; the task part
                                            // is point minus the first task's point and is set
                                            // only when positive.
                                            double point = StringUtil.toDouble(map.get("point"));
                                            if (point > sum) {
                                                adJhTaskApp.setTaskPoint(JhWallManager.getPoint(point - sum) * JhWallManager.getDMPointRate(context));
                                            }
                                            // A positive fixed install point replaces the record's
                                            // values: install = fixed × rate, and total = that
                                            // install plus the task points.
                                            if (JhWallManager.getDuomeng_installPoint() > 0) {
                                                adJhTaskApp.setInstallPoint(JhWallManager.getDuomeng_installPoint() * JhWallManager.getDMPointRate(context));
                                                adJhTaskApp.setTotalPoint(JhWallManager.getDuomeng_installPoint() * JhWallManager.getDMPointRate(context) + adJhTaskApp.getTaskPoint());
                                            } else {
                                                // Capping sum removes the same amount from point, so
                                                // point − sum is unchanged. For example, point 10,
                                                // sum 6 and a cap of 4 give point 8 and sum 4, and
                                                // the difference stays 4.
                                                float duomeng_max_point = JhWallManager.getDuomengMax_POINT(context);
                                                if (sum > duomeng_max_point) {
                                                    point -= (sum - duomeng_max_point);
                                                    sum = duomeng_max_point;
                                                }
                                                adJhTaskApp.setInstallPoint(JhWallManager.getPoint(sum) * JhWallManager.getDMPointRate(context));
                                                adJhTaskApp.setTotalPoint(JhWallManager.getPoint(point) * JhWallManager.getDMPointRate(context));
                                            }
                                            adJhTaskAppList.add(adJhTaskApp);
                                        }
                                    } else {
                                        Logger.log("load duomeng response[0]=null");
                                    }
                                } else {
                                    Logger.log("load duomeng Object... response=null");
                                }
                                // Sent even when the response or its first element is null, so a
                                // completed response always yields one key-12 reply.
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = adJhTaskAppList;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(String errCode) {
                                // An SDK error replies with an empty list; the error code is not
                                // logged.
                                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = adJhTaskAppList;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // Runs when initDuomeng reports onFail, so a failed init still produces a
                        // key-12 reply.
                        List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = adJhTaskAppList;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
        }

        if (null != showAds && showAds.containsKey(14)) {
            // Same synchronous empty reply as the other disabled platforms.
            if (!offwallView.isLoadWeijia()) {
                Logger.log("isLoadWeijia:false");
                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                Message msg = new Message();
                msg.what = 14;
                msg.obj = adJhTaskAppList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            } else {
                // Both overloads of a in the listener reply under key 14. The List overload
                // converts each AdTaskApp, and the String overload replies with an empty list.
                LbWallManager.getAdLsit(context, new com.lb.lbsdkwall.manager.c() {
                    @Override
                    public void a(List list) {
                        if (null != list) {
                            List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>();
                            List<AdJhTaskApp> adJhTaskAppList_show = new ArrayList<AdJhTaskApp>();
                            for (AdTaskApp adTaskApp : (List<AdTaskApp>) list) {
                                // The same bracket stripping as for key 11 is applied.
                                String name = adTaskApp.j().replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", "").replaceAll("【.*】", "");
                                AdJhTaskApp adJhTaskApp = new AdJhTaskApp();
                                adJhTaskApp.setProgress(0);
                                adJhTaskApp.setAdId(adTaskApp.r());
                                adJhTaskApp.setChannelType((short) 14);
                                adJhTaskApp.setDownloadUrl(adTaskApp.m());
                                adJhTaskApp.setIconUrl(adTaskApp.k());
                                adJhTaskApp.setName(name);
                                adJhTaskApp.setSize(adTaskApp.p());
                                adJhTaskApp.setBrief(adTaskApp.s());
                                //判断点评
                                Map<Integer, AdTaskSign> tagMap = adTaskApp.h();
                                //点评
                                if (null != tagMap) {
                                    // Entry 2 of the sign map, when present, supplies the step
                                    // point through its h() value.
                                    AdTaskSign tmpSign = tagMap.get(2);
                                    if (null != tmpSign) {
                                        adJhTaskApp.setStepPoint(tmpSign.h());
                                    }
                                }
                                double point = adTaskApp.t();
                                double number = adTaskApp.F();
                                // Finished only when i() is 1 and I() is 0; every other
                                // combination is marked running. Unlike keys 11 and 12, finished
                                // records are not dropped, and finishedStates is not consulted.
                                if (adTaskApp.i() == 1 && adTaskApp.I() == 0) {//标记为已完成
                                    adJhTaskApp.setState(AdJhTaskState.STATE_FINISHED);
                                } else {
                                    adJhTaskApp.setState(AdJhTaskState.STATE_RUNNING);
                                }
                                adJhTaskApp.setVersion(adTaskApp.q());
                                adJhTaskApp.setSetupTips(adTaskApp.u());
                                adJhTaskApp.setPackageName(adTaskApp.l());
                                // The task point is set before the install-point branch, because
                                // the fixed-install-point total below adds it in.
                                adJhTaskApp.setTaskPoint(adTaskApp.y() * JhWallManager.getWJPointRate(context));
                                if (JhWallManager.getWeijia_installPoint() > 0) {
                                    adJhTaskApp.setInstallPoint(JhWallManager.getWeijia_installPoint() * JhWallManager.getWJPointRate(context));
                                    adJhTaskApp.setTotalPoint(JhWallManager.getWeijia_installPoint() * JhWallManager.getWJPointRate(context) + adJhTaskApp.getTaskPoint());
                                } else {
                                    double wj_max_point = JhWallManager.getWeijiaMax_POINT(context);
                                    // When point exceeds the cap, the excess is taken off number
                                    // too. For example, point 5, number 9 and a cap of 3 give
                                    // point 3 and number 7. Unlike keys 11 and 12, no getPoint
                                    // conversion is applied, only the rate.
                                    if (point > wj_max_point) {
                                        number -= (point - wj_max_point);
                                        point = wj_max_point;
                                    }
                                    adJhTaskApp.setInstallPoint(point * JhWallManager.getWJPointRate(context));
                                    adJhTaskApp.setTotalPoint(number * JhWallManager.getWJPointRate(context));
                                }
                                // Keeps the source AdTaskApp on the converted task.
                                adJhTaskApp.setLbAd(adTaskApp);
                                if (adTaskApp.I() == 2) {
                                    adJhTaskAppList_show.add(adJhTaskApp);
                                } else {
                                    adJhTaskAppList.add(adJhTaskApp);
                                }
                            }
                            Message msg = new Message();
                            msg.what = 14;
                            msg.obj = adJhTaskAppList;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        } else {
                            // A null list from the SDK still produces an empty key-14 reply.
                            List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                            Message msg = new Message();
                            msg.what = 14;
                            msg.obj = adJhTaskAppList;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void a(String errCode) {
                        // An error callback replies with an empty list; the error code is dropped.
                        List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                        Message msg = new Message();
                        msg.what = 14;
                        msg.obj = adJhTaskAppList;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                }, 20, true);
            }
        }


        // Key 15 never fetches. Whenever it is in the SDK map, an empty list is sent immediately,
        // regardless of the view's settings.
        if (null != showAds && (showAds.containsKey(15))) {
            Logger.log("isLoadBaidu:false");
            List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
            Message msg = new Message();
            msg.what = 15;
            msg.obj = adJhTaskAppList;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }

        if (null != showAds && (showAds.containsKey(17))) {
            if (!offwallView.isLoadMijifen()) {
                // Same synchronous empty reply as the other disabled platforms.
                Logger.log("isLoadMijifen:false");
                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = adJhTaskAppList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            } else {
                // fetch() is called directly inside a new Thread, and the result returns through
                // handler, which delivers each Message on its Looper's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseResult response = MituoUtil.getMituoConnect(context).fetch();
                        // Only a non-null, ok response with a non-empty task list is converted;
                        // that path returns early. Anything else falls through to the log and
                        // empty reply below.
                        if (null != response && response.isok()) {
                            List<Ads> tasks = response.getTasks();
                            if (null != tasks && tasks.size() > 0) {
                                Logger.log("getMijifenAd size:" + tasks.size());
                                List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                                for (Ads ads : tasks) {
                                    String pkgName = ads.getPackageName();
                                    // A cached string "true" under install plus the package name
                                    // causes the task to be skipped, as does a status of 99 or 25.
                                    String isInstallStr = StringUtil.format("install%s", pkgName);

                                    if ("true".equals(TaskCacheManager.getInstance(context).getString(isInstallStr))
                                            || ads.getStatus() == 99
                                            || ads.getStatus() == 25) {
                                        continue;
                                    }
                                    String adName = ads.getName();
                                    if(devApp.isBlacklisted(adName, 17))
                                    {
                                        Logger.log("mijifen:"+adName +"在黑名单中");
                                        continue;
                                    }

                                    // Square brackets become round ones instead of being removed,
                                    // and the ASCII-parenthesis removal used by other keys is not
                                    // applied, so "App[HD]" stays "App(HD)". The cleaned name also
                                    // serves as the brief.
                                    String stackAdName = adName.replace("[", "(").replace("]", ")").replaceAll("（\\w+）", "").replaceAll("【.*】", "");

                                    AdJhTaskApp adJhTaskApp = new AdJhTaskApp();
                                    adJhTaskApp.setAdId((int) ads.getId());
                                    adJhTaskApp.setProgress(0);
                                    adJhTaskApp.setIconUrl(ads.getIcon());
                                    adJhTaskApp.setName(stackAdName);
                                    adJhTaskApp.setSize(ads.getSize());
                                    adJhTaskApp.setBrief(stackAdName);
                                    adJhTaskApp.setState(AdJhTaskState.STATE_RUNNING);
                                    adJhTaskApp.setPackageName(pkgName);
                                    double prize = ads.getAward();//金额
                                    double total = ads.getTotalAward();//完成的所有金额
                                    // Html.fromHtml renders the promo markup, and toString keeps
                                    // only its plain text.
                                    adJhTaskApp.setSetupTips(Html.fromHtml(ads.getPromo()).toString());
                                    adJhTaskApp.setChannelType((short) 17);
                                    //总奖励相关
                                    adJhTaskApp.setAds(ads);
                                    // With a fixed install point, install = getPoint(fixed) ×
                                    // rate, and total = total × rate + install − prize. For
                                    // example, total 10, rate 2, install 4 and prize 3 give 21.
                                    if (JhWallManager.getMijifen_installPoint() > 0) {
                                        adJhTaskApp.setInstallPoint(JhWallManager.getPoint(JhWallManager.getMijifen_installPoint()) * JhWallManager.getMJFPointRate(context));//balance,安装奖励
                                        adJhTaskApp.setTotalPoint(total * JhWallManager.getMJFPointRate(context) + adJhTaskApp.getInstallPoint() - prize);//reward,可获得奖励
                                    } else {
                                        // When prize exceeds the cap, the excess is taken off
                                        // total too. For example, prize 6, total 10 and a cap of 4
                                        // give prize 4 and total 8, before getPoint and the rate
                                        // are applied.
                                        double mijifenMax_POINT = JhWallManager.getMijifenMax_POINT(context);
                                        if (prize > mijifenMax_POINT) {
                                            total -= (prize - mijifenMax_POINT);
                                            prize = mijifenMax_POINT;
                                        }
                                        adJhTaskApp.setInstallPoint(JhWallManager.getPoint(prize) * JhWallManager.getMJFPointRate(context));
                                        adJhTaskApp.setTotalPoint(JhWallManager.getPoint(total) * JhWallManager.getMJFPointRate(context));
                                    }
                                    adJhTaskAppList.add(adJhTaskApp);
                                }
                                Message msg = new Message();
                                msg.what = 17;
                                msg.obj = adJhTaskAppList;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                                // Returning here keeps the fallback empty reply below from being
                                // sent as a second key-17 message.
                                return;
                            }
                        }
                        if (null != response) {
                            Logger.log("LoadMijifenFail:" + response.getMsg());
                        } else {
                            Logger.log("LoadMijifenFail:response==null");
                        }
                        // Reached for a null, failed or empty response, so key 17 gets an empty
                        // list. An exception thrown inside run ends the thread before any reply is
                        // sent.
                        List<AdJhTaskApp> adJhTaskAppList = new ArrayList<AdJhTaskApp>(1);
                        Message msg = new Message();
                        msg.what = 17;
                        msg.obj = adJhTaskAppList;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }



    }
}
