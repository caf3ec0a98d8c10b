package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.OfflineDbHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** "id=name" of every served row, sorted; nameKey is the wire key of the name. */
    private static String served(String table, String nameKey) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump(table));
        java.util.TreeSet<String> out = new java.util.TreeSet<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            out.add(r.getLong("id") + "=" + r.getString(nameKey));
        }
        return out.toString();
    }

    /** "id=name" of every local row, sorted like served(). */
    private static <T> String local(OfflineDbHelper db, Class<T> table, java.util.function.Function<T, String> idAndName)
            throws Exception {
        java.util.TreeSet<String> out = new java.util.TreeSet<>();
        for (T row : db.getCachedDao(table).queryForAll()) {
            out.add(idAndName.apply(row));
        }
        return out.toString();
    }

    @Test
    public void firstLoginFillsTheOfflineDatabaseWithWhatTheStandInServes() throws Exception {
        OfflineDbHelper db = Session.logIn("zhangsan", "zs123456").getDatabaseHelper();
        assertEquals(served("user", "accnt"), local(db, UserTable.class, u -> u.getId() + "=" + u.getAccount()));
        assertEquals(served("organization", "name"), local(db, OrganizationTable.class, o -> o.getId() + "=" + o.getName()));
        assertEquals(served("customer", "name"), local(db, CustomerTable.class, c -> c.getId() + "=" + c.getName()));
        assertEquals(served("productpackage", "proPkgFullNm"),
                local(db, ProductPackageTable.class, p -> p.getId() + "=" + p.getFullName()));
    }

    /** The labels of the home grid's tiles, row by row. */
    private static java.util.List<String> tiles(HomeActivity home) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        LinearLayout grid = (LinearLayout) home.findViewById(R.id.llDailyWork);
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : new int[]{R.id.tvLabel1, R.id.tvLabel2, R.id.tvLabel3}) {
                CharSequence label = ((TextView) grid.getChildAt(i).findViewById(id)).getText();
                if (label.length() > 0) {
                    labels.add(label.toString());
                }
            }
        }
        return labels;
    }

    @Test
    public void homeShowsATilePerEnabledModuleAndHidesADisabledOne() throws Exception {
        StandIn.put("customizedconfigurationitem", "{\"id\": 4080, \"orgId\": 1, \"cfgItmTyp\": 4080, \"cfgItmBlVl\": false}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        // modules by type code (expense switched off, route plan has no tile), the stand-alone
        // form template, settings; the notice from lisi is unread
        java.util.List<String> expected = java.util.Arrays.asList("签到", "考勤", "通知(1)", "日报", "新评论", "客户管理",
                "拜访", "拜访计划", "通讯录", "订单管理", "活动报告", "任务交办", "销量报告", "竞品信息反馈", "设置");
        try {
            Drive.until(() -> expected.equals(tiles(home)), 10000);
        } finally {
            assertEquals(expected, tiles(home));
        }
    }

    private static String firstSummaryFigure(HomeActivity home) {
        TextView figure = (TextView) home.summaryContainer.findViewById(R.id.tvFirstBlockUpperText);
        return figure == null ? null : figure.getText().toString();
    }

    @Test
    public void aCustomerDisabledOnTheStandInLeavesTheManagersSummaryAtTheNextRefresh() throws Exception {
        HomeActivity home = Session.logIn("lisi", "ls123456");
        assertEquals(View.VISIBLE, home.flipperBar.getVisibility());
        home.managementTab.performClick();
        Drive.until(() -> "4".equals(firstSummaryFigure(home)), 10000);

        JSONArray customers = new JSONArray(StandIn.dump("customer"));
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getLong("id") == 5004) {
                StandIn.put("customer", customers.getJSONObject(i).put("disabled", true).toString());
            }
        }
        home.findViewById(R.id.btnRefresh).performClick();
        Drive.until(() -> "3".equals(firstSummaryFigure(home)), 30000);
        assertTrue(home.getDatabaseHelper().<CustomerTable, Long>getCachedDao(CustomerTable.class).queryForId(5004L).getDisabled());
    }
}
