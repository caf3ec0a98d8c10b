// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dynamic forms (DynamicForm/, DynamicFormTemplate/get): add, update, approve and
 * get a form, get a template. A form (a sub-form is sent on its own when it is filled, and again
 * inside its parent) is kept in the dynamicform table as its poll serves it, with its attributes,
 * sub-forms and examine records embedded; the examine records also go to the
 * examinerecord table and the photo records it carries to the photo table, where the photo upload
 * later marks them committed.
 */
final class FormsApi {
    private FormsApi() {
    }

    static void register(Map<String, Api.Endpoint> withToken, Store store) {
        withToken.put("/dynamicform/add", (c, user) -> save(store, c, user, true));
        withToken.put("/dynamicform/update", (c, user) -> save(store, c, user, false));
        withToken.put("/dynamicform/approve", (c, user) -> approve(store, c, user));
        withToken.put("/dynamicform/get", (c, user) -> get(store, c, "dynamicform"));
        withToken.put("/dynamicformtemplate/get", (c, user) -> get(store, c, "dynamicformtemplate"));
    }

    /**
     * 0 stored; 2 (add) the id is stored already; 9000 the template is unknown or disabled; 9001 the
     * user is not the creator, or (update) the form is not stored.
     */
    private static void save(Store store, Api.Call c, long user, boolean add) throws Exception {
        Map<String, Object> form = Json.parseObject(c.param("json"));
        synchronized (store) {
            Store.Table forms = store.table("dynamicform", true);
            long id = Json.asLong(form.get("id"), 0);
            Map<String, Object> template = template(store, Json.asLong(form.get("tmplt"), 0));
            int code = add && forms.rows.containsKey(id) ? 2
                    : template.isEmpty() || Boolean.TRUE.equals(template.get("disabled")) ? 9000
                    : Json.asLong(form.get("creator"), 0) != user || !add && !forms.rows.containsKey(id) ? 9001 : 0;
            if (code == 0) {
                keepRecords(store, form);
                store.put(forms, form);
            }
            c.json(Api.reply(code, "currTm", System.currentTimeMillis()));
        }
    }

    /**
     * The examiner's decision: the form takes the state and next examiner of the given form summary,
     * and the current and next examine records are stored in its examine attribute. 0 done; 9000 the
     * form is not stored; 9100 the user is not the form's examiner.
     */
    @SuppressWarnings("unchecked")
    private static void approve(Store store, Api.Call c, long user) throws Exception {
        Map<String, Object> summary = Json.parseObject(c.param("form"));
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(Json.parseObject(c.param("currExamine")));
        if (c.param("nextExamine") != null) {
            records.add(Json.parseObject(c.param("nextExamine")));
        }
        synchronized (store) {
            Store.Table forms = store.table("dynamicform", true);
            Map<String, Object> stored = store.row("dynamicform", Json.asLong(summary.get("id"), 0));
            if (stored.isEmpty()) {
                c.json(Api.reply(9000));
                return;
            }
            if (Json.asLong(stored.get("examnt"), 0) != user) {
                c.json(Api.reply(9100));
                return;
            }
            Map<String, Object> form = new LinkedHashMap<>(stored);
            form.put("state", summary.get("state"));
            form.remove("examnt");
            if (summary.get("examnt") != null) {
                form.put("examnt", summary.get("examnt"));
            }
            List<Object> attributes = new ArrayList<>();
            for (Object a : (List<Object>) form.getOrDefault("attrbts", new ArrayList<>())) {
                Map<String, Object> attr = new LinkedHashMap<>((Map<String, Object>) a);
                List<Object> list = new ArrayList<>((List<Object>) attr.getOrDefault("rcdLst", new ArrayList<>()));
                for (Map<String, Object> record : records) {
                    if (Json.asLong(record.get("trgtEnt"), 0) == Json.asLong(attr.get("id"), -1)) {
                        list.removeIf(r -> Json.asLong(((Map<String, Object>) r).get("id"), 0) == Json.asLong(record.get("id"), -1));
                        list.add(record);
                        attr.put("rcdLst", list);
                    }
                }
                attributes.add(attr);
            }
            form.put("attrbts", attributes);
            for (Map<String, Object> record : records) {
                store.put(store.table("examinerecord", true), record);
            }
            store.put(forms, form);
            c.json(Api.reply(0, "currTm", System.currentTimeMillis()));
        }
    }

    /** The record of that id as data; 3 when there is none. */
    private static void get(Store store, Api.Call c, String table) throws Exception {
        synchronized (store) {
            Map<String, Object> row = store.row(table, Json.asLong(c.param("id"), 0));
            c.json(row.isEmpty() ? Api.reply(3) : Api.reply(0, "data", row));
        }
    }

    /** The template of that id, a sub-form template nested in another's attribute types included. */
    private static Map<String, Object> template(Store store, long id) {
        List<Object> templates = new ArrayList<>();
        for (Store.Rec r : store.table("dynamicformtemplate", true).rows.values()) {
            templates.add(r.data);
        }
        return find(templates, id);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> templates, long id) {
        for (Object t : templates) {
            Map<String, Object> template = (Map<String, Object>) t;
            if (Json.asLong(template.get("id"), 0) == id) {
                return template;
            }
            List<Object> nested = new ArrayList<>();
            for (Object a : (List<Object>) template.getOrDefault("attrTyp", new ArrayList<>())) {
                if (((Map<String, Object>) a).get("tmplt") instanceof Map) {
                    nested.add(((Map<String, Object>) a).get("tmplt"));
                }
            }
            Map<String, Object> found = find(nested, id);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new LinkedHashMap<>();
    }

    /** Stores the photo and examine records a form carries, its sub-forms' included. */
    @SuppressWarnings("unchecked")
    private static void keepRecords(Store store, Map<String, Object> form) {
        for (Object a : (List<Object>) form.getOrDefault("attrbts", new ArrayList<>())) {
            for (Object r : (List<Object>) ((Map<String, Object>) a).getOrDefault("rcdLst", new ArrayList<>())) {
                Map<String, Object> item = (Map<String, Object>) r;
                if (item.get("photo") instanceof Map) {
                    Map<String, Object> photo = (Map<String, Object>) item.get("photo");
                    if (!store.table("photo", true).rows.containsKey(Json.asLong(photo.get("id"), 0))) {
                        store.put(store.table("photo", true), new LinkedHashMap<>(photo));
                    }
                } else if (item.get("dynmcFrm") instanceof Map) {
                    keepRecords(store, (Map<String, Object>) item.get("dynmcFrm"));
                } else if (item.containsKey("trgtEnt")) {
                    store.put(store.table("examinerecord", true), item);
                }
            }
        }
    }
}
