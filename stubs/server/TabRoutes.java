/*
 * Part of the stand-in for the ad networks (see StubServer): the Eric wall's sign and install
 * lists (/ericwall/signList, /ericwall/adList: page and size from 1, paged from
 * eric_sign.json and eric_ad.json) and the Xianwan game-trial list (/xianwan/list: answers,
 * URL-encoded as that API does, only when keycode = md5(appid + deviceid + ptype + appsign +
 * appsecret)).
 */
package server;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabRoutes {

    static void register(StubServer server) {
        server.route("/ericwall/signList", (exchange, form) -> page(server, "eric_sign.json", form));
        server.route("/ericwall/adList", (exchange, form) -> page(server, "eric_ad.json", form));
        server.route("/xianwan/list", (exchange, form) -> {
            String expected = StubServer.md5(form.get("appid") + form.get("deviceid") + form.get("ptype")
                    + form.get("appsign") + form.get("appsecret"));
            String body = expected.equals(form.get("keycode"))
                    ? server.data("xianwan_list.json").trim()
                    : "{\"status\":1,\"msg\":\"keycode\",\"items\":[]}";
            return URLEncoder.encode(body, "UTF-8");
        });
    }

    /** The page of a data file that holds one task object per line. */
    private static String page(StubServer server, String file, Map<String, String> form) throws IOException {
        int page = Integer.parseInt(form.get("page"));
        int size = Integer.parseInt(form.get("size"));
        if (page < 1 || size < 1) {
            return "{\"code\":1,\"msg\":\"page\"}";
        }
        List<String> tasks = new ArrayList<>();
        for (String line : server.data(file).split("\n")) {
            line = line.trim();
            if (line.startsWith("{")) {
                tasks.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
            }
        }
        int from = Math.min((page - 1) * size, tasks.size());
        return "{\"code\":0,\"msg\":\"\",\"data\":[" + String.join(",", tasks.subList(from, Math.min(from + size, tasks.size()))) + "]}";
    }
}
