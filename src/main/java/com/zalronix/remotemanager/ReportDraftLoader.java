/*
 * Runs off the UI thread to pick the report the edit screen works on and the photos attached to
 * it. If instanceReportId is positive, that row is loaded as is. If reportId is zero, the newest
 * live DRAFT_ADD row is reused or a new one is created. Otherwise the newest live DRAFT_UPDATE row
 * for reportId is reused, or one is created that copies the original's fields and photos. The
 * result is stored in activity.report, with originalReport set for updates. The run then posts
 * ReportUiUpdateRunnable, or DataErrorDialogRunnable if report ended up null.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ReportDraftLoader implements Runnable {
    final PromotionActivityReportEditActivity activity;

    ReportDraftLoader(PromotionActivityReportEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays empty if any step fails, and is handed to ReportUiUpdateRunnable on success.
        List<PhotoTable> targetPhotos = new ArrayList<PhotoTable>();

        try {
            UserTable user = activity.getCurrentUser();
            Dao<PromotionActivityReportTable, Long> daoReport = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class);

            // queryForId returns null for a missing row. The photo query below then throws on
            // report.getId(), and the catch leads to the error dialog.
            if (activity.instanceReportId > 0) {
                activity.report = daoReport.queryForId(activity.instanceReportId);
            } else if (0 == activity.reportId) {
                // Ids are sorted descending, so the loop keeps the first row and disables the
                // rest. For example, drafts 30, 20 and 10 keep 30 while 20 and 10 are set
                // disabled.
                QueryBuilder<PromotionActivityReportTable, Long> queryBuilder = daoReport.queryBuilder().orderBy("id", false);
                Where<PromotionActivityReportTable, Long> where = queryBuilder.where();
                where.eq("disabled", false);
                where.and();
                where.eq("operationType", OperationTypeEnum.DRAFT_ADD);

                List<PromotionActivityReportTable> reports = queryBuilder.query();
                if (reports != null && !reports.isEmpty()) {
                    for (PromotionActivityReportTable item : reports) {
                        // This relies on activity.report being null on entry; a leftover value
                        // would cause every row found to be disabled.
                        if (activity.report == null) {
                            // the newest use.
                            activity.report = item;
                        } else {
                            // older marked deleted.
                            item.setDisabled(true);
                            daoReport.update(item);
                        }
                    }
                }

                if (activity.report == null) {
                    // With no live add draft, a new one gets a locally generated id and the
                    // placeholder title that ReportUiUpdateRunnable hides from the title field.
                    activity.report = new PromotionActivityReportTable();
                    // 报告使用本地生成的ｉｄ
                    activity.report.setId(DistributedIDGenerator.getId(user.getId()));
                    activity.report.setOperationType(OperationTypeEnum.DRAFT_ADD);
                    activity.report.setCreator(user);
                    activity.report.setCreatorName(user.getName());
                    activity.report.setTitle("活动上报");
                    activity.report.setDisabled(false);
                }

                // The create time is refreshed on every open, for both a reused and a new draft.
                // createOrUpdate then inserts the new row or updates the existing one.
                activity.report.setCreateTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
                daoReport.createOrUpdate(activity.report);
            } else {
                activity.originalReport = daoReport.queryForId(activity.reportId);

                // Filtering on targetReportId limits the newest-wins cleanup to drafts of this one
                // original report.
                QueryBuilder<PromotionActivityReportTable, Long> queryBuilder = daoReport.queryBuilder().orderBy("id", false);
                Where<PromotionActivityReportTable, Long> where = queryBuilder.where();
                where.eq("disabled", false);
                where.and();
                where.eq("operationType", OperationTypeEnum.DRAFT_UPDATE);
                where.and();
                where.eq("targetReportId", activity.reportId);

                List<PromotionActivityReportTable> reports = queryBuilder.query();
                if (reports != null && !reports.isEmpty()) {
                    for (PromotionActivityReportTable item : reports) {
                        if (activity.report == null) {
                            // the newest use.
                            activity.report = item;
                        } else {
                            // older marked deleted.
                            item.setDisabled(true);
                            daoReport.update(item);
                        }
                    }
                }

                if (activity.report == null) {
                    // The new update draft copies title, content, address and coordinates from the
                    // original, and targetReportId points back at it. create is used because the
                    // id was just generated. Unlike the add path, the create time is set only
                    // here.
                    activity.report = new PromotionActivityReportTable();
                    // 报告使用本地生成的ｉｄ
                    activity.report.setId(DistributedIDGenerator.getId(user.getId()));
                    activity.report.setOperationType(OperationTypeEnum.DRAFT_UPDATE);
                    activity.report.setCreator(user);
                    activity.report.setCreatorName(user.getName());
                    activity.report.setCreateTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
                    activity.report.setTitle(activity.originalReport.getTitle());
                    activity.report.setContent(activity.originalReport.getContent());
                    activity.report.setAddress(activity.originalReport.getAddress());
                    activity.report.setLatitude(activity.originalReport.getLatitude());
                    activity.report.setLongitude(activity.originalReport.getLongitude());
                    activity.report.setTargetReportId(activity.originalReport.getId());
                    activity.report.setDisabled(false);
                    daoReport.create(activity.report);

                    // copy all photos associated with the report.
                    Dao<PhotoBelongTable, Long> daoPhotoBelong = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
                    // This subquery selects the photo column of the original's live relations, and
                    // the photo query below matches it with IN.
                    QueryBuilder<PhotoBelongTable, Long> queryPhotoId = daoPhotoBelong.queryBuilder().selectColumns("photo");
                    Where<PhotoBelongTable, Long> whereBelong = queryPhotoId.where();
                    whereBelong.eq("disabled", false);
                    whereBelong.and();
                    whereBelong.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
                    whereBelong.and();
                    whereBelong.eq("ownerId", activity.originalReport.getId());

                    Dao<PhotoTable, Long> daoPhoto = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
                    QueryBuilder<PhotoTable, Long> queryPhoto = daoPhoto.queryBuilder();
                    Where<PhotoTable, Long> wherePhoto = queryPhoto.where();
                    wherePhoto.eq("disabled", false);
                    wherePhoto.and();
                    wherePhoto.in("id", queryPhotoId);
                    List<PhotoTable> photos = queryPhoto.query();
                    if (photos != null && !photos.isEmpty()) {
                        for (PhotoTable photo : photos) {
                            // Each photo becomes a new row with a new id but the same uuid,
                            // creator, time, committed and lost values. A new relation then ties
                            // the copy to the draft, and the original rows are left unchanged.
                            PhotoTable newPhoto = new PhotoTable();
                            newPhoto.setId(DistributedIDGenerator.getId(user.getId()));
                            newPhoto.setUuid(photo.getUuid());
                            newPhoto.setCreator(photo.getCreator());
                            newPhoto.setCreatedTime(photo.getCreatedTime());
                            newPhoto.setCommitted(photo.getCommitted());
                            newPhoto.setLost(photo.getLost());
                            newPhoto.setDisabled(false);
                            daoPhoto.create(newPhoto);


                            PhotoBelongTable relation = new PhotoBelongTable();
                            relation.setId(DistributedIDGenerator.getId(user.getId()));
                            relation.setPhoto(newPhoto);
                            relation.setOwnerId(activity.report.getId());
                            relation.setOwnerType(PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
                            relation.setDisabled(false);
                            daoPhotoBelong.create(relation);
                        }
                    }

                }
            }

            // This runs after every branch, so for a new update draft it finds the copies just
            // created.
            Dao<PhotoBelongTable, Long> daoPhotoBelong = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
            QueryBuilder<PhotoBelongTable, Long> queryPhotoId = daoPhotoBelong.queryBuilder().selectColumns("photo");
            Where<PhotoBelongTable, Long> whereBelong = queryPhotoId.where();
            whereBelong.eq("disabled", false);
            whereBelong.and();
            whereBelong.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
            whereBelong.and();
            whereBelong.eq("ownerId", activity.report.getId());

            Dao<PhotoTable, Long> daoPhoto = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
            QueryBuilder<PhotoTable, Long> queryPhoto = daoPhoto.queryBuilder();
            Where<PhotoTable, Long> wherePhoto = queryPhoto.where();
            wherePhoto.eq("disabled", false);
            wherePhoto.and();
            wherePhoto.in("id", queryPhotoId);
            List<PhotoTable> photos = queryPhoto.query();
            if (photos != null && !photos.isEmpty()) {
                targetPhotos.addAll(photos);
            }
        } catch (Exception e) {
            // Any failure clears report, so the end of run shows the error dialog instead of the
            // form.
            activity.report = null;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " load report fail, err=" + e.toString());
        }

        // A null loadThread drops the result: report is reset and nothing is posted to the UI.
        if (activity.loadThread == null) {
            activity.report = null;
        } else if (activity.report == null) {
            activity.runOnUiThread(new DataErrorDialogRunnable(this));
        } else {
            activity.runOnUiThread(new ReportUiUpdateRunnable(this, targetPhotos));
        }
    }
}
