/* Stand-in for the Mituo SDK's check-in step of an offer (see MituoConnect). */
package mituo.plat;

import org.json.JSONObject;

import java.io.Serializable;

public class Cks implements Serializable {
    private final String guide;
    private final int status;
    private final double award;

    Cks(JSONObject json) {
        guide = json.optString("guide");
        status = json.optInt("status");
        award = json.optDouble("award", 0);
    }

    public double getAward() {
        return award;
    }

    public String getGuide() {
        return guide;
    }

    /** 1 while the check-in can be done now. */
    public int getStatus() {
        return status;
    }
}
