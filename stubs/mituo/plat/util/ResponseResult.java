/* Stand-in for the Mituo SDK's call result (see mituo.plat.MituoConnect). */
package mituo.plat.util;

import mituo.plat.Ads;

import java.util.List;

public class ResponseResult {
    private final boolean ok;
    private final String msg;
    private final List<Ads> tasks;
    private final Ads ads;

    public ResponseResult(boolean ok, String msg, List<Ads> tasks, Ads ads) {
        this.ok = ok;
        this.msg = msg;
        this.tasks = tasks;
        this.ads = ads;
    }

    public boolean isok() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }

    public List<Ads> getTasks() {
        return tasks;
    }

    public Ads getAds() {
        return ads;
    }
}
