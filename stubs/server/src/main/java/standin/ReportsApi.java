// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expenses (add, approve, deny, report), daily reports (add, update, delete, reportOnRead) and
 * comments (add, query, and the poll of the comments on the user's own reports). Records are
 * kept in the tables the polls serve: expense, dailyreport, comment.
 */
final class ReportsApi {
    /** ExpenseState values on the wire. */
    static final int TO_REVIEW = 0, APPROVED = 1, DENIED = 2, REPORTED = 3;

    private final Store store;

    private ReportsApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, Api.Endpoint> routes, Store store) {
        ReportsApi a = new ReportsApi(store);
        routes.put("/expense/add", a::expenseAdd);
        routes.put("/expense/report", a::expenseReport);
        routes.put("/expense/approve", (c, user) -> a.expenseReview(c, user, true));
        routes.put("/expense/deny", (c, user) -> a.expenseReview(c, user, false));
        routes.put("/dailyreport/add", (c, user) -> a.dailyReportSave(c, user, true));
        routes.put("/dailyreport/update", (c, user) -> a.dailyReportSave(c, user, false));
        routes.put("/dailyreport/delete", a::dailyReportDelete);
        routes.put("/dailyreport/reportonread", a::dailyReportRead);
        routes.put("/comment/add", a::commentAdd);
        routes.put("/comment/query", a::commentQuery);
        routes.put("/comment/poll", a::commentPoll);
    }

    // ---- expense/

    /** A new request: TO_REVIEW, id and times given by the server; replies the stored record as data. */
    private void expenseAdd(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("expense", true);
            long id = Json.asLong(in.get("id"), 0);
            if (id > 0 && t.rows.containsKey(id)) {
                c.json(Api.reply(2));
                return;
            }
            if (Json.asLong(in.get("creator"), 0) != user) {
                c.json(Api.reply(6002));
                return;
            }
            long now = store.tick();
            Map<String, Object> e = new LinkedHashMap<>(in);
            e.put("id", id > 0 ? id : nextId(t));
            e.put("expnsExp", in.containsKey("expnsExp") ? in.get("expnsExp") : 0);
            e.put("crTm", now);
            e.put("lastMT", now);
            e.put("state", TO_REVIEW);
            store.put(t, e);
            c.json(Api.reply(0, "data", e));
        }
    }

    /** The creator reports the actual spend of an APPROVED expense; it becomes REPORTED. */
    private void expenseReport(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Map<String, Object> old = store.row("expense", Json.asLong(in.get("id"), 0));
            if (old.isEmpty() || Json.asLong(old.get("creator"), 0) != user) {
                c.json(Api.reply(6002));
                return;
            }
            if (Json.asLong(old.get("state"), -1) != APPROVED) {
                c.json(Api.reply(6000));
                return;
            }
            Object spent = in.get("expnsExp");
            if (!(spent instanceof Number) || ((Number) spent).doubleValue() < 0) {
                c.json(Api.reply(6001));
                return;
            }
            Map<String, Object> e = new LinkedHashMap<>(old);
            for (String k : new String[]{"expnsExp", "expnsExpTime", "expnsRAddr", "expnsRComm", "latitude", "longitude",
                    "provider", "accuracy"}) {
                if (in.containsKey(k)) {
                    e.put(k, in.get(k));
                }
            }
            e.put("state", REPORTED);
            e.put("lastMT", store.tick());
            store.put(store.table("expense", true), e);
            c.json(Api.reply(0, "data", e));
        }
    }

    /** A manager with expense approve permission approves or denies (yDny = reason) a TO_REVIEW expense. */
    private void expenseReview(Api.Call c, long user, boolean approve) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Map<String, Object> old = store.row("expense", Json.asLong(in.get("id"), 0));
            if (old.isEmpty()) {
                c.json(Api.reply(6002));
                return;
            }
            if (!Api.permitted(store, user, "expense", "approve", false)) {
                c.json(Api.reply(1400));
                return;
            }
            if (Json.asLong(old.get("state"), -1) != TO_REVIEW) {
                c.json(Api.reply(6000));
                return;
            }
            Map<String, Object> e = new LinkedHashMap<>(old);
            e.put("state", approve ? APPROVED : DENIED);
            if (!approve) {
                e.put("yDny", in.get("yDny"));
            }
            e.put("lastMT", store.tick());
            store.put(store.table("expense", true), e);
            c.json(Api.reply(0, "data", e));
        }
    }

    // ---- DailyReport/

    /**
     * Add (2 when the id is taken) or update, which also stores a report of the sender not sent
     * before (a draft the client saved with add pending and reopened for update). The read time
     * stays the server's.
     */
    private void dailyReportSave(Api.Call c, long user, boolean add) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("dailyreport", true);
            long id = Json.asLong(in.get("id"), 0);
            Store.Rec old = t.rows.get(id);
            int code = Json.asLong(in.get("senderId"), 0) != user ? 4001
                    : isBlank(in.get("cnt")) ? 4002
                    : isBlank(in.get("sbj")) ? 4003
                    : Json.asLong(in.get("crTm"), 0) <= 0 ? 4004
                    : add && old != null ? 2
                    : old != null && Json.asLong(old.data.get("senderId"), 0) != user ? 4001 : 0;
            if (code == 0) {
                Map<String, Object> r = new LinkedHashMap<>(old == null ? new LinkedHashMap<>() : old.data);
                for (String k : new String[]{"id", "crTm", "senderId", "sbj", "cnt"}) {
                    r.put(k, in.get(k));
                }
                r.put("rdTm", old == null ? 0 : Json.asLong(old.data.get("rdTm"), 0));
                r.put("disabled", false);
                store.put(t, r);
            }
            c.json(Api.reply(code));
        }
    }

    /** The sender's report is disabled (polls carry it as disabled); 4000 for an unknown id. */
    private void dailyReportDelete(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("dailyreport", Json.asLong(c.param("id"), 0));
            if (old.isEmpty() || Json.asLong(old.get("senderId"), 0) != user) {
                c.json(Api.reply(4000));
                return;
            }
            Map<String, Object> r = new LinkedHashMap<>(old);
            r.put("disabled", true);
            store.put(store.table("dailyreport", true), r);
            c.json(Api.reply(0));
        }
    }

    /** A reader other than the sender marks the report read, once. */
    private void dailyReportRead(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("dailyreport", Json.asLong(c.param("id"), 0));
            if (old.isEmpty()) {
                c.json(Api.reply(4000));
                return;
            }
            if (Json.asLong(old.get("senderId"), 0) != user && Json.asLong(old.get("rdTm"), 0) <= 0) {
                Map<String, Object> r = new LinkedHashMap<>(old);
                r.put("rdTm", System.currentTimeMillis());
                store.put(store.table("dailyreport", true), r);
            }
            c.json(Api.reply(0));
        }
    }

    // ---- Comment/

    /** A comment on a daily report (attEntTp 1) by the user; replies the stored comment as data. */
    private void commentAdd(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        String text = in.get("cnt") == null ? "" : String.valueOf(in.get("cnt"));
        synchronized (store) {
            int code = text.trim().isEmpty() ? 10001
                    : text.codePoints().anyMatch(Character::isSupplementaryCodePoint) ? 10000
                    : Json.asLong(in.get("attEntTp"), 0) != 1 ? 10002
                    : store.row("dailyreport", Json.asLong(in.get("attEnt"), 0)).isEmpty() ? 10003 : 0;
            if (code != 0) {
                c.json(Api.reply(code));
                return;
            }
            Store.Table t = store.table("comment", true);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", nextId(t));
            m.put("cnt", text);
            m.put("creatorId", user);
            m.put("creatorNm", store.row("user", user).get("name"));
            m.put("attEntTp", 1);
            m.put("attEnt", Json.asLong(in.get("attEnt"), 0));
            m.put("timestamp", System.currentTimeMillis());
            store.put(t, m);
            c.json(Api.reply(0, "data", m));
        }
    }

    /** Every comment on one entity, oldest first. */
    private void commentQuery(Api.Call c, long user) throws Exception {
        long type = Json.asLong(c.param("attachedEntityType"), 0);
        long entity = Json.asLong(c.param("attachedEntityId"), 0);
        List<Object> data = new ArrayList<>();
        synchronized (store) {
            for (Store.Rec r : store.between(store.table("comment", true), 0, Long.MAX_VALUE)) {
                if (Json.asLong(r.data.get("attEntTp"), 0) == type && Json.asLong(r.data.get("attEnt"), 0) == entity) {
                    data.add(r.data);
                }
            }
        }
        c.json(Api.reply(0, "data", data));
    }

    /**
     * The comment poll serves the comments others wrote on the user's
     * own daily reports: the new comments the user is told about.
     */
    private void commentPoll(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Api.pollPage(c, store, store.table("comment", true), data -> {
                Map<String, Object> report = store.row("dailyreport", Json.asLong(data.get("attEnt"), 0));
                return Json.asLong(data.get("creatorId"), 0) != user && Json.asLong(report.get("senderId"), 0) == user ? data : null;
            });
        }
    }

    // ---- helpers

    private static long nextId(Store.Table t) {
        long max = 0;
        for (Long id : t.rows.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    private static boolean isBlank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }
}
