/*
 * The offer-wall server's getApp and the ad networks' list calls the SDK stand-ins make, served
 * from files in stubs/data/: getApp_<id>.json per developer app, <list>.json per network list.
 */
package server;

import java.io.IOException;

final class WallRoutes {
    private WallRoutes() {
    }

    static void register(StubServer server) {
        server.route("/LbWall/api/v1/adTask/jh/getApp", (exchange, form) -> {
            String id = form.get("id");
            if (id == null || !id.matches("[A-Za-z0-9_]+")) {
                return "{\"code\":400,\"msg\":\"missing app id\"}";
            }
            try {
                return "{\"code\":200,\"msg\":\"ok\",\"data\":" + server.data("getApp_" + id + ".json") + "}";
            } catch (IOException e) {
                return "{\"code\":404,\"msg\":" + StubServer.quote("unknown app " + id) + "}";
            }
        });
        server.route("/sdk/", (exchange, form) -> {
            String list = exchange.getRequestURI().getPath().substring("/sdk/".length());
            if (!list.matches("[a-z_]+")) {
                return "[]";
            }
            return server.data(list + ".json");
        });
    }
}
