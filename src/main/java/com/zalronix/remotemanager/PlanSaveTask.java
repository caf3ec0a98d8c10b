/*
 * Runs on a background thread after the user confirms adding or removing a customer from the
 * current visit plan. It updates the local database and the activity's map from customer id to
 * that customer's ascending list of planned dates. It then posts PlanSaveDoneTask to the UI
 * thread, also after a failure, so the waiting dialog closes.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

/**
 * 在后台线程中添加/删除拜访计划内客户的任务类
 */
class PlanSaveTask implements Runnable
{
    /**
     * 切换是否在拜访计划中的对话框事件侦听类
     */
    final PlanToggleConfirmListener toggleTask;

    PlanSaveTask(PlanToggleConfirmListener toggleTask)
    {
        this.toggleTask = toggleTask;
    }

    @Override
    public void run()
    {
        try
        {
            // 获取当前客户的计划日期列表，不存在时创建
            ArrayList<Long> bookingDates = toggleTask.selectTask.activity.customerDates.get(toggleTask.customer.getId());
            // A customer seen for the first time gets an empty list registered in customerDates,
            // so the steps below can change it.
            if (bookingDates == null)
            {
                bookingDates = new ArrayList<Long>();
                toggleTask.selectTask.activity.customerDates.put(toggleTask.customer.getId(), bookingDates);
            }
            Dao planCustomerDao = toggleTask.selectTask.activity.getDatabaseHelper().getTableDao(VisitPlanCustomerTable.class);
            if (toggleTask.booked)
            {
                // 将本地数据库中已存在的拜访计划内客户对应关系标记为禁用
                QueryBuilder existsQb = planCustomerDao.queryBuilder();
                Where existsWhere = existsQb.where();
                existsWhere.eq("disabled", false);
                existsWhere.and();
                existsWhere.eq("visitPlan", toggleTask.selectTask.activity.visitPlan);
                existsWhere.and();
                existsWhere.eq("customer", toggleTask.customer);
                // Removal is a soft delete: the first active row linking this plan and customer is
                // marked disabled, so PlanLoadTask no longer reads it. If no row is found, only
                // the date is dropped.
                VisitPlanCustomerTable exists = (VisitPlanCustomerTable) existsQb.queryForFirst();
                if (exists != null)
                {
                    exists.setDisabled(true);
                    planCustomerDao.update(exists);
                }

                // Long.valueOf selects remove(Object), so the matching date value is removed
                // rather than the element at that index.
                bookingDates.remove(Long.valueOf(toggleTask.selectTask.activity.visitPlan.getTargetDate()));
            }
            else
            {
                QueryBuilder countQb = planCustomerDao.queryBuilder().setCountOf(true);
                Where countWhere = countQb.where();
                countWhere.eq("disabled", false);
                countWhere.and();
                countWhere.eq("visitPlan", toggleTask.selectTask.activity.visitPlan);
                // The new row goes after the plan's active customers: with 3 active, planedOrder
                // becomes 4.
                long visitedCount = countQb.countOf();

                // 保存到本地数据库
                VisitPlanCustomerTable relationship = new VisitPlanCustomerTable();
                relationship.setId(DistributedIDGenerator.getId(toggleTask.selectTask.activity.currentUser.getId()));
                relationship.setVisitPlan(toggleTask.selectTask.activity.visitPlan);
                relationship.setCustomer(toggleTask.customer);
                relationship.setPlanedOrder((int) visitedCount + 1);
                planCustomerDao.create(relationship);

                // 查找插入位置
                int position = 0;
                for (Long bookingDate : bookingDates)
                    if (bookingDate > toggleTask.selectTask.activity.visitPlan.getTargetDate())
                        break;
                    else
                        position++;
                // 插入到列表中
                bookingDates.add(position, toggleTask.selectTask.activity.visitPlan.getTargetDate());
            }
        }
        catch (Exception e)
        {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                            .logMessage(toggleTask.selectTask.activity.logTag + " save/delete customer in plan fail, err=" + e.toString());
        }

        toggleTask.selectTask.activity.runOnUiThread(new PlanSaveDoneTask(this));
    }
}
