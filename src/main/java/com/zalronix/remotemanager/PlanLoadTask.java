/*
 * Runs on a background thread to read a visit plan's active customers and recorded visits from the
 * local ORMLite database and turn them into numbered map icons kept on the activity. It fills
 * activity.planMarkers and activity.executionMarkers and counts the items that have usable
 * coordinates. It then hands off to the UI thread: PlanMarkersDrawTask, with a note on items
 * lacking coordinates, when at least one item is drawable; NoCoordinatesDialogTask when none is;
 * and LoadErrorDialogTask when any step throws.
 */
package com.zalronix.remotemanager;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 加载拜访计划内客户和实际拜访记录的后台任务类
 */
class PlanLoadTask implements Runnable
{
    /**
     * 地图界面Activity
     */
    final VisitPlanMapViewActivity activity;

    PlanLoadTask(VisitPlanMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            // 创建存放客户坐标和图标Bitmap的容器对象
            activity.planMarkers = new ArrayList<PlanCustomerItem>();
            // Both marker lists are replaced before any query, so the UI tasks that read them
            // afterwards see only this load's items.
            activity.executionMarkers = new ArrayList<PlanVisitationItem>();

            Dao visitPlanDao = activity.getDatabaseHelper().getTableDao(VisitPlanTable.class);
            Dao planCustomerDao = activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);
            Dao customerDao = activity.getDatabaseHelper().getTableDao(CustomerTable.class);
            Dao planExecutionDao = activity.getDatabaseHelper().getTableDao(VisitPlanExecutionTable.class);
            Dao visitationDao = activity.getDatabaseHelper().getTableDao(VisitationTable.class);

            // The plan row is kept on the activity: the queries below filter by it, and
            // PlanMarkersDrawTask reads its target date for the title.
            activity.visitPlan = (VisitPlanTable) visitPlanDao.queryForId(activity.visitPlanId);
            // Only this plan's rows not marked disabled are read, sorted ascending by planedOrder;
            // that order decides the badge numbers below.
            QueryBuilder planCustomerQb = planCustomerDao.queryBuilder().orderBy("planedOrder", true);
            Where planCustomerWhere = planCustomerQb.where();
            planCustomerWhere.eq("visitPlan", activity.visitPlan);
            planCustomerWhere.and();
            planCustomerWhere.eq("disabled", false);
            List<VisitPlanCustomerTable> planCustomers = planCustomerQb.query();
            if (planCustomers != null && !planCustomers.isEmpty())
                for (VisitPlanCustomerTable planCustomer : planCustomers)
                {
                    // refresh reloads the linked customer's columns into the object held by the
                    // plan row, so its name and coordinates are filled in for numbering and
                    // drawing.
                    customerDao.refresh(planCustomer.getCustomer());

                    PlanCustomerItem marker = new PlanCustomerItem(activity);
                    marker.customerPlan = planCustomer;
                    // The icon stays null until the numbering pass finds coordinates; a null icon
                    // tells PlanMarkersDrawTask to skip the item.
                    marker.icon = null;
                    activity.planMarkers.add(marker);
                }

            // Visits are read in ascending visitedOrder, limited to this plan's active rows that
            // have a visitation linked.
            QueryBuilder planVisitationQb = planExecutionDao.queryBuilder().orderBy("visitedOrder", true);
            Where planVisitationWhere = planVisitationQb.where();
            planVisitationWhere.eq("disabled", false);
            planVisitationWhere.and();
            planVisitationWhere.isNotNull("visitation");
            planVisitationWhere.and();
            planVisitationWhere.eq("visitPlan", activity.visitPlan);
            List<VisitPlanExecutionTable> planVisitations = planVisitationQb.query();
            if (planVisitations != null && !planVisitations.isEmpty())
            {
                Dao attributeDao = activity.getDatabaseHelper().getTableDao(VisitationAttributeTable.class);
                // Collects the attribute types whose type is CHECKIN or CHECKOUT, for the IN match
                // in the per-visit query; this runs once and only when there are visits.
                QueryBuilder typeQb = activity.getDatabaseHelper().getTableDao(VisitationTemplateAttributeTypeTable.class).queryBuilder();
                Where typeWhere = typeQb.where();
                typeWhere.eq("type", VisitationTemplateAttributeTypeEnum.CHECKIN);
                typeWhere.or();
                typeWhere.eq("type", VisitationTemplateAttributeTypeEnum.CHECKOUT);
                List<VisitationTemplateAttributeTypeTable> types = typeQb.query();

                for (VisitPlanExecutionTable planVisitation : planVisitations)
                {
                    visitationDao.refresh(planVisitation.getVisitation());
                    customerDao.refresh(planVisitation.getVisitation().getCustomer());

                    QueryBuilder attributeQb = attributeDao.queryBuilder();
                    Where attributeWhere = attributeQb.where();
                    attributeWhere.eq("visitation", planVisitation.getVisitation());
                    attributeWhere.and();
                    attributeWhere.in("attributeType", types);
                    attributeWhere.and();
                    attributeWhere.isNotNull("textValue");
                    // Returns one attribute with text, check-in or check-out, whichever the
                    // database yields first, or null when the visit has neither.
                    VisitationAttributeTable checkInCheckOut = (VisitationAttributeTable) attributeQb.queryForFirst();

                    double latitude = 0, longitude = 0;
                    // The text is read as JSON with latitude and longitude keys; a missing key
                    // gives 0 and a parse error is ignored, leaving both at 0. Example:
                    // {"latitude":31.2,"longitude":121.5} yields 31.2 and 121.5.
                    if (checkInCheckOut != null)
                        try
                        {
                            JSONObject jCheckInCheckOut = new JSONObject(checkInCheckOut.getTextValue());
                            latitude = jCheckInCheckOut.optDouble("latitude", 0);
                            longitude = jCheckInCheckOut.optDouble("longitude", 0);
                        }
                        catch (Exception e)
                        {
                        }

                    // Both values are replaced together, so a position never mixes a check-in
                    // coordinate with a stored customer coordinate.
                    if (0 == latitude || 0 == longitude)
                    {
                        // 没有签到/签退坐标时使用客户坐标
                        latitude = planVisitation.getVisitation().getCustomer().getLatitude();
                        longitude = planVisitation.getVisitation().getCustomer().getLongitude();
                    }

                    PlanVisitationItem marker = new PlanVisitationItem(activity);
                    marker.visitation = planVisitation.getVisitation();
                    marker.latitude = latitude;
                    marker.longitude = longitude;
                    marker.icon = null;
                    activity.executionMarkers.add(marker);
                }
            }

            // 使用数字标记有坐标的计划内客户
            Resources resources = activity.getResources();
            // sequence advances for every customer, with or without coordinates, so a badge shows
            // the customer's place in planned order: if the second customer lacks coordinates, the
            // third still shows 3.
            int sequence = 1;
            for (PlanCustomerItem marker : activity.planMarkers)
            {
                // A latitude or longitude of 1 or less counts as missing; such a customer keeps a
                // null icon and is only counted in the message.
                if (marker.customerPlan.getCustomer().getLatitude() > 1 && marker.customerPlan.getCustomer().getLongitude() > 1)
                {
                    activity.planMarkerCount++;

                    // The base icon is decoded for each customer and passed to drawNumberBadge
                    // with the sequence number and black; the result becomes the icon.
                    marker.icon = BitmapFactory.decodeResource(resources, R.drawable.ic_poi_plan);
                    marker.icon = VisitPlanMapViewActivity.drawNumberBadge(marker.icon, sequence, Color.BLACK);
                }
                sequence++;
            }

            // 使用数字标记有坐标的实际拜访的客户
            sequence = 1;
            // Visits are numbered separately, again from 1, in visitedOrder, and a visit without a
            // usable position keeps its number but gets no icon.
            for (PlanVisitationItem marker : activity.executionMarkers)
            {
                // Whether a visit gets an icon depends on its marker position, whether that comes
                // from the check-in or the customer's stored coordinates.
                if (marker.latitude > 1 && marker.longitude > 1)
                {
                    activity.executionMarkerCount++;

                    marker.icon = BitmapFactory.decodeResource(resources, R.drawable.ic_poi_actual);
                    marker.icon = VisitPlanMapViewActivity.drawNumberBadge(marker.icon, sequence, Color.BLACK);
                }
                sequence++;
            }

            // One drawable item in either list is enough to draw; otherwise
            // NoCoordinatesDialogTask reports that nothing can be shown.
            if (activity.planMarkerCount != 0 || activity.executionMarkerCount != 0)
            {
                StringBuilder message = new StringBuilder();
                // The message gives how many items lack coordinates: 5 planned customers with 3
                // drawable give 2. When every item is drawable the builder stays empty and
                // PlanMarkersDrawTask shows no dialog.
                if (activity.planMarkerCount < activity.planMarkers.size())
                {
                    message.append("拜访计划中的客户有");
                    message.append(activity.planMarkers.size() - activity.planMarkerCount);
                    message.append("个尚无坐标，不能显示在地图上。\n");
                }
                if (activity.executionMarkerCount < activity.executionMarkers.size())
                {
                    message.append("实际拜访的客户中有");
                    message.append(activity.executionMarkers.size() - activity.executionMarkerCount);
                    message.append("个尚无坐标，不能显示在地图上。");
                }
                // 从后台线程中加载完标注数据，绘制地图标注
                activity.runOnUiThread(new PlanMarkersDrawTask(this, message));
            }
            else
                activity.runOnUiThread(new NoCoordinatesDialogTask(this));
        }
        catch (Exception e)
        {
            // The exception and a message are logged, then LoadErrorDialogTask reports the failure
            // on the UI thread.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " load visit plan fail, err=" + e.toString());
            activity.runOnUiThread(new LoadErrorDialogTask(this));
        }
    }
}
