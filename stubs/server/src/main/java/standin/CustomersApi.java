// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers (customer/): add, update, delete. A customer is kept as the customer
 * poll serves it, with its attributes in "attrbts"; its ownership goes to the customerownership
 * table. Replaced attributes and ownerships stay, marked disabled, so other devices learn of them.
 */
final class CustomersApi {
    /** CustomerStateEnum values on the wire. */
    static final int OPEN = 0, CLOSED = 1;

    private CustomersApi() {
    }

    static void register(Map<String, Api.Endpoint> withToken, Store store) {
        withToken.put("/customer/add", (c, user) -> save(store, c, true));
        withToken.put("/customer/update", (c, user) -> save(store, c, false));
        withToken.put("/customer/delete", (c, user) -> delete(store, c));
    }

    /**
     * add: 0 stored, 2 the id is stored already; update: 0, 1118 no such customer or it is deleted.
     * Both: 1105 unknown state, 1111 the owner organization is unknown or disabled.
     */
    @SuppressWarnings("unchecked")
    private static void save(Store store, Api.Call c, boolean add) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        Map<String, Object> customer = new LinkedHashMap<>((Map<String, Object>) in.get("customer"));
        Map<String, Object> ownership = (Map<String, Object>) in.get("ownerShip");
        customer.remove("opType");
        long id = Json.asLong(customer.get("id"), 0);
        synchronized (store) {
            Store.Table customers = store.table("customer", true);
            Store.Rec old = customers.rows.get(id);
            long state = Json.asLong(customer.get("state"), -1);
            if (add && old != null) {
                c.json(Api.reply(2));
            } else if (!add && (old == null || Boolean.TRUE.equals(old.data.get("disabled")))) {
                c.json(Api.reply(1118));
            } else if (state != OPEN && state != CLOSED) {
                c.json(Api.reply(1105));
            } else if (ownership == null || !enabled(store, "organization", ownership.get("org"))) {
                c.json(Api.reply(1111));
            } else {
                List<Object> attributes = new ArrayList<>((List<Object>) in.getOrDefault("attrbts", new ArrayList<>()));
                List<Long> kept = new ArrayList<>();
                for (Object a : attributes) {
                    kept.add(Json.asLong(((Map<String, Object>) a).get("id"), 0));
                }
                for (Object a : old == null ? new ArrayList<>() : (List<Object>) old.data.getOrDefault("attrbts", new ArrayList<>())) {
                    if (!kept.contains(Json.asLong(((Map<String, Object>) a).get("id"), 0))) {
                        Map<String, Object> dropped = new LinkedHashMap<>((Map<String, Object>) a);
                        dropped.put("disabled", true);
                        attributes.add(dropped);
                    }
                }
                customer.put("attrbts", attributes);
                store.put(customers, customer);

                Store.Table ownerships = store.table("customerownership", true);
                for (Store.Rec r : new ArrayList<>(ownerships.rows.values())) {
                    if (Json.asLong(r.data.get("customer"), 0) == id && Json.asLong(r.data.get("id"), 0) != Json.asLong(ownership.get("id"), 0)
                            && !Boolean.TRUE.equals(r.data.get("disabled"))) {
                        Map<String, Object> dropped = new LinkedHashMap<>(r.data);
                        dropped.put("disabled", true);
                        store.put(ownerships, dropped);
                    }
                }
                store.put(ownerships, new LinkedHashMap<>(ownership));
                c.json(Api.reply(0));
            }
        }
    }

    /** 0 the customer is now disabled with the given reason; 1118 no such customer or deleted already. */
    private static void delete(Store store, Api.Call c) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table customers = store.table("customer", true);
            Store.Rec old = customers.rows.get(Json.asLong(in.get("id"), 0));
            if (old == null || Boolean.TRUE.equals(old.data.get("disabled"))) {
                c.json(Api.reply(1118));
                return;
            }
            Map<String, Object> customer = new LinkedHashMap<>(old.data);
            customer.put("cstRR", in.get("cstRR"));
            customer.put("disabled", true);
            store.put(customers, customer);
            c.json(Api.reply(0));
        }
    }

    /** True when the table holds that id and the record is not disabled. */
    private static boolean enabled(Store store, String table, Object id) {
        Map<String, Object> row = store.row(table, Json.asLong(id, 0));
        return !row.isEmpty() && !Boolean.TRUE.equals(row.get("disabled"));
    }
}
