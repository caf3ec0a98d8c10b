package com.zalronix.remotemanager.util;

import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.DynamicFormActivity;
import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomerAttributeTypeEnum;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.HostDeviceTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.common.TaskAssignmentResultEnum;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CheckInTable;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.common.offlinedb.Customer4RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerMonthlyPurchaseSellStockTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.DealerOrganizationMapTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormLocationTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.OrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.PermissionTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.PositionOnInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.PositionOnRoutineTraceTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInSaleReportDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.common.offlinedb.RivalCompanyTable;
import com.zalronix.remotemanager.common.offlinedb.RoleInOrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.RoleTable;
import com.zalronix.remotemanager.common.offlinedb.RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserDynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.common.offlinedb.UserVisitationTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecordImporter {
    static final String logTag;
    public static final EntityMapping[] syncTables;
    private static boolean stopRequested;

    static {
        logTag = JsonRecordImporter.class.getName();
        syncTables = new EntityMapping[]{
                new EntityMapping(PermissionTable.class, false, PermissionSync.class),
                new EntityMapping(OrganizationTable.class, false, OrganizationSync.class),
                new EntityMapping(CustomerAttributeTypeTable.class, false, CustomerAttributeTypeSyncer.class),
                new EntityMapping(CustomerAttributeTypeSelectionOptionTable.class, false, CustomerAttributeTypeSelectionOptionSyncer.class),
                new EntityMapping(CustomizedConfigurationItemTable.class, false, CustomizedConfigurationItemSync.class),
                new EntityMapping(UserTable.class, false, UserSync.class),
                new EntityMapping(RoleTable.class, false, RoleSync.class),
                new EntityMapping(RoleInOrganizationTable.class, false, RoleInOrganizationSync.class),
                new EntityMapping(RivalCompanyTable.class, false, RivalCompanySync.class),
                new EntityMapping(ProductPackageTable.class, false, ProductPackageSync.class),
                new EntityMapping(ProductPackageAttributeTypeTable.class, false, ProductPackageAttributeTypeSync.class),
                new EntityMapping(ProductPackageAttributeTypeSelectionOptionTable.class, false, ProductPackageAttributeTypeSelectionOptionSync.class),
                new EntityMapping(ProductPackageAttributeTable.class, false, ProductPackageAttributeSync.class),
                new EntityMapping(CustomerTable.class, true, CustomerSync.class),
                new EntityMapping(PriceTable.class, false, PriceSync.class),

                new EntityMapping(ProductInspectionTemplateAttributeTypeTable.class, false, ProductInspectionTemplateAttributeTypeSync.class),
                new EntityMapping(ProductInspectionTemplateAttributeTypeSelectionOptionTable.class, false, ProductInspectionTemplateAttributeTypeSelectionOptionSync.class),
                new EntityMapping(ProductInspectionTemplateTable.class, false, ProductInspectionTemplateSync.class),
                new EntityMapping(ProductInspectionTemplateOwnsAttributeTypeTable.class, false, ProductInspectionTemplateOwnsAttributeTypeSync.class),

                new EntityMapping(ExhibitionTypeAttributeTypeTable.class, false, ExhibitionTypeAttributeTypeSync.class),
                new EntityMapping(ExhibitionTypeAttributeTypeSelectionOptionTable.class, false, ExhibitionTypeAttributeTypeSelectionOptionSync.class),
                new EntityMapping(ExhibitionTypeTable.class, false, ExhibitionTypeSync.class),
                new EntityMapping(ExhibitionTypeOwnsAttributeTypeTable.class, false, ExhibitionTypeOwnsAttributeTypeSync.class),
                new EntityMapping(ExhibitionTemplateTable.class, false, ExhibitionTemplateSync.class),
                new EntityMapping(ExhibitionTemplateOwnsExhibitionTypeTable.class, false, ExhibitionTemplateOwnsExhibitionTypeSync.class),

                new EntityMapping(VisitationTemplateAttributeTypeTable.class, false, VisitationTemplateAttributeTypeSync.class),
                new EntityMapping(VisitationTemplateAttributeTypeSelectionOptionTable.class, false, VisitationTemplateAttributeTypeSelectionOptionSync.class),
                new EntityMapping(VisitationTemplateTable.class, false, VisitationTemplateSync.class),
                new EntityMapping(VisitationTemplateOwnsAttributeTypeTable.class, false, VisitationTemplateOwnsAttributeTypeSync.class),
                new EntityMapping(UserVisitationTemplateTable.class, false, UserVisitationTemplateSync.class),

                new EntityMapping(CustomerMonthlyPurchaseSellStockTable.class, false, CustomerMonthlyPurchaseSellStockSync.class),
                new EntityMapping(VisitDailyStatisticTable.class, false, VisitDailyStatisticSync.class),
                new EntityMapping(OrderDailyStatisticTable.class, false, OrderDailyStatisticSync.class),
                new EntityMapping(ProductInOrderDailyStatisticTable.class, false, ProductInOrderDailyStatisticSync.class),
                new EntityMapping(ProductInSaleReportDailyStatisticTable.class, false, ProductInSaleReportDailyStatisticSync.class),

                new EntityMapping(DynamicFormTemplateTable.class, false, DynamicFormTemplateSync.class),
                new EntityMapping(UserDynamicFormTemplateTable.class, false, UserDynamicFormTemplateSync.class),

                new EntityMapping(CustomerOwnershipTable.class, true, CustomerOwnershipSync.class),
                new EntityMapping(DailyReportTable.class, true, DailyReportSync.class),
                new EntityMapping(PromotionActivityReportTable.class, true, PromotionActivityReportSync.class),
                new EntityMapping(TaskAssignmentTable.class, true, TaskAssignmentSync.class),
                new EntityMapping(SaleAmountReportTable.class, true, SaleAmountReportSync.class),
                new EntityMapping(DealerOrganizationMapTable.class, true, DealerOrganizationMapSync.class),
                new EntityMapping(NoticeTable.class, true, NoticeSync.class),
                new EntityMapping(OrderTable.class, true, CustomerOrderSync.class),
                new EntityMapping(VisitationTable.class, true, VisitationSync.class),
                new EntityMapping(PhotoTable.class, true, PhotoSync.class),
                new EntityMapping(ProductPreferenceTable.class, true, ProductPreferenceSync.class),
                new EntityMapping(VisitPlanTable.class, true, VisitPlanSync.class),
                new EntityMapping(VisitPlanExecutionTable.class, true, VisitPlanExecutionSync.class),
                new EntityMapping(ExpenseTable.class, true, ExpenseSync.class),
                new EntityMapping(PositionOnInspectionTable.class, true, PositionOnInspectionSync.class),
                new EntityMapping(PositionOnRoutineTraceTable.class, true, PositionOnRoutineTraceSync.class),
                new EntityMapping(ExamineRecordTable.class, true, ExamineRecordSync.class),
                new EntityMapping(DynamicFormTable.class, true, DynamicFormSync.class),
                new EntityMapping(CommentTable.class, false, CommentSyncer.class),
                new EntityMapping(RoutePlanTable.class, false, RoutePlanSync.class),

                new EntityMapping(CustomerAttributeTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ExhibitionBelongTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ProductInspectionBelongTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(PhotoBelongTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(VisitationAttributeTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ExhibitionTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ExhibitionAttributeTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ProductInspectionAttributeTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(VisitPlanCustomerTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(ProductInOrderTable.class, true, OrganizationNoopSync.class),

                new EntityMapping(DynamicFormTemplateAttributeTypeSelectionOptionTable.class, false, OrganizationNoopSync.class),
                new EntityMapping(DynamicFormTemplateAttributeTypeTable.class, false, OrganizationNoopSync.class),
                new EntityMapping(DynamicFormTemplateOwnsAttributeTypeTable.class, false, OrganizationNoopSync.class),
                new EntityMapping(DynamicFormAttributeTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(DynamicFormLocationTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(DynamicFormMultiSelectionTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(DynamicSubFormBelongTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(UserPreferenceTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(UserTrackTable.class, false, OrganizationNoopSync.class),
                new EntityMapping(CheckInTable.class, true, OrganizationNoopSync.class),
                new EntityMapping(Customer4RoutePlanTable.class, false, OrganizationNoopSync.class),
        };
    }

    public static SaleAmountReportTable parseSaleAmountReport(JSONObject saleAmountReportJo, OfflineDbHelper _dbHelper) throws SQLException, JSONException {
        SaleAmountReportTable saleAmountReport = new SaleAmountReportTable();
        saleAmountReport.setId(saleAmountReportJo.getLong("id"));
        saleAmountReport.setOperationType(OperationTypeEnum.NONE);
        saleAmountReport.setCreator(_dbHelper.getCachedDao(UserTable.class).queryForId(Long.valueOf(saleAmountReportJo.getLong("creator"))));
        saleAmountReport.setCreatorName(saleAmountReportJo.getString("creatorNm"));
        saleAmountReport.setCustomer(_dbHelper.getCachedDao(CustomerTable.class).queryForId(Long.valueOf(saleAmountReportJo.getLong("customer"))));
        saleAmountReport.setCreateTime(saleAmountReportJo.getLong("crTm"));
        saleAmountReport.setComment(saleAmountReportJo.optString("cmt", null));
        saleAmountReport.setDisabled(saleAmountReportJo.optBoolean("disabled"));
        _dbHelper.getCachedDao(SaleAmountReportTable.class).createOrUpdate(saleAmountReport);
        JSONArray prodJa = saleAmountReportJo.optJSONArray("prdctInspctns");
        if (prodJa != null && prodJa.length() > 0) {
            Dao pBDao = _dbHelper.getCachedDao(ProductInspectionBelongTable.class);
            for (int i = 0; i < prodJa.length(); i++) {
                JSONObject productInspectionBelongJo = prodJa.getJSONObject(i);
                ProductInspectionTable productInspection = TableJsonMapper.parseProductInspection(productInspectionBelongJo.getJSONObject("prdctInspctn"), _dbHelper);
                ProductInspectionBelongTable productInspectionBelong = new ProductInspectionBelongTable();
                productInspectionBelong.setProductInspection(productInspection);
                productInspectionBelong.setId(productInspectionBelongJo.getLong("ownerId"));
                productInspectionBelong.setOwnerId(saleAmountReport.getId());
                productInspectionBelong.setOwnerType(ProductInspectionOwnerTypeEnum.SALE_AMOUNT_REPORT);
                productInspectionBelong.setDisabled(productInspectionBelongJo.optBoolean("disabled", false));
                pBDao.createOrUpdate(productInspectionBelong);
            }
        }
        return saleAmountReport;
    }

    public static PriceTable parsePrice(JSONObject priceJo, OfflineDbHelper _dbHelper) throws SQLException, JSONException {
        PriceTable price = new PriceTable();
        price.setId(priceJo.getLong("id"));
        price.setTimestamp(priceJo.getLong("timestamp"));
        price.setPrice(priceJo.getDouble("proPrc"));
        price.setProductPackage(_dbHelper.getCachedDao(ProductPackageTable.class).queryForId(Long.valueOf(priceJo.getLong("proPkg"))));
        long orgId = priceJo.optLong("org", 0);
        if (orgId > 0) {
            price.setOrg(_dbHelper.getCachedDao(OrganizationTable.class).queryForId(Long.valueOf(priceJo.getLong("org"))));
        }
        long dealerId = priceJo.optLong("dealer", 0);
        if (dealerId > 0) {
            price.setDealer(_dbHelper.getCachedDao(CustomerTable.class).queryForId(Long.valueOf(priceJo.getLong("dealer"))));
        }
        long rivCmpyId = priceJo.optLong("rvlCmpy", 0);
        if (rivCmpyId > 0) {
            price.setRivalCompany(_dbHelper.getCachedDao(RivalCompanyTable.class).queryForId(Long.valueOf(priceJo.getLong("rvlCmpy"))));
        }
        price.setDisabled(priceJo.optBoolean("disabled"));
        return price;
    }

    /**
     * Polls the records of one table page by page. Returns the end timestamp (the server time when it was
     * Long.MAX_VALUE), the current time when the task has no poll path, or -32 on failure or stop.
     */
    public static long pollTable(long beginTimestamp, VersionedSyncTask syncTask) {
        String tag = syncTask.getClass().getSimpleName();
        long startTime = System.currentTimeMillis();
        assert beginTimestamp > 0;
        Log.v(tag, "pollTable() enter " + tag);
        if (AccountManager.getInstance().getDbHelper() == null) {
            Log.e(tag, "pollTable() db open fail??");
            return -32;
        }
        // feed the profile log written on every exit
        long networkStart = startTime;
        long networkEnd = startTime;
        long persistStart = startTime;
        try {
            if (syncTask.getPollPath() == null) {
                return System.currentTimeMillis();
            }
            boolean hasModification = false;
            while (true) {
                long minimumTimestamp = syncTask.loadLocalVersion() + 1;
                if (!hasModification && minimumTimestamp > beginTimestamp) {
                    Log.v(tag, "pollTable() no need to update, " + minimumTimestamp + " >= " + beginTimestamp);
                    return beginTimestamp;
                }
                hasModification = false;
                networkStart = System.currentTimeMillis();
                networkEnd = networkStart;
                try {
                    String token = MainApplication.getPrefs().getString("token", null);
                    String[] pathElems = syncTask.getPollPath().split("/");
                    HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addQueryParameter("access", token).addQueryParameter("clienttbversion", "" + minimumTimestamp).addQueryParameter("endtimestamp", "" + beginTimestamp);
                    for (String segment : pathElems) {
                        urlBuilder = urlBuilder.addPathSegment(segment);
                    }
                    Request request = new Request.Builder().url(urlBuilder.build()).build();
                    if (stopRequested) {
                        Log.e(tag, "pollTable() force stopped");
                        return -32;
                    }
                    Response response = MainApplication.getHttpClient().newCall(request).execute();
                    persistStart = System.currentTimeMillis();
                    networkEnd = persistStart;
                    if (stopRequested) {
                        Log.e(tag, "pollTable() force stopped");
                        return -32;
                    }
                    if (response.isSuccessful()) {
                        String responseJson = response.body().string();
                        Log.v(tag, "response=" + responseJson);
                        JSONObject responseJo = new JSONObject(responseJson);
                        int responseCode = responseJo.getInt("responseCode");
                        if (responseCode == ResponseCode.OK) {
                            long currentTimestamp = responseJo.getLong("currTm");
                            long recordVersion = responseJo.getLong("tbVsn");
                            JSONArray recordsJa = responseJo.optJSONArray("rcdLst");
                            SQLiteDatabase db = AccountManager.getInstance().getDbHelper().getReadableDatabase();
                            db.beginTransaction();
                            try {
                                syncTask.syncItems(recordsJa, recordVersion);
                                db.setTransactionSuccessful();
                                hasModification = responseJo.optBoolean("hsMr", false);
                            } finally {
                                db.endTransaction();
                            }
                            if (!hasModification) {
                                if (Long.MAX_VALUE == beginTimestamp) {
                                    beginTimestamp = currentTimestamp;
                                }
                                return beginTimestamp;
                            }
                        } else {
                            Log.e(tag, "pollTable() http responseCode=" + responseCode);
                            LoggerManager.getInstance().getErrorLogger().log(tag + " pollTable() http responseCode=" + responseCode);
                        }
                    } else {
                        response.body().close();
                        Log.e(tag, "pollTable() http response err=" + response.code());
                        LoggerManager.getInstance().getErrorLogger().log(tag + " pollTable() http response err=" + response.code());
                    }
                } catch (ClientProtocolException e) {
                    Log.e(tag, "pollTable() open http fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                } catch (IOException e) {
                    Log.e(tag, "pollTable() get http response fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                } catch (JSONException e) {
                    Log.e(tag, "pollTable() parse json fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                } catch (SQLException e) {
                    Log.e(tag, "pollTable() store to db fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                }
                if (!hasModification) {
                    return -32;
                }
            }
        } finally {
            Log.v(tag, "pollTable() leave " + tag);
            long endTime = System.currentTimeMillis();
            Log.d(logTag, " poll " + syncTask.getClass().getSimpleName() + " profile total cost " + (endTime - startTime) + " ms, network cost " + (networkEnd - networkStart) + " ms, , persist cost " + (endTime - persistStart) + " ms, ");
        }
    }

    public static long pollTable(long beginTimestamp, Class clazz) {
        return pollTable(beginTimestamp, createSyncTask(clazz));
    }

    public static long pollAllOfflineTables(Set<Class> excludedClasses) {
        Log.v(logTag, "pollAllOfflineTables() enter");
        long beginTimestamp = 0L;
        try {
            beginTimestamp = AccountManager.getInstance().getDbHelper().getCachedDao(VersionItemTable.class).queryBuilder().orderBy("version", true)
                    .queryForFirst().getVersion() + 1L;
        } catch (Exception e) {
            // no local version yet, ask from the beginning
        }
        String token = AccountManager.getInstance().getToken();
        long startTime = System.currentTimeMillis();
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                .addPathSegment("Resource").addPathSegment("getOfflineTablesLatestVersion")
                .addQueryParameter("access", token).addQueryParameter("beginTimestamp", String.valueOf(beginTimestamp));
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        String responseJson = null;
        JSONObject versions;
        try {
            Response response = MainApplication.getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                responseJson = response.body().string();
                JSONObject responseJo = new JSONObject(responseJson);
                int responseCode = responseJo.getInt("responseCode");
                if (responseCode == ResponseCode.OK) {
                    versions = responseJo.optJSONObject("version");
                } else {
                    if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                        return -1003L;
                    }
                    versions = null;
                }
            } else {
                response.body().close();
                versions = null;
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " get latest tables version fail, err=" + e.toString());
            versions = null;
        }
        JSONObject tableVersions = versions == null ? new JSONObject() : versions;
        long endTime = System.currentTimeMillis();
        Log.v(logTag, "pollAllOfflineTables() get latest ver cost " + (endTime - startTime) + ", " + responseJson);
        long result = 0L;
        for (EntityMapping mapping : syncTables) {
            if (excludedClasses == null || !excludedClasses.contains(mapping.sourceClass)) {
                long tableStartTime = System.currentTimeMillis();
                long latestVersion = tableVersions.optLong(mapping.sourceClass.getSimpleName(), 0L);
                if (0L == latestVersion) {
                    Log.v(logTag, "pollAllOfflineTables() ambigous table ver " + mapping.sourceClass.getSimpleName());
                    latestVersion = Long.MAX_VALUE;
                }
                try {
                    result = pollTable(latestVersion, mapping.sourceClass);
                } catch (Exception e) {
                    result = -32L;
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().log("pollAllOfflineTables() poll " + mapping.sourceClass.getSimpleName() + " fail, err=" + e.toString());
                }
                long tableEndTime = System.currentTimeMillis();
                Log.v(logTag, "pollAllOfflineTables() update " + mapping.sourceClass.getSimpleName() + " cost "
                        + (tableEndTime - tableStartTime));
                if (result <= 0L) {
                    break;
                }
            }
        }
        Log.v(logTag, "pollAllOfflineTables() leave");
        return result;
    }

    public static long pollSpecifiedTables(List<Class> classesToPoll) {
        Log.v(logTag, "pollSpecifiedTables() clzs2Poll=" + classesToPoll);
        List<Class> allClasses = new ArrayList<>();
        allClasses.addAll(classesToPoll);
        for (Class clazz : classesToPoll) {
            collectDependencies(clazz, allClasses);
        }
        HashSet<Class> allClassSet = new HashSet<>();
        for (Class clazz : allClasses) {
            allClassSet.add(clazz);
        }
        Log.i(logTag, "pollSpecifiedTables() allClzs2Poll=" + allClassSet);
        HashSet<Class> excludedClasses = new HashSet<>();
        for (EntityMapping mapping : syncTables) {
            if (!allClasses.contains(mapping.sourceClass)) {
                excludedClasses.add(mapping.sourceClass);
            }
        }
        return pollAllOfflineTables(excludedClasses);
    }

    public static RoleInOrganizationTable parseRoleInOrganization(JSONObject object) throws JSONException {
        RoleInOrganizationTable table = new RoleInOrganizationTable();
        table.setId(object.getLong("id"));
        table.setUserId(object.getLong("usrId"));
        table.setRoleId(object.getLong("roleId"));
        table.setOrganizationId(object.getLong("orgId"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static UserTable parseUser(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        UserTable table = new UserTable();
        table.setId(object.getLong("id"));
        table.setName(object.optString("name", null));
        table.setAccount(object.getString("accnt"));
        table.setPhone(object.optString("phone", null));
        if (object.optLong("ownerOrgId", 0L) > 0L) {
            table.setOwnerOrganization(dbHelper.getCachedDao(OrganizationTable.class)
                    .queryForId(object.getLong("ownerOrgId")));
        }
        if (object.optLong("baseOrgId", 0L) > 0L) {
            table.setBaseOrganization(dbHelper.getCachedDao(OrganizationTable.class)
                    .queryForId(object.getLong("baseOrgId")));
        }
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static VersionedSyncTask createSyncTask(Class clazz) {
        try {
            for (EntityMapping mapping : syncTables) {
                if (mapping.sourceClass == clazz) {
                    return (VersionedSyncTask) mapping.targetClass.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Uploads locally modified records table by table until a stop is requested. */
    public static void submitClientDirtiedRecords() {
        Log.v(logTag, "submitClientDirtiedRecords() enter");
        Log.v(logTag, "submitClientDirtiedRecords() customers" + System.currentTimeMillis());
        long customersResult = submitCustomers();
        Log.v(logTag, "submitClientDirtiedRecords() customers " + System.currentTimeMillis() + " ret=" + customersResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() visits " + System.currentTimeMillis());
        long visitsResult = submitVisits();
        Log.v(logTag, "submitClientDirtiedRecords() visits " + System.currentTimeMillis() + " ret=" + visitsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() orders " + System.currentTimeMillis());
        long ordersResult = submitOrders();
        Log.v(logTag, "submitClientDirtiedRecords() orders " + System.currentTimeMillis() + " ret=" + ordersResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() product preference " + System.currentTimeMillis());
        long preferencesResult = submitProductPreferences();
        Log.v(logTag, "submitClientDirtiedRecords() product preference " + System.currentTimeMillis() + " ret="
                + preferencesResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() daily reports " + System.currentTimeMillis());
        long dailyReportsResult = submitDailyReports();
        Log.v(logTag, "submitClientDirtiedRecords() daily reports " + System.currentTimeMillis() + " ret=" + dailyReportsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() promotion activity reports " + System.currentTimeMillis());
        long promotionReportsResult = submitPromotionActivityReports();
        Log.v(logTag, "submitClientDirtiedRecords() promotion activity reports " + System.currentTimeMillis()
                + " ret=" + promotionReportsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() task assignments " + System.currentTimeMillis());
        long taskAssignmentsResult = submitTaskAssignments();
        Log.v(logTag, "submitClientDirtiedRecords() task assignments " + System.currentTimeMillis() + " ret="
                + taskAssignmentsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() sale amount reports " + System.currentTimeMillis());
        long saleAmountReportsResult = submitSaleAmountReports();
        Log.v(logTag, "submitClientDirtiedRecords() sale amount reports " + System.currentTimeMillis() + " ret="
                + saleAmountReportsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() visit plans " + System.currentTimeMillis());
        long visitPlansResult = submitVisitPlans();
        Log.v(logTag, "submitClientDirtiedRecords() visit plans " + System.currentTimeMillis() + " ret=" + visitPlansResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() visit plan executions " + System.currentTimeMillis());
        long executionsResult = submitVisitPlanExecutions();
        Log.v(logTag, "submitClientDirtiedRecords() visit plan executions " + System.currentTimeMillis() + " ret="
                + executionsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() read notices " + System.currentTimeMillis());
        long noticesResult = submitReadNotices();
        Log.v(logTag, "submitClientDirtiedRecords() read notices " + System.currentTimeMillis() + " ret=" + noticesResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() position inspection reports " + System.currentTimeMillis());
        long inspectionPositionsResult = submitInspectionPositions();
        Log.v(logTag, "submitClientDirtiedRecords() position inspection reports " + System.currentTimeMillis()
                + " ret=" + inspectionPositionsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() position tracing reports " + System.currentTimeMillis());
        long tracePositionsResult = submitRoutineTracePositions();
        Log.v(logTag, "submitClientDirtiedRecords() position tracing reports " + System.currentTimeMillis() + " ret="
                + tracePositionsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() dynamic forms " + System.currentTimeMillis());
        long dynamicFormsResult = submitDynamicForms();
        Log.v(logTag, "submitClientDirtiedRecords() dynamic forms " + System.currentTimeMillis() + " ret="
                + dynamicFormsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() checkins" + System.currentTimeMillis());
        long checkInsResult = submitCheckIns();
        Log.v(logTag, "submitClientDirtiedRecords() checkins " + System.currentTimeMillis() + " ret=" + checkInsResult);
        if (stopRequested) {
            return;
        }
        Log.v(logTag, "submitClientDirtiedRecords() leave");
    }

    // adds to the list every table class referenced by a private field of the same package, recursively
    private static void collectDependencies(Class clazz, List<Class> classes) {
        List<Class> newClasses = new ArrayList<>();
        Field[] declaredFields = clazz.getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field field : declaredFields) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && Modifier.isPrivate(modifiers)) {
                    try {
                        Class type = field.getType();
                        if (!type.isPrimitive() && !clazz.equals(type) && type.getPackage() != null
                                && type.getPackage().toString().equals(clazz.getPackage().toString())) {
                            boolean known = false;
                            for (Class existing : classes) {
                                if (existing.equals(type)) {
                                    known = true;
                                    break;
                                }
                            }
                            if (!known) {
                                newClasses.add(type);
                                classes.add(type);
                            }
                        }
                    } catch (Exception e) {
                        Log.i(logTag, "e=" + e.toString());
                    }
                }
            }
        }
        if (!newClasses.isEmpty()) {
            for (Class newClass : newClasses) {
                collectDependencies(newClass, classes);
            }
        }
    }

    public static long submitProductPreferences() {
        long result;
        try {
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(ProductPreferenceTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (ProductPreferenceTable table : (List<ProductPreferenceTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("ProductPreference")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.productPreferenceToJson(table).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                    if (ResponseCode.PRODUCT_PREFERENCE_INVALID_ID != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_CREATOR != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_CUSTOMER != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_PRODUCT_PACKAGE != responseCode) {
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log("poll adding runtime product preference " + table.getId()
                                                + " fail, response code " + responseCode);
                                        continue;
                                    }
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll adding runtime product preference " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.UPDATE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("ProductPreference")
                                    .addPathSegment("update");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.productPreferenceToJson(table).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.PRODUCT_PREFERENCE_INVALID_ID != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_CREATOR != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_CUSTOMER != responseCode && ResponseCode.PRODUCT_PREFERENCE_INVALID_PRODUCT_PACKAGE != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll update runtime product preference " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setDisabled(true);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll update runtime product preference " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime product preference " + table.getId() + " operation type "
                                + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            Log.e(logTag, "poll runtime product preference table fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
            result = -1L;
        }
        return result;
    }

    public static OrganizationTable parseOrganization(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        OrganizationTable table = new OrganizationTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setLatitude(object.optDouble("latitude", 0.0));
        table.setLongitude(object.optDouble("longitude", 0.0));
        if (object.optLong("prntId", 0L) > 0L) {
            table.setParent(dbHelper.getCachedDao(OrganizationTable.class).queryForId(object.optLong("prntId")));
        }
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static UserTrackTable parseUserTrack(JSONObject object) throws JSONException {
        UserTrackTable table = new UserTrackTable();
        table.setId(object.getLong("id"));
        table.setUserId(object.getLong("usrId"));
        table.setUserName(object.getString("usrNm"));
        table.setCreateTime(object.getLong("crTm"));
        table.setLatitude(object.getDouble("latitude"));
        table.setLongitude(object.getDouble("longitude"));
        table.setAddress(object.optString("address", null));
        return table;
    }

    public static long submitCustomers() {
        try {
            long result = -1L;
            String token = MainApplication.getPrefs().getString("token", null);
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            if (dbHelper != null) {
                Dao dao = dbHelper.getCachedDao(CustomerTable.class);
                QueryBuilder builder = dao.queryBuilder();
                Where where = builder.where();
                where.eq("operationType", OperationTypeEnum.ADD);
                where.or();
                where.eq("operationType", OperationTypeEnum.UPDATE);
                where.or();
                where.eq("operationType", OperationTypeEnum.DELETE);
                List records = builder.query();
                if (records != null && !records.isEmpty()) {
                    for (CustomerTable table : (List<CustomerTable>) records) {
                        try {
                            if (OperationTypeEnum.ADD == table.getOperationType()) {
                                JSONObject customerJo = TableJsonMapper.customerToJson(table, dbHelper);
                                if (customerJo == null) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                        .host("server.example").port(443).addPathSegment("customer")
                                        .addPathSegment("add");
                                FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                        .add("json", customerJo.toString());
                                Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build())
                                        .build();
                                Response response = MainApplication.getHttpClient().newCall(request).execute();
                                if (response.isSuccessful()) {
                                    String responseJson = response.body().string();
                                    int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                    if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log("poll adding runtime customer " + table.getId()
                                                + " fail, response code " + responseCode);
                                        continue;
                                    }
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                } else {
                                    response.body().close();
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll adding runtime customer " + table.getId() + " fail, http code "
                                        + response.code());
                                continue;
                            }
                            if (OperationTypeEnum.DELETE == table.getOperationType()) {
                                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                        .host("server.example").port(443).addPathSegment("customer")
                                        .addPathSegment("delete");
                                JSONObject deleteJo = new JSONObject();
                                deleteJo.put("id", String.valueOf(table.getId()));
                                deleteJo.put("cstRR", table.getRemoveCustomerReason());
                                FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                        .add("json", deleteJo.toString());
                                Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build())
                                        .build();
                                Response response = MainApplication.getHttpClient().newCall(request).execute();
                                if (response.isSuccessful()) {
                                    String responseJson = response.body().string();
                                    int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                    if (responseCode != ResponseCode.OK && ResponseCode.CUSTOMER_ALREADY_DISABLED != responseCode) {
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log("poll deleting runtime customer " + table.getId()
                                                + " fail, response code " + responseCode);
                                        continue;
                                    }
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                } else {
                                    response.body().close();
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll deleting runtime customer " + table.getId() + " fail, http code "
                                        + response.code());
                                continue;
                            }
                            if (OperationTypeEnum.UPDATE == table.getOperationType()) {
                                JSONObject customerJo = TableJsonMapper.customerToJson(table, dbHelper);
                                if (customerJo == null) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                        .host("server.example").port(443).addPathSegment("customer")
                                        .addPathSegment("update");
                                FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                        .add("json", customerJo.toString());
                                Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build())
                                        .build();
                                Response response = MainApplication.getHttpClient().newCall(request).execute();
                                if (response.isSuccessful()) {
                                    String responseJson = response.body().string();
                                    int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                    if (responseCode == ResponseCode.OK) {
                                        table.setOperationType(OperationTypeEnum.NONE);
                                        dao.update(table);
                                        continue;
                                    }
                                    if (ResponseCode.CUSTOMER_ALREADY_DISABLED == responseCode) {
                                        table.setOperationType(OperationTypeEnum.NONE);
                                        table.setDisabled(true);
                                        dao.update(table);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll updating runtime customer " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                } else {
                                    response.body().close();
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll updating runtime customer " + table.getId() + " fail, http code "
                                        + response.code());
                                continue;
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("unknown customer " + table.getId() + " operation type "
                                    + table.getOperationType());
                        } catch (Exception e) {
                            LoggerManager.getInstance().getErrorLogger().logException(e);
                            if (stopRequested) {
                                break;
                            }
                        }
                    }
                }
                result = 1L;
            }
            return result;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + "poll runtime customer table fail, err=" + e.toString());
            return -1L;
        }
    }

    public static CustomerAttributeTypeTable parseCustomerAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws JSONException {
        CustomerAttributeTypeTable table = new CustomerAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setType(CustomerAttributeTypeEnum.getEnum(object.getInt("type")));
        table.setValueType(CustomerAttributeValueTypeEnum.getEnum(object.getInt("valType")));
        table.setDisplayOrder(object.optInt("dsplyOrdr", Integer.MIN_VALUE));
        table.setInputConstraint(object.optString("iptCnstr", null));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static VisitDailyStatisticTable parseVisitDailyStatistic(JSONObject object) throws JSONException {
        VisitDailyStatisticTable table = new VisitDailyStatisticTable();
        table.setId(object.getLong("id"));
        table.setTargetDate(object.getLong("trgtDate"));
        table.setCreatorId(object.getLong("usrId"));
        table.setCreatorName(object.getString("usrNm"));
        table.setOrganizationId(object.getLong("orgId"));
        table.setOrganizationName(object.getString("orgNm"));
        table.setVisitCount(object.getInt("vstNmbr"));
        table.setCustomerCount(object.getInt("vstCustNmbr"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static int doSynchronization() {
        stopRequested = false;
        try {
            submitClientDirtiedRecords();
            JSONObject versions = null;
            String token = AccountManager.getInstance().getToken();
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
                    .addPathSegment("Resource").addPathSegment("getOfflineTablesLatestVersion")
                    .addQueryParameter("access", token);
            Request request = new Request.Builder().url(urlBuilder.build()).build();
            try {
                Response response = MainApplication.getHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    JSONObject responseJo = new JSONObject(responseJson);
                    int responseCode = responseJo.getInt("responseCode");
                    if (responseCode == ResponseCode.OK) {
                        versions = responseJo.optJSONObject("version");
                    } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
                        return responseJo.optBoolean("ndRstOffDb", false) ? -3 : -2;
                    }
                } else {
                    response.body().close();
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
            JSONObject tableVersions = versions == null ? new JSONObject() : versions;
            if (stopRequested) {
                return -1;
            }
            for (EntityMapping mapping : syncTables) {
                long latestVersion = tableVersions.optLong(mapping.sourceClass.getSimpleName(), 0L);
                if (0L == latestVersion) {
                    latestVersion = Long.MAX_VALUE;
                }
                if (stopRequested) {
                    return -1;
                }
                pollTable(latestVersion, mapping.sourceClass);
            }
            MainApplication.getPrefs().edit().remove("pushNotifiedTables2Update").commit();
            MainApplication.getPrefs().edit()
                    .putLong("offlineDbLastSyncTime",
                    Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis()).commit();
            return 0;
        } finally {
            stopRequested = false;
            Log.v(logTag, "doSynchronization() end");
        }
    }

    public static CustomerAttributeTypeSelectionOptionTable parseCustomerAttributeTypeSelectionOption(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        CustomerAttributeTypeSelectionOptionTable table = new CustomerAttributeTypeSelectionOptionTable();
        table.setId(object.getLong("id"));
        table.setAttributeType(dbHelper.getCachedDao(CustomerAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setValue(object.getString("optVal"));
        table.setDisplayOrder(object.optInt("dsplyOrdr", Integer.MIN_VALUE));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static OrderDailyStatisticTable parseOrderDailyStatistic(JSONObject object) throws JSONException {
        OrderDailyStatisticTable table = new OrderDailyStatisticTable();
        table.setId(object.getLong("id"));
        table.setTargetDate(object.getLong("trgtDate"));
        table.setCreatorId(object.getLong("usrId"));
        table.setCreatorName(object.getString("usrNm"));
        table.setOrganizationId(object.getLong("orgId"));
        table.setOrganizationName(object.getString("orgNm"));
        table.setOrderCount(object.getInt("ordNmbr"));
        table.setOrderAmount(object.getDouble("ordAmnt"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static CustomizedConfigurationItemTable parseCustomizedConfigurationItem(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        CustomizedConfigurationItemTable table = new CustomizedConfigurationItemTable();
        table.setId(object.getLong("id"));
        table.setOrganization(dbHelper.getCachedDao(OrganizationTable.class).queryForId(object.optLong("orgId")));
        table.setType(CustomizedConfigurationItemTypeEnum.getEnum(object.optInt("cfgItmTyp")));
        if (table.getType() == null) {
            table = null;
        } else {
            table.setBoolValue(object.optBoolean("cfgItmBlVl", false));
            table.setDoubleValue(object.optDouble("cfgItmDblVl", 0.0));
            table.setTextValue(object.optString("cfgItmTxtVl", null));
            table.setDisabled(object.optBoolean("disabled"));
        }
        return table;
    }

    public static ProductInOrderDailyStatisticTable parseProductInOrderDailyStatistic(JSONObject object) throws JSONException {
        ProductInOrderDailyStatisticTable table = new ProductInOrderDailyStatisticTable();
        table.setId(object.getLong("id"));
        table.setTargetDate(object.getLong("trgtDate"));
        table.setProductPackageId(object.getLong("proPkgId"));
        table.setProductPackageName(object.getString("proPkgFullNm"));
        table.setCreatorId(object.getLong("usrId"));
        table.setCreatorName(object.getString("usrNm"));
        table.setOrganizationId(object.getLong("orgId"));
        table.setOrganizationName(object.getString("orgNm"));
        table.setQuantity(object.getDouble("proIOQnty"));
        table.setAmount(object.getDouble("proIOAmnt"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static void stopSynchronization() {
        Log.v(logTag, "stopSynchronization() enter");
        stopRequested = true;
    }

    public static CustomerMonthlyPurchaseSellStockTable parseCustomerMonthlyPurchaseSellStock(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        CustomerMonthlyPurchaseSellStockTable table = new CustomerMonthlyPurchaseSellStockTable();
        table.setId(object.getLong("id"));
        table.setCustomer(dbHelper.getCachedDao(CustomerTable.class).queryForId(object.getLong("cstId")));
        table.setProductPackage(dbHelper.getCachedDao(ProductPackageTable.class)
                .queryForId(object.getLong("proPkgId")));
        table.setQuantityPurchaseCharge((float) object.optDouble("proPrchsCntChrg", 0.0));
        table.setQuantityPurchaseFree((float) object.optDouble("proPrchsCntFree", 0.0));
        table.setAmountPurchaseCharge((float) object.optDouble("proPrchsAmntChrg", 0.0));
        table.setAmountPurchaseFree((float) object.optDouble("proPrchsAmntFree", 0.0));
        table.setQuantityFirstStock((float) object.optDouble("proFirstStckCnt", 0.0));
        table.setQuantityLastStock((float) object.optDouble("proLastStckCnt", 0.0));
        table.setAmountLastStock((float) object.optDouble("proLastStckAmnt", 0.0));
        table.setQuantitySell((float) object.optDouble("proSellCnt", 0.0));
        table.setAmountSell((float) object.optDouble("proSellAmnt", 0.0));
        table.setCreatedTime(object.getInt("crTm"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static ProductInSaleReportDailyStatisticTable parseProductInSaleReportDailyStatistic(JSONObject object) throws JSONException {
        ProductInSaleReportDailyStatisticTable table = new ProductInSaleReportDailyStatisticTable();
        table.setId(object.getLong("id"));
        table.setTargetDate(object.getLong("trgtDate"));
        table.setProductPackageId(object.getLong("proPkgId"));
        table.setProductPackageName(object.getString("proPkgFullNm"));
        table.setCreatorId(object.getLong("usrId"));
        table.setCreatorName(object.getString("usrNm"));
        table.setOrganizationId(object.getLong("orgId"));
        table.setOrganizationName(object.getString("orgNm"));
        table.setQuantity(object.getDouble("proSellCnt"));
        table.setAmount(object.getDouble("proSellAmnt"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitDynamicForms() {
        try {
            List<OperationTypeEnum> pendingTypes = new ArrayList<>();
            pendingTypes.add(OperationTypeEnum.ADD);
            pendingTypes.add(OperationTypeEnum.UPDATE);
            pendingTypes.add(OperationTypeEnum.EXAMINE);
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            Dao dao = dbHelper.getCachedDao(DynamicFormTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = builder.query();
            if (records != null && !records.isEmpty()) {
                for (DynamicFormTable table : (List<DynamicFormTable>) records) {
                    String formJson;
                    try {
                        formJson = TableJsonMapper.dynamicFormToJson(table, dbHelper).toString();
                    } catch (Exception e) {
                        // a form that cannot be serialized is dropped
                        table.setOperationType(OperationTypeEnum.NONE);
                        table.setDisabled(true);
                        dao.update(table);
                        continue;
                    }
                    try {
                        ExamineRecordTable nextExamine;
                        if (table.getLocalNextExamine() == null) {
                            nextExamine = null;
                        } else {
                            nextExamine = TableJsonMapper.parseExamineRecord(new JSONObject(table.getLocalNextExamine()), dbHelper);
                        }
                        if (OperationTypeEnum.ADD != table.getOperationType()
                                && OperationTypeEnum.UPDATE != table.getOperationType()) {
                            if (OperationTypeEnum.EXAMINE == table.getOperationType()) {
                                DynamicFormActivity.approveOrDenyForm(table, TableJsonMapper.dynamicFormToJson(table, dbHelper).toString(), table.getLocalCurrExamine(),
                                        table.getLocalCurrExamine(), nextExamine, dbHelper, new DynamicFormExamineCallback(table));
                                continue;
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " unknown runtime dynamic form " + table.getId() + " operation type "
                                    + table.getOperationType());
                            continue;
                        }
                        DynamicFormActivity.submitForm(table, formJson, nextExamine, null, dbHelper, new DynamicFormSubmitCallback(table));
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client dynamic form fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            return 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime dynamic form table fail, err=" + e.toString());
            return -1L;
        }
    }

    public static ExhibitionTypeTable parseExhibitionType(JSONObject object) throws JSONException {
        ExhibitionTypeTable table = new ExhibitionTypeTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setDescription(object.optString("dscrptn", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static ProductInspectionTemplateAttributeTypeTable parseProductInspectionTemplateAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws JSONException {
        ProductInspectionTemplateAttributeTypeTable table = new ProductInspectionTemplateAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setType(ProductInspectionTemplateAttributeTypeEnum.getEnum(object.getInt("type")));
        table.setValueType(ProductInspectionTemplateAttributeValueTypeEnum.getEnum(object.getInt("valType")));
        table.setInputConstraint(object.optString("iptCnstr", null));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    static long submitRoutineTracePositions() {
        try {
            long result = 1L;
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(PositionOnRoutineTraceTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().eq("operationType", OperationTypeEnum.ADD);
            Log.v(logTag, builder.prepare().getStatement());
            String deviceId = null;
            try {
                deviceId = ((TelephonyManager) MainApplication.getAppContext().getSystemService("phone")).getDeviceId();
            } catch (Exception e) {
                // the device id is optional
            }
            String token;
            if (MainApplication.getPrefs().getString("token", null) != null) {
                token = MainApplication.getPrefs().getString("token", null);
            } else {
                token = MainApplication.getPrefs().getString("tokenLast", null);
            }
            if (token != null && !token.isEmpty()) {
                List records = dao.query(builder.prepare());
                if (records != null && !records.isEmpty()) {
                    for (PositionOnRoutineTraceTable table : (List<PositionOnRoutineTraceTable>) records) {
                        boolean forHiddenBoss = false;
                        String account = table.getAccount();
                        String[] accountParts = account.split(";");
                        if (accountParts != null && accountParts.length > 1) {
                            if (accountParts[1].equals("cfgHBEnUsrTrace")) {
                                account = accountParts[0];
                                forHiddenBoss = true;
                            } else {
                                account = null;
                            }
                        }
                        try {
                            if (OperationTypeEnum.ADD == table.getOperationType()) {
                                HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                        .host("server.example").port(443).addPathSegment("UserTrack")
                                        .addPathSegment("reportLocationOnRoutineTracing");
                                FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                        .add("time", String.valueOf(table.getCreateTime()))
                                        .add("latitude", String.valueOf(table.getLatitude()))
                                        .add("longitude", String.valueOf(table.getLongitude()))
                                        .add("accuracy", String.valueOf(table.getAccuracy()))
                                        .add("provider", table.getProvider());
                                if (account != null) {
                                    formBuilder = formBuilder.add("account", account);
                                }
                                if (table.getAddress() != null) {
                                    formBuilder = formBuilder.add("address", table.getAddress());
                                }
                                if (table.getPoi() != null) {
                                    formBuilder = formBuilder.add("poi", table.getPoi());
                                }
                                FormEncodingBuilder cellFormBuilder = formBuilder.add("cellId", String.valueOf(table.getCellId()))
                                        .add("mcc", String.valueOf(table.getMcc()))
                                        .add("mncORnid", String.valueOf(table.getMncORnid()))
                                        .add("lacORsid", String.valueOf(table.getLacORsid()))
                                        .add("radioType",
                                        table.getRadioType() == null
                                        ? String.valueOf(PhoneRadioTypeEnum.NONE.getValue())
                                        : String.valueOf(table.getRadioType().getValue()))
                                        .add("radioTechnology",
                                        table.getRadioTechnology() == null
                                        ? String.valueOf(PhoneRadioTechnologyEnum.NONE.getValue())
                                        : String.valueOf(table.getRadioTechnology().getValue()));
                                if (table.getNeighborCells() != null) {
                                    cellFormBuilder = cellFormBuilder.add("neighborCells", table.getNeighborCells());
                                }
                                if (deviceId != null && deviceId.length() > 6) {
                                    cellFormBuilder = cellFormBuilder.add("imei", deviceId);
                                }
                                FormEncodingBuilder finalFormBuilder = cellFormBuilder.add("forHiddenBoss", String.valueOf(forHiddenBoss));
                                Request request = new Request.Builder().url(urlBuilder.build()).post(finalFormBuilder.build())
                                        .build();
                                Response response = MainApplication.getHttpClient().newCall(request).execute();
                                if (response.isSuccessful()) {
                                    String responseJson = response.body().string();
                                    Log.v(logTag, "response=" + responseJson);
                                    int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                    if (responseCode == ResponseCode.OK) {
                                        dao.delete(table);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log(logTag + " poll adding runtime position tracing report " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                } else {
                                    response.body().close();
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log(logTag + " poll adding runtime position tracing report " + table.getId()
                                        + " fail, http code " + response.code());
                                continue;
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " unknown runtime position tracing report " + table.getId()
                                    + " operation type " + table.getOperationType());
                        } catch (Exception e) {
                            LoggerManager.getInstance().getErrorLogger().logException(e);
                            LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client runtime position tracing fail, err=" + e.toString());
                            if (stopRequested) {
                                break;
                            }
                        }
                    }
                }
                result = 1L;
            }
            return result;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime position tracing report table fail, err=" + e.toString());
            return -1L;
        }
    }

    public static ExhibitionTemplateTable parseExhibitionTemplate(JSONObject object) throws JSONException {
        ExhibitionTemplateTable table = new ExhibitionTemplateTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setDescription(object.optString("dscrptn", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static ProductInspectionTemplateAttributeTypeSelectionOptionTable parseProductInspectionTemplateAttributeTypeSelectionOption(JSONObject object, OfflineDbHelper dbHelper)
            throws SQLException, JSONException {
        ProductInspectionTemplateAttributeTypeSelectionOptionTable table = new ProductInspectionTemplateAttributeTypeSelectionOptionTable();
        table.setId(object.getLong("id"));
        table.setAttributeType(dbHelper.getCachedDao(ProductInspectionTemplateAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setValue(object.optString("optVal"));
        table.setDisplayOrder(object.getInt("dsplyOrdr"));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setInputConstraint(object.optString("iptCnstr", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitReadNotices() {
        long result;
        try {
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(NoticeTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().eq("operationType", OperationTypeEnum.READ);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (NoticeTable table : (List<NoticeTable>) records) {
                    try {
                        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                .host("server.example").port(443).addPathSegment("Message")
                                .addPathSegment("reportOnRead");
                        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken())
                                .add("messageId", String.valueOf(table.getId()));
                        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                        try {
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                if (new JSONObject(responseJson).getInt("responseCode") == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                }
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client read notice fail, httpCode =" + response.code());
                        } catch (Exception e) {
                            LoggerManager.getInstance().getErrorLogger().logException(e);
                        }
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client read notice fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime read notices fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static ProductInspectionTemplateTable parseProductInspectionTemplate(JSONObject object, OfflineDbHelper dbHelper) throws JSONException {
        ProductInspectionTemplateTable table = new ProductInspectionTemplateTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setDescription(object.optString("dscrptn"));
        table.setContainHostProducts(object.getBoolean("mndtry4Hst"));
        table.setContainRivalProducts(object.getBoolean("mndtry4Rvl"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static RoleTable parseRole(JSONObject object) throws JSONException {
        RoleTable table = new RoleTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setPermissions(object.getString("permissions"));
        table.setExtension(object.optString("extension", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitCheckIns() {
        long result;
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            Dao photoBelongDao = dbHelper.getCachedDao(PhotoBelongTable.class);
            Dao photoDao = dbHelper.getCachedDao(PhotoTable.class);
            Dao checkInDao = dbHelper.getCachedDao(CheckInTable.class);
            QueryBuilder builder = checkInDao.queryBuilder();
            builder.where().eq("operationType", OperationTypeEnum.ADD);
            Log.v(logTag, builder.prepare().getStatement());
            List records = checkInDao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                String token = MainApplication.getPrefs().getString("token", null);
                for (CheckInTable table : (List<CheckInTable>) records) {
                    try {
                        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                .host("server.example").port(443).addPathSegment("Attendance")
                                .addPathSegment("checkIn");
                        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                .add("clientId", String.valueOf(table.getId()))
                                .add("timestamp", String.valueOf(table.getCreateTime()))
                                .add("latitude", String.valueOf(table.getLatitude()))
                                .add("longitude", String.valueOf(table.getLongitude()))
                                .add("accuracy", String.valueOf(table.getAccuracy()))
                                .add("provider", table.getProvider());
                        if (table.getAddress() != null) {
                            formBuilder = formBuilder.add("address", table.getAddress());
                        }
                        if (table.getComment() != null) {
                            formBuilder = formBuilder.add("comment", table.getComment());
                        }
                        QueryBuilder photoQuery = photoBelongDao.queryBuilder();
                        Where photoWhere = photoQuery.where();
                        photoWhere.eq("disabled", false);
                        photoWhere.and();
                        photoWhere.eq("ownerId", table.getId());
                        photoWhere.and();
                        photoWhere.eq("ownerType", PhotoOwnerTypeEnum.ATTENDANCE_CHECKIN);
                        List photoBelongs = photoQuery.query();
                        if (photoBelongs != null && !photoBelongs.isEmpty()) {
                            JSONArray photosJa = new JSONArray();
                            for (PhotoBelongTable photoBelong : (List<PhotoBelongTable>) photoBelongs) {
                                photoDao.refresh(photoBelong.getPhoto());
                                PhotoTable photo = photoBelong.getPhoto();
                                if (!photo.getDisabled()) {
                                    try {
                                        JSONObject photoJo = new JSONObject();
                                        photoJo.put("photo", TableJsonMapper.photoToJson(photo, null));
                                        photoJo.put("ownerId", photoBelong.getId());
                                        photosJa.put(photoJo);
                                    } catch (Exception e) {
                                        // a photo that cannot be serialized is left out
                                    }
                                }
                            }
                            if (photosJa.length() > 0) {
                                formBuilder = formBuilder.add("photos", photosJa.toString());
                            }
                        }
                        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                        Response response = MainApplication.getHttpClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            String responseJson = response.body().string();
                            LoggerManager.getInstance().getActionLogger().log("report checkin, params=" + formBuilder + ", response=" + responseJson);
                            int responseCode = new JSONObject(responseJson).getInt("responseCode");
                            if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                LoggerManager.getInstance().getErrorLogger().log(logTag + " poll dirtied checkin " + table.getId() + " fail, response code " + responseCode);
                                continue;
                            }
                            table.setOperationType(OperationTypeEnum.NONE);
                            checkInDao.update(table);
                            checkInDao.delete(table);
                            continue;
                        } else {
                            response.body().close();
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " poll dirtied checkin " + table.getId() + " fail, http code " + response.code());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client checkin fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime checkin table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static PermissionTable parsePermission(JSONObject object) throws JSONException {
        PermissionTable table = new PermissionTable();
        table.setId(object.getLong("id"));
        table.setDescription(object.getString("dscrptn"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static ProductInspectionTemplateOwnsAttributeTypeTable parseProductInspectionTemplateOwnsAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        ProductInspectionTemplateOwnsAttributeTypeTable table = new ProductInspectionTemplateOwnsAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setTemplate(dbHelper.getCachedDao(ProductInspectionTemplateTable.class)
                .queryForId(object.getLong("prdctInspctnTmplt")));
        table.setAttributeType(dbHelper.getCachedDao(ProductInspectionTemplateAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setDisplayOrder(object.optInt("dsplyOrdr"));
        table.setMandatory4Host(object.optBoolean("mndtry4Hst"));
        table.setMandatory4Rival(object.optBoolean("mndtry4Rvl"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    static long submitInspectionPositions() {
        long result;
        try {
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(PositionOnInspectionTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (PositionOnInspectionTable table : (List<PositionOnInspectionTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("UserTrack")
                                    .addPathSegment("reportLocationOnInspection");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                                    .add("requestId", String.valueOf(table.getRequestId()))
                                    .add("deviceType", String.valueOf(HostDeviceTypeEnum.ANDROID.getValue()))
                                    .add("latitude", String.valueOf(table.getLatitude()))
                                    .add("longitude", String.valueOf(table.getLongitude()))
                                    .add("provider", table.getProvider())
                                    .add("accuracy", String.valueOf(table.getAccuracy()))
                                    .add("cellId", String.valueOf(table.getCellId()))
                                    .add("mcc", String.valueOf(table.getMcc()))
                                    .add("mncORnid", String.valueOf(table.getMncORnid()))
                                    .add("lacORsid", String.valueOf(table.getLacORsid()))
                                    .add("radioType",
                                    table.getRadioType() == null ? String.valueOf(PhoneRadioTypeEnum.NONE.getValue())
                                    : String.valueOf(table.getRadioType().getValue()))
                                    .add("radioTechnology",
                                    table.getRadioTechnology() == null
                                    ? String.valueOf(PhoneRadioTechnologyEnum.NONE.getValue())
                                    : String.valueOf(table.getRadioTechnology().getValue()));
                            if (table.getNeighborCells() != null) {
                                formBuilder = formBuilder.add("neighborCells", table.getNeighborCells());
                            }
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                Log.v(logTag, "response=" + responseJson);
                                LoggerManager.getInstance().getActionLogger().log("report current location, report=" + table.toString() + ", response=" + responseJson);
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    dao.delete(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log(logTag + " poll adding runtime position inspection report " + table.getId()
                                        + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " poll adding runtime position inspection report " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime position inspection report " + table.getId()
                                + " operation type " + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client position inspection fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime position inspection report table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static ExhibitionTypeOwnsAttributeTypeTable parseExhibitionTypeOwnsAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        ExhibitionTypeOwnsAttributeTypeTable table = new ExhibitionTypeOwnsAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setExhibitionType(dbHelper.getCachedDao(ExhibitionTypeTable.class)
                .queryForId(object.getLong("exhbnTyp")));
        table.setAttributeType(dbHelper.getCachedDao(ExhibitionTypeAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setDisplayOrder(object.optInt("dsplyOrdr"));
        table.setMandatory(object.optBoolean("mndtry"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static RivalCompanyTable parseRivalCompany(JSONObject object) throws JSONException {
        RivalCompanyTable table = new RivalCompanyTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitOrders() {
        long result;
        try {
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao customerDao = AccountManager.getInstance().getDbHelper().getCachedDao(CustomerTable.class);
            Dao orderDao = AccountManager.getInstance().getDbHelper().getCachedDao(OrderTable.class);
            QueryBuilder builder = orderDao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = orderDao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (OrderTable table : (List<OrderTable>) records) {
                    try {
                        customerDao.refresh(table.getReceiver());
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("customerorder")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.orderToJson(table).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                JSONObject responseJo = new JSONObject(responseJson);
                                int responseCode = responseJo.getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode && ResponseCode.ORDER_ADDING_REPEAT_REQUEST != responseCode) {
                                    if (ResponseCode.ORDER_INVALID_CUSTOMER != responseCode && ResponseCode.ORDER_INVALID_PRODUCT != responseCode) {
                                        if (ResponseCode.ORDER_APPROVED == responseCode) {
                                            table.setState(OrderStateEnum.APPROVED);
                                            table.setOperationType(OperationTypeEnum.NONE);
                                            orderDao.update(table);
                                            continue;
                                        }
                                        if (ResponseCode.ORDER_CANCELLED == responseCode) {
                                            table.setState(OrderStateEnum.CANCELLED);
                                            table.setOperationType(OperationTypeEnum.NONE);
                                            orderDao.update(table);
                                            continue;
                                        }
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log("poll adding runtime order " + table.getId()
                                                + " fail, response code " + responseCode);
                                        continue;
                                    }
                                    orderDao.delete(table);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setReadableSerialNum(responseJo.optString("ordHRId", null));
                                orderDao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll adding runtime order " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DENY == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("customerorder")
                                    .addPathSegment("cancel");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    orderDao.update(table);
                                    continue;
                                }
                                if (ResponseCode.ORDER_APPROVED == responseCode) {
                                    table.setState(OrderStateEnum.APPROVED);
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    orderDao.update(table);
                                    continue;
                                }
                                if (ResponseCode.ORDER_CANCELLED == responseCode) {
                                    table.setState(OrderStateEnum.CANCELLED);
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    orderDao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll examining runtime order " + table.getId() + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll examining runtime order " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime order " + table.getId() + " operation type "
                                + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit client order fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime order table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static ExhibitionTemplateOwnsExhibitionTypeTable parseExhibitionTemplateOwnsExhibitionType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        ExhibitionTemplateOwnsExhibitionTypeTable table = new ExhibitionTemplateOwnsExhibitionTypeTable();
        table.setId(object.getLong("id"));
        table.setTemplate(dbHelper.getCachedDao(ExhibitionTemplateTable.class)
                .queryForId(object.getLong("exhbnTmplt")));
        table.setExhibitionType(dbHelper.getCachedDao(ExhibitionTypeTable.class)
                .queryForId(object.getLong("exhbnTyp")));
        table.setDisplayOrder(object.optInt("dsplyOrdr"));
        table.setMandatory(object.optBoolean("mndtry"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitDailyReports() {
        long result;
        try {
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(DailyReportTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (DailyReportTable table : (List<DailyReportTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("DailyReport")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.dailyReportToJson(table).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                    if (ResponseCode.DAILY_REPORT_INVALID_CREATOR != responseCode && ResponseCode.DAILY_REPORT_INVALID_CREATE_TIME != responseCode && ResponseCode.DAILY_REPORT_INVALID_CONTENT != responseCode && ResponseCode.DAILY_REPORT_INVALID_SUBJECT != responseCode && ResponseCode.DAILY_REPORT_NO_RECEIVERS != responseCode) {
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log("poll adding runtime daily report " + table.getId()
                                                + " fail, response code " + responseCode);
                                        continue;
                                    }
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll adding runtime daily report " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.UPDATE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("DailyReport")
                                    .addPathSegment("update");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.dailyReportToJson(table).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.DAILY_REPORT_INVALID_CREATOR != responseCode && ResponseCode.DAILY_REPORT_INVALID_CREATE_TIME != responseCode && ResponseCode.DAILY_REPORT_NO_RECEIVERS != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll update runtime daily report " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setDisabled(true);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll update runtime daily report " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DELETE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("DailyReport")
                                    .addPathSegment("delete");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.DAILY_REPORT_INVALID_ID != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll delete runtime daily report " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll delete runtime daily report " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime daily report " + table.getId() + " operation type "
                                + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime daily report table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static ExhibitionTypeAttributeTypeTable parseExhibitionTypeAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        ExhibitionTypeAttributeTypeTable table = new ExhibitionTypeAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setType(ExhibitionTypeAttributeTypeEnum.getEnum(object.getInt("type")));
        table.setValueType(ExhibitionTypeAttributeValueTypeEnum.getEnum(object.getInt("valType")));
        table.setInputConstraint(object.optString("iptCnstr", null));
        if (object.optLong("prdctInspctnTmplt", 0L) > 0L) {
            table.setProductInspectionTemplate(dbHelper.getCachedDao(ProductInspectionTemplateTable.class)
                    .queryForId(object.getLong("prdctInspctnTmplt")));
        }
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitPromotionActivityReports() {
        long result;
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(PromotionActivityReportTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (PromotionActivityReportTable table : (List<PromotionActivityReportTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443)
                                    .addPathSegment("PromotionActivityReport").addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.promotionActivityReportToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                    if (ResponseCode.INVALID_USER_ID == responseCode) {
                                        table.setOperationType(OperationTypeEnum.NONE);
                                        table.setDisabled(true);
                                        dao.update(table);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll adding runtime promotion activity report " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll adding runtime promotion activity report " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.UPDATE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443)
                                    .addPathSegment("PromotionActivityReport").addPathSegment("update");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.promotionActivityReportToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.INVALID_USER_ID == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll update runtime promotion activity report " + table.getId()
                                        + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll update runtime promotion activity report " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DELETE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443)
                                    .addPathSegment("PromotionActivityReport").addPathSegment("delete");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll delete runtime promotion activity report " + table.getId()
                                        + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll delete runtime promotion activity report " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime promotion activity report " + table.getId()
                                + " operation type " + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime promotion activity report table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static ExhibitionTypeAttributeTypeSelectionOptionTable parseExhibitionTypeAttributeTypeSelectionOption(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        ExhibitionTypeAttributeTypeSelectionOptionTable table = new ExhibitionTypeAttributeTypeSelectionOptionTable();
        table.setId(object.getLong("id"));
        table.setAttributeType(dbHelper.getCachedDao(ExhibitionTypeAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setValue(object.getString("optVal"));
        table.setDisplayOrder(object.getInt("dsplyOrdr"));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitSaleAmountReports() {
        long result;
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(SaleAmountReportTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = dao.query(builder.prepare());
            if (records != null && !records.isEmpty()) {
                for (SaleAmountReportTable table : (List<SaleAmountReportTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("SaleAmountReport")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.saleAmountReportToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.SALE_AMOUNT_REPORT_INVALID_PRODUCT != responseCode && ResponseCode.SALE_AMOUNT_REPORT_INVALID_CUSTOMER != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll adding runtime sale amount report " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setDisabled(true);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll adding runtime sale amount report " + table.getId() + " fail, http code "
                                    + response.code());
                        }
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime sale amount report table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static VisitationTemplateAttributeTypeTable parseVisitationTemplateAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        VisitationTemplateAttributeTypeTable table = new VisitationTemplateAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setType(VisitationTemplateAttributeTypeEnum.getEnum(object.getInt("type")));
        table.setValueType(VisitationTemplateAttributeValueTypeEnum.getEnum(object.getInt("valType")));
        table.setDisplayOrder(object.optInt("dsplyOrdr"));
        table.setInputConstraint(object.optString("iptCnstr", null));
        if (object.optLong("prdctInspctnTmplt", 0L) > 0L) {
            table.setProductInspectionTemplate(dbHelper.getCachedDao(ProductInspectionTemplateTable.class)
                    .queryForId(object.getLong("prdctInspctnTmplt")));
        }
        if (object.optLong("exhbnTmplt", 0L) > 0L) {
            table.setExhibitionTemplate(dbHelper.getCachedDao(ExhibitionTemplateTable.class)
                    .queryForId(object.getLong("exhbnTmplt")));
        }
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitTaskAssignments() {
        long result;
        try {
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = MainApplication.getPrefs().getString("token", null);
            Dao dao = AccountManager.getInstance().getDbHelper().getCachedDao(TaskAssignmentTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = builder.query();
            if (records != null && !records.isEmpty()) {
                for (TaskAssignmentTable table : (List<TaskAssignmentTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("TaskAssignment")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.taskAssignmentToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.TASK_ASSIGNMENT_INVALID_ASSIGNOR != responseCode && ResponseCode.TASK_ASSIGNMENT_INVALID_PRIORITY != responseCode && ResponseCode.TASK_ASSIGNMENT_INVALID_PRIORITY != responseCode && ResponseCode.TASK_ASSIGNMENT_INVALID_ASSIGNEE != responseCode && ResponseCode.TASK_ASSIGNMENT_INVALID_CONTENT != responseCode && ResponseCode.TASK_ASSIGNMENT_INVALID_SUBJECT != responseCode
                                        && ResponseCode.TASK_ASSIGNMENT_INVALID_STATE != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll add runtime task assignment " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setDisabled(true);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll add runtime task assignment " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DELETE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("TaskAssignment")
                                    .addPathSegment("delete");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.INVALID_STATE == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(false);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll delete runtime task assignment " + table.getId()
                                        + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll delete runtime task assignment " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.FEEDBACK == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("TaskAssignment")
                                    .addPathSegment("feedback");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", TableJsonMapper.taskAssignmentToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                Log.v(logTag, "response=" + responseJson);
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.INVALID_STATE != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll feedback runtime task assignment " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll feedback runtime task assignment " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.EXECUTE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("TaskAssignment")
                                    .addPathSegment("reportAssigneeRead");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()))
                                    .add("readTime", String.valueOf(table.getAssigneeReadTime()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                Log.v(logTag, "response=" + responseJson);
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.INVALID_STATE != responseCode) {
                                    if (ResponseCode.INVALID_ID == responseCode) {
                                        table.setOperationType(OperationTypeEnum.NONE);
                                        table.setDisabled(true);
                                        dao.update(table);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll reportAssigneeRead runtime task assignment " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll reportAssigneeRead runtime task assignment " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.READ == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("TaskAssignment")
                                    .addPathSegment("reportAssignorRead");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("id", String.valueOf(table.getId()))
                                    .add("readTime", String.valueOf(table.getAssignorReadTime()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                Log.v(logTag, "response=" + responseJson);
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.INVALID_STATE != responseCode) {
                                    if (ResponseCode.INVALID_ID == responseCode) {
                                        table.setOperationType(OperationTypeEnum.NONE);
                                        table.setDisabled(true);
                                        dao.update(table);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll reportAssignorRead runtime task assignment " + table.getId()
                                            + " fail, response code " + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll reportAssignorRead runtime task assignment " + table.getId()
                                    + " fail, http code " + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime task assignment " + table.getId() + " operation type "
                                + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime task assignment table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static VisitationTemplateAttributeTypeSelectionOptionTable parseVisitationTemplateAttributeTypeSelectionOption(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        VisitationTemplateAttributeTypeSelectionOptionTable table = new VisitationTemplateAttributeTypeSelectionOptionTable();
        table.setId(object.getLong("id"));
        table.setAttributeType(dbHelper.getCachedDao(VisitationTemplateAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setValue(object.optString("optVal"));
        table.setDisplayOrder(object.getInt("dsplyOrdr"));
        table.setPrerequisiteGroups(object.optString("prrqstGrps", null));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitVisitPlans() {
        long result;
        try {
            ArrayList<OperationTypeEnum> pendingTypes = new ArrayList<>();
            for (OperationTypeEnum type : OperationTypeEnum.values()) {
                if (type.getValue() > OperationTypeEnum.NONE.getValue()
                        && type.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    pendingTypes.add(type);
                }
            }
            String token = AccountManager.getInstance().getToken();
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            Dao dao = dbHelper.getCachedDao(VisitPlanTable.class);
            QueryBuilder builder = dao.queryBuilder();
            builder.where().in("operationType", pendingTypes);
            Log.v(logTag, builder.prepare().getStatement());
            List records = builder.query();
            if (records != null && !records.isEmpty()) {
                for (VisitPlanTable table : (List<VisitPlanTable>) records) {
                    try {
                        if (OperationTypeEnum.ADD == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("VisitPlan")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("currTime",
                                    String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis())).add("json", TableJsonMapper.visitPlanToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                    LoggerManager.getInstance().getErrorLogger()
                                            .log("poll add runtime visit plan " + table.getId() + " fail, response code "
                                            + responseCode);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                table.setState(VisitPlanStateEnum.TO_REVIEW);
                                dao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll add runtime visit plan " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.UPDATE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("VisitPlan")
                                    .addPathSegment("update");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("currTime",
                                    String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis())).add("id", String.valueOf(table.getId()))
                                    .add("json", TableJsonMapper.visitPlanToJson(table, dbHelper).toString());
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.TO_REVIEW);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.APPROVED);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll update runtime visit plan " + table.getId() + " fail, response code "
                                        + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll update runtime visit plan " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DELETE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("VisitPlan")
                                    .addPathSegment("delete");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("currTime",
                                    String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis())).add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK || ResponseCode.INVALID_ID == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.APPROVED);
                                    table.setDisabled(false);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll delete runtime visit plan " + table.getId() + " fail, response code "
                                        + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll delete runtime visit plan " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.APPROVE == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("VisitPlan")
                                    .addPathSegment("approve");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("currTime",
                                    String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis())).add("id", String.valueOf(table.getId()));
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.APPROVED);
                                    dao.update(table);
                                    continue;
                                } else if (ResponseCode.INVALID_ID == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                } else if (ResponseCode.VISIT_PLAN_UPDATED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.VISIT_PLAN_DENIED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.DENIED);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll approve runtime visit plan " + table.getId() + " fail, response code "
                                        + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll approve runtime visit plan " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        if (OperationTypeEnum.DENY == table.getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("VisitPlan")
                                    .addPathSegment("approve");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("currTime",
                                    String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                    .getTimeInMillis())).add("id", String.valueOf(table.getId()));
                            if (table.getDenyReason() != null) {
                                formBuilder = formBuilder.add("denyReason", table.getDenyReason());
                            }
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode == ResponseCode.OK) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.DENIED);
                                    dao.update(table);
                                    continue;
                                } else if (ResponseCode.INVALID_ID == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setDisabled(true);
                                    dao.update(table);
                                    continue;
                                } else if (ResponseCode.VISIT_PLAN_UPDATED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    dao.update(table);
                                    continue;
                                }
                                if (ResponseCode.VISIT_PLAN_APPROVED == responseCode) {
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    table.setState(VisitPlanStateEnum.APPROVED);
                                    dao.update(table);
                                    continue;
                                }
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll deny runtime visit plan " + table.getId() + " fail, response code " + responseCode);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log("poll deny runtime visit plan " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " unknown runtime visit plan " + table.getId() + " operation type "
                                + table.getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime visit plan table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static VisitationTemplateTable parseVisitationTemplate(JSONObject object, OfflineDbHelper dbHelper) throws JSONException {
        VisitationTemplateTable table = new VisitationTemplateTable();
        table.setId(object.getLong("id"));
        table.setName(object.getString("name"));
        table.setDescription(object.optString("dscrptn"));
        table.setFillMandatoryBeforeCheckout(object.optBoolean("filmdtbfecho"));
        table.setUploadPhotoImmediately(object.optBoolean("uplphimm"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitVisitPlanExecutions() {
        long result;
        try {
            String token = AccountManager.getInstance().getToken();
            Dao visitationDao = AccountManager.getInstance().getDbHelper().getCachedDao(VisitationTable.class);
            Dao executionDao = AccountManager.getInstance().getDbHelper().getCachedDao(VisitPlanExecutionTable.class);
            QueryBuilder builder = executionDao.queryBuilder();
            builder.where().eq("operationType", OperationTypeEnum.EXECUTE);
            Log.v(logTag, builder.prepare().getStatement());
            List records = builder.query();
            if (records != null && !records.isEmpty()) {
                for (VisitPlanExecutionTable table : (List<VisitPlanExecutionTable>) records) {
                    try {
                        if (table.getVisitation() == null) {
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " wrong runtime visit plan execution " + table.getId()
                                    + " has no visitation ");
                            continue;
                        }
                        visitationDao.refresh(table.getVisitation());
                        if (OperationTypeEnum.NONE != table.getVisitation().getOperationType()) {
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " runtime visit plan execution " + table.getId()
                                    + " visitation not committed yet");
                            continue;
                        }
                        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                .host("server.example").port(443).addPathSegment("VisitPlan")
                                .addPathSegment("execute");
                        FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                .add("currTime",
                                String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                .getTimeInMillis())).add("json", TableJsonMapper.visitPlanExecutionToJson(table).toString());
                        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                        Response response = MainApplication.getHttpClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            String responseJson = response.body().string();
                            int responseCode = new JSONObject(responseJson).getInt("responseCode");
                            if (responseCode == ResponseCode.OK) {
                                table.setOperationType(OperationTypeEnum.NONE);
                                executionDao.update(table);
                                continue;
                            }
                            if (ResponseCode.VISIT_PLAN_INVALID_ID != responseCode && ResponseCode.PERMISSION_DENIED != responseCode) {
                                LoggerManager.getInstance().getErrorLogger()
                                        .log("poll adding runtime visit plan execution " + table.getId()
                                        + " fail, response code " + responseCode);
                                continue;
                            }
                            table.setOperationType(OperationTypeEnum.NONE);
                            table.setDisabled(true);
                            executionDao.update(table);
                            continue;
                        } else {
                            response.body().close();
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log("poll adding runtime visit plan execution " + table.getId() + " fail, http code "
                                + response.code());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            result = 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " poll runtime visit plan execution table fail, err=" + e.toString());
            result = -1L;
        }
        return result;
    }

    public static VisitationTemplateOwnsAttributeTypeTable parseVisitationTemplateOwnsAttributeType(JSONObject object, OfflineDbHelper dbHelper) throws SQLException,
            JSONException {
        VisitationTemplateOwnsAttributeTypeTable table = new VisitationTemplateOwnsAttributeTypeTable();
        table.setId(object.getLong("id"));
        table.setTemplate(dbHelper.getCachedDao(VisitationTemplateTable.class)
                .queryForId(object.getLong("vsttnTmplt")));
        table.setAttributeType(dbHelper.getCachedDao(VisitationTemplateAttributeTypeTable.class)
                .queryForId(object.getLong("attrTyp")));
        table.setDisplayOrder(object.optInt("dsplyOrdr"));
        table.setMandatory(object.optBoolean("mndtry"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    private static long submitVisits() {
        try {
            String token = MainApplication.getPrefs().getString("token", null);
            if (AccountManager.getInstance().getDbHelper() == null) {
                return -1L;
            }
            OfflineDbHelper dbHelper = AccountManager.getInstance().getDbHelper();
            Dao customerDao = dbHelper.getCachedDao(CustomerTable.class);
            Dao visitationDao = dbHelper.getCachedDao(VisitationTable.class);
            QueryBuilder builder = visitationDao.queryBuilder();
            builder.where().eq("operationType", OperationTypeEnum.ADD);
            List records = builder.query();
            if (records != null && !records.isEmpty()) {
                for (VisitationTable table : (List<VisitationTable>) records) {
                    String visitJson;
                    try {
                        visitJson = TableJsonMapper.visitationToJson(table, dbHelper).toString();
                    } catch (Exception e) {
                        // a visit that cannot be serialized is dropped
                        table.setOperationType(OperationTypeEnum.NONE);
                        table.setDisabled(true);
                        visitationDao.update(table);
                        continue;
                    }
                    try {
                        customerDao.refresh(table.getCustomer());
                        if (OperationTypeEnum.NONE == table.getCustomer().getOperationType()) {
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                                    .host("server.example").port(443).addPathSegment("Visitation")
                                    .addPathSegment("add");
                            FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", token)
                                    .add("json", visitJson);
                            Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
                            Response response = MainApplication.getHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                String responseJson = response.body().string();
                                LoggerManager.getInstance().getActionLogger().log(logTag + " submit client visit params=" + formBuilder + ", response=" + responseJson);
                                int responseCode = new JSONObject(responseJson).getInt("responseCode");
                                if (responseCode != ResponseCode.OK && ResponseCode.ID_EXISTS != responseCode) {
                                    if (ResponseCode.CUSTOMER_VISITING_INVALID_CUSTOMER != responseCode && ResponseCode.CUSTOMER_VISITING_DISABLED_CUSTOMER != responseCode && ResponseCode.CUSTOMER_VISITING_INVALID_EXHIBITION_TYPE != responseCode && ResponseCode.CUSTOMER_VISITING_DISABLED_EXHIBITION_TYPE != responseCode && ResponseCode.ORDER_INVALID_PRODUCT != responseCode && ResponseCode.INVALID_REAL_TIME != responseCode
                                            && ResponseCode.CUSTOMER_VISITING_INVALID_ATTRIBUTE != responseCode && ResponseCode.CUSTOMER_VISITING_INVALID_TEMPLATE != responseCode && ResponseCode.CUSTOMER_VISITING_INVALID_ENTER_TIME != responseCode && ResponseCode.CUSTOMER_VISITING_INVALID_LEAVE_TIME != responseCode && ResponseCode.CUSTOMER_VISITING_INVALID_VISITATION_ID != responseCode) {
                                        LoggerManager.getInstance().getErrorLogger()
                                                .log(logTag + " poll runtime visit " + table.getId() + " fail, response code "
                                                + responseCode);
                                        continue;
                                    }
                                    LoggerManager.getInstance().getErrorLogger().log("poll runtime visit " + table.getId() + ", disable it for " + responseCode);
                                    table.setDisabled(true);
                                    table.setOperationType(OperationTypeEnum.NONE);
                                    visitationDao.update(table);
                                    continue;
                                }
                                table.setOperationType(OperationTypeEnum.NONE);
                                visitationDao.update(table);
                                continue;
                            } else {
                                response.body().close();
                            }
                            LoggerManager.getInstance().getErrorLogger()
                                    .log(logTag + " poll runtime visit " + table.getId() + " fail, http code "
                                    + response.code());
                            continue;
                        }
                        LoggerManager.getInstance().getErrorLogger()
                                .log(logTag + " poll visit fail, customer " + table.getCustomer().getId()
                                + " not submitted, operation type=" + table.getCustomer().getOperationType());
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit visit rcd fail, err=" + e.toString());
                        if (stopRequested) {
                            break;
                        }
                    }
                }
            }
            return 1L;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " submit visit rcd fail, err=" + e.toString());
            return -1L;
        }
    }

    public static UserVisitationTemplateTable parseUserVisitationTemplate(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        UserVisitationTemplateTable table = new UserVisitationTemplateTable();
        table.setId(object.getLong("id"));
        table.setUser(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("usr")));
        table.setTemplate(dbHelper.getCachedDao(VisitationTemplateTable.class)
                .queryForId(object.getLong("vsttnTmplt")));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static UserDynamicFormTemplateTable parseUserDynamicFormTemplate(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        UserDynamicFormTemplateTable table = new UserDynamicFormTemplateTable();
        table.setId(object.getLong("id"));
        table.setUser(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("usr")));
        table.setTemplate(dbHelper.getCachedDao(DynamicFormTemplateTable.class)
                .queryForId(object.getLong("tmplt")));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static ProductPackageTable parseProductPackage(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        ProductPackageTable table = new ProductPackageTable();
        table.setId(object.getLong("id"));
        table.setFullName(object.optString("proPkgFullNm", null));
        if (object.optLong("rvlCmpy", 0L) > 0L) {
            table.setRivalCompany(dbHelper.getCachedDao(RivalCompanyTable.class)
                    .queryForId(object.getLong("rvlCmpy")));
        }
        table.setUnitName(object.getString("proPkgUN"));
        table.setPieceCount(object.getInt("proPkgPcsCnt"));
        table.setCommodityCode(object.optString("proPkgCC", null));
        table.setBarCode(object.optString("proPkgBC", null));
        table.setMnemonicCode(object.optString("proPkgMC", null));
        table.setAllowStatistic(object.optBoolean("allwStat"));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static DealerOrganizationMapTable parseDealerOrganizationMap(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        DealerOrganizationMapTable table = new DealerOrganizationMapTable();
        table.setId(object.getLong("id"));
        if (object.optLong("dealer", 0L) > 0L) {
            table.setDealer(dbHelper.getCachedDao(CustomerTable.class).queryForId(object.getLong("dealer")));
        }
        if (object.optLong("shprOptOrg", 0L) > 0L) {
            table.setShipperOrg(dbHelper.getCachedDao(OrganizationTable.class)
                    .queryForId(object.getLong("shprOptOrg")));
        }
        table.setOrganization(dbHelper.getCachedDao(OrganizationTable.class).queryForId(object.getLong("org")));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static NoticeTable parseNotice(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        NoticeTable table = new NoticeTable();
        table.setRead(object.optLong("rdTm", 0L) > 0L);
        table.setId(object.getLong("id"));
        table.setOperationType(OperationTypeEnum.NONE);
        table.setSentTime(object.getLong("sendTime"));
        table.setTitle(object.getString("sbj"));
        table.setContent(object.getString("cnt"));
        table.setForwardable(object.getBoolean("forwardable"));
        table.setCreator(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("senderId")));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static DailyReportTable parseDailyReport(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        DailyReportTable table = new DailyReportTable();
        table.setId(object.getLong("id"));
        table.setOperationType(OperationTypeEnum.NONE);
        table.setCreateTime(object.getLong("crTm"));
        table.setTitle(object.getString("sbj"));
        table.setContent(object.getString("cnt"));
        table.setCreator(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("senderId")));
        table.setReadTime(object.optLong("rdTm", 0L));
        table.setDisabled(object.optBoolean("disabled"));
        return table;
    }

    public static PromotionActivityReportTable parsePromotionActivityReport(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        PromotionActivityReportTable table = new PromotionActivityReportTable();
        table.setId(object.getLong("id"));
        table.setOperationType(OperationTypeEnum.NONE);
        table.setCreator(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("creator")));
        table.setCreatorName(object.getString("creatorNm"));
        table.setCreateTime(object.getLong("crTm"));
        table.setTitle(object.getString("sbj"));
        table.setContent(object.optString("cnt"));
        table.setAddress(object.optString("address", null));
        table.setLatitude(object.optDouble("latitude", 0.0));
        table.setLongitude(object.optDouble("longitude", 0.0));
        table.setDisabled(object.optBoolean("disabled"));
        dbHelper.getCachedDao(PromotionActivityReportTable.class).createOrUpdate(table);
        JSONArray photosJa = object.optJSONArray("photos");
        if (photosJa != null && photosJa.length() > 0) {
            Dao photoBelongDao = dbHelper.getCachedDao(PhotoBelongTable.class);
            Dao photoDao = dbHelper.getCachedDao(PhotoTable.class);
            for (int i = 0; i < photosJa.length(); i++) {
                JSONObject photoBelongJo = photosJa.getJSONObject(i);
                PhotoTable photo = TableJsonMapper.parsePhoto(photoBelongJo.getJSONObject("photo"), dbHelper);
                photoDao.createOrUpdate(photo);
                PhotoBelongTable photoBelong = new PhotoBelongTable();
                photoBelong.setPhoto(photo);
                photoBelong.setId(photoBelongJo.getLong("ownerId"));
                photoBelong.setOwnerId(table.getId());
                photoBelong.setOwnerType(PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
                photoBelong.setDisabled(photoBelongJo.getBoolean("disabled"));
                photoBelongDao.createOrUpdate(photoBelong);
            }
        }
        return table;
    }

    public static TaskAssignmentTable parseTaskAssignment(JSONObject object, OfflineDbHelper dbHelper) throws SQLException, JSONException {
        TaskAssignmentTable table = new TaskAssignmentTable();
        table.setId(object.getLong("id"));
        table.setOperationType(OperationTypeEnum.NONE);
        table.setCreator(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("creator")));
        table.setCreatorName(object.getString("creatorNm"));
        table.setPriority(TaskAssignmentPriorityEnum.getState(object.getInt("priority")));
        table.setDeadline(object.getLong("deadline"));
        table.setAssignee(dbHelper.getCachedDao(UserTable.class).queryForId(object.getLong("assignee")));
        table.setAssigneeName(object.getString("assigneeNm"));
        table.setTitle(object.getString("sbj"));
        table.setContent(object.optString("cnt"));
        table.setAssigneeReadTime(object.optLong("assgneRdTm"));
        TaskAssignmentResultEnum result = TaskAssignmentResultEnum.getState(object.optInt("result"));
        table.setExecutionResult(result == null ? TaskAssignmentResultEnum.UNFINISHED : result);
        table.setExecutionSummary(object.optString("summary", null));
        table.setAssignorReadTime(object.optLong("assgnrRdTm"));
        table.setState(TaskAssignmentStateEnum.getState(object.getInt("state")));
        table.setDisabled(object.optBoolean("disabled"));
        dbHelper.getCachedDao(TaskAssignmentTable.class).createOrUpdate(table);
        JSONArray photosJa = object.optJSONArray("photos");
        if (photosJa != null && photosJa.length() > 0) {
            Dao photoBelongDao = dbHelper.getCachedDao(PhotoBelongTable.class);
            Dao photoDao = dbHelper.getCachedDao(PhotoTable.class);
            for (int i = 0; i < photosJa.length(); i++) {
                JSONObject photoBelongJo = photosJa.getJSONObject(i);
                PhotoTable photo = TableJsonMapper.parsePhoto(photoBelongJo.getJSONObject("photo"), dbHelper);
                photoDao.createOrUpdate(photo);
                PhotoBelongTable photoBelong = new PhotoBelongTable();
                photoBelong.setPhoto(photo);
                photoBelong.setId(photoBelongJo.getLong("ownerId"));
                photoBelong.setOwnerId(table.getId());
                photoBelong.setOwnerType(PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
                photoBelong.setDisabled(photoBelongJo.getBoolean("disabled"));
                photoBelongDao.createOrUpdate(photoBelong);
            }
        }
        return table;
    }
}
