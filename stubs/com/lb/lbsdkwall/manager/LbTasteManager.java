/* Stand-in for the LB wall SDK's usage counter (see LbWallManager). */
package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.data.LbDataManager;

public class LbTasteManager {

    /** How often the user came back from the offer's app (an "appBack" flag set for appId). */
    public static int getTasteCount(Context context, String type, String appId) {
        return LbDataManager.getInstance(context).getBackCount(appId);
    }
}
