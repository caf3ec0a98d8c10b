package com.zalronix.webview;

public interface ResponseCallback {
    /**
     * 接收处理结果
     *
     * @param data 处理结果
     */
    void onResponse(String data);
}
