package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.io.FileOutputStream;

/** Promotion activity reports and sale amount reports, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    private static JSONObject served(String table, long id) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump(table));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + table + " " + id);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** Taps the home tile with that label; returns the screen it starts. */
    private static Intent tile(HomeActivity home, String label) {
        LinearLayout grid = (LinearLayout) home.findViewById(R.id.llDailyWork);
        int[][] cells = {{R.id.tvLabel1, R.id.ivIcon1}, {R.id.tvLabel2, R.id.ivIcon2}, {R.id.tvLabel3, R.id.ivIcon3}};
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int[] cell : cells) {
                if (label.equals(((TextView) grid.getChildAt(i).findViewById(cell[0])).getText().toString())) {
                    grid.getChildAt(i).findViewById(cell[1]).performClick();
                    return Drive.nextStartedActivity(5000);
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Waits for the app's dialog whose title or message is text. */
    private static Dialog dialog(String text) {
        Drive.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tvTitle);
            TextView message = title == null ? null : (TextView) d.findViewById(R.id.tvMessage);
            return title != null && (text.equals(title.getText().toString())
                    || message != null && text.equals(message.getText().toString()));
        }, 30000);
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(String text) {
        dialog(text).findViewById(R.id.btnPositive).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLocatedReportWithAPhotoIsSubmittedAndAnEmptyTitleRefused() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        PromotionActivityReportListActivity list = open(PromotionActivityReportListActivity.class, tile(home, "活动报告"));
        list.findViewById(R.id.ivAdd).performClick();
        PromotionActivityReportEditActivity edit = open(PromotionActivityReportEditActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> edit.report != null && edit.loadingDialog == null, 10000);
        edit.findViewById(R.id.btnSubmit).performClick();
        ok("请先输入标题");

        edit.titleEdit.setText("联华超市买赠活动");
        edit.contentEdit.setText("纯净水买十送一，堆头两处");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2789);
        fix.setLongitude(120.1362);
        fix.setAddress("杭州市西湖区文三路259号");
        AMapLocationClient.setTestLocation(fix);
        edit.positionText.performClick();
        Drive.until(() -> "杭州市西湖区文三路259号".equals(edit.positionText.getText().toString()), 30000);
        edit.photoField.findViewById(R.id.sivTakePhoto).performClick();
        // the system camera, or the app's own camera when that cannot be started
        Intent camera = Drive.nextStartedActivity(10000);
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(file != null ? file.getPath() : camera.getStringExtra("photoPath"))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Drive.until(() -> edit.photoField.getPhotos().size() == 1, 20000);
        edit.findViewById(R.id.btnSubmit).performClick();
        ok("是否现在提交照片？");
        ok("照片提交成功");

        Intent detail = Drive.nextStartedActivity(5000);
        assertEquals(edit.report.getId(), detail.getLongExtra("mIntentParamReportId", 0));
        JSONObject stored = served("promotionactivityreport", edit.report.getId());
        assertEquals(1002, stored.getLong("creator"));
        assertEquals("联华超市买赠活动", stored.getString("sbj"));
        assertEquals("纯净水买十送一，堆头两处", stored.getString("cnt"));
        assertEquals("杭州市西湖区文三路259号", stored.getString("address"));
        assertEquals(30.2789, stored.getDouble("latitude"), 1e-9);
        String uuid = edit.photoField.getPhotos().get(0).getUuid();
        assertEquals(uuid, stored.getJSONArray("photos").getJSONObject(0).getJSONObject("photo").getString("uuid"));
        Drive.until(() -> StandIn.committed(uuid), 30000);
    }

    @Test
    public void aReportIsViewedEditedAndDeleted() throws Exception {
        StandIn.put("promotionactivityreport", "{\"id\":9101,\"creator\":1002,\"creatorNm\":\"张三\",\"crTm\":"
                + System.currentTimeMillis() + ",\"sbj\":\"端午促销\",\"cnt\":\"粽子礼盒搭赠\",\"disabled\":false}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        PromotionActivityReportListActivity list = open(PromotionActivityReportListActivity.class, tile(home, "活动报告"));
        Drive.until(() -> list.reports.size() == 1 && list.loadingDialog == null, 10000);
        View row = list.adapter.getView(0, null, list.reportList);
        assertEquals("端午促销", text(row, R.id.tvReportTitle));
        assertEquals("张三", text(row, R.id.tvCreator));
        row.performClick();

        PromotionActivityReportActivity view = open(PromotionActivityReportActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> view.report != null && view.loadingDialog == null, 10000);
        assertEquals("粽子礼盒搭赠", view.contentEdit.getText().toString());
        assertEquals("", view.positionText.getText().toString());
        assertEquals(View.GONE, view.photosLayout.getVisibility());
        assertEquals(View.VISIBLE, view.editButton.getVisibility());
        view.editButton.performClick();

        PromotionActivityReportEditActivity edit = open(PromotionActivityReportEditActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> edit.report != null && edit.loadingDialog == null, 10000);
        assertEquals("端午促销", edit.titleEdit.getText().toString());
        edit.contentEdit.setText("粽子礼盒搭赠，另设试吃台");
        edit.findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");
        assertEquals("粽子礼盒搭赠，另设试吃台", served("promotionactivityreport", 9101).getString("cnt"));
        // saved without a position, it is served without an address rather than a null one
        assertFalse(served("promotionactivityreport", 9101).has("address"));

        PromotionActivityReportActivity again = open(PromotionActivityReportActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> again.report != null && again.loadingDialog == null, 10000);
        assertEquals("粽子礼盒搭赠，另设试吃台", again.contentEdit.getText().toString());
        again.deleteButton.performClick();
        ok("确定要删除该活动报告？");
        ok("提交成功");
        assertTrue(served("promotionactivityreport", 9101).getBoolean("disabled"));
    }

    @Test
    public void saleAmountsOfACustomersProductsAreReportedAndProductsNeedTheCustomerFirst() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        SaleAmountReportListActivity list = open(SaleAmountReportListActivity.class, tile(home, "销量报告"));
        Drive.until(() -> list.reports != null && list.loadingDialog == null, 10000);
        list.addButton.performClick();
        Intent addIntent = Drive.nextStartedActivity(5000);
        ActivityController<SaleAmountReportAddActivity> adding = start(SaleAmountReportAddActivity.class, addIntent);
        SaleAmountReportAddActivity add = adding.get();
        Drive.until(() -> add.reportData != null && add.loadingDialog == null, 10000);
        add.productsText.performClick();
        ok("请先选择客户");

        add.customerText.performClick();
        Intent pick = Drive.nextStartedActivity(5000);
        SaleAmountReportSelectCustomerActivity select = open(SaleAmountReportSelectCustomerActivity.class, pick);
        android.widget.ListView candidates = select.mapList.candidateListView;
        Drive.until(() -> select.loadThread == null && candidates.getAdapter() != null && candidates.getCount() > 0, 10000);
        for (int i = 0; i < candidates.getCount(); i++) {
            View row = candidates.getAdapter().getView(i, null, candidates);
            if (text(row, R.id.tvName).startsWith("联华超市(文三路店)")) {
                row.findViewById(R.id.llNameAndDescription).performClick();
            }
        }
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(pick, 6002, shadowOf(select).getResultIntent());
        adding.pause().resume();
        Drive.until(() -> "联华超市(文三路店)".equals(add.customerText.getText().toString()) && add.loadingDialog == null, 10000);

        add.productsText.performClick();
        ProductInspectionListActivity products = open(ProductInspectionListActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> products.loadingDialog == null, 10000);
        products.findViewById(R.id.ivAdd).performClick();
        ProductSelectForInspectionActivity choose = open(ProductSelectForInspectionActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> choose.loadingDialog == null && choose.loadedPackages != null && !choose.loadedPackages.isEmpty(), 10000);
        for (int i = 0; i < choose.loadedPackages.size(); i++) {
            View row = choose.selectingAdapter.getView(i, null, choose.selectingListView);
            if (text(row, R.id.tvName).startsWith("恒远纯净水")) {
                row.performClick();
            }
        }
        Dialog attrs = dialog("恒远纯净水 550ml×24瓶");
        ViewGroup fields = choose.attrContainer;
        for (int i = 0; i < fields.getChildCount(); i++) {
            EditText value = (EditText) fields.getChildAt(i).findViewById(R.id.etAttrValue);
            value.requestFocus();
            value.setText(text(fields.getChildAt(i), R.id.tvAttrName).startsWith("销售金额") ? "360" : "10");
        }
        attrs.findViewById(R.id.btnPositive).performClick();
        Drive.until(() -> choose.inspections != null && choose.inspections.size() == 1 && choose.deleteDialog == null, 10000);

        adding.pause().resume();
        Drive.until(() -> "产品1项".equals(add.productsText.getText().toString()) && add.loadingDialog == null, 10000);
        assertEquals("360.00", add.totalAmountText.getText().toString());
        add.commentEdit.setText("端午备货");
        add.findViewById(R.id.btnSubmit).performClick();
        ok("提交之后不可更改，请确保您的输入正确。是否现在提交？");
        ok("提交成功");

        long id = add.reportData.report.getId();
        assertEquals(id, shadowOf(add).getResultIntent().getLongExtra("id", 0));
        JSONObject stored = served("saleamountreport", id);
        assertEquals(5001, stored.getLong("customer"));
        assertEquals(1002, stored.getLong("creator"));
        assertEquals("端午备货", stored.getString("cmt"));
        JSONObject inspection = stored.getJSONArray("prdctInspctns").getJSONObject(0).getJSONObject("prdctInspctn");
        assertEquals(101, inspection.getLong("proPkg"));
        JSONArray values = inspection.getJSONArray("attrbts");
        double amount = 0;
        for (int i = 0; i < values.length(); i++) {
            amount += values.getJSONObject(i).getLong("attrTyp") == 5 ? values.getJSONObject(i).getDouble("dblVal") : 0;
        }
        assertEquals(360.0, amount, 1e-9);
    }

    @Test
    public void myReportsAreListedAndViewedAndAddingNeedsThePermission() throws Exception {
        JSONObject role = served("role", 1);
        StandIn.put("role", role.put("permissions", role.getString("permissions").replace("saleAmountReport,=,=:add;", "")).toString());
        for (long[] r : new long[][]{{9201, 1002, 5001}, {9202, 1001, 5002}}) {
            StandIn.put("saleamountreport", "{\"id\":" + r[0] + ",\"creator\":" + r[1] + ",\"creatorNm\":\"" + (r[1] == 1002 ? "张三" : "李四")
                    + "\",\"customer\":" + r[2] + ",\"crTm\":" + System.currentTimeMillis() + ",\"cmt\":\"月中补货\",\"disabled\":false,"
                    + "\"prdctInspctns\":[{\"ownerId\":" + (r[0] + 100) + ",\"disabled\":false,\"prdctInspctn\":{\"id\":" + (r[0] + 200)
                    + ",\"proPkg\":101,\"prdctInspctnTmplt\":2,\"disabled\":false,\"attrbts\":[{\"id\":" + (r[0] + 300)
                    + ",\"prdctInspctnTmplt\":2,\"prdctInspctn\":" + (r[0] + 200) + ",\"attrTyp\":5,\"dblVal\":360,\"disabled\":false}]}}]}");
        }
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        SaleAmountReportListActivity list = open(SaleAmountReportListActivity.class, tile(home, "销量报告"));
        Drive.until(() -> list.reports != null && list.loadingDialog == null, 10000);
        assertEquals(View.GONE, list.addButton.getVisibility());
        assertEquals(1, list.reports.size());
        View row = list.adapter.getView(0, null, list.reportList);
        assertEquals("联华超市(文三路店)", text(row, R.id.tvCustomer));
        assertEquals("单品种数：1", text(row, R.id.tvSkuCnt));
        assertEquals("总金额：360.00", text(row, R.id.tvAmount));
        row.performClick();

        SaleAmountReportViewActivity view = open(SaleAmountReportViewActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> view.report != null && view.loadingDialog == null, 10000);
        assertEquals(9201, view.report.report.getId());
        assertEquals("产品1项", view.products.getText().toString());
        assertEquals("360.00", view.totalAmount.getText().toString());
        assertEquals("月中补货", view.comment.getText().toString());
        view.products.performClick();
        Intent products = Drive.nextStartedActivity(5000);
        assertEquals(ProductInspectionListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(9201, products.getLongExtra("ownerId", 0));
        assertTrue(products.getBooleanExtra("viewOnly", false));
    }
}
