/*
 * Click handler for the visit grid entry that picks its target at click time. It opens the visit
 * navigation screen when today has route customers or a visit plan, and otherwise the customer
 * list set up for visiting.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.util.RoutePlanHelper;

import java.util.List;

class VisitClickListener2
  implements View.OnClickListener
{
  final HomeWorkGridBuilder builder;
  /**
   * Holds the enabled module list from the grid build; route and visit plan data are looked up
   * only for modules this list contains, since the checks short-circuit.
   */
  final List moduleList;

  VisitClickListener2(HomeWorkGridBuilder builder, List moduleList)
  {
    this.builder = builder;
    this.moduleList = moduleList;
  }

  public void onClick(View v)
  {
    Intent intent;
    // Open navigation when there is a route or visit plan for today, otherwise pick a customer to visit
    if (((this.moduleList.contains(CustomizedConfigurationItemTypeEnum.MODULE_ROUTE_PLAN_ENABLE)) && (true ^ RoutePlanHelper.getTodayCustomers().isEmpty())) || ((this.moduleList.contains(CustomizedConfigurationItemTypeEnum.MODULE_VISIT_PLAN_ENABLE)) && (RoutePlanHelper.getTodayVisitPlan() != null)))
    {
      intent = new Intent(this.builder.activity.getContext(), VisitNavigationActivity.class);
      this.builder.activity.startActivity(intent);
    }
    else
    {
      intent = new Intent(this.builder.activity.getContext(), CustomerListForManagingActivity.class);
      Bundle bundle = new Bundle();
      // The customer list receives forVisiting set to true, which the customer management entry
      // does not set.
      bundle.putBoolean("forVisiting", true);
      intent.putExtras(bundle);
      this.builder.activity.startActivity(intent);
    }
  }
}
