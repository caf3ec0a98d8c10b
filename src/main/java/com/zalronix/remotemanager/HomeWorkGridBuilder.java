/*
 * Rebuilds the home screen's work grid. It first gathers menu entries in a fixed order: a status
 * report entry for one organization, entries for each enabled module in configuration order, one
 * entry per stand-alone dynamic form template, one shared entry for the other templates, and
 * settings last. It then inflates rows of three and binds each entry's icon, label and listeners.
 * The notice, daily report, new comment and task assignment entries are also stored on the
 * activity as sectionOne to sectionFour, so the count and red dot runnables can change their
 * labels later. Because it changes views, it has to run on the UI thread.
 */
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

class HomeWorkGridBuilder
  implements Runnable
{
  /**
   * Every listener created here holds this builder and reaches the home activity through this
   * field.
   */
  final HomeActivity activity;

  HomeWorkGridBuilder(HomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // The enabled module list decides which entries appear and in what order; the same list is
    // also passed to the visit listener for its click-time checks.
    List modules = CustomizedConfigurationAccessManager.getInstance().getEnabledModules();
    LinearLayout row = null;
    List menuItems = new ArrayList();
    LinearLayout dailyWorkLayout = (LinearLayout)this.activity.dailyWorkScroll.findViewById(R.id.llDailyWork);
    // Clearing the container first lets the grid be rebuilt on each run without stacking new rows
    // under old ones.
    dailyWorkLayout.removeAllViews();
    this.activity.getCurrentUser();
    // The status report entry is only offered to one specific organization
    if (this.activity.getCurrentUser().getBaseOrganization().getId() == 3568L)
      menuItems.add(new HomeMenuItem(this.activity, "状态报告", R.drawable.ic_home_customized_form_icon3, new StatusReportClickListener(this), new CacheClearLongClickListener(this)));
    Iterator moduleIterator = modules.iterator();
    while (moduleIterator.hasNext())
    {
      CustomizedConfigurationItemTypeEnum module = (CustomizedConfigurationItemTypeEnum)moduleIterator.next();
      // Module values not handled below add no entry.
      switch (module)
      {
      default:
        break;
      case MODULE_ATTENDANCE_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.attendance), R.drawable.ic_home_attendance, new AttendanceClickListener2(this)));
        break;
      case MODULE_CHECKIN_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.checkin), R.drawable.ic_home_checkin, new CheckinClickListener2(this)));
        break;
      case MODULE_NOTICE_ENABLE:
        this.activity.sectionOne = new HomeMenuItem(this.activity, this.activity.getString(R.string.notice), R.drawable.ic_home_notice, new NoticeClickListener(this));
        menuItems.add(this.activity.sectionOne);
        break;
      // The daily report module adds two entries, daily report and new comment, stored as
      // sectionTwo and sectionThree respectively.
      case MODULE_DAILY_REPORT_ENABLE:
        this.activity.sectionTwo = new HomeMenuItem(this.activity, this.activity.getString(R.string.daily_report), R.drawable.ic_home_daily_report, new DailyReportClickListener(this));
        menuItems.add(this.activity.sectionTwo);
        this.activity.sectionThree = new HomeMenuItem(this.activity, this.activity.getString(R.string.new_comment), R.drawable.ic_home_new_comment, new NewCommentClickListener(this));
        menuItems.add(this.activity.sectionThree);
        break;
      case MODULE_CUSTOMER_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.customer_manage), R.drawable.ic_home_customer_management, new CustomerManageClickListener(this)));
        break;
      case MODULE_VISIT_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.visit), R.drawable.ic_home_visit, new VisitClickListener2(this, modules)));
        break;
      case MODULE_VISIT_PLAN_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.visit_plan), R.drawable.ic_home_visit_plan, new VisitPlanClickListener2(this)));
        break;
      case MODULE_CONTACT_LIST_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, "通讯录", R.drawable.ic_customer_dial, new ContactListClickListener(this)));
        break;
      case MODULE_ORDER_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.order_manage), R.drawable.ic_home_order_management, new OrderListClickListener(this)));
        break;
      case MODULE_EXPENSE_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.expense), R.drawable.ic_home_expense, new ExpenseListClickListener(this)));
        break;
      case MODULE_PROMOTION_ACTIVITY_REPORT_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.promotion_activity_report), R.drawable.ic_home_promotion_report, new PromotionReportClickListener(this)));
        break;
      case MODULE_TASK_ASSIGNMENT_ENABLE:
        this.activity.sectionFour = new HomeMenuItem(this.activity, this.activity.getString(R.string.task_assignment), R.drawable.ic_home_task_assignment, new TaskAssignmentClickListener(this));
        menuItems.add(this.activity.sectionFour);
        break;
      case MODULE_SALE_AMOUNT_REPORT_ENABLE:
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.sale_amount_report), R.drawable.ic_home_sale_amount_report, new SaleAmountReportClickListener(this)));
      }
    }
    try
    {
      // The user template subquery selects the distinct template ids linked to the current user
      // and not disabled; both template queries below reuse it through IN.
      Dao userTemplateDao = this.activity.getDatabaseHelper().getTableDao(UserDynamicFormTemplateTable.class);
      QueryBuilder templateIdQuery = userTemplateDao.queryBuilder().distinct().selectColumns(new String[] { "template" });
      Where userTemplateWhere = templateIdQuery.where();
      userTemplateWhere.eq("user", this.activity.getCurrentUser());
      userTemplateWhere.and();
      userTemplateWhere.eq("disabled", Boolean.valueOf(false));
      Dao templateDao = this.activity.getDatabaseHelper().getTableDao(DynamicFormTemplateTable.class);
      QueryBuilder standAloneQuery = templateDao.queryBuilder();
      Where standAloneWhere = standAloneQuery.where();
      standAloneWhere.in("id", templateIdQuery);
      standAloneWhere.and();
      standAloneWhere.eq("standAlone", Boolean.valueOf(true));
      standAloneWhere.and();
      standAloneWhere.eq("disabled", Boolean.valueOf(false));
      // Only templates that are themselves stand-alone and enabled get their own entry, in the
      // order the query returns them.
      List standAloneTemplates = standAloneQuery.query();
      if ((standAloneTemplates != null) && (!standAloneTemplates.isEmpty()))
      {
        Iterator templateIterator = standAloneTemplates.iterator();
        while (templateIterator.hasNext())
        {
          DynamicFormTemplateTable template = (DynamicFormTemplateTable)templateIterator.next();
          String iconName = template.getIcon();
          int iconId;
          // The icon name is looked up as a drawable in the app package. A null or empty name, or
          // a lookup that returns 0 for an unknown name, falls back to the generic dynamic form
          // icon.
          if ((iconName != null) && (!iconName.isEmpty()))
          {
            iconId = this.activity.getResources().getIdentifier(iconName, "drawable", "com.zalronix.remotemanager.enterpriseedition");
            if (iconId == 0)
              iconId = R.drawable.ic_home_dynamic_form;
          }
          else
          {
            iconId = R.drawable.ic_home_dynamic_form;
          }
          menuItems.add(new HomeMenuItem(this.activity, template.getName(), iconId, new DynamicFormTemplateClickListener(this, template)));
        }
      }
      // Non-stand-alone templates are only counted, not loaded; any count above zero adds one
      // shared entry that opens the template list.
      QueryBuilder sharedCountQuery = templateDao.queryBuilder().setCountOf(true);
      Where sharedWhere = sharedCountQuery.where();
      sharedWhere.in("id", templateIdQuery);
      sharedWhere.and();
      sharedWhere.eq("standAlone", Boolean.valueOf(false));
      sharedWhere.and();
      sharedWhere.eq("disabled", Boolean.valueOf(false));
      long sharedCount = sharedCountQuery.countOf();
      if (sharedCount > 0L)
        menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.dynamic_form), R.drawable.ic_home_dynamic_form, new DynamicFormTemplateListClickListener(this)));
    }
    catch (Exception e)
    {
      // A failed query is only logged. Entries added before the failure stay, the remaining
      // template entries are skipped, and the grid is still built with settings at the end.
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logError(this.activity.logTag + " get dynamic form template count fail, err=" + e.toString());
    }
    // Settings is appended after everything else, so it is always the final cell.
    menuItems.add(new HomeMenuItem(this.activity, this.activity.getString(R.string.setting), R.drawable.ic_home_setting, new SettingClickListener(this)));
    // Three entries per row; a new row is inflated for every third entry
    for (int j = 0; j < menuItems.size(); j++)
    {
      // k is the column within the current row. For example, 7 entries start rows at j 0, 3 and 6,
      // and the third row fills only its first cell.
      int k = j % 3;
      ImageView icon;
      TextView label;
      // row is assigned only when k is 0, so the loop must start at 0 for the second and third
      // cells to find a row.
      if (k == 0)
      {
        // Each row is inflated without a parent and then appended to the daily work container.
        row = (LinearLayout)LayoutInflater.from(this.activity.getContext()).inflate(R.layout.home_daily_work_row, null);
        ((LinearLayout)this.activity.dailyWorkScroll.findViewById(R.id.llDailyWork)).addView(row);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // All three icons in a row get the same size, derived from the screen width; a 1080-pixel
        // width gives height 317 and width 284 after truncation.
        int iconHeight = (int)(metrics.widthPixels / 3.4D);
        int iconWidth = (int)(metrics.widthPixels / 3.8D);
        ImageView icon2View = (ImageView)row.findViewById(R.id.ivIcon2);
        ViewGroup.LayoutParams icon2Params = icon2View.getLayoutParams();
        icon2Params.height = iconHeight;
        icon2Params.width = iconWidth;
        icon2View.setLayoutParams(icon2Params);
        ImageView icon3View = (ImageView)row.findViewById(R.id.ivIcon3);
        ViewGroup.LayoutParams icon3Params = icon3View.getLayoutParams();
        icon3Params.height = iconHeight;
        icon3Params.width = iconWidth;
        icon3View.setLayoutParams(icon3Params);
        ImageView icon1View = (ImageView)row.findViewById(R.id.ivIcon1);
        ViewGroup.LayoutParams icon1Params = icon1View.getLayoutParams();
        icon1Params.height = iconHeight;
        icon1Params.width = iconWidth;
        icon1View.setLayoutParams(icon1Params);
        icon = (ImageView)row.findViewById(R.id.ivIcon1);
        label = (TextView)row.findViewById(R.id.tvLabel1);
      }
      else if (1 == k)
      {
        icon = (ImageView)row.findViewById(R.id.ivIcon2);
        label = (TextView)row.findViewById(R.id.tvLabel2);
      }
      else
      {
        icon = (ImageView)row.findViewById(R.id.ivIcon3);
        label = (TextView)row.findViewById(R.id.tvLabel3);
      }
      HomeMenuItem item = (HomeMenuItem)menuItems.get(j);
      // iconRes is a drawable resource id.
      icon.setImageResource(item.iconRes);
      label.setText(item.text);
      if (item.clickListener != null)
        icon.setOnClickListener(item.clickListener);
      if (item.longClickListener != null)
        icon.setOnLongClickListener(item.longClickListener);
      // Keeping the bound views on the item is what lets the section runnables update its label
      // and red dot later.
      item.icon = icon;
      item.label = label;
    }
  }
}
