/*
 * Sets the activity title from a request such as {"title":"Orders"}; a missing title shows a
 * default label, and malformed JSON changes nothing.
 */
package com.zalronix.webview;

import org.json.JSONException;
import org.json.JSONObject;

class SetTitleHandler implements BridgeHandler {
    final MMAActivity activity;

    SetTitleHandler(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        try {
            JSONObject params = new JSONObject(data);
            String title = params.optString("title", "标题");
            this.activity.titleView.setText(title);
        } catch (JSONException e) {
        }
    }
}
