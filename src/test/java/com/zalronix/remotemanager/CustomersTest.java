package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.Arrays;
import java.util.TreeSet;

/** Customer list, card, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Waits for the app's dialog whose message or title is text. */
    private static Dialog dialog(String text) {
        try {
            Drive.until(() -> text.equals(dialogText(false)) || text.equals(dialogText(true)), 60000);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog " + text + "; showing: " + dialogText(false)
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The message (or title) of the app's dialog on screen, or null. */
    private static String dialogText(boolean title) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView view = d == null || !d.isShowing() ? null : (TextView) d.findViewById(title ? R.id.tvTitle : R.id.tvMessage);
        return view == null ? null : view.getText().toString();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The customer list as the home tile opens it, or as an earlier list hands it on. */
    private static CustomerListForManagingActivity list(Intent intent) {
        CustomerListForManagingActivity list = Robolectric.buildActivity(CustomerListForManagingActivity.class, intent)
                .setup().get();
        Drive.until(() -> list.loadingDialog == null && list.customerMapView.getShownCandidates() != null, 10000);
        return list;
    }

    private static String shown(CustomerListForManagingActivity list) {
        TreeSet<String> names = new TreeSet<>();
        for (MapMarkerItem item : list.customerMapView.getShownCandidates()) {
            names.add(item.title);
        }
        return names.toString();
    }

    private static JSONObject served(String table, String key, Object value) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump(table));
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(value).equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + table + " with " + key + "=" + value);
    }

    private static CustomerInfoViewActivity card(HomeActivity home, long customerId) {
        Intent intent = new Intent(home, CustomerInfoViewActivity.class).putExtra("customrId", customerId)
                .putExtra("viewOnly", false);
        CustomerInfoViewActivity card = Robolectric.buildActivity(CustomerInfoViewActivity.class, intent).setup().get();
        Drive.until(() -> card.loadingDialog == null && card.customer != null, 10000);
        return card;
    }

    private static CustomerInfoEditActivity edit(ActivityController<CustomerInfoEditActivity> controller) {
        CustomerInfoEditActivity edit = controller.setup().get();
        Drive.until(() -> edit.loadingDialog == null && edit.customer != null, 10000);
        return edit;
    }

    @Test
    public void listSearchesMineAndAManagerListsASubordinatesAfterPickingHim() throws Exception {
        StandIn.put("customerownership", "{\"id\":5,\"customer\":5004,\"owner\":1001,\"org\":2}");
        HomeActivity home = Session.logIn("lisi", "ls123456");
        CustomerListForManagingActivity mine = list(new Intent(home, CustomerListForManagingActivity.class));
        assertEquals("[杭州永盛食品经销有限公司]", shown(mine));

        mine.subordinatesTabText.performClick();
        // lisi has two subordinates: he picks 张三
        Drive.toggleUsers(mine, "张三");
        assertEquals("张三", ((TextView) mine.findViewById(R.id.tvSelUser)).getText().toString());
        mine.subordinatesTab.findViewById(R.id.query).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals("[1002]", Arrays.toString(next.getLongArrayExtra("ownersIdArray")));

        CustomerListForManagingActivity his = list(next);
        assertEquals("[古荡副食品批发部, 好邻居便利店(教工路店), 杭州永盛食品经销有限公司, 联华超市(文三路店)]", shown(his));
        type(his.customerMapView, R.id.etSearchKey, "超市");
        assertEquals("[联华超市(文三路店)]", shown(his));
    }

    @Test
    public void cardShowsTheCustomerWithItsAttributesAndOpensItsVisitHistory() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        CustomerInfoViewActivity card = card(home, 5001);
        assertEquals("联华超市(文三路店)", card.nameInput.getText().toString());
        assertEquals("王建国", card.contactInput.getText().toString());
        assertEquals("已合作", card.cooperationStatSpinner.getSelectedItem());
        assertEquals(2, card.attributeContainer.getChildCount());
        assertEquals("超市", ((Spinner) card.attributeContainer.getChildAt(0).findViewById(R.id.spAttrValues)).getSelectedItem());
        assertEquals("320.0", ((EditText) card.attributeContainer.getChildAt(1).findViewById(R.id.etAttrValue)).getText().toString());

        card.findViewById(R.id.tvHistoryVisit).performClick();
        Intent history = shadowOf(card).getNextStartedActivity();
        assertEquals(VisitListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("[5001]", Arrays.toString(history.getLongArrayExtra("customerIds")));
        assertTrue(history.getBooleanExtra("uniqueCustomerHistory", false));
    }

    @Test
    public void addedCustomerWithAttributesAndLocationReachesTheStandInAndNeedsAContact() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        CustomerListForManagingActivity list = list(new Intent(home, CustomerListForManagingActivity.class));
        list.addButton.performClick();
        ActivityController<CustomerInfoEditActivity> controller = Robolectric.buildActivity(
                CustomerInfoEditActivity.class, shadowOf(list).getNextStartedActivity());
        CustomerInfoEditActivity add = edit(controller);
        View screen = add.getWindow().getDecorView();
        type(screen, R.id.etCustomerName, "物美超市(古墩路店)");
        type(screen, R.id.etCustomerAddress, "杭州市西湖区古墩路588号");
        type(screen, R.id.etContactMobilePhone, "13900001111");
        ((Spinner) add.attributeContainer.getChildAt(0).findViewById(R.id.spAttrValues)).setSelection(2);
        EditText area = (EditText) add.attributeContainer.getChildAt(1).findViewById(R.id.etAttrValue);
        area.requestFocus();
        area.setText("85");

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.2955);
        here.setLongitude(120.1099);
        AMapLocationClient.setTestLocation(here);
        add.positionView.performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        CustomerMapViewActivity map = Robolectric.buildActivity(CustomerMapViewActivity.class, pick).setup().get();
        Drive.until(() -> map.bottomButtons.getVisibility() == View.VISIBLE, 10000);
        dialog("提示").findViewById(R.id.btnPositive).performClick();
        map.findViewById(R.id.btnUseCurrLocation).performClick();
        controller.pause();
        shadowOf(add).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        controller.resume();

        add.findViewById(R.id.btnSubmit).performClick();
        dialog("请输入联系人").findViewById(R.id.btnPositive).performClick();
        type(screen, R.id.etContact, "赵敏");
        add.findViewById(R.id.btnSubmit).performClick();
        dialog("提交成功，现在就拜访该客户？").findViewById(R.id.btnNegative).performClick();
        assertTrue(add.isFinishing());

        JSONObject stored = served("customer", "name", "物美超市(古墩路店)");
        assertEquals("赵敏", stored.getString("contact"));
        assertEquals(30.2955, stored.getDouble("latitude"), 1e-6);
        TreeSet<String> attributes = new TreeSet<>();
        JSONArray attrbts = stored.getJSONArray("attrbts");
        for (int i = 0; i < attrbts.length(); i++) {
            JSONObject a = attrbts.getJSONObject(i);
            attributes.add(a.getLong("attrTyp") + ":" + (a.getLong("attrTyp") == 1 ? a.getString("optVal") : a.getString("dblVal")));
        }
        assertEquals("[1:2, 2:85]", attributes.toString());
        assertEquals(1002, served("customerownership", "customer", stored.getLong("id")).getLong("owner"));
    }

    @Test
    public void editedCustomerIsUpdatedAndDeletionNeedsAReasonOfThreeCharacters() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        CustomerInfoViewActivity card = card(home, 5002);
        card.editButton.performClick();
        CustomerInfoEditActivity edit = edit(Robolectric.buildActivity(CustomerInfoEditActivity.class,
                shadowOf(card).getNextStartedActivity()));
        type(edit.getWindow().getDecorView(), R.id.etContact, "");
        edit.findViewById(R.id.btnSubmit).performClick();
        dialog("请输入联系人").findViewById(R.id.btnPositive).performClick();
        CustomerInfoViewActivity unchanged = card(home, 5002);
        assertEquals("陈丽", unchanged.contactInput.getText().toString());
        assertEquals("便利店", ((Spinner) unchanged.attributeContainer.getChildAt(0).findViewById(R.id.spAttrValues)).getSelectedItem());
        type(edit.getWindow().getDecorView(), R.id.etContact, "陈丽华");
        edit.findViewById(R.id.btnSubmit).performClick();
        dialog("提交成功，现在就拜访该客户？").findViewById(R.id.btnNegative).performClick();
        assertEquals("陈丽华", served("customer", "id", 5002).getString("contact"));

        card = card(home, 5003);
        card.deleteButton.performClick();
        Dialog reason = dialog("请描述删除原因");
        type(reason.getWindow().getDecorView(), R.id.etText, "关店");
        reason.findViewById(R.id.btnPositive).performClick();
        assertEquals("必须填写删除理由", ShadowToast.getTextOfLatestToast());
        type(reason.getWindow().getDecorView(), R.id.etText, "已关店停业");
        reason.findViewById(R.id.btnPositive).performClick();
        dialog("删除成功");
        JSONObject deleted = served("customer", "id", 5003);
        assertTrue(deleted.getBoolean("disabled"));
        assertEquals("已关店停业", deleted.getString("cstRR"));
    }
}
