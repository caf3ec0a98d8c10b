/*
 * Builds the per-user statistics table on a background thread. The activity's numeric data types
 * are turned into enum values, and the id and name of each requested user are loaded. For each
 * user, one database query per data type fills a holder keyed by that type's value. The holders
 * and the enum list go into the activity's rows and dataTypeEnums fields, which
 * UserStatisticRenderer reads on the UI thread. Any exception inside the try posts
 * UserStatisticErrorRunnable instead, so the renderer is not run.
 */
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

class UserStatisticLoader implements Runnable {

	final UserStatisticActivity activity;

	UserStatisticLoader(UserStatisticActivity statisticActivity) {
		activity = statisticActivity;
	}

	@Override
	public void run() {
		// Both lists are replaced before any query; the type conversion sits outside the try, so
		// an exception there is not handled by the catch below.
		activity.rows = new ArrayList();
		activity.dataTypeEnums = new ArrayList();
		int dataTypes[] = activity.dataTypes;
		int j = dataTypes.length;
		for (int k = 0; k < j; k++)
		{
			Integer typeValue = Integer.valueOf(dataTypes[k]);
			activity.dataTypeEnums.add(UseStatisticDataTypeEnum.getEnum(typeValue.intValue()));
		}
		
		try
		{
			ArrayList userIdList = new ArrayList();
			long userIds[] = activity.userIds;
			int i = userIds.length;
			for (int l1 = 0; l1 < i; l1++)
			{
				Long userId = Long.valueOf(userIds[l1]);
				userIdList.add(userId);
			}

			// Only id and name are selected, which is all a holder needs. Rows follow the order
			// the query returns users, not the order of userIds, and an id matching no user yields
			// no row.
			QueryBuilder userQb = activity.getDatabaseHelper().getTableDao(UserTable.class).queryBuilder().selectColumns(new String[] {
                "id", "name"
            });
			userQb.where().in("id", userIdList);
			for (UserTable user : (List<UserTable>) userQb.query())
			{
				UserStatisticHolder holder = new UserStatisticHolder(activity);
				holder.userId = user.getId();
				holder.userName = user.getName();
				holder.values = new HashMap();
				for (Iterator typeIt = activity.dataTypeEnums.iterator(); typeIt.hasNext();)
				{
					UseStatisticDataTypeEnum dataType = (UseStatisticDataTypeEnum)typeIt.next();
					// Each data type fills one entry in values; a type with no case here leaves no
					// entry, and the renderer leaves that cell's text as inflated.
					switch (dataType)
					{
					case ATTR_CUSTOMER_COUNT:
						// Picks the distinct customer ids this user owns through enabled ownership
						// rows; it is used as the subquery of the id IN condition below, not run
						// on its own.
						QueryBuilder ownershipQb = activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "customer"
                        });
						Where ownershipWhere = ownershipQb.where();
						 ownershipWhere.eq("owner", user);
						 ownershipWhere.and();
						ownershipWhere.eq("disabled", Boolean.valueOf(false));
						ArrayList operationTypes = new ArrayList();
						 operationTypes.add(OperationTypeEnum.NONE);
						 operationTypes.add(OperationTypeEnum.ADD);
						 operationTypes.add(OperationTypeEnum.UPDATE);
						// setCountOf turns this into a row count of enabled customers whose
						// operation type is NONE, ADD or UPDATE and whose id is in the owned set.
						QueryBuilder customerQb = activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder().setCountOf(true);
						Where customerWhere = customerQb.where();
						customerWhere.in("operationType", operationTypes);
						 customerWhere.and();
						 customerWhere.eq("disabled", Boolean.valueOf(false));
						customerWhere.and();
						customerWhere.in("id", ownershipQb);
						// The long count is narrowed to int when stored.
						long customerCount = customerQb.countOf();
						 holder.values.put(dataType.getValue(), Integer.valueOf((int)customerCount));
						break;

					case ATTR_CUSTOMER_ADDED_COUNT:
						// Same counting as the customer count, plus a createTime window that
						// includes startTime and excludes endTime. With start 1000 and end 2000, a
						// customer created at 1000 counts and one created at 2000 does not.
						QueryBuilder addedOwnershipQb = activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "customer"
                        });
						Where addedOwnershipWhere = addedOwnershipQb.where();
						addedOwnershipWhere.eq("owner", user);
						addedOwnershipWhere.and();
						addedOwnershipWhere.eq("disabled", Boolean.valueOf(false));
						ArrayList addedOperationTypes = new ArrayList();
						addedOperationTypes.add(OperationTypeEnum.NONE);
						addedOperationTypes.add(OperationTypeEnum.ADD);
						addedOperationTypes.add(OperationTypeEnum.UPDATE);
						QueryBuilder addedCustomerQb = activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder().setCountOf(true);
						Where addedCustomerWhere = addedCustomerQb.where();
						addedCustomerWhere.in("operationType", addedOperationTypes);
						addedCustomerWhere.and();
						addedCustomerWhere.eq("disabled", Boolean.valueOf(false));
						addedCustomerWhere.and();
						addedCustomerWhere.ge("createTime", Long.valueOf(activity.startTime));
						addedCustomerWhere.and();
						addedCustomerWhere.lt("createTime", Long.valueOf(activity.endTime));
						addedCustomerWhere.and();
						addedCustomerWhere.in("id", addedOwnershipQb);
						long addedCount = addedCustomerQb.countOf();
						holder.values.put(dataType.getValue(), Integer.valueOf((int)addedCount));
						break;

					case ATTR_VISIT_COUNT:
						// Reads per-day summary rows rather than single visits. Every enabled row
						// for this user whose targetDate lies in the same half-open window is
						// fetched and its visitCount summed; rows of 3 and 5 give 8.
						QueryBuilder visitQb = activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "visitCount"
                        });
						Where visitWhere = visitQb.where();
						visitWhere.eq("creatorId", Long.valueOf(user.getId()));
						visitWhere.and();
						visitWhere.ge("targetDate", Long.valueOf(activity.startTime));
						visitWhere.and();
						visitWhere.lt("targetDate", Long.valueOf(activity.endTime));
						visitWhere.and();
						visitWhere.eq("disabled", Boolean.valueOf(false));
						List visitStats = visitQb.query();
						int visitCount = 0;
						// A null or empty result keeps the total at 0, so the cell shows 0 rather
						// than staying blank.
						if (visitStats != null && !visitStats.isEmpty())
						{
							for (Iterator it = visitStats.iterator(); it.hasNext(); visitCount += ((VisitDailyStatisticTable)it.next()).getVisitCount());
						}
						holder.values.put(dataType.getValue(), Integer.valueOf(visitCount));
						break;

					case ATTR_VISITED_CUSTOMER_COUNT:
						// Same user, date window and disabled filters as the visit count, summing
						// customerCount instead.
						QueryBuilder visitedQb = activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "customerCount"
                        });
						Where visitedWhere = visitedQb.where();
						visitedWhere.eq("creatorId", Long.valueOf(user.getId()));
						visitedWhere.and();
						visitedWhere.ge("targetDate", Long.valueOf(activity.startTime));
						visitedWhere.and();
						visitedWhere.lt("targetDate", Long.valueOf(activity.endTime));
						visitedWhere.and();
						visitedWhere.eq("disabled", Boolean.valueOf(false));
						List visitedStats = visitedQb.query();
						int visitedCustomerCount = 0;
						if (visitedStats != null && !visitedStats.isEmpty())
						{
							for (Iterator it = visitedStats.iterator(); it.hasNext(); visitedCustomerCount += ((VisitDailyStatisticTable)it.next()).getCustomerCount());
						}
						holder.values.put(dataType.getValue(), Integer.valueOf(visitedCustomerCount));
						break;

					case ATTR_ORDER_COUNT:
						// Sums orderCount from the daily order summaries under the same filters.
						QueryBuilder orderCountQb = activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "orderCount"
                        });
						Where orderCountWhere = orderCountQb.where();
						orderCountWhere.eq("creatorId", Long.valueOf(user.getId()));
						orderCountWhere.and();
						orderCountWhere.ge("targetDate", Long.valueOf(activity.startTime));
						orderCountWhere.and();
						orderCountWhere.lt("targetDate", Long.valueOf(activity.endTime));
						orderCountWhere.and();
						orderCountWhere.eq("disabled", Boolean.valueOf(false));
						List orderCountStats = orderCountQb.query();
						int orderCount = 0;
						if (orderCountStats != null && !orderCountStats.isEmpty())
						{
							for (Iterator it = orderCountStats.iterator(); it.hasNext(); orderCount += ((OrderDailyStatisticTable)it.next()).getOrderCount());
						}
						holder.values.put(dataType.getValue(), Integer.valueOf(orderCount));
						break;
					
					case ATTR_ORDER_AMOUNT:
						// Summed as a double and stored as a Double, while every other type here
						// stores an Integer; the renderer's cast for this type depends on that.
						QueryBuilder orderAmountQb = activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder().selectColumns(new String[] {
                            "orderAmount"
                        });
						Where orderAmountWhere = orderAmountQb.where();
						orderAmountWhere.eq("creatorId", Long.valueOf(user.getId()));
						orderAmountWhere.and();
						orderAmountWhere.ge("targetDate", Long.valueOf(activity.startTime));
						orderAmountWhere.and();
						orderAmountWhere.lt("targetDate", Long.valueOf(activity.endTime));
						orderAmountWhere.and();
						orderAmountWhere.eq("disabled", Boolean.valueOf(false));
						double orderAmount = 0.0D;
						List orderAmountStats = orderAmountQb.query();
						if (orderAmountStats != null && !orderAmountStats.isEmpty())
						{
							for (Iterator it = orderAmountStats.iterator(); it.hasNext(); orderAmount += ((OrderDailyStatisticTable)it.next()).getOrderAmount());
						}
						holder.values.put(dataType.getValue(), Double.valueOf(orderAmount));
						break;

					case ATTR_PRODUCT_IN_ORDER_KIND_COUNT:
						// Uses the same user, date window and disabled filters as the other daily
						// summaries, but asks the database for a count on productPackageId instead
						// of summing a column.
						QueryBuilder kindQb = activity.getDatabaseHelper().getTableDao(ProductInOrderDailyStatisticTable.class).queryBuilder().distinct().selectColumns(new String[] {
                            "productPackageId"
                        }).setCountOf(true);
						Where kindWhere = kindQb.where();
						kindWhere.eq("creatorId", Long.valueOf(user.getId()));
						kindWhere.and();
						kindWhere.ge("targetDate", Long.valueOf(activity.startTime));
						kindWhere.and();
						kindWhere.lt("targetDate", Long.valueOf(activity.endTime));
						kindWhere.and();
						kindWhere.eq("disabled", Boolean.valueOf(false));
						long kindCount = kindQb.countOf();
						holder.values.put(dataType.getValue(), Integer.valueOf((int)kindCount));
						break;
					default:
						break;
					}
				}

				// A holder is added only after all its data types were queried; an exception
				// midway leaves that user out and takes the error path.
				activity.rows.add(holder);
			}
		}
		catch (Exception exception)
		{
			LoggerManager.getInstance().getErrorLogger().logException(exception);
			LoggerManager.getInstance().getErrorLogger().logError((new StringBuilder(String.valueOf(activity.logTag))).append(" init statistic fail, err=").append(exception.toString()).toString());
			// The return keeps the renderer from being posted after an error.
			activity.runOnUiThread(new UserStatisticErrorRunnable(this));
			return;
		}
		activity.runOnUiThread(new UserStatisticRenderer(this));
		return;
	}
}
