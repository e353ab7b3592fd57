/*
 * Keeps the process-wide settings of the offer wall as static members, in two groups. Some values
 * live only in memory: the cookie, toast and font options, the download and SDK flags, and the
 * per-network install and sign points. The rest are persisted through TaskCacheManager, either by
 * its DbHelper or by its own string store. Persisted getters read the cache on every call and
 * substitute a default when the stored value is not positive or is empty. Several setters also
 * push the value into LbWallManager, DevInit or MituoConnect, and each init method runs its SDK
 * setup before storing the user id.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.Context;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.util.AmountFormatter;
import com.vellator.jh.wall.util.Logger;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.xiuxiuzhu.DevInit;

import mituo.plat.MituoConnect;
import mituo.plat.util.MituoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JhWallManager {
    /**
     * TOAST_NORMAL and TOAST_CUSTOM are the named choices for setToastType, which stores and
     * forwards whatever int it receives without checking it against them.
     */
    public static final int TOAST_NORMAL = 1;

    public static final int TOAST_CUSTOM = 2;

    /**
     * Built once when the class is initialized, so a later change to the wall.host property does
     * not reach it, unlike getServer. The default address applies when the property is unset, and
     * the result ends in /wall/.
     */
    public static final String host = "http://" + System.getProperty("wall.host", "203.0.113.10") + "/wall/";

    /** The offer-wall server; the system property "wall.host" (read at each call) points it at this machine. */
    public static String getServer() {
        return "http://" + System.getProperty("wall.host", "203.0.113.10");
    }

    /**
     * The fields from here through userAvailablePoint, except the point reminder, are never
     * written to the cache. They hold their initializer or Java default (false, null, 0) again
     * after the process restarts.
     */
    private static boolean isInitSDK;

    private static boolean isDownLoad;

    private static String Cookie;

    /**
     * Zero means unset, and getFontSize then reports 14, so setFontSize(0) brings back that
     * default.
     */
    private static float fontSize;

    private static int mToastType;

    private static int mToastViewBColor = 0xff000000;

    private static double userAvailablePoint;

    /**
     * The install and sign points of all six networks are public and start at 0. Callers can write
     * them directly or through the matching setters, and they are kept only in memory.
     */
    public static double dianle_installPoint = 0;
    public static double dianle_signPoint = 0;

    public static double duomeng_installPoint = 0;
    public static double duomeng_signPoint = 0;

    public static double youmi_installPoint = 0;
    public static double youmi_signPoint = 0;

    public static double weijia_installPoint = 0;
    public static double weijia_signPoint = 0;

    public static double baidu_installPoint = 0;
    public static double baidu_signPoint = 0;

    public static double mijifen_installPoint = 0;
    public static double mijifen_signPoint = 0;

    public static boolean isPointRemind() {
        return pointRemind;
    }

    public static void setPointRemind(boolean pointRemind) {
        JhWallManager.pointRemind = pointRemind;
    }

    /**
     * Starts true, so reminders stay on until setPointRemind(false) is called.
     */
    private static boolean pointRemind = true;

    /**
     * Each network's maximum install point is a float in the DbHelper under its own literal key,
     * shared by the getter and setter of that pair. Editing the key in one method without the
     * other would separate them, and the keys differ in case (dianlemax_ versus Youmimax_), so
     * each must be copied exactly.
     */
    public static float getDianleMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("dianlemax_install_point");
    }

    public static void setDianleMax_POINT(Context context, float dianleMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("dianlemax_install_point", dianleMax_POINT);
    }

    public static float getDuomengMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("duomengmax_install_point");
    }

    public static void setDuomengMax_POINT(Context context, float duomengMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("duomengmax_install_point", duomengMax_POINT);
    }

    public static float getYoumiMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("Youmimax_install_point");
    }

    public static void setYoumiMax_POINT(Context context, float youmiMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("Youmimax_install_point", youmiMax_POINT);
    }

    public static float getWeijiaMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("Weijiamax_install_point");
    }

    public static void setWeijiaMax_POINT(Context context, float weijiaMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("Weijiamax_install_point", weijiaMax_POINT);
    }

    public static float getBaiduMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("Baidumax_install_point");
    }

    public static void setBaiduMax_POINT(Context context, float baiduMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("Baidumax_install_point", baiduMax_POINT);
    }

    public static float getMijifenMax_POINT(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getFloat("Mijifenmax_install_point");
    }

    public static void setMijifenMax_POINT(Context context, float mijifenMax_POINT) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("Mijifenmax_install_point", mijifenMax_POINT);
    }

    public static String getCookie() {
        return Cookie;
    }

    /**
     * Replaces the in-memory cookie; nothing here appends to it or clears it.
     */
    public static void setCookie(String cookie) {
        Cookie = cookie;
    }

    public static int getToastType() {
        return mToastType;
    }

    public static void setToastType(int toastType) {
        // The type is kept here and also forwarded to LbWallManager, so getToastType and
        // LbWallManager agree as long as the type is changed only through this method.
        mToastType = toastType;
        LbWallManager.setToastType(toastType);

    }

    public static int getmToastViewBColor() {
        return mToastViewBColor;
    }

    public static void setmToastViewBColor(int mToastViewBColor) {
        // Follows the same pattern as setToastType: the colour is kept here and pushed to
        // LbWallManager.
        JhWallManager.mToastViewBColor = mToastViewBColor;
        LbWallManager.setmToastViewBColor(mToastViewBColor);
    }

    public static float getFontSize() {
        return fontSize == 0 ? 14 : fontSize;
    }

    public static void setFontSize(float textSize) {
        fontSize = textSize;
    }

    public static double getUserAvailablePoint() {
        return userAvailablePoint;
    }

    public static void setUserAvailablePoint(double _userAvailablePoint) {
        userAvailablePoint = _userAvailablePoint;
    }

    public static boolean isDownLoad() {
        return isDownLoad;
    }

    public static void setDownLoad(boolean _isDownLoad) {
        isDownLoad = _isDownLoad;
    }

    public static double getDianle_installPoint() {
        return dianle_installPoint;
    }

    public static void setDianle_installPoint(double dianle_installPoint) {
        // The parameter shares the field's name, so the class prefix is what makes this assign the
        // static field; without it the value would only go to the parameter. The other point
        // setters rely on the same prefix.
        JhWallManager.dianle_installPoint = dianle_installPoint;
    }

    public static double getDianle_signPoint() {
        return dianle_signPoint;
    }

    public static void setDianle_signPoint(double dianle_signPoint) {
        JhWallManager.dianle_signPoint = dianle_signPoint;
    }

    public static double getDuomeng_installPoint() {
        return duomeng_installPoint;
    }

    public static void setDuomeng_installPoint(double duomeng_installPoint) {
        JhWallManager.duomeng_installPoint = duomeng_installPoint;
    }

    public static double getDuomeng_signPoint() {
        return duomeng_signPoint;
    }

    public static void setDuomeng_signPoint(double duomeng_signPoint) {
        JhWallManager.duomeng_signPoint = duomeng_signPoint;
    }

    public static double getYoumi_installPoint() {
        return youmi_installPoint;
    }

    public static void setYoumi_installPoint(double youmi_installPoint) {
        JhWallManager.youmi_installPoint = youmi_installPoint;
    }

    public static double getYoumi_signPoint() {
        return youmi_signPoint;
    }

    public static void setYoumi_signPoint(double youmi_signPoint) {
        JhWallManager.youmi_signPoint = youmi_signPoint;
    }

    public static double getWeijia_installPoint() {
        return weijia_installPoint;
    }

    public static void setWeijia_installPoint(double weijia_installPoint) {
        JhWallManager.weijia_installPoint = weijia_installPoint;
    }

    public static double getWeijia_signPoint() {
        return weijia_signPoint;
    }

    public static void setWeijia_signPoint(double weijia_signPoint) {
        JhWallManager.weijia_signPoint = weijia_signPoint;
    }

    public static double getBaidu_installPoint() {
        return baidu_installPoint;
    }

    public static void setBaidu_installPoint(double baidu_installPoint) {
        JhWallManager.baidu_installPoint = baidu_installPoint;
    }

    public static double getBaidu_signPoint() {
        return baidu_signPoint;
    }

    public static void setBaidu_signPoint(double baidu_signPoint) {
        JhWallManager.baidu_signPoint = baidu_signPoint;
    }

    public static double getMijifen_installPoint() {
        return mijifen_installPoint;
    }

    public static void setMijifen_installPoint(double mijifen_installPoint) {
        JhWallManager.mijifen_installPoint = mijifen_installPoint;
    }

    public static double getMijifen_signPoint() {
        return mijifen_signPoint;
    }

    public static void setMijifen_signPoint(double mijifen_signPoint) {
        JhWallManager.mijifen_signPoint = mijifen_signPoint;
    }

    public static void setDLPointRate(Context context, float value) {
        // Point rates are floats stored in the DbHelper under jhwall_<network>_pointrate keys; the
        // getters widen them to double.
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_dianle_pointrate", value);
    }

    public static double getDLPointRate(Context context) {
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_dianle_pointrate");
        // Any stored rate of zero or below becomes 1. For example, a stored 0.5 returns 0.5, while
        // 0 or -2 returns 1.
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static void setDMPointRate(Context context, float value) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_duomeng_pointrate", value);
    }

    public static double getDMPointRate(Context context) {
        // Uses the same not-positive-to-1 rule as getDLPointRate, with the duomeng key; the youmi,
        // weijia, baidu and mijifen getters below repeat it.
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_duomeng_pointrate");
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static void setYMPointRate(Context context, float value) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_youmi_pointrate", value);
    }

    public static double getYMPointRate(Context context) {
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_youmi_pointrate");
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static void setWJPointRate(Context context, float value) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_weijia_pointrate", value);
    }

    public static double getWJPointRate(Context context) {
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_weijia_pointrate");
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static void setBAIDUPointRate(Context context, float value) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_baidu_pointrate", value);
    }

    public static double getBAIDUPointRate(Context context) {
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_baidu_pointrate");
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static void setMJFPointRate(Context context, float value) {
        TaskCacheManager.getInstance(context).getDbHelper().putFloat("jhwall_mijifen_pointrate", value);
    }

    public static double getMJFPointRate(Context context) {
        double val = TaskCacheManager.getInstance(context).getDbHelper().getFloat("jhwall_mijifen_pointrate");
        val = val <= 0 ? 1 : val;
        return val;
    }

    public static long getServerTime(Context context) {
        // Persisted as a long under server_time. Nothing here converts or checks it, so its units
        // are whatever setServerTime was given.
        return TaskCacheManager.getInstance(context).getDbHelper().getLong("server_time");
    }

    public static void setServerTime(Context context, long time) {
        TaskCacheManager.getInstance(context).getDbHelper().putLong("server_time", time);
    }

    /**
     * Public and mutable, and getPoint reads it on every call, so reassigning it changes every
     * later getPoint result.
     */
    public static double jhPointRate3 = 100.0d;

    public static double getPoint(double point) {
        // Delegates the formatting to AmountFormatter, with jhPointRate3 (100.0 unless reassigned)
        // as the second argument.
        return AmountFormatter.format(point, jhPointRate3);
    }

    public static void setDuomengUserId(Context context, String duomengUserId) {
        // Two string stores are in use. Duomeng user id, skins, app id, ad compensation and
        // youmi/dianle keys go through TaskCacheManager.putString/getString, while the dianle,
        // youmi and mijifen user ids use the DbHelper string methods. Each key must be read back
        // through the same path it is written with.
        TaskCacheManager.getInstance(context).putString("jhwall_duomeng_userid", duomengUserId);
    }

    public static String getDuomengUserId(Context context) {
        // Passes the stored value through StringUtil.valueOf. getDianleUserId, getYoumiUserId and
        // getMijifenUserId instead return the raw DbHelper value.
        return StringUtil.valueOf(TaskCacheManager.getInstance(context).getString("jhwall_duomeng_userid"));
    }

    public static void setSkin(Context context, String _skin) {
        // A null skin is ignored, so this setter cannot clear a stored colour. getSkin falls back
        // to its default whenever StringUtil.isEmpty accepts the stored value.
        if (_skin != null) {
            TaskCacheManager.getInstance(context).putString("jhwall_skin", _skin);
        }
    }

    public static String getSkin(Context context) {
        String skin = TaskCacheManager.getInstance(context).getString("jhwall_skin");
        if (StringUtil.isEmpty(skin)) {
            skin = "#00ABF1";
        }
        return skin;
    }

    public static void setSkin2(Context context, String _skin2) {
        // Follows the same null-skip and default-on-empty handling as setSkin/getSkin, under the
        // jhwall_skin2 key.
        if (_skin2 != null) {
            TaskCacheManager.getInstance(context).putString("jhwall_skin2", _skin2);
        }
    }

    public static String getSkin2(Context context) {
        String skin = TaskCacheManager.getInstance(context).getString("jhwall_skin2");
        if (StringUtil.isEmpty(skin)) {
            skin = "#009BDB";
        }
        return skin;
    }


    public static void setFontSkin(Context context, String _skin) {
        // Follows the same null-skip rule, under the jhwall_font_skin key; getFontSkin has its own
        // fallback.
        if (_skin != null) {
            TaskCacheManager.getInstance(context).putString("jhwall_font_skin", _skin);
        }
    }


    public static String getFontSkin(Context context) {
        String skin = TaskCacheManager.getInstance(context).getString("jhwall_font_skin");
        if (StringUtil.isEmpty(skin)) {
            skin = "#00ABF1";
        }
        return skin;
    }


    public static void setFontBlackSkin(Context context, String _skin) {
        // The key is spelled jhwall_balckfont_skin in both this setter and getFontBlackSkin, and
        // must stay identical in both or stored values are no longer found.
        if (_skin != null) {
            TaskCacheManager.getInstance(context).putString("jhwall_balckfont_skin", _skin);
        }
    }


    public static String getFontBlackSkin(Context context) {
        String skin = TaskCacheManager.getInstance(context).getString("jhwall_balckfont_skin");
        if (StringUtil.isEmpty(skin)) {
            skin = "#181818";
        }
        return skin;
    }


    public static void setFontGraySkin(Context context, String _skin) {
        // Follows the same null-skip and default-on-empty handling, under the jhwall_grayfont_skin
        // key.
        if (_skin != null) {
            TaskCacheManager.getInstance(context).putString("jhwall_grayfont_skin", _skin);
        }
    }


    public static String getFontGraySkin(Context context) {
        String skin = TaskCacheManager.getInstance(context).getString("jhwall_grayfont_skin");
        if (StringUtil.isEmpty(skin)) {
            skin = "#939393";
        }
        return skin;
    }

    /**
     * 设置开发者的APPID，与缓存的开发者信息不同时清除应用数据缓存
     *
     * @param appId
     */
    public static void setAppId(Context context, String appId) {
        // A null id does nothing. When a DevApp is cached and its id differs from the new one, the
        // appDataCache entry is removed before the new id is saved; with no cached DevApp nothing
        // is removed. The comparison uses the DevApp's id, not the jhwall_appId value stored
        // below.
        if (appId != null) {
            DevApp devapp = TaskCacheManager.getInstance(context).getDevAppStore().getDevApp();
            if (devapp != null) {
                if (!appId.equals(devapp.getId())) {
                    TaskCacheManager.getInstance(context).getDbHelper().remove("appDataCache");
                }
            }

            TaskCacheManager.getInstance(context).putString("jhwall_appId", appId);
        }

    }

    public static String getAppId(Context context) {
        // Returns the raw stored id, without the StringUtil.valueOf wrapping used by the key
        // getters.
        return TaskCacheManager.getInstance(context).getString("jhwall_appId");
    }

    public static void setAdCompensation(Context context, String value) {
        // Stores the value as given, including null, unlike the skin setters, which skip null.
        TaskCacheManager.getInstance(context).putString("jhwall_adCompensation", value);

    }

    public static String getAdCompensation(Context context) {
        String value = "";
        // A null context returns the empty string without touching the cache; otherwise the stored
        // value is returned unchanged.
        if (context != null) {
            value = TaskCacheManager.getInstance(context).getString("jhwall_adCompensation");
        }
        return value;
    }

    /**
     * 设置有米的APPkey和APPid
     *
     * @param youmiKey
     * @param youmiId
     */
    public static void setYouMi(Context context, String youmiKey, String youmiId) {
        // Key and id are written under separate keys, and getYoumiKey and getYoumiId read them
        // back separately.
        TaskCacheManager.getInstance(context).putString("jhwall_youmiKey", youmiKey);
        TaskCacheManager.getInstance(context).putString("jhwall_youmiId", youmiId);
    }

    /**
     * 获取有米的APPKey
     */
    public static String getYoumiKey(Context context) {
        return StringUtil.valueOf(TaskCacheManager.getInstance(context).getString("jhwall_youmiKey"));
    }

    /**
     * 获取有米的id
     */
    public static String getYoumiId(Context context) {
        return StringUtil.valueOf(TaskCacheManager.getInstance(context).getString("jhwall_youmiId"));
    }

    /**
     * 设置点乐的APPkey
     *
     * @param dianleKey
     */
    public static void setDianleKey(Context context, String dianleKey) {
        TaskCacheManager.getInstance(context).putString("jhwall_dianleKey", dianleKey);
    }

    /**
     * 获取点乐的APPKey
     */
    public static String getDianleKey(Context context) {
        return StringUtil.valueOf(TaskCacheManager.getInstance(context).getString("jhwall_dianleKey"));
    }

    /**
     * 设置开发者信息
     *
     * @param devApp
     */
    public static void setDevApp(Context context, DevApp devApp) {
        // Delegates to the DevAppStore; setAppId compares new ids against the DevApp kept there.
        TaskCacheManager.getInstance(context).getDevAppStore().setDevApp(devApp);
    }

    /**
     * 获取开发者信息
     */
    public static DevApp getDevApp(Context context) {
        return TaskCacheManager.getInstance(context).getDevAppStore().getDevApp();
    }

    /**
     * 设置debug模式 true为打印log
     *
     * @param context
     * @param debug
     */
    public static void setDebug(Context context, boolean debug) {
        // The context is unused. This sets the static Logger.debug flag, which affects logging for
        // the whole process.
        Logger.debug = debug;
    }

    /**
     * 检查用户是否有未领取的积分，检查后清除该标记
     */
    public static boolean checkGetPoint(Context context) {
        // Works as read-and-clear. A true flag is reset to false before true is returned, so a
        // second call returns false until customtaskPoint is set again; a false flag is left
        // alone.
        boolean val = TaskCacheManager.getInstance(context).getDbHelper().getBoolean("customtaskPoint");
        if (val) {
            TaskCacheManager.getInstance(context).getDbHelper().putBoolean("customtaskPoint", false);
        }
        return val;
    }

    public static boolean isInitSDK() {
        return isInitSDK;
    }

    public static void setInitSDK(boolean _isInitSDK) {
        isInitSDK = _isInitSDK;
    }


    // 点乐
    public static String getDianleUserId(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getString("dianle_userId");
    }

    /**
     * 修改点乐用户Id
     *
     * @param userId
     */
    public static void setDianleUserId(Activity context, String userId) {
        // The id goes to DevInit before it is stored. The parameter is an Activity because it is
        // passed on to DevInit.setCurrentUserID.
        DevInit.setCurrentUserID(context, userId);
        TaskCacheManager.getInstance(context).getDbHelper().putString("dianle_userId", userId);
    }

    /**
     * 初始化点乐并设置用户Id
     */
    public static void initDianle(Activity context, String appId,
                                  String userId) {
        // DevInit.initGoogleContext runs with the app id first, and only then does setDianleUserId
        // pass the user id to DevInit and store it.
        DevInit.initGoogleContext(context, appId);
        setDianleUserId(context, userId);
    }


    // 有米
    public static String getYoumiUserId(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getString("youmi_userId");
    }

    /**
     * @param context
     * @param userId
     */
    public static void setYoumiUserId(Context context, String userId) {
        TaskCacheManager.getInstance(context).getDbHelper().putString("youmi_userId", userId);
    }

    /**
     * 只保存有米用户Id，其余参数未使用
     *
     * @param context
     * @param youmiKey
     * @param youmiId
     * @param userId
     */
    public static void initYoumi(Context context, String youmiKey,
                                 String youmiId, String userId) {
        setYoumiUserId(context, userId);
    }


    // 米积分
    public static String getMijifenUserId(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper().getString("mijifen_userId");
    }

    public static void setMijifenUserId(Context context, String userId) {
        try {
            // The id is wrapped in a JSON object with a single uidd field, so user42 becomes
            // {"uidd":"user42"}, and handed to MituoConnect.setUdata. The DbHelper copy is written
            // only after that call returns.
            JSONObject object = new JSONObject();
            object.put("uidd", userId);
            MituoConnect.setUdata(context, object.toString());
            TaskCacheManager.getInstance(context).getDbHelper().putString("mijifen_userId", userId);
        } catch (JSONException e) {
            // If a JSONException is thrown, the stack trace is printed, the method returns
            // normally and the DbHelper copy is not written.
            e.printStackTrace();
        }

    }

    /**
     * 设置米积分用户Id并获取米积分连接
     *
     * @param context
     * @param userId
     */
    public static void initMijifen(Context context, String userId) {
        // The user id is set and sent to MituoConnect before MituoUtil.getMituoConnect is called;
        // the value that call returns is not kept.
        setMijifenUserId(context, userId);
        MituoUtil.getMituoConnect(context);
    }

}
