/*
 * Stand-in for the object-storage client class com.obvivia.request.GetObjectRequest (the client
 * is not served by any registry here). Signs the headers of a GET of one object, then GETs the
 * object with those headers into a local file.
 */
package com.obvivia.request;

import com.obvivia.sdk.core.OssException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;

public class GetObjectRequest extends OssRequest {

    /** The GET of /bucket/objectKey, still to be signed. */
    public GetObjectRequest(String bucket, String objectKey) {
        super(bucket, objectKey);
    }

    /** The GET into localPath with headers made by buildSignedHeaders (and re-signed by the server). */
    public GetObjectRequest(JSONObject headers, String localPath, int connectTimeout, int readTimeout) {
        super(headers, localPath, connectTimeout, readTimeout);
    }

    /** The headers of the GET (Date, Authorization) signed for the given time. */
    public JSONObject buildSignedHeaders(Date date) throws JSONException {
        return signedHeaders("GET", null, date);
    }

    /**
     * GETs the object into the local file. Throws when the host refuses (for example 404) or the
     * transfer breaks; a partly written file is removed then.
     */
    public void download() throws OssException {
        HttpURLConnection conn = open("GET");
        File file = new File(localPath);
        boolean writing = false;
        boolean done = false;
        try {
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw httpError(conn, status);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            writing = true;
            OutputStream out = new FileOutputStream(file);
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
            done = true;
        } catch (IOException e) {
            throw new OssException("get /" + bucket + "/" + objectKey + " fail: " + e, e);
        } finally {
            conn.disconnect();
            if (writing && !done) {
                file.delete();
            }
        }
    }
}
