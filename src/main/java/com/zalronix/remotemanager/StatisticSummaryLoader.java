/*
 * Background task that builds the home screen's statistic summary. It takes the organizations in
 * which the current user may read customers, or else visitations, and arranges them into trees.
 * For each tree root it computes every enabled summary item from the local ORMLite tables, scoped
 * to the ids collected under that root, and stores one OrganizationGroup per root in
 * activity.items. It then updates the UI through runOnUiThread: StatisticSummaryRenderTask draws
 * the items, StatisticSummaryHideTask runs when no item is configured, and
 * StatisticSummaryErrorTask runs on any exception. Rendering is posted only while
 * activity.workerThread is set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.StatisticSummaryTypeEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class StatisticSummaryLoader implements Runnable {
	
	/**
	 * The UI tasks this loader posts read this field to reach the activity's items, layouts and
	 * loading dialog.
	 */
	final HomeActivity activity;
	
	StatisticSummaryLoader(HomeActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public void run() {
		System.currentTimeMillis();
		
		try {
		    Dao<OrganizationTable, Long> organizationTableDao = this.activity.getDatabaseHelper().getTableDao(OrganizationTable.class);
		    UserTable userTable = this.activity.getCurrentUser();
		    
			// Permissions are resolved for the signed-in user's id; a failure anywhere in this
			// block goes to the catch below.
			MicroSubject subject = MicroSecurityManager.getInstance().getSubject(userTable.getId());
			
			MicroResource resource = new MicroResource(PermissionResourceEnum.CUSTOMER.getName(), 2, 1);
			Collection<Long> permittedOrganizations = subject.getPermittedOrganizations(new MicroPermission(resource, PermissionActionEnum.READ.getName()));
			
			// Customer read permission is tried first and visitation read is the fallback, so a
			// user holding either one sees a summary.
			if (null == permittedOrganizations || permittedOrganizations.isEmpty()) {
		        resource = new MicroResource(PermissionResourceEnum.VISITATION.getName(), 2, 1);
		        permittedOrganizations = subject.getPermittedOrganizations(new MicroPermission(resource, PermissionActionEnum.READ.getName()));
			}						
			// With neither permission the method returns without posting any UI task, so the
			// loading dialog and summary layout stay as they are.
			if (null == permittedOrganizations || permittedOrganizations.isEmpty()) {
			    return;
			}
			
			// organizationCache keeps one organization from being queried twice, and
			// organizationNodeMap finds a node by organization id so that children can be attached
			// to it.
			List<OrganizationNode> organizationRootNodes = new ArrayList<OrganizationNode>();
			HashMap<Long, OrganizationTable> organizationCache = new HashMap<Long, OrganizationTable>();
			HashMap<Long, OrganizationNode> organizationNodeMap = new HashMap<Long, OrganizationNode>();
			OrganizationTable table;
		    OrganizationNode node;
		    // First pass: each permitted organization whose parent is absent or not permitted
		    // becomes a root, since nothing above it is shown.
		    for (long organizationId : permittedOrganizations) {
		        table = organizationCache.get(organizationId);
		        if (null == table) {
		            table = organizationTableDao.queryForId(organizationId);
		            organizationCache.put(table.getId(), table);
		        }
		        if (table.getParent() == null || !permittedOrganizations.contains(table.getParent().getId())) {
		            node = new OrganizationNode(this.activity);
		            node.organization = table;
		            node.children = new ArrayList<OrganizationNode>();
		            organizationNodeMap.put(node.organization.getId(), node);
	                organizationRootNodes.add(node);
		        }
		    }		
		    // Second pass links each organization whose parent is also permitted. Example: A above
		    // B above C, all permitted, visited as C then B. C finds no node for B, so B is
		    // created as a provisional root and C is added under it. B then finds A's root node,
		    // so B's node leaves the roots and goes under A, leaving the single root A.
		    for (long organizationId : permittedOrganizations) {
		        table = organizationCache.get(organizationId);
                if (null == table) {
                    table = organizationTableDao.queryForId(organizationId);
                    organizationCache.put(table.getId(), table);
                }
                // Roots from the first pass are skipped here because they have no permitted parent
                // to attach to.
                if (null == table.getParent() || !permittedOrganizations.contains(table.getParent().getId())) {
                    continue;
                }	        
                node = organizationNodeMap.get(table.getParent().getId());
                if (null == node) {
                    // The parent is reached through the child's foreign field, so it is refreshed
                    // from its table to load its columns before it becomes a node's organization.
                    organizationTableDao.refresh(table.getParent());
                    organizationCache.put(table.getParent().getId(), table.getParent());
                    node = new OrganizationNode(this.activity);
                    node.organization = table.getParent();
                    node.children = new ArrayList<OrganizationNode>();
                    organizationNodeMap.put(node.organization.getId(), node); 
                    // Added as a root only provisionally; it is removed when its own iteration
                    // attaches it to its parent.
                    organizationRootNodes.add(node);
                }
                
                OrganizationNode childNode = organizationNodeMap.get(table.getId());
                if (null == childNode) {
                    childNode = new OrganizationNode(this.activity);
                    childNode.organization = table;
                    childNode.children = new ArrayList<OrganizationNode>();
                    organizationNodeMap.put(childNode.organization.getId(), childNode);
                } else {
                    // A node that already exists here was created as a provisional root in an
                    // earlier iteration, so it leaves the roots once it has a parent.
                    organizationRootNodes.remove(childNode);
                }
                node.children.add(childNode);
		    }
		    
		    // Replaced before the configuration query, so the hide path below leaves an empty
		    // list.
		    this.activity.items = new ArrayList<OrganizationGroup>();
		    
		    QueryBuilder<CustomizedConfigurationItemTable, Long> queryBuilder = this.activity.getDatabaseHelper().getTableDao(CustomizedConfigurationItemTable.class).queryBuilder();
		    // Ascending doubleValue, then id, sets the order in which entries are added and
		    // therefore the block order on screen.
		    queryBuilder.orderBy("doubleValue", true).orderBy("id", true);
		    Where<CustomizedConfigurationItemTable, Long> where = queryBuilder.where();
		    where.eq("disabled", Boolean.FALSE);
		    where.and();
		    where.eq("type", CustomizedConfigurationItemTypeEnum.STATISTIC_SUMMARY_TO_SHOW);
	        List<CustomizedConfigurationItemTable> configItems = queryBuilder.query();
	        // With no enabled items of the summary type, the summary is hidden on the UI thread
	        // and nothing is rendered.
	        if (null == configItems || configItems.isEmpty()) {
	            this.activity.runOnUiThread(new StatisticSummaryHideTask(this));
	            return;
	        } else {
	            // One group is built per root, and that root's subtree ids scope every query made
	            // for the group.
	            for (OrganizationNode p : organizationRootNodes) {
	                ArrayList<Long> organizationIds = new ArrayList<Long>();
                    // Fills organizationIds starting from root p; the list feeds every in(...)
                    // filter below.
                    this.activity.collectOrganizationIds(p, organizationIds);
                    
	                OrganizationGroup parent = new OrganizationGroup(this.activity);
	                parent.organization = p.organization;
	                parent.children = new ArrayList<ConfigItemEntry>();
	                for (CustomizedConfigurationItemTable q : configItems) {
                        // Items without a text value are skipped. The text value selects the
                        // statistic and becomes the lower label, while figure receives the computed
                        // value for the upper label.
                        if (null != q.getTextValue()) {
                            // The entry is added before its figure is computed, so it keeps the
                            // configured order; the final else removes it again.
                            ConfigItemEntry item = new ConfigItemEntry(this.activity);
                            item.table = q;
                            item.label = q.getTextValue();
                            parent.children.add(item);
                            
                            // Today's bounds in the configured time zone: at 15:42, todayStartTime
                            // is 00:00:00.000 today and todayEndTime is 23:59:59.999, one
                            // millisecond before the next midnight.
                            Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                            calendar.set(Calendar.MILLISECOND, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            long todayStartTime = calendar.getTimeInMillis();
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            long todayEndTime = calendar.getTimeInMillis() - 1;
	                        Dao<CustomerTable, Long> customerTableDao = this.activity.getDatabaseHelper().getTableDao(CustomerTable.class);
	                        Where<UserTable, Long> userFilterWhere = this.activity.getDatabaseHelper().getTableDao(UserTable.class).queryBuilder().where();
	                        userFilterWhere.eq("disabled", false);
	                        userFilterWhere.and();
	                        userFilterWhere.in("ownerOrganization", organizationIds);
	                        // Total customers: enabled customer rows whose operationType is NONE,
	                        // ADD or UPDATE and whose id is among the customers owned through an
	                        // enabled ownership row in these organizations.
	                        if (q.getTextValue().equals(StatisticSummaryTypeEnum.CUSTOMER_COUNT.getName())) {	                            
	                            QueryBuilder<CustomerOwnershipTable, Long> customerOwnershipQueryBuilder = this.activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder();
	                            // The distinct subquery yields each customer id once, however many
	                            // ownership rows link that customer to these organizations; it
	                            // serves as the in(...) set for the customer id.
	                            customerOwnershipQueryBuilder.distinct().selectColumns("customer");
	                            Where<CustomerOwnershipTable, Long> customerOwnershipQueryWhere = customerOwnershipQueryBuilder.where();
	                            customerOwnershipQueryWhere.in("organization", organizationIds);
	                            customerOwnershipQueryWhere.and();
	                            customerOwnershipQueryWhere.eq("disabled", false);
	                            
	                            ArrayList<OperationTypeEnum> operationTypeEnums = new ArrayList<OperationTypeEnum>();
                                operationTypeEnums.add(OperationTypeEnum.NONE);
                                operationTypeEnums.add(OperationTypeEnum.ADD);
                                operationTypeEnums.add(OperationTypeEnum.UPDATE);
	                            
	                            
                                // setCountOf makes countOf return the number of matching rows
                                // without loading them.
                                QueryBuilder<CustomerTable, Long> customerQueryBuilder = customerTableDao.queryBuilder().setCountOf(true);
	                            Where<CustomerTable, Long> customerQueryWhere = customerQueryBuilder.where();
	                            customerQueryWhere.in("operationType", operationTypeEnums);
	                            customerQueryWhere.and();
	                            customerQueryWhere.eq("disabled", false);
	                            customerQueryWhere.and();
	                            customerQueryWhere.in("id", customerOwnershipQueryBuilder);
	                            
	                            item.figure = String.valueOf(customerQueryBuilder.countOf());
	                        } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.TODAY_CREATED_CUSTOMER_COUNT.getName())) {
	                            // Customers created today use the same filters as the total count,
	                            // plus createTime between todayStartTime and todayEndTime
	                            // inclusive.
	                            QueryBuilder<CustomerOwnershipTable, Long> customerOwnershipQueryBuilder = this.activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder();
                                customerOwnershipQueryBuilder.distinct().selectColumns("customer");
                                Where<CustomerOwnershipTable, Long> customerOwnershipQueryWhere = customerOwnershipQueryBuilder.where();
                                customerOwnershipQueryWhere.in("organization", organizationIds);
                                customerOwnershipQueryWhere.and();
                                customerOwnershipQueryWhere.eq("disabled", false);
                                
                                ArrayList<OperationTypeEnum> operationTypeEnums = new ArrayList<OperationTypeEnum>();
                                operationTypeEnums.add(OperationTypeEnum.NONE);
                                operationTypeEnums.add(OperationTypeEnum.ADD);
                                operationTypeEnums.add(OperationTypeEnum.UPDATE);
                                
                                QueryBuilder<CustomerTable, Long> customerQueryBuilder = customerTableDao.queryBuilder().setCountOf(true);
                                Where<CustomerTable, Long> customerQueryWhere = customerQueryBuilder.where();
                                customerQueryWhere.ge("createTime", todayStartTime);
                                customerQueryWhere.and();
                                customerQueryWhere.le("createTime", todayEndTime);
                                customerQueryWhere.and();
                                customerQueryWhere.in("operationType", operationTypeEnums);
                                customerQueryWhere.and();
                                customerQueryWhere.eq("disabled", false);
                                customerQueryWhere.and();
                                customerQueryWhere.in("id", customerOwnershipQueryBuilder);
	                            
                                item.figure = String.valueOf(customerQueryBuilder.countOf());
	                        } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.TODAY_VISITATION_COUNT.getName())) {
	                            // Today's visits: visitCount is summed over every enabled daily
	                            // row in these organizations whose targetDate equals
	                            // todayStartTime exactly, so the stored date must be that midnight
	                            // to match.
	                            QueryBuilder<VisitDailyStatisticTable, Long> visitDailyQueryBuilder = this.activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder();
	                            visitDailyQueryBuilder.selectColumns("visitCount");
	                            Where<VisitDailyStatisticTable, Long> visitDailyQueryWhere = visitDailyQueryBuilder.where();
                                visitDailyQueryWhere.eq("disabled", false);
                                visitDailyQueryWhere.and();
                                visitDailyQueryWhere.eq("targetDate", todayStartTime);
	                            visitDailyQueryWhere.and();
                                visitDailyQueryWhere.in("organizationId", organizationIds);
	                            
	                            List<VisitDailyStatisticTable> visitDailyStatisticList = visitDailyQueryBuilder.query();
	                            // The sum starts at zero, so no matching rows shows 0; for
	                            // example, rows with 3 and 5 visits give 8.
	                            int visitCountAmount = 0;
	                            if (null != visitDailyStatisticList && !visitDailyStatisticList.isEmpty()) {
                                    for (VisitDailyStatisticTable visitDailyStatisticTable : visitDailyStatisticList) {
                                        visitCountAmount += visitDailyStatisticTable.getVisitCount();
                                    }
                                }                                
                                item.figure = String.valueOf(visitCountAmount);
	                        } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.TODAY_VISITED_CUSTOMER_COUNT.getName())) {
	                            // Visited customers today: customerCount is summed over the same
	                            // daily rows as the visit count.
	                            QueryBuilder<VisitDailyStatisticTable, Long> visitDailyQueryBuilder = this.activity.getDatabaseHelper().getTableDao(VisitDailyStatisticTable.class).queryBuilder();
                                visitDailyQueryBuilder.selectColumns("customerCount");
                                Where<VisitDailyStatisticTable, Long> visitDailyQueryWhere = visitDailyQueryBuilder.where();
                                visitDailyQueryWhere.eq("disabled", false);
                                visitDailyQueryWhere.and();
                                visitDailyQueryWhere.eq("targetDate", todayStartTime);
                                visitDailyQueryWhere.and();
                                visitDailyQueryWhere.in("organizationId", organizationIds);
                                
                                List<VisitDailyStatisticTable> visitDailyStatisticList = visitDailyQueryBuilder.query();
                                int customerCountAmount = 0;
                                if (null != visitDailyStatisticList && !visitDailyStatisticList.isEmpty()) {
                                    for (VisitDailyStatisticTable visitDailyStatisticTable : visitDailyStatisticList) {
                                        customerCountAmount += visitDailyStatisticTable.getCustomerCount();
                                    }
                                }
                                item.figure = String.valueOf(customerCountAmount);
                            } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.TODAY_ORDER_COUNT.getName())) {
                                // Orders today: orderCount is summed over enabled daily order rows
                                // for today's midnight in these organizations.
                                QueryBuilder<OrderDailyStatisticTable, Long> orderDailyQueryBuilder = this.activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder();
                                orderDailyQueryBuilder.selectColumns("orderCount");
                                Where<OrderDailyStatisticTable, Long> orderDailyQueryWhere = orderDailyQueryBuilder.where();
                                orderDailyQueryWhere.eq("disabled", false);
                                orderDailyQueryWhere.and();
                                orderDailyQueryWhere.eq("targetDate", todayStartTime);
                                orderDailyQueryWhere.and();
                                orderDailyQueryWhere.in("organizationId", organizationIds);
                                List<OrderDailyStatisticTable> orderDailyStatisticList = orderDailyQueryBuilder.query();
                                int orderCountAmount = 0;
                                if (null != orderDailyStatisticList && !orderDailyStatisticList.isEmpty()) {
                                    for (OrderDailyStatisticTable orderDailyStatisticTable : orderDailyStatisticList) {
                                        orderCountAmount += orderDailyStatisticTable.getOrderCount();
                                    }
                                }
                                item.figure = String.valueOf(orderCountAmount);
	                        } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.TODAY_ORDER_AMOUNT.getName())) {
	                            // Order amount today: orderAmount is summed as a double over the
	                            // same rows, then shown with the ¥ sign.
	                            QueryBuilder<OrderDailyStatisticTable, Long> orderDailyQueryBuilder = this.activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder();
                                orderDailyQueryBuilder.selectColumns("orderAmount");
                                Where<OrderDailyStatisticTable, Long> orderDailyQueryWhere = orderDailyQueryBuilder.where();
                                orderDailyQueryWhere.eq("disabled", false);
                                orderDailyQueryWhere.and();
                                orderDailyQueryWhere.eq("targetDate", todayStartTime);
                                orderDailyQueryWhere.and();
                                orderDailyQueryWhere.in("organizationId", organizationIds);
                                List<OrderDailyStatisticTable> orderDailyStatisticList = orderDailyQueryBuilder.query();
                                double orderAmount = 0;
                                if (null != orderDailyStatisticList && !orderDailyStatisticList.isEmpty()) {
                                    for (OrderDailyStatisticTable orderDailyStatisticTable : orderDailyStatisticList) {
                                        orderAmount += orderDailyStatisticTable.getOrderAmount();
                                    }
                                }
                                // Below 100000 the amount is truncated to whole units, so 98765.9
                                // shows as ¥98765; at or above it, 123456 becomes 12.3456 and
                                // shows as ¥12.3万.
                                if (orderAmount < 100000.0) {                                
                                    item.figure = "\u00A5" + String.valueOf((long)orderAmount);
                                } else {
                                    // large amounts are shown in units of ten thousand
                                    item.figure = "\u00A5" + new DecimalFormat("0.0").format(orderAmount / 10000.0) + "万";
                                }
	                        } else if (q.getTextValue().equals(StatisticSummaryTypeEnum.CURRENT_MONTH_CREATED_ORDER_AMOUNT.getName())) {	                            
	                            // This month's order amount: the start is midnight on day 1 of the
	                            // current month, and adding one month then subtracting one
	                            // millisecond gives the last instant of the month.
	                            Calendar statisticStartDate = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
	                            statisticStartDate.set(Calendar.MILLISECOND, 0);
	                            statisticStartDate.set(Calendar.SECOND, 0);
	                            statisticStartDate.set(Calendar.MINUTE, 0);
	                            statisticStartDate.set(Calendar.HOUR_OF_DAY, 0);
	                            statisticStartDate.set(Calendar.DAY_OF_MONTH, 1);
	                            
	                            long statisticStartTime = statisticStartDate.getTimeInMillis();
	                            
	                            statisticStartDate.add(Calendar.MONTH, 1);
	                            
	                            long statisticEndTime = statisticStartDate.getTimeInMillis() - 1;
	                            
	                            QueryBuilder<OrderDailyStatisticTable, Long> orderDailyStatisticQueryBuilder = this.activity.getDatabaseHelper().getTableDao(OrderDailyStatisticTable.class).queryBuilder();
                                orderDailyStatisticQueryBuilder.selectColumns("orderAmount");
                                Where<OrderDailyStatisticTable, Long> orderDailyStatisticQueryWhere = orderDailyStatisticQueryBuilder.where();
                                orderDailyStatisticQueryWhere.eq("disabled", false);
                                orderDailyStatisticQueryWhere.and();
                                orderDailyStatisticQueryWhere.ge("targetDate", statisticStartTime);
                                orderDailyStatisticQueryWhere.and();
                                // The start bound is inclusive; the end bound is strictly
                                // excluded.
                                orderDailyStatisticQueryWhere.lt("targetDate", statisticEndTime);
                                orderDailyStatisticQueryWhere.and();
                                orderDailyStatisticQueryWhere.in("organizationId", organizationIds);
                                List<OrderDailyStatisticTable> orderDailyStatisticList = orderDailyStatisticQueryBuilder.query();
                                double orderAmount = 0.0;
                                if (null != orderDailyStatisticList && !orderDailyStatisticList.isEmpty()) {
                                    for (OrderDailyStatisticTable orderDailyStatisticTable : orderDailyStatisticList) {
                                        orderAmount += orderDailyStatisticTable.getOrderAmount();
                                    }
                                }
                                // Formatted by the same rule as today's amount.
                                if (orderAmount < 100000.0) {
                                    item.figure = "\u00A5" + String.valueOf((long)orderAmount);
                                } else {
                                    // large amounts are shown in units of ten thousand
                                    item.figure = "\u00A5" + new DecimalFormat("0.0").format(orderAmount / 10000.0) + "万";
                                }
	                        } else {
	                            // A text value that matches no known statistic type leaves no
	                            // entry in the group.
	                            parent.children.remove(item);
	                        }
                        }
	                }
	                
	                this.activity.items.add(parent);
	            }
   
	            // The render task is posted only when the activity has a worker thread set;
	            // otherwise the items are built but not drawn.
	            if (null != this.activity.workerThread) {
	                this.activity.runOnUiThread(new StatisticSummaryRenderTask(this));
	            }
	        }
		} catch (Exception e) {
			// Any failure, such as a database error, hides the summary on the UI thread; the
			// exception and a message with the activity's log tag are then logged.
			this.activity.runOnUiThread(new StatisticSummaryErrorTask(this));
		    LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " load statistic summary" + " fail, err=" + e.toString());
		}
	}
}
