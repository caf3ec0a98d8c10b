/*
 * Customer picker for dynamic forms, built on CandidateSelectActivity by overriding its hooks.
 * queryCandidates returns a page of customers the current user owns or may read through permitted
 * organizations, optionally narrowed by a name fragment. loadSelectedCandidates turns ids passed
 * in into CustomerTable rows held in selectedCustomers, which getSelectedCandidates exposes and
 * both row views mark. onBackPressed returns the selection's ids and names with result code 1002,
 * and onSaveInstanceState writes the ids back under the same key the intent uses.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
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

public class DynamicFormSelectCustomerActivity extends CandidateSelectActivity {

    /**
     * Current selection, created in loadSelectedCandidates; getSelectedCandidates returns this
     * same list.
     */
    List<CustomerTable> selectedCustomers;
    /**
     * Ids handed in through the intent or saved state, read only by loadSelectedCandidates.
     */
    private long[] selectedIds;

    /**
     * Matches by id rather than by reference, because candidate rows from a query are separate
     * objects from those in the selection; returns the held instance, or null.
     */
    CustomerTable findSelected(CustomerTable customer) {
        if (null == selectedCustomers || selectedCustomers.isEmpty()) {
            return null;
        }
        for (CustomerTable cus : selectedCustomers) {
            if (cus.getId() == customer.getId()) {
                return cus;
            }
        }
        return null;
    }

    @Override
    protected View getCandidateView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_form_customer_select_list_item, null);
        }

        // The row's customer is stored as its tag.
        CustomerTable customer = (CustomerTable) candidates.get(position);
        view.setTag(customer);
        TextView nameView = (TextView) view.findViewById(R.id.tvName);
        nameView.setText(customer.getName());

        // The separator is hidden only on the last row.
        if (position == candidates.size() - 1) {
            view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        // In multi-select mode the right-hand checkbox drawable shows whether findSelected finds
        // the customer.
        if (multiSelect) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (findSelected(customer) != null)
                    ? R.drawable.ic_checkbox_selected
                    : R.drawable.ic_checkbox_unselected, 0);
            view.setOnClickListener(toggleClickListener);
        } else {
            view.setOnClickListener(singleClickListener);
        }

        return view;
    }

    @Override
    protected List queryCandidates(String prefix, long offset, long limit) {
        try {
            // Builds a READ permission on the customer resource for the current user and collects
            // the organizations it covers.
            MicroSubject subject = MicroSecurityManager.getInstance().getSubject(getCurrentUser().getId());

            MicroResource resource = new MicroResource(
                    PermissionResourceEnum.CUSTOMER.getName(),
                    2,
                    1);
            MicroPermission permission = new MicroPermission(
                    resource, PermissionActionEnum.READ.getName());
            Collection<Long> permissibleOrgIds = subject.getPermittedOrganizations(permission);
            List<OperationTypeEnum> enumValueList = new ArrayList<OperationTypeEnum>();
            // Only NONE, ADD and UPDATE are accepted here, a fixed list rather than the value
            // range used in loadSelectedCandidates.
            enumValueList.add(OperationTypeEnum.NONE);
            enumValueList.add(OperationTypeEnum.ADD);
            enumValueList.add(OperationTypeEnum.UPDATE);

            // Subquery returning each distinct customer id that has an ownership row.
            QueryBuilder<CustomerOwnershipTable, Long> customerOwnershipQueryBuilder =
                    getDatabaseHelper().getTableDao(CustomerOwnershipTable.class).queryBuilder().distinct()
                            .selectColumns("customer");
            Where<CustomerOwnershipTable, Long> where = customerOwnershipQueryBuilder.where();
            // With no permitted organizations only rows owned by the current user count; otherwise
            // rows owned by the user or in a permitted organization; both branches also require
            // disabled = false.
            if (null == permissibleOrgIds || permissibleOrgIds.isEmpty()) {
                where.eq("owner", getCurrentUser()).and().eq("disabled", false);
            } else {
                where.or(where.eq("owner", getCurrentUser()), where.in("organization", permissibleOrgIds)).
                        and().eq("disabled", false);
            }

            QueryBuilder<CustomerTable, Long> customerQueryBuilder =
                    getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder();
            // Paging uses the caller's offset and limit as they are.
            customerQueryBuilder.offset(offset).limit(limit);
            Where<CustomerTable, Long> custQueryWhere = customerQueryBuilder.where();
            custQueryWhere.in("operationType", enumValueList);
            custQueryWhere.and();
            custQueryWhere.eq("disabled", false);
            custQueryWhere.and();
            // The ownership subquery becomes an IN clause on the customer id.
            custQueryWhere.in("id", customerOwnershipQueryBuilder);
            // A null or empty prefix adds no name filter; otherwise the value is bound through
            // SelectArg and wrapped for a contains match, for example "abc" becomes "%abc%".
            if (null == prefix || prefix.isEmpty()) {
            } else {
                custQueryWhere.and();
                custQueryWhere.like("name", new SelectArg("%" + prefix + "%"));
            }
            Log.v(logTag, "query statement=" + custQueryWhere.prepare().getStatement());
            return customerQueryBuilder.query();
        } catch (Exception ex) {
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            LoggerManager.getInstance().getErrorLogger().logError(logTag + " load customers by offset " +
                    offset + " fail, err=" + ex.toString());
            // On failure null is returned after logging.
            return null;
        }
    }

    @Override
    protected void loadSelectedCandidates() {
        // The list exists even when no ids were passed, so getSelectedCandidates returns a
        // non-null list after this.
        if (null == selectedCustomers) {
            selectedCustomers = new ArrayList<CustomerTable>();
        }
        if (null == selectedIds) {
            return;
        }
        try {
            List<OperationTypeEnum> enumValueList = new ArrayList<OperationTypeEnum>();
            // The strict < excludes DRAFT_ADD itself, unlike the inclusive range in
            // DynamicFormListActivity.
            for (OperationTypeEnum state : OperationTypeEnum.values()) {
                if (state.getValue() >= OperationTypeEnum.NONE.getValue() &&
                        state.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    enumValueList.add(state);
                }
            }

            List<Long> idList = new ArrayList<Long>();
            for (long id : selectedIds) {
                idList.add(id);
            }
            QueryBuilder<CustomerTable, Long> queryBuilder =
                    getDatabaseHelper().getTableDao(CustomerTable.class).queryBuilder();
            Where<CustomerTable, Long> where = queryBuilder.where();
            where.eq("disabled", false);
            where.and();
            where.in("id", idList);
            where.and();
            where.in("operationType", enumValueList);
            List<CustomerTable> list = queryBuilder.query();
            // Ids that are missing, disabled or in an excluded operation type simply drop out of
            // the selection.
            if (null != list && !list.isEmpty()) {
                selectedCustomers.addAll(list);
            }
        } catch (Exception ex) {
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            LoggerManager.getInstance().getErrorLogger().logError(logTag + " load pre selected customers fail, " +
                    "err=" + ex.toString());
        }
    }

    @Override
    protected View getSelectedView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_form_customer_select_list_item, null);
        }

        CustomerTable customer = (CustomerTable) selectedItems.get(position);
        view.setTag(customer);
        ((TextView) view.findViewById(R.id.tvName)).setText(customer.getName());

        if (position == selectedItems.size() - 1) {
            view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        // Rows in the selected list always use the toggle listener, whatever the select mode.
        view.setOnClickListener(toggleClickListener);

        return view;
    }

    @Override
    protected List getSelectedCandidates() {
        return selectedCustomers;
    }

    @Override
    public void onBackPressed() {
        // With nothing selected the default back handling runs and no result is set here.
        if (null != selectedCustomers && !selectedCustomers.isEmpty()) {
            Intent intent = new Intent();
            // Ids and names are parallel arrays in selection order.
            long[] selectedIds = new long[selectedCustomers.size()];
            String[] selectedValues = new String[selectedCustomers.size()];
            int i = 0;
            for (CustomerTable selectedCustomer : selectedCustomers) {
                selectedIds[i] = selectedCustomer.getId();
                selectedValues[i] = selectedCustomer.getName();
                ++i;
            }
            intent.putExtra("candidateId", selectedIds);
            intent.putExtra("candidateName", selectedValues);
            setResult(1002, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both listeners are built when the activity is constructed and hold a reference to it.
     */
    private View.OnClickListener singleClickListener = new SelectCustomerClickListener2(this);
    private View.OnClickListener toggleClickListener = new CustomerToggleClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins; with no extras selectedIds stays null and nothing is preselected.
        if (null != savedInstanceState) {
            selectedIds = savedInstanceState.getLongArray("mIntentParamSelectedIds");
        } else {
            Bundle extras = getIntent().getExtras();
            if (null == extras) {
            } else {
                selectedIds = extras.getLongArray("mIntentParamSelectedIds");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is set again on each resume.
        titleView.setText(R.string.select_customer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty selection saves null so a recreated screen preselects nothing; a null list
        // writes nothing.
        if (null != selectedCustomers) {
            if (selectedCustomers.isEmpty()) {
                outState.putLongArray("mIntentParamSelectedIds", null);
            } else {
                long[] selectedIds = new long[selectedCustomers.size()];
                int index = 0;
                for (CustomerTable selectedCustomer : selectedCustomers) {
                    selectedIds[index++] = selectedCustomer.getId();
                }
                outState.putLongArray("mIntentParamSelectedIds", selectedIds);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
