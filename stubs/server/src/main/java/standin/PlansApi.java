// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Visit plans (VisitPlan/), check-in and attendance (Attendance/, attendance/) and
 * duty times. Visit plans are kept in the visitplan table with their customer rows, executions in
 * visitplanexecution, both as the polls serve them. Check-ins go to the attendance table, from which
 * attendance/query computes each day's punches. Duty times are configuration items of type 1007
 * (repeating on weekdays) or 1008 (one day), kept in customizedconfigurationitem.
 */
final class PlansApi {
    /** VisitPlanState values on the wire. */
    static final int TO_REVIEW = 1, DENIED = 2, APPROVED = 4;
    /** CustomizedConfigurationItemType values read here. */
    static final long CHECKIN_TIME_MAX = 1000, CHECKOUT_TIME_MIN = 1001, DUTY_DAILY_REPEAT = 1007, DUTY_NO_REPEAT = 1008;
    static final long DAY = 24L * 3600L * 1000L;

    private final Store store;

    private PlansApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, Api.Endpoint> routes, Store store) {
        PlansApi a = new PlansApi(store);
        routes.put("/visitplan/add", (c, user) -> a.planSave(c, user, true));
        routes.put("/visitplan/update", (c, user) -> a.planSave(c, user, false));
        routes.put("/visitplan/delete", a::planDelete);
        routes.put("/visitplan/approve", (c, user) -> a.planReview(c, user, c.param("denyReason") == null));
        routes.put("/visitplan/deny", (c, user) -> a.planReview(c, user, false));
        routes.put("/visitplan/execute", a::planExecute);
        routes.put("/attendance/checkin", a::checkIn);
        routes.put("/attendance/query", a::attendanceQuery);
        routes.put("/customizedconfigurationitem/add", a::dutyTimeSave);
        routes.put("/customizedconfigurationitem/update", a::dutyTimeSave);
        routes.put("/customizedconfigurationitem/delete", a::dutyTimeDelete);
    }

    // ---- VisitPlan/

    /**
     * Stores the plan as TO_REVIEW with the customer rows sent (earlier rows not sent again are kept
     * disabled) and the executions sent. add: 2 when already stored; both: 1605 when approved.
     */
    @SuppressWarnings("unchecked")
    private void planSave(Api.Call c, long user, boolean add) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table plans = store.table("visitplan", true);
            Store.Rec old = plans.rows.get(Json.asLong(in.get("id"), 0));
            if (old != null && Json.asLong(old.data.get("state"), 0) == APPROVED) {
                c.json(Api.reply(1605));
                return;
            }
            if (add && old != null) {
                c.json(Api.reply(2));
                return;
            }
            Map<String, Object> plan = new LinkedHashMap<>(in);
            List<Object> executions = (List<Object>) plan.remove("vstPlanExctns");
            List<Object> customers = new ArrayList<>((List<Object>) plan.getOrDefault("customer", new ArrayList<>()));
            Set<Long> sent = new HashSet<>();
            for (Object row : customers) {
                sent.add(Json.asLong(((Map<String, Object>) row).get("id"), 0));
            }
            if (old != null) {
                for (Object row : (List<Object>) old.data.getOrDefault("customer", new ArrayList<>())) {
                    Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) row);
                    if (!sent.contains(Json.asLong(r.get("id"), 0))) {
                        r.put("disabled", true);
                        customers.add(r);
                    }
                }
            }
            plan.put("customer", customers);
            plan.put("state", TO_REVIEW);
            plan.remove("yDny");
            plan.put("prgrs", progress(plan, executions == null ? new ArrayList<>() : executions));
            store.put(plans, plan);
            saveExecutions(Json.asLong(plan.get("id"), 0), executions == null ? new ArrayList<>() : executions);
            c.json(Api.reply(0));
        }
    }

    /** The plan's executions become the ones sent; stored ones not sent again are disabled. */
    @SuppressWarnings("unchecked")
    private void saveExecutions(long plan, List<Object> executions) {
        Store.Table t = store.table("visitplanexecution", true);
        Set<Long> sent = new HashSet<>();
        for (Object e : executions) {
            sent.add(Json.asLong(((Map<String, Object>) e).get("id"), 0));
            store.put(t, new LinkedHashMap<>((Map<String, Object>) e));
        }
        for (Store.Rec r : new ArrayList<>(t.rows.values())) {
            if (Json.asLong(r.data.get("vstPlan"), 0) == plan && !sent.contains(Json.asLong(r.data.get("id"), 0))
                    && !Boolean.TRUE.equals(r.data.get("disabled"))) {
                Map<String, Object> e = new LinkedHashMap<>(r.data);
                e.put("disabled", true);
                store.put(t, e);
            }
        }
    }

    /** Percentage of the plan's enabled customers that have a visited execution. */
    @SuppressWarnings("unchecked")
    private static double progress(Map<String, Object> plan, List<Object> executions) {
        Set<Long> planned = new HashSet<>();
        for (Object row : (List<Object>) plan.getOrDefault("customer", new ArrayList<>())) {
            Map<String, Object> r = (Map<String, Object>) row;
            if (!Boolean.TRUE.equals(r.get("disabled"))) {
                planned.add(Json.asLong(r.get("customer"), 0));
            }
        }
        Set<Long> visited = new HashSet<>();
        for (Object e : executions) {
            Map<String, Object> x = (Map<String, Object>) e;
            if (!Boolean.TRUE.equals(x.get("disabled")) && Json.asLong(x.get("vsttn"), 0) > 0
                    && planned.contains(Json.asLong(x.get("customer"), 0))) {
                visited.add(Json.asLong(x.get("customer"), 0));
            }
        }
        return planned.isEmpty() ? 0 : 100.0 * visited.size() / planned.size();
    }

    /** 0 disabled; 3 no such plan; 1605 approved (not deletable). */
    private void planDelete(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Store.Table plans = store.table("visitplan", true);
            Store.Rec old = plans.rows.get(Json.asLong(c.param("id"), 0));
            if (old == null) {
                c.json(Api.reply(3));
            } else if (Json.asLong(old.data.get("state"), 0) == APPROVED) {
                c.json(Api.reply(1605));
            } else {
                Map<String, Object> plan = new LinkedHashMap<>(old.data);
                plan.put("disabled", true);
                store.put(plans, plan);
                c.json(Api.reply(0));
            }
        }
    }

    /** 0 approved or denied (with the reason); 1600 deleted or unknown; 1605 approved; 1606 denied. */
    private void planReview(Api.Call c, long user, boolean approve) throws Exception {
        synchronized (store) {
            Store.Table plans = store.table("visitplan", true);
            Store.Rec old = plans.rows.get(Json.asLong(c.param("id"), 0));
            long state = old == null ? 0 : Json.asLong(old.data.get("state"), 0);
            if (old == null || Boolean.TRUE.equals(old.data.get("disabled"))) {
                c.json(Api.reply(1600));
            } else if (state == APPROVED) {
                c.json(Api.reply(1605));
            } else if (state == DENIED) {
                c.json(Api.reply(1606));
            } else {
                Map<String, Object> plan = new LinkedHashMap<>(old.data);
                plan.put("state", approve ? APPROVED : DENIED);
                if (approve) {
                    plan.remove("yDny");
                } else {
                    plan.put("yDny", c.param("denyReason"));
                }
                store.put(plans, plan);
                c.json(Api.reply(0));
            }
        }
    }

    /** Stores one execution and recomputes its plan's progress; 1600 when the plan is unknown or deleted. */
    private void planExecute(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table plans = store.table("visitplan", true);
            Store.Rec old = plans.rows.get(Json.asLong(in.get("vstPlan"), 0));
            if (old == null || Boolean.TRUE.equals(old.data.get("disabled"))) {
                c.json(Api.reply(1600));
                return;
            }
            Store.Table t = store.table("visitplanexecution", true);
            store.put(t, new LinkedHashMap<>(in));
            List<Object> executions = new ArrayList<>();
            for (Store.Rec r : t.rows.values()) {
                if (Json.asLong(r.data.get("vstPlan"), 0) == Json.asLong(old.data.get("id"), 0)) {
                    executions.add(r.data);
                }
            }
            Map<String, Object> plan = new LinkedHashMap<>(old.data);
            plan.put("prgrs", progress(plan, executions));
            store.put(plans, plan);
            c.json(Api.reply(0));
        }
    }

    // ---- Attendance/checkIn, attendance/query

    /**
     * Records a punch of the user at the server's time; photos keep their uuid. A repeated clientId
     * of the same user answers 2 with the first punch's time.
     */
    @SuppressWarnings("unchecked")
    private void checkIn(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Store.Table t = store.table("attendance", true);
            String clientId = c.param("clientId");
            for (Store.Rec r : t.rows.values()) {
                if (clientId != null && clientId.equals(r.data.get("clientId")) && Json.asLong(r.data.get("usr"), 0) == user) {
                    c.json(Api.reply(2, "chkInTime", r.data.get("chkInTime")));
                    return;
                }
            }
            long now = store.tick();
            Map<String, Object> punch = new LinkedHashMap<>();
            punch.put("id", t.rows.size() + 1L);
            punch.put("usr", user);
            punch.put("chkInTime", now);
            punch.put("latitude", Double.parseDouble(c.param("latitude")));
            punch.put("longitude", Double.parseDouble(c.param("longitude")));
            punch.put("accuracy", c.param("accuracy"));
            punch.put("provider", c.param("provider"));
            punch.put("address", c.param("address"));
            punch.put("cmt", c.param("comment"));
            punch.put("clientId", clientId);
            List<Object> photos = new ArrayList<>();
            if (c.param("photos") != null) {
                for (Object p : (List<Object>) Json.parse(c.param("photos"))) {
                    Map<String, Object> photo = (Map<String, Object>) ((Map<String, Object>) p).get("photo");
                    photos.add(photo.get("uuid"));
                }
            }
            punch.put("photos", photos);
            store.put(t, punch);
            c.json(Api.reply(0, "chkInTime", now));
        }
    }

    /**
     * One element per user asked for (userIds, comma list; without it the users of the caller's
     * organisation and those below it), each with the days from startTimestamp to endTimestamp that
     * have punches: the day's start (startTimestamp plus whole days), whether it is problematic and
     * its punches with photo URLs. A day is problematic with fewer than two punches, or when the
     * first is later or the last earlier than the organisation's check-in and check-out limits
     * (configuration items 1000 and 1001, ms after midnight).
     */
    private void attendanceQuery(Api.Call c, long user) throws Exception {
        long start = Json.asLong(c.param("startTimestamp"), 0);
        long end = Json.asLong(c.param("endTimestamp"), start + DAY);
        synchronized (store) {
            List<Long> users = new ArrayList<>();
            if (c.param("userIds") != null && !c.param("userIds").isEmpty()) {
                for (String id : c.param("userIds").split(",")) {
                    users.add(Json.asLong(id.trim(), 0));
                }
            } else {
                Set<Long> orgs = orgsBelow(Json.asLong(store.row("user", user).get("ownerOrgId"), 0));
                for (Store.Rec r : store.table("user", true).rows.values()) {
                    if (orgs.contains(Json.asLong(r.data.get("ownerOrgId"), 0))) {
                        users.add(Json.asLong(r.data.get("id"), 0));
                    }
                }
            }
            List<Object> result = new ArrayList<>();
            for (long u : users) {
                Map<String, Object> usr = new LinkedHashMap<>();
                usr.put("id", u);
                usr.put("name", store.row("user", u).get("name"));
                long maxIn = config(u, CHECKIN_TIME_MAX);
                long minOut = config(u, CHECKOUT_TIME_MIN);
                List<Object> days = new ArrayList<>();
                for (long day = start; day < end; day += DAY) {
                    List<Object> punches = new ArrayList<>();
                    long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
                    for (Store.Rec r : store.table("attendance", true).rows.values()) {
                        long time = Json.asLong(r.data.get("chkInTime"), 0);
                        if (Json.asLong(r.data.get("usr"), 0) != u || time < day || time >= day + DAY) {
                            continue;
                        }
                        first = Math.min(first, time);
                        last = Math.max(last, time);
                        Map<String, Object> punch = new LinkedHashMap<>();
                        punch.put("chkInTime", time);
                        punch.put("latitude", r.data.get("latitude"));
                        punch.put("longitude", r.data.get("longitude"));
                        List<Object> photos = new ArrayList<>();
                        for (Object uuid : (List<?>) r.data.getOrDefault("photos", new ArrayList<>())) {
                            Map<String, Object> photo = new LinkedHashMap<>();
                            photo.put("phtFull", "http://oss-cn-hangzhou.aliyuncs.com/example-photo/enterprise/" + uuid);
                            photos.add(photo);
                        }
                        punch.put("photos", photos);
                        punches.add(punch);
                    }
                    if (punches.isEmpty()) {
                        continue;
                    }
                    punches.sort((x, y) -> Long.compare(Json.asLong(((Map<?, ?>) x).get("chkInTime"), 0),
                            Json.asLong(((Map<?, ?>) y).get("chkInTime"), 0)));
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("attndnDate", day);
                    d.put("attndnPrblmtc", punches.size() < 2 || (maxIn > 0 && first > day + maxIn)
                            || (minOut > 0 && last < day + minOut));
                    d.put("rcdLst", punches);
                    days.add(d);
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("usr", usr);
                entry.put("rcdLst", days);
                result.add(entry);
            }
            c.json(Api.reply(0, "rcdLst", result));
        }
    }

    /** The organisation and all those below it. */
    private Set<Long> orgsBelow(long org) {
        Set<Long> orgs = new HashSet<>();
        orgs.add(org);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Store.Rec r : store.table("organization", true).rows.values()) {
                if (orgs.contains(Json.asLong(r.data.get("prntId"), 0)) && orgs.add(Json.asLong(r.data.get("id"), 0))) {
                    grew = true;
                }
            }
        }
        return orgs;
    }

    /** The double value of the enabled configuration item of that type for the user's organisation or one above it; 0 without. */
    private long config(long user, long type) {
        Set<Long> orgs = new HashSet<>();
        long org = Json.asLong(store.row("user", user).get("ownerOrgId"), 0);
        while (org > 0 && orgs.add(org)) {
            org = Json.asLong(store.row("organization", org).get("prntId"), 0);
        }
        for (Store.Rec r : store.table("customizedconfigurationitem", true).rows.values()) {
            if (Json.asLong(r.data.get("cfgItmTyp"), 0) == type && !Boolean.TRUE.equals(r.data.get("disabled"))
                    && orgs.contains(Json.asLong(r.data.get("orgId"), 0))) {
                return (long) Double.parseDouble(String.valueOf(r.data.getOrDefault("cfgItmDblVl", 0)));
            }
        }
        return 0;
    }

    // ---- duty times

    /** Stores a duty time item (type 1007 or 1008, else 1400) for the user's organisation; replies it as data. */
    private void dutyTimeSave(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        long type = Json.asLong(in.get("cfgItmTyp"), 0);
        if (type != DUTY_DAILY_REPEAT && type != DUTY_NO_REPEAT) {
            c.json(Api.reply(1400));
            return;
        }
        synchronized (store) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Json.asLong(in.get("id"), 0));
            item.put("orgId", store.row("user", user).get("ownerOrgId"));
            item.put("cfgItmTyp", type);
            item.put("cfgItmTxtVl", in.get("cfgItmTxtVl"));
            item.put("disabled", false);
            store.put(store.table("customizedconfigurationitem", true), item);
            c.json(Api.reply(0, "data", item));
        }
    }

    /** Disables a duty time item; 3 when there is no such duty time item. */
    private void dutyTimeDelete(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Store.Table t = store.table("customizedconfigurationitem", true);
            Store.Rec old = t.rows.get(Json.asLong(c.param("id"), 0));
            long type = old == null ? 0 : Json.asLong(old.data.get("cfgItmTyp"), 0);
            if (type != DUTY_DAILY_REPEAT && type != DUTY_NO_REPEAT) {
                c.json(Api.reply(3));
                return;
            }
            Map<String, Object> item = new LinkedHashMap<>(old.data);
            item.put("disabled", true);
            store.put(t, item);
            c.json(Api.reply(0));
        }
    }
}
