package com.zalronix.remotemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The manager's statistics, opened from the home screen's management panel. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /** 00:00:01 today: the visits, orders and reports below all fall on today. */
    private final long t = today();

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 1);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static void visit(long id, long user, long customer, long at, String attributes) throws Exception {
        StandIn.put("visitation", "{\"id\":" + id + ",\"vsttnTmplt\":1,\"customer\":" + customer + ",\"vstr\":" + user
                + ",\"vstET\":" + at + ",\"vstLT\":" + (at + 600000) + ",\"attrbts\":[" + attributes + "]}");
    }

    /** An order of creator (state ordSt) whose lines are {package, quantity, price} triples. */
    private static void order(long id, long creator, long at, int state, double... lines) throws Exception {
        StringBuilder proIO = new StringBuilder();
        double total = 0;
        for (int i = 0; i < lines.length; i += 3) {
            proIO.append(i == 0 ? "" : ",").append("{\"id\":").append(id * 10 + i).append(",\"proIOOId\":").append(id)
                    .append(",\"proPkgId\":").append((long) lines[i]).append(",\"proQnt\":").append(lines[i + 1])
                    .append(",\"proPkgAP\":").append(lines[i + 2]).append(",\"proPkgADR\":100}");
            total += lines[i + 1] * lines[i + 2];
        }
        StandIn.put("customerorder", "{\"id\":" + id + ",\"cstId\":5001,\"creatorId\":" + creator + ",\"shprCstId\":5004,\"crTm\":"
                + at + ",\"lastMT\":" + at + ",\"ttlPrc\":" + total + ",\"ordSt\":" + state + ",\"ordHRId\":\"DD" + id
                + "\",\"proIO\":[" + proIO + "]}");
    }

    /** A sale report of creator with one product inspection: package, 销售数量 (type 11), 销售金额 (type 12). */
    private static void saleReport(long id, long creator, String name, long pkg, double count, double amount) throws Exception {
        String attr = "{\"id\":%d,\"prdctInspctnTmplt\":1,\"prdctInspctn\":" + (id + 2) + ",\"attrTyp\":%d,\"dblVal\":%s}";
        StandIn.put("saleamountreport", "{\"id\":" + id + ",\"creator\":" + creator + ",\"creatorNm\":\"" + name
                + "\",\"customer\":5001,\"crTm\":" + System.currentTimeMillis() + ",\"prdctInspctns\":[{\"ownerId\":" + (id + 1)
                + ",\"prdctInspctn\":{\"id\":" + (id + 2) + ",\"proPkg\":" + pkg + ",\"prdctInspctnTmplt\":1,\"attrbts\":["
                + String.format(attr, id + 3, 11, count) + "," + String.format(attr, id + 4, 12, amount) + "]}}]}");
    }

    /** Taps a tile of the home screen and opens the screen it starts. */
    private static <T extends Activity> T open(HomeActivity home, int tile, Class<T> type) {
        home.findViewById(tile).performClick();
        return next(type);
    }

    /** The next screen the app starts, opened with the Intent it was started with. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = Drive.nextStartedActivity(30000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of each child of container, the given views joined by blanks. */
    private static List<String> rows(ViewGroup container, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " ").append(((TextView) container.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString().trim());
        }
        return rows;
    }

    /** A list row on its own, for rows(). */
    private static ViewGroup wrap(View row) {
        LinearLayout holder = new LinearLayout(row.getContext());
        holder.addView(row);
        return holder;
    }

    /** "label=value" of each entry of the chart's first data set. */
    private static List<String> slices(View chart) {
        ChartData<?> data = ((Chart<?>) chart).getData();
        List<String> slices = new ArrayList<>();
        for (Entry e : data.getDataSets().get(0).getYVals()) {
            slices.add(data.getXVals().get(e.getXIndex()) + "=" + e.getVal());
        }
        return slices;
    }

    /** Picks the day in the date picker that the date view opens. */
    private static void pick(View dateView, Calendar day) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> !picker.isShowing(), 5000);
    }

    /** Chooses 自选起止时间 on a product query screen and picks today as its start and its end. */
    private static void customRangeOfToday(Activity query) {
        query.findViewById(R.id.spSelDuration).performClick();
        ListView periods = (ListView) Drive.dialog("选择时间").findViewById(R.id.lvOptions);
        periods.performItemClick(periods.getAdapter().getView(6, null, periods), 6, 6);
        pick(query.findViewById(R.id.tvSelStartTime), Calendar.getInstance());
        pick(query.findViewById(R.id.tvSelEndTime), Calendar.getInstance());
    }

    /** A start after the end and an end before the start are refused, and both labels keep their dates. */
    private static void refusedDatesKeepTheLabels(Activity query) {
        SimpleDateFormat label = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar day = Calendar.getInstance();
        String today = label.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(query.findViewById(R.id.tvSelStartTime), day);
        String yesterday = label.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(query.findViewById(R.id.tvSelEndTime), day);
        Drive.dialog("日期区间错误。").findViewById(R.id.btnPositive).performClick();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pick(query.findViewById(R.id.tvSelStartTime), day);
        Drive.dialog("日期区间错误。");
        assertEquals(yesterday + " " + today, ((TextView) query.findViewById(R.id.tvSelStartTime)).getText() + " "
                + ((TextView) query.findViewById(R.id.tvSelEndTime)).getText());
    }

    @Test
    public void attendanceStatisticShowsTheSubordinatesPunchesOfToday() throws Exception {
        HomeActivity home = Session.logIn("lisi", "ls123456");
        AttendanceStatisticActivity stats = open(home, R.id.llAttendanceStatistic, AttendanceStatisticActivity.class);
        Drive.until(() -> stats.logView.length() > 0, 30000);
        assertEquals("考勤统计", ((TextView) stats.findViewById(R.id.tvTitle)).getText().toString());
        // only users with five-digit ids are asked for: the seed's 赵六, with his two punches of today
        JSONObject user = new JSONObject(stats.logView.getText().toString()).getJSONArray("rcdLst").getJSONObject(0);
        assertEquals("赵六", user.getJSONObject("usr").getString("name"));
        assertEquals(2, user.getJSONArray("rcdLst").getJSONObject(0).getJSONArray("rcdLst").length());
    }

    @Test
    public void visitsPerOrganisationAndUserLeadToTheUsersVisits() throws Exception {
        visit(9001, 1002, 5001, t, "");
        visit(9002, 1002, 5002, t + 1000, "");
        visit(9003, 1002, 5001, t + 2000, "");
        visit(9004, 1001, 5003, t + 3000, "");
        HomeActivity home = Session.logIn("lisi", "ls123456");
        VisitStatisticQueryActivity query = open(home, R.id.tvVisitStatistic, VisitStatisticQueryActivity.class);
        Drive.until(() -> query.permissionChecked, 10000);
        query.findViewById(R.id.query).performClick();
        VisitStatisticActivity stats = next(VisitStatisticActivity.class);
        Drive.until(() -> stats.listContainer.getChildCount() > 0, 30000);
        assertEquals(Arrays.asList("销售部 拜访次数：4 拜访客户数：3", "张三 拜访次数：3 拜访客户数：2 占比：75.0% 占比：66.7%",
                "李四 拜访次数：1 拜访客户数：1 占比：25.0% 占比：33.3%", "赵六 拜访次数：0 拜访客户数：0 占比：0.0% 占比：0.0%"),
                rows(stats.listContainer, R.id.tvName,
                R.id.tvVisitCnt, R.id.tvCustomerCnt, R.id.tvVisitCntPercent, R.id.tvCustomerCntPercent));
        assertEquals(Arrays.asList("张三=3.0", "李四=1.0"), slices(stats.chartContainer.getChildAt(0)));
        assertEquals(Arrays.asList("张三=2.0", "李四=1.0"), slices(stats.chartContainer.getChildAt(1)));
        stats.listContainer.getChildAt(1).performClick();
        Intent visits = Drive.nextStartedActivity(5000);
        assertEquals(VisitListActivity.class.getName(), visits.getComponent().getClassName());
        assertArrayEquals(new long[]{1002}, visits.getLongArrayExtra("userIds"));
        assertEquals(query.startTime, visits.getLongExtra("startTime", 0));
        // a chosen period ending before it starts is refused
        query.findViewById(R.id.spSelDuration).performClick();
        ListView periods = (ListView) Drive.dialog("选择时间").findViewById(R.id.lvOptions);
        periods.performItemClick(periods.getAdapter().getView(6, null, periods), 6, 6);
        Drive.until(() -> query.durationLayout.getVisibility() == View.VISIBLE, 5000);
        query.endTimeView.performClick();
        Dialog date = Drive.dialog("选择日期");
        // 29 February taken back to a year without it becomes the 28th
        int leapYear = Integer.parseInt(((TextView) date.findViewById(R.id.tvCurrYear)).getText().toString()) / 4 * 4;
        Drive.turn(date, R.id.tvCurrYear, R.id.ivDecreaseYear, String.valueOf(leapYear));
        Drive.turn(date, R.id.tvCurrMonth, R.id.ivDecreaseMonth, "2月");
        Drive.turn(date, R.id.tvCurrDay, R.id.ivIncreaseDay, "29");
        date.findViewById(R.id.ivDecreaseYear).performClick();
        assertEquals("28", ((TextView) date.findViewById(R.id.tvCurrDay)).getText().toString());
        date.findViewById(R.id.btnPositive).performClick();
        query.findViewById(R.id.query).performClick();
        Drive.dialog("结束时间必须大于开始时间。");
    }

    @Test
    public void lockedCustomerVisitRateLeadsToTheUsersCustomers() throws Exception {
        visit(9011, 1002, 5001, t, "");
        visit(9012, 1002, 5002, t + 1000, "");
        visit(9013, 1002, 5002, t + 2000, "");
        HomeActivity home = Session.logIn("lisi", "ls123456");
        SuoDingVisitsStatisticQueryActivity query = open(home, R.id.tvSuoDingVisitStatistic, SuoDingVisitsStatisticQueryActivity.class);
        Drive.until(() -> query.dataLoaded, 10000);
        Drive.toggleUsers(query, "张三");
        query.findViewById(R.id.query).performClick();
        SuoDingVisitsStatisticActivity stats = next(SuoDingVisitsStatisticActivity.class);
        Drive.until(() -> stats.loadingDialog == null && stats.visitStatistics != null, 30000);
        assertEquals(Arrays.asList("张三=50.0"), slices(((ViewGroup) stats.findViewById(R.id.llChartContainer)).getChildAt(0)));
        stats.findViewById(R.id.tvTabList).performClick();
        ListView list = (ListView) stats.findViewById(R.id.lvList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("张三 50.0% 2 4"), rows(wrap(row), R.id.tvUserName, R.id.tvVisitPercent,
                R.id.tvVisitedNum, R.id.tvTotalNum));
        row.performClick();
        Drive.dialog("查看 张三 的锁定客户列表？").findViewById(R.id.btnNegative).performClick();
        SuoDingCustomerListActivity customers = next(SuoDingCustomerListActivity.class);
        Drive.until(() -> customers.loadingDialog == null, 10000);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < customers.adapter.getCount(); i++) {
            shown.addAll(rows(wrap(customers.adapter.getView(i, null, customers.customersList)), R.id.tvCustomer, R.id.tvVisitTime));
        }
        assertEquals(Arrays.asList("好邻居便利店(教工路店) " + format.format(t + 2000), "联华超市(文三路店) " + format.format(t),
                "古荡副食品批发部 未拜访", "杭州永盛食品经销有限公司 未拜访"), shown);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userStatisticsGridShowsTheChosenValues() throws Exception {
        visit(9021, 1002, 5001, t, "");
        visit(9022, 1002, 5002, t + 1000, "");
        order(7001, 1002, t, 1, 101, 10, 36);
        order(7002, 1002, t, 0, 103, 5, 30);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        UserStatisticQueryActivity query = open(home, R.id.llUserStatistic, UserStatisticQueryActivity.class);
        Drive.until(() -> query.permissionChecked, 10000);
        Drive.toggleUsers(query, "张三");
        query.findViewById(R.id.query).performClick();
        UserStatisticActivity stats = next(UserStatisticActivity.class);
        Drive.until(() -> stats.contentLayout.getChildCount() > 0, 30000);
        assertEquals(Arrays.asList("新开客户数", "客户总数", "拜访总次数", "拜访客户数", "订单数", "订单额", "订单sku数"),
                rows(stats.titlesLayout, R.id.tvAttr));
        assertEquals(Arrays.asList("张三"), rows(stats.userNameLayout, R.id.tvName));
        assertEquals(Arrays.asList("0", "4", "2", "2", "2", "510", "2"),
                rows((ViewGroup) stats.contentLayout.getChildAt(0), R.id.tvAttr));
        // each value cell is as wide as its header, so the columns line up
        Drive.until(() -> stats.titlesLayout.getChildAt(0).getWidth() > 0, 5000);
        assertEquals(stats.titlesLayout.getChildAt(6).getWidth(),
                ((ViewGroup) stats.contentLayout.getChildAt(0)).getChildAt(6).getWidth());
        // and each name is as high as its value row, so it stands level with its values
        assertEquals(stats.contentLayout.getChildAt(0).getHeight(), stats.userNameLayout.getChildAt(0).getHeight());
    }

    @Test
    public void storeDashboardShowsItsLastVisitAndHistory() throws Exception {
        visit(9031, 1001, 5001, t, "");
        visit(9032, 1002, 5001, t + 60000, "{\"id\":90321,\"attrTyp\":5,\"prdctInspctns\":[{\"ownerId\":90322,"
                + "\"prdctInspctn\":{\"id\":90323,\"proPkg\":101,\"prdctInspctnTmplt\":1}},{\"ownerId\":90324,"
                + "\"prdctInspctn\":{\"id\":90325,\"proPkg\":103,\"prdctInspctnTmplt\":1}}]},{\"id\":90326,\"attrTyp\":4},"
                + "{\"id\":90327,\"attrTyp\":2,\"photos\":[{\"ownerId\":90328,\"photo\":{\"id\":90329,\"uuid\":\"p-90329\","
                + "\"creator\":1002,\"crTm\":" + t + ",\"cmmttd\":true}}]}");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        StandIn.putObject("photo/enterprise/p-90329", jpeg.toByteArray());
        HomeActivity home = Session.logIn("lisi", "ls123456");
        StoreFrontStatisticQueryActivity query = open(home, R.id.llStoreFrontStatistic, StoreFrontStatisticQueryActivity.class);
        Drive.until(() -> query.hasPermission, 10000);
        Drive.toggleUsers(query, "张三");
        query.findViewById(R.id.query).performClick();
        StoreFrontStatisticSelectStoreActivity stores = next(StoreFrontStatisticSelectStoreActivity.class);
        Drive.until(() -> stores.loadingDialog == null && stores.customers != null, 10000);
        ListView list = stores.mapView.candidateListView;
        int store = -1;
        for (int i = 0; i < stores.customers.size(); i++) {
            store = stores.customers.get(i).getId() == 5001 ? i : store;
        }
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(store, null, list).findViewById(R.id.llNameAndDescription).performClick();
        StoreFrontStatisticActivity dashboard = next(StoreFrontStatisticActivity.class);
        Drive.until(() -> dashboard.loadingDialog == null, 30000);
        assertEquals("联华超市(文三路店) 张三 2个 点击查看详情", String.join(" ", ((TextView) dashboard.findViewById(R.id.tvTitle)).getText(),
                ((TextView) dashboard.findViewById(R.id.tvLatestVisitor)).getText(),
                ((TextView) dashboard.findViewById(R.id.tvProductsOnSale)).getText(),
                ((TextView) dashboard.findViewById(R.id.tvHistoryVisits)).getText()));
        assertEquals(1, ((ViewGroup) dashboard.findViewById(R.id.llExhibitions)).getChildCount());
        // the latest photo, downloaded from the object store and shown
        assertEquals(320, ((BitmapDrawable) dashboard.photo1.getDrawable()).getBitmap().getWidth());
        dashboard.photo1.performClick();
        // a tapped photo opens in the preview
        ImageView preview = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llBody)).getChildAt(0);
        assertEquals(320, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        dashboard.findViewById(R.id.tvHistoryVisits).performClick();
        StoreFrontStatisticHistoryVisitActivity history = next(StoreFrontStatisticHistoryVisitActivity.class);
        assertEquals(2, ((ListView) history.findViewById(R.id.lvVisits)).getAdapter().getCount());
    }

    @Test
    public void ordersPerOrganisationLeadToTheSubOrganisation() throws Exception {
        StandIn.put("organization", "{\"id\":3,\"name\":\"销售一组\",\"prntId\":2}");
        StandIn.put("user", "{\"id\":1003,\"name\":\"王五\",\"accnt\":\"wangwu\",\"ownerOrgId\":3,\"baseOrgId\":3}");
        order(7011, 1002, t, 1, 101, 10, 36);
        order(7012, 1003, t, 0, 103, 5, 40);
        order(7013, 1002, t, 2, 101, 50, 36);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        OrderStatisticQueryActivity query = open(home, R.id.llOrderStatistic, OrderStatisticQueryActivity.class);
        Drive.until(() -> query.dataLoaded, 10000);
        query.findViewById(R.id.query).performClick();
        OrderStatisticActivity stats = next(OrderStatisticActivity.class);
        Drive.until(() -> stats.listContainer.getChildCount() > 0, 30000);
        assertEquals(Arrays.asList("销售部 订单数：2 订单金额：560", "销售一组 订单数：1 订单金额：200", "直属员工 订单数：1 订单金额：360"),
                rows(stats.listContainer, R.id.tvName, R.id.tvOrderCnt, R.id.tvOrderAmount));
        assertEquals(Arrays.asList("销售一组=200.0", "直属员工=360.0"), slices(stats.chartContainer.getChildAt(0)));
        stats.listContainer.getChildAt(1).performClick();
        OrderStatisticActivity group = next(OrderStatisticActivity.class);
        Drive.until(() -> group.listContainer.getChildCount() > 0, 30000);
        assertEquals(Arrays.asList("销售一组 订单数：1 订单金额：200", "王五 订单数：1 订单金额：200"),
                rows(group.listContainer, R.id.tvName, R.id.tvOrderCnt, R.id.tvOrderAmount));
    }

    @Test
    public void productsInOrdersForTheChosenProducts() throws Exception {
        order(7021, 1002, t, 1, 101, 10, 36, 103, 5, 30);
        order(7022, 1001, t, 0, 101, 2, 36, 102, 4, 50);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        ProductInOrderStatisticQueryActivity query = open(home, R.id.llProInOrderStatistic, ProductInOrderStatisticQueryActivity.class);
        Drive.until(() -> query.permissionChecked, 10000);
        query.findViewById(R.id.tvSelProducts).performClick();
        Drive.toggle("选择产品包", "恒远苏打水 350ml×24瓶");
        assertEquals("恒远纯净水 550ml×24瓶, 恒远绿茶 500ml×15瓶", query.productsView.getText().toString());
        customRangeOfToday(query);
        query.findViewById(R.id.query).performClick();
        ProductInOrderStatisticActivity stats = next(ProductInOrderStatisticActivity.class);
        Drive.until(() -> stats.listContainer.getChildCount() > 0, 30000);
        assertEquals(Arrays.asList("销售部 数量：17 金额：582", "张三 数量：15 金额：510 占比：88.2% 占比：87.6%",
                "李四 数量：2 金额：72 占比：11.8% 占比：12.4%"), rows(stats.listContainer, R.id.tvName, R.id.tvOrderCnt,
                R.id.tvOrderAmount, R.id.tvOrderCntPercent, R.id.tvOrderAmountPercent));
        assertEquals(Arrays.asList("恒远纯净水 550ml×24瓶=432.0", "恒远绿茶 500ml×15瓶=150.0"), slices(stats.chartContainer.getChildAt(0)));
        refusedDatesKeepTheLabels(query);
    }

    @Test
    public void productsInSaleReportsPerOrganisationAndUser() throws Exception {
        StandIn.put("productinspectiontemplateattributetype", "{\"id\":11,\"name\":\"销售数量\",\"type\":1,\"valType\":1}");
        StandIn.put("productinspectiontemplateattributetype", "{\"id\":12,\"name\":\"销售金额\",\"type\":1,\"valType\":1}");
        saleReport(7700, 1002, "张三", 101, 5, 150);
        saleReport(7710, 1002, "张三", 103, 2, 60);
        saleReport(7720, 1001, "李四", 101, 1, 30);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        ProductInSaleReportStatisticQueryActivity query = open(home, R.id.llProInSaleReportStatistic,
                ProductInSaleReportStatisticQueryActivity.class);
        Drive.until(() -> query.permissionChecked, 10000);
        customRangeOfToday(query);
        query.findViewById(R.id.query).performClick();
        ProductInSaleReportStatisticActivity stats = next(ProductInSaleReportStatisticActivity.class);
        Drive.until(() -> stats.listContainer.getChildCount() > 0, 30000);
        assertEquals("销量报告产品统计", ((TextView) stats.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("销售部 数量：8 金额：240", "张三 数量：7 金额：210 占比：87.5% 占比：87.5%",
                "李四 数量：1 金额：30 占比：12.5% 占比：12.5%"), rows(stats.listContainer, R.id.tvName, R.id.tvCnt,
                R.id.tvAmount, R.id.tvCntPercent, R.id.tvAmountPercent));
        assertEquals(Arrays.asList("恒远纯净水 550ml×24瓶=180.0", "恒远绿茶 500ml×15瓶=60.0"), slices(stats.chartContainer.getChildAt(0)));
        refusedDatesKeepTheLabels(query);
    }

    @Test
    public void productQueryWithoutProductPackageIsRefused() throws Exception {
        HomeActivity home = Session.logIn("lisi", "ls123456");
        ProductInOrderStatisticQueryActivity query = open(home, R.id.llProInOrderStatistic, ProductInOrderStatisticQueryActivity.class);
        Drive.until(() -> query.permissionChecked, 10000);
        query.findViewById(R.id.tvSelProducts).performClick();
        Drive.toggle("选择产品包", "恒远纯净水 550ml×24瓶", "恒远苏打水 350ml×24瓶", "恒远绿茶 500ml×15瓶");
        Drive.dialog("至少选择一个产品包！");
    }
}
