// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The endpoints the app asks of its backend (login, offline database, table polls, object storage
 * signing and the object store itself) and the test admin endpoints under /__standin/. Every reply
 * is computed from the {@link Store}.
 */
public final class Api implements HttpHandler {
    /** Records per poll page. */
    static final int PAGE = 100;
    /** CustomizedConfigurationItemType MOBILE_PHONE_BINDING_ENABLE. */
    static final long PHONE_BINDING = 2010;

    interface Endpoint {
        void serve(Call c, long user) throws Exception;
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Lower-case path -> endpoint that needs a valid access token. */
    private final Map<String, Endpoint> withToken = new HashMap<>();

    public Api(Store store) {
        this.store = store;
        withToken.put("/resetpassword", this::resetPassword);
        withToken.put("/resource/getofflinetableslatestversion", this::latestVersions);
        withToken.put("/resource/getofflinedb", (c, user) -> c.send(200, "application/zip", offlineZip()));
        withToken.put("/resource/generateofflinecache", this::generateOfflineCache);
        withToken.put("/authenticator/osssign", this::ossSign);
        OrdersApi.register(withToken, store);
        ReportsApi.register(withToken, store);
        CustomersApi.register(withToken, store);
        PlansApi.register(withToken, store);
        VisitsApi.register(withToken, store);
        FormsApi.register(withToken, store);
        PromoApi.register(withToken, store);
    }

    @Override
    public void handle(HttpExchange ex) {
        Call c = null;
        try {
            c = new Call(ex);
            route(c);
        } catch (Exception e) {
            e.printStackTrace();
            boolean badInput = e instanceof IllegalArgumentException || e instanceof ClassCastException;
            try {
                if (c != null && !c.sent) {
                    c.send(badInput ? 400 : 500, null, null);
                }
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void route(Call c) throws Exception {
        String p = c.lower;
        if (c.host.equals("oss-cn-hangzhou.aliyuncs.com")) {
            oss(c);
        } else if (SettingsApi.serve(c, store) || TasksApi.serve(c, store) || MmaApi.serve(c, store) || StatsApi.serve(c, store)
                || TracksApi.serve(c, store)) {
            return;
        } else if (p.startsWith("/__standin/")) {
            admin(c);
        } else if (p.equals("/authorize")) {
            authorize(c);
        } else if (p.equals("/accesstoken")) {
            accessToken(c);
        } else if (p.equals("/version/current")) {
            version(c);
        } else {
            Endpoint e = withToken.get(p);
            if (e == null && p.matches("/[^/]+/poll")) {
                e = this::poll;
            }
            Long user;
            synchronized (store) {
                user = store.sessions.get(c.param("access"));
            }
            if (e == null) {
                c.send(404, null, null);
            } else if (user != null) {
                e.serve(c, user);
            } else if (p.equals("/resource/getofflinedb")) {
                c.send(401, null, null);
            } else {
                c.json(reply(1003));
            }
        }
    }

    // ---- login

    private void authorize(Call c) throws Exception {
        String account = c.param("account");
        String imei = c.param("imei");
        boolean reset = "true".equals(c.param("resetIMEI"));
        String randomCode = hex(randomBytes());
        synchronized (store) {
            Map<String, Object> a = account(account);
            store.pending.put(account, new String[]{randomCode, imei, String.valueOf(reset)});
            int code = a == null ? 1001 : boundElsewhere(a, imei, reset) ? 1006 : 0;
            String salt = a == null ? hex(sha1(("salt:" + account).getBytes(StandardCharsets.UTF_8))).substring(0, 16)
                    : (String) a.get("salt");
            c.json(reply(code, "randomCode", randomCode, "salt", salt));
        }
    }

    private void accessToken(Call c) throws Exception {
        String account = c.param("account");
        String imei = c.param("imei");
        String apiVersion = c.param("apiVersion");
        synchronized (store) {
            Map<String, Object> a = account(account);
            String[] authorized = store.pending.remove(account);
            Map<String, Object> current = appVersion("4".equals(c.param("clientType")) ? "ANDROID" : null,
                    c.param("apkSerial"), null);
            if (a == null) {
                c.json(reply(1001));
                return;
            }
            if (apiVersion != null && current != null
                    && compareVersions(apiVersion, String.valueOf(current.get("srvrApiVer"))) < 0) {
                c.json(reply(1004));
                return;
            }
            String h1 = hmacHex(String.valueOf(a.get("salt")).getBytes(StandardCharsets.UTF_8), String.valueOf(a.get("password")));
            if (authorized == null || !hmacHex(sha1(authorized[0].getBytes(StandardCharsets.UTF_8)), h1)
                    .equalsIgnoreCase(String.valueOf(c.param("signedPassword")))) {
                c.json(reply(1002));
                return;
            }
            boolean reset = "true".equals(authorized[2]) && imei != null && imei.equals(authorized[1]);
            if (boundElsewhere(a, imei, reset)) {
                c.json(reply(1006));
                return;
            }
            long user = Json.asLong(a.get("id"), 0);
            if (imei != null && !imei.equals(a.get("imei"))) {
                Map<String, Object> bound = new LinkedHashMap<>(a);
                bound.put("imei", imei);
                store.put(store.table("account", false), bound);
            }
            store.sessions.values().removeIf(id -> id == user);
            String token = hex(randomBytes());
            store.sessions.put(token, user);
            c.json(reply(0, "accessToken", token));
        }
    }

    /** The account row of that login name, or null. */
    private Map<String, Object> account(String name) {
        Store.Table t = store.table("account", false);
        for (Store.Rec r : t == null ? new ArrayList<Store.Rec>() : t.rows.values()) {
            if (r.data.get("account") != null && r.data.get("account").equals(name)) {
                return r.data;
            }
        }
        return null;
    }

    /**
     * True when phone binding is enabled for the account's organisation (or one above it) and the
     * account is bound to another device identifier. A freshly made identifier (resetIMEI) of the same
     * phone (same "imei_..._uuid_" prefix) may take over the binding.
     */
    private boolean boundElsewhere(Map<String, Object> a, String imei, boolean reset) {
        String bound = (String) a.get("imei");
        if (bound == null || bound.equals(imei) || !bindingEnabled(Json.asLong(a.get("id"), 0))) {
            return false;
        }
        return !(reset && imei != null && device(bound).equals(device(imei)));
    }

    private static String device(String identifier) {
        int cut = identifier.indexOf("_uuid_");
        return cut < 0 ? identifier : identifier.substring(0, cut);
    }

    private boolean bindingEnabled(long user) {
        Set<Long> orgs = new HashSet<>();
        long org = Json.asLong(store.row("user", user).get("ownerOrgId"), 0);
        while (org > 0 && orgs.add(org)) {
            org = Json.asLong(store.row("organization", org).get("prntId"), 0);
        }
        for (Store.Rec r : store.table("customizedconfigurationitem", true).rows.values()) {
            Map<String, Object> item = r.data;
            if (Json.asLong(item.get("cfgItmTyp"), 0) == PHONE_BINDING && !Boolean.TRUE.equals(item.get("disabled"))
                    && Boolean.TRUE.equals(item.get("cfgItmBlVl")) && orgs.contains(Json.asLong(item.get("orgId"), 0))) {
                return true;
            }
        }
        return false;
    }

    private void resetPassword(Call c, long user) throws IOException {
        synchronized (store) {
            Map<String, Object> a = new LinkedHashMap<>(store.row("account", user));
            a.put("password", c.param("password"));
            store.put(store.table("account", false), a);
            c.json(reply(0));
        }
    }

    private void version(Call c) throws IOException {
        Map<String, Object> v;
        synchronized (store) {
            v = appVersion(c.param("type"), c.param("apkSerial"), c.param("forAgency"));
        }
        if (v == null) {
            c.send(404, null, null);
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"version", "srvrApiVer", "url", "ddctdSrvrURL", "bildCd"}) {
            out.put(k, v.get(k));
        }
        c.json(out);
    }

    /** The newest (highest bildCd) app version row matching the given values (null matches any). */
    private Map<String, Object> appVersion(String type, String apkSerial, String forAgency) {
        Map<String, Object> best = null;
        Store.Table t = store.table("appversion", false);
        for (Store.Rec r : t == null ? new ArrayList<Store.Rec>() : t.rows.values()) {
            Map<String, Object> v = r.data;
            if ((type == null || type.equalsIgnoreCase(String.valueOf(v.get("type"))))
                    && (apkSerial == null || apkSerial.equals(String.valueOf(v.get("apkSerial"))))
                    && (forAgency == null || forAgency.equals(String.valueOf(v.get("forAgency"))))
                    && (best == null || Json.asLong(v.get("bildCd"), 0) > Json.asLong(best.get("bildCd"), 0))) {
                best = v;
            }
        }
        return best;
    }

    /** Compares dotted numeric versions ("1.2.10" > "1.2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = Json.asLong(i < x.length ? x[i] : "0", 0) - Json.asLong(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- offline database and table sync

    private void latestVersions(Call c, long user) throws IOException {
        Map<String, Object> versions = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.Table t : store.tables.values()) {
                if (t.pollable && t.entity != null) {
                    versions.put(t.entity, t.version);
                }
            }
            c.json(reply(0, "version", versions, "dbVsn", personalDbVersion(user)));
        }
    }

    /** The version of the user's personal offline database: when its row in "offlinedb" was last stored. */
    private long personalDbVersion(long user) {
        Store.Table t = store.table("offlinedb", false);
        Store.Rec r = t == null ? null : t.rows.get(user);
        return r == null ? 0 : r.version;
    }

    /** One page of a table's records. */
    private void poll(Call c, long user) throws IOException {
        synchronized (store) {
            Store.Table t = store.table(c.lower.substring(1, c.lower.length() - "/poll".length()), true);
            if (!t.pollable) {
                c.send(404, null, null);
                return;
            }
            pollPage(c, store, t, data -> data);
        }
    }

    /**
     * One page of t's records with clienttbversion <= version <= endtimestamp,
     * each as serve gives it; a record it gives null for is left out of the page.
     */
    static void pollPage(Call c, Store store, Store.Table t, Function<Map<String, Object>, Object> serve) throws IOException {
        long from = Json.asLong(c.param("clienttbversion"), 0);
        long to = Json.asLong(c.param("endtimestamp"), Long.MAX_VALUE);
        List<Store.Rec> recs = store.between(t, from, to);
        boolean more = recs.size() > PAGE;
        List<Object> page = new ArrayList<>();
        for (Store.Rec r : recs.subList(0, Math.min(PAGE, recs.size()))) {
            Object served = serve.apply(r.data);
            if (served != null) {
                page.add(served);
            }
        }
        long tableVersion = more ? recs.get(PAGE - 1).version : Math.min(t.version, to);
        c.json(reply(0, "currTm", System.currentTimeMillis(), "tbVsn", tableVersion, "rcdLst", page, "hsMr", more));
    }

    /** A zip holding an empty offline.db (an empty file is an empty SQLite database). */
    static byte[] offlineZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("offline.db"));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Puts the user's offline database zip into the object store, where the next start looks first. */
    private void generateOfflineCache(Call c, long user) throws IOException {
        synchronized (store) {
            store.objects.put("offlinedb/enterprise/" + store.row("account", user).get("account") + ".zip", offlineZip());
            Map<String, Object> db = new LinkedHashMap<>();
            db.put("id", user);
            store.put(store.table("offlinedb", false), db);
        }
        c.json(reply(0));
    }

    // ---- object storage

    /** Signs each given string to sign the way the object store expects: "OSS id:base64(HMAC-SHA1)". */
    private void ossSign(Call c, long user) throws Exception {
        List<?> strings = (List<?>) Json.parse(String.valueOf(c.param("json")));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(String.valueOf(store.settings.get("ossAccessKeySecret")).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        List<Object> signatures = new ArrayList<>();
        for (Object s : strings) {
            signatures.add("OSS " + store.settings.get("ossAccessKeyId") + ":"
                    + Base64.getEncoder().encodeToString(mac.doFinal(String.valueOf(s).getBytes(StandardCharsets.UTF_8))));
        }
        c.json(reply(0, "signature", signatures));
    }

    /**
     * The object store, path-style /bucket/key. Bucket names differ only in their prefix across the app
     * (example-photo, zalronix-photo), so the prefix is dropped.
     */
    private void oss(Call c) throws Exception {
        String key = c.path.substring(1).replaceFirst("^(example|zalronix)-", "");
        byte[] data;
        synchronized (store) {
            data = store.objects.get(key);
            if (c.method.equals("PUT")) {
                store.objects.put(key, c.body);
            } else if (c.method.equals("DELETE")) {
                store.objects.remove(key);
            }
        }
        if (c.method.equals("PUT")) {
            c.ex.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(c.body)).toUpperCase() + "\"");
            c.send(200, null, null);
        } else if (c.method.equals("DELETE")) {
            c.send(204, null, null);
        } else if (!c.method.equals("GET") && !c.method.equals("HEAD")) {
            c.send(405, null, null);
        } else if (data == null) {
            c.send(404, null, null);
        } else {
            c.send(200, "application/octet-stream", data);
        }
    }

    // ---- test admin

    @SuppressWarnings("unchecked")
    private void admin(Call c) throws Exception {
        String name = c.param("table");
        synchronized (store) {
            Store.Table t = name == null ? null : store.table(name, c.lower.equals("/__standin/put"));
            if (c.lower.equals("/__standin/reset")) {
                store.load();
                c.json(reply(0));
            } else if (t != null && c.lower.equals("/__standin/dump")) {
                List<Object> rows = new ArrayList<>();
                for (Store.Rec r : t.rows.values()) {
                    rows.add(r.data);
                }
                c.json(rows);
            } else if (t != null && c.lower.equals("/__standin/put")) {
                Map<String, Object> record = Json.parseObject(new String(c.body, StandardCharsets.UTF_8));
                c.json(reply(0, "version", store.put(t, record)));
            } else {
                c.send(404, null, null);
            }
        }
    }

    // ---- helpers

    static Map<String, Object> reply(int code, Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responseCode", code);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private byte[] randomBytes() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b;
    }

    static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    static String hmacHex(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: method, host, path, merged query and form parameters, body; and its reply. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String host;
        /** Decoded path as sent, and lower-cased without trailing slashes. */
        final String path;
        final String lower;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        boolean sent;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.toLowerCase().replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            String l = path.toLowerCase();
            while (l.length() > 1 && l.endsWith("/")) {
                l = l.substring(0, l.length() - 1);
            }
            lower = l;
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String s) {
            for (String pair : s == null ? new String[0] : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String param(String name) {
            return params.get(name);
        }

        void json(Object value) throws IOException {
            send(200, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] data) throws IOException {
            sent = true;
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            boolean empty = data == null || data.length == 0 || method.equals("HEAD");
            ex.sendResponseHeaders(status, empty ? -1 : data.length);
            if (!empty) {
                ex.getResponseBody().write(data);
            }
            System.err.println("standin: " + method + " " + host + path + " -> " + status);
        }
    }

    /**
     * True when one of the user's roles grants action on resource ("resource[,subject,org]:action");
     * with othersOnly, only a grant that reaches beyond the user's own records ("=,=" does not).
     */
    static boolean permitted(Store store, long user, String resource, String action, boolean othersOnly) {
        for (Store.Rec r : store.table("roleinorganization", true).rows.values()) {
            if (Json.asLong(r.data.get("usrId"), 0) != user || Boolean.TRUE.equals(r.data.get("disabled"))) {
                continue;
            }
            Object permissions = store.row("role", Json.asLong(r.data.get("roleId"), 0)).get("permissions");
            for (String p : String.valueOf(permissions).split(";")) {
                String[] resourceAndAction = p.split(":");
                String[] scope = resourceAndAction[0].split(",");
                if (resourceAndAction.length == 2 && resourceAndAction[1].equals(action) && scope[0].equals(resource)
                        && !(othersOnly && (scope.length < 2 || scope[1].equals("=")))) {
                    return true;
                }
            }
        }
        return false;
    }
}
