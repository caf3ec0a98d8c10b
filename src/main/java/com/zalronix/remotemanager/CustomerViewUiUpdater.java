/*
 * Fills the read-only customer view screen after CustomerInfoRefresher has loaded the data,
 * working on fields of its activity. Without a customer it shows an error dialog whose button
 * finishes the activity. Otherwise it dismisses the loading dialog and sets the edit and delete
 * buttons from configuration and permission. It copies customer fields into the views and wires
 * the map link when coordinates exist. It then rebuilds the attribute container from the
 * unconditional attribute views in display order and applies dependencies between attributes. Runs
 * on the UI thread, since the refresher posts it with runOnUiThread.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class CustomerViewUiUpdater implements Runnable {
	final CustomerInfoRefresher parent;

	CustomerViewUiUpdater(CustomerInfoRefresher parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		//没有加载到客户数据，提示用户并退出当前界面
		if(parent.activity.customer == null) {
			// Not cancelable: the button is the only way out, and its listener finishes the
			// activity.
			new DialogBuilder(parent.activity.getContext()).setCancelable(false)
				.setMessage("\u6570\u636e\u5e93\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u5e94\u7528\u91cd\u8bd5").setPositiveButton("\u786e\u5b9a", new ViewLoadErrorFinishListener(this)).show();
		} else {
			// The loading dialog is dismissed only on success; on failure it is left as it is
			// beneath the error dialog.
			if(parent.activity.loadingDialog != null && parent.activity.loadingDialog.isShowing()) {
				parent.activity.loadingDialog.dismiss();
				parent.activity.loadingDialog = null;
			}

			// The configuration switch hides the edit button outright; otherwise it shows only
			// when the screen is not viewOnly and hasUpdatePermission is true, e.g. viewOnly false
			// with permission gives VISIBLE.
			if(CustomizedConfigurationAccessManager.getInstance().isForbiddenEditCustomerEnabled()) {
				parent.activity.editButton.setVisibility(View.GONE);
			} else {
				parent.activity.editButton.setVisibility(parent.activity.viewOnly || !parent.activity.hasUpdatePermission ? View.GONE : View.VISIBLE);
			}

			if(CustomizedConfigurationAccessManager.getInstance().isForbiddenDelCustomerEnabled()) {
				parent.activity.deleteButton.setVisibility(View.GONE);
			} else {
				// Delete uses the same rule as edit, gated by the same update permission.
				parent.activity.deleteButton.setVisibility(parent.activity.viewOnly || !parent.activity.hasUpdatePermission ? View.GONE : View.VISIBLE);
			}

			//用客户数据更新客户信息视图
			if(parent.activity.customer.getName() != null) {
				parent.activity.nameInput.setText(parent.activity.customer.getName());
			}
			if(parent.activity.customer.getAddress() != null) {
				parent.activity.addressInput.setText(parent.activity.customer.getAddress());
			}
			if(parent.activity.customer.getLatitude() > 0 && parent.activity.customer.getLongitude() > 0) {
				parent.activity.positionView.setText("\u70b9\u51fb\u67e5\u770b\u5730\u56fe");
				parent.activity.positionView.setEnabled(true);
				// The map link is enabled and wired only when both coordinates are strictly
				// positive; otherwise it is disabled and shows a fixed message.
				parent.activity.positionView.setOnClickListener(new OpenCustomerMapClickListener(this));
			} else {
				parent.activity.positionView.setEnabled(false);
				parent.activity.positionView.setText("\u5c1a\u672a\u5b9a\u4f4d\uff0c\u5750\u6807\u7f3a\u5931");
			}
			if(parent.activity.customer.getContact() != null) {
				parent.activity.contactInput.setText(parent.activity.customer.getContact());
			}
			if(parent.activity.customer.getPhone() != null) {
				parent.activity.contactPhoneInput.setText(parent.activity.customer.getPhone());
			}
			if(parent.activity.customer.getMobilePhone() != null) {
				parent.activity.mobilePhoneInput.setText(parent.activity.customer.getMobilePhone());
			}
			String[] cooperationStats = {"\u672a\u5408\u4f5c", "\u5df2\u5408\u4f5c"};
			parent.activity.cooperationStatSpinner.setAdapterWithTitle(new ArrayAdapter<String>(parent.activity.getContext(),
				R.layout.spinner_text_view, cooperationStats), parent.activity.getString(R.string.customer_cooperation_stat));
			// Index 1 means cooperated and 0 not, matching the two-entry array order.
			parent.activity.cooperationStatSpinner.setSelection(parent.activity.customer.getIsCooperated() ? 1 : 0);

			// Items follow CustomerStateEnum.values() order, so the selection is the matching
			// constant's position, or 0 when none matches.
			int statSelection = 0, statSelectedIndex = 0;
			ArrayList<String> statSpinnerItems = new ArrayList<String>();
			for(CustomerStateEnum state : CustomerStateEnum.values()) {
				statSpinnerItems.add(state.getName());
				if(state == parent.activity.customer.getState()) {
					statSelection = statSelectedIndex;
				}
				statSelectedIndex++;
			}
			parent.activity.openStatSpinner.setAdapterWithTitle(new ArrayAdapter<String>(parent.activity.getContext(),
				R.layout.spinner_text_view, statSpinnerItems), parent.activity.getString(R.string.customer_type));
			parent.activity.openStatSpinner.setSelection(statSelection);

			ArrayList<String> dealerStatSpinnerItems = new ArrayList<String>(2);
			dealerStatSpinnerItems.add("\u5426");
			dealerStatSpinnerItems.add("\u662f");
			parent.activity.dealerSpinner.setAdapterWithTitle(new ArrayAdapter<String>(parent.activity.getContext(),
				R.layout.spinner_text_view, dealerStatSpinnerItems), parent.activity.getString(R.string.customer_is_dealer));
			// Index 1 for a dealer and 0 otherwise, matching the order in which the items were
			// added.
			parent.activity.dealerSpinner.setSelection(parent.activity.customer.getIsDealer() ? 1 : 0);

			//有客户扩展属性时，将属性视图填入界面
			if(!parent.activity.attributeTypeNodes.isEmpty()) {
				// Clearing first lets this updater run again: a view still attached to the
				// container could not be added a second time.
				parent.activity.attributeContainer.removeAllViews();

				//更新每个属性视图，并收集需要显示的属性
				ArrayList<CustomerAttributeItem> allAttributes = new ArrayList<CustomerAttributeItem>();
				for(CustomerAttributeSelection optionTree : parent.activity.attributeTypeNodes.values()) {
					// attributeViewHolders is keyed by attribute type, so each type node finds its
					// own view holder.
					CustomerAttributeItem item = parent.activity.attributeViewHolders.get(optionTree.attributeType);
					// Every attribute view is refreshed, but only unconditional types are shown here.
					parent.activity.bindAttributeView(item);
					if(optionTree.unconditional) {
						allAttributes.add(item);
					}
				}

				//按显示顺序将属性视图加入容器
				Collections.sort(allAttributes, new ViewAttributeOrderComparator(this));
				for(CustomerAttributeItem item : allAttributes) {
					parent.activity.attributeContainer.addView(item.view);
				}

				HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> map
					= new HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>>();
				// applyAttributeDependencies gets a new HashMap with the same entries, so key
				// changes in it leave attributeValuesByType unchanged; the value lists are shared.
				map.putAll(parent.activity.attributeValuesByType);

				//再设置各属性的选择项
				for(CustomerAttributeItem item : allAttributes) {
					// Runs only once every unconditional view is in the container.
					parent.activity.applyAttributeDependencies(item, map);
				}
			}
		}
	}
}
