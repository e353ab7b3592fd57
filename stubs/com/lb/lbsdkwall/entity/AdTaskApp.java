/* Stand-in for the LB wall SDK's offer (see manager.LbWallManager); getters under the SDK's short names. */
package com.lb.lbsdkwall.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdTaskApp implements Serializable {
    private final int taskId;
    private final String appName;
    private final String appDownUrl;
    private final String appIcon;
    private final String appSize;
    private final String adTitle;
    private final String appVersion;
    private final String installHowDo;
    private final String appPackageName;
    private final double installPoint;
    private final double allPoint;
    private final double signSumPoint;
    private final int installState;
    private final int taskType;
    private final String guide;
    /** Screenshot URLs joined by ";". */
    private final String pictures;
    private final double extraPoint;
    /** Times the app must be used before the task counts. */
    private final String tasteDays;
    /** Steps by kind (2 = review). */
    private final Map<Integer, AdTaskSign> signMap = new HashMap<Integer, AdTaskSign>();

    public AdTaskApp(JSONObject json) {
        taskId = json.optInt("taskId");
        appName = json.optString("appName");
        appDownUrl = json.optString("appDownUrl");
        appIcon = json.optString("appIcon");
        appSize = json.optString("appSize");
        adTitle = json.optString("adTitle");
        appVersion = json.optString("appVersion");
        installHowDo = json.optString("installHowDo");
        appPackageName = json.optString("appPackageName");
        installPoint = json.optDouble("installPoint", 0);
        allPoint = json.optDouble("allPoint", 0);
        signSumPoint = json.optDouble("signSumPoint", 0);
        installState = json.optInt("installState");
        taskType = json.optInt("taskType");
        guide = json.optString("guide");
        pictures = json.optString("pictures");
        extraPoint = json.optDouble("extraPoint", 0);
        tasteDays = json.optString("tasteDays", "1");
        JSONObject signs = json.optJSONObject("signs");
        if (signs != null) {
            for (Iterator<String> keys = signs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                signMap.put(Integer.valueOf(key), new AdTaskSign(signs.optJSONObject(key)));
            }
        }
    }

    public int r() {
        return taskId;
    }

    public String j() {
        return appName;
    }

    public String m() {
        return appDownUrl;
    }

    public String k() {
        return appIcon;
    }

    public String p() {
        return appSize;
    }

    public String s() {
        return adTitle;
    }

    public Map<Integer, AdTaskSign> h() {
        return signMap;
    }

    public double t() {
        return installPoint;
    }

    public double F() {
        return allPoint;
    }

    /** 1 once installed. */
    public int i() {
        return installState;
    }

    public int I() {
        return taskType;
    }

    public String q() {
        return appVersion;
    }

    public String u() {
        return installHowDo;
    }

    public String l() {
        return appPackageName;
    }

    public double y() {
        return signSumPoint;
    }

    /** The offer's id as the SDK's calls take it. */
    public String getAppId() {
        return String.valueOf(taskId);
    }

    public String getGuide() {
        return guide;
    }

    public String getPictures() {
        return pictures;
    }

    public double getExtraPoint() {
        return extraPoint;
    }

    public String getTasteDays() {
        return tasteDays;
    }
}
