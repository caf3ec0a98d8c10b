package com.zalronix.remotemanager;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.UserDynamicFormTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rebuilds the home work grid from three sources: the enabled modules, the user's dynamic form
 * templates and a fixed settings entry. It changes views, so it has to run on the UI thread.
 */
class HomeWorkGridBuilder
  implements Runnable
{
  final HomeActivity activity;

  HomeWorkGridBuilder(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  public void run()
  {
    // Entries are appended as modules are iterated, so the order of this list decides the order of
    // the grid.
    List localList1 = CustomizedConfigurationAccessManager.getInstance().getEnabledModules();
    LinearLayout localLinearLayout1 = null;
    List localList2 = new ArrayList();
    LinearLayout localLinearLayout2 = (LinearLayout)this.activity.dailyWorkScroll.findViewById(R.id.llDailyWork);
    // Clears the previous grid so that running this again does not add duplicate rows.
    localLinearLayout2.removeAllViews();
    this.activity.getCurrentUser();
    // The status report entry is only offered to one specific organization
    if (this.activity.getCurrentUser().getBaseOrganization().getId() == 3568L)
      localList2.add(new HomeMenuItem(this.activity, "状态报告", R.drawable.ic_home_customized_form_icon3, new StatusReportClickListener(this), new CacheClearLongClickListener(this)));
    // Modules with no case below fall to the default branch and get no entry. An empty list still
    // leaves the settings entry.
    Iterator localIterator = localList1.iterator();
    while (localIterator.hasNext())
    {
      CustomizedConfigurationItemTypeEnum localCustomizedConfigurationItemTypeEnum = (CustomizedConfigurationItemTypeEnum)localIterator.next();
      switch (localCustomizedConfigurationItemTypeEnum)
      {
      default:
        break;
      case MODULE_ATTENDANCE_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.attendance), R.drawable.ic_home_attendance, new AttendanceClickListener2(this)));
        break;
      case MODULE_CHECKIN_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.checkin), R.drawable.ic_home_checkin, new CheckinClickListener2(this)));
        break;
      case MODULE_NOTICE_ENABLE:
        // sectionOne to sectionFour are stored on the activity so the count, reset and red dot
        // runnables can change those labels later. Each build replaces them.
        this.activity.sectionOne = new HomeMenuItem(this.activity, this.activity.getString(R.string.notice), R.drawable.ic_home_notice, new NoticeClickListener(this));
        localList2.add(this.activity.sectionOne);
        break;
      // The daily report module adds two entries, daily report and new comments, in that order.
      case MODULE_DAILY_REPORT_ENABLE:
        this.activity.sectionTwo = new HomeMenuItem(this.activity, this.activity.getString(R.string.daily_report), R.drawable.ic_home_daily_report, new DailyReportClickListener(this));
        localList2.add(this.activity.sectionTwo);
        this.activity.sectionThree = new HomeMenuItem(this.activity, this.activity.getString(R.string.new_comment), R.drawable.ic_home_new_comment, new NewCommentClickListener(this));
        localList2.add(this.activity.sectionThree);
        break;
      case MODULE_CUSTOMER_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.customer_manage), R.drawable.ic_home_customer_management, new CustomerManageClickListener(this)));
        break;
      case MODULE_VISIT_ENABLE:
        // The listener keeps the module list so a click can check whether the route plan and visit
        // plan modules are enabled.
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.visit), R.drawable.ic_home_visit, new VisitClickListener2(this, localList1)));
        break;
      case MODULE_VISIT_PLAN_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.visit_plan), R.drawable.ic_home_visit_plan, new VisitPlanClickListener2(this)));
        break;
      case MODULE_CONTACT_LIST_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, "通讯录", R.drawable.ic_customer_dial, new ContactListClickListener(this)));
        break;
      case MODULE_ORDER_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.order_manage), R.drawable.ic_home_order_management, new OrderListClickListener(this)));
        break;
      case MODULE_EXPENSE_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.expense), R.drawable.ic_home_expense, new ExpenseListClickListener(this)));
        break;
      case MODULE_PROMOTION_ACTIVITY_REPORT_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.promotion_activity_report), R.drawable.ic_home_promotion_report, new PromotionReportClickListener(this)));
        break;
      case MODULE_TASK_ASSIGNMENT_ENABLE:
        this.activity.sectionFour = new HomeMenuItem(this.activity, this.activity.getString(R.string.task_assignment), R.drawable.ic_home_task_assignment, new TaskAssignmentClickListener(this));
        localList2.add(this.activity.sectionFour);
        break;
      case MODULE_SALE_AMOUNT_REPORT_ENABLE:
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.sale_amount_report), R.drawable.ic_home_sale_amount_report, new SaleAmountReportClickListener(this)));
      }
    }
    // A failed template lookup is logged and skipped. The module entries and the settings entry
    // are still shown.
    try
    {
      Dao localDao1 = this.activity.getDatabaseHelper().getTableDao(UserDynamicFormTemplateTable.class);
      // Subquery giving the distinct template ids that are assigned to the current user and not
      // disabled for that user.
      QueryBuilder localQueryBuilder = localDao1.queryBuilder().distinct().selectColumns(new String[] { "template" });
      Where localWhere1 = localQueryBuilder.where();
      localWhere1.eq("user", this.activity.getCurrentUser());
      localWhere1.and();
      localWhere1.eq("disabled", Boolean.valueOf(false));
      Dao localDao2 = this.activity.getDatabaseHelper().getTableDao(DynamicFormTemplateTable.class);
      QueryBuilder localQueryBuilder1 = localDao2.queryBuilder();
      Where localWhere2 = localQueryBuilder1.where();
      // Each stand-alone template gets its own grid entry.
      localWhere2.in("id", localQueryBuilder);
      localWhere2.and();
      localWhere2.eq("standAlone", Boolean.valueOf(true));
      localWhere2.and();
      localWhere2.eq("disabled", Boolean.valueOf(false));
      List localList3 = localQueryBuilder1.query();
      if ((localList3 != null) && (!localList3.isEmpty()))
      {
        Iterator localIterator1 = localList3.iterator();
        while (localIterator1.hasNext())
        {
          DynamicFormTemplateTable localDynamicFormTemplateTable2 = (DynamicFormTemplateTable)localIterator1.next();
          String str1 = localDynamicFormTemplateTable2.getIcon();
          int i1;
          // The icon name is looked up as a drawable in the app package. A null or empty name, or
          // an unknown name (getIdentifier returns 0), falls back to the generic dynamic form
          // icon.
          if ((str1 != null) && (!str1.isEmpty()))
          {
            i1 = this.activity.getResources().getIdentifier(str1, "drawable", "com.zalronix.remotemanager.enterpriseedition");
            if (i1 == 0)
              i1 = R.drawable.ic_home_dynamic_form;
          }
          else
          {
            i1 = R.drawable.ic_home_dynamic_form;
          }
          localList2.add(new HomeMenuItem(this.activity, localDynamicFormTemplateTable2.getName(), i1, new DynamicFormTemplateClickListener(this, localDynamicFormTemplateTable2)));
        }
      }
      // Templates that are not stand-alone are only counted. If there are any, one shared entry
      // opens the template list.
      QueryBuilder localQueryBuilder2 = localDao2.queryBuilder().setCountOf(true);
      Where localWhere3 = localQueryBuilder2.where();
      localWhere3.in("id", localQueryBuilder);
      localWhere3.and();
      localWhere3.eq("standAlone", Boolean.valueOf(false));
      localWhere3.and();
      localWhere3.eq("disabled", Boolean.valueOf(false));
      long l = localQueryBuilder2.countOf();
      if (l > 0L)
        localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.dynamic_form), R.drawable.ic_home_dynamic_form, new DynamicFormTemplateListClickListener(this)));
    }
    catch (Exception localException)
    {
      LoggerManager.getInstance().getErrorLogger().logException(localException);
      LoggerManager.getInstance().getErrorLogger().logError(this.activity.logTag + " get dynamic form template count fail, err=" + localException.toString());
    }
    // Settings is always the last entry, even after a database failure.
    localList2.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.setting), R.drawable.ic_home_setting, new SettingClickListener(this)));
    // Three entries per row; a new row is inflated for every third entry
    for (int j = 0; j < localList2.size(); j++)
    {
      // k is the column, 0 to 2. For example, 7 entries start rows at j = 0, 3 and 6, and the last
      // row fills only its first slot.
      int k = j % 3;
      ImageView localImageView;
      TextView localTextView;
      if (k == 0)
      {
        localLinearLayout1 = (LinearLayout)LayoutInflater.from(this.activity.getContext()).inflate(R.layout.home_daily_work_row, null);
        ((LinearLayout)this.activity.dailyWorkScroll.findViewById(R.id.llDailyWork)).addView(localLinearLayout1);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // Icon size comes from the screen width: height is width/3.4 and width is width/3.8. For
        // example, 1080 px gives icons 317 high and 284 wide.
        int m = (int)(localDisplayMetrics.widthPixels / 3.4D);
        int i2 = (int)(localDisplayMetrics.widthPixels / 3.8D);
        // All three icons are sized when the row is created, including slots that stay empty in
        // the last row.
        ImageView localImageView4 = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon2);
        ViewGroup.LayoutParams localLayoutParams4 = localImageView4.getLayoutParams();
        localLayoutParams4.height = m;
        localLayoutParams4.width = i2;
        localImageView4.setLayoutParams(localLayoutParams4);
        ImageView localImageView5 = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon3);
        ViewGroup.LayoutParams localLayoutParams5 = localImageView5.getLayoutParams();
        localLayoutParams5.height = m;
        localLayoutParams5.width = i2;
        localImageView5.setLayoutParams(localLayoutParams5);
        ImageView localImageView6 = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon1);
        ViewGroup.LayoutParams localLayoutParams6 = localImageView6.getLayoutParams();
        localLayoutParams6.height = m;
        localLayoutParams6.width = i2;
        localImageView6.setLayoutParams(localLayoutParams6);
        localImageView = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon1);
        localTextView = (TextView)localLinearLayout1.findViewById(R.id.tvLabel1);
      }
      else if (1 == k)
      {
        localImageView = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon2);
        localTextView = (TextView)localLinearLayout1.findViewById(R.id.tvLabel2);
      }
      else
      {
        localImageView = (ImageView)localLinearLayout1.findViewById(R.id.ivIcon3);
        localTextView = (TextView)localLinearLayout1.findViewById(R.id.tvLabel3);
      }
      HomeMenuItem localHomeMenuItem = (HomeMenuItem)localList2.get(j);
      // id is a drawable resource id, not a view id.
      localImageView.setImageResource(localHomeMenuItem.id);
      localTextView.setText(localHomeMenuItem.text);
      // Both listeners are optional. In this builder only the status report entry has a long click
      // listener.
      if (localHomeMenuItem.clickListener != null)
        localImageView.setOnClickListener(localHomeMenuItem.clickListener);
      if (localHomeMenuItem.longClickListener != null)
        localImageView.setOnLongClickListener(localHomeMenuItem.longClickListener);
      // Keeps the bound views on the item so later runnables can update labels through sectionOne
      // to sectionFour.
      localHomeMenuItem.icon = localImageView;
      localHomeMenuItem.label = localTextView;
    }
  }
}
