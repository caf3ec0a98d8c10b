package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.SpinnerDialog;

import java.io.FileOutputStream;

/**
 * Display checks (seed exhibition template 陈列检查: 堆头陈列 with a mandatory photo and a
 * position, 货架陈列 with a mandatory facing count) and product inspections (seed template 产品检查:
 * stock mandatory for host products, production date, display state) in a visit to customer 5001.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitTest {
    static final long CUSTOMER = 5001, CHECKIN = 1, PHOTO = 2, INTENTION = 3, EXHIBITION = 4, INSPECTION = 5, CHECKOUT = 8;
    /** Exhibition attribute types: facing count, photo, position; inspection: stock, date, state. */
    static final long FACINGS = 1, SHOT = 2, POSITION = 3, STOCK = 1, DATE = 2, STATE = 3;

    @Before
    public void seed() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Picks the named row of the dialog's option list. */
    private static void choose(Dialog d, String name) {
        ListView options = (ListView) d.findViewById(R.id.lvOptions);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                options.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Starts the screen the app asked for, pausing the one that asked, as the system does. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type, ActivityController<?> from) {
        Intent intent = Drive.nextStartedActivity(10000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void here() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2790);
        fix.setLongitude(120.1363);
        fix.setAccuracy(15f);
        fix.setTime(System.currentTimeMillis());
        AMapLocationClient.setTestLocation(fix);
    }

    private static View field(VisitActivity a, long attrType) {
        return a.attributeViewStates.get(attrType).view;
    }

    /** A visit to 5001 with its fields loaded, as the customer list opens it. */
    private static ActivityController<VisitActivity> newVisit() throws Exception {
        Session.logIn("zhangsan", "zs123456");
        here();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitActivity.class);
        intent.putExtra("customerId", CUSTOMER);
        intent.putExtra("viewOnly", false);
        return VisitsTest.opened(intent);
    }

    /** Comes back to a paused screen once the one above it has finished. */
    private static void back(Activity above, ActivityController<?> below) {
        Drive.until(above::isFinishing, 20000);
        below.resume();
    }

    /** Takes a photo with the camera the photo field starts; the screen then comes back. */
    private static void photo(ActivityController<?> c, View field) throws Exception {
        field.findViewById(R.id.sivTakePhoto).performClick();
        Intent camera = Drive.nextStartedActivity(10000);
        c.pause();
        String path = MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())
                ? ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()
                : camera.getStringExtra("photoPath");
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        c.resume();
    }

    private static void sign(VisitActivity a, long attrType) {
        TextView view = (TextView) field(a, attrType).findViewById(R.id.tvCheckin);
        view.performClick();
        Drive.until(() -> view.getText().length() > 0 && a.loadingDialog == null, 30000);
    }

    /** Checks in, chooses an intention, takes the shop photo, checks out and submits the visit with its photos. */
    private static JSONObject submit(ActivityController<VisitActivity> c) throws Exception {
        VisitActivity a = c.get();
        sign(a, CHECKIN);
        ((SpinnerDialog) field(a, INTENTION).findViewById(R.id.spAttrValues)).setSelection(1);
        photo(c, field(a, PHOTO));
        Drive.until(() -> a.attributeViewStates.get(PHOTO).photos.size() == 1, 30000);
        sign(a, CHECKOUT);
        a.findViewById(R.id.btnSubmit).performClick();
        Drive.dialog("是否现在提交照片？").findViewById(R.id.btnPositive).performClick();
        Drive.dialog("照片提交成功").findViewById(R.id.btnPositive).performClick();
        return new JSONArray(StandIn.dump("visitation")).getJSONObject(0);
    }

    private static JSONObject attribute(JSONObject owner, long attrType) throws Exception {
        JSONArray attrs = owner.getJSONArray("attrbts");
        for (int i = 0; i < attrs.length(); i++) {
            if (attrs.getJSONObject(i).getLong("attrTyp") == attrType && !attrs.getJSONObject(i).optBoolean("disabled")) {
                return attrs.getJSONObject(i);
            }
        }
        throw new AssertionError("no attribute of type " + attrType + " in " + owner);
    }

    // ---- exhibitions

    private static ExhibitionListActivity loaded(ActivityController<ExhibitionListActivity> c) {
        Drive.until(() -> c.get().loadDialog == null && c.get().exhibitions != null, 20000);
        return c.get();
    }

    private static ActivityController<ExhibitionActivity> exhibition(ActivityController<ExhibitionListActivity> list) {
        ActivityController<ExhibitionActivity> c = next(ExhibitionActivity.class, list);
        Drive.until(() -> c.get().loadDialog == null && c.get().attrContainer != null, 20000);
        return c;
    }

    private static ActivityController<ExhibitionActivity> addExhibition(ActivityController<ExhibitionListActivity> list, String type) {
        loaded(list).findViewById(R.id.ivAdd).performClick();
        choose(Drive.dialog("选择陈列类型"), type);
        return exhibition(list);
    }

    private static ActivityController<ExhibitionActivity> openExhibition(ActivityController<ExhibitionListActivity> list, int row) {
        ListView rows = loaded(list).exhibitionList;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return exhibition(list);
    }

    private static View field(ExhibitionActivity a, long attrType) {
        return a.attributeViewsById.get(attrType).view;
    }

    @Test
    public void exhibitionsWithPhotoAreAddedEditedDeletedAndSentWithTheVisit() throws Exception {
        ActivityController<VisitActivity> vc = newVisit();
        VisitActivity v = vc.get();
        field(v, EXHIBITION).findViewById(R.id.tvExhibition).performClick();
        ActivityController<ExhibitionListActivity> lc = next(ExhibitionListActivity.class, vc);
        assertEquals("陈列检查", ((TextView) lc.get().findViewById(R.id.tvTitle)).getText().toString());

        ActivityController<ExhibitionActivity> ec = addExhibition(lc, "堆头陈列");
        ExhibitionActivity e = ec.get();
        assertEquals("新增堆头陈列", ((TextView) e.findViewById(R.id.tvTitle)).getText().toString());
        photo(ec, field(e, SHOT));
        Drive.until(() -> e.attributeViewsById.get(SHOT).photos.size() == 1, 30000);
        ((SpinnerDialog) field(e, POSITION).findViewById(R.id.spAttrValues)).setSelection(2);
        e.findViewById(R.id.btnSave).performClick();
        Drive.dialog("保存成功").findViewById(R.id.btnPositive).performClick();
        e.onBackPressed();
        back(e, lc);

        ExhibitionActivity shelf = addExhibition(lc, "货架陈列").get();
        EditText facings = (EditText) field(shelf, FACINGS).findViewById(R.id.etAttrValue);
        facings.requestFocus();
        facings.setText("6");
        shelf.onBackPressed();
        back(shelf, lc);
        assertEquals(2, loaded(lc).exhibitions.size());

        ExhibitionActivity edit = openExhibition(lc, 0).get();
        assertEquals("修改堆头陈列", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, edit.attributeViewsById.get(SHOT).photos.size());
        ((SpinnerDialog) field(edit, POSITION).findViewById(R.id.spAttrValues)).setSelection(1);
        edit.onBackPressed();
        back(edit, lc);
        ExhibitionActivity gone = openExhibition(lc, 1).get();
        gone.findViewById(R.id.btnDel).performClick();
        back(gone, lc);
        assertEquals(1, loaded(lc).exhibitions.size());
        lc.get().onBackPressed();
        back(lc.get(), vc);
        Drive.until(() -> "已录入1个陈列".equals(((TextView) field(v, EXHIBITION).findViewById(R.id.tvExhibition)).getText().toString()), 20000);

        JSONArray sent = attribute(submit(vc), EXHIBITION).getJSONArray("exhbns");
        assertEquals(1, sent.length());
        JSONObject shown = sent.getJSONObject(0).getJSONObject("exhbn");
        assertEquals(1, shown.getLong("exhbnTyp"));
        assertEquals(1, attribute(shown, POSITION).getLong("optVal"));
        String uuid = e.attributeViewsById.get(SHOT).photos.get(0).getUuid();
        assertEquals(uuid, attribute(shown, SHOT).getJSONArray("photos").getJSONObject(0).getJSONObject("photo").getString("uuid"));
    }
    // ---- product inspections

    private static ProductSelectForInspectionActivity listed(ActivityController<ProductSelectForInspectionActivity> c, String... names) {
        ProductSelectForInspectionActivity a = c.get();
        Drive.until(() -> {
            if (a.loadingDialog != null || a.loadedPackages == null || a.loadedPackages.size() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                if (!a.loadedPackages.get(i).getFullName().equals(names[i])) {
                    return false;
                }
            }
            return true;
        }, 20000);
        return a;
    }

    /** Taps the product's row and returns its attribute dialog. */
    private static Dialog attributes(ProductSelectForInspectionActivity a, int row) {
        ListView rows = a.selectingListView;
        rows.getAdapter().getView(row, null, rows).performClick();
        return Drive.dialog(a.loadedPackages.get(row).getFullName());
    }

    private static View field(ProductSelectForInspectionActivity a, long attrType) {
        return a.attrStateById.get(attrType).view;
    }

    private static void saved(ProductSelectForInspectionActivity a, Dialog attrs, int count) {
        attrs.findViewById(R.id.btnPositive).performClick();
        Drive.until(() -> !attrs.isShowing() && a.inspections.size() == count, 20000);
    }

    @Test
    public void productsAreChosenFilteredFilledRemovedAndSentWithTheVisit() throws Exception {
        StandIn.put("productinspectiontemplate", "{\"id\":1,\"name\":\"产品检查\",\"mndtry4Hst\":true,\"mndtry4Rvl\":true}");
        StandIn.put("productpreference", "{\"id\":1,\"usrId\":1002,\"cstId\":5001,\"proPkgId\":103,\"proPkgPrfrWt\":5}");
        ActivityController<VisitActivity> vc = newVisit();
        VisitActivity v = vc.get();
        field(v, INSPECTION).findViewById(R.id.tvProductInspection).performClick();
        ActivityController<ProductInspectionListActivity> lc = next(ProductInspectionListActivity.class, vc);
        Drive.until(() -> lc.get().loadingDialog == null && lc.get().productInspections != null, 20000);
        lc.get().findViewById(R.id.ivAdd).performClick();
        ActivityController<ProductSelectForInspectionActivity> sc = next(ProductSelectForInspectionActivity.class, lc);
        ProductSelectForInspectionActivity a = listed(sc, "恒远绿茶 500ml×15瓶", "恒远纯净水 550ml×24瓶", "恒远苏打水 350ml×24瓶");

        a.searchInput.setText("hysds");
        a.findViewById(R.id.tvSearch).performClick();
        listed(sc, "恒远苏打水 350ml×24瓶");
        a.companySpinner.setSelection(1);
        listed(sc, "清泉矿泉水 550ml×24瓶");
        Dialog rival = attributes(a, 0);
        ((SpinnerDialog) field(a, STATE).findViewById(R.id.spAttrValues)).setSelection(2);
        saved(a, rival, 1);

        a.companySpinner.setSelection(0);
        listed(sc, "恒远绿茶 500ml×15瓶", "恒远纯净水 550ml×24瓶", "恒远苏打水 350ml×24瓶");
        Dialog water = attributes(a, 1);
        ((SpinnerDialog) field(a, STATE).findViewById(R.id.spAttrValues)).setSelection(1);
        water.findViewById(R.id.btnPositive).performClick();
        Drive.dialog("库存数量(箱) 必须填写").findViewById(R.id.btnPositive).performClick();
        EditText stock = (EditText) field(a, STOCK).findViewById(R.id.etAttrValue);
        stock.requestFocus();
        stock.setText("12");
        saved(a, water, 2);

        a.findViewById(R.id.tvTabSelected).performClick();
        ListView chosen = a.selectedListView;
        chosen.getAdapter().getView(0, null, chosen).performClick();
        Drive.dialog("删除该产品还是修改其信息？").findViewById(R.id.btnNegative).performClick();
        Drive.until(() -> a.inspections.size() == 1 && a.deleteDialog == null, 20000);
        a.onBackPressed();
        back(a, lc);
        Drive.until(() -> lc.get().loadingDialog == null && lc.get().productInspections.size() == 1, 20000);
        lc.get().onBackPressed();
        back(lc.get(), vc);
        Drive.until(() -> "已录入1个产品".equals(((TextView) field(v, INSPECTION).findViewById(R.id.tvProductInspection)).getText().toString()), 20000);

        JSONArray sent = attribute(submit(vc), INSPECTION).getJSONArray("prdctInspctns");
        assertEquals(1, sent.length());
        JSONObject inspected = sent.getJSONObject(0).getJSONObject("prdctInspctn");
        assertEquals(101, inspected.getLong("proPkg"));
        assertEquals(12.0, attribute(inspected, STOCK).getDouble("dblVal"), 0);
        assertEquals(1, attribute(inspected, STATE).getLong("optVal"));
    }
    @Test
    public void aSubmittedVisitsExhibitionAndInspectionOpenReadOnly() throws Exception {
        StandIn.put("visitation", "{\"id\":7101,\"vsttnTmplt\":1,\"customer\":5001,\"vstr\":1002,\"vstET\":" + (System.currentTimeMillis() - 3600000)
                + ",\"vstLT\":" + System.currentTimeMillis() + ",\"attrbts\":["
                + "{\"id\":7102,\"vsttnTmplt\":1,\"vsttn\":7101,\"attrTyp\":4,\"exhbns\":[{\"ownerId\":7112,\"exhbn\":{\"id\":7110,\"exhbnTyp\":2,"
                + "\"attrbts\":[{\"id\":7111,\"exhbn\":7110,\"attrTyp\":1,\"dblVal\":6}]}}]},"
                + "{\"id\":7103,\"vsttnTmplt\":1,\"vsttn\":7101,\"attrTyp\":5,\"prdctInspctns\":[{\"ownerId\":7122,\"prdctInspctn\":{\"id\":7120,"
                + "\"proPkg\":101,\"prdctInspctnTmplt\":1,\"attrbts\":[{\"id\":7121,\"prdctInspctnTmplt\":1,\"prdctInspctn\":7120,\"attrTyp\":1,\"dblVal\":12}]}}]}]}");
        Session.logIn("zhangsan", "zs123456");
        Intent past = new Intent(RuntimeEnvironment.getApplication(), VisitActivity.class);
        past.putExtra("visitId", 7101L);
        past.putExtra("viewOnly", true);
        ActivityController<VisitActivity> vc = VisitsTest.opened(past);
        VisitActivity v = vc.get();

        TextView exhibitions = (TextView) field(v, EXHIBITION).findViewById(R.id.tvExhibition);
        assertEquals("已录入1个陈列", exhibitions.getText().toString());
        exhibitions.performClick();
        ActivityController<ExhibitionListActivity> lc = next(ExhibitionListActivity.class, vc);
        assertEquals(View.GONE, loaded(lc).findViewById(R.id.ivAdd).getVisibility());
        ExhibitionActivity shelf = openExhibition(lc, 0).get();
        assertEquals("货架陈列", ((TextView) shelf.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, shelf.findViewById(R.id.llBottomButtons).getVisibility());
        EditText facings = (EditText) field(shelf, FACINGS).findViewById(R.id.etAttrValue);
        assertEquals("6.0", facings.getText().toString());
        assertFalse(facings.isEnabled());
        shelf.onBackPressed();
        back(shelf, lc);
        lc.get().onBackPressed();
        back(lc.get(), vc);

        TextView inspections = (TextView) field(v, INSPECTION).findViewById(R.id.tvProductInspection);
        assertEquals("已录入1个产品", inspections.getText().toString());
        inspections.performClick();
        ProductInspectionListActivity list = next(ProductInspectionListActivity.class, vc).get();
        Drive.until(() -> list.loadingDialog == null && list.productInspections != null, 20000);
        assertEquals(View.GONE, list.findViewById(R.id.ivAdd).getVisibility());
        View row = list.optionListView.getAdapter().getView(0, null, list.optionListView);
        assertEquals("恒远纯净水 550ml×24瓶", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("库存数量(箱): 12.0", ((TextView) row.findViewById(R.id.tvAttr)).getText().toString());
        assertEquals(1, list.attributeRows.get(STOCK).attributesByPackage.get(101L).size());
        list.optionListView.performItemClick(row, 0, 0);
        Dialog attrs = Drive.dialog("恒远纯净水 550ml×24瓶");
        EditText stock = (EditText) list.attributeRows.get(STOCK).view.findViewById(R.id.etAttrValue);
        assertEquals("12.0", stock.getText().toString());
        assertFalse(stock.isEnabled());
        assertEquals("返回", ((TextView) attrs.findViewById(R.id.btnPositive)).getText().toString());
    }
}
