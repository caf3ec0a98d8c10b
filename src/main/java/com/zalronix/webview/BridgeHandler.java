/*
 * Contract for native code the page calls by handler name.
 */
package com.zalronix.webview;

public interface BridgeHandler {

    void handle(String data, ResponseCallback callback);
}
