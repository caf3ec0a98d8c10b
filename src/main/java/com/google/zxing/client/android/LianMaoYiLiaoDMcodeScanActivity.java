/*
 * Runs a camera preview that decodes DATA_MATRIX codes by default, splits each decoded text into a
 * product code, a date and a batch serial, looks the product up in the local database and, on a
 * match, saves the scan as a new sub-form record on a background thread. onResume builds a
 * CameraManager and either starts it at once or waits for surfaceCreated; initCamera2 then creates
 * the CaptureActivityHandler that delivers decodes to handleDecode. handleDecode either restarts
 * the preview in bulk mode or calls showResult, which parses, queries and hands a match to
 * addProduct. The scanned product ids, parent attribute id and template id are shared state,
 * carried across recreation in the saved instance bundle. Each dialog ends by resuming the scan
 * through restartPreviewAfterDelay or by finishing the activity.
 */
package com.google.zxing.client.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 *         This activity opens the camera and does the actual scanning on a background thread. It draws a
 *         viewfinder to help the user place the barcode correctly, shows feedback as the image processing is
 *         happening, and then overlays the results when a scan is successful.
 *
 * @see InactivityTimer
 * @see BeepManager
 * @see AmbientLightManager
 */
public class LianMaoYiLiaoDMcodeScanActivity extends CaptureActivity
        implements
        View.OnClickListener {

    /**
     * Created in initCamera2 once the camera driver is open, and set back to null in onPause and
     * onResume. Code that sends it messages checks for null first, so nothing is sent while the
     * camera is closed.
     */
    private CaptureActivityHandler handler;

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback. onPause reads it to decide
     * whether the callback must be removed.
     */
    private boolean hasSurface;
    /**
     * onResume fills this from a SCAN intent, or else with a list holding only DATA_MATRIX. It is
     * passed to the handler when the handler is built.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private Map<DecodeHintType, ?> decodeHints;

    /**
     * Holds a result that arrived while there was no handler. storeOrSendResult passes it on once
     * a handler exists.
     */
    private Result pendingResult;
    /**
     * Set by handleDecode and cleared by resetView. onClick reads it so that the Next button
     * restarts the preview only while a result is on screen.
     */
    private Result currentResult;
    private View resultView;

    WaitingDialog progressDialog;
    /**
     * Both values come from the saved bundle or the launching intent, and default to 0 when the
     * key is missing. templateId selects the form template in addProduct, and parentAttrId becomes
     * the owner of each sub-form created there.
     */
    long parentAttrId, templateId;
    /**
     * Ids of the product packages already added in this session. The set drives the "scanned
     * before" prompt in showResult and is written to the saved state as a long array. Because it
     * is a HashSet, an id added twice is kept once.
     */
    private HashSet<Long> scannedProductIds;
    /**
     * The worker started by addProduct to write to the database, so the writes stay off the UI
     * thread.
     */
    private Thread addProductThread;

    /**
     * Draws the decoder's result points onto the captured bitmap, multiplying each coordinate by
     * scaleFactor to map the decoder's coordinates onto the bitmap. With two points it draws one
     * line. With four points from a UPC_A or EAN_13 code it draws two lines, points 0–1 and 2–3.
     * Any other count is drawn as separate thick dots. A null or empty point array leaves the
     * bitmap unchanged.
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor,
                                  Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
                    .getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // This branch sets no stroke width, so the lines use the Paint's default width.
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(),
                            scaleFactor * point.getY(), paint);
                }
            }
        }
    }

    /**
     * Draws nothing when either point is null, so a partial result does not cause a
     * NullPointerException.
     */
    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a,
                                 ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor
                    * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(),
                    paint);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Window window = getWindow();
        // Keeps the display on while this window is showing, so the preview is not cut off by the
        // screen timeout during scanning.
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lianmaoyiliao_dmcode_scan);

        View statusView = findViewById(R.id.tvScannedCnt);
        // The scanned-count view in the layout is hidden and never shown again in this class.
        statusView.setVisibility(View.GONE);

        Button btnComplete = (Button) findViewById(R.id.btnComplete);
        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnComplete.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        // With readAgain set to false, the defaults from the XML are written only if they have
        // never been applied before, so values the user has already chosen are kept.
        PreferenceManager.setDefaultValues(this, R.xml.zxing_preferences,
                false);
        scannedProductIds = new HashSet<Long>();

        long[] productIds = null;
        // A saved bundle takes precedence over the intent extras, so after recreation the ids
        // saved in onSaveInstanceState win over the original launch arguments.
        if (icicle != null) {
            parentAttrId = icicle.getLong("parentAttrId", 0);
            templateId = icicle.getLong("templateId", 0);
            productIds = icicle.getLongArray("productIds");
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle args = getIntent().getExtras();
            parentAttrId = args.getLong("parentAttrId", 0);
            templateId = args.getLong("templateId", 0);
            productIds = args.getLongArray("productIds");
        }

        //merge the scanned products
        if (productIds != null) {
            // Seeds the duplicate check with ids scanned before recreation, or passed in by the
            // launcher. For example, an array {7, 7, 9} leaves the set holding 7 and 9.
            for (long pid : productIds) {
                scannedProductIds.add(pid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer before the activity goes away.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on every resume because onPause closes the driver of the
        // old one.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.vvFinder);
        viewfinderView.setCameraManager(cameraManager);

        resultView = findViewById(R.id.llResult);

        // The handler and any shown result are cleared so that the resumed activity starts with
        // the viewfinder and no stale decode.
        handler = null;
        currentResult = null;

        resetView();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.svPreview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            //The activity was paused but not stopped, so the surface still
            //exists. Therefore
            //surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            //Install the callback and wait for surfaceCreated() to init the
            //camera.
            surfaceHolder.addCallback(this);
        }

        // Beep settings and the ambient light monitor are refreshed on each resume, and the light
        // manager is attached to the new camera manager.
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        Intent intent = getIntent();

        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();

            // Formats, hints and a custom framing size are read only for this SCAN action. A size
            // is applied only when both width and height are positive; for example, 0 or a missing
            // extra leaves the default frame.
            if ("com.google.zxing.client.android.SCAN".equals(action)) {

                //Scan the formats the intent requested.
                decodeFormats = DecodeFormatManager.parseDecodeFormats(intent);
                decodeHints = DecodeHintManager.parseDecodeHints(intent);

                if (intent.hasExtra("SCAN_WIDTH")
                        && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent
                            .getIntExtra("SCAN_WIDTH", 0);
                    int height = intent
                            .getIntExtra("SCAN_HEIGHT", 0);
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }
            }

            characterSet = intent
                    .getStringExtra("CHARACTER_SET");
        }

        // Without a SCAN intent the scanner looks only for DATA_MATRIX, the only format that
        // showResult parses.
        if (decodeFormats == null) {
            decodeFormats = new ArrayList<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        }
    }

    @Override
    protected void onPause() {
        // quitSynchronously is called before the driver is closed, and the field is nulled so that
        // later code sends no messages to a stopped handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // When no surface exists, the callback added in onResume is still registered and is
        // removed here. An existing surface keeps its callback for the next resume.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.svPreview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("parentAttrId", parentAttrId);
        outState.putLong("templateId", templateId);
        // Nothing is written for an empty set. onCreate then reads null for productIds and starts
        // with an empty set.
        if (scannedProductIds != null && !scannedProductIds.isEmpty()) {
            long[] productIds = new long[scannedProductIds.size()];
            int idx = 0;
            for (Long pid : scannedProductIds) {
                productIds[idx] = pid.longValue();
                idx++;
            }
            outState.putLongArray("productIds", productIds);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        //do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here. initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(logTag,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against opening the camera twice if this callback arrives after onResume already
        // initialized it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will register the callback and wait for a new surface.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * show the results.
     *
     * @param rawResult     The contents of the barcode.
     * @param resultHandler The handler with all the formatted information.
     * @param barcode       A greyscale bitmap of the camera data which was decoded.
     */
    private void showResult(final Result rawResult,
                            final ResultHandler resultHandler, final Bitmap barcode) {
        // The viewfinder and the result panel are swapped; resetView swaps them back.
        viewfinderView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);

        ImageView barcodeImageView = (ImageView) findViewById(R.id.ivBarcode);
        // Without a captured bitmap, as when the result did not come from a live scan, a built-in
        // drawable is shown instead.
        if (barcode == null) {
            barcodeImageView.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_add_normal));
        } else {
            barcodeImageView.setImageBitmap(barcode);
        }

        TextView contentTextView = (TextView) findViewById(R.id.tvBarcode);
        TextView tvCompanyLbl = (TextView) findViewById(R.id.tvCompanyLbl);
        TextView tvProductNameLbl = (TextView) findViewById(R.id.tvProductNameLbl);
        TextView tvCompany = (TextView) findViewById(R.id.tvCompany);
        TextView tvProductName = (TextView) findViewById(R.id.tvProductName);

        // All four labels are hidden first so that values from an earlier scan never remain
        // visible when this scan fails to parse.
        tvCompanyLbl.setVisibility(View.GONE);
        tvCompany.setVisibility(View.GONE);
        tvProductNameLbl.setVisibility(View.GONE);
        tvProductName.setVisibility(View.GONE);

        String rawResultText = resultHandler.getDisplayContents().toString();

        // Only DATA_MATRIX text is parsed and looked up. For other formats this method only
        // adjusts the text size at the end.
        if (BarcodeFormat.DATA_MATRIX == rawResult.getBarcodeFormat()) {
            //split the code text into barcode, date and serial parts
            boolean searchByBarcode = true;
            String productBarCodeStr = null, productDateStr = null, productSerialStr = null;
            int dateStrWrapIdx, barcodeStrWrapIdx, serialStrWrapIdx;
            int productionYear = 0, productionMonth = 0, productionDay = 0;
            // Texts of 20 characters or fewer skip parsing and leave all three parts null, which
            // shows the invalid-code message.
            if(rawResultText.length() > 20){
                int firstDigitIdx = 0;
                // Finds the first digit so that any non-digit prefix is skipped. If the text has
                // no digit, the index stays 0.
                for(int idx = 0; idx < rawResultText.length(); idx++){
                    if(rawResultText.charAt(idx) >= '0' && rawResultText.charAt(idx) <= '9'){
                        firstDigitIdx = idx;
                        break;
                    }
                }
                Log.i(logTag, "firstDigitIdx=" + firstDigitIdx);

                barcodeStrWrapIdx = rawResultText.indexOf("01", firstDigitIdx);
                Log.i(logTag, "barcodeStrWrapIdx=" + barcodeStrWrapIdx);

                // Layout A is chosen when "01" sits at the first digit. Example: "01" + 14 digits
                // + "17250630" + "10A123" (30 chars) gives code = chars 2–15, date marker at 16,
                // serial marker searched from 24 and found at 24, serial "A123", date "250630".
                if(firstDigitIdx == barcodeStrWrapIdx){
                    // The search starts 2+14 characters after the "01" marker, so a "17" inside
                    // the 14-character code is not taken as the date marker.
                    dateStrWrapIdx = rawResultText.indexOf("17", barcodeStrWrapIdx + 2 + 14);
                    Log.i(logTag, "dateStrWrapIdx=" + dateStrWrapIdx);
                    if(dateStrWrapIdx > 0){
                        productBarCodeStr = rawResultText.substring(barcodeStrWrapIdx + 2, dateStrWrapIdx);

                        // The search skips the marker and six date digits, so a "10" inside the
                        // date is ignored.
                        serialStrWrapIdx = rawResultText.indexOf("10", dateStrWrapIdx + 2 + 6);
                        Log.i(logTag, "serialStrWrapIdx=" + serialStrWrapIdx);
                        if(serialStrWrapIdx > 0){
                            productSerialStr = rawResultText.substring(serialStrWrapIdx + 2);

                            //parse date
                            final String dateStr = rawResultText.substring(dateStrWrapIdx + 2, serialStrWrapIdx);
                            try{
                                // The first two date digits are taken as years after 2000. For
                                // example, "250630" gives 2025, 6 and 30. A non-numeric or short
                                // date text throws, and the fields parsed so far are kept, with
                                // the rest left at 0.
                                productionYear = Integer.parseInt(dateStr.substring(0, 2)) + 2000;
                                productionMonth = Integer.parseInt(dateStr.substring(2, 4));
                                productionDay = Integer.parseInt(dateStr.substring(4, 6));
                            }catch(Exception e){
                                //ignore
                            }
                            // A field left at 0, or a month or day out of range, nulls the date,
                            // and the scan is then reported as invalid.
                            if(productionYear < 2000 || productionYear > 3000
                                    || productionMonth < 1 || productionMonth > 12
                                    || productionDay < 1 || productionDay > 31){
                                productDateStr = null;
                            }else{
                                productDateStr = String.format("%4d年%02d月%02d日", productionYear, productionMonth, productionDay);
                            }
                        }
                    }
                }else{
                    // Layout B starts with a date marker, "17" or else "11", and ends with a "91"
                    // code. Its code is a commodity code rather than a barcode, so the query
                    // further down matches on a different column.
                    searchByBarcode = false;

                    dateStrWrapIdx = rawResultText.indexOf("17", firstDigitIdx);
                    Log.i(logTag, "dateStrWrapIdx=" + dateStrWrapIdx);

                    if(firstDigitIdx != dateStrWrapIdx){
                        dateStrWrapIdx = rawResultText.indexOf("11", firstDigitIdx);
                    }
                    if(firstDigitIdx == dateStrWrapIdx){
                        serialStrWrapIdx = rawResultText.indexOf("10", dateStrWrapIdx + 2 + 6);
                        Log.i(logTag, "serialStrWrapIdx=" + serialStrWrapIdx);
                        if(serialStrWrapIdx > 0){
                            //parse date
                            final String dateStr = rawResultText.substring(dateStrWrapIdx + 2, serialStrWrapIdx);
                            try{
                                productionYear = Integer.parseInt(dateStr.substring(0, 2)) + 2000;
                                productionMonth = Integer.parseInt(dateStr.substring(2, 4));
                                productionDay = Integer.parseInt(dateStr.substring(4, 6));
                            }catch(Exception e){
                                //ignore
                            }
                            if(productionYear < 2000 || productionYear > 3000
                                    || productionMonth < 1 || productionMonth > 12
                                    || productionDay < 1 || productionDay > 31){
                                productDateStr = null;
                            }else{
                                productDateStr = String.format("%4d年%02d月%02d日", productionYear, productionMonth, productionDay);
                            }

                            // Looks for "91" only in the last 11 characters. Example:
                            // "1725063010LOT59112345678" (24 chars) has its serial at 8 and "91"
                            // found at 14, which gives code "12345678" and serial "LOT5", the text
                            // between the markers.
                            barcodeStrWrapIdx = rawResultText.indexOf("91", rawResultText.length() - 11);
                            Log.i(logTag, "barcodeStrWrapIdx=" + barcodeStrWrapIdx);
                            // "91" must come after the serial marker and its two characters;
                            // otherwise code and serial stay null and the scan is reported
                            // invalid.
                            if(barcodeStrWrapIdx >= serialStrWrapIdx + 2){
                                productBarCodeStr = rawResultText.substring(barcodeStrWrapIdx + 2);
                                productSerialStr = rawResultText.substring(serialStrWrapIdx + 2, barcodeStrWrapIdx);
                            }
                        }
                    }
                }
            }

            Log.i(logTag, "productBarCodeStr=" + productBarCodeStr
                    + ", productDateStr=" + productDateStr
                    + ", productSerialStr=" + productSerialStr
                    + ", searchByBarcode=" + searchByBarcode);
            // A scan counts as valid only when code, date and serial are all present. Otherwise
            // the raw text, the format name and an invalid-code message are shown, and nothing is
            // looked up.
            if(productBarCodeStr == null || productDateStr == null || productSerialStr == null){
                contentTextView.setText(rawResultText);
                tvCompanyLbl.setText(rawResult.getBarcodeFormat().name());
                tvCompany.setText("二维码不合法");
                tvCompanyLbl.setVisibility(View.VISIBLE);
                tvCompany.setVisibility(View.VISIBLE);
            }else{
                contentTextView.setText(productBarCodeStr);
                tvCompanyLbl.setText("有效期限");
                tvCompany.setText(productDateStr);
                tvCompanyLbl.setVisibility(View.VISIBLE);
                tvCompany.setVisibility(View.VISIBLE);
                tvProductNameLbl.setText("产品批号");
                tvProductName.setText(productSerialStr);
                tvProductNameLbl.setVisibility(View.VISIBLE);
                tvProductName.setVisibility(View.VISIBLE);

                ProductPackageTable productPackage = null;

                try {
                    // Only the id, commodityCode and barCode columns are loaded, and rows with
                    // disabled set to true are excluded.
                    QueryBuilder<ProductPackageTable, Long> productPackageQb = getDatabaseHelper().getTableDao(ProductPackageTable.class)
                            .queryBuilder()
                            .selectColumns("id", "commodityCode", "barCode");
                    Where<ProductPackageTable, Long> productPackageWhere = productPackageQb.where();
                    productPackageWhere.eq("disabled", false);
                    productPackageWhere.and();
                    if(searchByBarcode){
                        // LIKE is used without added wildcards, so this matches the whole code
                        // text, with any % or _ in it acting as wildcards.
                        productPackageWhere.like("barCode", productBarCodeStr);
                    }else{
                        String commodityCode = productBarCodeStr;
                        // Database commodity codes carry a hyphen after the fourth character, so
                        // "12345678" is looked up as "1234-5678". Codes of four characters or
                        // fewer are used unchanged.
                        if(productBarCodeStr.length() > 4){
                            commodityCode = productBarCodeStr.substring(0, 4) + "-" + productBarCodeStr.substring(4);
                        }
                        Log.i(logTag, "commodityCode=" + commodityCode);

                        productPackageWhere.like("commodityCode", commodityCode);
                    }

                    // queryForFirst returns the first match or null. A query exception is logged
                    // and also leaves productPackage null, so the user sees the not-found dialog.
                    productPackage = productPackageQb.queryForFirst();
                }catch(Exception e){
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().logError(logTag + " query product of barcode "
                            + productBarCodeStr + " fail, err=" + e.toString());
				}
                if(productPackage == null){
                    new DialogBuilder(getContext())
                            .setTitle("提示")
                            .setMessage("未找到匹配的产品，请同步数据更新产品或联系管理员。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    restartPreviewAfterDelay(0l);
                                }
                            })
                            .show();
                }else{
                    long productId = productPackage.getId();

                    // Builds midnight of the production date in the configured time zone. Calendar
                    // months are zero-based, hence the -1. Calendar is lenient by default, so a
                    // day past the end of the month rolls into the next month.
                    Calendar cal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                    cal.set(Calendar.MILLISECOND, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.DAY_OF_MONTH, productionDay);
                    cal.set(Calendar.MONTH, productionMonth - 1);
                    cal.set(Calendar.YEAR, productionYear);
                    final long time = cal.getTimeInMillis();

                    // A product scanned earlier triggers a prompt: one button returns to scanning,
                    // the other adds it again without changing the set. A new product is recorded
                    // in the set before it is saved.
                    if(scannedProductIds.contains(productId)){
                        // Local copies are needed because the anonymous listener can capture only
                        // final variables.
                        final ProductPackageTable foundPackage = productPackage;
                        final String serialStr = productSerialStr;
                        new DialogBuilder(getContext())
                                .setTitle("提示")
                                .setMessage("已经扫描过该产品，是否要重复添加？")
                                .setPositiveButton("不再添加", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        restartPreviewAfterDelay(0l);
                                    }
                                })
                                .setNegativeButton("重复添加", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        addProduct(foundPackage, time, serialStr);
                                    }
                                })
                                .show();
                    }else{
                        scannedProductIds.add(productId);
                        addProduct(productPackage, time, productSerialStr);
                    }
                }
            }
        }
        
        // Shrinks the text as it gets longer: one sp per four characters below 32, but never below
        // 22. For example, 30 characters gives 32 - 7 = 25 sp, and 48 or more characters give 22
        // sp.
        int exactLength = rawResultText == null ? 22 : rawResultText.length() / 4;
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(22, 32 - exactLength));
    }

    /**
     * 显示摄像头打开错误的警告对话框
     */
    private void showCameraError() {
        // The title and message both show the app name. The button and cancelling the dialog both
        // go to FinishListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.app_name));
        builder.setPositiveButton(R.string.complete, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Requires a non-null holder and throws IllegalStateException without one. If the camera is
     * already open it returns early, so a late surface callback cannot open it twice. Open
     * failures, whether IOException or RuntimeException, show the camera error dialog instead of
     * crashing.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(logTag,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built only once per resume, using the formats, hints and character
            // set in the fields at this moment.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
            // Passing null sends on a result stored before the handler existed, if there is one.
            storeOrSendResult(null);
        } catch (IOException ioe) {
            Log.w(logTag, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(logTag, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Without a handler, the result is stored and replaces any earlier one, even with null. With a
     * handler, the new or stored result goes out as message code 3 and the store is cleared, so
     * each result is sent once.
     */
    private void storeOrSendResult(Result result) {
        if (handler == null) {
            pendingResult = result;
        } else {
            if (result != null) {
                pendingResult = result;
            }
            if (pendingResult != null) {
                // hand the pending result over to the handler
                Message message = Message.obtain(handler,
                        3,
                        pendingResult);
                handler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    /**
     * Undoes showResult's view swap and forgets the current result, which disables the Next
     * button's restart.
     */
    private void resetView() {
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
        currentResult = null;
    }

    private void closeActivity() {
        this.finish();
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Posts message code 5 to the handler after the delay, when a handler exists. The view is
     * reset either way, so the viewfinder returns even while the camera is closed.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // ask the handler to restart the preview
            handler.sendEmptyMessageDelayed(5,
                    delayMS);
        }
        resetView();
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * show the results.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode,
                             float scaleFactor) {
        // Records activity so the inactivity timer starts counting again.
        inactivityTimer.onActivity();
        currentResult = rawResult;
        ResultHandler resultHandler = ResultHandlerFactory
                .makeResultHandler(this, rawResult);
        // A null bitmap means the result did not come from the live preview, so there is no beep
        // and no points are drawn.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
            drawResultPoints(barcode, scaleFactor, rawResult);
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // In bulk mode a live scan only shows a toast and restarts the preview after 1000 ms, so
        // nothing is parsed or saved. Non-live results always go to showResult.
        if (fromLiveScan
                && prefs.getBoolean(
                "preferences_bulk_mode",
                false)) {
            // Wait a moment or else it will scan the same thing twice
            // right away
            String message = getResources().getString(R.string.app_name)
                    + " (" + rawResult.getText() + ")";
            Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
            restartPreviewAfterDelay(1000L);
        } else {
            showResult(rawResult, resultHandler, barcode);
        }
    }

    /**
     * The waiting dialog cannot be cancelled, so nothing else can be done on screen until the
     * worker posts its success or error dialog back to the UI thread.
     */
    public void addProduct(final ProductPackageTable productPackage, final long productionTime, final String productSerialStr){
    	progressDialog = new WaitingDialog(getContext());
    	progressDialog.setMessage("正在添加产品，请耐心等待");
    	progressDialog.setCancelable(false);
    	progressDialog.show();
    	
    	addProductThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The current user's id seeds every new row id, and the user is stored as the
				// creator.
				UserTable user = getCurrentUser();
				
				try{
					// The scan is stored as a new sub-form of the template under the parent attribute,
					// linked to it the way DynamicFormActivity links the sub-forms it creates.
					DynamicFormTemplateTable template = getDatabaseHelper().<DynamicFormTemplateTable, Long>getCachedDao(DynamicFormTemplateTable.class).queryForId(templateId);
					DynamicFormTable form = new DynamicFormTable();
					form.setId(DistributedIDGenerator.getId(user.getId()));
					form.setOperationType(OperationTypeEnum.NONE);
					form.setState(DynamicFormStateEnum.NO_NEED_EXAMINE);
					form.setTemplate(template);
					form.setCreator(user);
					form.setCreatedTime(System.currentTimeMillis());
					DynamicSubFormBelongTable belong = new DynamicSubFormBelongTable();
					// The link row takes the form's id, so each sub-form has exactly one link row.
					belong.setId(form.getId());
					belong.setSubForm(form);
					belong.setOwnerId(parentAttrId);

					// The template's fields by kind: the number is the count, the product and time
					// pickers take the product and the production date, and the text fields, in display
					// order, the barcode and then the serial.
					DynamicFormTemplateAttributeTypeTable countType = null, productType = null, dateType = null;
					List<DynamicFormTemplateAttributeTypeTable> textTypes = new ArrayList<DynamicFormTemplateAttributeTypeTable>();
					QueryBuilder<DynamicFormTemplateOwnsAttributeTypeTable, Long> ownsQb = getDatabaseHelper()
							.<DynamicFormTemplateOwnsAttributeTypeTable, Long>getCachedDao(DynamicFormTemplateOwnsAttributeTypeTable.class)
							.queryBuilder().orderBy("displayOrder", true);
					ownsQb.where().eq("disabled", false).and().eq("template", template);
					// Goes through the template's enabled fields in display order. A later field
					// of the same kind replaces an earlier one, so the last SELECT_PRODUCT,
					// SELECT_TIME and DOUBLE INPUT field win. Fields of other kinds are ignored.
					for (DynamicFormTemplateOwnsAttributeTypeTable owns : ownsQb.query()) {
						DynamicFormTemplateAttributeTypeTable type = owns.getAttributeType();
						// refresh loads the type's columns from the database, since its kind and
						// value type are read next.
						getDatabaseHelper().getCachedDao(DynamicFormTemplateAttributeTypeTable.class).refresh(type);
						if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == type.getType()) {
							productType = type;
						} else if (DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == type.getType()) {
							dateType = type;
						} else if (DynamicFormTemplateAttributeTypeEnum.INPUT == type.getType()) {
							if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == type.getValueType()) {
								countType = type;
							} else {
								textTypes.add(type);
							}
						}
					}

					DynamicFormAttributeTable countAttr = buildAttribute(user, template, form, countType);
					DynamicFormAttributeTable productAttr = buildAttribute(user, template, form, productType);
					// Needs at least two text INPUT fields. With fewer, get throws
					// IndexOutOfBoundsException, which the catch below turns into the error
					// dialog.
					DynamicFormAttributeTable barcodeAttr = buildAttribute(user, template, form, textTypes.get(0));
					DynamicFormAttributeTable dateAttr = buildAttribute(user, template, form, dateType);
					DynamicFormAttributeTable serialAttr = buildAttribute(user, template, form, textTypes.get(1));

					// Each scan is saved as a count of one.
					countAttr.setDoubleValue(1d);
					// A picked product is kept as its id in foreignTableId.
					productAttr.setForeignTableId(productPackage.getId());
					barcodeAttr.setTextValue(productPackage.getBarCode());
					// A picked date keeps its time and its text, as the form's date picker stores it.
					dateAttr.setDoubleValue((double)productionTime);
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					dateFormat.setTimeZone(ConfigurationConstants.DEFAULT_TIME_ZONE);
					dateAttr.setTextValue(dateFormat.format(productionTime));
					serialAttr.setTextValue(productSerialStr);

					//插入扫描历史记录
					getDatabaseHelper().getCachedDao(DynamicFormTable.class).create(form);
					getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class).create(belong);
					Dao<DynamicFormAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class);
					attributeDao.create(countAttr);
					attributeDao.create(productAttr);
					attributeDao.create(barcodeAttr);
					attributeDao.create(dateAttr);
					attributeDao.create(serialAttr);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Posted to the UI thread because dialogs cannot be touched from the
							// worker thread. The user can either go back to scanning or finish the
							// activity.
							progressDialog.dismiss();
							
							new DialogBuilder(getContext())
							.setTitle("提示")
							.setMessage("添加产品成功，是否要继续添加？")
							.setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									restartPreviewAfterDelay(0l);
								}
							})
							.setNegativeButton("完成添加", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									closeActivity();
								}
							})
							.show();
						}
					});
				}catch(final Throwable e){
					LoggerManager.getInstance().getErrorLogger().logException(e);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							progressDialog.dismiss();
							
							new DialogBuilder(getContext())
					        .setTitle("提示")
					        .setMessage("添加错误，请联系系统管理员。\n错误信息：" + e)
					        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					        	public void onClick(DialogInterface dialog, int which) {
					        		dialog.dismiss();
					        		
					        		// After an error the preview restarts, so the user can scan
					        		// again.
					        		restartPreviewAfterDelay(0l);
							}})
					        .show(); 
						}
					});
				}
			}
		});
    	addProductThread.start();
    }
    
	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void refreshViewfinder() {
		// Forwards to the ViewfinderView so its overlay is redrawn.
		viewfinderView.drawViewfinder();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Focus and camera keys are consumed so that the system does not launch another camera
            // app over the scanner.
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                //Handle these events so they don't launch the Camera app
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume up turns the torch on and volume down turns it off, and both keys are
                // consumed, so the volume does not change.
                cameraManager.setTorch(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnComplete:
			closeActivity();
			break;
		case R.id.btnNext:
			// Next works only while a result is shown. During live scanning there is nothing to
			// dismiss.
			if(currentResult != null){
				restartPreviewAfterDelay(0l);
			}
			break;
		default:
    		break;
		}
	}

	/**
	 * Builds an unsaved attribute row for the given form and field type with empty text and option
	 * values, enabled, and stamped with the current time. Callers fill in the value and insert it.
	 * A null attrType is stored as it is.
	 */
	final DynamicFormAttributeTable buildAttribute(UserTable user, DynamicFormTemplateTable template,
			DynamicFormTable form, DynamicFormTemplateAttributeTypeTable attrType){
    	DynamicFormAttributeTable attr  = new DynamicFormAttributeTable();
		
		// Ids are derived from the user id before insert.
		attr.setId(DistributedIDGenerator.getId(user.getId()));
		attr.setTemplate(template);
		attr.setDynamicForm(form);
		attr.setAttributeType(attrType);
		// Double.MAX_VALUE is the starting number. Callers overwrite it for the count and date
		// attributes, while the product, barcode and serial attributes keep it next to their
		// values.
		attr.setDoubleValue(Double.MAX_VALUE);
		attr.setTextValue(null);
		attr.setOptionValue(null);
		Calendar nowCal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
		attr.setCreateTime(nowCal.getTimeInMillis());
		attr.setDisabled(false);
		
		return attr;
    }
}
