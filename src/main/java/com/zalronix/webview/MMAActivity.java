/*
 * Hosts the bridged web page and wires the title bar buttons. It registers the native handlers the
 * page calls by name and loads the Uri from its launch Intent through MMAWebView. Handlers write
 * back into this activity's package-private fields: the title, action button, last location and
 * pending photo state. A photo request is completed in onActivityResult, which stores the photo
 * record and answers the page. The lifecycle overrides pause, resume and tear down the web view.
 */
package com.zalronix.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;

import org.json.JSONObject;

import java.io.File;

public class MMAActivity extends BaseActivity {
    private View closeButton;
    private View backButton;
    /**
     * 标题右侧的操作按钮, 不需要时隐藏.
     */
    TextView actionButton;
    TextView titleView;
    MMAWebView webView;
    AMapLocation location;
    /**
     * Largest accuracy value LocationResultListener accepts as a final fix.
     */
    float maxAccuracy = 3000f;
    /**
     * 页面takePhoto的回调, 以及正在拍摄的照片uuid和拍照时间, 拍照结束后在onActivityResult中使用.
     */
    ResponseCallback photoCallback;
    String photoUuid;
    long photoTime;

    /**
     * The listener is attached only on the change from hidden to visible, so repeated back presses
     * do not replace it.
     */
    private void showCloseButton() {
        if (closeButton.getVisibility() != View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or arriving with no pending page callback, are left
        // alone.
        if (requestCode != TakePhotoHandler.REQUEST_CODE || photoCallback == null) {
            return;
        }
        // The callback is taken and cleared before any answer, so each takePhoto request is
        // answered once.
        ResponseCallback callback = photoCallback;
        photoCallback = null;
        // A cancelled capture, or no file under the accessory images directory, yields an error
        // JSON saying no photo was taken.
        if (resultCode != RESULT_OK || !new File(OfflineDbHelper.getAccessoryImagesDir(), photoUuid).exists()) {
            callback.onResponse("{\"error\":\"未拍摄照片\"}");
            return;
        }
        // 在数据库中创建照片的记录，由照片上传提交到服务器
        try {
            // The record id comes from DistributedIDGenerator seeded with the current user's id;
            // the creation time is when TakePhotoHandler started the capture, not the result time.
            UserTable user = AccountManager.getInstance().getCurrentUser();
            PhotoTable photo = new PhotoTable();
            photo.setId(DistributedIDGenerator.getId(user.getId()));
            photo.setUuid(photoUuid);
            photo.setCreator(user);
            photo.setCreatedTime(photoTime);
            getDatabaseHelper().getCachedDao(PhotoTable.class).create(photo);
            // On success the page receives {"uuid": photoUuid}, which is the same name as the
            // image file.
            callback.onResponse(new JSONObject().put("uuid", photoUuid).toString());
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            callback.onResponse("{\"error\":\"照片保存失败\"}");
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            showCloseButton();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mma);

        closeButton = findViewById(R.id.btn_left_close);

        backButton = findViewById(R.id.btn_left);
        backButton.setOnClickListener(new BackClickListener(this));

        actionButton = (TextView) findViewById(R.id.text_right);
        actionButton.setOnClickListener(new ActionClickListener(this));

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("正在加载…");

        webView = (MMAWebView) findViewById(R.id.web_view);
        webView.registerHandler("getLocation", new LocationHandler(this));
        webView.registerHandler("takePhoto", new TakePhotoHandler(this));
        webView.registerHandler("showAction", new ShowActionHandler(this));
        webView.registerHandler("setTitle", new SetTitleHandler(this));
        webView.setOnTitleReceivedListener(new TitleUpdater(this));
        webView.loadUri(getIntent().getData());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("http://" + webView.getMmaHost(), "token=" + AccountManager.getInstance().getToken());
    }

    @Override
    public void onDestroy() {
        // Teardown replaces the page with about:blank, stops loading, drops queued handler
        // messages, removes the child progress bar, detaches the view and clears its clients
        // before destroy.
        if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            // 释放WebView占用的资源
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            // Nulling the field makes onPause and onResume skip the web view afterwards.
            webView = null;
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            // pauseTimers affects JavaScript timers of every WebView in the process; it is matched
            // by resumeTimers in onResume.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
            webView.resumeTimers();
        }
        super.onResume();
    }

}
