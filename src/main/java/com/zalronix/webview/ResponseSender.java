/*
 * Returns a native handler's answer to the page as a message whose response id is the page's
 * callback id.
 */
package com.zalronix.webview;

class ResponseSender implements ResponseCallback {
    final FetchQueueCallback outer;
    final String callbackId;

    ResponseSender(FetchQueueCallback outer, String callbackId) {
        this.outer = outer;
        this.callbackId = callbackId;
    }

    @Override
    public void onResponse(String response) {
        BridgeMessage message = new BridgeMessage();
        message.setResponseId(this.callbackId);
        message.setResponseData(response);
        // dispatchMessage holds the message if the first page has not finished yet.
        this.outer.webView.dispatchMessage(message);
    }
}
