// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Visits (Visitation/): add and get. A visit is kept in the visitation table as the
 * visitation poll serves it, attributes and their photos, inspections and exhibitions included; the
 * photo records it carries go to the photo table, where the photo upload later marks them committed.
 * A check-in or check-out farther from the customer than the visitor's organisation allows
 * (configuration item VISIT_POSITION_DEVIATION_MAX, metres) is refused.
 */
final class VisitsApi {
    /** VisitationTemplateAttributeType CHECKIN, CHECKOUT; CustomizedConfigurationItemType VISIT_POSITION_DEVIATION_MAX. */
    static final long CHECKIN = 130, CHECKOUT = 131, POSITION_DEVIATION_MAX = 3000;

    private VisitsApi() {
    }

    static void register(Map<String, Api.Endpoint> withToken, Store store) {
        withToken.put("/visitation/add", (c, user) -> add(store, c));
        withToken.put("/visitation/get", (c, user) -> get(store, c));
    }

    /**
     * 0 stored; 2 the id is stored already; 1125 the customer is unknown or deleted; 1127 the
     * template is unknown or disabled; 1129 / 1130 the check-in / check-out is too far away.
     */
    @SuppressWarnings("unchecked")
    private static void add(Store store, Api.Call c) throws Exception {
        Map<String, Object> visit = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table visits = store.table("visitation", true);
            if (visits.rows.containsKey(Json.asLong(visit.get("id"), 0))) {
                c.json(Api.reply(2));
                return;
            }
            if (!enabled(store, "customer", visit.get("customer"))) {
                c.json(Api.reply(1125));
                return;
            }
            if (!enabled(store, "visitationtemplate", visit.get("vsttnTmplt"))) {
                c.json(Api.reply(1127));
                return;
            }
            double maxDeviation = maxDeviation(store, Json.asLong(visit.get("vstr"), 0));
            for (Object a : (List<Object>) visit.getOrDefault("attrbts", new ArrayList<>())) {
                Map<String, Object> attr = (Map<String, Object>) a;
                long type = Json.asLong(store.row("visitationtemplateattributetype", Json.asLong(attr.get("attrTyp"), 0)).get("type"), 0);
                if ((type == CHECKIN || type == CHECKOUT) && maxDeviation > 0 && attr.get("txtVal") != null
                        && number(Json.parseObject(String.valueOf(attr.get("txtVal"))).get("distance"), 0) > maxDeviation) {
                    c.json(Api.reply(type == CHECKIN ? 1129 : 1130));
                    return;
                }
            }
            Store.Table photos = store.table("photo", true);
            for (Object a : (List<Object>) visit.getOrDefault("attrbts", new ArrayList<>())) {
                for (Object p : (List<Object>) ((Map<String, Object>) a).getOrDefault("photos", new ArrayList<>())) {
                    Map<String, Object> photo = (Map<String, Object>) ((Map<String, Object>) p).get("photo");
                    if (photo != null && !photos.rows.containsKey(Json.asLong(photo.get("id"), 0))) {
                        store.put(photos, new LinkedHashMap<>(photo));
                    }
                }
            }
            store.put(visits, visit);
        }
        c.json(Api.reply(0));
    }

    /** The visits entered in [startTimestamp, endTimestamp), of the given visitors when userIds is sent. */
    private static void get(Store store, Api.Call c) throws Exception {
        long start = Json.asLong(c.param("startTimestamp"), 0);
        long end = Json.asLong(c.param("endTimestamp"), Long.MAX_VALUE);
        List<Long> users = new ArrayList<>();
        if (c.param("userIds") != null && !c.param("userIds").isEmpty()) {
            for (String id : c.param("userIds").split(",")) {
                users.add(Json.asLong(id.trim(), 0));
            }
        }
        List<Object> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Rec r : store.table("visitation", true).rows.values()) {
                long entered = Json.asLong(r.data.get("vstET"), 0);
                if (entered >= start && entered < end && (users.isEmpty() || users.contains(Json.asLong(r.data.get("vstr"), 0)))) {
                    found.add(r.data);
                }
            }
        }
        c.json(Api.reply(0, "rcdLst", found));
    }

    /** The smallest enabled VISIT_POSITION_DEVIATION_MAX set on the user's organisation or one above it; 0 when none. */
    private static double maxDeviation(Store store, long user) {
        List<Long> orgs = new ArrayList<>();
        long org = Json.asLong(store.row("user", user).get("ownerOrgId"), 0);
        while (org > 0 && !orgs.contains(org)) {
            orgs.add(org);
            org = Json.asLong(store.row("organization", org).get("prntId"), 0);
        }
        double max = 0;
        for (Store.Rec r : store.table("customizedconfigurationitem", true).rows.values()) {
            double value = number(r.data.get("cfgItmDblVl"), 0);
            if (Json.asLong(r.data.get("cfgItmTyp"), 0) == POSITION_DEVIATION_MAX && !Boolean.TRUE.equals(r.data.get("disabled"))
                    && orgs.contains(Json.asLong(r.data.get("orgId"), 0)) && value > 0 && (max == 0 || value < max)) {
                max = value;
            }
        }
        return max;
    }

    private static double number(Object v, double def) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? def : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean enabled(Store store, String table, Object id) {
        Map<String, Object> row = store.row(table, Json.asLong(id, 0));
        return !row.isEmpty() && !Boolean.TRUE.equals(row.get("disabled"));
    }
}
