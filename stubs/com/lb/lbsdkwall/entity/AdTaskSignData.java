/* Stand-in for the LB wall SDK's sign task (see manager.LbWallManager); getters under the SDK's short names. */
package com.lb.lbsdkwall.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class AdTaskSignData implements Serializable {
    private final int taskId;
    private final int signDayIndex;
    private final String appName;
    private final String appIcon;
    private final String appSize;
    private final String description;
    private final String adTitle;
    private final String appVersion;
    private final String appPackageName;
    private final String signDate;
    private final String appDownUrl;
    private final String signHowDo;
    private final int signState;
    private final double signPoint;
    /** The offer the sign task belongs to. */
    private final String appId;
    private final int tasteTimes;

    public AdTaskSignData(JSONObject json) {
        taskId = json.optInt("taskId");
        signDayIndex = json.optInt("signDayIndex");
        appName = json.optString("appName");
        appIcon = json.optString("appIcon");
        appSize = json.optString("appSize");
        description = json.optString("description");
        adTitle = json.optString("adTitle");
        appVersion = json.optString("appVersion");
        appPackageName = json.optString("appPackageName");
        signDate = json.optString("signDate");
        appDownUrl = json.optString("appDownUrl");
        signHowDo = json.optString("signHowDo");
        appId = json.optString("appId", String.valueOf(taskId));
        tasteTimes = json.optInt("tasteTimes", 1);
        signState = json.optInt("signState");
        signPoint = json.optDouble("signPoint", 0);
    }

    public int D() {
        return taskId;
    }

    public int g() {
        return signDayIndex;
    }

    public String w() {
        return appName;
    }

    public String h() {
        return appIcon;
    }

    public String m() {
        return appSize;
    }

    public String s() {
        return description;
    }

    public String o() {
        return adTitle;
    }

    public String n() {
        return appVersion;
    }

    public String i() {
        return appPackageName;
    }

    public String B() {
        return signDate;
    }

    public String j() {
        return appDownUrl;
    }

    public String z() {
        return signHowDo;
    }

    /** 0 due now, 1 done, -1 not yet due. */
    public int C() {
        return signState;
    }

    public double y() {
        return signPoint;
    }

    public String getAppId() {
        return appId;
    }

    public int getTasteTimes() {
        return tasteTimes;
    }
}
