/*
 * Shows or hides the title bar action button for a showAction request.
 */
package com.zalronix.webview;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ShowActionHandler implements BridgeHandler {
    final MMAActivity activity;

    ShowActionHandler(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        try {
            JSONObject params = new JSONObject(data);
            // {"show":true,"action":"Save"} shows a button labelled Save, or a default label if
            // action is missing; a false or missing show hides it, and malformed JSON changes
            // nothing.
            boolean show = params.optBoolean("show", false);
            if (show) {
                String title = params.optString("action", "动作");
                this.activity.actionButton.setText(title);
                this.activity.actionButton.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.actionButton.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
        }
    }
}
