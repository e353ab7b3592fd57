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
    /** Steps by kind (2 = review). */
    private final Map<Integer, AdTaskSign> signMap = new HashMap<Integer, AdTaskSign>();

    public AdTaskApp(JSONObject o) {
        taskId = o.optInt("taskId");
        appName = o.optString("appName");
        appDownUrl = o.optString("appDownUrl");
        appIcon = o.optString("appIcon");
        appSize = o.optString("appSize");
        adTitle = o.optString("adTitle");
        appVersion = o.optString("appVersion");
        installHowDo = o.optString("installHowDo");
        appPackageName = o.optString("appPackageName");
        installPoint = o.optDouble("installPoint", 0);
        allPoint = o.optDouble("allPoint", 0);
        signSumPoint = o.optDouble("signSumPoint", 0);
        installState = o.optInt("installState");
        taskType = o.optInt("taskType");
        JSONObject signs = o.optJSONObject("signs");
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
}
