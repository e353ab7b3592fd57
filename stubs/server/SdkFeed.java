/*
 * The ad-network stand-ins' one reader of the lists stubs/server serves under /sdk/, on the host
 * of the system property "wall.host".
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SdkFeed {

    /** GET /sdk/{listAndQuery} as a JSON array. */
    public static JSONArray array(String listAndQuery) throws Exception {
        InputStream in = new URL("http://" + System.getProperty("wall.host", "203.0.113.10") + "/sdk/" + listAndQuery).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JSONArray(bytes.toString("UTF-8"));
    }

    /** The list as maps of plain values; nested lists and objects stay JSON text. */
    public static List maps(String listAndQuery) throws Exception {
        JSONArray array = array(listAndQuery);
        List result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map map = new HashMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value instanceof JSONArray || value instanceof JSONObject ? value.toString() : value);
            }
            result.add(map);
        }
        return result;
    }
}
