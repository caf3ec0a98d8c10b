package com.zalronix.webview;

/**
 * 解析js bridge的地址: js端回传数据的 mmhw://return/&lt;id&gt;/&lt;数据&gt; 和本地执行的 javascript:WebViewJavascriptBridge.&lt;函数&gt;(...); .
 */
class MessageParser {
    static final String RETURN_PREFIX = "mmhw://return/";
    static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    private MessageParser() {
    }

    /**
     * 回传地址中的回调id, 即 mmhw://return/ 之后第一个"/"之前的部分(如 _fetchQueue)
     */
    static String extractCallbackId(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /**
     * 回传地址中回调id之后的数据, 没有数据时为null
     */
    static String extractPayload(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /**
     * javascript命令所调用的函数名, 即js端回传时使用的回调id(如 _fetchQueue)
     */
    static String extractResponseId(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);", "");
    }
}
