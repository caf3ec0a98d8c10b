package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DealerOrganizationMapTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadShippersTask implements Runnable {
		
		final OrderSelectShipperActivity activity;
		LoadShippersTask(OrderSelectShipperActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			try {
				Dao<CustomerTable, Long> customerDao = this.activity.getDatabaseHelper().getDao(CustomerTable.class);
				QueryBuilder<CustomerTable, Long> customerBuilder = customerDao.queryBuilder();
				// This subquery selects only the receiver's id column, so it can feed the IN
				// clause of the ownership query.
				customerBuilder.selectColumns("id");
				customerBuilder.where().eq("id", this.activity.receiverId);
				
				QueryBuilder<CustomerOwnershipTable, Long> ownershipBuilder = this.activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder();
				// These are the distinct organizations owning the receiver through a non-disabled
				// ownership row. A receiver with no ownership yields no shippers.
				ownershipBuilder.distinct();
				ownershipBuilder.selectColumns("organization");
				Where<CustomerOwnershipTable, Long> ownershipWhere = ownershipBuilder.where();
				ownershipWhere.in("customer", customerBuilder);
				ownershipWhere.and();
				ownershipWhere.eq("disabled", false);
				
				QueryBuilder<DealerOrganizationMapTable, Long> dealerOrgBuilder = this.activity.getDatabaseHelper().getTableDao(DealerOrganizationMapTable.class).queryBuilder();
				// Only the dealer and shipperOrg foreign columns are read, so the returned objects
				// hold little beyond their ids; that is why each one is refreshed below.
				dealerOrgBuilder.selectColumns("dealer", "shipperOrg");
				Where<DealerOrganizationMapTable, Long> dealerOrgWhere = dealerOrgBuilder.where();
				dealerOrgWhere.in("organization", ownershipBuilder);
				dealerOrgWhere.and(); dealerOrgWhere.eq("disabled", false);
				
				List<DealerOrganizationMapTable> dealerOrgMaps = dealerOrgBuilder.query();
				DealerOrganizationMapTable dealerOrgMap;
				// Fresh lists are placed on the activity before posting, so
				// ShipperOptionsLoadedRunnable can clear and refill them.
				this.activity.customers = new ArrayList<CustomerTable>();
				this.activity.organizations = new ArrayList<OrganizationTable>();
				List<CustomerTable> customerList = new ArrayList<CustomerTable>();
				List<OrganizationTable> organizationList = new ArrayList<OrganizationTable>();
				if (dealerOrgMaps != null && !dealerOrgMaps.isEmpty()) {
					Dao<OrganizationTable, Long> organizationDao = this.activity.getDatabaseHelper().getDao(OrganizationTable.class);
					for (Iterator<DealerOrganizationMapTable> itr = dealerOrgMaps.iterator(); itr.hasNext(); ) {
						dealerOrgMap = itr.next();
						// When a link has both a dealer and a shipper organization, only the
						// dealer is used. Links with neither are skipped.
						if (dealerOrgMap.getDealer() != null || dealerOrgMap.getShipperOrg() != null) {
							if (dealerOrgMap.getDealer() != null) {
								CustomerTable customer = dealerOrgMap.getDealer();
								// refresh loads the full customer row so that the disabled flag,
								// name and coordinates are available. Disabled dealers are left
								// out.
								customerDao.refresh(customer);
								if (!customer.getDisabled()) {
									customerList.add(customer);
								}
							} else {
								OrganizationTable organization = dealerOrgMap.getShipperOrg();
								organizationDao.refresh(organization);
								if (!organization.getDisabled()) {
									organizationList.add(organization);
								}
							}
						}
					}
				}
				
				// Markers are appended dealers first, then organizations. For example, two dealers
				// and one organization give indices 0 and 1 to the dealers and 2 to the
				// organization.
				ArrayList<MapMarkerItem> candidates = new ArrayList<MapMarkerItem>();
				if (!customerList.isEmpty()) {
					MapMarkerItem item;
					for (Iterator<CustomerTable> itr = customerList.iterator(); itr.hasNext(); ) {
						CustomerTable customer = itr.next();
						
						item = new MapMarkerItem(customer.getName() + "(" + customer.getAddress() + ")"
								, customer.getLatitude(), customer.getLongitude(),
								CustomerListForManagingActivity.customerIconRes(customer.getIsCooperated()), customer.getIsCooperated() ? "已合作" : "未合作",
								customer.getId());
						candidates.add(item);
					}
				}
				if (!organizationList.isEmpty()) {
					MapMarkerItem item;
					for (Iterator<OrganizationTable> itr = organizationList.iterator(); itr.hasNext(); ) {
						OrganizationTable organization = itr.next();
						
						// Organizations get a fixed company icon and id 0L, so a selected
						// organization is resolved by its index rather than by the marker id.
						item = new MapMarkerItem(organization.getName(), organization.getLatitude()
								, organization.getLongitude(), R.drawable.ic_poi_company, "我公司", 0L);
						candidates.add(item);
					}
				}

				// A null loadThread means the result is no longer wanted, so customers is cleared
				// and nothing is posted.
				if (null == this.activity.loadThread) {
					this.activity.customers = null;
				} else {
					this.activity.runOnUiThread(new ShipperOptionsLoadedRunnable(this, candidates, customerList, organizationList));
				}
			} catch (Exception ex) {
				this.activity.customers = null;
				LoggerManager.getInstance().getErrorLogger().logException(ex);
				LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " load shipper options fail, err=" + ex.toString());
				this.activity.runOnUiThread(new DataErrorDialogRunnable6(this));
			}
		}
		
	}
