// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotion activity reports (PromotionActivityReport/add, update, delete), sale amount reports
 * (SaleAmountReport/add) and the promotionactivityreport and saleamountreport polls as each user
 * sees them: his own reports, and those of others when a role lets him read others' reports.
 * Reports are kept as their polls serve them; the photo records a report carries also go to the
 * photo table, where the photo upload later marks them committed.
 */
final class PromoApi {
    private final Store store;

    private PromoApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, Api.Endpoint> routes, Store store) {
        PromoApi a = new PromoApi(store);
        routes.put("/promotionactivityreport/add", (c, user) -> a.promotionSave(c, user, true));
        routes.put("/promotionactivityreport/update", (c, user) -> a.promotionSave(c, user, false));
        routes.put("/promotionactivityreport/delete", a::promotionDelete);
        routes.put("/promotionactivityreport/poll", (c, user) -> a.poll(c, user, "promotionactivityreport", "promotionActivityReport"));
        routes.put("/saleamountreport/add", a::saleAdd);
        routes.put("/saleamountreport/poll", (c, user) -> a.poll(c, user, "saleamountreport", "saleAmountReport"));
    }

    // ---- PromotionActivityReport/

    /**
     * Add (2 when the id is stored already) or update; 4 when the report is not the user's own and
     * he may not update others' reports. An update of a report not stored yet (added offline and
     * edited before it was sent) stores it. The photos sent replace the report's photos.
     */
    private void promotionSave(Api.Call c, long user, boolean add) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("promotionactivityreport", true);
            Store.Rec old = t.rows.get(Json.asLong(in.get("id"), 0));
            long creator = Json.asLong((old == null ? in : old.data).get("creator"), 0);
            int code = add && old != null ? 2
                    : creator != user && (add || !Api.permitted(store, user, "promotionActivityReport", "update", true)) ? 4 : 0;
            if (code == 0) {
                Map<String, Object> r = new LinkedHashMap<>(old == null ? new LinkedHashMap<>() : old.data);
                for (String k : new String[]{"id", "creator", "crTm", "sbj", "cnt", "address", "latitude", "longitude"}) {
                    r.put(k, in.get(k));
                }
                r.put("creator", creator);
                r.put("creatorNm", store.row("user", creator).get("name"));
                r.put("disabled", false);
                r.put("photos", photos(in));
                store.put(t, r);
            }
            c.json(Api.reply(code));
        }
    }

    /** Disables the report; 3 for an unknown id, 4 when the user may not delete it. */
    private void promotionDelete(Api.Call c, long user) throws Exception {
        synchronized (store) {
            Map<String, Object> old = store.row("promotionactivityreport", Json.asLong(c.param("id"), 0));
            int code = old.isEmpty() ? 3
                    : Json.asLong(old.get("creator"), 0) != user && !Api.permitted(store, user, "promotionActivityReport", "update", true) ? 4 : 0;
            if (code == 0) {
                Map<String, Object> r = new LinkedHashMap<>(old);
                r.put("disabled", true);
                store.put(store.table("promotionactivityreport", true), r);
            }
            c.json(Api.reply(code));
        }
    }

    /** The photo links as the poll serves them ({photo, ownerId, disabled}); new photo records are stored. */
    @SuppressWarnings("unchecked")
    private List<Object> photos(Map<String, Object> in) {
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
        return photos;
    }

    // ---- SaleAmountReport/

    /**
     * A sale report of the user: 8000 unknown customer, 8001 an inspection of an unknown product,
     * 4 not the user's own. A report sent again (its id is stored) is answered 0 and kept as it was.
     */
    @SuppressWarnings("unchecked")
    private void saleAdd(Api.Call c, long user) throws Exception {
        Map<String, Object> in = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table t = store.table("saleamountreport", true);
            List<Object> inspections = new ArrayList<>();
            boolean productsKnown = true;
            for (Object o : (List<Object>) in.getOrDefault("prdctInspctns", new ArrayList<>())) {
                Map<String, Object> belong = new LinkedHashMap<>((Map<String, Object>) o);
                belong.put("disabled", false);
                inspections.add(belong);
                Map<String, Object> inspection = (Map<String, Object>) belong.get("prdctInspctn");
                productsKnown &= inspection != null
                        && !store.row("productpackage", Json.asLong(inspection.get("proPkg"), 0)).isEmpty();
            }
            int code = t.rows.containsKey(Json.asLong(in.get("id"), 0)) ? 0
                    : Json.asLong(in.get("creator"), 0) != user ? 4
                    : store.row("customer", Json.asLong(in.get("customer"), 0)).isEmpty() ? 8000
                    : !productsKnown ? 8001 : -1;
            if (code == -1) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"id", "creator", "customer", "crTm", "cmt"}) {
                    r.put(k, in.get(k));
                }
                r.put("creatorNm", store.row("user", user).get("name"));
                r.put("disabled", false);
                r.put("prdctInspctns", inspections);
                store.put(t, r);
                code = 0;
            }
            c.json(Api.reply(code));
        }
    }

    // ---- polls as one user sees them

    /** One page of the user's own reports, and of others' when he may read them. */
    private void poll(Api.Call c, long user, String table, String resource) throws Exception {
        synchronized (store) {
            Store.Table t = store.table(table, true);
            boolean others = Api.permitted(store, user, resource, "read", true);
            Api.pollPage(c, store, t, data -> others || Json.asLong(data.get("creator"), 0) == user ? data : null);
        }
    }
}
