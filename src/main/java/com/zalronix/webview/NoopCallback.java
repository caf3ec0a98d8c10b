/*
 * Discards handler answers for page requests that sent no callback id.
 */
package com.zalronix.webview;

class NoopCallback implements ResponseCallback {
    final FetchQueueCallback outer;

    NoopCallback(FetchQueueCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(String response) {
    }
}
