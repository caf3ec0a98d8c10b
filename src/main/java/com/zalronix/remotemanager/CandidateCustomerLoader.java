/*
 * Builds, off the UI thread, the customers a user may pick for a sale-amount report. It reads
 * enabled customers with no removal reason whose operation type is in the live range, then finds
 * each customer's enabled ownership record and checks the order-add permission against it.
 * Customers that pass go into the activity's customers list and its map candidates, in the same
 * order. Finally it dismisses the activity's loading dialog and clears loadThread, whether or not
 * the queries succeeded.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.ArrayList;
import java.util.List;

class CandidateCustomerLoader implements Runnable {

	final SaleAmountReportSelectCustomerActivity activity;
	
	CandidateCustomerLoader(SaleAmountReportSelectCustomerActivity context) {
		activity = context;
	}
	
	@Override
	public void run() {
		// Stays null when the query returns no rows, which skips the whole candidate build and
		// leaves activity.customers and the map as they were.
		List<CustomerTable> tempCustomers = null;
		
		ArrayList<MapMarkerItem> newCandidates = new ArrayList<MapMarkerItem>();
		
		try {
			// Live types are those whose getValue is at least NONE's and below DRAFT_ADD's; the
			// loop picks them by value, so their declaration order does not matter.
			List<OperationTypeEnum> validTypes = new ArrayList<OperationTypeEnum>();
			
			for (OperationTypeEnum operation : OperationTypeEnum.values()) {
				if (operation.getValue() >= OperationTypeEnum.NONE.getValue() 
					&& operation.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
					validTypes.add(operation);
				}
			}
			
			Dao<CustomerTable, Long> daoCustomer = activity.getDatabaseHelper().getDao(CustomerTable.class);
			
			QueryBuilder<CustomerTable, Long> qbCustomer = daoCustomer.queryBuilder();
			
			Where<CustomerTable, Long> wCustomer = qbCustomer.where();
			wCustomer.eq("disabled", false).and().isNull("removeCustomerReason").and().in("operationType", validTypes);
			
			List<CustomerTable> customers = daoCustomer.query(qbCustomer.prepare());
			
			if (customers != null && !customers.isEmpty()) {
				tempCustomers = new ArrayList<CustomerTable>();
				tempCustomers.addAll(customers);
			}
			
			MicroSubject subject = MicroSecurityManager.getInstance().getSubject(activity.getCurrentUser().getId());
			
			Dao<CustomerOwnershipTable, Long> daoOwnership = activity.getDatabaseHelper().getDao(CustomerOwnershipTable.class);
				
			if (tempCustomers != null && !tempCustomers.isEmpty()) {
				
				// Cleared only when at least one customer was found; its indexes must line up with
				// newCandidates because CandidateCustomerPickListener reads customers by the
				// clicked position.
				activity.customers.clear();
				
				for (CustomerTable customer : tempCustomers) {
					
					QueryBuilder<CustomerOwnershipTable, Long> qbOwnership = daoOwnership.queryBuilder();
						
					Where<CustomerOwnershipTable, Long> whereOwnership = qbOwnership.where();
						
					whereOwnership.eq("disabled", false).and().eq("customer", customer);
						
					// queryForFirst takes only the first enabled ownership row; a customer without
					// one is never added, whatever scope is chosen below.
					CustomerOwnershipTable customerOwnership = daoOwnership.queryForFirst(qbOwnership.prepare());
						
					MicroResource resource = null;
					
					// customers owned by the current user use scope 1, all others scope 2
					if (customerOwnership != null && customerOwnership.getOwner().getId() == activity.getCurrentUser().getId()) {
						resource = new MicroResource(PermissionResourceEnum.ORDER.getName(), 
							1, 
							1);
					} else {
						resource = new MicroResource(PermissionResourceEnum.ORDER.getName(), 
							2, 
							1);
					}
					
					// Permission to add an ORDER, in the scope chosen above, is then checked
					// within the organization of the ownership record.
					MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.ADD.getName());
					
					if (customerOwnership != null
						&& subject.isPermittedInOrganization(customerOwnership.getOrganization().getId(), permission)) {
						
						// The marker title is the name followed by the address in parentheses,
						// e.g. name A and address B give "A(B)"; the status label and icon follow
						// getIsCooperated.
						newCandidates.add(new MapMarkerItem(customer.getName()+"("+customer.getAddress()+")", 
							customer.getLatitude(),
							customer.getLongitude(), 
							CustomerListForManagingActivity.customerIconRes(customer.getIsCooperated()),
							customer.getIsCooperated() ? "已合作" : "未合作",
							customer.getId()));
						
						activity.customers.add(customer);
					}
				}
				
				// set candidate customers
				
				activity.mapList.setCandidates(newCandidates);
			}
		} catch (Exception e) {
			
			// Errors are printed and logged, and control falls through so the dialog and thread
			// cleanup below still run.
			e.printStackTrace();
			
			LoggerManager.getInstance().getErrorLogger().log(e);
		}
		
		// Reached after both success and a caught failure, so the dialog is closed either way.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		
		activity.loadThread = null;
	}
}
