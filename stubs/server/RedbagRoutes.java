/*
 * Part of the stand-in for the app's server (see StubServer): red bags. redbag/share hands out
 * how to share (stubs/data/redbag_share.json); redbag/pick checks the pick's sign and time and
 * awards the user a red bag of 1 to 100 points, recorded in the ledger as "redbagPoint".
 */
package server;

import java.util.Random;

class RedbagRoutes {
    /** The app's sign salt: ApiSigner.signSalt's default. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** How far a pick's timestamp may lie from the server's clock. */
    private static final long MAX_SKEW = 5 * 60 * 1000;
    private static final Random RANDOM = new Random();

    static void register(final StubServer server) {
        server.files("/img/", "img");
        server.route("/android/redbag/share", (exchange, form) ->
                "{\"code\":0,\"msg\":\"\",\"data\":" + server.data("redbag_share.json") + "}");
        server.route("/android/redbag/pick", (exchange, form) -> {
            String type = String.valueOf(form.get("type"));
            String timestamp = String.valueOf(form.get("timestamp"));
            if (!sign(type, timestamp).equals(form.get("sign"))) {
                return "{\"code\":1,\"msg\":\"sign error\"}";
            }
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) > MAX_SKEW) {
                return "{\"code\":2,\"msg\":\"time error\"}";
            }
            int point = 1 + RANDOM.nextInt(100);
            server.award(StubServer.user(exchange), "redbagPoint", point);
            return "{\"code\":0,\"msg\":\"\",\"data\":{\"point\":" + point + "}}";
        });
    }

    /** MD5(salt##type##timestamp) in upper-case hex, as the app signs a pick. */
    static String sign(String type, String timestamp) {
        return StubServer.md5(SIGN_SALT + "##" + type + "##" + timestamp).toUpperCase();
    }
}
