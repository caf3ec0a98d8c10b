// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web view's mini-apps on portal.example: the static files of each mini-app
 * under /mma/&lt;name&gt;/ (from stubs/server/mma/&lt;name&gt;/, index.html for a folder) and the shared
 * ones under /mma/common/, and the reports a mini-app page posts to /report/&lt;name&gt; with the token
 * cookie the app sets for the host (kept in the private table "mmareport").
 */
final class MmaApi {
    static final String HOST = "portal.example";
    static final Path ROOT = Paths.get("stubs", "server", "mma");

    private MmaApi() {
    }

    /** Serves the call when it is one of these paths; returns false otherwise. */
    static boolean serve(Api.Call c, Store store) throws Exception {
        if (!c.host.equals(HOST)) {
            return false;
        } else if (c.path.startsWith("/mma/")) {
            file(c);
        } else if (c.lower.startsWith("/report/") && c.method.equals("POST")) {
            report(c, store);
        } else {
            return false;
        }
        return true;
    }

    /** A static file; cacheable, as the app keeps what it fetched under /mma until its cache is cleared. */
    private static void file(Api.Call c) throws IOException {
        Path p = ROOT.resolve(c.path.substring("/mma/".length())).normalize();
        if (Files.isDirectory(p)) {
            p = p.resolve("index.html");
        }
        if (!p.startsWith(ROOT) || !Files.isRegularFile(p)) {
            c.send(404, null, null);
            return;
        }
        String name = p.getFileName().toString();
        String type = name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css" : "text/html";
        c.ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
        c.send(200, type + ";charset=UTF-8", Files.readAllBytes(p));
    }

    /** Stores the posted JSON object with the mini-app's name and the user of the token cookie. */
    private static void report(Api.Call c, Store store) throws Exception {
        String token = cookie(c, "token");
        synchronized (store) {
            Long user = token == null ? null : store.sessions.get(token);
            if (user == null) {
                c.send(401, null, null);
                return;
            }
            Store.Table t = store.tables.computeIfAbsent("mmareport", n -> new Store.Table(n, null, false, store.tick()));
            Map<String, Object> row = new LinkedHashMap<>(Json.parseObject(new String(c.body, StandardCharsets.UTF_8)));
            row.put("id", (long) t.rows.size() + 1);
            row.put("app", c.lower.substring("/report/".length()));
            row.put("user", user);
            store.put(t, row);
            c.json(Api.reply(0));
        }
    }

    private static String cookie(Api.Call c, String name) {
        String header = c.ex.getRequestHeaders().getFirst("Cookie");
        for (String pair : header == null ? new String[0] : header.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
