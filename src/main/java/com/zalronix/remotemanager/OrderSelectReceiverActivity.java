/*
 * Lists customers that the current user may choose as an order's receiver and pages them through
 * the candidate-selection base class. Candidates come from customer ownership rows that the user
 * owns, or that belong to organizations where the user may add orders. Each candidate row and each
 * selected row shows the customer's name, and only candidate rows react to taps.
 */
package com.zalronix.remotemanager;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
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
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderSelectReceiverActivity extends CandidateSelectActivity {

	/**
	 * Every candidate row shares this one listener and carries its CustomerTable as the view tag.
	 */
	private View.OnClickListener itemClickListener = new CustomerSelectClickListener(this);

	public OrderSelectReceiverActivity(){
		super();
	}
	
	/**
	 * Reuses convertView when given. It hides the separator line only on the last candidate, so
	 * the list ends without a trailing divider.
	 */
	@Override
	protected View getCandidateView(int position, View convertView,
			ViewGroup parent) {
		if(convertView == null) {
    		LayoutInflater inflater = LayoutInflater.from(this.getContext());
    		convertView = inflater.inflate(R.layout.dynamic_form_customer_select_list_item, null);
    	}
		
		CustomerTable item = (CustomerTable)this.candidates.get(position);
		convertView.setTag(item);
		
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		tvName.setText(item.getName());
		
		if(position == (this.candidates.size() - 1)) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
    	
		convertView.setOnClickListener(this.itemClickListener);
		
    	return convertView;
	}
	
	/**
	 * Returns one page of customers, or null when any step throws after the failure is logged.
	 */
	@Override
	protected List queryCandidates(String filter, long offset, long limit) {
		List itemList = null;
		
		try {
			MicroSubject subject = MicroSecurityManager.getInstance().getSubject(
					this.getCurrentUser().getId());
			MicroResource resource = new MicroResource(PermissionResourceEnum.ORDER.getName(), 2, 1);
			MicroPermission permission = new MicroPermission(resource, 
					PermissionActionEnum.ADD.getName());
			// An empty or null set of organizations limits ownership to rows owned directly by the
			// current user.
			Collection<Long> organizationIds = subject.getPermittedOrganizations(permission);
			
			ArrayList<OperationTypeEnum> opTypeList = new ArrayList<OperationTypeEnum>();
			opTypeList.add(OperationTypeEnum.NONE);
			opTypeList.add(OperationTypeEnum.ADD);
			opTypeList.add(OperationTypeEnum.UPDATE);
			
			// The subquery yields distinct customer ids from non-disabled ownership rows, and the
			// outer query keeps only customers whose id is in that set.
			QueryBuilder<CustomerOwnershipTable, Long> ownershipQb = 
					this.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().
					distinct().selectColumns("customer");
			
			Where<CustomerOwnershipTable, Long> customerOwnershipWhere = ownershipQb.where();
			if(organizationIds == null || organizationIds.isEmpty()) {
				customerOwnershipWhere.eq("owner", this.getCurrentUser());
				customerOwnershipWhere.and().eq("disabled", false);
			} else {
				customerOwnershipWhere.or(customerOwnershipWhere.eq("owner", this.getCurrentUser()), 
						customerOwnershipWhere.in("organization", organizationIds)).and().
				eq("disabled", false);
			}

			QueryBuilder<CustomerTable, Long> customerQb = this.getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder();
			customerQb.offset(offset);
			customerQb.limit(limit);

			Where<CustomerTable, Long> where = customerQb.where();
			where.in("operationType", opTypeList);
			where.and();
			where.eq("disabled", false);
			where.and();
			where.in("id", ownershipQb);

			// A blank or null filter skips the name condition. Otherwise the name must contain the
			// filter text.
			if((filter != null) && !filter.isEmpty()) {
				where.and();
				where.like("name", new SelectArg("%" + filter + "%"));
			}
			
			Log.v(this.logTag, "query statement=" + where.prepare().getStatement());
    		itemList = customerQb.query();
		} catch (Exception ex) {
			LoggerManager.getInstance().getErrorLogger().logException(ex);
			LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag + " load customers by offset " + offset +
					" fail, err=" + ex.toString());
		}
		
		return itemList;
	}

	/**
	 * Builds selected rows like candidate rows but attaches no click listener.
	 */
	@Override
	protected View getSelectedView(int position, View convertView,
			ViewGroup parent) {
		if(convertView == null) {
    		LayoutInflater inflater = LayoutInflater.from(this.getContext());
    		convertView = inflater.inflate(R.layout.dynamic_form_customer_select_list_item, null);
    	}
		
		CustomerTable item = (CustomerTable)this.selectedItems.get(position);
		convertView.setTag(item);
		
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		tvName.setText(item.getName());
		
		if(position == (this.selectedItems.size() - 1)) {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
		}
    	
		return convertView;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The title is set again on each resume, after the base class's onResume has run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.titleView.setText(R.string.order_select_receiver);
	}
}
