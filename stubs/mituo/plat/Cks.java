/* Stand-in for the Mituo SDK's check-in step of an offer (see MituoConnect). */
package mituo.plat;

import org.json.JSONObject;

import java.io.Serializable;

public class Cks implements Serializable {
    private final String guide;
    private final int status;

    Cks(JSONObject o) {
        guide = o.optString("guide");
        status = o.optInt("status");
    }

    public String getGuide() {
        return guide;
    }

    /** 1 while the check-in can be done now. */
    public int getStatus() {
        return status;
    }
}
