/*
 * Receives the page's queued bridge messages as a JSON list and dispatches each one. Replies to
 * earlier native calls go to the matching pending callback. Requests go to a registered native
 * handler.
 */
package com.zalronix.webview;

import android.text.TextUtils;

import java.util.List;

class FetchQueueCallback implements ResponseCallback {
    final MMAWebView webView;

    FetchQueueCallback(MMAWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResponse(String response) {
        List<BridgeMessage> messages;
        try {
            messages = BridgeMessage.parseList(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (messages != null && messages.size() != 0) {
            for (int i = 0; i < messages.size(); i++) {
                BridgeMessage message = messages.get(i);
                String responseId = message.getResponseId();
                // A response id marks a reply to a queueCall message; its callback runs once and
                // is then removed.
                if (!TextUtils.isEmpty(responseId)) {
                    this.webView.pendingCallbacks.get(responseId).onResponse(message.getResponseData());
                    this.webView.pendingCallbacks.remove(responseId);
                } else {
                    String callbackId = message.getCallbackId();
                    // Requests with a callback id get a ResponseSender that routes the handler's
                    // answer back; without one, answers are discarded.
                    ResponseCallback responseCallback = !TextUtils.isEmpty(callbackId) ? new ResponseSender(this, callbackId) : new NoopCallback(this);
                    BridgeHandler handler;
                    // An empty handler name selects defaultHandler; a name with no registered
                    // handler is ignored.
                    if (TextUtils.isEmpty(message.getHandlerName())) {
                        handler = this.webView.defaultHandler;
                    } else {
                        handler = this.webView.handlers.get(message.getHandlerName());
                    }
                    if (handler != null) {
                        handler.handle(message.getData(), responseCallback);
                    }
                }
            }
        }
    }
}
