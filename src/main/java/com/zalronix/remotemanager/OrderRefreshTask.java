/*
 * Fills the order view screen on the UI thread once OrderLoadTask has loaded the user, order and
 * products into the shared OrderViewActivity. It closes the loading dialog, then aborts with a
 * toast and finish() if any of that data is missing. Otherwise it sets the cancel and copy button
 * visibility from ownership, state and a permission check, and writes the order fields into the
 * views. Finally it attaches an OrderedProductAdapter and sizes the product list.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

class OrderRefreshTask implements Runnable {
    final OrderLoadTask owner;
    final UserTable user;

    OrderRefreshTask(OrderLoadTask parent, UserTable user) {
        this.owner = parent;
        this.user = user;
    }

    @Override
    public void run() {
        // Clearing the reference after dismissing means a later check finds no dialog to dismiss
        // again.
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }
        // An empty product list is treated as corrupt data just like a null one, and the screen
        // closes before any view is filled.
        if (this.user == null || owner.activity.order == null || owner.activity.products == null || owner.activity.products.isEmpty()) {
            owner.activity.showToast("数据异常，请重启应用", Toast.LENGTH_SHORT);
            owner.activity.finish();
            return;
        }
        // Cancel is offered only to the order's creator and only while the order is TO_REVIEW; for
        // example, the creator viewing an APPROVED order gets no cancel button.
        if (this.user.getId() != owner.activity.order.getCreator().getId() || owner.activity.order.getState() != OrderStateEnum.TO_REVIEW) {
            owner.activity.cancelButton.setVisibility(View.GONE);
        } else {
            owner.activity.cancelButton.setVisibility(View.VISIBLE);
        }
        // The copy button is shown only when an enabled ownership row exists for the receiver and
        // the account holds ADD on orders in that row's organization; this code never hides it.
        try {
            MicroSubject currentAccount = MicroSecurityManager.getInstance().getSubject(owner.activity.getCurrentUser().getId());
            Dao<CustomerOwnershipTable, Long> custRelDao = owner.activity.getDatabaseHelper().getTableDao(CustomerOwnershipTable.class);
            QueryBuilder<CustomerOwnershipTable, Long> custRelQueryBuilder = custRelDao.queryBuilder();
            Where<CustomerOwnershipTable, Long> custRelQueryWhere = custRelQueryBuilder.where();
            custRelQueryWhere.eq("disabled", Boolean.FALSE);
            custRelQueryWhere.and();
            custRelQueryWhere.eq("customer", owner.activity.order.getReceiver());
            CustomerOwnershipTable custRel = custRelDao.queryForFirst(custRelQueryBuilder.prepare());
            MicroResource resource;
            // The second MicroResource argument is 1 when the current user owns the receiver
            // customer and 2 otherwise, including when no ownership row was found.
            if (custRel != null && custRel.getOwner().getId() == owner.activity.getCurrentUser().getId()) {
                resource = new MicroResource(PermissionResourceEnum.ORDER.getName(), 1, 1);
            } else {
                resource = new MicroResource(PermissionResourceEnum.ORDER.getName(), 2, 1);
            }
            MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.ADD.getName());
            if (custRel != null && currentAccount.isPermittedInOrganization(custRel.getOrganization().getId(), permission)) {
                owner.activity.copyButton.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        owner.activity.serialLayout.setVisibility(View.VISIBLE);
        owner.activity.creatorLayout.setVisibility(View.VISIBLE);
        owner.activity.createTimeLayout.setVisibility(View.VISIBLE);

        owner.activity.stateView.setText(owner.activity.order.getState().getName());
        if (owner.activity.order.getReadableSerialNum() != null) {
            owner.activity.serialView.setText(owner.activity.order.getReadableSerialNum());
        } else {
            // A null readable serial is shown as a prompt to sync data first instead of a number.
            owner.activity.serialView.setText("尚未提交，请先同步数据");
        }
        // The pattern gives zero-padded year, month, day, 24-hour hour and minute, each followed
        // by its Chinese unit character.
        owner.activity.createTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH点mm分").format(owner.activity.order.getCreatedTime()));
        owner.activity.receiverView.setText(owner.activity.order.getReceiver().getName());
        // The organization name is used whenever no shipper customer is set.
        if (owner.activity.order.getShipperOptCustomer() == null) {
            owner.activity.shipperView.setText(owner.activity.order.getShipperOptOrganization().getName());
        } else {
            owner.activity.shipperView.setText(owner.activity.order.getShipperOptCustomer().getName());
        }
        owner.activity.creatorView.setText(owner.activity.order.getCreator().getName());
        // Always two decimals; for example, a total of 12.5 shows as 12.50.
        owner.activity.totalPriceView.setText(new DecimalFormat("0.00").format(owner.activity.order.getTotalPrice()));

        // A value of zero or less counts as unset and leaves the view's layout text; unlike the
        // creation time, this format stops at the hour.
        if (owner.activity.order.getRequiredArrivalTime() > 0) {
            owner.activity.reqArrivalTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH点").format(owner.activity.order.getRequiredArrivalTime()));
        }

        // Each optional field is written only when non-null, so the layout's default text stays
        // otherwise.
        if (owner.activity.order.getComment() != null) {
            owner.activity.commentEdit.setText(owner.activity.order.getComment());
        }
        if (owner.activity.order.getAddress() != null) {
            owner.activity.addressEdit.setText(owner.activity.order.getAddress());
        }
        if (owner.activity.order.getContact() != null) {
            owner.activity.contactEdit.setText(owner.activity.order.getContact());
        }
        if (owner.activity.order.getPhone() != null) {
            owner.activity.phoneEdit.setText(owner.activity.order.getPhone());
        }
        owner.activity.collapsedIcon = owner.activity.getResources().getDrawable(R.drawable.indicator_right_arrow);
        owner.activity.expandedIcon = owner.activity.getResources().getDrawable(R.drawable.indicator_down_arrow);
        // The list starts expanded, so the header gets the down arrow and the list is made
        // visible.
        owner.activity.productListExpanded = true;
        owner.activity.orderedProductsView.setCompoundDrawablesWithIntrinsicBounds(owner.activity.productListExpanded ? owner.activity.expandedIcon : owner.activity.collapsedIcon, null, null, null);
        owner.activity.productList.setVisibility(owner.activity.productListExpanded ? View.VISIBLE : View.GONE);

        owner.activity.orderedProductNumView.setText(owner.activity.products.size() + "");
        owner.activity.productList.setAdapter(new OrderedProductAdapter(owner.activity));
        // Called after the adapter is attached, so the height is computed from the rows this
        // adapter produces.
        BaseActivity.setListViewHeightBasedOnChildren(owner.activity.productList);
    }
}
