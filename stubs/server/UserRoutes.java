/*
 * Part of the stand-in for the app's server (see StubServer): the user centre. user/feedback
 * stores a feedback per user (the Cookie), user/feedbackInfo pages it back newest first, and
 * user/account sums the points the ledger holds for the user by category.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes {
    /** Feedback per user, oldest first; each one is {content, status, msg}. */
    private static final Map<String, List<String[]>> FEEDBACK = new HashMap<>();
    private static final String[] CATEGORIES = {"orderPoint", "sharePoint", "taskPoint", "redbagPoint",
            "otherPoint", "cardPoint", "weixinPoint", "invitePoint"};

    static void register(final StubServer server) {
        server.route("/android/user/feedback", (exchange, form) -> {
            String user = StubServer.user(exchange);
            String content = form.get("content");
            if (user.isEmpty()) {
                return "{\"code\":401,\"msg\":\"请先登录\"}";
            }
            if (content == null || content.trim().isEmpty() || content.length() >= 1000) {
                return "{\"code\":1,\"msg\":\"反馈内容无效\"}";
            }
            synchronized (FEEDBACK) {
                List<String[]> list = FEEDBACK.get(user);
                if (list == null) {
                    FEEDBACK.put(user, list = new ArrayList<>());
                }
                list.add(new String[]{content, "0", ""});
            }
            return "{\"code\":0,\"msg\":\"\"}";
        });
        server.route("/android/user/feedbackInfo", (exchange, form) -> {
            int page = Integer.parseInt(form.get("pageIndex"));
            int size = Integer.parseInt(form.get("pageSize"));
            StringBuilder records = new StringBuilder();
            int total;
            synchronized (FEEDBACK) {
                List<String[]> list = FEEDBACK.get(StubServer.user(exchange));
                total = list == null ? 0 : list.size();
                for (int i = (page - 1) * size; i < Math.min(page * size, total); i++) {
                    String[] record = list.get(total - 1 - i);
                    records.append(records.length() == 0 ? "" : ",").append("{\"content\":")
                            .append(StubServer.quote(record[0])).append(",\"status\":").append(record[1])
                            .append(",\"msg\":").append(StubServer.quote(record[2])).append('}');
                }
            }
            return "{\"code\":0,\"data\":{\"hasMore\":" + (page * size < total ? 1 : 0)
                    + ",\"recordList\":[" + records + "]}}";
        });
        server.route("/android/user/account", (exchange, form) -> {
            Map<String, Integer> points = server.points(StubServer.user(exchange));
            StringBuilder data = new StringBuilder();
            for (String category : CATEGORIES) {
                Integer point = points.get(category);
                data.append(data.length() == 0 ? "" : ",").append(StubServer.quote(category)).append(':')
                        .append(point == null ? 0 : point);
            }
            return "{\"code\":0,\"data\":{" + data + "}}";
        });
    }

    /** The server side's staff reply to a user's feedback (index 0 = oldest; nothing in the app answers
     *  feedback): it turns to status 1 with the answer as msg. Used by the feedback history test. */
    public static void answer(String user, int index, String msg) {
        synchronized (FEEDBACK) {
            String[] record = FEEDBACK.get(user).get(index);
            record[1] = "1";
            record[2] = msg;
        }
    }
}
