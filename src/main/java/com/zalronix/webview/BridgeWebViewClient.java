package com.zalronix.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.okhttp.HttpUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

class BridgeWebViewClient extends WebViewClient {
    final MMAWebView webView;

    BridgeWebViewClient(MMAWebView webView) {
        this.webView = webView;
    }

    @Override  // 页面加载完成后发送启动时暂存的消息
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // getStartupMessage is non-null only until this first runs; setting it to null makes later
        // dispatchMessage calls send directly.
        if (this.webView.getStartupMessage() != null) {
            for (BridgeMessage m : this.webView.getStartupMessage()) {
                this.webView.sendMessage(m);
            }
            this.webView.setStartupMessage(null);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        this.webView.progressController.reset();
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(request.getUrl().getHost().equals(webView.mmaHost) && request.getUrl().getPath().startsWith("/" + webView.mmaBasePath)) {
            HttpUrl url = HttpUrl.get(URI.create(request.getUrl().toString()));
            try {
                return this.webView.fetchCachedResponse(url);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Variant for older platforms with the same host and path test, parsed through
        // java.net.URI.
        URI u = URI.create(url);
        if(u.getHost().equals(this.webView.mmaHost) && u.getPath().startsWith("/" + this.webView.mmaBasePath)) {
            HttpUrl httpUrl = HttpUrl.get(u);
            try {
                return this.webView.fetchCachedResponse(httpUrl);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = true;
        try {
            // Percent-escapes are decoded first, so the prefix tests and handleResponse see plain
            // text; if decoding fails, the raw URL is used.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.startsWith("mmhw://return/")) {// 如果是返回数据
            this.webView.handleResponse(url);
        } else if (url.startsWith("mmhw://")) {
            this.webView.flushMessageQueue();
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }
}
