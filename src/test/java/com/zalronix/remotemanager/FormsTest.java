package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;

import com.google.zxing.client.android.LianMaoYiLiaoDMcodeScanActivity;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.io.FileOutputStream;

/**
 * Dynamic forms, sub-forms, examination and the product scanner, against the stand-in.
 * Seed template 1 (竞品信息反馈, stand-alone) has every field kind, a single and a multiple
 * sub-form and an examine step; template 2 (扫码入库登记) has a scanned sub-form list.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    private static void button(String text, int button) {
        Drive.dialog(text).findViewById(button).performClick();
    }

    /** The form screen as the intent opens it, loaded. */
    private static ActivityController<DynamicFormActivity> form(Intent intent) {
        ActivityController<DynamicFormActivity> c = Robolectric.buildActivity(DynamicFormActivity.class, intent).setup();
        loaded(c.get());
        return c;
    }

    private static void loaded(DynamicFormActivity f) {
        Drive.until(() -> f.mLoadingDialog == null || !f.mLoadingDialog.isShowing(), 20000);
        Drive.until(() -> f.mSaveDialog == null || !f.mSaveDialog.isShowing(), 20000);
    }

    /** The row of the form field with that name: an editable one, else a shown one. */
    private static View field(DynamicFormActivity f, String name) {
        for (ViewGroup fields : new ViewGroup[]{f.mAttrContainer, f.mNonEditableAttrContainer}) {
            for (int i = 0; i < fields.getChildCount(); i++) {
                TextView label = (TextView) fields.getChildAt(i).findViewById(R.id.tvAttrName);
                if (label != null && name.equals(label.getText().toString())) {
                    return fields.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void type(DynamicFormActivity f, String name, String text) {
        EditText edit = (EditText) field(f, name).findViewById(R.id.etAttrValue);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps the trigger, picks the candidate shown as name in the picker it opens and returns. */
    private static void pick(ActivityController<DynamicFormActivity> c, View trigger, String name) {
        trigger.performClick();
        Intent intent = Drive.nextStartedActivity(10000);
        c.pause();
        @SuppressWarnings("unchecked")
        Class<? extends CandidateSelectActivity> type;
        try {
            type = (Class<? extends CandidateSelectActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        CandidateSelectActivity picker = Robolectric.buildActivity(type, intent).setup().get();
        Drive.until(() -> picker.loadingDialog == null, 10000);
        ListView list = picker.candidateListView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                row.performClick();
            }
        }
        assertTrue(name + " not picked", picker.isFinishing());
        shadowOf(c.get()).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        c.resume();
        loaded(c.get());
    }

    /**
     * Takes a photo for the photo field: the system camera, or the app's own camera screen when the
     * system one cannot be started, writes the picture to the file it was given.
     */
    private static void photo(ActivityController<DynamicFormActivity> c, String name) throws Exception {
        field(c.get(), name).findViewById(R.id.sivTakePhoto).performClick();
        Intent camera = Drive.nextStartedActivity(10000);
        c.pause();
        String file = MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())
                ? ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath() : camera.getStringExtra("photoPath");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        c.resume();
        loaded(c.get());
    }

    private static String text(DynamicFormActivity f, String name, int id) {
        return ((TextView) field(f, name).findViewById(id)).getText().toString();
    }

    /** The forms the stand-in holds. */
    private static JSONArray served() throws Exception {
        return new JSONArray(StandIn.dump("dynamicform"));
    }

    /** How many forms the stand-in holds, -1 while it cannot be read. */
    private static int servedCount() {
        try {
            return served().length();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The served form of that template (the first one). */
    private static JSONObject served(long template) throws Exception {
        JSONArray forms = served();
        for (int i = 0; i < forms.length(); i++) {
            if (forms.getJSONObject(i).getLong("tmplt") == template) {
                return forms.getJSONObject(i);
            }
        }
        throw new AssertionError("no form of template " + template);
    }

    /** The attribute of that type in a served form. */
    private static JSONObject attr(JSONObject form, long type) throws Exception {
        JSONArray attrs = form.getJSONArray("attrbts");
        for (int i = 0; i < attrs.length(); i++) {
            if (attrs.getJSONObject(i).getLong("attrTyp") == type) {
                return attrs.getJSONObject(i);
            }
        }
        throw new AssertionError("no attribute of type " + type + " in " + form);
    }

    /** Taps the home tile with that label and returns the intent it starts. */
    private static Intent tile(HomeActivity home, String label) {
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.llDailyWork);
        int[] labels = {R.id.tvLabel1, R.id.tvLabel2, R.id.tvLabel3};
        int[] icons = {R.id.ivIcon1, R.id.ivIcon2, R.id.ivIcon3};
        Drive.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                for (int k = 0; k < 3; k++) {
                    if (label.equals(((TextView) grid.getChildAt(i).findViewById(labels[k])).getText().toString())) {
                        return grid.getChildAt(i).findViewById(icons[k]).performClick();
                    }
                }
            }
            return false;
        }, 10000);
        return Drive.nextStartedActivity(5000);
    }

    /** A new form, as the add button of the query screen the intent opens starts it. */
    private static ActivityController<DynamicFormActivity> newForm(Intent toQuery) {
        DynamicFormQueryActivity query = Robolectric.buildActivity(DynamicFormQueryActivity.class, toQuery).setup().get();
        Drive.until(() -> query.dataLoaded, 10000);
        assertEquals("查询" + toQuery.getStringExtra("templateName"), ((TextView) query.findViewById(R.id.tvTitle)).getText().toString());
        query.findViewById(R.id.ivAdd).performClick();
        return form(Drive.nextStartedActivity(5000));
    }

    @Test
    public void aFormWithEveryFieldKindAndAPhotoIsSubmittedAndAnEmptyMandatoryFieldIsRefused() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ActivityController<DynamicFormActivity> c = newForm(tile(home, "竞品信息反馈"));
        DynamicFormActivity f = c.get();

        f.findViewById(R.id.btnSubmit).performClick();
        button("未选择审批人，是否要选择？", R.id.btnNegative);
        button("竞品名称 必须录入", R.id.btnPositive);
        assertEquals(0, served().length());

        type(f, "竞品名称", "清泉矿泉水");
        ((android.widget.Spinner) field(f, "促销方式").findViewById(R.id.spAttrValues)).setSelection(2);
        type(f, "竞品售价", "33.5");
        field(f, "发现日期").findViewById(R.id.tvTime).performClick();
        button("选择日期", R.id.btnPositive);
        String date = text(f, "发现日期", R.id.tvTime);
        pick(c, field(f, "门店").findViewById(R.id.tvProductInspection), "古荡副食品批发部");
        pick(c, field(f, "对标产品").findViewById(R.id.tvProductInspection), "恒远纯净水 550ml×24瓶");
        pick(c, field(f, "知会人").findViewById(R.id.tvProductInspection), "李四");
        photo(c, "现场照片");
        Drive.until(() -> ((com.zalronix.remotemanager.view.PhotoFieldView) field(f, "现场照片").findViewById(R.id.plvPhotos)).getPhotos().size() == 1, 10000);
        assertEquals("古荡副食品批发部", text(f, "门店", R.id.tvProductInspection));

        f.findViewById(R.id.btnSubmit).performClick();
        button("未选择审批人，是否要选择？", R.id.btnNegative);
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        Drive.until(() -> servedCount() == 1, 30000);

        JSONObject form = served(1);
        assertEquals(1, form.getLong("tmplt"));
        assertEquals(1002, form.getLong("creator"));
        assertEquals(7, form.getInt("state"));
        assertEquals("清泉矿泉水", attr(form, 1).getString("txtVal"));
        assertEquals(2, attr(form, 2).getLong("optVal"));
        assertEquals(33.5, attr(form, 5).getDouble("dblVal"), 0.001);
        assertEquals(date, attr(form, 6).getString("txtVal"));
        assertEquals(5003, attr(form, 7).getLong("frgnTblId"));
        assertEquals(101, attr(form, 8).getLong("frgnTblId"));
        assertEquals(1001, attr(form, 9).getLong("frgnTblId"));
        String uuid = attr(form, 3).getJSONArray("rcdLst").getJSONObject(0).getJSONObject("photo").getString("uuid");
        Drive.until(() -> StandIn.committed(uuid), 30000);
    }

    /** Fills a new sub-form the tap opens and leaves it with back, which submits it. */
    private static void subForm(ActivityController<DynamicFormActivity> parent, View trigger, String... nameValue) {
        trigger.performClick();
        Intent intent = Drive.nextStartedActivity(10000);
        parent.pause();
        assertEquals(DynamicFormActivity.class.getName(), intent.getComponent().getClassName());
        fillSubForm(intent, nameValue);
        parent.resume();
        loaded(parent.get());
    }

    private static void fillSubForm(Intent intent, String... nameValue) {
        ActivityController<DynamicFormActivity> c = form(intent);
        for (int i = 0; i < nameValue.length; i += 2) {
            type(c.get(), nameValue[i], nameValue[i + 1]);
        }
        c.get().onBackPressed();
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        button("提交成功", R.id.btnPositive);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void singleAndMultipleSubFormsAreFilledAndSentWithTheirForm() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ActivityController<DynamicFormActivity> c = newForm(tile(home, "竞品信息反馈"));
        DynamicFormActivity f = c.get();
        type(f, "竞品名称", "清泉矿泉水");
        subForm(c, field(f, "陈列详情").findViewById(R.id.tvExhibition), "陈列位置", "端架", "陈列面数", "4");
        assertEquals("已录入，点击查看", text(f, "陈列详情", R.id.tvExhibition));

        field(f, "竞品明细").findViewById(R.id.tvExhibition).performClick();
        Intent toList = Drive.nextStartedActivity(10000);
        c.pause();
        ActivityController<DynamicSubFormListActivity> lc = Robolectric.buildActivity(DynamicSubFormListActivity.class, toList).setup();
        DynamicSubFormListActivity list = lc.get();
        for (String[] item : new String[][]{{"清泉矿泉水 550ml", "2.5"}, {"清泉苏打水 350ml", "3"}}) {
            Drive.until(() -> list.loadingDialog == null, 10000);
            list.findViewById(R.id.ivAdd).performClick();
            Intent toSub = Drive.nextStartedActivity(5000);
            lc.pause();
            fillSubForm(toSub, "品名", item[0], "单价", item[1]);
            lc.resume();
        }
        Drive.until(() -> list.loadingDialog == null && list.formListView.getAdapter().getCount() == 2, 10000);
        View row = list.formListView.getAdapter().getView(1, null, list.formListView);
        assertEquals("2 清泉苏打水 350ml", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        lc.pause().stop().destroy();
        c.resume();
        loaded(f);
        assertEquals("已录入2个，点击查看", text(f, "竞品明细", R.id.tvExhibition));

        f.findViewById(R.id.btnSubmit).performClick();
        button("未选择审批人，是否要选择？", R.id.btnNegative);
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        Drive.until(() -> servedCount() == 4, 30000);
        JSONObject form = served(1);
        JSONArray single = attr(form, 10).getJSONArray("rcdLst");
        assertEquals(1, single.length());
        assertEquals("端架", attr(single.getJSONObject(0).getJSONObject("dynmcFrm"), 20).getString("txtVal"));
        assertEquals(4, attr(single.getJSONObject(0).getJSONObject("dynmcFrm"), 21).getDouble("dblVal"), 0);
        JSONArray multiple = attr(form, 11).getJSONArray("rcdLst");
        assertEquals(2, multiple.length());
        assertEquals(4, multiple.getJSONObject(0).getJSONObject("dynmcFrm").getLong("tmplt"));
    }

    /** Submits a new form of template 1 named name, to be examined by examiner. */
    private static void submitForExamination(HomeActivity home, String name, String examiner) {
        ActivityController<DynamicFormActivity> c = newForm(tile(home, "竞品信息反馈"));
        type(c.get(), "竞品名称", name);
        pick(c, c.get().findViewById(R.id.tvExaminant), examiner);
        assertEquals(examiner, ((TextView) c.get().findViewById(R.id.tvExaminant)).getText().toString());
        c.get().findViewById(R.id.btnSubmit).performClick();
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        button("提交成功", R.id.btnPositive);
        c.pause().stop().destroy();
    }

    /** The served form of template 1 whose first field reads name. */
    private static JSONObject servedNamed(String name) throws Exception {
        JSONArray forms = served();
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            if (form.getLong("tmplt") == 1 && name.equals(attr(form, 1).optString("txtVal"))) {
                return form;
            }
        }
        throw new AssertionError("no form " + name);
    }

    /** The served state of the named form, -1 while it cannot be read. */
    private static int state(String name) {
        try {
            return servedNamed(name).getInt("state");
        } catch (Throwable e) {
            return -1;
        }
    }

    /** The examination screen of the named form, as its examine button opens it from the list. */
    private static ActivityController<DynamicFormActivity> examine(HomeActivity home, String name) throws Exception {
        ActivityController<DynamicFormActivity> view = form(new Intent(home, DynamicFormActivity.class)
                .putExtra("templateId", 1L).putExtra("formId", servedNamed(name).getLong("id")).putExtra("viewOnly", true));
        view.get().findViewById(R.id.btnExamine).performClick();
        Intent intent = Drive.nextStartedActivity(5000);
        assertTrue(intent.getBooleanExtra("doExamination", false));
        view.pause().stop().destroy();
        return form(intent);
    }

    @Test
    public void theExaminerApprovesRejectsOrPassesAFormOn() throws Exception {
        StandIn.put("user", "{\"id\": 1003, \"name\": \"王五\", \"accnt\": \"wangwu\", \"ownerOrgId\": 1, \"baseOrgId\": 2}");
        StandIn.put("roleinorganization", "{\"id\": 3, \"usrId\": 1003, \"roleId\": 2, \"orgId\": 1}");
        HomeActivity author = Session.logIn("zhangsan", "zs123456");
        for (String name : new String[]{"康师傅", "统一", "娃哈哈"}) {
            submitForExamination(author, name, "李四");
        }
        JSONObject sent = servedNamed("康师傅");
        assertEquals(2, sent.getInt("state"));
        assertEquals(1001, sent.getLong("examnt"));

        HomeActivity manager = Session.logIn("lisi", "ls123456");
        DynamicFormActivity approve = examine(manager, "康师傅").get();
        ((EditText) approve.findViewById(R.id.etComment)).setText("同意");
        approve.findViewById(R.id.btnApprove).performClick();
        button("没有选择下一级审批人，是否确定？", R.id.btnNegative);
        Drive.until(() -> state("康师傅") == 5, 30000);

        DynamicFormActivity deny = examine(manager, "统一").get();
        deny.findViewById(R.id.btnDeny).performClick();
        button("必须填写否决原因", R.id.btnPositive);
        ((EditText) deny.findViewById(R.id.etComment)).setText("价格有误");
        deny.findViewById(R.id.btnDeny).performClick();
        button("是否要打回修改？", R.id.btnNegative);
        Drive.until(() -> state("统一") == 6, 30000);

        ActivityController<DynamicFormActivity> pass = examine(manager, "娃哈哈");
        ViewGroup records = (ViewGroup) pass.get().findViewById(R.id.llExamineRecords);
        pick(pass, records.getChildAt(records.getChildCount() - 1).findViewById(R.id.tvExaminant), "王五");
        pass.get().findViewById(R.id.btnApprove).performClick();
        Drive.until(() -> state("娃哈哈") == 2, 30000);
        JSONObject passed = servedNamed("娃哈哈");
        assertEquals(1003, passed.getLong("examnt"));
        JSONArray passedOn = attr(passed, 12).getJSONArray("rcdLst");
        assertEquals(1003, passedOn.getJSONObject(passedOn.length() - 1).getLong("examnt"));
        assertTrue(passedOn.getJSONObject(passedOn.length() - 2).getBoolean("apprvd"));
        JSONArray approved = attr(servedNamed("康师傅"), 12).getJSONArray("rcdLst");
        assertEquals("同意", approved.getJSONObject(approved.length() - 1).getString("examCmnt"));
    }

    /** A picture of the DataMatrix code with the text, as the camera would see it. */
    private static Bitmap dataMatrix(String text) {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.datamatrix.DataMatrixWriter()
                .encode(text, com.google.zxing.BarcodeFormat.DATA_MATRIX, 200, 200);
        int quiet = 40;
        int w = m.getWidth() + 2 * quiet;
        int h = m.getHeight() + 2 * quiet;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean black = x >= quiet && y >= quiet && x < quiet + m.getWidth() && y < quiet + m.getHeight()
                        && m.get(x - quiet, y - quiet);
                pixels[y * w + x] = black ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Opens the scanner with the extras of the sub-form list and lets its camera see the picture. */
    private static LianMaoYiLiaoDMcodeScanActivity scan(Intent toList, DynamicSubFormListActivity list, Bitmap code) {
        Intent intent = new Intent(list, LianMaoYiLiaoDMcodeScanActivity.class)
                .putExtra("parentAttrId", toList.getLongExtra("parentAttrId", 0))
                .putExtra("templateId", toList.getLongExtra("templateId", 0));
        if (list.selectedIds != null && !list.selectedIds.isEmpty()) {
            long[] ids = new long[list.selectedIds.size()];
            int i = 0;
            for (long id : list.selectedIds) {
                ids[i++] = id;
            }
            intent.putExtra("productIds", ids);
        }
        // the SCAN action the scanner handles reaches it
        assertEquals(LianMaoYiLiaoDMcodeScanActivity.class.getName(), list.getPackageManager()
                .resolveActivity(new Intent("com.google.zxing.client.android.SCAN"), 0).activityInfo.name);
        com.google.zxing.client.android.camera.CameraManager.setTestFrame(code);
        LianMaoYiLiaoDMcodeScanActivity scanner = Robolectric.buildActivity(LianMaoYiLiaoDMcodeScanActivity.class, intent)
                .setup().get();
        android.view.SurfaceView preview = (android.view.SurfaceView) scanner.findViewById(R.id.svPreview);
        scanner.surfaceCreated(preview.getHolder());
        // the camera delivers a frame each 100 ms of the device clock
        Drive.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return scanner.findViewById(R.id.llResult).getVisibility() == View.VISIBLE;
        }, 30000);
        return scanner;
    }

    @Test
    public void aScannedProductCodeBecomesASubFormAndAScannedProductIsWarned() throws Exception {
        HomeActivity home = Session.logIn("lisi", "ls123456");
        DynamicFormTemplateListActivity templates = Robolectric.buildActivity(DynamicFormTemplateListActivity.class,
                tile(home, "自定义表单")).setup().get();
        Drive.until(() -> templates.loadingDialog == null, 10000);
        assertEquals(1, templates.templateListView.getAdapter().getCount());
        View item = templates.templateListView.getAdapter().getView(0, null, templates.templateListView);
        assertEquals("扫码入库登记", ((TextView) item.findViewById(R.id.tvName)).getText().toString());
        templates.templateListView.performItemClick(item, 0, 0);
        Intent toQuery = Drive.nextStartedActivity(5000);
        assertEquals(2, toQuery.getLongExtra("templateId", 0));
        ActivityController<DynamicFormActivity> c = newForm(toQuery);
        type(c.get(), "备注", "到货入库");
        field(c.get(), "扫码明细").findViewById(R.id.tvExhibition).performClick();
        Intent toList = Drive.nextStartedActivity(10000);
        c.pause();
        ActivityController<DynamicSubFormListActivity> lc = Robolectric.buildActivity(DynamicSubFormListActivity.class, toList).setup();
        DynamicSubFormListActivity list = lc.get();
        Drive.until(() -> list.loadingDialog == null, 10000);
        Bitmap code = dataMatrix("01" + "06921234500031" + "17" + "261231" + "10" + "B2401");

        lc.pause();
        LianMaoYiLiaoDMcodeScanActivity scanner = scan(toList, list, code);
        button("添加产品成功，是否要继续添加？", R.id.btnNegative);
        assertTrue(scanner.isFinishing());
        lc.resume();
        Drive.until(() -> list.loadingDialog == null && list.formListView.getAdapter().getCount() == 1, 10000);
        View row = list.formListView.getAdapter().getView(0, null, list.formListView);
        assertEquals("1 恒远绿茶 500ml×15瓶", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        lc.pause();
        LianMaoYiLiaoDMcodeScanActivity again = scan(toList, list, code);
        button("已经扫描过该产品，是否要重复添加？", R.id.btnPositive);
        again.findViewById(R.id.btnComplete).performClick();
        lc.resume();
        Drive.until(() -> list.loadingDialog == null, 10000);
        assertEquals(1, list.formListView.getAdapter().getCount());

        lc.pause().stop().destroy();
        c.resume();
        loaded(c.get());
        assertEquals("已录入1个，点击查看", text(c.get(), "扫码明细", R.id.tvExhibition));
        c.get().findViewById(R.id.btnSubmit).performClick();
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        Drive.until(() -> servedCount() == 1, 30000);
        JSONObject scanned = attr(served(2), 31).getJSONArray("rcdLst").getJSONObject(0).getJSONObject("dynmcFrm");
        assertEquals(5, scanned.getLong("tmplt"));
        assertEquals(1, attr(scanned, 40).getDouble("dblVal"), 0);
        assertEquals(103, attr(scanned, 41).getLong("frgnTblId"));
        assertEquals("06921234500031", attr(scanned, 42).getString("txtVal"));
        assertEquals("2026-12-31", attr(scanned, 43).getString("txtVal"));
        assertEquals("B2401", attr(scanned, 44).getString("txtVal"));
    }

    /** Puts a form of template 1 by the creator on the stand-in, its first field reading name. */
    private static void servedForm(long id, long creator, long createdTime, int state, String name) throws Exception {
        StandIn.put("dynamicform", "{\"id\": " + id + ", \"tmplt\": 1, \"creator\": " + creator + ", \"crTm\": "
                + createdTime + ", \"state\": " + state + ", \"attrbts\": [{\"id\": " + (id * 10) + ", \"tmplt\": 1, "
                + "\"dynmcFrm\": " + id + ", \"attrTyp\": 1, \"txtVal\": \"" + name + "\", \"crTm\": " + createdTime + "}]}");
    }

    /** The list the query button opens with the examine state chosen, loaded, and its rows' states. */
    private static DynamicFormListActivity query(DynamicFormQueryActivity query, int examineState, String... states) {
        query.examineStateSpinner.setSelection(examineState);
        query.findViewById(R.id.btnQuery).performClick();
        Intent intent = Drive.nextStartedActivity(5000);
        assertEquals(examineState, intent.getIntExtra("examineState", -1));
        DynamicFormListActivity list = Robolectric.buildActivity(DynamicFormListActivity.class, intent).setup().get();
        Drive.until(() -> list.loadingDialog == null, 10000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            View row = list.adapter.getView(i, null, list.listView);
            shown.append(((TextView) row.findViewById(R.id.tvCreator)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvState)).getText()).append(';');
        }
        assertEquals(String.join(";", states) + ";", shown.toString());
        return list;
    }

    /** Taps the list row and opens the form it starts. */
    private static ActivityController<DynamicFormActivity> open(DynamicFormListActivity list, int position) {
        list.adapter.getView(position, null, list.listView).performClick();
        return form(Drive.nextStartedActivity(5000));
    }

    @Test
    public void formsAreQueriedByDateAndStateOpenedCopiedAndADraftIsResumed() throws Exception {
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 1);
        long t = today.getTimeInMillis();
        servedForm(9101, 1002, t, 7, "康师傅");
        servedForm(9102, 1002, t + 1000, 5, "统一");
        servedForm(9103, 1002, t - 40L * 24 * 3600 * 1000, 7, "娃哈哈");
        servedForm(9104, 1001, t, 7, "怡宝");
        servedForm(9105, 1002, t + 2000, 4, "冰露");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");

        ActivityController<DynamicFormActivity> draft = newForm(tile(home, "竞品信息反馈"));
        type(draft.get(), "竞品名称", "农夫山泉");
        draft.get().onBackPressed();
        button("是否要保留本次草稿？", R.id.btnPositive);
        Drive.until(() -> draft.get().isFinishing(), 10000);
        draft.pause().stop().destroy();

        DynamicFormQueryActivity query = Robolectric.buildActivity(DynamicFormQueryActivity.class,
                tile(home, "竞品信息反馈")).setup().get();
        Drive.until(() -> query.dataLoaded, 10000);
        query(query, 4, "张三 无需审批");
        DynamicFormListActivity all = query(query, 0, "张三 草稿", "张三 已否决", "张三 已批准", "张三 无需审批");

        ActivityController<DynamicFormActivity> seen = open(all, 3);
        EditText name = (EditText) field(seen.get(), "竞品名称").findViewById(R.id.etAttrValue);
        assertEquals("康师傅", name.getText().toString());
        assertTrue(!name.isEnabled());
        seen.pause().stop().destroy();

        ActivityController<DynamicFormActivity> denied = open(all, 1);
        denied.get().findViewById(R.id.ivEdit).performClick();
        Intent copy = Drive.nextStartedActivity(5000);
        assertEquals(9105, copy.getLongExtra("formId", 0));
        assertTrue(!copy.getBooleanExtra("viewOnly", true));
        denied.pause().stop().destroy();
        ActivityController<DynamicFormActivity> copied = form(copy);
        TextView old = (TextView) copied.get().mNonEditableAttrContainer.findViewById(R.id.etAttrValue);
        assertEquals("冰露", old.getText().toString());
        assertTrue(field(copied.get(), "竞品名称").findViewById(R.id.etAttrValue).isEnabled());
        copied.pause().stop().destroy();

        ActivityController<DynamicFormActivity> resumed = open(all, 0);
        assertEquals("农夫山泉", ((EditText) field(resumed.get(), "竞品名称").findViewById(R.id.etAttrValue)).getText().toString());
        resumed.get().findViewById(R.id.btnSubmit).performClick();
        button("未选择审批人，是否要选择？", R.id.btnNegative);
        button("提交之后不可更改，请确保您的输入正确。是否现在提交？", R.id.btnPositive);
        Drive.until(() -> state("农夫山泉") == 7, 30000);
    }
}
