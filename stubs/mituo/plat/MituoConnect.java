/*
 * Stand-in for the Mituo (Mijifen) offer-wall SDK, which can't be had: only the members the offer
 * wall calls. Calls block; lists come from stubs/server (/sdk/mituo_list, /sdk/mituo_checkins,
 * /sdk/mituo_detail) on the host of the system property "wall.host".
 */
package mituo.plat;

import android.content.Context;

import mituo.plat.util.ResponseResult;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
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

    private ResponseResult list(String name) {
        try {
            InputStream in = new URL("http://" + System.getProperty("wall.host", "203.0.113.10") + "/sdk/" + name
                    + "?udata=" + URLEncoder.encode(String.valueOf(udata), "UTF-8")).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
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
