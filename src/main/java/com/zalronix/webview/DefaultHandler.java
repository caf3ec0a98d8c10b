/*
 * Fallback for bridge messages without a handler name; it answers with a fixed text only when a
 * callback is given.
 */
package com.zalronix.webview;

public class DefaultHandler implements BridgeHandler {

    /**
     * DefaultHandler
     *
     * @see BridgeHandler#handle(String, ResponseCallback)
     */
    @Override
    public void handle(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.onResponse("DefaultHandler response data");
        }
    }

}
