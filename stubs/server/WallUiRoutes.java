/*
 * The offer-wall server's report of a finished LB wall task (the library's SignService): the task
 * is looked up in the served lists (lb_list install tasks, lb_sign sign tasks), each task pays a
 * user once, into the ledger's "wallPoint" (points = wall amount x 100).
 */
package server;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WallUiRoutes {
    private WallUiRoutes() {
    }

    static void register(StubServer server) {
        final Set<String> paid = new HashSet<>();
        server.route("/LbWall/api/v1/adTask/jh/report", (exchange, form) -> {
            String id = String.valueOf(form.get("id"));
            Double amount = amount(server, "lb_list.json", id, "installPoint");
            if (amount == null) {
                amount = amount(server, "lb_sign.json", id, "signPoint");
            }
            if (amount == null) {
                return "{\"code\":-1002,\"msg\":\"task gone\"}";
            }
            String user = StubServer.user(exchange);
            synchronized (paid) {
                if (!paid.add(user + "|" + id)) {
                    return "{\"code\":400,\"msg\":\"already reported\"}";
                }
            }
            int points = (int) Math.round(amount * 100);
            server.award(user, "wallPoint", points);
            return "{\"code\":200,\"msg\":\"ok\",\"data\":" + points + "}";
        });
    }

    /** The field of the list's entry (one entry per line) with this taskId, or null. */
    private static Double amount(StubServer server, String list, String id, String field) throws java.io.IOException {
        for (String line : server.data(list).split("\n")) {
            if (line.contains("\"taskId\":" + id + ",")) {
                Matcher matcher = Pattern.compile("\"" + field + "\":([0-9.]+)").matcher(line);
                return matcher.find() ? Double.valueOf(matcher.group(1)) : 0.0;
            }
        }
        return null;
    }
}
