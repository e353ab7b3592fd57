/* Stand-in for the LB wall SDK's step of an offer (see manager.LbWallManager). */
package com.lb.lbsdkwall.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class AdTaskSign implements Serializable {
    private final double signPoint;

    AdTaskSign(JSONObject json) {
        signPoint = json.optDouble("signPoint", 0);
    }

    /** The step's points. */
    public double h() {
        return signPoint;
    }
}
