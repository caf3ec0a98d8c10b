/*
 * Stand-in for the object-storage client (com.obvivia.request; the client is not served by any
 * registry here): what the upload and download requests share. It builds the request headers of
 * one object as a JSON object, signs them with the client's key (Aliyun OSS V1 header signature:
 * "OSS <AccessKeyId>:" + base64(HMAC-SHA1(secret, VERB\nContent-MD5\nContent-Type\nDate\n
 * /bucket/object))), and sends the request path-style to the storage host over plain
 * java.net. The callers replace "Authorization" with the value their own server signs before
 * sending.
 */
package com.obvivia.request;

import android.util.Base64;

import com.obvivia.sdk.core.OssException;
import com.obvivia.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

abstract class OssRequest {

    /** The storage host; objects are addressed path-style as /bucket/object. */
    static final String HOST = "oss-cn-hangzhou.aliyuncs.com";

    /** The client's own key. The callers have the real signature made by their server. */
    private static final String ACCESS_KEY_ID = "app-client";
    private static final String ACCESS_KEY_SECRET = "app-client-secret";

    /** Keys of the header JSON that name the object rather than being sent as headers. */
    static final String KEY_BUCKET = "bucket";
    static final String KEY_OBJECT = "object";

    final String bucket;
    final String objectKey;
    final JSONObject headers;
    final String localPath;
    final int connectTimeout;
    final int readTimeout;

    /** A request still to be signed. */
    OssRequest(String bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.headers = null;
        this.localPath = null;
        this.connectTimeout = 0;
        this.readTimeout = 0;
    }

    /** A signed request, ready to send, for the given local file. */
    OssRequest(JSONObject headers, String localPath, int connectTimeout, int readTimeout) {
        this.bucket = headers.optString(KEY_BUCKET, null);
        this.objectKey = headers.optString(KEY_OBJECT, null);
        this.headers = headers;
        this.localPath = localPath;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /** Builds and signs the headers of this object's request for the given time. */
    JSONObject signedHeaders(String verb, String contentType, Date date) throws JSONException {
        String dateText = DateUtils.formatDate(date);
        String canonical = verb + "\n" + "" + "\n" + (contentType != null ? contentType : "") + "\n" + dateText + "\n"
                + "/" + bucket + "/" + objectKey;
        JSONObject json = new JSONObject();
        json.put(KEY_BUCKET, bucket);
        json.put(KEY_OBJECT, objectKey);
        json.put("Date", dateText);
        if (contentType != null) {
            json.put("Content-Type", contentType);
        }
        json.put("Authorization", "OSS " + ACCESS_KEY_ID + ":" + hmacSha1Base64(ACCESS_KEY_SECRET, canonical));
        return json;
    }

    /** Opens the connection for this object with the given method and the stored headers. */
    HttpURLConnection open(String method) throws OssException {
        if (bucket == null || objectKey == null) {
            throw new OssException("request headers name no object");
        }
        try {
            URL url = new URL("http://" + HOST + "/" + bucket + "/" + objectKey);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!KEY_BUCKET.equals(key) && !KEY_OBJECT.equals(key)) {
                    conn.setRequestProperty(key, headers.optString(key));
                }
            }
            return conn;
        } catch (IOException e) {
            throw new OssException("open " + method + " /" + bucket + "/" + objectKey + " fail: " + e, e);
        }
    }

    /** The error the storage host answered, with its status and body. */
    static OssException httpError(HttpURLConnection conn, int status) {
        String body = "";
        try {
            InputStream err = conn.getErrorStream();
            if (err != null) {
                StringBuilder sb = new StringBuilder();
                byte[] buf = new byte[4096];
                int n;
                while ((n = err.read(buf)) > 0 && sb.length() < 4096) {
                    sb.append(new String(buf, 0, n, "UTF-8"));
                }
                err.close();
                body = sb.toString();
            }
        } catch (IOException ignore) {
        }
        return new OssException("object storage answered HTTP " + status + " " + body);
    }

    private static String hmacSha1Base64(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 unavailable", e);
        }
    }
}
