// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the settings screen's uploads: the direct uploads of a
 * bug report zip and of a photo (multipart forms, so they check the token of their own "access"
 * part), the report of committed and lost photos, and the test admin listing of stored objects.
 * Uploads land in the object store under the key the object-storage path would use.
 */
final class SettingsApi {
    private SettingsApi() {
    }

    /** Serves the call when its path is one of these endpoints; returns false otherwise. */
    static boolean serve(Api.Call c, Store store) throws Exception {
        switch (c.lower) {
            case "/resource/uploadbugreport":
            case "/photo/uploadphoto":
                upload(c, store, multipart(c));
                return true;
            case "/photo/reportcommittedphotos":
                reportCommittedPhotos(c, store);
                return true;
            case "/__standin/objects":
                objects(c, store);
                return true;
            default:
                return false;
        }
    }

    /** Stores the "image" part as report/enterprise/fileName, photo/... or thumb/... (isThumb). */
    private static void upload(Api.Call c, Store store, Map<String, byte[]> parts) throws Exception {
        String fileName = text(parts, "fileName");
        byte[] file = parts.get("image");
        synchronized (store) {
            if (store.sessions.get(text(parts, "access")) == null) {
                c.json(Api.reply(1003));
                return;
            }
            if (fileName == null || file == null) {
                c.json(Api.reply(32));
                return;
            }
            String md5 = text(parts, "md5");
            if (md5 != null && !md5.equalsIgnoreCase(Api.hex(MessageDigest.getInstance("MD5").digest(file)))) {
                c.json(Api.reply(32));
                return;
            }
            String bucket = c.lower.startsWith("/resource/") ? "report/"
                    : "true".equals(text(parts, "isThumb")) ? "thumb/" : "photo/";
            store.objects.put(bucket + "enterprise/" + fileName, file);
        }
        c.json(Api.reply(0));
    }

    /**
     * Marks the listed photo records committed (when their object is stored; otherwise the id is
     * answered in "photos", to be sent again) and the "lost" ones lost.
     */
    private static void reportCommittedPhotos(Api.Call c, Store store) throws Exception {
        List<Object> again = new ArrayList<>();
        synchronized (store) {
            if (store.sessions.get(c.param("access")) == null) {
                c.json(Api.reply(1003));
                return;
            }
            Store.Table photos = store.table("photo", true);
            for (String key : new String[]{"photos", "lost"}) {
                for (Object id : c.param(key) == null ? new ArrayList<>() : (List<?>) Json.parse(c.param(key))) {
                    Store.Rec r = photos.rows.get(Json.asLong(id, 0));
                    if (r == null) {
                        continue;
                    }
                    Map<String, Object> photo = new LinkedHashMap<>(r.data);
                    if (key.equals("lost")) {
                        photo.put("lost", true);
                    } else if (store.objects.containsKey("photo/enterprise/" + photo.get("uuid"))) {
                        photo.put("cmmttd", true);
                    } else {
                        again.add(id);
                        continue;
                    }
                    store.put(photos, photo);
                }
            }
        }
        c.json(again.isEmpty() ? Api.reply(0) : Api.reply(0, "photos", again));
    }

    /** Test admin: the keys of the stored objects that start with "prefix". */
    private static void objects(Api.Call c, Store store) throws Exception {
        String prefix = c.param("prefix") == null ? "" : c.param("prefix");
        List<Object> keys = new ArrayList<>();
        synchronized (store) {
            for (String key : store.objects.keySet()) {
                if (key.startsWith(prefix)) {
                    keys.add(key);
                }
            }
        }
        c.json(keys);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by their Content-Disposition name. */
    static Map<String, byte[]> multipart(Api.Call c) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = c.ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no line break before it.
        int start = indexOf(c.body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (start >= 0) {
            int headers = indexOf(c.body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int content = indexOf(c.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers) + 4;
            int end = indexOf(c.body, delimiter, content);
            if (headers < 2 || content < 4 || end < 0) {
                break;
            }
            String head = new String(c.body, headers, content - headers, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), Arrays.copyOfRange(c.body, content, end));
            }
            start = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(from, 0); i + what.length <= data.length; i++) {
            int k = 0;
            while (k < what.length && data[i + k] == what[k]) {
                k++;
            }
            if (k == what.length) {
                return i;
            }
        }
        return -1;
    }
}
