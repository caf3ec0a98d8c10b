/*
 * Shows a help page in a WebView with JavaScript and zoom enabled and the cache bypassed. Page
 * handling goes through PermissionWebViewClient, and a close label is wired to
 * CloseWebviewListener. The back key walks the WebView's history first and leaves the screen only
 * when no earlier page remains. onDestroy destroys the WebView and drops the reference.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

public class PhonePermissionSetWebview extends FragmentActivity {

    /**
     * Log tag built from the runtime class name, used in onResume.
     */
    protected final String tag = getClass().getSimpleName();
    ProgressBar progressBar;
    private TextView closeView;

    private WebViewClient webViewClient = new PermissionWebViewClient(this);
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission_set_webview);
        progressBar = (ProgressBar)this.findViewById(R.id.progressbar);
        closeView = (TextView) findViewById(R.id.tvCloseWebview);
        webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl("https://docs.example/doc/phone-permission-setting");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        closeView.setOnClickListener(new CloseWebviewListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy runs after super.onDestroy, and the field is nulled so the released WebView is
        // not reused.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key, so the activity stays open while there is WebView
        // history.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(tag,"onResume enter");
        super.onResume();
    }


}
