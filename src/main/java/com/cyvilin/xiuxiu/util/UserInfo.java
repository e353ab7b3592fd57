/*
 * Provides typed accessors over the user_info preference store, built on BasePreferences. Each
 * setter writes one value under a fixed key, and each getter reads it back using the base class's
 * default. Points are kept under separate keys: total_point, balance_point, today_point and
 * invite_point. getAvailablePoints and getPoint both return the balance, not the total.
 */
package com.cyvilin.xiuxiu.util;

import android.content.Context;

/**
 * 用户基本信息,openId,任务，活动等基本信息
 */
public class UserInfo extends BasePreferences {

	public UserInfo(Context context) {
		// Every instance passes the same user_info name to BasePreferences, including the
		// instances that MyPushIntentService creates to add points.
		super(context, "user_info");
	}

	/**
	 * 设置二维码path
	 *
	 * @param qrcode
	 */
	public void setQrcodePath(String qrcode) {
		putString("qrcode_path", qrcode);
	}
	/**
	 * 最后一次启动当前应用供默认登录使用
	 *
	 * @param timestamp
	 */
	public void setTimestamp(Long timestamp) {
		putLong("timestamp", timestamp);
	}
	public Long getTimestamp() {
		// The boxed Long comes from the base class's getLong, which decides what an unset key
		// returns.
		return getLong("timestamp");
	}
	/**
	 * openId
	 * 
	 * @param openId
	 */
	public void setOpenId(String openId) {
		putString("open_id", openId);
	}

	public String getOpenId() {
		return getString("open_id");
	}

	/**
	 * userId
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		putString("user_id", userId);
	}

	public String getUserId() {
		return getString("user_id");
	}

	/**
	 * unionId
	 * 
	 * @param unionId
	 */
	public void setUnionId(String unionId) {
		putString("union_id", unionId);
	}

	public String getUnionId() {
		return getString("union_id");
	}

	/**
	 * nickName
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		putString("nick_name", nickName);
	}

	public String getNickName() {
		return getString("nick_name");
	}

	/**
	 * iconImage
	 * 
	 * @param iconImage
	 */
	public void setIconImage(String iconImage) {
		putString("icon_image", iconImage);
	}

	public String getIconImage() {
		return getString("icon_image");
	}

	/**
	 * friendPage
	 * 
	 */
	public void setFriendPage(int friendPage) {
		putInt("friend_page", friendPage);
	}

	/**
	 * xiuxiuPage
	 * 
	 */
	public void setXiuxiuPage(int xiuxiuPage) {
		putInt("xiuxiu_page", xiuxiuPage);
	}

	/**
	 * adShowTime
	 * 
	 */
	public void setAdShowTime(int adShowTime) {
		putInt("ad_show_time", adShowTime);
	}

	/**
	 * adOpenTime
	 * 
	 */
	public void setAdOpenTime(long adOpenTime) {
		putLong("ad_open_time", adOpenTime);
	}

	public Long getAdOpenTime() {
		return getLong("ad_open_time");
	}

	/**
	 * totalPoint
	 * 
	 * @param totalPoint
	 */
	public void setTotalPoint(int totalPoint) {
		putInt("total_point", totalPoint);
	}

	public int getTotalPoint() {
		// MyPushIntentService also changes this value through a read-add-write, so setting it here
		// can overwrite points it has just added.
		return getInt("total_point");
	}

	/**
	 * needPoint
	 * 
	 */
	public void setNeedPoint(int needPoint) {
		putInt("need_point", needPoint);
	}

	public int getNeedPoint() {
		return getInt("need_point");
	}
    /**
     * systemInit
     *
     */
    public void setSystemInit(String systemInit) {
        putString("system_init", systemInit);
    }

    public String getSystemInit() {
        return getString("system_init");
    }
    /**
     * 分享信息
     *
     */
    public void setShareInfos(String shareInfos) {
        putString("share_infos", shareInfos);
    }
    public String getShareInfos() {
        return getString("share_infos");
    }

    public void setFirstLogin(boolean isFirstLogin) {
        putBoolean("isFirstLogin", isFirstLogin);
    }

    public boolean isFirstLogin() {
        // The default is true, so a fresh install counts as a first login until
        // setFirstLogin(false) is stored.
        return getBoolean("isFirstLogin",true);
    }

    public void setImeiId(String imeiId){
        putString("imei_id", imeiId);
    }

    public String getImeiId() {
        return getString("imei_id");
    }

    public void setBaiduFlag(int baiduFlag){
        putInt("baiduflag",baiduFlag);
    }

    public void set360Flag(int flag){
        putInt("360flag",flag);
    }

    public int get360Flag() {
        return getInt("360flag");
    }

    public void setPpFlag(int flag){
        putInt("ppFlag",flag);
    }

    public void setQuitFlag(int flag){
        putInt("quitFlag",flag);
    }

	public float getFloat(String key) {
		// This reads the inherited preferences object directly with a default of 0, without a
		// typed helper.
		return preferences.getFloat(key, 0f);
	}

	/**
	 * These overloads forward to putLong and putString, and the argument type selects which one
	 * runs; an int argument widens to this long version.
	 */
	public void put(String key, long value) {
		putLong(key, value);
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	/** Local time minus server time, in milliseconds. */
	public long getTimeOffset() {
		// There is no matching setter, so the value is written with put("time_offset", long). For
		// example, a local clock 1500 ms ahead of the server stores 1500, and subtracting that
		// from the local time gives server time.
		return getLong("time_offset");
	}

	public void setTodayIncome(int todayIncome) {
		// Today's income is stored under the today_point key.
		putInt("today_point", todayIncome);
	}

	public int getTodayIncome() {
		return getInt("today_point");
	}

	public void setBalancePoints(int balancePoints) {
		putInt("balance_point", balancePoints);
	}

	public int getBalancePoints() {
		return getInt("balance_point");
	}

	public int getAvailablePoints() {
		// getAvailablePoints and getPoint are aliases of getBalancePoints, so changing the balance
		// key changes all three.
		return getBalancePoints();
	}

	public int getPoint() {
		return getBalancePoints();
	}

	public void setInviteIncome(int inviteIncome) {
		putInt("invite_point", inviteIncome);
	}

	public int getInviteIncome() {
		return getInt("invite_point");
	}
}
