/*
 * Builds the tab for choosing subordinates. It inflates the selector layout and sets up the
 * OrganizationUserSelector for read permission on visit plans. It also wires the query button. The
 * selector is kept in a field so that QueryButtonClickListener can read the chosen users, and
 * PermissionCheckCallback receives the inflated view so it can hide the filters when the check
 * fails.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;

import java.util.ArrayList;

class OrganizationUserTabFactory implements TabHost.TabContentFactory {
    final VisitPlanCalendarModeActivity activity;
    /**
     * Null until createTabContent has run.
     */
    OrganizationUserSelector organizationUserSelector;

    OrganizationUserTabFactory(VisitPlanCalendarModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.organization_user_date_selector, null);
        organizationUserSelector = (OrganizationUserSelector) contentView.findViewById(R.id.llOrgUserSelector);
        organizationUserSelector.setOnPermissionCheckDoneListener(new PermissionCheckCallback(this, contentView));
        ArrayList<Integer> selectableUserTypes = new ArrayList<Integer>();
        selectableUserTypes.add(Integer.valueOf(2));
        organizationUserSelector.initSelector(
                activity,
                PermissionResourceEnum.VISIT_PLAN.getName(),
                PermissionActionEnum.READ.getName(),
                selectableUserTypes,
                true
        );
        ((Button) contentView.findViewById(R.id.query)).setOnClickListener(new QueryButtonClickListener(this));
        return contentView;
    }
}
