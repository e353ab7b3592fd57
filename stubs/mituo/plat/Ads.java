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
    private final List<Cks> cksList = new ArrayList<Cks>();

    Ads(JSONObject o) {
        id = o.optLong("id");
        status = o.optInt("status");
        packageName = o.optString("packageName");
        name = o.optString("name");
        icon = o.optString("icon");
        size = o.optString("size");
        award = o.optDouble("award", 0);
        totalAward = o.optDouble("totalAward", 0);
        promo = o.optString("promo");
        JSONArray cks = o.optJSONArray("cks");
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

    public List<Cks> getCksList() {
        return cksList;
    }
}
