package com.zalronix.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class MMAWebView extends WebView {
    private static final String TAG = MMAWebView.class.getSimpleName();
    /**
     * Root for cache directories: each page host gets its own subfolder, and other files share
     * "common" (see cacheFileFor).
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mmacache";
    /**
     * One cache-backed client per cache directory path, created lazily by fetchCachedResponse, so
     * each directory has its own OkHttp Cache.
     */
    private Map<String, OkHttpClient> clientsByPath = new HashMap<>();
    private OkHttpClient httpClient;
    /**
     * 页面请求的host, 用作缓存目录名
     */
    private String host;
    ProgressController progressController;
    TitleReceiver titleListener;
    /**
     * Requests to this host whose path starts with "/" + mmaBasePath are intercepted and served by
     * fetchCachedResponse.
     */
    String mmaHost = "portal.example";
    String mmaBasePath = "mma";
    private String cacheDir = CACHE_DIR;

    /**
     * Native callbacks waiting for a page reply, keyed by callback id; entries are removed once
     * answered.
     */
    Map<String, ResponseCallback> pendingCallbacks = new HashMap<>();

    /**
     * Native handlers by name; FetchQueueCallback looks them up for page requests.
     */
    Map<String, BridgeHandler> handlers = new HashMap<>();

    BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Non-null only until the first page finishes: earlier messages wait here, then onPageFinished
     * sends them and sets this to null.
     */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    private long callbackCounter = 0L;

    public MMAWebView(Context context) {
        super(context);
        initWebView();
    }

    public MMAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MMAWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private int dpToPx(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 2dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dp * density + 0.5f);
    }

    WebResourceResponse fetchCachedResponse(HttpUrl url) throws IOException {
        WebResourceResponse webResourceResponse;
        // The first attempt reads only the cache; OkHttp answers 504 when FORCE_CACHE cannot be
        // satisfied, which triggers the network retry below.
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_CACHE)
                .build();
        File parent = cacheFileFor(url);
        OkHttpClient cachedClient = clientsByPath.get(parent.toString());
        if (cachedClient == null) {
            cachedClient = httpClient.clone();
            // Each directory's cache is capped at 10 MiB, and the clone keeps httpClient's
            // timeouts.
            Cache cache = new Cache(parent, 10 * 1024 * 1024);
            cachedClient.setCache(cache);
            clientsByPath.put(parent.toString(), cachedClient);
        }
        Response resp = cachedClient.newCall(request).execute();
        if (resp.code() == 504) {
            request = new Request.Builder()
                    .url(url)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            resp = cachedClient.newCall(request).execute();
        }
        if (resp.isSuccessful()) {
            // Only the media type before any ';' is kept, so "text/css; charset=utf-8" gives
            // "text/css"; a missing header defaults to text/html, and the encoding is always
            // reported as UTF-8.
            String[] contentType = resp.header("Content-Type", "text/html").split(";");
            webResourceResponse = new WebResourceResponse(contentType[0].trim(), "UTF-8", resp.body().byteStream());
        } else {
            // A failed response releases its body and is replaced by a built-in error page
            // reported as 404.
            resp.body().close();
            webResourceResponse = new WebResourceResponse("text/html", "UTF-8",
                    new ByteArrayInputStream("<html><title>出错啦</title><body>页面暂时无法访问, 请稍后再试或联系管理员<body></html>".getBytes("UTF-8")));
            webResourceResponse.setStatusCodeAndReasonPhrase(404, "Not Found");
        }
        return webResourceResponse;
    }

    void dispatchMessage(BridgeMessage m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            sendMessage(m);
        }
    }

    private File cacheFileFor(HttpUrl url) {
        String dirName = host;
        // For example, with host shop.test, /mma/shop.test/app.js is cached in CACHE_DIR/shop.test
        // and /mma/lib/x.js in CACHE_DIR/common.
        if(!url.encodedPath().startsWith("/" + mmaBasePath + "/" + host)) {
            //其他路径的文件缓存到公共目录("common")中
            dirName = "common";
        }
        return new File(cacheDir, dirName);
    }

    private void initWebView() {
        // Long presses are consumed and long-click is disabled, so the page gets no native
        // long-press behaviour.
        setOnLongClickListener(new LongClickBlocker(this));
        setLongClickable(false);
        setHapticFeedbackEnabled(false);
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        httpClient.setReadTimeout(180, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(180, TimeUnit.SECONDS);

        // A 2dp horizontal bar is added as a child at the top-left, driven through
        // ProgressController by BridgeWebChromeClient progress events.
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(getContext(), 2f), 0, 0);
        progressBar.setLayoutParams(params);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg));
        progressController = new ProgressController(progressBar);
        addView(progressBar);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        // The WebView's own cache is off; intercepted bridge paths are cached by
        // fetchCachedResponse instead.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        // 根据html的meta标签才设置宽窗
        // 如果不设置宽窗， 手机显示固定的大小的web页面， 比如320，480，太小了
        webSettings.setUseWideViewPort(true);

        // 禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        setWebViewClient(new BridgeWebViewClient(this));
        setWebChromeClient(new BridgeWebChromeClient(this));
    }

    private void queueCall(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage message = new BridgeMessage();
        // Empty data and handler names are left unset on the message.
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (callback != null) {
            // Ids take the form JAVA_CB_<counter>_<thread time ms>; for example, the third
            // callback at 4521 ms becomes JAVA_CB_3_4521, and a page reply must carry it as the
            // response id.
            callbackCounter++;
            String callbackId = String.format("JAVA_CB_%s", callbackCounter + "_" + SystemClock.currentThreadTimeMillis());
            pendingCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        dispatchMessage(message);
    }

    void flushMessageQueue() {
        // Only acts on the main thread; the javascript: URL asks the bridge for its queued
        // messages, and FetchQueueCallback is registered to receive them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadWithCallback("javascript:WebViewJavascriptBridge._fetchQueue();", new FetchQueueCallback(this));
        }
    }

    public void loadUri(Uri data) {
        // The page host is kept for cacheFileFor.
        host = data.getHost();
        String url = data.toString();
        // 将原地址映射为 http://mmaHost/mmaBasePath/host/... 的形式
        url = url.replaceFirst(Pattern.quote(data.getScheme()), "http");
        url = url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(mmaHost + "/" + mmaBasePath + "/" + host));
        if (url.endsWith(host)) {
            url += "/";
        }
        loadUrl(url);
    }

    /**
     * 通过webview的js bridge向js端发消息，触发WebViewJavascriptBridge._handleMessageFromNative
     */
    void sendMessage(BridgeMessage message) {
        String data = message.toJson();
        // Each backslash not followed by u, t, r or n becomes three backslashes. Then each double
        // quote whose preceding character is not a backslash gets a backslash prefix, before the
        // JSON is wrapped in the quoted argument below.
        data = data.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        data = data.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", data);
        // Off the main thread the command is not loaded, and the message is not delivered.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * 通过js bridge从js端取得参数后，通过mmhw://return/callback的方式向本地发送请求，本地处理后，调用此方法，处理返回数据
     */
    void handleResponse(String url) {
        String responseId = MessageParser.extractCallbackId(url);
        ResponseCallback callback = pendingCallbacks.get(responseId);
        String responseData = MessageParser.extractPayload(url);
        if (callback != null) {
            callback.onResponse(responseData);
            pendingCallbacks.remove(responseId);
        }
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // Null handlers are ignored; a second registration under the same name replaces the first.
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void loadWithCallback(String url, ResponseCallback callback) {
        loadUrl(url);
        // The callback is stored under the id MessageParser derives from the loaded URL, so
        // handleResponse can match the page's later reply.
        pendingCallbacks.put(MessageParser.extractResponseId(url), callback);
    }

    /**
     * 使用js bridge向js端发送数据
     * @param handlerName js bridge注册的函数名称
     * @param data 发送给js bridge的数据
     * @param callback js bridge端处理完成后回传的数据
     */
    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        queueCall(handlerName, data, callback);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the controller after release makes a second destroy skip it.
        if (progressController != null) {
            progressController.release();
            progressController = null;
        }
    }

    public String getMmaBasePath() {
        return mmaBasePath;
    }

    public String getMmaHost() {
        return mmaHost;
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessages;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void setMmaBasePath(String mmaBasePath) {
        this.mmaBasePath = mmaBasePath;
    }

    public void setMmaHost(String mmaHost) {
        this.mmaHost = mmaHost;
    }

    public void setOnTitleReceivedListener(TitleReceiver receiver) {
        titleListener = receiver;
    }

    /**
     * Passing null ends startup buffering; BridgeWebViewClient does so after sending the held
     * messages.
     */
    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessages = startupMessage;
    }
}
