// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User tracks (UserTrack/, pushes 1300 and 6): the positions a phone reports
 * while tracing ("positionontracing"), a manager's live inspection of users ("inspectionrequest",
 * one row per located user, its id the requestId pushed to that user's phone), and a user's track
 * of a time span made of both kinds of position. The answer to an inspection arrives through
 * UserTrack/reportLocationOnInspection ("positiononinspection", TasksApi). The stand-in has no push
 * channel: GET /__standin/pushes?user=ID lists the pushes the backend would send that user now, as
 * the message strings the push service hands to the app.
 */
final class TracksApi {
    private TracksApi() {
    }

    /** Serves the paths of this area; false for any other path. */
    static boolean serve(Api.Call c, Store store) throws Exception {
        String p = c.lower;
        if (p.equals("/__standin/pushes")) {
            synchronized (store) {
                c.json(pushes(store, Json.asLong(c.param("user"), 0)));
            }
            return true;
        }
        if (!p.equals("/usertrack/reportlocationonroutinetracing") && !p.equals("/usertrack/query")
                && !p.equals("/usertrack/inspect")) {
            return false;
        }
        synchronized (store) {
            Long user = store.sessions.get(c.param("access"));
            if (user == null) {
                c.json(Api.reply(1003));
            } else if (p.endsWith("/reportlocationonroutinetracing")) {
                report(c, store, user);
            } else if (p.endsWith("/query")) {
                c.json(Api.reply(0, "rcdLst", track(store, ids(c.param("userIds")), Json.asLong(c.param("startTimestamp"), 0),
                        Json.asLong(c.param("endTimestamp"), Long.MAX_VALUE))));
            } else {
                for (long target : ids(c.param("userIds"))) {
                    Map<String, Object> request = new LinkedHashMap<>();
                    request.put("id", store.tick());
                    request.put("requester", user);
                    request.put("usrId", target);
                    request.put("crTm", System.currentTimeMillis());
                    store.put(store.table("inspectionrequest", true), request);
                }
                c.json(Api.reply(0));
            }
        }
        return true;
    }

    /** A routine-tracing position of the token's user, kept with its fields as numbers. */
    private static void report(Api.Call c, Store store, long user) throws Exception {
        Store.Table t = store.table("positionontracing", true);
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("id", t.rows.size() + 1L);
        position.put("usrId", user);
        position.put("crTm", Json.asLong(c.param("time"), System.currentTimeMillis()));
        for (String k : new String[]{"latitude", "longitude", "accuracy"}) {
            position.put(k, Double.parseDouble(c.param(k)));
        }
        for (String k : new String[]{"provider", "account", "address", "poi", "neighborCells", "imei"}) {
            if (c.param(k) != null) {
                position.put(k, c.param(k));
            }
        }
        for (String k : new String[]{"cellId", "mcc", "mncORnid", "lacORsid", "radioType", "radioTechnology"}) {
            position.put(k, Json.asLong(c.param(k), 0));
        }
        position.put("forHiddenBoss", "true".equals(c.param("forHiddenBoss")));
        store.put(t, position);
        c.json(Api.reply(0));
    }

    /** The users' positions with from <= time < to, oldest first, as parseUserTrack reads them. */
    private static List<Object> track(Store store, Set<Long> users, long from, long to) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Store.Rec r : store.table("positionontracing", true).rows.values()) {
            if (users.contains(Json.asLong(r.data.get("usrId"), 0))) {
                points.add(point(store, "t" + r.data.get("id"), r.data, Json.asLong(r.data.get("usrId"), 0)));
            }
        }
        for (Store.Rec r : store.table("positiononinspection", true).rows.values()) {
            long target = Json.asLong(store.row("inspectionrequest", Json.asLong(r.data.get("requestId"), 0)).get("usrId"), 0);
            if (users.contains(target)) {
                points.add(point(store, "i" + r.data.get("id"), r.data, target));
            }
        }
        points.removeIf(m -> (long) m.get("crTm") < from || (long) m.get("crTm") >= to);
        points.sort(Comparator.comparingLong(m -> (long) m.get("crTm")));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            points.get(i).put("id", i + 1L);
            out.add(points.get(i));
        }
        return out;
    }

    /** One track point of a stored position (the id is set by the caller). */
    private static Map<String, Object> point(Store store, String source, Map<String, Object> position, long user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", source);
        m.put("usrId", user);
        m.put("usrNm", store.row("user", user).get("name"));
        m.put("crTm", Json.asLong(position.get("crTm"), 0));
        m.put("latitude", Double.parseDouble(String.valueOf(position.get("latitude"))));
        m.put("longitude", Double.parseDouble(String.valueOf(position.get("longitude"))));
        if (position.get("address") != null) {
            m.put("address", position.get("address"));
        }
        return m;
    }

    /**
     * The pushes for the user: 1300 "report your position" for each inspection of him not answered
     * yet, 6 with the position for each answered inspection he asked for.
     */
    private static List<Object> pushes(Store store, long user) {
        Map<Long, Map<String, Object>> answers = new LinkedHashMap<>();
        for (Store.Rec r : store.table("positiononinspection", true).rows.values()) {
            answers.put(Json.asLong(r.data.get("requestId"), 0), r.data);
        }
        List<Object> out = new ArrayList<>();
        for (Store.Rec r : store.table("inspectionrequest", true).rows.values()) {
            long id = Json.asLong(r.data.get("id"), 0);
            long target = Json.asLong(r.data.get("usrId"), 0);
            Map<String, Object> answer = answers.get(id);
            Map<String, Object> push = new LinkedHashMap<>();
            if (answer == null && target == user) {
                push.put("pushMsgType", 1300);
                push.put("requestId", id);
            } else if (answer != null && Json.asLong(r.data.get("requester"), 0) == user) {
                Map<String, Object> track = point(store, null, answer, target);
                track.put("id", id);
                push.put("pushMsgType", 6);
                push.put("track", track);
            } else {
                continue;
            }
            out.add(Json.write(push));
        }
        return out;
    }

    private static Set<Long> ids(String list) {
        Set<Long> ids = new HashSet<>();
        for (String s : list == null ? new String[0] : list.split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(Json.asLong(s, 0));
            }
        }
        return ids;
    }
}
