/*
 * Background load of one promotion activity report: it reads the report by id, collects its
 * enabled photos, and decides whether the current user may edit or delete it, then posts either
 * the error dialog or the page update to the UI thread. Any exception clears the report so the
 * error path is taken. A null loadThread, checked at the end, discards the result without touching
 * the UI.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class PromotionReportLoadTask implements Runnable {
    final PromotionActivityReportActivity activity;
    
    
    PromotionReportLoadTask(PromotionActivityReportActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        // Stays false unless both the 24-hour window and the permission check below pass.
        boolean permitted = false;
        List<PhotoTable> photos = new ArrayList<PhotoTable>();
        try {
            // 加载报告信息
            activity.report = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class).queryForId(activity.reportId);
            // 加载附加照片列表
            Dao<PhotoBelongTable, Long> photoBelongDao = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
            // The inner query selects only the photo column of enabled links owned by this report
            // and serves as a subquery of photo ids.
            QueryBuilder<PhotoBelongTable, Long> photoBelongQueryBuilder =
                    photoBelongDao.queryBuilder().selectColumns("photo");
            Where<PhotoBelongTable, Long> photoBelongWhere = photoBelongQueryBuilder.where();
            photoBelongWhere.eq("disabled", false);
            photoBelongWhere.and();
            photoBelongWhere.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
            photoBelongWhere.and();
            // If queryForId found no report, this dereference throws and the catch sets report to
            // null.
            photoBelongWhere.eq("ownerId", activity.report.getId());
            Dao<PhotoTable, Long> photoDao = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
            QueryBuilder<PhotoTable, Long> photoQueryBuilder = photoDao.queryBuilder();
            Where<PhotoTable, Long> photoWhere = photoQueryBuilder.where();
            photoWhere.eq("disabled", false);
            photoWhere.and();
            // Photos are kept only when both the link and the photo itself are enabled.
            photoWhere.in("id", photoBelongQueryBuilder);
            List<PhotoTable> photoList = photoQueryBuilder.query();
            if (photoList != null && !photoList.isEmpty()) {
                photos.addAll(photoList);
            }
            // 判断活动报告是否可修改或删除：须在创建后24小时内，且有活动报告修改权限
            if (Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis() - activity.report.getCreateTime() < 1000 * 60 * 60 * 24) {
                // Reached only within 86,400,000 ms (24 hours) of creation; a report created 25
                // hours ago skips the permission checks and permitted stays false.
                UserTable currentUser = activity.getCurrentUser();
                // The creator is refreshed from the database so its id and owner organization can
                // be read.
                activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(activity.report.getCreator());
                if (activity.report.getCreator().getId() == currentUser.getId()) {
                    // 当前用户创建的报告
                    MicroResource resource = new MicroResource(PermissionResourceEnum.PROMOTION_ACTIVITY_REPORT.getName(), 1, 1);
                    MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.UPDATE.getName());
                    permitted = MicroSecurityManager.getInstance().getSubject(
                            currentUser.getId()).isPermittedInOrganization(
                                    activity.report.getCreator().getOwnerOrganization().getId(), permission);
                } else {
                    // 其他用户创建的报告
                    MicroResource resource = new MicroResource(PermissionResourceEnum.PROMOTION_ACTIVITY_REPORT.getName(), 2, 1);
                    MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.UPDATE.getName());
                    if (MicroSecurityManager.getInstance().getSubject(
                            currentUser.getId()).isPermittedInOrganization(
                                    activity.report.getCreator().getOwnerOrganization().getId(), permission)) {
                        permitted = true;
                    }
                }
            }
        } catch (Exception e) {
            // Clearing report sends any failure, including a missing report, to the error dialog
            // below.
            activity.report = null;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " load report fail, err=" + e.toString());
        }
        // With loadThread null the result is dropped: report is cleared and nothing is posted.
        if (activity.loadThread == null) {
            activity.report = null;
        } else if (activity.report == null) {
            // 找不到指定报告或发生异常，提示后退出
            activity.runOnUiThread(new ReportLoadErrorTask(this));
        } else { // 数据加载成功，刷新页面
            // permitted and photos are handed to the UI task rather than stored on the activity.
            activity.runOnUiThread(new ReportLoadedUiUpdater(this, permitted, photos));
        }
    }
}
