package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Calendar;
import java.util.TreeSet;

/** Orders against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String WATER = "恒远纯净水 550ml×24瓶";
    private static final String TEA = "恒远绿茶 500ml×15瓶";

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Puts an order of creator to receiver 5001 from dealer 5004 with one line of 10 WATER at 36. */
    private static void order(long id, long creator, long receiver, int state) throws Exception {
        long t = System.currentTimeMillis() - 3600000L;
        StandIn.put("customerorder", "{\"id\":" + id + ",\"cstId\":" + receiver + ",\"creatorId\":" + creator
                + ",\"shprCstId\":5004,\"crTm\":" + t + ",\"lastMT\":" + t + ",\"ttlPrc\":360,\"ordSt\":" + state
                + ",\"ordHRId\":\"DD" + id + "\",\"proIO\":[{\"id\":" + (id * 10) + ",\"proIOOId\":" + id
                + ",\"proPkgId\":101,\"proPkgAP\":36,\"proPkgADR\":90,\"proQnt\":10}]}");
    }

    private static JSONArray served(String table) throws Exception {
        return new JSONArray(StandIn.dump(table));
    }

    private static void ok(String text) {
        Drive.dialog(text).findViewById(R.id.btnPositive).performClick();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The edit screen as the given intent opens it, once its order is loaded. */
    private static ActivityController<OrderEditActivity> edit(Intent intent) {
        ActivityController<OrderEditActivity> c = open(OrderEditActivity.class, intent);
        Drive.until(() -> c.get().order != null && c.get().loadingDialog == null, 10000);
        return c;
    }

    /** A new order as the list's add button opens it. */
    private static ActivityController<OrderEditActivity> newOrder(HomeActivity home) {
        OrderListActivity list = open(OrderListActivity.class, new Intent(home, OrderListActivity.class)).get();
        list.findViewById(R.id.ivAdd).performClick();
        return edit(Drive.nextStartedActivity(5000));
    }

    /** Taps the field that opens a picker, lets pick choose there and brings the result back. */
    private static void pick(ActivityController<OrderEditActivity> c, View field, Picker pick) throws Exception {
        field.performClick();
        ShadowActivity.IntentForResult request = shadowOf(c.get()).getNextStartedActivityForResult();
        c.pause();
        Activity picker = pick.choose(request.intent);
        c.get().onActivityResult(request.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        c.resume();
        Drive.until(() -> c.get().loadingDialog == null, 10000);
    }

    interface Picker {
        Activity choose(Intent intent) throws Exception;
    }

    private static void pickParties(ActivityController<OrderEditActivity> c) throws Exception {
        pick(c, c.get().receiverView, intent -> {
            OrderSelectReceiverActivity r = open(OrderSelectReceiverActivity.class, intent).get();
            Drive.until(() -> r.loadingDialog == null && !r.candidates.isEmpty(), 10000);
            for (int i = 0; i < r.candidates.size(); i++) {
                View row = r.candidateListView.getAdapter().getView(i, null, r.candidateListView);
                if ("联华超市(文三路店)".equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                    row.performClick();
                }
            }
            return r;
        });
        pick(c, c.get().shipperView, intent -> {
            OrderSelectShipperActivity s = open(OrderSelectShipperActivity.class, intent).get();
            ListView rows = s.customerList.candidateListView;
            Drive.until(() -> s.loadingDialog == null && rows.getAdapter().getCount() == 1, 10000);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.llNameAndDescription).performClick();
            return s;
        });
        assertEquals("联华超市(文三路店)", c.get().receiverView.getText().toString());
        assertEquals("杭州永盛食品经销有限公司", c.get().shipperView.getText().toString());
    }

    /** Taps the product, types the quantity and one of price or discount, and saves the line. */
    private static String addLine(OrderSelectProductActivity p, String name, String quantity, int field, String value,
            int other) {
        int lines = p.productItems.size();
        for (int i = 0; i < p.products.size(); i++) {
            if (name.equals(p.products.get(i).getFullName())) {
                p.selectingListView.getAdapter().getView(i, null, p.selectingListView).performClick();
            }
        }
        Dialog d = Drive.dialog(name);
        ((EditText) d.findViewById(R.id.etQuantity)).setText(quantity);
        EditText input = (EditText) d.findViewById(field);
        input.requestFocus();
        input.setText(value);
        String computed = ((EditText) d.findViewById(other)).getText().toString();
        d.findViewById(R.id.btnPositive).performClick();
        Drive.until(() -> p.productItems.size() == lines + 1 && p.deletingDialog == null, 10000);
        return computed;
    }

    @Test
    public void createsOrderWithLinesPricesDiscountsAndArrivalTime() throws Exception {
        long t = System.currentTimeMillis();
        StandIn.put("price", "{\"id\":11,\"timestamp\":" + t + ",\"proPrc\":40,\"proPkg\":101,\"dealer\":5004}");
        StandIn.put("price", "{\"id\":12,\"timestamp\":" + t + ",\"proPrc\":50,\"proPkg\":103,\"dealer\":5004}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ActivityController<OrderEditActivity> c = newOrder(home);
        OrderEditActivity edit = c.get();
        pickParties(c);

        edit.reqArrivalTimeView.performClick();
        Dialog date = Drive.dialog("选择日期");
        date.findViewById(R.id.ivIncreaseDay).performClick();
        date.findViewById(R.id.btnPositive).performClick();
        ok("选择时间");
        Drive.until(() -> edit.deleteDialog == null || !edit.deleteDialog.isShowing(), 10000);

        edit.findViewById(R.id.ivAddProduct).performClick();
        c.pause();
        ActivityController<OrderSelectProductActivity> pc = open(OrderSelectProductActivity.class,
                Drive.nextStartedActivity(5000));
        OrderSelectProductActivity p = pc.get();
        Drive.until(() -> p.products != null && p.products.size() == 3 && p.loadingDialog == null, 10000);
        assertEquals("36.00", addLine(p, WATER, "10", R.id.etActualDiscount, "90", R.id.etActualPrice));
        assertEquals("90.00", addLine(p, TEA, "4", R.id.etActualPrice, "45", R.id.etActualDiscount));
        pc.pause().stop();
        c.resume();
        Drive.until(() -> edit.loadingDialog == null && "2".equals(edit.orderedProductNumView.getText().toString()), 10000);
        assertEquals("540.00", edit.totalPriceView.getText().toString());

        edit.commentInput.setText("周五前送到");
        edit.findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");

        JSONObject stored = served("customerorder").getJSONObject(0);
        assertEquals(5001, stored.getLong("cstId"));
        assertEquals(5004, stored.getLong("shprCstId"));
        assertEquals(1002, stored.getLong("creatorId"));
        assertEquals(540, stored.getDouble("ttlPrc"), 0.001);
        assertEquals("周五前送到", stored.getString("cmt"));
        TreeSet<String> lines = new TreeSet<>();
        JSONArray proIO = stored.getJSONArray("proIO");
        for (int i = 0; i < proIO.length(); i++) {
            JSONObject l = proIO.getJSONObject(i);
            lines.add(l.getLong("proPkgId") + ":" + l.getDouble("proQnt") + "x" + l.getDouble("proPkgAP") + "@" + l.getDouble("proPkgADR"));
        }
        assertEquals("[101:10.0x36.0@90.0, 103:4.0x45.0@90.0]", lines.toString());
        Calendar arrival = Calendar.getInstance();
        arrival.setTimeInMillis(stored.getLong("reqArvTm"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), arrival.get(Calendar.DAY_OF_YEAR));
        assertEquals(12, arrival.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, arrival.get(Calendar.MINUTE));
        assertEquals(2, served("productpreference").length());
    }

    @Test
    public void orderWithoutPartiesOrProductsIsRefused() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ActivityController<OrderEditActivity> c = newOrder(home);
        c.get().findViewById(R.id.btnSubmit).performClick();
        ok("请先选择收货方和发货方");
        pickParties(c);
        c.get().findViewById(R.id.btnSubmit).performClick();
        ok("订单产品不能为空");
        assertEquals(0, served("customerorder").length());
    }

    /** Receivers of the listed orders. */
    private static String listed(OrderListActivity list) {
        TreeSet<String> names = new TreeSet<>();
        for (OrderItem item : list.orderItems) {
            names.add(item.order.getReceiver().getName());
        }
        return names.toString();
    }

    @Test
    public void managerListsBySubordinateHimselfAndStateAndViewsOne() throws Exception {
        order(9101, 1002, 5001, 0);
        order(9102, 1002, 5002, 1);
        order(9103, 1001, 5003, 0);
        HomeActivity manager = Session.logIn("lisi", "ls123456");
        OrderListActivity list = open(OrderListActivity.class, new Intent(manager, OrderListActivity.class)).get();

        Drive.toggleUsers(list, "张三");
        Drive.until(() -> "[好邻居便利店(教工路店), 联华超市(文三路店)]".equals(listed(list)), 10000);
        ((android.widget.Spinner) list.findViewById(R.id.spSelState)).setSelection(2);
        Drive.until(() -> "[好邻居便利店(教工路店)]".equals(listed(list)), 10000);
        Drive.toggleUsers(list, "张三", "李四");
        ((android.widget.Spinner) list.findViewById(R.id.spSelState)).setSelection(0);
        Drive.until(() -> "[古荡副食品批发部]".equals(listed(list)), 10000);

        Drive.toggleUsers(list, "李四", "张三");
        Drive.until(() -> list.orderItems.size() == 2, 10000);
        int row = list.orderItems.get(0).order.getId() == 9101 ? 0 : 1;
        list.orderList.getAdapter().getView(row, null, list.orderList).performClick();
        OrderViewActivity v = open(OrderViewActivity.class, Drive.nextStartedActivity(5000)).get();
        Drive.until(() -> v.loadingDialog == null && v.products != null, 10000);
        assertEquals("DD9101", v.serialView.getText().toString());
        assertEquals("待审批", v.stateView.getText().toString());
        assertEquals("杭州永盛食品经销有限公司", v.shipperView.getText().toString());
        assertEquals("360.00", v.totalPriceView.getText().toString());
        assertEquals("1", v.orderedProductNumView.getText().toString());
        v.productList.getAdapter().getView(0, null, v.productList).performClick();
        assertEquals("10.00", ((EditText) Drive.dialog(WATER).findViewById(R.id.etQuantity)).getText().toString());
    }

    /** The view of an order as a list row opens it, once loaded. */
    private static OrderViewActivity view(Intent intent) {
        OrderViewActivity v = open(OrderViewActivity.class, intent).get();
        Drive.until(() -> v.loadingDialog == null && v.order != null, 10000);
        return v;
    }

    private static Intent viewIntent(HomeActivity home, long id) {
        return new Intent(home, OrderViewActivity.class).putExtra("orderId", id);
    }

    private static int state(long id) throws Exception {
        JSONArray rows = served("customerorder");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("id") == id) {
                return rows.getJSONObject(i).getInt("ordSt");
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void cancelsOneWithdrawsAnotherAndCopiesIt() throws Exception {
        order(9201, 1002, 5001, 0);
        order(9202, 1002, 5002, 0);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");

        OrderViewActivity first = view(viewIntent(home, 9201));
        first.cancelButton.performClick();
        ok("确实要取消该订单？");
        ok("取消成功");
        assertTrue(first.isFinishing());
        assertEquals(2, state(9201));

        OrderViewActivity second = view(viewIntent(home, 9202));
        second.copyButton.performClick();
        ok("订单提交后不能修改。是否先退单（取消原订单）再复制？");
        ok("取消成功");
        assertEquals(2, state(9202));
        OrderViewActivity again = view(Drive.nextStartedActivity(5000));
        assertEquals("已取消", again.stateView.getText().toString());
        again.copyButton.performClick();
        ok("订单提交后不能修改，确定复制该订单生成新订单？");
        ActivityController<OrderEditActivity> copy = edit(Drive.nextStartedActivity(5000));
        assertEquals("好邻居便利店(教工路店)", copy.get().receiverView.getText().toString());
        copy.get().findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");

        JSONArray rows = served("customerorder");
        JSONObject copied = rows.getJSONObject(rows.length() - 1);
        assertTrue(copied.getLong("id") != 9202);
        assertEquals(5002, copied.getLong("cstId"));
        assertEquals(0, copied.getInt("ordSt"));
        assertEquals(360, copied.getDouble("ttlPrc"), 0.001);
        assertEquals(101, copied.getJSONArray("proIO").getJSONObject(0).getLong("proPkgId"));
    }
}
