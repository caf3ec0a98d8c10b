package com.zalronix.remotemanager;

import org.json.JSONArray;

/**
 * Receives the JSON array a background job produced, such as the ids of photos that failed to
 * upload.
 */
public interface JsonArrayResultCallback {
    void onResult(JSONArray result);
}
