package com.zalronix.webview;

class TakePhotoHandler implements BridgeHandler {
    final MMAActivity activity;

    TakePhotoHandler(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
    }
}
