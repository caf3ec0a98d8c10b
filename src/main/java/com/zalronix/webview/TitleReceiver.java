/*
 * Receives page title changes reported by BridgeWebChromeClient.
 */
package com.zalronix.webview;

public interface TitleReceiver {
    void onTitleChanged(String title);
}
