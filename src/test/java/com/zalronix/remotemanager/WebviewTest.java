package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.webview.MMAActivity;
import com.zalronix.webview.MMAWebView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web mini-app. Robolectric's WebView loads nothing and runs no JavaScript, so each
 * test does what the WebView and the page's bridge script would: the page's requests go through
 * the web view client, and the page hands its queued messages over by navigating to mmhw:// links.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
    private static final String PAGE = "http://portal.example/mma/yjstatus/";

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Logs in and opens the status report with the implicit intent of the home tile. */
    private static MMAActivity open() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mma://yjstatus"));
        assertEquals(MMAActivity.class.getName(),
                home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(MMAActivity.class, intent).setup().get();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The page's bridge script hands its queued messages (a JSON array) to the app. */
    private static void pageSends(WebView web, String messages) throws Exception {
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, request("mmhw://__QUEUE_MESSAGE__/")));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(web,
                request("mmhw://return/_fetchQueue/" + URLEncoder.encode(messages, "UTF-8")));
    }

    /** The message of the app's last _handleMessageFromNative('...') call, as the page reads it. */
    private static JSONObject lastMessageToPage(WebView web) throws Exception {
        Matcher m = Pattern.compile("^javascript:WebViewJavascriptBridge\\._handleMessageFromNative\\('(.*)'\\);$")
                .matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl(), m.matches());
        return new JSONObject(m.group(1).replaceAll("\\\\(.)", "$1"));
    }

    @Test
    public void statusReportLoadsFromTheStandInWithTheTokenCookieAndIsCached() throws Exception {
        MMAActivity mma = open();
        WebView web = (WebView) mma.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("token=" + AccountManager.getInstance().getToken(),
                CookieManager.getInstance().getCookie("http://portal.example"));

        WebResourceResponse page = web.getWebViewClient().shouldInterceptRequest(web, request(PAGE));
        assertEquals("text/html", page.getMimeType());
        String html = new Scanner(page.getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("<title>状态报告</title>"));
        String journal = new String(Files.readAllBytes(new File(MMAWebView.CACHE_DIR, "yjstatus/journal").toPath()));
        assertTrue(journal, journal.contains("CLEAN"));
    }

    @Test
    public void pageSetsTheTitleAndItsActionButtonCallsActionPressed() throws Exception {
        MMAActivity mma = open();
        WebView web = (WebView) mma.findViewById(R.id.web_view);
        web.getWebViewClient().onPageFinished(web, PAGE);
        pageSends(web, "[{\"handlerName\":\"setTitle\",\"data\":\"{\\\"title\\\":\\\"状态报告\\\"}\"},"
                + "{\"handlerName\":\"showAction\",\"data\":\"{\\\"show\\\":true,\\\"action\\\":\\\"上报\\\"}\"}]");
        assertEquals("状态报告", ((TextView) mma.findViewById(R.id.tv_title)).getText().toString());
        TextView action = (TextView) mma.findViewById(R.id.text_right);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("上报", action.getText().toString());

        action.performClick();
        JSONObject call = lastMessageToPage(web);
        assertEquals("actionPressed", call.getString("handlerName"));
        pageSends(web, "[{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":{\"hide\":true}}]");
        assertEquals(View.INVISIBLE, action.getVisibility());
    }

    @Test
    public void pageAsksForTheLocationAndReceivesItAsJson() throws Exception {
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setAccuracy(20f);
        here.setAddress("杭州市西湖区文三路1号");
        AMapLocationClient.setTestLocation(here);
        MMAActivity mma = open();
        WebView web = (WebView) mma.findViewById(R.id.web_view);
        web.getWebViewClient().onPageFinished(web, PAGE);
        pageSends(web, "[{\"handlerName\":\"getLocation\",\"data\":\"\",\"callbackId\":\"cb_1\"}]");
        Drive.until(() -> shadowOf(web).getLastLoadedUrl().contains("cb_1"), 20000);

        JSONObject reply = lastMessageToPage(web);
        assertEquals("cb_1", reply.getString("responseId"));
        JSONObject fix = new JSONObject(reply.getString("responseData"));
        assertEquals(30.2741, fix.getDouble("latitude"), 1e-6);
        assertEquals(120.1551, fix.getDouble("longitude"), 1e-6);
        assertEquals("杭州市西湖区文三路1号", fix.getString("address"));
    }

    @Test
    public void pagePhotoButtonGetsTheTakenPhotosUuidAndThePhotoUploadSendsIt() throws Exception {
        MMAActivity mma = open();
        WebView web = (WebView) mma.findViewById(R.id.web_view);
        web.getWebViewClient().onPageFinished(web, PAGE);
        pageSends(web, "[{\"handlerName\":\"takePhoto\",\"data\":\"\",\"callbackId\":\"cb_2\"}]");
        // the system camera, or the app's own when that cannot start, takes the picture into the file the app named
        Intent camera = Drive.nextStartedActivity(5000);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(output != null ? output.getPath() : camera.getStringExtra("photoPath"));
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(mma).receiveResult(camera, Activity.RESULT_OK, null);

        JSONObject reply = lastMessageToPage(web);
        assertEquals("cb_2", reply.getString("responseId"));
        String uuid = new JSONObject(reply.getString("responseData")).getString("uuid");
        assertEquals(picture.getName(), uuid);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(mma, SettingActivity.class)).setup().get();
        assertEquals("上传照片 (1张未提交)", ((TextView) settings.findViewById(R.id.tvUploadPhotos)).getText().toString());
        settings.findViewById(R.id.tvUploadPhotos).performClick();
        Drive.dialog("照片上传完成");
        assertEquals(1, new JSONArray(StandIn.objects("photo/enterprise/" + uuid)).length());

        // a cancelled camera answers the page with an error it can show
        pageSends(web, "[{\"handlerName\":\"takePhoto\",\"data\":\"\",\"callbackId\":\"cb_3\"}]");
        shadowOf(mma).receiveResult(Drive.nextStartedActivity(5000), Activity.RESULT_CANCELED, null);
        assertEquals("{\"error\":\"未拍摄照片\"}", lastMessageToPage(web).getString("responseData"));
    }
}
