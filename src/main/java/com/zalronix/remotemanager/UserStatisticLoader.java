package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Background task that builds one UserStatisticHolder per selected user, with one value per
 * requested statistic type. It then posts either rendering or an error dialog to the UI thread.
 */
class UserStatisticLoader implements Runnable {

	final UserStatisticActivity activity;

	UserStatisticLoader(UserStatisticActivity userstatisticactivity) {
		activity = userstatisticactivity;
	}

	@Override
	public void run() {
		// Rows and types are rebuilt from scratch on each run.
		activity.rows = new ArrayList();
		activity.dataTypeEnums = new ArrayList();
		int ai[] = activity.dataTypes;
		int j = ai.length;
		for (int k = 0; k < j; k++)
		{
			Integer integer = Integer.valueOf(ai[k]);
			// dataTypeEnums keeps the order of dataTypes, and the renderer uses that order for its
			// columns.
			activity.dataTypeEnums.add(UseStatisticDataTypeEnum.getEnum(integer.intValue()));
		}
		
		try
		{
			ArrayList arraylist = new ArrayList();
			long al[] = activity.userIds;
			int i = al.length;
			for (int l1 = 0; l1 < i; l1++)
			{
				Long long1 = Long.valueOf(al[l1]);
				arraylist.add(long1);
			}

			// Only id and name are loaded. Rows follow the query's result order, not the order of
			// userIds, and ids with no matching user get no row.
			QueryBuilder querybuilder = activity.getDatabaseHelper().getTableDao(UserTable.class).queryBuilder().selectColumns(new String[] {
                "id", "name"
            });
			querybuilder.where().in("id", arraylist);
			for (UserTable usertable : (List<UserTable>) querybuilder.query())
			{
				UserStatisticHolder userstatisticholder = new UserStatisticHolder(activity);
				userstatisticholder.userId = usertable.getId();
				userstatisticholder.userName = usertable.getName();
				userstatisticholder.values = new HashMap();
				for (Iterator iterator2 = activity.dataTypeEnums.iterator(); iterator2.hasNext();)
				{
					UseStatisticDataTypeEnum usedatatypeenum = (UseStatisticDataTypeEnum)iterator2.next();
					switch (usedatatypeenum)
					{
					case ATTR_CUSTOMER_COUNT:
						// Counts enabled customers with operation type NONE, ADD or UPDATE that
						// the user owns through enabled ownership rows. The ownership query is
						// used as a subquery, so a customer owned twice counts once.
						QueryBuilder querybuilder1 = activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "customer"
                        });
						Where where2 = querybuilder1.where();
						 where2.eq("owner", usertable);
						 where2.and();
						where2.eq("disabled", Boolean.valueOf(false));
						ArrayList arraylist1 = new ArrayList();
						 arraylist1.add(OperationTypeEnum.NONE);
						 arraylist1.add(OperationTypeEnum.ADD);
						 arraylist1.add(OperationTypeEnum.UPDATE);
						QueryBuilder querybuilder2 = activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder().setCountOf(true);
						Where where3 = querybuilder2.where();
						where3.in("operationType", arraylist1);
						 where3.and();
						 where3.eq("disabled", Boolean.valueOf(false));
						where3.and();
						where3.in("id", querybuilder1);
						long l12 = querybuilder2.countOf();
						 // The long count is narrowed to int.
						 userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf((int)l12));
						break;

					case ATTR_CUSTOMER_ADDED_COUNT:
						QueryBuilder querybuilder4 = activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "customer"
                        });
						Where where5 = querybuilder4.where();
						where5.eq("owner", usertable);
						where5.and();
						where5.eq("disabled", Boolean.valueOf(false));
						ArrayList arraylist3 = new ArrayList();
						arraylist3.add(OperationTypeEnum.NONE);
						arraylist3.add(OperationTypeEnum.ADD);
						arraylist3.add(OperationTypeEnum.UPDATE);
						QueryBuilder querybuilder5 = activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder().setCountOf(true);
						Where where6 = querybuilder5.where();
						where6.in("operationType", arraylist3);
						where6.and();
						where6.eq("disabled", Boolean.valueOf(false));
						where6.and();
						// Same rules as the customer count, plus createTime within [startTime,
						// endTime): start inclusive, end exclusive.
						where6.ge("createTime", Long.valueOf(activity.startTime));
						where6.and();
						where6.lt("createTime", Long.valueOf(activity.endTime));
						where6.and();
						where6.in("id", querybuilder4);
						long l4 = querybuilder5.countOf();
						userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf((int)l4));
						break;

					case ATTR_VISIT_COUNT:
						// Sums daily visit counts in [startTime, endTime). For example, days with
						// 3, 0 and 5 visits give 8. No matching rows give 0.
						QueryBuilder querybuilder6 = activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "visitCount"
                        });
						Where where7 = querybuilder6.where();
						// Daily statistic tables match on the user's id value, while ownership
						// matches on the UserTable object.
						where7.eq("creatorId", Long.valueOf(usertable.getId()));
						where7.and();
						where7.ge("targetDate", Long.valueOf(activity.startTime));
						where7.and();
						where7.lt("targetDate", Long.valueOf(activity.endTime));
						where7.and();
						where7.eq("disabled", Boolean.valueOf(false));
						List list = querybuilder6.query();
						int j2 = 0;
						if (list != null && !list.isEmpty())
						{
							for (Iterator iterator4 = list.iterator(); iterator4.hasNext(); j2 += ((VisitDailyStatisticTable)iterator4.next()).getVisitCount());
						}
						userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf(j2));
						break;

					case ATTR_VISITED_CUSTOMER_COUNT:
						// Daily customer counts are added day by day, so the total is not
						// de-duplicated across days.
						QueryBuilder querybuilder7 = activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "customerCount"
                        });
						Where where8 = querybuilder7.where();
						where8.eq("creatorId", Long.valueOf(usertable.getId()));
						where8.and();
						where8.ge("targetDate", Long.valueOf(activity.startTime));
						where8.and();
						where8.lt("targetDate", Long.valueOf(activity.endTime));
						where8.and();
						where8.eq("disabled", Boolean.valueOf(false));
						List list1 = querybuilder7.query();
						int i2 = 0;
						if (list1 != null && !list1.isEmpty())
						{
							for (Iterator iterator5 = list1.iterator(); iterator5.hasNext(); i2 += ((VisitDailyStatisticTable)iterator5.next()).getCustomerCount());
						}
						userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf(i2));
						break;

					case ATTR_ORDER_COUNT:
						QueryBuilder querybuilder8 = activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "orderCount"
                        });
						Where where9 = querybuilder8.where();
						where9.eq("creatorId", Long.valueOf(usertable.getId()));
						where9.and();
						where9.ge("targetDate", Long.valueOf(activity.startTime));
						where9.and();
						where9.lt("targetDate", Long.valueOf(activity.endTime));
						where9.and();
						where9.eq("disabled", Boolean.valueOf(false));
						List list2 = querybuilder8.query();
						int k3 = 0;
						if (list2 != null && !list2.isEmpty())
						{
							// Summed as int.
							for (Iterator iterator6 = list2.iterator(); iterator6.hasNext(); k3 += ((OrderDailyStatisticTable)iterator6.next()).getOrderCount());
						}
						userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf(k3));
						break;
					
					case ATTR_ORDER_AMOUNT:
						QueryBuilder querybuilder9 = activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "orderAmount"
                        });
						Where where10 = querybuilder9.where();
						where10.eq("creatorId", Long.valueOf(usertable.getId()));
						where10.and();
						where10.ge("targetDate", Long.valueOf(activity.startTime));
						where10.and();
						where10.lt("targetDate", Long.valueOf(activity.endTime));
						where10.and();
						where10.eq("disabled", Boolean.valueOf(false));
						// The amount is stored as a Double while every other type is stored as an
						// Integer; the renderer casts by type.
						double d1 = 0.0D;
						List list3 = querybuilder9.query();
						if (list3 != null && !list3.isEmpty())
						{
							for (Iterator iterator7 = list3.iterator(); iterator7.hasNext(); d1 += ((OrderDailyStatisticTable)iterator7.next()).getOrderAmount());
						}
						userstatisticholder.values.put(usedatatypeenum.getValue(), Double.valueOf(d1));
						break;

					case ATTR_PRODUCT_IN_ORDER_KIND_COUNT:
						// Counts distinct product packages ordered in the time range.
						QueryBuilder querybuilder10 = activity.getDatabaseHelper().getTableDao(ProductInOrderDailyStatisticTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "productPackageId"
                        }).setCountOf(true);
						Where where11 = querybuilder10.where();
						where11.eq("creatorId", Long.valueOf(usertable.getId()));
						where11.and();
						where11.ge("targetDate", Long.valueOf(activity.startTime));
						where11.and();
						where11.lt("targetDate", Long.valueOf(activity.endTime));
						where11.and();
						where11.eq("disabled", Boolean.valueOf(false));
						long l5 = querybuilder10.countOf();
						userstatisticholder.values.put(usedatatypeenum.getValue(), Integer.valueOf((int)l5));
						break;
					// Types without a case store no value, and the renderer leaves their cell
					// blank.
					default:
						break;
					}
				}

				activity.rows.add(userstatisticholder);
			}
		}
		catch (Exception exception)
		{
			LoggerManager.getInstance().getErrorLogger().logException(exception);
			LoggerManager.getInstance().getErrorLogger().logError((new StringBuilder(String.valueOf(activity.logTag))).append(" init statistic fail, err=").append(exception.toString()).toString());
			activity.runOnUiThread(new UserStatisticErrorRunnable(this));
			return;
		}
		// Rendering is posted only after every user and type succeeded.
		activity.runOnUiThread(new UserStatisticRenderer(this));
		return;
	}
}
