/*
 * Runs on a background thread to load store-front customers for the activity's selected users from
 * the local ORMLite database, and turns each one into a map marker. One query nests three levels:
 * the selected user ids, then those users' enabled ownership rows, then the enabled customers with
 * operation type NONE, ADD or UPDATE among the owned ids. Results go into activity.customers and
 * activity.candidates in the same order. On any exception, customers is set to null and
 * DataErrorDialogTask is posted. Otherwise ApplyCandidatesTask is posted, unless
 * activity.loadThread was cleared in the meantime.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.ArrayList;
import java.util.List;

class StoreFrontLoadTask implements Runnable {
	final StoreFrontStatisticSelectStoreActivity activity;
	/**
	 * 初始化
	 */
	StoreFrontLoadTask(StoreFrontStatisticSelectStoreActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Both lists are replaced before querying, so results from an earlier load never mix in.
		// On failure, candidates stays as this empty list while customers becomes null.
		activity.customers = new ArrayList<CustomerTable> ();
		activity.candidates = new ArrayList<MapMarkerItem> ();
		try {
			List<OperationTypeEnum> types = new ArrayList<OperationTypeEnum> ();
			types.add(OperationTypeEnum.NONE);
			types.add(OperationTypeEnum.ADD);
			types.add(OperationTypeEnum.UPDATE);
			// Where.in takes a collection of boxed values, so the long array is copied into a
			// List<Long>.
			List<Long> userIds = new ArrayList<Long> ();
			for (long id : activity.userIds) {
				userIds.add(id);
			}
			Dao<UserTable, Long> userDao = activity.getDatabaseHelper().getTableDao(UserTable.class);
			QueryBuilder<UserTable, Long> userQB = userDao.queryBuilder();
			// Only the id column is selected because this builder serves as a subquery inside the
			// ownership IN clause, and ORMLite allows only one selected column there.
			userQB.selectColumns("id");
			Where<UserTable, Long> userWhere = userQB.where();
			userWhere.in("id", userIds);
			// customers owned by the selected users
			Dao<CustomerOwnershipTable, Long> dao = activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class);
			QueryBuilder<CustomerOwnershipTable, Long> ownerQB = dao.queryBuilder();
			// distinct with the single customer column makes this the customer-id subquery. It
			// drops repeated ids when several selected users own the same customer.
			ownerQB.distinct().selectColumns("customer");
			Where<CustomerOwnershipTable, Long> ownerWhere = ownerQB.where();
			ownerWhere.in("owner", userQB);
			// and() joins the clause before it with the one after it, so the call order in, and,
			// eq is what builds the condition.
			ownerWhere.and();
			ownerWhere.eq("disabled", false);
			Dao<CustomerTable, Long> customerDao = activity.getDatabaseHelper().getTableDao(CustomerTable.class);
			QueryBuilder<CustomerTable, Long> queryBuilder = customerDao.queryBuilder();
			Where<CustomerTable, Long> where = queryBuilder.where();
			where.in("operationType", types);
			where.and();
			where.eq("disabled", false);
			where.and();
			where.in("id", ownerQB);
			// The query has roughly this shape: customers WHERE operationType IN (NONE, ADD,
			// UPDATE) AND disabled = false AND id IN (SELECT DISTINCT customer FROM ownership
			// WHERE owner IN (SELECT id FROM users WHERE id IN selected ids) AND disabled =
			// false).
			PreparedQuery<CustomerTable> pq = queryBuilder.prepare();
			List<CustomerTable> customerList = customerDao.query(pq);
			if ((customerList != null) && (!customerList.isEmpty())) {
				for (CustomerTable customer : customerList) {
					// The marker title is the name followed by the address in parentheses; for
					// example, name Shop with address Main St becomes "Shop(Main St)". The icon
					// and the label both follow the cooperation flag.
					MapMarkerItem item = new MapMarkerItem(customer.getName() + "(" + customer.getAddress() + ")",
						customer.getLatitude(), customer.getLongitude(),
						CustomerListForManagingActivity.customerIconRes(customer.getIsCooperated()),
						customer.getIsCooperated() ? "已合作" : "未合作",
						customer.getId());
					// The two lists are appended together, so index i refers to the same customer
					// in candidates and in customers.
					activity.candidates.add(item);
					activity.customers.add(customer);
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(
				activity.logTag + " load store fronts fail, err=" +
				e.toString());
			activity.customers = null;
			activity.runOnUiThread(new DataErrorDialogTask(this));
			return;
		}
		// A null loadThread means the load was cleared while querying. The results are discarded
		// by nulling customers, and nothing is posted to the UI.
		if (activity.loadThread == null) {
			activity.customers = null;
			return;
		}
		activity.runOnUiThread(new ApplyCandidatesTask(this));
	}

}
