/*
 * Stand-in for the Mituo (Mijifen) offer-wall SDK, which can't be had: only the members the offer
 * wall calls. Calls block; lists come from stubs/server (/sdk/mituo_list, /sdk/mituo_checkins,
 * /sdk/mituo_detail) on the host of the system property "wall.host".
 */
package mituo.plat;

import server.SdkFeed;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mituo.plat.util.ResponseResult;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MituoConnect {
    private static String udata;

    /** The user's data, as JSON text ({"uidd":..}); sent with every call. */
    public static void setUdata(Context context, String json) {
        udata = json;
    }

    public ResponseResult fetch() {
        return list("mituo_list");
    }

    public ResponseResult fetchCheckins() {
        return list("mituo_checkins");
    }

    /** The offer with its check-in steps. */
    public ResponseResult appDetail(Ads ads) {
        ResponseResult all = list("mituo_detail");
        if (all.isok()) {
            for (Ads detail : all.getTasks()) {
                if (detail.getId() == ads.getId()) {
                    return new ResponseResult(true, "ok", null, detail);
                }
            }
        }
        return new ResponseResult(false, "no detail for " + ads.getId(), null, null);
    }

    /** Downloads the offer's app; its status goes out as the SDK's DOWNLOAD.STATUS broadcast (0 = done). */
    public void download(Activity activity, Ads ads) {
        Intent status = new Intent("mituo.plat.intent.action.ADS.DOWNLOAD.STATUS");
        status.setPackage(activity.getPackageName());
        status.putExtra("id", ads.getId());
        status.putExtra("packageName", ads.getPackageName());
        status.putExtra("status", 0);
        activity.sendBroadcast(status);
    }

    private ResponseResult list(String name) {
        try {
            JSONArray array = SdkFeed.array(name + "?udata=" + URLEncoder.encode(String.valueOf(udata), "UTF-8"));
            List<Ads> tasks = new ArrayList<Ads>();
            for (int i = 0; i < array.length(); i++) {
                tasks.add(new Ads(array.getJSONObject(i)));
            }
            return new ResponseResult(true, "ok", tasks, null);
        } catch (Exception e) {
            return new ResponseResult(false, String.valueOf(e), null, null);
        }
    }
}
