// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders and product preferences (customerorder/, ProductPreference/). Orders are
 * kept as the customerorder poll serves them: the app's order JSON without its opType, with the
 * readable order number and last modify time the stand-in gives.
 */
final class OrdersApi {
    /** OrderState values (ordSt). */
    static final int TO_REVIEW = 0;
    static final int APPROVED = 1;
    static final int CANCELLED = 2;

    private OrdersApi() {
    }

    static void register(Map<String, Api.Endpoint> withToken, Store store) {
        withToken.put("/customerorder/add", (c, user) -> addOrder(store, c));
        withToken.put("/customerorder/cancel", (c, user) -> cancelOrder(store, c));
        withToken.put("/productpreference/add", (c, user) -> savePreference(store, c, true));
        withToken.put("/productpreference/update", (c, user) -> savePreference(store, c, false));
    }

    /** 0 stored; 2 already stored (its number and time again); 1305 receiver unknown or disabled; 1307 product unknown or disabled. */
    @SuppressWarnings("unchecked")
    private static void addOrder(Store store, Api.Call c) throws Exception {
        Map<String, Object> order = new LinkedHashMap<>(Json.parseObject(c.param("json")));
        order.remove("opType");
        synchronized (store) {
            Store.Table t = store.table("customerorder", true);
            Store.Rec old = t.rows.get(Json.asLong(order.get("id"), 0));
            if (old != null) {
                c.json(Api.reply(2, "ordHRId", old.data.get("ordHRId"), "lastMT", old.data.get("lastMT")));
                return;
            }
            if (!usable(store, "customer", order.get("cstId"))) {
                c.json(Api.reply(1305));
                return;
            }
            for (Object line : (List<Object>) order.getOrDefault("proIO", new ArrayList<>())) {
                if (!usable(store, "productpackage", ((Map<String, Object>) line).get("proPkgId"))) {
                    c.json(Api.reply(1307));
                    return;
                }
            }
            order.put("ordHRId", serialNumber(t));
            order.put("lastMT", System.currentTimeMillis());
            store.put(t, order);
            c.json(Api.reply(0, "ordHRId", order.get("ordHRId"), "lastMT", order.get("lastMT")));
        }
    }

    /** 0 cancelled; 1320 no such order; 1318 already cancelled; 1317 already approved. */
    private static void cancelOrder(Store store, Api.Call c) throws Exception {
        synchronized (store) {
            Store.Table t = store.table("customerorder", true);
            Store.Rec old = t.rows.get(Json.asLong(c.param("id"), 0));
            int state = old == null ? -1 : (int) Json.asLong(old.data.get("ordSt"), TO_REVIEW);
            if (old == null) {
                c.json(Api.reply(1320));
            } else if (state == CANCELLED) {
                c.json(Api.reply(1318));
            } else if (state == APPROVED) {
                c.json(Api.reply(1317));
            } else {
                Map<String, Object> order = new LinkedHashMap<>(old.data);
                order.put("ordSt", CANCELLED);
                order.put("lastMT", System.currentTimeMillis());
                store.put(t, order);
                c.json(Api.reply(0));
            }
        }
    }

    /** add: 0, or 2 when the id is stored already; update: 0, or 5000 for an unknown id. 5001-5003: unknown user, customer, product. */
    private static void savePreference(Store store, Api.Call c, boolean add) throws Exception {
        Map<String, Object> pref = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("productpreference", true);
            boolean stored = t.rows.containsKey(Json.asLong(pref.get("id"), 0));
            int code = add && stored ? 2 : !add && !stored ? 5000
                    : store.row("user", Json.asLong(pref.get("usrId"), 0)).isEmpty() ? 5001
                    : !usable(store, "customer", pref.get("cstId")) ? 5002
                    : !usable(store, "productpackage", pref.get("proPkgId")) ? 5003 : 0;
            if (code == 0) {
                store.put(t, pref);
            }
            c.json(Api.reply(code));
        }
    }

    /** True when the table holds that id and the record is not disabled. */
    private static boolean usable(Store store, String table, Object id) {
        Map<String, Object> row = store.row(table, Json.asLong(id, 0));
        return !row.isEmpty() && !Boolean.TRUE.equals(row.get("disabled"));
    }

    /** The readable order number: "DD", today's date and the count of today's numbers so far plus one. */
    private static String serialNumber(Store.Table orders) {
        String prefix = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 1;
        for (Store.Rec r : orders.rows.values()) {
            if (String.valueOf(r.data.get("ordHRId")).startsWith(prefix)) {
                n++;
            }
        }
        return prefix + String.format("%04d", n);
    }
}
