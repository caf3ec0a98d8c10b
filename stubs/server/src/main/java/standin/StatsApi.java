// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Manager statistics (Visitation/querySuoDing*). The four daily
 * statistic tables (visitdailystatistic, orderdailystatistic, productinorderdailystatistic,
 * productinsalereportdailystatistic) are computed from the visits, orders and sale reports the
 * store holds, one record per day, user (and product package); they are brought up to date before
 * any call is routed, whenever their sources changed, so the version listing and the polls see
 * them. Records whose day and user no longer have data are served again as disabled. A day is the
 * local calendar day of the visit's entry time, the order's or the report's creation time.
 * "Locked" customers of a user are the customers he owns (customerownership).
 */
final class StatsApi {
    /** Tables the statistics are computed from. */
    private static final String[] SOURCES = {"visitation", "customerorder", "saleamountreport", "user",
            "organization", "productpackage", "productinspectiontemplateattributetype"};
    /** OrderState CANCELLED; cancelled orders are not counted. */
    private static final int CANCELLED = 2;
    /** Names of the product inspection attribute types a sale report carries its figures in. */
    static final String SALE_COUNT = "销售数量", SALE_AMOUNT = "销售金额";

    private static String computedFrom;

    private StatsApi() {
    }

    /** Refreshes the statistics, then serves the call when its path is one of these endpoints. */
    static boolean serve(Api.Call c, Store store) throws Exception {
        refresh(store);
        switch (c.lower) {
            case "/visitation/querysuodingvisitsstatistic":
                lockedVisitStatistic(c, store);
                return true;
            case "/visitation/querysuodingvisits4user":
                lockedCustomersOfUser(c, store);
                return true;
            default:
                return false;
        }
    }

    // ---- daily statistic tables

    private static void refresh(Store store) {
        synchronized (store) {
            StringBuilder from = new StringBuilder();
            for (String name : SOURCES) {
                Store.Table t = store.table(name, false);
                from.append(t == null ? 0 : t.version).append(',');
            }
            if (from.toString().equals(computedFrom) && store.table("visitdailystatistic", false) != null) {
                return;
            }
            Map<String, Map<String, Object>> visits = new TreeMap<>();
            Map<String, Set<Long>> visitedCustomers = new HashMap<>();
            for (Map<String, Object> v : rows(store, "visitation")) {
                long user = Json.asLong(v.get("vstr"), 0);
                long day = day(Json.asLong(v.get("vstET"), 0));
                Map<String, Object> r = record(store, visits, day, user, 0);
                r.put("vstNmbr", ((Integer) r.getOrDefault("vstNmbr", 0)) + 1);
                Set<Long> customers = visitedCustomers.computeIfAbsent(day + "/" + user, k -> new HashSet<>());
                customers.add(Json.asLong(v.get("customer"), 0));
                r.put("vstCustNmbr", customers.size());
            }
            Map<String, Map<String, Object>> orders = new TreeMap<>();
            Map<String, Map<String, Object>> productsInOrders = new TreeMap<>();
            for (Map<String, Object> o : rows(store, "customerorder")) {
                if (Json.asLong(o.get("ordSt"), 0) == CANCELLED) {
                    continue;
                }
                long user = Json.asLong(o.get("creatorId"), 0);
                long day = day(Json.asLong(o.get("crTm"), 0));
                Map<String, Object> r = record(store, orders, day, user, 0);
                r.put("ordNmbr", ((Integer) r.getOrDefault("ordNmbr", 0)) + 1);
                r.put("ordAmnt", ((Double) r.getOrDefault("ordAmnt", 0d)) + number(o.get("ttlPrc")));
                for (Map<String, Object> line : list(o.get("proIO"))) {
                    double quantity = number(line.get("proQnt"));
                    Map<String, Object> p = record(store, productsInOrders, day, user, Json.asLong(line.get("proPkgId"), 0));
                    p.put("proIOQnty", ((Double) p.getOrDefault("proIOQnty", 0d)) + quantity);
                    p.put("proIOAmnt", ((Double) p.getOrDefault("proIOAmnt", 0d)) + quantity * number(line.get("proPkgAP")));
                }
            }
            Map<String, Map<String, Object>> productsInReports = new TreeMap<>();
            for (Map<String, Object> report : rows(store, "saleamountreport")) {
                long user = Json.asLong(report.get("creator"), 0);
                long day = day(Json.asLong(report.get("crTm"), 0));
                for (Map<String, Object> belong : list(report.get("prdctInspctns"))) {
                    Map<String, Object> inspection = map(belong.get("prdctInspctn"));
                    if (Boolean.TRUE.equals(belong.get("disabled")) || Boolean.TRUE.equals(inspection.get("disabled"))) {
                        continue;
                    }
                    Map<String, Object> p = record(store, productsInReports, day, user, Json.asLong(inspection.get("proPkg"), 0));
                    double count = (Double) p.getOrDefault("proSellCnt", 0d);
                    double amount = (Double) p.getOrDefault("proSellAmnt", 0d);
                    for (Map<String, Object> attr : list(inspection.get("attrbts"))) {
                        Object type = store.row("productinspectiontemplateattributetype", Json.asLong(attr.get("attrTyp"), 0)).get("name");
                        if (!Boolean.TRUE.equals(attr.get("disabled")) && SALE_COUNT.equals(type)) {
                            count += number(attr.get("dblVal"));
                        } else if (!Boolean.TRUE.equals(attr.get("disabled")) && SALE_AMOUNT.equals(type)) {
                            amount += number(attr.get("dblVal"));
                        }
                    }
                    p.put("proSellCnt", count);
                    p.put("proSellAmnt", amount);
                }
            }
            store(store, "visitdailystatistic", visits);
            store(store, "orderdailystatistic", orders);
            store(store, "productinorderdailystatistic", productsInOrders);
            store(store, "productinsalereportdailystatistic", productsInReports);
            computedFrom = from.toString();
        }
    }

    /** The record of that day, user and product package (0: none) in records, made when missing. */
    private static Map<String, Object> record(Store store, Map<String, Map<String, Object>> records, long day, long user,
            long productPackage) {
        return records.computeIfAbsent(key(day, user, productPackage), k -> {
            Map<String, Object> u = store.row("user", user);
            long org = Json.asLong(u.get("ownerOrgId"), 0);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("trgtDate", day);
            if (productPackage != 0) {
                r.put("proPkgId", productPackage);
                r.put("proPkgFullNm", String.valueOf(store.row("productpackage", productPackage).get("proPkgFullNm")));
            }
            r.put("usrId", user);
            r.put("usrNm", String.valueOf(u.get("name")));
            r.put("orgId", org);
            r.put("orgNm", String.valueOf(store.row("organization", org).get("name")));
            r.put("disabled", false);
            return r;
        });
    }

    private static String key(long day, long user, long productPackage) {
        return day + "/" + user + "/" + productPackage;
    }

    /**
     * Stores the computed records under the ids their day, user and package had before (new ones get
     * the next ids); only changed records get a new version. Stored records not computed again are
     * stored once more as disabled.
     */
    private static void store(Store store, String table, Map<String, Map<String, Object>> computed) {
        Store.Table t = store.table(table, true);
        Map<String, Store.Rec> stored = new HashMap<>();
        long lastId = 0;
        for (Store.Rec r : t.rows.values()) {
            stored.put(key(Json.asLong(r.data.get("trgtDate"), 0), Json.asLong(r.data.get("usrId"), 0),
                    Json.asLong(r.data.get("proPkgId"), 0)), r);
            lastId = Math.max(lastId, Json.asLong(r.data.get("id"), 0));
        }
        for (Map.Entry<String, Map<String, Object>> e : computed.entrySet()) {
            Store.Rec old = stored.remove(e.getKey());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", old == null ? ++lastId : Json.asLong(old.data.get("id"), 0));
            r.putAll(e.getValue());
            if (old == null || !old.data.equals(r)) {
                store.put(t, r);
            }
        }
        for (Store.Rec gone : stored.values()) {
            if (!Boolean.TRUE.equals(gone.data.get("disabled"))) {
                Map<String, Object> r = new LinkedHashMap<>(gone.data);
                r.put("disabled", true);
                store.put(t, r);
            }
        }
    }

    // ---- Visitation/querySuoDingVisitsStatistic, Visitation/querySuoDingVisits4User

    /**
     * Per user (userIds, or else the enabled users of organizationId and the organizations below
     * it): how many of his locked customers he visited in [startTimestamp, endTimestamp), of how
     * many, in percent.
     */
    private static void lockedVisitStatistic(Api.Call c, Store store) throws Exception {
        synchronized (store) {
            if (store.sessions.get(c.param("access")) == null) {
                c.json(Api.reply(1003));
                return;
            }
            long start = Json.asLong(c.param("startTimestamp"), 0);
            long end = Json.asLong(c.param("endTimestamp"), Long.MAX_VALUE);
            List<Long> users = new ArrayList<>();
            if (c.param("userIds") != null && !c.param("userIds").isEmpty()) {
                for (String id : c.param("userIds").split(",")) {
                    users.add(Json.asLong(id.trim(), 0));
                }
            } else {
                Set<Long> orgs = subtree(store, Json.asLong(c.param("organizationId"), 0));
                for (Map<String, Object> u : rows(store, "user")) {
                    if (orgs.contains(Json.asLong(u.get("ownerOrgId"), 0))) {
                        users.add(Json.asLong(u.get("id"), 0));
                    }
                }
            }
            List<Object> found = new ArrayList<>();
            for (long user : users) {
                Map<String, Object> u = store.row("user", user);
                if (u.isEmpty()) {
                    continue;
                }
                Set<Long> locked = lockedCustomers(store, user);
                int visited = 0;
                for (long customer : locked) {
                    if (lastVisit(store, user, customer, start, end) > 0) {
                        visited++;
                    }
                }
                Map<String, Object> who = new LinkedHashMap<>();
                who.put("id", user);
                who.put("name", u.get("name"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("usr", who);
                r.put("orgNm", String.valueOf(store.row("organization", Json.asLong(u.get("ownerOrgId"), 0)).get("name")));
                r.put("vstCustNmbr", visited);
                r.put("custNmbr", locked.size());
                r.put("percent", locked.isEmpty() ? 0d : 100d * visited / locked.size());
                found.add(r);
            }
            c.json(Api.reply(0, "rcdLst", found));
        }
    }

    /** The user's locked customers, each with his last visit in [startTimestamp, endTimestamp) if any. */
    private static void lockedCustomersOfUser(Api.Call c, Store store) throws Exception {
        synchronized (store) {
            if (store.sessions.get(c.param("access")) == null) {
                c.json(Api.reply(1003));
                return;
            }
            long user = Json.asLong(c.param("userId"), 0);
            long start = Json.asLong(c.param("startTimestamp"), 0);
            long end = Json.asLong(c.param("endTimestamp"), Long.MAX_VALUE);
            List<Object> found = new ArrayList<>();
            for (long customer : lockedCustomers(store, user)) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("custNm", store.row("customer", customer).get("name"));
                long last = lastVisit(store, user, customer, start, end);
                if (last > 0) {
                    r.put("lastVisitTm", last);
                }
                found.add(r);
            }
            c.json(Api.reply(0, "rcdLst", found));
        }
    }

    /** The enabled customers the user owns through enabled ownership records. */
    private static Set<Long> lockedCustomers(Store store, long user) {
        Set<Long> customers = new TreeSet<>();
        for (Map<String, Object> o : rows(store, "customerownership")) {
            long customer = Json.asLong(o.get("customer"), 0);
            Map<String, Object> row = store.row("customer", customer);
            if (Json.asLong(o.get("owner"), 0) == user && !row.isEmpty() && !Boolean.TRUE.equals(row.get("disabled"))) {
                customers.add(customer);
            }
        }
        return customers;
    }

    /** The entry time of the user's last enabled visit to the customer in [start, end); 0 when none. */
    private static long lastVisit(Store store, long user, long customer, long start, long end) {
        long last = 0;
        for (Map<String, Object> v : rows(store, "visitation")) {
            long entered = Json.asLong(v.get("vstET"), 0);
            if (Json.asLong(v.get("vstr"), 0) == user && Json.asLong(v.get("customer"), 0) == customer
                    && entered >= start && entered < end) {
                last = Math.max(last, entered);
            }
        }
        return last;
    }

    /** The organization and the enabled organizations below it. */
    private static Set<Long> subtree(Store store, long org) {
        Set<Long> orgs = new HashSet<>();
        orgs.add(org);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (Map<String, Object> o : rows(store, "organization")) {
                if (orgs.contains(Json.asLong(o.get("prntId"), 0)) && orgs.add(Json.asLong(o.get("id"), 0))) {
                    grown = true;
                }
            }
        }
        return orgs;
    }

    // ---- helpers

    /** The enabled records of a table. */
    private static List<Map<String, Object>> rows(Store store, String table) {
        List<Map<String, Object>> list = new ArrayList<>();
        Store.Table t = store.table(table, false);
        for (Store.Rec r : t == null ? new ArrayList<Store.Rec>() : t.rows.values()) {
            if (!Boolean.TRUE.equals(r.data.get("disabled"))) {
                list.add(r.data);
            }
        }
        return list;
    }

    /** Local midnight of the day of a time in ms. */
    private static long day(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(map(o));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object v) {
        return v instanceof Map ? (Map<String, Object>) v : new HashMap<>();
    }

    private static double number(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
