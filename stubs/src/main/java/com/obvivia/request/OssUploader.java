/*
 * Stand-in for the object-storage client class com.obvivia.request.OssUploader (the client is not
 * served by any registry here). Signs the headers of a PUT of one object, then PUTs a local file
 * with those headers and returns the ETag (the MD5 of the stored bytes) the storage host answers.
 */
package com.obvivia.request;

import com.obvivia.sdk.core.OssException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;

public class OssUploader extends OssRequest {

    private final String contentType;

    /** The PUT of a local file to /bucket/objectKey, still to be signed. */
    public OssUploader(String bucket, String objectKey, String contentType) {
        super(bucket, objectKey);
        this.contentType = contentType;
    }

    /** The PUT of localPath with headers made by createSignParams (and re-signed by the server). */
    public OssUploader(JSONObject headers, String localPath, int connectTimeout, int readTimeout) {
        super(headers, localPath, connectTimeout, readTimeout);
        this.contentType = headers.optString("Content-Type", null);
    }

    /** The headers of the PUT (Date, Content-Type, Authorization) signed for the given time. */
    public JSONObject createSignParams(Date date) throws JSONException {
        return signedHeaders("PUT", contentType, date);
    }

    /**
     * PUTs the file. Returns the ETag the storage host answers, without quotes (empty when it
     * answers none); throws when the file cannot be read or the host refuses.
     */
    public String upload() throws OssException {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new OssException("no file to upload: " + localPath);
        }
        HttpURLConnection conn = open("PUT");
        try {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw httpError(conn, status);
            }
            String etag = conn.getHeaderField("ETag");
            if (etag == null) {
                return "";
            }
            etag = etag.trim();
            if (etag.length() >= 2 && etag.startsWith("\"") && etag.endsWith("\"")) {
                etag = etag.substring(1, etag.length() - 1);
            }
            return etag;
        } catch (IOException e) {
            throw new OssException("put /" + bucket + "/" + objectKey + " fail: " + e, e);
        } finally {
            conn.disconnect();
        }
    }
}
