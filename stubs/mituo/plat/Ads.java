/* Stand-in for the Mituo SDK's offer (see MituoConnect). */
package mituo.plat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ads implements Serializable {
    private final long id;
    private final int status;
    private final String packageName;
    private final String name;
    private final String icon;
    private final String size;
    private final double award;
    private final double totalAward;
    private final String promo;
    private final String picFirst;
    private final String picSecond;
    private final String guide;
    private final String preCondition;
    /** 1 when the offer needs no first install. */
    private final int req;
    private final List<Cks> cksList = new ArrayList<Cks>();

    Ads(JSONObject json) {
        id = json.optLong("id");
        status = json.optInt("status");
        packageName = json.optString("packageName");
        name = json.optString("name");
        icon = json.optString("icon");
        size = json.optString("size");
        award = json.optDouble("award", 0);
        totalAward = json.optDouble("totalAward", 0);
        promo = json.optString("promo");
        picFirst = json.optString("picFirst");
        picSecond = json.optString("picSecond");
        guide = json.optString("guide");
        preCondition = json.optString("preCondition");
        req = json.optInt("req");
        JSONArray cks = json.optJSONArray("cks");
        for (int i = 0; cks != null && i < cks.length(); i++) {
            cksList.add(new Cks(cks.optJSONObject(i)));
        }
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSize() {
        return size;
    }

    public double getAward() {
        return award;
    }

    public double getTotalAward() {
        return totalAward;
    }

    public String getPromo() {
        return promo;
    }

    public String getPicFirst() {
        return picFirst;
    }

    public String getPicSecond() {
        return picSecond;
    }

    public String getGuide() {
        return guide;
    }

    public String getPreCondition() {
        return preCondition;
    }

    public int getReq() {
        return req;
    }

    public List<Cks> getCksList() {
        return cksList;
    }
}
