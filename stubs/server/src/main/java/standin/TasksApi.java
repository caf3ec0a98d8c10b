// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Task assignments (TaskAssignment/), notices and messages (Message/, message/),
 * the taskassignment and notice polls as each user sees them, and the location answer to a push
 * (UserTrack/reportLocationOnInspection, which carries no token). Tasks are kept in the
 * taskassignment table as its poll serves them; a notice keeps its receivers with their read times
 * in "rcvrs" ([{id, rdTm}]), and its poll gives each receiver his own read time as "rdTm".
 */
final class TasksApi {
    /** TaskAssignmentState values on the wire. */
    static final int TO_EXECUTE = 0, EXECUTING = 1, EXECUTED = 2;

    private TasksApi() {
    }

    /** Serves the paths of this area; false for any other path. */
    static boolean serve(Api.Call c, Store store) throws Exception {
        String p = c.lower;
        if (p.equals("/usertrack/reportlocationoninspection")) {
            reportLocationOnInspection(c, store);
            return true;
        }
        if (!p.startsWith("/taskassignment/") && !p.startsWith("/message/") && !p.equals("/notice/poll")) {
            return false;
        }
        Long user;
        synchronized (store) {
            user = store.sessions.get(c.param("access"));
        }
        if (user == null) {
            c.json(Api.reply(1003));
            return true;
        }
        switch (p) {
            case "/taskassignment/add": taskAdd(c, store, user); break;
            case "/taskassignment/delete": taskDelete(c, store, user); break;
            case "/taskassignment/feedback": taskFeedback(c, store, user); break;
            case "/taskassignment/get": taskGet(c, store); break;
            case "/taskassignment/reportassigneeread": taskRead(c, store, user, "assignee", "assgneRdTm"); break;
            case "/taskassignment/reportassignorread": taskRead(c, store, user, "creator", "assgnrRdTm"); break;
            case "/taskassignment/poll": poll(c, store, user, "taskassignment"); break;
            case "/notice/poll": poll(c, store, user, "notice"); break;
            case "/message/get4web": messages(c, store, user); break;
            case "/message/reportonread": messageRead(c, store, user); break;
            case "/message/add": messageAdd(c, store, user); break;
            default: c.send(404, null, null);
        }
        return true;
    }

    // ---- TaskAssignment/

    /**
     * A new task of the user, TO_EXECUTE and unread: 2 the id is stored already; 7003 the creator is
     * not the user; 7004 unknown assignee; 7002 priority not LOW/MEDIUM/HIGH; 7001 deadline passed;
     * 7005 no subject; 7006 no content; 1400 no permission to assign.
     */
    private static void taskAdd(Api.Call c, Store store, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("taskassignment", true);
            long priority = Json.asLong(in.get("priority"), 0);
            int code = t.rows.containsKey(Json.asLong(in.get("id"), 0)) ? 2
                    : Json.asLong(in.get("creator"), 0) != user ? 7003
                    : store.row("user", Json.asLong(in.get("assignee"), 0)).isEmpty() ? 7004
                    : priority != 1 && priority != 8 && priority != 16 ? 7002
                    : Json.asLong(in.get("deadline"), 0) <= System.currentTimeMillis() ? 7001
                    : isBlank(in.get("sbj")) ? 7005
                    : isBlank(in.get("cnt")) ? 7006
                    : !Api.permitted(store, user, "taskAssignment", "add", false) ? 1400 : 0;
            if (code == 0) {
                Map<String, Object> task = new LinkedHashMap<>();
                for (String k : new String[]{"id", "creator", "priority", "deadline", "assignee", "sbj", "cnt"}) {
                    task.put(k, in.get(k));
                }
                task.put("creatorNm", store.row("user", user).get("name"));
                task.put("assigneeNm", store.row("user", Json.asLong(in.get("assignee"), 0)).get("name"));
                task.put("assgneRdTm", 0);
                task.put("assgnrRdTm", 0);
                task.put("state", TO_EXECUTE);
                task.put("disabled", false);
                store.put(t, task);
            }
            c.json(Api.reply(code));
        }
    }

    /** The creator revokes a task (it is disabled); 3 unknown, 1400 not the creator, 8 executed or revoked. */
    private static void taskDelete(Api.Call c, Store store, long user) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("taskassignment", Json.asLong(c.param("id"), 0));
            int code = old.isEmpty() ? 3
                    : Json.asLong(old.get("creator"), 0) != user ? 1400
                    : Boolean.TRUE.equals(old.get("disabled")) || Json.asLong(old.get("state"), 0) == EXECUTED ? 8 : 0;
            if (code == 0) {
                Map<String, Object> task = new LinkedHashMap<>(old);
                task.put("disabled", true);
                store.put(store.table("taskassignment", true), task);
            }
            c.json(Api.reply(code));
        }
    }

    /**
     * The assignee answers with result, summary and photos; the task is EXECUTED. 3 unknown, 1400 not
     * the assignee, 8 revoked or answered already, 7008 no result. The photo records go to the photo
     * table, where the photo upload later marks them committed.
     */
    @SuppressWarnings("unchecked")
    private static void taskFeedback(Api.Call c, Store store, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Map<String, Object> old = store.row("taskassignment", Json.asLong(in.get("id"), 0));
            long result = Json.asLong(in.get("result"), -1);
            int code = old.isEmpty() ? 3
                    : Json.asLong(old.get("assignee"), 0) != user ? 1400
                    : Boolean.TRUE.equals(old.get("disabled")) || Json.asLong(old.get("state"), 0) == EXECUTED ? 8
                    : result != 0 && result != 1 ? 7008 : 0;
            if (code == 0) {
                Map<String, Object> task = new LinkedHashMap<>(old);
                task.put("state", EXECUTED);
                task.put("result", result);
                task.put("summary", in.get("summary"));
                if (Json.asLong(task.get("assgneRdTm"), 0) <= 0) {
                    task.put("assgneRdTm", Json.asLong(in.get("assgneRdTm"), System.currentTimeMillis()));
                }
                List<Object> photos = new ArrayList<>();
                Store.Table photoTable = store.table("photo", true);
                for (Object o : (List<Object>) in.getOrDefault("photos", new ArrayList<>())) {
                    Map<String, Object> belong = new LinkedHashMap<>((Map<String, Object>) o);
                    belong.put("disabled", false);
                    photos.add(belong);
                    Map<String, Object> photo = (Map<String, Object>) belong.get("photo");
                    if (photo != null && !photoTable.rows.containsKey(Json.asLong(photo.get("id"), 0))) {
                        store.put(photoTable, new LinkedHashMap<>(photo));
                    }
                }
                task.put("photos", photos);
                store.put(store.table("taskassignment", true), task);
            }
            c.json(Api.reply(code));
        }
    }

    /** The task as the poll serves it, in rcdLst; 3 for an unknown id. */
    private static void taskGet(Api.Call c, Store store) throws Exception {
        synchronized (store) {
            Map<String, Object> task = store.row("taskassignment", Json.asLong(c.param("id"), 0));
            List<Object> found = new ArrayList<>();
            found.add(task);
            c.json(task.isEmpty() ? Api.reply(3) : Api.reply(0, "rcdLst", found));
        }
    }

    /**
     * The assignee (or the creator) has read the task: its read time is kept once; the assignee's
     * first reading starts the task (EXECUTING). 3 unknown or revoked, 1400 not that user.
     */
    private static void taskRead(Api.Call c, Store store, long user, String who, String key) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("taskassignment", Json.asLong(c.param("id"), 0));
            int code = old.isEmpty() || Boolean.TRUE.equals(old.get("disabled")) ? 3
                    : Json.asLong(old.get(who), 0) != user ? 1400 : 0;
            if (code == 0 && Json.asLong(old.get(key), 0) <= 0) {
                Map<String, Object> task = new LinkedHashMap<>(old);
                task.put(key, Json.asLong(c.param("readTime"), System.currentTimeMillis()));
                if (who.equals("assignee") && Json.asLong(task.get("state"), 0) == TO_EXECUTE) {
                    task.put("state", EXECUTING);
                }
                store.put(store.table("taskassignment", true), task);
            }
            c.json(Api.reply(code));
        }
    }

    // ---- Message/, message/

    /**
     * The notices the user sent or received with sendTime in [startTimestamp, endTimestamp), newest
     * first, from offset, at most limit, with the sender's name and the receivers' read times.
     */
    @SuppressWarnings("unchecked")
    private static void messages(Api.Call c, Store store, long user) throws Exception {
        long start = Json.asLong(c.param("startTimestamp"), 0);
        long end = Json.asLong(c.param("endTimestamp"), Long.MAX_VALUE);
        int offset = (int) Json.asLong(c.param("offset"), 0);
        int limit = (int) Json.asLong(c.param("limit"), 20);
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Rec r : store.table("notice", true).rows.values()) {
                long sent = Json.asLong(r.data.get("sendTime"), 0);
                if (!Boolean.TRUE.equals(r.data.get("disabled")) && sent >= start && sent < end
                        && (readTime(r.data, user) != null || Json.asLong(r.data.get("senderId"), 0) == user)) {
                    found.add(r.data);
                }
            }
            found.sort(Comparator.comparingLong((Map<String, Object> n) -> Json.asLong(n.get("sendTime"), 0)).reversed());
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> n : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"id", "sendTime", "sbj", "cnt", "forwardable"}) {
                    m.put(k, n.get(k));
                }
                Map<String, Object> sender = new LinkedHashMap<>();
                sender.put("id", n.get("senderId"));
                sender.put("name", store.row("user", Json.asLong(n.get("senderId"), 0)).get("name"));
                m.put("sender", sender);
                m.put("rcvrs", n.getOrDefault("rcvrs", new ArrayList<>()));
                page.add(m);
            }
            c.json(Api.reply(0, "rcdLst", page));
        }
    }

    /** A receiver has read the notice: his read time is kept once. 3 for an unknown notice. */
    @SuppressWarnings("unchecked")
    private static void messageRead(Api.Call c, Store store, long user) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("notice", Json.asLong(c.param("messageId"), 0));
            if (old.isEmpty()) {
                c.json(Api.reply(3));
                return;
            }
            Long read = readTime(old, user);
            if (read != null && read <= 0) {
                Map<String, Object> notice = new LinkedHashMap<>(old);
                List<Object> receivers = new ArrayList<>();
                for (Object o : (List<Object>) old.get("rcvrs")) {
                    Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) o);
                    if (Json.asLong(r.get("id"), 0) == user) {
                        r.put("rdTm", System.currentTimeMillis());
                    }
                    receivers.add(r);
                }
                notice.put("rcvrs", receivers);
                store.put(store.table("notice", true), notice);
            }
            c.json(Api.reply(0));
        }
    }

    /**
     * The user sends a notice to rcvrIds (forwarding forwardFrom when given); replies its id and send
     * time. 1400 without permission to send messages, 3 no receiver or unknown ones, 4 no subject or
     * content.
     */
    @SuppressWarnings("unchecked")
    private static void messageAdd(Api.Call c, Store store, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            List<Object> ids = (List<Object>) in.getOrDefault("rcvrIds", new ArrayList<>());
            boolean unknown = ids.isEmpty();
            for (Object id : ids) {
                unknown |= store.row("user", Json.asLong(id, 0)).isEmpty();
            }
            int code = !Api.permitted(store, user, "message", "add", false) ? 1400
                    : unknown ? 3 : isBlank(in.get("sbj")) || isBlank(in.get("cnt")) ? 4 : 0;
            if (code != 0) {
                c.json(Api.reply(code));
                return;
            }
            Store.Table t = store.table("notice", true);
            long id = 1;
            for (Long k : t.rows.keySet()) {
                id = Math.max(id, k + 1);
            }
            long now = System.currentTimeMillis();
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("id", id);
            notice.put("sendTime", now);
            notice.put("sbj", in.get("sbj"));
            notice.put("cnt", in.get("cnt"));
            notice.put("forwardable", Boolean.TRUE.equals(in.get("forwardable")));
            notice.put("senderId", user);
            if (in.get("forwardFrom") != null) {
                notice.put("forwardFrom", in.get("forwardFrom"));
            }
            List<Object> receivers = new ArrayList<>();
            for (Object rid : ids) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", Json.asLong(rid, 0));
                r.put("rdTm", 0);
                receivers.add(r);
            }
            notice.put("rcvrs", receivers);
            notice.put("disabled", false);
            store.put(t, notice);
            c.json(Api.reply(0, "id", id, "lastMT", now));
        }
    }

    // ---- polls as one user sees them

    /**
     * One page of the tasks the user created, was given, or may read as a
     * manager; or of the notices the user sent or received, each with the user's own read time.
     */
    private static void poll(Api.Call c, Store store, long user, String table) throws Exception {
        synchronized (store) {
            Store.Table t = store.table(table, true);
            boolean manager = Api.permitted(store, user, "taskAssignment", "read", true);
            Api.pollPage(c, store, t, data -> {
                if (table.equals("taskassignment")) {
                    return manager || Json.asLong(data.get("creator"), 0) == user || Json.asLong(data.get("assignee"), 0) == user ? data : null;
                }
                boolean sender = Json.asLong(data.get("senderId"), 0) == user;
                Long read = readTime(data, user);
                if (!sender && read == null) {
                    return null;
                }
                Map<String, Object> notice = new LinkedHashMap<>(data);
                notice.remove("rcvrs");
                notice.put("rdTm", sender ? Json.asLong(data.get("sendTime"), 0) : read);
                return notice;
            });
        }
    }

    // ---- UserTrack/

    /** A device answers a location request (push 1300): the position is kept with the request id. */
    private static void reportLocationOnInspection(Api.Call c, Store store) throws Exception {
        synchronized (store) {
            Store.Table t = store.table("positiononinspection", true);
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("id", t.rows.size() + 1L);
            for (String k : new String[]{"requestId", "deviceType", "latitude", "longitude", "provider", "accuracy", "cellId",
                    "mcc", "mncORnid", "lacORsid", "radioType", "radioTechnology", "neighborCells"}) {
                if (c.param(k) != null) {
                    position.put(k, c.param(k));
                }
            }
            position.put("crTm", System.currentTimeMillis());
            store.put(t, position);
            c.json(Api.reply(0));
        }
    }

    // ---- helpers

    /** The user's read time of a notice (0 while unread), or null when the user is no receiver. */
    @SuppressWarnings("unchecked")
    private static Long readTime(Map<String, Object> notice, long user) {
        for (Object o : (List<Object>) notice.getOrDefault("rcvrs", new ArrayList<>())) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (Json.asLong(r.get("id"), 0) == user) {
                return Json.asLong(r.get("rdTm"), 0);
            }
        }
        return null;
    }

    private static boolean isBlank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }
}
