/*
 * Implements the settings screen: it shows the user's name and account, the app version, the count
 * of unsynced records and the count of uncommitted photos, and it wires each option label to a
 * listener class that receives this activity. The static reportBug and uploadPhotos methods do
 * blocking network work. reportBug zips offline databases and logs, then tries a signed
 * object-storage upload before falling back to a direct server upload. uploadPhotos hashes each
 * photo, gets upload signatures in one batch, uploads each file, falls back to a direct upload,
 * and finally reports committed and lost photos to the server. cleanUpExpiredData deletes visits
 * older than 31 days together with their dependent rows, plus old orders, notices, daily reports
 * and image files. The activity shares progressDialog, the two worker threads and
 * offlineMapManager with onDestroy, which dismisses, interrupts or stops them.
 */
package com.zalronix.remotemanager;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.DaemonAlarmService;
import com.zalronix.remotemanager.util.EntityMapping;
import com.zalronix.remotemanager.util.FileCompressor;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.ServerTimeClient;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.obvivia.sdk.core.OssException;
import com.obvivia.request.OssUploader;
import com.obvivia.util.MimeTypes;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    /**
     * Label for the photo upload option; initViews writes the uncommitted photo count into its
     * text, and bindListeners attaches SettingClearClickListener to it.
     */
    TextView uploadPhotosView;
    /**
     * Label for the sync option; initViews appends the unsynced record count only when that count
     * is above zero.
     */
    TextView syncDataView;

    private TextView switchCameraView;
    private TextView enableSysNotificationView;

    private TextView resetPwdView;
    private TextView resetPersonalDbView;
    private TextView downMapView;
    private TextView permissionSetView;
    private TextView logoutView;

    private TextView checkApkUpdateView;
    private TextView reportBugView;
    private TextView clearHistoryView;

    /**
     * Shared by startSync, uploadErrorInfo and startPhotoUpload, each of which replaces it with a
     * new dialog; onDestroy dismisses it only if it is still showing.
     */
    WaitingDialog progressDialog;

    /**
     * Held so onDestroy can interrupt them. startSync assigns syncThread and uploadErrorInfo
     * assigns uploadErrorThread; both are nulled after being interrupted.
     */
    Thread syncThread, uploadErrorThread;

    /**
     * Replaced with a freshly inflated layout on every call to showMapDownloadDialog, so it always
     * refers to the most recently opened download dialog.
     */
    View dialogView;
    /**
     * Stopped and cleared in onDestroy when non-null.
     */
    OfflineMapManager offlineMapManager;

    /**
     * Set in initViews. It stays null when the user lookup throws or returns null, and onResume
     * then shows the data-error warning on every resume.
     */
    private UserTable currentUser;

    /**
     * 字节数组转换为16进制字符串
     *
     * @param in 字节数组
     *
     * @return 16进制字符串
     */
    private static String bytesToHex(byte[] in) {
        // Null or zero-length input gives an empty string rather than throwing, so callers must
        // treat "" as "no digest".
        if (null == in || in.length < 1) {
            return "";
        }

        StringBuilder out = new StringBuilder();
        for (byte b : in) {
            // Masking with 0xFF turns the signed byte into 0..255. Without it, byte -1 would print
            // as "FFFFFFFF" instead of "FF"; the result is uppercased, so callers compare it with
            // equalsIgnoreCase.
            String hex = Integer.toHexString(b & 0xFF).toUpperCase();
            // Pads one-digit values so each byte takes exactly two characters; for example, 0x0A
            // gives "A" and is padded to "0A", so a 16-byte MD5 digest always becomes 32
            // characters.
            if (1 == hex.length()) {
                out.append("0");
            }
            out.append(hex);
        }

        return out.toString();
    }

    final void showMapDownloadDialog() {
        // Inflated without a parent because the DialogBuilder places it as the dialog's custom
        // view.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_edittext_in_dialog, null);

        DialogBuilder builder = new DialogBuilder(getContext());
        // The confirm listener receives this activity rather than the view, so it has to read its
        // input through dialogView.
        builder.setTitle("输入城市名称下载地图")
                .setCustomView(dialogView)
                .setPositiveButton("下载", new OfflineMapDownloadConfirmListener(this))
                .setNegativeButton("取消", new DismissListener(this))
                .show();
    }

    final void startSync() {
        // Without a network the method only shows a short toast; no dialog or thread is created.
        if (isNetworkAvailable()) {
            progressDialog = new WaitingDialog(this);
            progressDialog.setMessage("正在同步数据，请耐心等待");
            // Not cancelable, so the back key cannot dismiss the dialog while the sync thread is
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();

            LoggerManager.getInstance().getActionLogger().log("SettingActivity sync data");

            // Kept in the field so onDestroy can interrupt the sync if the screen is closed
            // mid-run.
            syncThread = new Thread(new SyncTask(this));
            syncThread.start();
        } else {
            showToast("必须开启网络才能同步", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Counts the local rows waiting to be sent, summed over every entity mapping marked
     * uploadable. A table whose query throws contributes 0 instead of failing the whole count.
     */
    final long countUnsyncedRecords() {
        long cnt = 0;
        for (EntityMapping mapping : JsonRecordImporter.syncTables) {
            // Only mappings flagged uploadable are counted; the rest of
            // JsonRecordImporter.syncTables is skipped.
            if (mapping.uploadable) {
                try {
                    Dao dao = getDatabaseHelper().getCachedDao(mapping.sourceClass);
                    // setCountOf(true) turns the query into a COUNT, so dao.countOf returns a
                    // single number instead of loading the rows.
                    QueryBuilder qb = dao.queryBuilder().setCountOf(true);
                    Where w = qb.where();
                    List<OperationTypeEnum> list = new ArrayList<>();
                    // Selects every operation type whose numeric value lies strictly between
                    // NONE's and DRAFT_ADD's. NONE itself, DRAFT_ADD and anything at or above
                    // DRAFT_ADD never count as pending.
                    for (OperationTypeEnum t : OperationTypeEnum.values()) {
                        if (t.getValue() > OperationTypeEnum.NONE.getValue() && t.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                            list.add(t);
                        }
                    }
                    // Every uploadable entity must have an "operationType" column. A table without
                    // it makes the query throw, and the catch below then adds nothing for that
                    // table.
                    w.in("operationType", list);
                    PreparedQuery pq = qb.prepare();
                    long tmp = dao.countOf(pq);
                    Log.i("SettingActivity", mapping.sourceClass.getSimpleName() + " cnt " + tmp);
                    // The per-table counts are summed. For example, tables returning 2, 0 and 5
                    // give 7, which initViews shows on the sync label.
                    cnt = cnt + tmp;
                } catch (Exception e) {                }
            }
        }
        return cnt;
    }

    /**
     * Builds a diagnostic zip and uploads it. It runs blocking HTTP calls with execute(), so it
     * must be called off the main thread. The callback, if given, always receives the final
     * success flag, because every upload failure below is caught.
     */
    public static void reportBug(String userDir, String[] userIds, BooleanResultCallback resultCallback) {
        try {
            // GET_PERMISSIONS fills requestedPermissions and requestedPermissionsFlags, which are
            // read in parallel by index. Anything thrown here, including a null array when no
            // permissions are requested, is swallowed so the report continues.
            PackageInfo pi = MainApplication.getAppContext().getPackageManager().getPackageInfo(MainApplication.getAppContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            StringBuilder sb = new StringBuilder("curr app permission \n");
            for (int i = 0; i < pi.requestedPermissions.length; ++i) {
                sb.append(pi.requestedPermissions[i]);
                sb.append(" ");
                sb.append(String.valueOf(pi.requestedPermissionsFlags[i]));
                sb.append("\n");
            }
            LoggerManager.getInstance().getErrorLogger().log(sb.toString());
        } catch (Throwable e) {
        }

        try {
            // Writes one line per installed package into the error log, which is later zipped into
            // the report.
            List<PackageInfo> packages = MainApplication.getAppContext().getPackageManager().getInstalledPackages(0);
            StringBuilder sb = new StringBuilder("apps installed \n");
            for (PackageInfo pack : packages) {
                sb.append("packageName ");
                sb.append(pack.packageName);
                sb.append(", versionCode ");
                sb.append(pack.versionCode);
                sb.append(", versionName ");
                sb.append(pack.versionName);
                sb.append(", firstInstallTime ");
                sb.append(pack.firstInstallTime);
                sb.append(", lastUpdateTime ");
                sb.append(pack.lastUpdateTime);
                sb.append("\n");
            }
            LoggerManager.getInstance().getErrorLogger().log(sb.toString());
        } catch (Throwable e) {
        }

        try {
            // Records selected preference values in the error log. Token entries log only "***" or
            // null, so the values themselves never enter the report.
            SharedPreferences prefs = MainApplication.getPrefs();
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:account value:" + prefs.getString("account", null));
            // token values are masked, only their presence is logged
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:token value:" + (null != prefs.getString("token", null) ? "***" : null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:accountLast value:" + prefs.getString("accountLast", null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:tokenLast value:" + (null != prefs.getString("tokenLast", null) ? "***" : null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:extSDCardPath value:" + prefs.getString("extSDCardPath", null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:personalDbVer value:" + prefs.getString("personalDbVer", null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:pushNotifiedTables2Update value:" + prefs.getString("pushNotifiedTables2Update", null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:offlineDbLastSyncTime value:" + prefs.getLong("offlineDbLastSyncTime", 0));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:customizedConfig value:" + prefs.getString("customizedConfig", null));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:deadAccnt value:" + prefs.getBoolean("deadAccnt", false));
            LoggerManager.getInstance().getErrorLogger().log("SharedPreference\n key:routineTraceLatestTime value:" + prefs.getLong("routineTraceLatestTime", 0));

            // Both loggers are flushed before their files are added to the zip; otherwise buffered
            // entries could be missing from the archive.
            LoggerManager.getInstance().getErrorLogger().flush();
            LoggerManager.getInstance().getActionLogger().flush();
        } catch (Exception e) {
        }

        // The zip contains one offline database per user id, then the error log, then the action
        // log.
        List<String> filesToCompress = new ArrayList<>();
        for (String userId : userIds) {
            filesToCompress.add(OfflineDbHelper.getOfflineDbPath(userId));
        }

        filesToCompress.add(LoggerManager.getInstance().getErrorLogger().getLogFilePath());
        filesToCompress.add(LoggerManager.getInstance().getActionLogger().getLogFilePath());

        // The zip is written into the user's directory under a fixed name and deleted again at the
        // end whatever the outcome.
        String zipName = OfflineDbHelper.getUserDir(userDir) + "/bug_report.zip";

        FileCompressor fc = new FileCompressor(filesToCompress.toArray(new String[filesToCompress.size()]), zipName);
        fc.compress();

        // Stays null when hashing fails; the etag comparison further down is then skipped and any
        // non-empty etag is accepted.
        String md5 = null;
        try {
            // The file is read in 16 KB blocks. The loop ends when read returns -1 at end of file,
            // and only the bytes actually read are fed to the digest.
            int readBlockLen = 16 * 1024;
            byte[] readBlock = new byte[readBlockLen];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            FileInputStream fis = new FileInputStream(new File(zipName));
            try {
                int readCnt;
                while ((readCnt = fis.read(readBlock)) > 0) {
                    messageDigest.update(readBlock, 0, readCnt);
                }
            } finally {
                fis.close();
            }
            md5 = bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log("digest for bug report fail, err=" + e.toString());
        }

        // Remote name pattern is bug_report_<userDir>_<yyyyMMddHHmmss>.zip, with the timestamp
        // taken in ConfigurationConstants.DEFAULT_TIME_ZONE; the same name is used by both upload
        // paths.
        String remoteFileName = "bug_report_" + userDir + "_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTime()) + ".zip";

        boolean fileToOssSucceed = false;
        JSONObject param = null;
        Request signRequest = null;
        try {
            Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
            // The signing time comes from the server clock when ServerTimeClient returns a
            // positive value; otherwise the device clock in the default time zone is used.
            long serverTime = ServerTimeClient.getServerTime();
            if (serverTime > 0L) {
                calendar.setTimeInMillis(serverTime);
            }

            // Creates signing parameters for the object key "enterprise/" plus remoteFileName,
            // with the MIME type derived from the zip's file name.
            OssUploader ossUploader = new OssUploader("example-report", "enterprise/" + remoteFileName, MimeTypes.getMimeType(zipName));
            param = ossUploader.createSignParams(calendar.getTime());
            // This locally computed Authorization value is sent to the server's
            // Authenticator/ossSign endpoint, and the returned signature replaces it in param
            // before the upload.
            String auth = param.getString("Authorization");

            HttpUrl.Builder builder = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.example")
                    .port(443)
                    .addPathSegment("Authenticator")
                    .addPathSegment("ossSign");

            JSONArray authArray = new JSONArray();
            authArray.put(auth);

            // The access value comes from the "tokenLast" preference, whereas the fallback upload
            // below uses AccountManager's token.
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
                    .add("access", MainApplication.getPrefs().getString("tokenLast", null))
                    .add("json", authArray.toString());

            // If anything above throws, signRequest stays null and the method goes straight to the
            // direct-upload fallback.
            signRequest = new Request.Builder()
                    .url(builder.build())
                    .post(formEncodingBuilder.build())
                    .build();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log("reportBugDo() send to oss fail, err=" + e.toString());
        }

        if (null != signRequest) {
            String signRes = null;
            try {
                Response resp = MainApplication.getHttpClient().newCall(signRequest).execute();
                // Any non-2xx reply is logged with its code, and its body is closed to release the
                // connection; the fallback then runs.
                if (resp.isSuccessful()) {
                    signRes = resp.body().string();
                    JSONObject respObj = new JSONObject(signRes);
                    int respCode = respObj.getInt("responseCode");
                    // A non-OK responseCode leaves fileToOssSucceed false without logging, which
                    // also triggers the fallback.
                    if (respCode == ResponseCode.OK) {
                        JSONArray sig = respObj.getJSONArray("signature");
                        String auth = sig.getString(0);
                        param.put("Authorization", auth);
                        // param now carries the server-issued signature. The two numeric arguments
                        // are the uploader's 60000 and 300000 limits for this transfer.
                        OssUploader ossUploader = new OssUploader(param, zipName, 60000, 5 * 60000);
                        String etag = ossUploader.upload();
                        // An empty or null etag is turned into an OssException so that it ends up
                        // in the same catch block and fallback path as a network error.
                        if (null == etag || etag.isEmpty()) {
                            throw new OssException("put bug report to oss has no md5 returned");
                        }

                        // The local hex MD5 must equal the etag apart from case. A mismatch
                        // throws, so the file is sent again through the direct upload.
                        if (null != md5 && !md5.equalsIgnoreCase(etag)) {
                            throw new OssException("put bug report md5 not match " + md5 + " != " + etag);
                        }

                        fileToOssSucceed = true;
                        Log.i("reportBugDo", "put bug report md5 match " + etag + "=" + md5);

                        fileToOssSucceed = true;
                    }
                } else {
                    LoggerManager.getInstance().getErrorLogger().log("reportBugDo() send to oss fail, http code:" + resp.code());
                    resp.body().close();
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log("reportBugDo() send to oss fail, response=" + signRes + ", err=" + e.toString());
            }
        }

        // The direct upload runs whenever the signed path did not confirm success: when signing
        // could not be built, the server refused, the upload threw, or the etag did not match.
        if (!fileToOssSucceed) {
            HttpUrl.Builder builder = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.example")
                    .port(443)
                    .addPathSegment("Resource")
                    .addPathSegment("uploadBugReport");

            File f = new File(zipName);

            // A multipart form with the access token, the remote file name and the zip file itself
            // under the part name "image".
            MultipartBuilder multipartBuilder = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"access\""),
                            RequestBody.create(null, AccountManager.getInstance().getToken())
                    )
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"fileName\""),
                            RequestBody.create(null, remoteFileName)
                    )
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"image\""),
                            RequestBody.create(MediaType.parse("application/zip"), f)
                    );

            Request request = new Request.Builder()
                    .url(builder.build())
                    .post(multipartBuilder.build())
                    .build();


            String response = null;
            try {
                Response resp = MainApplication.getHttpClient().newCall(request).execute();
                if (resp.isSuccessful()) {
                    response = resp.body().string();
                    JSONObject respObj = new JSONObject(response);
                    // Success here is judged only by responseCode; no checksum is compared on this
                    // path.
                    if (respObj.getInt("responseCode") == ResponseCode.OK) {
                        fileToOssSucceed = true;
                    }
                } else {
                    resp.body().close();
                    LoggerManager.getInstance().getErrorLogger().log("reportBugDo() send to server directly fail, http code:" + resp.code());
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log("reportBugDo() send to server directly fail, response=" + response + ", err=" + e.toString());
            }
        }

        // The zip is removed after both attempts, so a failed report leaves nothing behind and a
        // new call writes a fresh archive.
        new File(zipName).delete();

        // true means one of the two paths succeeded; false means both failed.
        if (null != resultCallback) {
            resultCallback.onResult(fileToOssSucceed);
        }
    }

    final void cleanUpExpiredData() {
        // The cutoff is 31 days: 31*24*3600 is computed as an int (2,678,400), then multiplied by
        // 1000L as a long, giving 2,678,400,000 ms. That value exceeds the int maximum of
        // 2,147,483,647, which is why the last factor is a long.
        final long months1Ago = System.currentTimeMillis() - 31 * 24 * 3600 * 1000L;
        try {
            Dao dao = getDatabaseHelper().getCachedDao(VisitationTable.class);
            QueryBuilder qb = dao.queryBuilder();
            Where visitW = qb.where();
            // Selects visits whose entry timestamp is earlier than the cutoff; each one is deleted
            // together with everything hanging off its attribute values.
            visitW.lt("timeStampEnter", months1Ago);
            PreparedQuery preparedQuery = qb.prepare();
            List<VisitationTable> outOfDates = dao.query(preparedQuery);
            if (null != outOfDates && !outOfDates.isEmpty()) {
                // The DAOs are fetched once before the loop and reused for every visit.
                Dao vaDao = getDatabaseHelper().getCachedDao(VisitationAttributeTable.class);
                Dao vattDao = getDatabaseHelper().getCachedDao(VisitationTemplateAttributeTypeTable.class);

                Dao photoBelongToDao = getDatabaseHelper().getCachedDao(PhotoBelongTable.class);
                Dao photoDao = getDatabaseHelper().getCachedDao(PhotoTable.class);
                Dao pibtDao = getDatabaseHelper().getCachedDao(ProductInspectionBelongTable.class);
                Dao pitDao = getDatabaseHelper().getCachedDao(ProductInspectionTable.class);
                Dao piattDao = getDatabaseHelper().getCachedDao(ProductInspectionAttributeTable.class);
                Dao exhibitBelongToDao = getDatabaseHelper().getCachedDao(ExhibitionBelongTable.class);
                Dao exhibitDao = getDatabaseHelper().getCachedDao(ExhibitionTable.class);
                Dao exhibitAttDao = getDatabaseHelper().getCachedDao(ExhibitionAttributeTable.class);
                Dao exattDao = getDatabaseHelper().getCachedDao(ExhibitionTypeAttributeTypeTable.class);

                for (VisitationTable visit : outOfDates) {
                    List<VisitationAttributeTable> attrVals = vaDao.queryForEq("visitation", visit);
                    if (null != attrVals && !attrVals.isEmpty()) {
                        for (VisitationAttributeTable attrVal : attrVals) {
                            // refresh loads the full attribute type row, because the foreign field
                            // may hold only its id and getType would otherwise not be populated.
                            vattDao.refresh(attrVal.getAttributeType());
                            // Photo attributes own photos through PhotoBelongTable, matched by the
                            // attribute value's id and the VISITATION owner type. The photos are
                            // deleted first, then their belong rows.
                            if (VisitationTemplateAttributeTypeEnum.PHOTO == attrVal.getAttributeType().getType()) {
                                qb = photoBelongToDao.queryBuilder();
                                visitW = qb.where();
                                visitW.eq("ownerId", attrVal.getId());
                                visitW.and();
                                visitW.eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
                                List<PhotoBelongTable> pbts = qb.query();
                                if (null != pbts && !pbts.isEmpty()) {
                                    for (PhotoBelongTable p : pbts) {
                                        photoDao.delete(p.getPhoto());
                                    }
                                    photoBelongToDao.delete(pbts);
                                }
                            } else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == attrVal.getAttributeType().getType()) {
                                qb = pibtDao.queryBuilder();
                                visitW = qb.where();
                                visitW.eq("ownerId", attrVal.getId());
                                visitW.and();
                                visitW.eq("ownerType", ProductInspectionOwnerTypeEnum.VISITATION);
                                List<ProductInspectionBelongTable> pibts = qb.query();
                                if (null != pibts && !pibts.isEmpty()) {
                                    for (ProductInspectionBelongTable p : pibts) {
                                        List<ProductInspectionAttributeTable> piats = piattDao.queryForEq("productInspection", p.getProductInspection());
                                        if (null != piats && !piats.isEmpty()) {
                                            piattDao.delete(piats);
                                        }
                                        pitDao.delete(p.getProductInspection());
                                    }
                                    pibtDao.delete(pibts);
                                }
                            } else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == attrVal.getAttributeType().getType()) {
                                qb = exhibitBelongToDao.queryBuilder();
                                visitW = qb.where();
                                visitW.eq("ownerId", attrVal.getId());
                                visitW.and();
                                visitW.eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION);
                                List<ExhibitionBelongTable> pibts = qb.query();
                                if (null != pibts && !pibts.isEmpty()) {
                                    for (ExhibitionBelongTable p : pibts) {
                                        List<ExhibitionAttributeTable> piats = exhibitAttDao.queryForEq("exhibition", p.getExhibition());
                                        if (null != piats && !piats.isEmpty()) {
                                            for (ExhibitionAttributeTable exhA : piats) {
                                                // Same refresh as for visit attributes, so that the
                                                // exhibition attribute's type can be compared.
                                                exattDao.refresh(exhA.getAttributeType());
                                                if (ExhibitionTypeAttributeTypeEnum.PHOTO == exhA.getAttributeType().getType()) {
                                                    qb = photoBelongToDao.queryBuilder();
                                                    visitW = qb.where();
                                                    visitW.eq("ownerId", exhA.getId());
                                                    visitW.and();
                                                    visitW.eq("ownerType", PhotoOwnerTypeEnum.EXHIBITION);
                                                    List<PhotoBelongTable> pbts2 = qb.query();
                                                    if (null != pbts2 && !pbts2.isEmpty()) {
                                                        for (PhotoBelongTable ppp : pbts2) {
                                                            photoDao.delete(ppp.getPhoto());
                                                        }
                                                        photoBelongToDao.delete(pbts2);
                                                    }
                                                } else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == exhA.getAttributeType().getType()) {
                                                    qb = pibtDao.queryBuilder();
                                                    visitW = qb.where();
                                                    visitW.eq("ownerId", exhA.getId());
                                                    visitW.and();
                                                    visitW.eq("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION);
                                                    List<ProductInspectionBelongTable> pibts2 = qb.query();
                                                    if (null != pibts2 && !pibts2.isEmpty()) {
                                                        for (ProductInspectionBelongTable p2 : pibts2) {
                                                            List<ProductInspectionAttributeTable> piats2 = piattDao.queryForEq("productInspection", p2.getProductInspection());
                                                            if (null != piats2 && !piats2.isEmpty()) {
                                                                piattDao.delete(piats2);
                                                            }
                                                            pitDao.delete(p2.getProductInspection());
                                                        }
                                                        pibtDao.delete(pibts2);
                                                    }
                                                }
                                            }
                                            // The exhibition's attribute rows are removed only
                                            // after every photo and inspection they own is gone,
                                            // keeping the order children-before-parents
                                            // throughout.
                                            exhibitAttDao.delete(piats);
                                        }
                                        exhibitDao.delete(p.getExhibition());
                                    }
                                    exhibitBelongToDao.delete(pibts);
                                }
                            }
                        }
                    }
                    // All attribute values of the visit are deleted before the visit rows
                    // themselves at the end.
                    vaDao.delete(attrVals);
                }
                dao.delete(outOfDates);
            }
        } catch (Exception e) {
            // A failure in the visit cleanup is logged, and the order, notice and file cleanup
            // still runs. Only if logging itself throws does the method return early.
            try {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log("cleanUpExpiredData() clean visit fail, err=" + e.toString());
            } catch (Exception e2) {
                return;
            }
        }

        try {
            Dao dao = getDatabaseHelper().getCachedDao(OrderTable.class);
            QueryBuilder qb = dao.queryBuilder();
            Where visitW = qb.where();
            // Orders are compared by createdTime. Each order's ProductInOrderTable rows are
            // deleted before the orders.
            visitW.lt("createdTime", months1Ago);
            List<OrderTable> outOfDates = dao.query(qb.prepare());
            if (null != outOfDates && !outOfDates.isEmpty()) {
                for (OrderTable o : outOfDates) {
                    Dao pioDao = getDatabaseHelper().getCachedDao(ProductInOrderTable.class);
                    List<ProductInOrderTable> piOs = pioDao.queryForEq("orderBelongTo", o);
                    if (null != piOs && !piOs.isEmpty()) {
                        pioDao.delete(piOs);
                    }
                }

                dao.delete(outOfDates);
            }

            dao = getDatabaseHelper().getCachedDao(NoticeTable.class);
            qb = dao.queryBuilder();
            visitW = qb.where();
            // Notices are compared by sentTime and removed without any dependent rows.
            visitW.lt("sentTime", months1Ago);
            List<NoticeTable> outOfDates2 = dao.query(qb.prepare());
            if (null != outOfDates2 && !outOfDates2.isEmpty()) {
                dao.delete(outOfDates2);
            }

            dao = getDatabaseHelper().getCachedDao(DailyReportTable.class);
            qb = dao.queryBuilder();
            visitW = qb.where();
            // Daily reports are compared by createTime, against the same cutoff.
            visitW.lt("createTime", months1Ago);
            outOfDates2 = dao.query(qb.prepare());
            if (null != outOfDates2 && !outOfDates2.isEmpty()) {
                dao.delete(outOfDates2);
            }

            File dir = new File(OfflineDbHelper.getAccessoryImagesDir());
            // OldFileFilter receives the same cutoff, so image files are aged by the same 31-day
            // rule. listFiles returns null when the directory is missing or unreadable, which the
            // null check covers.
            File[] oldFiles = dir.listFiles(new OldFileFilter(this, months1Ago));

            if (null != oldFiles) {
                for (File f : oldFiles) {
                    boolean b = f.delete();
                    Log.v("SettingActivity", "delete " + f.getPath() + " return " + b);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * This binds the views and fills the labels: user info, version, unsynced
     * count and unsent photo count.
     */
    protected void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.setting);

        uploadPhotosView = (TextView) findViewById(R.id.tvUploadPhotos);
        syncDataView = (TextView) findViewById(R.id.tvSyncData);

        resetPwdView = (TextView) findViewById(R.id.tvResetPwd);
        resetPersonalDbView = (TextView) findViewById(R.id.tvResetPersonalDB);
        logoutView = (TextView) findViewById(R.id.tvLogout);
        reportBugView = (TextView) findViewById(R.id.tvReportBug);
        downMapView = (TextView) findViewById(R.id.tvDownMap);
        permissionSetView = (TextView) findViewById(R.id.tvPermissionSet);
        checkApkUpdateView = (TextView) findViewById(R.id.tvCheckApkUpdate);
        clearHistoryView = (TextView) findViewById(R.id.tvClearHistoryData);
        switchCameraView = (TextView) findViewById(R.id.tvSwitchCamera);
        enableSysNotificationView = (TextView) findViewById(R.id.tvEnableSysNotification);

        TextView lblWelcomeView = (TextView) findViewById(R.id.tvWelcome);

        String welcomeStr = "用户信息";
        try {
            // If getCurrentUser throws, or returns null and getName then throws, the welcome text
            // keeps its default and currentUser may remain null for onResume's check.
            currentUser = getCurrentUser();
            welcomeStr = "用户信息：" + currentUser.getName() + "(" + currentUser.getAccount() + ")";
        } catch (Exception e) {
        }

        lblWelcomeView.setText(welcomeStr);

        PackageInfo pi;
        try {
            // Flags 0 are enough here; only versionName and versionCode are read.
            pi = MainApplication.getAppContext().getPackageManager().getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
            String version = pi.versionName;
            long versionCode = pi.versionCode;
            // The label becomes the check-update text followed by "(versionName-versionCode)".
            checkApkUpdateView.setText(getString(R.string.check_apk_update) + " (" + version + "-" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }

        // This runs database queries on the UI thread during onCreate, through initViews.
        long unreported = countUnsyncedRecords();
        if (unreported > 0) {
            syncDataView.setText(getString(R.string.sync_data) + " (" + unreported + "条未提交)");
        }

        int uncommittedPhotoCnt = 0;
        try {
            // Counts the current user's photos that are not disabled, not committed and not lost,
            // which are the ones still waiting for upload. Any failure leaves the count at 0.
            Dao dao = getDatabaseHelper().getCachedDao(PhotoTable.class);
            QueryBuilder qb = dao.queryBuilder().setCountOf(true);

            Where where = qb.where();
            where.eq("disabled", false);
            where.and();
            where.eq("committed", false);
            where.and();
            where.eq("lost", false);
            where.and();
            where.eq("creator", getCurrentUser());

            // Because setCountOf(true) was applied, countOf returns the row count, cast to int for
            // display.
            uncommittedPhotoCnt = (int) qb.countOf();
        } catch (Exception e) {
            uncommittedPhotoCnt = 0;
            try {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log("SettingActivity search uncommited photos count fail, err=" + e.toString());
            } catch (Exception e4) {
            }
        }

        // Both branches set the text, so the label is correct whether the count went up or down
        // since the layout was inflated.
        if (uncommittedPhotoCnt > 0) {
            uploadPhotosView.setText(getString(R.string.upload_photos) + " (" + uncommittedPhotoCnt + "张未提交)");
        } else {
            uploadPhotosView.setText(getString(R.string.upload_photos));
        }
    }

    public void uploadErrorInfo() {
        // Unlike the other dialogs here, this one stays cancelable, and cancelling is handled by
        // CancelSyncListener.
        progressDialog = new WaitingDialog(this);
        progressDialog.setMessage("正在上传错误信息，请耐心等待");
        progressDialog.setOnCancelListener(new CancelSyncListener(this));
        progressDialog.show();

        // Kept in uploadErrorThread so onDestroy can interrupt it.
        uploadErrorThread = new Thread(new SubmitTask(this));
        uploadErrorThread.start();
    }

    /**
     * Uploads photos in three steps and reports the ids that still need work through
     * resultCallback. Files present on disk become candidates; missing files are marked lost. Each
     * candidate is uploaded through a signed object-storage request, falling back to a direct
     * server upload, and the server is then told which ids were committed and which were lost.
     */
    public static void uploadPhotos(final List<PhotoTable> uncommittedPhotos, final Dao<PhotoTable, Long> photoDao, final JsonArrayResultCallback resultCallback) {
        try {
            List<PhotoTable> candidatePhotos = new ArrayList<>();
            List<String> candidatePhotoMd5s = new ArrayList<>();
            JSONArray inputMd5NullPhotoIds = new JSONArray();
            JSONArray committedPhotoIds = new JSONArray();
            // A single digest and an 8 KB buffer are reused for every photo; reset() clears the
            // previous photo's state.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buff = new byte[8 * 1024];
            for (PhotoTable p : uncommittedPhotos) {
                String photoName = p.getUuid();
                String photoPath = OfflineDbHelper.getAccessoryImagesDir() + "/" + photoName;
                File photoFile = new File(photoPath);
                boolean needMD5Photo = true;
                String md5 = null;
                // Only an existing regular file becomes a candidate. candidatePhotos and
                // candidatePhotoMd5s grow together, so index i in one always matches index i in
                // the other.
                if (photoFile.exists() && photoFile.isFile()) {
                    candidatePhotos.add(p);
                } else {
                    needMD5Photo = false;
                    // A missing file is reported as lost and flagged locally only when photoDao is
                    // given. With a null DAO the photo is neither uploaded nor reported.
                    if (null != photoDao) {
                        inputMd5NullPhotoIds.put(p.getId());
                        p.setLost(true);
                        photoDao.update(p);
                    }
                }

                if (needMD5Photo) {
                    long startDigestTime = System.currentTimeMillis();
                    try {
                        messageDigest.reset();
                        FileInputStream fis = new FileInputStream(photoFile);
                        try {
                            int readCnt;
                            while ((readCnt = fis.read(buff)) > 0) {
                                messageDigest.update(buff, 0, readCnt);
                            }
                        } finally {
                            fis.close();
                        }
                        md5 = bytesToHex(messageDigest.digest());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log("digest for photo " + photoName + " fail, err=" + e.toString());
                    }

                    // A failed hash is stored as "" to keep the lists aligned. Since an empty etag
                    // is rejected earlier, "" never matches, and such photos always go to the
                    // direct upload.
                    if (null == md5) {
                        md5 = "";
                    }
                    candidatePhotoMd5s.add(md5);
                    long endDigestTime = System.currentTimeMillis();
                    LoggerManager.getInstance().getActionLogger().log("MD5 digest cost " + (endDigestTime - startDigestTime));
                }
            }

            // The same server-or-device time is used to sign every photo in this batch.
            Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
            long serverTime = ServerTimeClient.getServerTime();
            if (serverTime > 0L) {
                calendar.setTimeInMillis(serverTime);
            }

            JSONArray params = new JSONArray();
            JSONArray authorizations = new JSONArray();
            // One signing parameter set per candidate, in candidate order, with the object key
            // "enterprise/" plus the photo's uuid and content type image/jpeg.
            for (PhotoTable p : candidatePhotos) {
                String photoName = p.getUuid();

                OssUploader ossUploader = new OssUploader("example-photo", "enterprise/" + photoName, "image/jpeg");
                JSONObject param = ossUploader.createSignParams(calendar.getTime());
                authorizations.put(param.getString("Authorization"));
                params.put(param);
            }

            HttpUrl.Builder builder = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.example")
                    .port(443)
                    .addPathSegment("Authenticator")
                    .addPathSegment("ossSign");

            // All authorizations go to the server in one form field, as a JSON array, and come
            // back as a "signature" array in the same order.
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
                    .add("access", AccountManager.getInstance().getToken())
                    .add("json", authorizations.toString());

            Request request = new Request.Builder()
                    .url(builder.build())
                    .post(formEncodingBuilder.build())
                    .build();

            try {
                Response response = MainApplication.getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    JSONObject http_response = new JSONObject(result);
                    int responseCode = http_response.getInt("responseCode");
                    if (responseCode == ResponseCode.OK) {
                        // Signatures are copied back by index. If the request fails or the reply
                        // is not OK, params keep their locally made Authorization values and the
                        // uploads below are still attempted with them.
                        JSONArray results = http_response.optJSONArray("signature");
                        for (int i = 0; i < candidatePhotos.size(); i++) {
                            JSONObject param = params.getJSONObject(i);
                            String sign = results.getString(i);
                            param.put("Authorization", sign);
                        }
                    }
                } else {
                    response.body().close();
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }


            // Collects the indices of candidates whose signed upload threw or returned a
            // non-matching etag; only these get the direct upload.
            List<Integer> photoIndices2SendToServer = new ArrayList<>();
            for (int i = 0; i < candidatePhotos.size(); ++i) {
                long photoID = candidatePhotos.get(i).getId();
                String photoName = candidatePhotos.get(i).getUuid();
                String photoPath = OfflineDbHelper.getAccessoryImagesDir() + "/" + photoName;
                boolean uploadSucc = false;
                try {
                    JSONObject param = params.getJSONObject(i);
                    // Each photo gets its own uploader, with limits of 30000 and 60000, and the
                    // uploader returns the etag it received.
                    OssUploader ou = new OssUploader(param, photoPath, 30000, 60000);
                    String respHeader = ou.upload();
                    if (null == respHeader || respHeader.isEmpty()) {
                        throw new OssException("put photo has no md5 returned");
                    }

                    // A photo counts as committed only when the returned etag equals its local MD5
                    // apart from case.
                    if (candidatePhotoMd5s.get(i).equalsIgnoreCase(respHeader)) {
                        LoggerManager.getInstance().getActionLogger().log("md5 " + respHeader + " matches for photo " + photoName);
                        committedPhotoIds.put(photoID);
                        uploadSucc = true;
                    } else {
                        LoggerManager.getInstance().getErrorLogger().log("md5 " + respHeader + " unmatch " + candidatePhotoMd5s.get(i) + " for photo " + photoName);
                    }
                } catch (Exception e) {
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                }

                if (!uploadSucc) {
                    photoIndices2SendToServer.add(i);
                }
            }

            // The fallback posts the file to Photo/uploadPhoto along with its MD5 and id. An OK
            // responseCode adds the id to committedPhotoIds just as a matched signed upload does.
            if (!photoIndices2SendToServer.isEmpty()) {
                for (int i : photoIndices2SendToServer) {
                    long photoID = candidatePhotos.get(i).getId();
                    String photoName = candidatePhotos.get(i).getUuid();
                    String photoPath = OfflineDbHelper.getAccessoryImagesDir() + "/" + photoName;
                    try {
                        HttpUrl.Builder builder2 = new HttpUrl.Builder()
                                .scheme("https")
                                .host("api.example")
                                .port(443)
                                .addPathSegment("Photo")
                                .addPathSegment("uploadPhoto");

                        MultipartBuilder multipartBuilder = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"access\""),
                                        RequestBody.create(null, AccountManager.getInstance().getToken())
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"fileName\""),
                                        RequestBody.create(null, photoName)
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"isThumb\""),
                                        RequestBody.create(null, String.valueOf(false))
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"md5\""),
                                        RequestBody.create(null, candidatePhotoMd5s.get(i))
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"photoId\""),
                                        RequestBody.create(null, String.valueOf(photoID))
                                )
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"image\""),
                                        RequestBody.create(MediaType.parse("image/jpeg"), new File(photoPath))
                                );

                        Request request2 = new Request.Builder()
                                .url(builder2.build())
                                .post(multipartBuilder.build())
                                .build();

                        String resp = null;
                        try {
                            Response response = MainApplication.getHttpClient().newCall(request2).execute();
                            if (response.isSuccessful()) {
                                resp = response.body().string();
                                JSONObject http_response = new JSONObject(resp);
                                if (http_response.getInt("responseCode") == ResponseCode.OK) {
                                    committedPhotoIds.put(photoID);
                                }
                            } else {
                                response.body().close();
                            }
                        } catch (Exception e) {
                            LoggerManager.getInstance().getErrorLogger().logException(e);
                            LoggerManager.getInstance().getErrorLogger().log("uploadPhotosDo() send to server directly fail, response=" + resp + ", err=" + e.toString());
                        }
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log("uploadPhotosDo() send to server directly fail, err=" + e.toString());
                    }
                }
            }

            // step 3, notify server which photos have uploaded
            long currentVersionCode = 0;
            // The do-while makes at most 3 attempts: retry2 goes 3→2 and 2→1, which continue, then
            // 1→0, which stops. Setting it to 0 after an expired token makes the next decrement
            // give -1, which ends the loop at once.
            int retry2 = 3;
            HashSet<Long> photos2DeleteAtServer = null;
            try {
                // versionCode is sent to the server with the report; it falls back to 0 if the
                // package lookup fails.
                PackageManager packageManager = MainApplication.getAppContext().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
                currentVersionCode = packInfo.versionCode;
            } catch (Exception e) {
                currentVersionCode = 0;
            }

            JSONObject resultObj = null;
            do {
                HttpUrl.Builder reportUrlBuilder = new HttpUrl.Builder()
                        .scheme("https")
                        .host("api.example")
                        .port(443)
                        .addPathSegment("Photo")
                        .addPathSegment("reportCommittedPhotos");

                FormEncodingBuilder reportFormBuilder = new FormEncodingBuilder()
                        .add("access", AccountManager.getInstance().getToken())
                        .add("versionCode", String.valueOf(currentVersionCode));

                // The "photos" and "lost" fields are added only when non-empty, so an empty batch
                // sends just the token and version code.
                if (committedPhotoIds.length() > 0) {
                    reportFormBuilder = reportFormBuilder.add("photos", committedPhotoIds.toString());
                }

                if (inputMd5NullPhotoIds.length() > 0) {
                    reportFormBuilder = reportFormBuilder.add("lost", inputMd5NullPhotoIds.toString());
                }

                Request reportRequest = new Request.Builder()
                        .url(reportUrlBuilder.build())
                        .post(reportFormBuilder.build())
                        .build();

                String respStr = null;
                try {
                    Response response = MainApplication.getHttpClient().newCall(reportRequest).execute();
                    if (response.isSuccessful()) {
                        respStr = response.body().string();
                        resultObj = new JSONObject(respStr);
                    } else {
                        response.body().close();
                    }
                } catch (Exception e) {
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().log("report committed photos fail, err=" + respStr);
                }

                if (null != resultObj) {
                    int respCode = resultObj.getInt("responseCode");
                    // Any non-OK code clears resultObj so the loop retries, except an expired
                    // token, which stops retrying.
                    if (ResponseCode.OK != respCode) {
                        resultObj = null;
                        if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == respCode) {
                            // no further retries
                            retry2 = 0;
                        }
                    } else {
                        // confirm committed successfully
                        photos2DeleteAtServer = new HashSet<>();
                        JSONArray resetPhotoIds = resultObj.optJSONArray("photos");

                        // Each candidate whose id appears in committedPhotoIds is marked committed
                        // locally. Every other candidate is added to the returned failure set.
                        if (null != photoDao) {
                            for (PhotoTable p : candidatePhotos) {
                                boolean committedSucc = false;
                                for (int i = 0; i < committedPhotoIds.length(); ++i) {
                                    if (committedPhotoIds.getLong(i) == p.getId()) {
                                        committedSucc = true;
                                        p.setCommitted(true);
                                        try {
                                            photoDao.update(p);
                                        } catch (Exception e) {
                                            LoggerManager.getInstance().getErrorLogger().logException(e);
                                        }
                                        break;
                                    }
                                }

                                if (!committedSucc) {
                                    photos2DeleteAtServer.add(p.getId());
                                }
                            }

                            // reset the photos listed by the server
                            if (null != resetPhotoIds) {
                                for (int i = 0; i < resetPhotoIds.length(); ++i) {
                                    // Ids the server lists under "photos" are set back to
                                    // uncommitted and not lost, and added to the failure set as
                                    // well. For example, with candidates 1, 2, 3, committed 1 and
                                    // 3, and a server reset of 3, the result is {2, 3}, and only 1
                                    // stays committed.
                                    PhotoTable p = photoDao.queryForId(resetPhotoIds.getLong(i));
                                    if (null != p) {
                                        p.setCommitted(false);
                                        p.setLost(false);
                                        try {
                                            photoDao.update(p);
                                        } catch (Exception e) {
                                            LoggerManager.getInstance().getErrorLogger().logException(e);
                                        }

                                        photos2DeleteAtServer.add(p.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            } while (--retry2 > 0 && null == resultObj);

            if (null != resultCallback) {
                JSONArray failedPhotos = new JSONArray();
                // If the server never confirmed, every candidate id is reported as failed. After a
                // confirmation, the set built above is reported. Lost photos are not part of this
                // array, and a confirmed run with nothing pending reports an empty array.
                if (null == photos2DeleteAtServer && null != candidatePhotos && !candidatePhotos.isEmpty()) {
                    for (PhotoTable p : candidatePhotos) {
                        failedPhotos.put(p.getId());
                    }
                } else if (null != photos2DeleteAtServer && !photos2DeleteAtServer.isEmpty()) {
                    for (Long l : photos2DeleteAtServer) {
                        failedPhotos.put(l.longValue());
                    }
                }

                resultCallback.onResult(failedPhotos);
            }
        } catch (Exception e) {
            // Failures outside the inner try blocks, such as MessageDigest setup or a DAO update
            // of a lost photo, end here, and the callback is then not invoked.
            Log.e("uploadPhotosDo", "fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
    }

    protected void bindListeners() {
        // Each listener receives this activity and acts through it. This depends on initViews
        // having already assigned every view field.
        switchCameraView.setOnClickListener(new CameraSwitchClickListener(this));
        enableSysNotificationView.setOnClickListener(new NotificationToggleClickListener(this));

        resetPwdView.setOnClickListener(new PasswordResetClickListener(this));
        uploadPhotosView.setOnClickListener(new SettingClearClickListener(this));

        logoutView.setOnClickListener(new LogoutClickListener(this));
        checkApkUpdateView.setOnClickListener(new CheckApkUpdateClickListener(this));
        resetPersonalDbView.setOnClickListener(new ResetDataClickListener(this));
        syncDataView.setOnClickListener(new SettingSyncClickListener(this));
        reportBugView.setOnClickListener(new ReportErrorClickListener(this));
        permissionSetView.setOnClickListener(new PermissionSettingClickListener(this));
        downMapView.setOnClickListener(new OfflineMapClickListener(this));
        clearHistoryView.setOnClickListener(new CacheClearClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_settings);

        // initViews must run before bindListeners; otherwise the view fields would still be null
        // when the listeners are attached.
        initViews();

        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Dismissing before destruction keeps the dialog from outliving its activity window; the
        // field is cleared so later checks see no dialog.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        try {
            if (null != syncThread) {
                // interrupt only sets the thread's flag. The running task stops early only if it
                // checks that flag or is blocked in an interruptible call.
                syncThread.interrupt();
                syncThread = null;
            }

            if (null != uploadErrorThread) {
                uploadErrorThread.interrupt();
                uploadErrorThread = null;
            }
        } catch (Exception e) {
        }

        try {
            if (null != offlineMapManager) {
                // Any failure while stopping the map manager is ignored, so super.onDestroy always
                // runs.
                offlineMapManager.stop();
                offlineMapManager = null;
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the warning reappears until the user data loads successfully
        // or is reset.
        if (null == currentUser) {
            DialogBuilder dialogBuilder = new DialogBuilder(getContext());
            dialogBuilder.setTitle("警告")
                    .setMessage("数据异常，请重启应用或在本页面选择重置数据。")
                    .setPositiveButton("确定", new SettingDialogDismissListener(this))
                    .show();
        }

        Log.i("SettingActivity", "call to uploadPhoneSystemSetting");
        // Called on every resume of this screen, with no condition.
        DaemonAlarmService.uploadPhoneSystemSetting();
    }

    final void startPhotoUpload() {
        // Not cancelable, like the sync dialog. Unlike startSync, this method checks no network
        // state before starting.
        progressDialog = new WaitingDialog(this, "正在上传照片，请稍候");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The search task receives this activity and takes over from here; the thread is started
        // without being kept in a field.
        Thread searchPhoto = new Thread(new UncommittedPhotoSearchTask(this));
        searchPhoto.start();
    }
}
