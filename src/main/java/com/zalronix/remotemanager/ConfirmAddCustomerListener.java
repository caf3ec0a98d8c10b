/*
 * Handles the confirm button of the add-customer dialog. It reads the typed name and inserts a new
 * customer row. It then inserts an ownership row that links that customer to the current user and
 * the user's organization, and opens VisitActivity for the new customer. A blank name just closes
 * the dialog. A database error is logged, no visit screen opens, and the dialog still closes.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;

class ConfirmAddCustomerListener implements DialogInterface.OnClickListener {
    final AddCustomerClickListener parent;
    final View view;

    ConfirmAddCustomerListener(AddCustomerClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        EditText nameText = (EditText)this.view.findViewById(R.id.etText);
        String name = null;
        // The length check turns an empty field into null, so only a non-empty name reaches the
        // insert branch.
        if(nameText.getText() != null && nameText.getText().toString() != null && nameText.getText().toString().length() > 0) {
            name = nameText.getText().toString();
        }

        if(name != null && !name.isEmpty()) {
            try {
                // create a temporary customer owned by the current user and start a visit for it
                UserTable user = this.parent.activity.getCurrentUser();
                CustomerTable customer = new CustomerTable();
                // The id comes from DistributedIDGenerator seeded with the user id; the ownership
                // row below draws its own id the same way.
                customer.setId(DistributedIDGenerator.getId(user.getId()));
                customer.setOperationType(OperationTypeEnum.ADD);
                customer.setName(name);
                // The address is built from the typed name plus a fixed suffix. Contact and phone
                // get fixed values.
                customer.setAddress(name + "的地址");
                customer.setContact("联系人未填写");
                customer.setMobilePhone("13300000000");
                customer.setIsDealer(false);
                customer.setIsCooperated(true);
                customer.setState(CustomerStateEnum.OPEN);
                customer.setCreateTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
                // The customer is inserted before the ownership row, which refers to it.
                this.parent.activity.getDatabaseHelper().getDao(CustomerTable.class).create(customer);
                OrganizationTable organization = new OrganizationTable();
                // Only the id is set, and this organization object is not inserted; it serves as
                // the ownership row's reference to the user's organization.
                organization.setId(user.getOwnerOrganization().getId());
                CustomerOwnershipTable ownership = new CustomerOwnershipTable();
                ownership.setId(DistributedIDGenerator.getId(user.getId()));
                ownership.setCustomer(customer);
                ownership.setOwner(user);
                ownership.setOrganization(organization);
                ownership.setDisabled(false);
                this.parent.activity.getDatabaseHelper().getDao(CustomerOwnershipTable.class).create(ownership);
                Intent intent = new Intent(this.parent.activity.getContext(), VisitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("customerId", customer.getId());
                bundle.putBoolean("viewOnly", false);
                intent.putExtras(bundle);
                // This line is reached only after both inserts succeed; an exception in either one
                // skips it.
                this.parent.activity.startActivity(intent);
            } catch (Exception e) {
                // Logs both the exception itself and a message prefixed with the activity's
                // logTag. Rows inserted before the failure are not removed here.
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log(this.parent.activity.logTag + " create a temp customer to visit fail, err=" + e.toString());
            }

            dialog.dismiss();
        } else {
            dialog.dismiss();
        }

    }
}
