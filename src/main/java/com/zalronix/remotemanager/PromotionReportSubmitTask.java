package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Submits one promotion activity report to the server from a background thread. It first fixes up
 * the local database: a draft add becomes a pending add, and a draft update is merged back into
 * the original row along with its photo links. It then collects the report's uncommitted photos
 * and posts the report as JSON. The server's response code decides the new operation type and any
 * error message. If preparation fails, it shows an unknown-error dialog and stops. Otherwise it
 * always hands the message, the logout flag and the photos to SubmitResultHandler on the UI
 * thread.
 */
class PromotionReportSubmitTask implements Runnable
{
    final PromotionActivityReportEditActivity activity;
    
    PromotionReportSubmitTask(PromotionActivityReportEditActivity _activity)
    {
        activity = _activity;
    }
    
    @Override
    public void run()
    {
        // Stays null unless a branch below sets it; SubmitResultHandler treats null as success.
        String errorMessage = null;
        // Set only for an expired token, from the server's ndRstOffDb field, and passed on to
        // logout.
        boolean ndOffDbFlag = false;
        
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("PromotionActivityReport");
        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken());
        // Filled before the request and passed on whatever the outcome, so the result handler can
        // offer to upload them.
        ArrayList<PhotoTable> photos = new ArrayList<PhotoTable>();
        
        try
        {
            Dao<PromotionActivityReportTable, Long> reportDao = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class);
            
            // The draft is saved as ADD before sending, so it stays queued as a pending add even
            // if the request fails.
            if (OperationTypeEnum.DRAFT_ADD == activity.report.getOperationType())
            {
                activity.report.setOperationType(OperationTypeEnum.ADD);
                reportDao.update(activity.report);
            }
            else if (OperationTypeEnum.DRAFT_UPDATE == activity.report.getOperationType())
            {
                // For a draft update, the report is an edited copy; its fields are copied onto the
                // original row, which is marked UPDATE.
                activity.originalReport.setOperationType(OperationTypeEnum.UPDATE);
                activity.originalReport.setTitle(activity.report.getTitle());
                activity.originalReport.setContent(activity.report.getContent());
                activity.originalReport.setAddress(activity.report.getAddress());
                activity.originalReport.setLatitude(activity.report.getLatitude());
                activity.originalReport.setLongitude(activity.report.getLongitude());
                reportDao.update(activity.originalReport);
                
                Dao<PhotoBelongTable, Long> photoBelongDao = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
                QueryBuilder<PhotoBelongTable, Long> originalBuilder = photoBelongDao.queryBuilder();
                Where<PhotoBelongTable, Long> originalWhere = originalBuilder.where();
                originalWhere.eq("disabled", false);
                originalWhere.and();
                originalWhere.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
                originalWhere.and();
                originalWhere.eq("ownerId", activity.originalReport.getId());
                // The original links are read before the copy's links are moved below, so the
                // moved links are not in this list and are not deleted.
                List<PhotoBelongTable> originalPhotoBelongs = originalBuilder.query();
                
                QueryBuilder<PhotoBelongTable, Long> reviseBuilder = photoBelongDao.queryBuilder();
                Where<PhotoBelongTable, Long> reviseWhere = reviseBuilder.where();
                reviseWhere.eq("disabled", false);
                reviseWhere.and();
                reviseWhere.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
                reviseWhere.and();
                reviseWhere.eq("ownerId", activity.report.getId());
                List<PhotoBelongTable> revisePhotoBelongs = reviseBuilder.query();
                
                if (null != revisePhotoBelongs && !revisePhotoBelongs.isEmpty())
                {
                    for (PhotoBelongTable byModifiedPhotoBelong : revisePhotoBelongs)
                    {
                        // Each photo link of the copy is moved to the original report's id, so the
                        // edited photo set replaces the old one.
                        byModifiedPhotoBelong.setOwnerId(activity.originalReport.getId());
                        photoBelongDao.update(byModifiedPhotoBelong);
                    }
                }
                
                if (null != originalPhotoBelongs && !originalPhotoBelongs.isEmpty())
                {
                    Dao<PhotoTable, Long> photoDao = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
                    
                    // The original photos and their links are deleted, because the copy's photos
                    // now take their place.
                    for (PhotoBelongTable photoBelong : originalPhotoBelongs)
                        photoDao.delete(photoBelong.getPhoto());
                    
                    photoBelongDao.delete(originalPhotoBelongs);
                }
                
                reportDao.delete(activity.report);
                // From here on, report is the original row, so the photo query, the JSON and the
                // result dialogs all use the original id.
                activity.report = activity.originalReport;
            }
            
            QueryBuilder<PhotoBelongTable, Long> photoBelongQueryBuilder = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class).queryBuilder();
            // Subquery that selects only the photo column of this report's active links; it serves
            // as the IN set for the photo query.
            photoBelongQueryBuilder.selectColumns("photo");
            Where<PhotoBelongTable, Long> photoBelongWhere = photoBelongQueryBuilder.where();
            photoBelongWhere.eq("disabled", false);
            photoBelongWhere.and();
            photoBelongWhere.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
            photoBelongWhere.and();
            photoBelongWhere.eq("ownerId", activity.report.getId());
            
            QueryBuilder<PhotoTable, Long> photoQueryBuilder = activity.getDatabaseHelper().getTableDao(PhotoTable.class).queryBuilder();
            Where<PhotoTable, Long> photoWhere = photoQueryBuilder.where();
            photoWhere.in("id", photoBelongQueryBuilder);
            photoWhere.and();
            photoWhere.eq("disabled", false);
            photoWhere.and();
            photoWhere.eq("committed", false);
            photoWhere.and();
            photoWhere.eq("lost", false);
            // Only photos that are not disabled, not committed and not lost are kept. For example,
            // of three linked photos with one already committed, two are collected.
            List<PhotoTable> photoList = photoQueryBuilder.query();
            if (null != photoList && !photoList.isEmpty())
                photos.addAll(photoList);
            
            // The path becomes PromotionActivityReport/add or PromotionActivityReport/update; any
            // other operation type gets no extra segment.
            if (OperationTypeEnum.ADD == activity.report.getOperationType())
                urlBuilder = urlBuilder.addPathSegment("add");
            else if (OperationTypeEnum.UPDATE == activity.report.getOperationType())
                urlBuilder = urlBuilder.addPathSegment("update");
            
            // The form carries the access token and the report as JSON built with the database
            // helper.
            formBuilder = formBuilder.add("json", TableJsonMapper.promotionActivityReportToJson(activity.report, activity.getDatabaseHelper()).toString());
        }
        catch (Exception e)
        {
            // Any failure during preparation is logged and ends the task without sending anything;
            // database changes already written above are kept.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " fail before submit promotion report, err=" + e.toString());
            activity.runOnUiThread(new UnknownErrorDialogRunnable(this));
            return ;
        }
        
        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        try
        {
            // execute blocks until the response arrives, which is why this runs on a background
            // thread.
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful())
            {
                String responseBody = response.body().string();
                Log.v(activity.logTag, "response=" + responseBody);
                // A body that is not JSON, or that has no responseCode, throws here; the catch
                // below turns that into the network error message.
                JSONObject responseJson = new JSONObject(responseBody);
                int responseCode = responseJson.getInt("responseCode");
                
                Dao<PromotionActivityReportTable, Long> reportDao = activity.getDatabaseHelper().getTableDao(PromotionActivityReportTable.class);
                if (OperationTypeEnum.ADD == activity.report.getOperationType())
                {
                    // For an add, ID_EXISTS counts as success like OK, so a report the server
                    // already holds is marked NONE.
                    if (ResponseCode.OK == responseCode || ResponseCode.ID_EXISTS == responseCode)
                    {
                        activity.report.setOperationType(OperationTypeEnum.NONE);
                        reportDao.update(activity.report);
                    }
                    else if (ResponseCode.INVALID_USER_ID == responseCode)
                    {
                        // An invalid user id also marks the report NONE, so it is not sent again,
                        // but an error message is still shown.
                        activity.report.setOperationType(OperationTypeEnum.NONE);
                        reportDao.update(activity.report);
                        errorMessage = "您的账号可能有问题，请咨询客服";
                    }
                    else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode)
                    {
                        // SubmitResultHandler matches this exact text to log out instead of
                        // showing a dialog; ndRstOffDb defaults to false when absent.
                        errorMessage = "口令过期";
                        ndOffDbFlag = responseJson.optBoolean("ndRstOffDb", false);
                    }
                    else
                        errorMessage = "未知异常，请通过 设置->报告错误 提交错误报告";
                }
                else if (OperationTypeEnum.UPDATE == activity.report.getOperationType())
                {
                    // For an update, only OK counts as success; ID_EXISTS falls through to the
                    // unknown-error message.
                    if (ResponseCode.OK == responseCode)
                    {
                        activity.report.setOperationType(OperationTypeEnum.NONE);
                        reportDao.update(activity.report);
                    }
                    else if (ResponseCode.INVALID_USER_ID == responseCode)
                    {
                        activity.report.setOperationType(OperationTypeEnum.NONE);
                        reportDao.update(activity.report);
                        errorMessage = "您的账号可能有问题，请咨询客服";
                    }
                    else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode)
                    {
                        errorMessage = "口令过期";
                        ndOffDbFlag = responseJson.optBoolean("ndRstOffDb", false);
                    }
                    else
                        errorMessage = "未知异常，请通过 设置->报告错误 提交错误报告";
                }
            }
            else
            {
                // A non-2xx status is reported as a network error, and the unread body is closed.
                errorMessage = "网络错误, 请稍后再试";
                response.body().close();
            }
        }
        catch (Exception e)
        {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            // Any exception while sending, parsing or updating the database ends up as the network
            // error message.
            errorMessage = "网络错误, 请稍后再试";
        }
        
        // Runs on every path that reached the request, with the message, the flag and the
        // collected photos.
        activity.runOnUiThread(new SubmitResultHandler(this, errorMessage, ndOffDbFlag, photos));
    }
}
