/*
 * Handles the page's answer to an actionPressed call: a reply such as {"hide":true} makes the
 * action button invisible.
 */
package com.zalronix.webview;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class HideActionCallback implements ResponseCallback {
    final ActionClickListener parent;

    HideActionCallback(ActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String data) {
        // Null, empty, malformed or hide-false replies leave the button as it is.
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject resp = new JSONObject(data);
                boolean hide = resp.optBoolean("hide", false);
                if (hide) {
                    parent.activity.actionButton.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                // ignore
            }
        }
    }
}
