/*
 * Fills the customer edit screen after the refresh task has collected data, reading and writing
 * fields of the task's activity. It first dismisses a loading dialog that is still showing. If no
 * customer was loaded, it shows an error dialog whose button finishes the activity. Otherwise it
 * applies a coordinate returned by the map screen, sets up the owner-organization spinner, copies
 * customer fields into the edit views and builds three fixed spinners. It then adds the
 * unconditional attribute views in display order and propagates their selections. It updates views
 * directly, which Android allows only on the UI thread.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.SpinnerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class CustomerEditUiUpdater implements Runnable {
	final CustomerInfoRefreshTask host;

	CustomerEditUiUpdater(CustomerInfoRefreshTask task) {
		this.host = task;
	}

	@Override
	public void run() {
		//进入界面时，收集客户数据的操作结束，如果加载等待框还在显示的，隐藏加载等待框
		if(host.activity.loadingDialog != null && host.activity.loadingDialog.isShowing()) {
			host.activity.loadingDialog.dismiss();
			// Dropping the reference means a later pass finds null and skips the dismiss.
			host.activity.loadingDialog = null;
		}

		//没有收集到客户的话，提示用户并退出当前界面
		if(host.activity.customer == null) {
			// Not cancelable, so the only way out is the button, whose listener finishes the
			// activity; the screen cannot stay open without a customer.
			new DialogBuilder(host.activity.getContext()).setCancelable(false)
				.setMessage("\u6570\u636e\u5e93\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u5e94\u7528\u91cd\u8bd5").setPositiveButton("\u786e\u5b9a", new ErrorDialogFinishListener(this)).show();
		} else {//否则加载并填写客户数据
			//检查从坐标界面返回的坐标数据，用于更新界面上的坐标信息
			if(host.activity.mapResultIntent != null) {
				// 0 is returned when an extra is missing, and the strict > 0 test below rejects
				// it, so a missing or non-positive coordinate leaves the customer's position as it
				// was.
				double latitude = host.activity.mapResultIntent.getDoubleExtra("latitude", 0D);
				double longitude = host.activity.mapResultIntent.getDoubleExtra("longitude", 0D);
				if(latitude > 0 && longitude > 0) {
					host.activity.customer.setLatitude(latitude);
					host.activity.customer.setLongitude(longitude);
					// Records on the activity that the position was changed on this screen.
					host.activity.locationChanged = true;
					host.activity.positionView.setText("\u70b9\u51fb\u67e5\u770b\u5730\u56fe");
				}
				// Consumed here so a later run of this updater does not apply the same map result
				// again.
				host.activity.mapResultIntent = null;
			}

			//有多个可选组织时，显示归属组织的下拉选择框
			if(host.activity.organizations.size() > 1) {
				//需要显示选择框的情形
				host.activity.ownerOrgLayout.setVisibility(View.VISIBLE);

				//更新选择框数据、默认选中项
				SpinnerDialog ownerOrgSpinner = (SpinnerDialog)host.activity.ownerOrgLayout.findViewById(R.id.spOwnerOrg);
				// selected stays 0 when no organization id matches the ownership's, so the first
				// entry is preselected; e.g. ids [5, 9, 12] with owner 9 gives selected 1.
				int selected = 0, index = 0;
				ArrayList<String> orgNames = new ArrayList<String>();
				for(OrganizationTable org : host.activity.organizations) {
					orgNames.add(org.getName());
					if(org.getId() == host.activity.ownership.getOrganization().getId()) {
						selected = index;
					}
					index++;
				}

				//装填选择框数据
				ownerOrgSpinner.setAdapterWithTitle(new ArrayAdapter<String>(host.activity.getContext(),
					R.layout.spinner_text_view, orgNames), host.activity.getString(R.string.customer_owner_org));
				ownerOrgSpinner.setSelection(selected);
				// orgNames was built in the same order as organizations, so the listener can map
				// the spinner position straight back to an organization.
				ownerOrgSpinner.setOnItemSelectedListener(new OwnerOrgSelectListener(this));
			}

			//如果补充了客户数据，那么更新界面上的客户数据
			if(host.activity.customer.getName() != null) {
				// A name equal to this fixed literal clears the field instead of filling it; any
				// other non-null name is shown as is, and a null name leaves the field untouched.
				if(host.activity.customer.getName().equals("\u5ba2\u6237\u540d\u79f0")) {
					host.activity.nameEdit.setText(null);
				}else {
					host.activity.nameEdit.setText(host.activity.customer.getName());
				}
			}

			if(host.activity.customer.getAddress() != null) {
				// Same rule as the name: a matching literal clears the field, other non-null
				// addresses are shown.
				if(host.activity.customer.getAddress().equals("\u5ba2\u6237\u5730\u5740")) {
					host.activity.addressEdit.setText(null);
				}else {
					host.activity.addressEdit.setText(host.activity.customer.getAddress());
				}
			}

			// Both coordinates must be strictly positive for the position to count as set;
			// otherwise the position text is cleared.
			if(host.activity.customer.getLatitude() > 0 && host.activity.customer.getLongitude() > 0) {
				host.activity.positionView.setText("\u70b9\u51fb\u67e5\u770b\u5730\u56fe");
			} else {
				host.activity.positionView.setText(null);
			}

			// A null contact, phone or mobile leaves the corresponding edit field with whatever
			// text it already had.
			if(host.activity.customer.getContact() != null) {
				host.activity.contactEdit.setText(host.activity.customer.getContact());
			}

			if(host.activity.customer.getPhone() != null) {
				host.activity.contactPhoneEdit.setText(host.activity.customer.getPhone());
			}

			if(host.activity.customer.getMobilePhone() != null) {
				host.activity.mobilePhoneEdit.setText(host.activity.customer.getMobilePhone());
			}

			//更新客户合作情况、状态、类型、经销商
			String[] cooperationStats = {"\u672a\u5408\u4f5c", "\u5df2\u5408\u4f5c"};
			host.activity.cooperationStatSpinner.setAdapterWithTitle(new ArrayAdapter<String>(host.activity.getContext(),
				R.layout.spinner_text_view, cooperationStats), host.activity.getString(R.string.customer_cooperation_stat));
			// Index 1 means cooperated and 0 not, matching the order of the two-entry array above.
			host.activity.cooperationStatSpinner.setSelection(host.activity.customer.getIsCooperated() ? 1 : 0);

			// Items follow CustomerStateEnum.values() order, so the selection is the matching
			// constant's position; e.g. a state third in the enum gives 2, and no match gives 0.
			int statSelection = 0, statSelectedIndex = 0;
			ArrayList<String> statSpinnerItems = new ArrayList<String>();
			for(CustomerStateEnum state : CustomerStateEnum.values()) {
				statSpinnerItems.add(state.getName());
				if(state == host.activity.customer.getState()) {
					statSelection = statSelectedIndex;
				}
				statSelectedIndex++;
			}

			host.activity.openStatSpinner.setAdapterWithTitle(new ArrayAdapter<String>(host.activity.getContext(),
				R.layout.spinner_text_view, statSpinnerItems), host.activity.getString(R.string.customer_type));
			host.activity.openStatSpinner.setSelection(statSelection);

			ArrayList<String> dealerStatSpinnerItems = new ArrayList<String>(2);
			dealerStatSpinnerItems.add("\u5426");
			dealerStatSpinnerItems.add("\u662f");
			host.activity.dealerSpinner.setAdapterWithTitle(new ArrayAdapter<String>(host.activity.getContext(),
				R.layout.spinner_text_view, dealerStatSpinnerItems), host.activity.getString(R.string.customer_is_dealer));
			// Index 1 for a dealer and 0 otherwise, matching the order in which the two items were
			// added.
			host.activity.dealerSpinner.setSelection(host.activity.customer.getIsDealer() ? 1 : 0);

			//有客户扩展属性时，将属性视图填入界面
			if(!host.activity.attributeTypeTree.isEmpty()) {
				//更新每个属性视图，并收集需要显示的属性
				ArrayList<EditAttributeHolder> allAttributes = new ArrayList<EditAttributeHolder>();
				for(EditOptionHolder optionTree : host.activity.attributeTypeTree.values()) {
					// attributeViews is keyed by attribute type, so each type node finds the view
					// holder built for it.
					EditAttributeHolder item = host.activity.attributeViews.get(optionTree.attributeType);
					// Every attribute view is refreshed, including hidden ones. Only unconditional
					// types are collected for display.
					host.activity.renderAttribute(item);
					if(optionTree.unconditional) {
						allAttributes.add(item);
					}
				}

				//按显示顺序将属性视图加入容器
				Collections.sort(allAttributes, new EditAttributeOrderComparator(this));
				for(EditAttributeHolder item : allAttributes) {
					host.activity.attributeContainer.addView(item.view);
				}

				HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> map
					= new HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>>();
				// propagateSelections gets a new HashMap with the same entries, so adding or
				// removing keys in it leaves attributeValuesByType unchanged; the value lists
				// themselves are shared.
				map.putAll(host.activity.attributeValuesByType);

				//再设置各属性的选择项
				for(EditAttributeHolder item : allAttributes) {
					// Runs only after every unconditional view is in the container, and only for
					// those items.
					host.activity.propagateSelections(item, map);
				}
			}

		}
	}
}
