/*
 * Shows, edits and examines one dynamic form whose fields come from a template of attribute types,
 * and posts forms to the server through the static submit and approve calls. loadForm builds the
 * shared state: attributeRows groups stored attributes into rows closed by an examine attribute,
 * and attrViewRows holds one DynamicFormState map per row, keyed by attribute type id. The last
 * map holds the editable states when there are any, and it is the only map that saving and
 * re-reading touch. bindAttributeView and addAttrView render states by display order, while
 * propagateSelection and updateDependentOptions show or hide dependent attributes using the option
 * graph from buildAttrTypeContributions.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.ExamineEntityTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormLocationTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable.RawPrerequisiteGroupWithId;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.ExamineRecordsView;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited helpers such as getDatabaseHelper, getCurrentUser, getContext, logTag and
 * the network and GPS checks. loadForm fills the model fields below and posts its UI work through
 * runOnUiThread, while the containers and dialogs are used from the UI thread.
 */
public class DynamicFormActivity extends BaseActivity {
    TextView mTitleView;
    private LinearLayout mBottomButtons;
    /**
     * addAttrView puts editable states into mAttrContainer and all others into
     * mNonEditableAttrContainer. saveAttributes only counts states whose view is currently a child
     * of mAttrContainer, so removing a view there also drops that attribute from saving.
     */
    LinearLayout mNonEditableAttrContainer, mAttrContainer, mInactiveAttrContainer;
    /**
     * Copied from the most recent onActivityResult and not cleared here. loadForm compares the
     * request and result pair against fixed pairs to decide whether a picker returned a new
     * product, user or customer.
     */
    int lastRequestCode, lastResultCode;
    Intent lastResultData;
    /**
     * Set by onResume and nulled by onPause. loadForm checks it at the end, and a null value means
     * the activity paused mid-load, so the loaded form is dropped instead of rendered.
     */
    private Thread mReloadThread;
    /**
     * Worker threads for submit or approve and for saving; onPause interrupts the save thread but
     * leaves the submit thread alone.
     */
    Thread mSubmitThread, mSaveThread;
    /**
     * mLoadingDialog covers both the reload and a location fix; each dialog is made
     * non-cancellable where it is shown, so the user waits for the worker.
     */
    WaitingDialog mLoadingDialog, mSubmitDialog, mSaveDialog;
    /**
     * Holds the restore bundle only when onCreate received one; it stays null on a fresh start.
     */
    Bundle mSavedState;

    /**
     * Read from extras or saved state; when true, loadForm first downloads the template and the
     * form and merges them into the local database before reading it.
     */
    private boolean fetchFromServer;
    /**
     * viewOnly defaults to true when missing, so a form opens read-only unless the caller asks
     * otherwise. loadForm clears doExamination when the template has no examine types or the
     * current user is not the pending examinant.
     */
    boolean doExamination, viewOnly;
    /**
     * The template's EXAMINE attribute types, in the sorted order of templateOwnsAttrTypes; their
     * display orders bound the editable ranges chosen in loadForm.
     */
    List<DynamicFormTemplateAttributeTypeTable> examineAttrTypes;
    /**
     * Attribute types that get editable states in the final row; filled by the state switch in
     * loadForm and rebuilt on every full load.
     */
    private List<DynamicFormTemplateAttributeTypeTable> newAttrTypes;
    /**
     * Stored attributes that the editable states reuse, matched by attribute type. When loadForm
     * assigns the last row list itself, that row is not built a second time as a read-only row.
     */
    private List<DynamicFormAttributeTable> pendingAttrs;
    /**
     * formId above 0 opens a stored form; otherwise draftAddFormId above 0 resumes a draft.
     * templateId selects the template in both cases.
     */
    long formId, draftAddFormId, templateId;
    /**
     * parentAttrId above 0 makes this form a sub-form owned by that ADD_SUB_FORM attribute, linked
     * through a DynamicSubFormBelongTable row. mEnterAttributeTypeId names the attribute type
     * whose state a partial reload refreshes, and it is kept across recreation.
     */
    long parentAttrId, mEnterAttributeTypeId;
    DynamicFormTemplateTable template;
    DynamicFormTable form;
    DynamicFormAttributeTable parentAttr;
    DynamicSubFormBelongTable subFormBelong;
    /**
     * Enabled ownership rows of the template, and the same rows keyed by attribute type id; the
     * map supplies mandatory flags and display orders everywhere below.
     */
    List<DynamicFormTemplateOwnsAttributeTypeTable> templateOwnsAttrTypes;
    HashMap<Long, DynamicFormTemplateOwnsAttributeTypeTable> templateOwnsByTypeId;
    /**
     * Stored attributes grouped into rows. A row ends with the examine attribute its members refer
     * to, and the last row may hold attributes that refer to no examine node.
     */
    private List<List<DynamicFormAttributeTable>> attributeRows;
    /**
     * Enabled stored attributes of the form, grouped by attribute type id.
     */
    private HashMap<Long, List<DynamicFormAttributeTable>> attrsByTypeId;
    /**
     * Option graph built by buildAttrTypeContributions, keyed by attribute type id; both
     * propagation methods read dependencies from it.
     */
    HashMap<Long, AttributeTypeOptions> attrTypeOptions;
    /**
     * Types outside every built row that have no prerequisite groups and whose display order lies
     * after the last shown one.
     */
    List<DynamicFormTemplateAttributeTypeTable> extraAttrTypes;
    /**
     * One state map per row, keyed by attribute type id. Saving, input syncing, examine lookups
     * and instance saving read only the last map.
     */
    List<HashMap<Long, DynamicFormState>> attrViewRows;
    /**
     * Kept so onDestroy can cancel a pending fix; each call to showProgressDialog replaces it.
     */
    LocationHelper locationHelper;
    /**
     * Makes the GPS prompt appear at most once per activity instance; after it has been shown,
     * location starts without asking.
     */
    private boolean locationPromptShown;
    /**
     * User read during a full load; new forms, attribute ids, selection ids and examine records
     * are created for this user.
     */
    UserTable currentUser;

    /**
     * Rounds by adding 0.5 before the int cast truncates. Example: 40.5 dp at density 1.5 gives
     * 60.75 + 0.5 = 61.25, so 61 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Posts the form JSON to the update endpoint when the operation type is UPDATE and to the add
     * endpoint otherwise. Through resultCallback it reports a hint that stays null only on
     * success, the ndRstOffDb flag and the creator's uncommitted photos. execute blocks on the
     * network, so callers run this off the UI thread. OK and ID_EXISTS clear the operation type;
     * stale-data and bad-clock codes also disable the form locally so it is not sent again.
     */
    public static void submitForm(DynamicFormTable form, String formJson,
            ExamineRecordTable currExamine, UserTable formCreator,
            OfflineDbHelper offlineDbHelper, PhotoSelectionListener resultCallback) {
        // Each failure branch sets one fixed hint string; only the success path leaves it null.
        String hint = null;
        // Set only from the server's ndRstOffDb flag on an expired token; every exception path
        // forces it back to false.
        boolean resetOffline = false;
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("app.server.example")
                .port(443)
                .addPathSegment("DynamicForm")
                .addPathSegment(OperationTypeEnum.UPDATE == form.getOperationType() ? "update" : "add");
        // currTime is epoch milliseconds; the time zone given to the calendar does not change that
        // value.
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken())
                .add("json", formJson)
                .add("id", String.valueOf(form.getId()))
                .add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                        .getTimeInMillis()));
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(encodingBuilder.build())
                .build();
        LoggerManager.getInstance().getActionLogger().log(" dynamic form to submit=" + encodingBuilder.toString());
        // Filled only when the post succeeds and formCreator is given, so the callback receives a
        // list in every case, possibly empty.
        List<PhotoTable> uncommittedPhotos = new ArrayList<>();
        String rspBody = null;
        try {
            OkHttpClient httpClient = MainApplication.getHttpClient();
            // Synchronous call; a network failure throws and lands in the generic catch below.
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                rspBody = response.body().string();
                LoggerManager.getInstance().getActionLogger().log(" dynamic form submit response=" + rspBody);
                JSONObject responseJson = new JSONObject(rspBody);
                int respCode = responseJson.getInt("responseCode");
                // ID_EXISTS counts as success, so a form the server already stored is marked
                // synced instead of being reported as an error.
                if (respCode != ResponseCode.OK && ResponseCode.ID_EXISTS != respCode) {
                    // These codes mean the local copy no longer matches the server, so the form
                    // gets operation type NONE and is disabled, which keeps it from being
                    // submitted again.
                    if (ResponseCode.DYNAMIC_FORM_INVALID_ID == respCode
                            || ResponseCode.DYNAMIC_FORM_INVALID_CREATOR == respCode
                            || ResponseCode.DYNAMIC_FORM_INVALID_CONTENT == respCode
                            || ResponseCode.EXAMINE_RECORD_INVALID_EXAMINANT == respCode) {
                        hint = "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u540c\u6b65\u6570\u636e\u540e\u91cd\u65b0\u586b\u5199";
                        form.setOperationType(OperationTypeEnum.NONE);
                        form.setDisabled(true);
                        offlineDbHelper.getCachedDao(DynamicFormTable.class).update(form);
                    } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == respCode) {
                        hint = "\u53e3\u4ee4\u8fc7\u671f";
                        resetOffline = responseJson.optBoolean("ndRstOffDb", false);
                    } else if (ResponseCode.INVALID_REAL_TIME == respCode) {
                        hint = "\u60a8\u7684\u7cfb\u7edf\u65f6\u95f4\u6709\u8bef\uff0c\u8bf7\u6821\u6b63\u65f6\u95f4\u540e\u91cd\u65b0\u586b\u5199";
                        form.setOperationType(OperationTypeEnum.NONE);
                        form.setDisabled(true);
                        offlineDbHelper.getCachedDao(DynamicFormTable.class).update(form);
                    } else {
                        hint = "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u62a5\u544a\u9519\u8bef \u63d0\u4ea4\u9519\u8bef\u62a5\u544a";
                    }
                } else {
                    Dao<DynamicFormTable, Long> formDao = offlineDbHelper.getCachedDao(DynamicFormTable.class);
                    // NONE marks the form as synced before the optional examine-record and photo
                    // steps run.
                    form.setOperationType(OperationTypeEnum.NONE);
                    formDao.update(form);
                    // optLong returns 0 when currTm is missing, which fails the threshold check
                    // below and keeps the locally set create time.
                    long responseTime = responseJson.optLong("currTm");
                    // only trust server times that are plausible
                    if (responseTime > 1420041600000L
                            && form.getToBeExaminedBy() != null
                            && null != currExamine) {
                        currExamine.setCreateTime(responseTime);
                        Dao<ExamineRecordTable, Long> examineRecordDao = offlineDbHelper.getCachedDao(ExamineRecordTable.class);
                        examineRecordDao.createOrUpdate(currExamine);
                    }
                    // Collects every enabled, uncommitted, not-lost photo of the creator, not only
                    // this form's photos, and hands them to the callback.
                    if (null != formCreator) {
                        Dao<PhotoTable, Long> photoDao = offlineDbHelper.getCachedDao(PhotoTable.class);
                        QueryBuilder<PhotoTable, Long> queryBuilder = photoDao.queryBuilder();
                        Where<PhotoTable, Long> where = queryBuilder.where();
                        where.eq("disabled", false);
                        where.and();
                        where.eq("committed", false);
                        where.and();
                        where.eq("lost", false);
                        where.and();
                        where.eq("creator", formCreator);
                        List<PhotoTable> photos = queryBuilder.query();
                        if (null != photos && !photos.isEmpty()) {
                            uncommittedPhotos.addAll(photos);
                        }
                    }
                }
            } else {
                LoggerManager.getInstance().getErrorLogger().log(" post form failed, http code: " + response.code());
                response.body().close();
                hint = "\u7f51\u7edc\u9519\u8bef, \u8bf7\u7a0d\u540e\u518d\u8bd5";
            }
        } catch (final JSONException e) {
            resetOffline = false;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(" parse form response fail, err=" + e.toString());
            hint = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u901a\u8fc7 \u8bbe\u7f6e->\u540c\u6b65\u6570\u636e \u63d0\u4ea4";
        } catch (Exception e) {
            resetOffline = false;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(rspBody);
            hint = "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u62a5\u544a\u9519\u8bef \u63d0\u4ea4\u9519\u8bef\u62a5\u544a";
        }
        // The callback runs on the calling worker thread, with 0 as its first argument in every
        // case.
        if (null != resultCallback) {
            resultCallback.onSubmitResult(0, hint, resetOffline, uncommittedPhotos);
        }
    }

    /**
     * Posts the form JSON with the current examine record and, when present, the next one to the
     * approve endpoint, and reports a hint that is null only for OK plus the ndRstOffDb flag.
     * Unlike submitForm only OK counts as success, and stale-data codes clear the operation type
     * without disabling the form. A rejected clock sets DRAFT_EXAMINE on the passed form without
     * any DAO write in this method. execute blocks, so callers run it off the UI thread.
     */
    public static void approveOrDenyForm(DynamicFormTable form, String formJson, String currExamineJson,
            String nextExamineJson, ExamineRecordTable currRecord, OfflineDbHelper offlineDbHelper,
            SelectionListener callback) {
        String hint = null;
        boolean resetOffline = false;
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host("app.server.example")
                .port(443)
                .addPathSegment("DynamicForm")
                .addPathSegment("approve");
        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder()
                .add("access", AccountManager.getInstance().getToken())
                .add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                        .getTimeInMillis()))
                .add("form", formJson)
                .add("currExamine", currExamineJson);
        // The field is left out entirely when there is no next record, rather than sent empty.
        if (null != nextExamineJson) {
            encodingBuilder.add("nextExamine", nextExamineJson);
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(encodingBuilder.build())
                .build();
        LoggerManager.getInstance().getActionLogger().log(" dynamic form to approve/deny=" + formJson + ", " + currExamineJson + ", " + nextExamineJson);
        String rspBody = null;
        try {
            OkHttpClient httpClient = MainApplication.getHttpClient();
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                rspBody = response.body().string();
                LoggerManager.getInstance().getActionLogger().log(" dynamic form approve/deny response=" + rspBody);
                JSONObject responseJson = new JSONObject(rspBody);
                int respCode = responseJson.getInt("responseCode");
                // On OK the current examine record may take the server time first, then the form
                // is marked synced.
                if (ResponseCode.OK == respCode) {
                    long responseTime = responseJson.optLong("currTm");
                    // only trust server times that are plausible
                    if (responseTime > 1420041600000L
                            && form.getToBeExaminedBy() != null
                            && null != currRecord) {
                        currRecord.setCreateTime(responseTime);
                        offlineDbHelper.getCachedDao(ExamineRecordTable.class).createOrUpdate(currRecord);
                    }
                    form.setOperationType(OperationTypeEnum.NONE);
                    offlineDbHelper.getCachedDao(DynamicFormTable.class).update(form);
                } else if (ResponseCode.DYNAMIC_FORM_INVALID_ID == respCode
                        || ResponseCode.EXAMINE_RECORD_INVALID_EXAMINANT == respCode) {
                    form.setOperationType(OperationTypeEnum.NONE);
                    offlineDbHelper.getCachedDao(DynamicFormTable.class).update(form);
                    hint = "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u540c\u6b65\u6570\u636e\u540e\u91cd\u65b0\u586b\u5199";
                } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == respCode) {
                    hint = "\u53e3\u4ee4\u8fc7\u671f";
                    resetOffline = responseJson.optBoolean("ndRstOffDb", false);
                } else if (ResponseCode.INVALID_REAL_TIME == respCode) {
                    hint = "\u60a8\u7684\u7cfb\u7edf\u65f6\u95f4\u6709\u8bef\uff0c\u8bf7\u6821\u6b63\u65f6\u95f4\u540e\u91cd\u65b0\u586b\u5199";
                    form.setOperationType(OperationTypeEnum.DRAFT_EXAMINE);
                    resetOffline = false;
                } else {
                    hint = "\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u62a5\u544a\u9519\u8bef \u63d0\u4ea4\u9519\u8bef\u62a5\u544a";
                    resetOffline = false;
                }
            } else {
                hint = "\u7f51\u7edc\u9519\u8bef, \u8bf7\u7a0d\u5019\u518d\u8bd5";
                resetOffline = false;
            }
        } catch (final JSONException e) {
            resetOffline = false;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(" parse examine-form response fail, err=" + e.toString());
            hint = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u901a\u8fc7 \u8bbe\u7f6e->\u540c\u6b65\u6570\u636e \u63d0\u4ea4";
        } catch (Exception e) {
            resetOffline = false;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(rspBody);
            hint = "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u901a\u8fc7 \u8bbe\u7f6e->\u62a5\u544a\u9519\u8bef \u63d0\u4ea4\u9519\u8bef\u62a5\u544a";
        }
        // The first argument is 0 in every case, and the callback runs on the calling thread.
        if (null != callback) {
            callback.onApproveResult(0, hint, resetOffline);
        }
    }

    /**
     * Shows a non-cancellable waiting dialog and starts an ApproveExamineRunnable on a new thread
     * kept in mSubmitThread; onPause neither interrupts this thread nor dismisses this dialog.
     */
    final void startExamineSubmit(final ExamineRecordTable currExamine, final ExamineRecordTable nextExamine,
            final boolean finalExamine, final boolean pass) {
        mSubmitDialog = new WaitingDialog(getContext(), R.string.wait_submitting_hint);
        mSubmitDialog.setCancelable(false);
        mSubmitDialog.show();
        mSubmitThread = new Thread(new ApproveExamineRunnable(this, currExamine, nextExamine, pass, finalExamine));
        mSubmitThread.start();
    }

    /**
     * Copies typed input into the attributes, then keeps only the last-row states that are
     * attached to the editable container, in use and valid. It hands them, with the editable
     * examine state, to a SaveFormRunnable on mSaveThread. With nothing to save, or in read-only
     * mode without examination, it reports success at once on the calling thread. Mandatory states
     * that lack content are left out of the list rather than reported here.
     */
    void saveAttributes(final ResultCallback callback) {
        syncInputValues();
        // && binds tighter than ||, so the read-only shortcut applies only when not examining.
        if (null == attrViewRows || attrViewRows.isEmpty() || viewOnly && !doExamination) {
            if (null != callback) {
                callback.onResult(true, null);
            }
            return;
        }
        // Only the last row can hold editable states; earlier rows are never saved here.
        final HashMap<Long, DynamicFormState> rowStateMap = attrViewRows.get(attrViewRows.size() - 1);
        List<DynamicFormState> formStates = new ArrayList<>();
        DynamicFormState examineState = null;
        for (DynamicFormState state : rowStateMap.values()) {
            // Views removed by updateDependentOptions are no longer children, so hidden attributes
            // are skipped even if they still hold values.
            if (mAttrContainer.indexOfChild(state.view) >= 0) {
                // The editable EXAMINE state goes to the save task separately; it may still also
                // enter formStates through the checks below.
                if (state.editable
                        && DynamicFormTemplateAttributeTypeEnum.EXAMINE == state.templateAttributeType.getType()) {
                    examineState = state;
                }
                boolean mandatory = false;
                // Types without an ownership row count as optional.
                DynamicFormTemplateOwnsAttributeTypeTable owns = templateOwnsByTypeId.get(state.templateAttributeType.getId());
                if (null != owns && owns.getMandatory()) {
                    mandatory = true;
                }
                boolean validate = true;
                DynamicFormAttributeTable attribute = state.attribute;
                int optionCount = 0;
                // Ids stay negative until a value is first entered and disabled attributes are
                // hidden, so neither kind reaches the save list; both still pass through the
                // mandatory check below.
                if (attribute.getId() > 0 && !attribute.getDisabled()) {
                    // For MULTI_SELECTION optionCount counts enabled items that carry an option;
                    // every other type counts 1, so the optionCount test below only removes empty
                    // multi-selections or states skipped here.
                    if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == state.templateAttributeType.getType()) {
                        for (DynamicFormMultiSelectionTable item : state.multiSelections) {
                            if (!item.getDisabled()
                                    && null != item.getOptionValue()) {
                                ++optionCount;
                            }
                        }
                    } else {
                        ++optionCount;
                    }
                    if (DynamicFormTemplateAttributeTypeEnum.INPUT == state.templateAttributeType.getType()) {
                        // Constraint keys are the enum's numeric value as a string. Missing bounds
                        // default to the full double range, so an unconstrained field never fails
                        // on range.
                        double maxConstraint = state.constraints.optDouble(
                                String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.MAX.getValue()),
                                Double.MAX_VALUE);
                        double minConstraint = state.constraints.optDouble(
                                String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.MIN.getValue()),
                                -Double.MAX_VALUE);
                        if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == state.templateAttributeType.getValueType()) {
                            // Double.MAX_VALUE is the empty sentinel set for new attributes and
                            // unparseable input, so an empty number field is rejected even when
                            // optional. Example: MIN 0 and MAX 100 reject 150 and -1 but accept 0
                            // and 100.
                            if (Double.MAX_VALUE == attribute.getDoubleValue()) {
                                validate = false;
                            } else if (maxConstraint < attribute.getDoubleValue()
                                    || minConstraint > attribute.getDoubleValue()) {
                                validate = false;
                            }
                        } else if (DynamicFormTemplateAttributeValueTypeEnum.TEXT == state.templateAttributeType.getValueType()) {
                            // For text the same bounds apply to the length: with MAX 10 an
                            // 11-character value is rejected. A null value fails only when the
                            // attribute is mandatory.
                            if (null == attribute.getTextValue()) {
                                if (mandatory) {
                                    validate = false;
                                }
                            } else {
                                int strLen = attribute.getTextValue().length();
                                if (maxConstraint < strLen
                                        || minConstraint > strLen) {
                                    validate = false;
                                }
                            }
                        }
                    }
                    if (validate) {
                        formStates.add(state);
                    }
                }
                // The first test drops mandatory states of the seven listed types that lack their
                // content. Otherwise the optionCount test still applies, which also drops a
                // mandatory attribute whose id is not yet positive. List.remove does nothing when
                // the state was never added.
                if (mandatory) {
                    if (DynamicFormTemplateAttributeTypeEnum.PHOTO == state.templateAttributeType.getType()
                            && state.photos.isEmpty()
                            || DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == state.templateAttributeType.getType()
                            && state.count < 1
                            || DynamicFormTemplateAttributeTypeEnum.LOCATION == state.templateAttributeType.getType()
                            && null == state.location
                            || DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == state.templateAttributeType.getType()
                            && null == state.attribute.getTextValue()
                            || DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == state.templateAttributeType.getType()
                            && null == state.productPackage
                            || DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == state.templateAttributeType.getType()
                            && null == state.customer
                            || DynamicFormTemplateAttributeTypeEnum.SELECT_USER == state.templateAttributeType.getType()
                            && null == state.user) {
                        formStates.remove(state);
                    } else if (optionCount < 1) {
                        formStates.remove(state);
                    }
                }
            }
        }
        // onPause interrupts mSaveThread and dismisses this dialog, so leaving the screen mid-save
        // ends the wait on this side.
        mSaveDialog = new WaitingDialog(this, "\u6b63\u5728\u4fdd\u5b58\uff0c\u8bf7\u7a0d\u5019");
        mSaveDialog.show();
        mSaveDialog.setCancelable(false);
        mSaveThread = new Thread(new SaveFormRunnable(this, formStates, examineState, callback));
        mSaveThread.start();
    }

    /**
     * Writes the comment and the chosen next examinant from the examine view into the current and
     * next records. Then it links every editable, attached, non-negative-id attribute of the last
     * row to this examine attribute through refer2ExamineAttrId. Only editable states with records
     * are handled. Database errors are logged and skipped, so one failed write does not stop the
     * rest.
     */
    void saveExamineRecords(DynamicFormState formState) {
        if (formState.editable) {
            if (null != formState.examineRecords
                    && !formState.examineRecords.isEmpty()) {
                ExamineRecordTable currRecord = null, nextRecord = null;
                // One record: it is the current one and also receives the chosen examinant. More
                // records: the second newest is current and the newest is next. Example: with 3
                // records, index 1 gets the comment and index 2 the examinant; with 1 record,
                // index 0 gets both.
                if (1 == formState.examineRecords.size()) {
                    currRecord = formState.examineRecords.get(0);
                } else {
                    currRecord = formState.examineRecords.get(formState.examineRecords.size() - 2);
                }
                if (1 != formState.examineRecords.size()) {
                    nextRecord = formState.examineRecords.get(formState.examineRecords.size() - 1);
                }
                currRecord.setExamineComment(((ExamineRecordsView) formState.view.findViewById(R.id.ervExamine)).getExamineComment());
                if (null != nextRecord) {
                    nextRecord.setExaminant(
                            ((ExamineRecordsView) formState.view.findViewById(R.id.ervExamine)).getNextExaminant());
                } else {
                    currRecord.setExaminant(
                            ((ExamineRecordsView) formState.view.findViewById(R.id.ervExamine)).getNextExaminant());
                }
                try {
                    // The name is copied only when the examinant and its name are set; otherwise
                    // the stored name is kept.
                    if (null != currRecord.getExaminant()
                            && null != currRecord.getExaminant().getName()) {
                        currRecord.setExaminantName(currRecord.getExaminant().getName());
                    }
                    Dao<ExamineRecordTable, Long> examineRecordDao = getDatabaseHelper().getCachedDao(ExamineRecordTable.class);
                    examineRecordDao.createOrUpdate(currRecord);
                    if (null != nextRecord) {
                        if (null != nextRecord.getExaminant()
                                && null != nextRecord.getExaminant().getName()) {
                            nextRecord.setExaminantName(nextRecord.getExaminant().getName());
                        }
                        examineRecordDao.createOrUpdate(nextRecord);
                    }
                } catch (Exception e) {
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().log(logTag + " save examine record fail, err=" + e.toString());
                }
                // loadForm groups rows by this reference, so linking the row's attributes to the
                // examine attribute keeps them in that examine node's row on the next load.
                for (DynamicFormState state : attrViewRows.get(attrViewRows.size() - 1).values()) {
                    if (state.editable
                            && mAttrContainer.indexOfChild(state.view) >= 0
                            && state.attribute.getId() >= 0) {
                        // A non-positive examine id writes 0, the value loadForm treats as linked
                        // to no examine node.
                        if (formState.attribute.getId() > 0) {
                            state.attribute.setRefer2ExamineAttrId(formState.attribute.getId());
                        } else {
                            state.attribute.setRefer2ExamineAttrId(0);
                        }
                        try {
                            Dao<DynamicFormAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class);
                            attributeDao.createOrUpdate(state.attribute);
                        } catch (Exception e) {
                            LoggerManager.getInstance().getErrorLogger().logException(e);
                            LoggerManager.getInstance().getErrorLogger().log(logTag + " save ref examine fail, err=" + e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Gates a location fix. Without network it only shows a dialog. On devices with GPS it asks
     * once to enable GPS when it is off; when GPS is on or the prompt was already shown it starts
     * the fix through showProgressDialog. Devices without a GPS feature go straight to the fix.
     */
    void checkNetworkAndGps(final DynamicFormState formState, final TextView tvView, final String attrName) {
        if (!isNetworkAvailable()) {
            new DialogBuilder(getContext())
                    .setTitle("\u7f51\u7edc\u672a\u5f00\u542f")
                    .setMessage("\u8bf7\u5148\u5f00\u542f\u7f51\u7edc\uff0c\u6570\u636e\u7f51\u7edc\u6216WIFI\u5747\u53ef\u3002")
                    .setPositiveButton("\u786e\u5b9a", new OpenWirelessSettingsListener4(this))
                    .setNegativeButton("\u53d6\u6d88", new DismissOnClickListener3(this))
                    .show();
        } else if (MainApplication.hasGpsFeature()) {
            if (isGpsEnabled() || locationPromptShown) {
                showProgressDialog(formState, tvView, attrName);
            } else {
                // Set before the dialog shows, so a later tap skips the prompt whatever button was
                // chosen.
                locationPromptShown = true;
                new DialogBuilder(getContext())
                        .setTitle("GPS\u672a\u5f00\u542f")
                        .setMessage("\u5efa\u8bae\u5f00\u542fGPS\uff0c\u5b9a\u4f4d\u66f4\u7cbe\u51c6\u3002")
                        .setPositiveButton("\u5f00\u542f", new OpenLocationSettingsListener2(this))
                        .setNegativeButton("\u4e0d\u5f00\u542f", new SelectionDialogOkListener(this, formState, tvView, attrName))
                        .show();
            }
        } else {
            showProgressDialog(formState, tvView, attrName);
        }
    }

    /**
     * Fills the state's view according to its attribute type, inflating it once and caching it in
     * formState.view with the state as its tag; addAttrView reads that tag for display order.
     * Repeated calls refresh text, enabled state and listeners on the same view. Non-editable
     * states get disabled widgets and no edit listener from the call. EXAMINE is bound only when
     * its view is first created, so later calls leave it alone.
     */
    void bindAttributeView(final DynamicFormState formState, final HashMap<Long, DynamicFormState> rowStateMap) {
        if (DynamicFormTemplateAttributeTypeEnum.INPUT == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_input, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            EditText etValue = (EditText) formState.view.findViewById(R.id.etAttrValue);
            tvName.setText(formState.templateAttributeType.getName());
            if (DynamicFormTemplateAttributeValueTypeEnum.TEXT == formState.templateAttributeType.getValueType()) {
                etValue.setText(formState.attribute.getTextValue());
                // MULTI_LINE gives the line count; above 1 the minimum height grows by 40.5 dp per
                // line. Example: 3 lines at density 2 is 3 * 81 = 243 px.
                int lines = formState.constraints.optInt(
                        String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.MULTI_LINE.getValue()), 0);
                if (lines > 1) {
                    etValue.setMinimumHeight(lines * dpToPx(getContext(), 40.5f));
                    etValue.setGravity(Gravity.TOP);
                }
            } else if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == formState.templateAttributeType.getValueType()) {
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // DECIMAL_DIGITS defaults to Integer.MIN_VALUE when absent, which takes the last
                // branch. Digits above 0 build a pattern such as 0.00 for 2, so 3.14159 shows as
                // 3.14; 0 allows whole numbers only and formats with 0; absent uses
                // String.valueOf, so 5 shows as 5.0. The Double.MAX_VALUE sentinel leaves the
                // field empty in each branch.
                int decimalDigits = formState.constraints.optInt(
                        String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()),
                        Integer.MIN_VALUE);
                double originValue = formState.attribute.getDoubleValue();
                if (decimalDigits > 0) {
                    // DigitsKeyListener(true, true) accepts a sign and a decimal point; the false
                    // second argument in the whole-number branch drops the point.
                    etValue.setKeyListener(new DigitsKeyListener(true, true));
                    if (originValue != Double.MAX_VALUE) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("0.");
                        for (int i = 0; i < decimalDigits; ++i) {
                            builder.append("0");
                        }
                        DecimalFormat df = new DecimalFormat(builder.toString());
                        etValue.setText(df.format(originValue));
                    }
                } else if (decimalDigits == 0) {
                    etValue.setKeyListener(new DigitsKeyListener(true, false));
                    if (originValue != Double.MAX_VALUE) {
                        DecimalFormat df = new DecimalFormat("0");
                        etValue.setText(df.format(originValue));
                    }
                } else {
                    etValue.setKeyListener(new DigitsKeyListener(true, true));
                    if (originValue != Double.MAX_VALUE) {
                        etValue.setText(String.valueOf(originValue));
                    }
                }
            }
            if (!formState.editable) {
                etValue.setEnabled(false);
            } else {
                etValue.setEnabled(true);
                // Only editable fields get the focus listener.
                etValue.setOnFocusChangeListener(new FocusChangeListener(this, formState));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_single_selection, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            SpinnerDialog spValue = (SpinnerDialog) formState.view.findViewById(R.id.spAttrValues);
            tvName.setText(formState.templateAttributeType.getName());
            // allowedOptions is a set, so it is copied into a list that can be sorted for display.
            ArrayList<DynamicFormTemplateAttributeTypeSelectionOptionTable> allValues = new ArrayList<>(formState.allowedOptions.size());
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable opt : formState.allowedOptions) {
                allValues.add(opt);
            }
            Collections.sort(allValues, new OptionOrderComparator3(this));
            List<String> displayedValues = new ArrayList<String>();
            int index = 1;
            int selectedIndex = 0;
            // Index 0 is a fixed prompt entry, so option i of the sorted list sits at index i + 1.
            // Example: a stored option third in the sorted list gives selectedIndex 3. The prompt
            // stays selected when nothing is stored, the stored option is disabled or it is not
            // among the allowed options.
            displayedValues.add("\u8bf7\u9009\u62e9");
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : allValues) {
                displayedValues.add(option.getValue());
                if (null != formState.attribute.getOptionValue()
                        && option.getId() == formState.attribute.getOptionValue().getId()
                        && !option.getDisabled()) {
                    selectedIndex = index;
                }
                ++index;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getContext(), R.layout.spinner_text_view, displayedValues);
            spValue.setAdapterWithTitle(adapter, formState.templateAttributeType.getName());
            spValue.setSelection(selectedIndex);
            spValue.setTag(formState);
            if (!formState.editable) {
                spValue.setEnabled(false);
            } else {
                spValue.setEnabled(true);
                // The listener receives the same sorted list used to build the adapter.
                spValue.setOnItemSelectedListener(
                        new OptionItemSelectedListener(this, allValues, rowStateMap));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_multi_selection, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvValue = (TextView) formState.view.findViewById(R.id.tvMultiSel);
            tvName.setText(formState.templateAttributeType.getName());
            List<DynamicFormTemplateAttributeTypeSelectionOptionTable> allOptions = new ArrayList<>();
            // Shows only allowed options that have an enabled selection item, so chosen options
            // that are no longer allowed drop out of the text.
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable opt : formState.allowedOptions) {
                for (DynamicFormMultiSelectionTable item : formState.multiSelections) {
                    if (!item.getDisabled()
                            && null != item.getOptionValue()
                            && item.getOptionValue().getId() == opt.getId()) {
                        allOptions.add(opt);
                        break;
                    }
                }
            }
            // Joined with commas after sorting; with nothing chosen the text is set to null.
            String allOptionsDisplayStr = null;
            if (!allOptions.isEmpty()) {
                Collections.sort(allOptions, new OptionOrderComparatorTwo(this));
                for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : allOptions) {
                    if (null == allOptionsDisplayStr) {
                        allOptionsDisplayStr = option.getValue();
                    } else {
                        allOptionsDisplayStr += ", " + option.getValue();
                    }
                }
            }
            tvValue.setText(allOptionsDisplayStr);
            tvValue.setTag(formState);
            if (!formState.editable) {
                tvValue.setEnabled(false);
            } else {
                tvValue.setEnabled(true);
                tvValue.setOnClickListener(new MultiSelectClickListener(this, tvValue, rowStateMap));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.PHOTO == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_photograph, null);
                formState.view.setTag(formState);
                TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
                tvName.setText(formState.templateAttributeType.getName());
            }
            PhotoFieldView photoFieldView = (PhotoFieldView) formState.view.findViewById(R.id.plvPhotos);
            // Photo owners use the absolute attribute id, so a field whose attribute id is still
            // -42 uses owner 42, the id the attribute carries once it is marked in use.
            long ownerId = formState.attribute.getId();
            if (ownerId < 0) {
                ownerId = -ownerId;
            }
            // Photos are copied in only while the view holds none, so rebinding the same view does
            // not add duplicates.
            if (photoFieldView.getPhotos().isEmpty()
                    && null != formState.photos) {
                for (PhotoTable photo : formState.photos) {
                    photoFieldView.addPhoto(photo);
                }
            }
            photoFieldView.setEditMode(formState.editable);
            photoFieldView.setOwnerId(ownerId);
            photoFieldView.setOwnerType(PhotoOwnerTypeEnum.DYNAMIC_FORM);
            photoFieldView.setOnBeforeTakePhotoListener(new PhotoSavedCallback(this, formState));
        } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_product_inspection, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvValue = (TextView) formState.view.findViewById(R.id.tvProductInspection);
            tvName.setText(formState.templateAttributeType.getName());
            // Product, user and customer share one layout; the hint differs by whether the field
            // is editable.
            String valueTxt = null;
            if (null != formState.productPackage) {
                valueTxt = formState.productPackage.getFullName();
                tvValue.setText(valueTxt);
            } else {
                tvValue.setText(null);
                tvValue.setHint(formState.editable ? "\u70b9\u51fb\u9009\u62e9\u4ea7\u54c1" : "\u672a\u9009\u62e9\u4ea7\u54c1");
            }
            if (!formState.editable) {
                tvValue.setEnabled(false);
            } else {
                tvValue.setEnabled(true);
                tvValue.setOnClickListener(new ProductSelectClickListener2(this, formState));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_USER == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_product_inspection, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvValue = (TextView) formState.view.findViewById(R.id.tvProductInspection);
            tvName.setText(formState.templateAttributeType.getName());
            String valueTxt = null;
            if (null != formState.user) {
                valueTxt = formState.user.getName();
                tvValue.setText(valueTxt);
            } else {
                tvValue.setText(null);
                tvValue.setHint(formState.editable ? "\u70b9\u51fb\u9009\u62e9\u4eba\u5458" : "\u672a\u9009\u62e9\u4eba\u5458");
            }
            if (!formState.editable) {
                tvValue.setEnabled(false);
            } else {
                tvValue.setEnabled(true);
                tvValue.setOnClickListener(new UserPickClickListener(this, formState));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_product_inspection, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvValue = (TextView) formState.view.findViewById(R.id.tvProductInspection);
            tvName.setText(formState.templateAttributeType.getName());
            String valueTxt = null;
            if (null != formState.customer) {
                valueTxt = formState.customer.getName();
                tvValue.setText(valueTxt);
            } else {
                tvValue.setText(null);
                tvValue.setHint(formState.editable ? "\u70b9\u51fb\u9009\u62e9\u5ba2\u6237" : "\u672a\u9009\u62e9\u5ba2\u6237");
            }
            if (!formState.editable) {
                tvValue.setEnabled(false);
            } else {
                tvValue.setEnabled(true);
                tvValue.setOnClickListener(new CustomerPickClickListener(this, formState));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_time_picker, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvTime = (TextView) formState.view.findViewById(R.id.tvTime);
            tvName.setText(formState.templateAttributeType.getName());
            // The formats use the default locale and time zone and are handed to the click
            // listener; the stored text value is shown as it is.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (null != formState.attribute.getTextValue()) {
                tvTime.setText(formState.attribute.getTextValue());
            } else {
                tvTime.setText(null);
                // Unlike the pick types, the time hint follows viewOnly rather than the state's
                // editable flag.
                tvTime.setHint(viewOnly ? "\u672a\u9009\u62e9\u65f6\u95f4" : "\u70b9\u51fb\u9009\u62e9\u65f6\u95f4");
            }
            if (!formState.editable) {
                tvTime.setEnabled(false);
            } else {
                tvTime.setEnabled(true);
                tvTime.setOnClickListener(
                        new DateTimePickClickListener(this, formState, tvTime, dateFormat, timeFormat, dateTimeFormat));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_exhibition, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvValue = (TextView) formState.view.findViewById(R.id.tvExhibition);
            tvName.setText(formState.templateAttributeType.getName());
            // SINGLE_SUB_FORM shows fixed text once one exists; other value types put the count
            // into the text, e.g. 3 sub-forms. count comes from loadForm.
            if (formState.count > 0) {
                if (DynamicFormTemplateAttributeValueTypeEnum.SINGLE_SUB_FORM == formState.templateAttributeType.getValueType()) {
                    tvValue.setText("\u5df2\u5f55\u5165\uff0c\u70b9\u51fb\u67e5\u770b");
                } else {
                    tvValue.setText("\u5df2\u5f55\u5165" + formState.count + "\u4e2a\uff0c\u70b9\u51fb\u67e5\u770b");
                }
            } else {
                tvValue.setText(null);
                tvValue.setHint(viewOnly ? "\u672a\u5f55\u5165" : "\u70b9\u51fb\u5f55\u5165");
            }
            // A read-only field stays clickable when sub-forms exist, so they can still be opened;
            // only an empty read-only field is disabled.
            if (formState.count < 1
                    && !formState.editable) {
                tvValue.setEnabled(false);
            } else {
                tvValue.setEnabled(true);
                tvValue.setOnClickListener(new SaveAndOpenSubFormClickListener(this, formState));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.LOCATION == formState.templateAttributeType.getType()) {
            if (null == formState.view) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                formState.view = inflater.inflate(R.layout.custom_attr_checkin, null);
                formState.view.setTag(formState);
            }
            TextView tvName = (TextView) formState.view.findViewById(R.id.tvAttrName);
            TextView tvLocation = (TextView) formState.view.findViewById(R.id.tvCheckin);
            tvName.setText(formState.templateAttributeType.getName());
            tvLocation.setText(formatLocation(formState.location));
            final String attrName = formState.templateAttributeType.getType().getName();
            // The hint uses the type enum's name, with a fixed prefix only when the field is not
            // editable.
            tvLocation.setHint((formState.editable ? "" : "\u672a\u8fdb\u884c") + attrName);
            if (!formState.editable) {
                tvLocation.setEnabled(false);
                tvLocation.setOnClickListener(new TextDialogClickListener(this, tvLocation));
            } else {
                tvLocation.setEnabled(true);
                tvLocation.setOnClickListener(
                        new RelocateClickListener(this, tvLocation, formState, attrName));
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == formState.templateAttributeType.getType()
                && null == formState.view) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            formState.view = inflater.inflate(R.layout.custom_attr_examine, null);
            formState.view.setTag(formState);
            ExamineRecordsView examineRecordsView = (ExamineRecordsView) formState.view.findViewById(R.id.ervExamine);
            int displayMode;
            if (!formState.editable) {
                displayMode = 1;
            } else {
                if (1 == formState.examineRecords.size()) {
                    displayMode = 2;
                } else {
                    displayMode = 3;
                }
            }
            // Needs form, its creator's organization and template loaded; it also passes the
            // template's direct-manager flag and the attribute name.
            examineRecordsView.bindExamineRecords(this, formState.examineRecords, displayMode, PermissionResourceEnum.DYNAMIC_FORM,
                    PermissionActionEnum.READ, form.getCreator().getOwnerOrganization().getId(),
                    template.isMustExaminedByDirectManager(), formState.templateAttributeType.getName());
            if (formState.editable) {
                examineRecordsView.setBeforeLaunchOtherActivityListener(new PhotoPickCallback(this, formState));
            }
        }
    }

    /**
     * Marks stored attributes disabled, then disables the photos attached to the PHOTO attributes
     * and deletes the sub-form link rows of the ADD_SUB_FORM attributes; the sub-forms themselves
     * are not touched. Null or empty input returns at once. SQL errors reach the caller, and no
     * transaction wraps the steps, so updates made before a failure stay.
     */
    public static void disableAttributes(
            List<DynamicFormAttributeTable> attributes, OfflineDbHelper offlineDbHelper)
            throws SQLException {
        if (null == attributes || attributes.isEmpty()) {
            return;
        }
        Dao<DynamicFormAttributeTable, Long> attributeDao = offlineDbHelper.getCachedDao(DynamicFormAttributeTable.class);
        List<Long> photoAttrIdList = new ArrayList<>();
        List<Long> subFormAttrIdList = new ArrayList<>();
        for (DynamicFormAttributeTable attr : attributes) {
            // Only attributes with a positive id that exist in the table change; in-memory
            // attributes with negative ids are skipped.
            if (attr.getId() > 0 && attributeDao.idExists(attr.getId())) {
                if (DynamicFormTemplateAttributeTypeEnum.PHOTO == attr.getAttributeType().getType()) {
                    photoAttrIdList.add(attr.getId());
                }
                if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == attr.getAttributeType().getType()) {
                    subFormAttrIdList.add(attr.getId());
                }
                attr.setDisabled(true);
                attributeDao.update(attr);
            }
        }
        if (!photoAttrIdList.isEmpty()) {
            // The subquery selects ids of photos linked to these attributes as dynamic-form owners
            // through enabled link rows; the outer query then takes the enabled photos among them.
            QueryBuilder<PhotoBelongTable, Long> belongBuilder =
                    offlineDbHelper.<PhotoBelongTable, Long>getCachedDao(PhotoBelongTable.class).queryBuilder().distinct().selectColumns("photo");
            Where<PhotoBelongTable, Long> photoIdWhere = belongBuilder.where();
            photoIdWhere.eq("ownerType", PhotoOwnerTypeEnum.DYNAMIC_FORM);
            photoIdWhere.and();
            photoIdWhere.in("ownerId", photoAttrIdList);
            photoIdWhere.and();
            photoIdWhere.eq("disabled", false);
            Dao<PhotoTable, Long> photoDao = offlineDbHelper.getCachedDao(PhotoTable.class);
            QueryBuilder<PhotoTable, Long> queryBuilder = photoDao.queryBuilder();
            Where<PhotoTable, Long> whereBuilder = queryBuilder.where();
            whereBuilder.eq("disabled", false);
            whereBuilder.and();
            whereBuilder.in("id", belongBuilder);
            List<PhotoTable> photos = photoDao.query(queryBuilder.prepare());
            if (null != photos && !photos.isEmpty()) {
                for (PhotoTable photo : photos) {
                    photo.setDisabled(true);
                    photoDao.update(photo);
                }
            }
        }
        if (!subFormAttrIdList.isEmpty()) {
            // Link rows are deleted rather than disabled, whatever their disabled flag.
            DeleteBuilder<DynamicSubFormBelongTable, Long> delBuilder =
                    offlineDbHelper.<DynamicSubFormBelongTable, Long>getCachedDao(DynamicSubFormBelongTable.class).deleteBuilder();
            delBuilder.where().in("ownerId", subFormAttrIdList);
            delBuilder.delete();
        }
    }

    /**
     * Builds the text as the creation time in HH:mm, a space, then the address, or a longitude and
     * latitude text when the address is null. Example: a fix created at 14:05 with address A gives
     * "14:05 A". Null input gives null, and any exception is swallowed, returning whatever text
     * was built so far. The time uses the default time zone.
     */
    static String formatLocation(DynamicFormLocationTable location) {
        String displayedLocation = null;
        try {
            if (null != location) {
                displayedLocation = location.getAddress();
                if (null == displayedLocation) {
                    displayedLocation = "\u4e1c\u7ecf" + location.getLongitude() + "\u5317\u7eac" + location.getLatitude();
                }
                long createTime = location.getCreateTime();
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(createTime);
                SimpleDateFormat s = new SimpleDateFormat("HH:mm ");
                displayedLocation = s.format(time.getTime()) + displayedLocation;
            }
        } catch (Exception e) {
        }
        return displayedLocation;
    }

    /**
     * Synchronized so only one load runs at a time. A full load runs when form is null: optional
     * server fetch, template and options, the form itself (found, resumed or created), rows of
     * stored attributes, the editable range, and one DynamicFormState per shown attribute. Every
     * load then refreshes the last row's photos, picks and sub-form counts, for all states on a
     * full load and only mEnterAttributeTypeId's state otherwise. The result is rendered only
     * while mReloadThread is set; otherwise form is reset so the next call starts over.
     */
    final synchronized void loadForm() {
        // Captured before form is assigned below, so the final refresh and the render task know
        // whether everything was rebuilt.
        boolean reloadAll = form == null;
        try {
            if (null == form) {
                // For a sub-form the owning attribute and its type are loaded; a missing parent
                // makes the refresh throw into the outer catch.
                if (parentAttrId > 0) {
                    Dao<DynamicFormAttributeTable, Long> attributeDao =
                            getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class);
                    parentAttr = attributeDao.queryForId(parentAttrId);
                    Dao<DynamicFormTemplateAttributeTypeTable, Long> attrTypeDao =
                            getDatabaseHelper().getCachedDao(DynamicFormTemplateAttributeTypeTable.class);
                    attrTypeDao.refresh(parentAttr.getAttributeType());
                }
                HashMap<Long, DynamicFormTemplateAttributeTypeTable> templateAttrTypeMapForForm = new HashMap<>();
                HashMap<Long, DynamicFormTemplateAttributeTypeSelectionOptionTable> selectionOptionMapById = new HashMap<>();

                // These three are rebuilt on every full load; the state switch below fills them.
                examineAttrTypes = new ArrayList<>();
                pendingAttrs = new ArrayList<>();
                newAttrTypes = new ArrayList<>();

                // The template is fetched first, then the form, and each OK response is merged
                // into the local database by TableJsonMapper. INVALID_ID shows an error on the UI
                // thread and ends the load with form still null. Other codes, HTTP failures and
                // exceptions fall through to whatever the local database holds.
                if (fetchFromServer) {
                    HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                            .scheme("https")
                            .host("app.server.example")
                            .port(443)
                            .addPathSegment("DynamicFormTemplate")
                            .addPathSegment("get")
                            .addQueryParameter("access",
                                    AccountManager.getInstance().getToken())
                            .addQueryParameter("id",
                                    String.valueOf(templateId));
                    Request request = new Request.Builder()
                            .url(urlBuilder.build())
                            .build();
                    try {
                        OkHttpClient httpClient = MainApplication.getHttpClient();
                        Response response = httpClient.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String rspBody = response.body().string();
                            Log.v(logTag, "response=" + rspBody);
                            JSONObject responseJson = new JSONObject(rspBody);
                            int respCode = responseJson.getInt("responseCode");
                            if (ResponseCode.OK == respCode) {
                                JSONObject jsonObject = responseJson.optJSONObject("data");
                                if (null != jsonObject) {
                                    TableJsonMapper.parseDynamicFormTemplate(jsonObject, getDatabaseHelper());
                                }
                            } else if (ResponseCode.INVALID_ID == respCode) {
                                runOnUiThread(new NetworkErrorRunnable(this));
                                return;
                            }
                        } else {
                            response.body().close();
                        }
                        // Runs even when the template request was not OK, reusing the same client.
                        urlBuilder = new HttpUrl.Builder()
                                .scheme("https")
                                .host("app.server.example")
                                .port(443)
                                .addPathSegment("DynamicForm")
                                .addPathSegment("get")
                                .addQueryParameter("access",
                                        AccountManager.getInstance().getToken())
                                .addQueryParameter("id",
                                        String.valueOf(formId));
                        request = new Request.Builder()
                                .url(urlBuilder.build())
                                .build();
                        response = httpClient.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String rspBody = response.body().string();
                            Log.v(logTag, "response=" + rspBody);
                            JSONObject responseJson = new JSONObject(rspBody);
                            int respCode = responseJson.getInt("responseCode");
                            if (ResponseCode.OK == respCode) {
                                JSONObject jsonObject = responseJson.optJSONObject("data");
                                if (null != jsonObject) {
                                    TableJsonMapper.parseDynamicForm(jsonObject, getDatabaseHelper());
                                }
                            } else if (ResponseCode.INVALID_ID == respCode) {
                                runOnUiThread(new NetworkErrorRunnable2(this));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        LoggerManager.getInstance().getErrorLogger().logException(e);
                        LoggerManager.getInstance().getErrorLogger().log(logTag + " submit task assignor read time fail, err=" + e.toString());
                    }
                }
                // Read after any server merge, so a fetched template is what gets used.
                Dao<DynamicFormTemplateTable, Long> templateDao = getDatabaseHelper().getCachedDao(DynamicFormTemplateTable.class);
                template = templateDao.queryForId(templateId);
                templateOwnsAttrTypes = new ArrayList<>();
                templateOwnsByTypeId = new HashMap<>();
                currentUser = getCurrentUser();
                Dao<DynamicFormTemplateOwnsAttributeTypeTable, Long> templateOwnsTypeDao =
                        getDatabaseHelper().getCachedDao(DynamicFormTemplateOwnsAttributeTypeTable.class);
                QueryBuilder<DynamicFormTemplateOwnsAttributeTypeTable, Long> queryBuilder =
                        templateOwnsTypeDao.queryBuilder();
                Where<DynamicFormTemplateOwnsAttributeTypeTable, Long> whereBuilder = queryBuilder.where();
                // Only enabled ownership rows whose attribute type is itself enabled are kept.
                // refresh loads each type's columns, and the same instance goes into the list, the
                // ownership map and the type map.
                whereBuilder.eq("disabled", false);
                whereBuilder.and();
                whereBuilder.eq("template", template);
                List<DynamicFormTemplateOwnsAttributeTypeTable> templateInitializeTypeContributionList =
                        queryBuilder.query();
                Dao<DynamicFormTemplateAttributeTypeTable, Long> attrTypeDao =
                        getDatabaseHelper().getCachedDao(DynamicFormTemplateAttributeTypeTable.class);
                for (DynamicFormTemplateOwnsAttributeTypeTable contribution : templateInitializeTypeContributionList) {
                    attrTypeDao.refresh(contribution.getAttributeType());
                    if (!contribution.getAttributeType().getDisabled()) {
                        templateOwnsAttrTypes.add(contribution);
                        templateOwnsByTypeId.put(contribution.getAttributeType().getId(), contribution);
                        templateAttrTypeMapForForm.put(contribution.getAttributeType().getId(), contribution.getAttributeType());
                    }
                }
                // The editable-range loops below break at the first entry past stopOrder, so they
                // rely on this list being ascending by display order.
                Collections.sort(templateOwnsAttrTypes, new TemplateTypeOrderComparator(this));
                for (DynamicFormTemplateOwnsAttributeTypeTable owns : templateOwnsAttrTypes) {
                    if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == owns.getAttributeType().getType()) {
                        examineAttrTypes.add(owns.getAttributeType());
                    }
                }
                Dao<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> selectionOptionDao =
                        getDatabaseHelper().getCachedDao(DynamicFormTemplateAttributeTypeSelectionOptionTable.class);
                QueryBuilder<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> selectionOptionBuilder = selectionOptionDao.queryBuilder();
                Where<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> selectionOptionWhereBuilder = selectionOptionBuilder.where();
                selectionOptionWhereBuilder.eq("disabled", false);
                selectionOptionWhereBuilder.and();
                // Options are loaded only for this template's types, and each option's type is
                // swapped for the instance in the map, so later lookups and comparisons use one
                // object per type.
                selectionOptionWhereBuilder.in("attributeType", templateAttrTypeMapForForm.values());
                List<DynamicFormTemplateAttributeTypeSelectionOptionTable> selectionOptions = selectionOptionBuilder.query();
                if (null != selectionOptions && !selectionOptions.isEmpty()) {
                    for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : selectionOptions) {
                        option.setAttributeType(
                                templateAttrTypeMapForForm.get(option.getAttributeType().getId()));
                        selectionOptionMapById.put(option.getId(), option);
                    }
                }
                Dao<DynamicFormTable, Long> formDao = getDatabaseHelper().getCachedDao(DynamicFormTable.class);
                // Opening a stored form for editing marks it DRAFT_UPDATE unless it is still an
                // unsent DRAFT_ADD; viewing, examining and sub-forms leave it unchanged.
                if (formId > 0) {
                    form = getDatabaseHelper().getCachedDao(DynamicFormTable.class).queryForId(formId);
                    if (!viewOnly
                            && !doExamination
                            && parentAttrId <= 0) {
                        if (OperationTypeEnum.DRAFT_ADD != form.getOperationType()) {
                            form.setOperationType(OperationTypeEnum.DRAFT_UPDATE);
                        }
                        formDao.update(form);
                    }
                } else {
                    // A sub-form reuses the newest enabled DRAFT_ADD form of this template by the
                    // current user that is linked to the parent attribute; a top-level form
                    // resumes draftAddFormId instead.
                    if (parentAttrId > 0) {
                        Dao<DynamicSubFormBelongTable, Long> subFormBelongsDao = getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class);
                        QueryBuilder<DynamicSubFormBelongTable, Long> subFormBelongsQueryBuilder = subFormBelongsDao.queryBuilder().
                                selectColumns("subForm");
                        Where<DynamicSubFormBelongTable, Long> subFormBelongsWhere = subFormBelongsQueryBuilder.where();
                        subFormBelongsWhere.eq("disabled", false);
                        subFormBelongsWhere.and();
                        subFormBelongsWhere.eq("ownerId", parentAttrId);
                        QueryBuilder<DynamicFormTable, Long> bodyQueryBuilder = formDao.queryBuilder().
                                orderBy("createdTime", false).limit(1l);
                        Where<DynamicFormTable, Long> bodyWhereBuilder = bodyQueryBuilder.where();
                        bodyWhereBuilder.eq("operationType", OperationTypeEnum.DRAFT_ADD);
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.eq("disabled", false);
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.eq("template", template);
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.eq("creator", currentUser);
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.in("id", subFormBelongsQueryBuilder);
                        // queryForFirst returns null when no such draft exists, which leads to a
                        // new form below.
                        form = bodyQueryBuilder.queryForFirst();
                    } else if (draftAddFormId > 0) {
                        form = formDao.queryForId(draftAddFormId);
                    }
                    // A resumed draft restarts as EDITING with a fresh creation time; otherwise a
                    // new form is created with a generated id.
                    if (null != form) {
                        form.setState(DynamicFormStateEnum.EDITING);
                        form.setOperationType(OperationTypeEnum.DRAFT_ADD);
                        form.setCreatedTime(System.currentTimeMillis());
                    } else {
                        form = new DynamicFormTable();
                        // Ids come from DistributedIDGenerator given the current user's id; the
                        // same call supplies attribute, selection and record ids below, negated
                        // for items not yet in use.
                        form.setId(DistributedIDGenerator.getId(currentUser.getId()));
                        form.setOperationType(OperationTypeEnum.DRAFT_ADD);
                        form.setState(DynamicFormStateEnum.EDITING);
                        form.setTemplate(template);
                        form.setCreator(currentUser);
                        form.setCreatedTime(System.currentTimeMillis());
                        form.setDisabled(false);
                        // New sub-forms skip examination and get a link row whose id equals the
                        // form id.
                        if (parentAttrId > 0) {
                            form.setState(DynamicFormStateEnum.NO_NEED_EXAMINE);
                            DynamicSubFormBelongTable belong = new DynamicSubFormBelongTable();
                            belong.setId(form.getId());
                            belong.setSubForm(form);
                            belong.setOwnerId(parentAttrId);
                            belong.setDisabled(false);
                            getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class).create(belong);
                        }
                    }
                    // Saves the resumed or new form; the stored-form branch writes its own change
                    // above, if any.
                    formDao.createOrUpdate(form);
                }
                if (null != form) {
                    getDatabaseHelper().getCachedDao(UserTable.class).refresh(form.getCreator());
                    // Creates a link row for a sub-form when no enabled one matches the parent
                    // attribute and this form.
                    if (parentAttrId > 0) {
                        Dao<DynamicSubFormBelongTable, Long> subFormBelongsDao = getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class);
                        QueryBuilder<DynamicSubFormBelongTable, Long> subFormBelongsQueryBuilder = subFormBelongsDao.queryBuilder();
                        Where<DynamicSubFormBelongTable, Long> subFormBelongsWhere = subFormBelongsQueryBuilder.where();
                        subFormBelongsWhere.eq("ownerId", parentAttrId);
                        subFormBelongsWhere.and();
                        subFormBelongsWhere.eq("subForm", form);
                        subFormBelongsWhere.and();
                        subFormBelongsWhere.eq("disabled", false);
                        subFormBelong = subFormBelongsQueryBuilder.queryForFirst();
                        if (null == subFormBelong) {
                            subFormBelong = new DynamicSubFormBelongTable();
                            subFormBelong.setId(form.getId());
                            subFormBelong.setOwnerId(parentAttrId);
                            subFormBelong.setSubForm(form);
                            subFormBelongsDao.create(subFormBelong);
                        }
                    }
                }
                attrViewRows = new ArrayList<>();
                attrTypeOptions = buildAttrTypeContributions(templateAttrTypeMapForForm, selectionOptionMapById);
                attrsByTypeId = new HashMap<>();
                HashMap<Long, List<DynamicFormAttributeTable>> attrsOfAttrsMap = new HashMap<>();
                List<DynamicFormAttributeTable> multiSelectAttributes = new ArrayList<>();
                // Each enabled attribute whose type belongs to the template is re-pointed at the
                // loaded type and option objects; others are skipped. Non-examine attributes are
                // also grouped by refer2ExamineAttrId, where 0 means linked to no examine node.
                if (null != form.getAttributes() && !form.getAttributes().isEmpty()) {
                    for (DynamicFormAttributeTable attr : form.getAttributes()) {
                        if (!attr.getDisabled()) {
                            DynamicFormTemplateAttributeTypeTable templateAttributeType = templateAttrTypeMapForForm.get(attr.getAttributeType().getId());
                            if (null != templateAttributeType) {
                                attr.setAttributeType(templateAttributeType);
                            } else {
                                continue;
                            }
                            if (null != attr.getOptionValue()) {
                                // An option that was not loaded, such as a disabled one, becomes
                                // null here.
                                attr.setOptionValue(
                                        selectionOptionMapById.get(attr.getOptionValue().getId()));
                            }
                            if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == templateAttributeType.getType()) {
                                multiSelectAttributes.add(attr);
                            }
                            List<DynamicFormAttributeTable> attributeList = attrsByTypeId.get(templateAttributeType.getId());
                            if (null == attributeList) {
                                attributeList = new ArrayList<DynamicFormAttributeTable>();
                                attrsByTypeId.put(templateAttributeType.getId(), attributeList);
                            }
                            attributeList.add(attr);
                            if (DynamicFormTemplateAttributeTypeEnum.EXAMINE != attr.getAttributeType().getType()) {
                                long refId = attr.getRefer2ExamineAttrId();
                                List<DynamicFormAttributeTable> subAttrList = attrsOfAttrsMap.get(refId);
                                if (null == subAttrList) {
                                    subAttrList = new ArrayList<DynamicFormAttributeTable>();
                                    attrsOfAttrsMap.put(refId, subAttrList);
                                }
                                subAttrList.add(attr);
                            }
                        }
                    }
                }
                for (List<DynamicFormAttributeTable> subAttributes : attrsOfAttrsMap.values()) {
                    Collections.sort(subAttributes, new AttributeDisplayOrderComparator(this));
                }
                attributeRows = new ArrayList<>();
                // Builds one row per examine attribute that has linked attributes: those
                // attributes in their sorted order, followed by the examine attribute itself, so
                // an examine attribute closes its row. Examine types are walked in template order
                // and their attributes by the create-time comparator.
                for (final DynamicFormTemplateAttributeTypeTable examineAttrType : examineAttrTypes) {
                    List<DynamicFormAttributeTable> attrList = attrsByTypeId.get(examineAttrType.getId());
                    if (null != attrList
                            && !attrList.isEmpty()) {
                        Collections.sort(attrList, new AttributeCreateTimeComparator(this));
                        for (final DynamicFormAttributeTable attr : attrList) {
                            List<DynamicFormAttributeTable> subAttrList =
                                    attrsOfAttrsMap.get(attr.getId());
                            if (null != subAttrList
                                    && !subAttrList.isEmpty()) {
                                // The examine attribute is appended to the map's own list, so the
                                // row and the map entry are the same list.
                                subAttrList.add(attr);
                                attributeRows.add(subAttrList);
                            }
                        }
                    }
                }
                // Attributes linked to no examine node form the only row when no other exists;
                // otherwise only those placed after the last row's final attribute join a new row.
                // Example: the last row ends at display order 5 and unlinked attributes have
                // orders 3, 6 and 7, so the new row holds 6 and 7 and 3 is dropped.
                List<DynamicFormAttributeTable> orphanAttrList = attrsOfAttrsMap.get(0l);
                if (null != orphanAttrList && !orphanAttrList.isEmpty()) {
                    if (attributeRows.isEmpty()) {
                        attributeRows.add(orphanAttrList);
                    } else {
                        List<DynamicFormAttributeTable> lastRowList = attributeRows.get(attributeRows.size() - 1);
                        DynamicFormAttributeTable last = lastRowList.get(lastRowList.size() - 1);
                        DynamicFormTemplateOwnsAttributeTypeTable lastOwns =
                                templateOwnsByTypeId.get(last.getAttributeType().getId());
                        int lastOrder = lastOwns.getDisplayOrder();
                        List<DynamicFormAttributeTable> newRowCandidate = new ArrayList<>();
                        for (DynamicFormAttributeTable orphan : orphanAttrList) {
                            DynamicFormTemplateOwnsAttributeTypeTable owns = templateOwnsByTypeId.get(orphan.getAttributeType().getId());
                            if (lastOrder < owns.getDisplayOrder()) {
                                newRowCandidate.add(orphan);
                            }
                        }
                        if (!newRowCandidate.isEmpty()) {
                            attributeRows.add(newRowCandidate);
                        }
                    }
                }
                // An empty row keeps the later last-row lookups from failing when the form has no
                // attributes.
                if (attributeRows.isEmpty()) {
                    attributeRows.add(new ArrayList<>());
                }
                // For each multi-selection attribute, loads its enabled selection items whose
                // option was loaded, re-points them at the shared objects and sorts them per
                // attribute.
                HashMap<Long, List<DynamicFormMultiSelectionTable>> multiSelectMapByAttrId = new HashMap<>();
                if (!multiSelectAttributes.isEmpty()) {
                    Dao<DynamicFormMultiSelectionTable, Long> dao =
                            getDatabaseHelper().getCachedDao(DynamicFormMultiSelectionTable.class);
                    for (DynamicFormAttributeTable attr : multiSelectAttributes) {
                        QueryBuilder<DynamicFormMultiSelectionTable, Long> mQueryBuilder = dao.queryBuilder();
                        Where<DynamicFormMultiSelectionTable, Long> mWhere = mQueryBuilder.where();
                        mWhere.eq("disabled", false);
                        mWhere.and();
                        mWhere.eq("ownerAttr", attr);
                        mWhere.and();
                        mWhere.in("optionValue", selectionOptionMapById.keySet());
                        List<DynamicFormMultiSelectionTable> selections = mQueryBuilder.query();
                        if (null != selections && !selections.isEmpty()) {
                            for (DynamicFormMultiSelectionTable multiSelect : selections) {
                                multiSelect.setOwnerAttr(attr);
                                multiSelect.setOptionValue(
                                        selectionOptionMapById.get(multiSelect.getOptionValue().getId()));
                                List<DynamicFormMultiSelectionTable> attrSelections = multiSelectMapByAttrId.get(multiSelect.getOwnerAttr().getId());
                                if (null == attrSelections) {
                                    attrSelections = new ArrayList<DynamicFormMultiSelectionTable>();
                                    multiSelectMapByAttrId.put(multiSelect.getOwnerAttr().getId(), attrSelections);
                                }
                                attrSelections.add(multiSelect);
                            }
                            Collections.sort(multiSelectMapByAttrId.get(attr.getId()),
                                    new MultiSelectionDisplayOrderComparator(this));
                        }
                    }
                }
                // Maps each examine attribute id to its enabled records ordered by createTime
                // ascending, so the last record is the newest step.
                HashMap<Long, List<ExamineRecordTable>> examineRecordsOfAttributeMap = new HashMap<>();
                for (int i = examineAttrTypes.size() - 1; i >= 0; --i) {
                    final DynamicFormTemplateAttributeTypeTable examineAttrType = examineAttrTypes.get(i);
                    List<DynamicFormAttributeTable> attrList = attrsByTypeId.get(examineAttrType.getId());
                    if (null != attrList
                            && !attrList.isEmpty()) {
                        Collections.sort(attrList, new AttributeCreateTimeSorter(this));
                        for (final DynamicFormAttributeTable attr : attrList) {
                            Dao<ExamineRecordTable, Long> recordDao =
                                    getDatabaseHelper().getCachedDao(ExamineRecordTable.class);
                            QueryBuilder<ExamineRecordTable, Long> examineRecordQueryBuilder = recordDao.queryBuilder().
                                    orderBy("createTime", true);
                            Where<ExamineRecordTable, Long> examineRecordWhereBuilder = examineRecordQueryBuilder.where();
                            examineRecordWhereBuilder.eq("disabled", false);
                            examineRecordWhereBuilder.and();
                            examineRecordWhereBuilder.eq("targetEntityType", ExamineEntityTypeEnum.DYNAMIC_FORM);
                            examineRecordWhereBuilder.and();
                            examineRecordWhereBuilder.eq("targetEntityId", attr.getId());
                            List<ExamineRecordTable> examineRecords = examineRecordQueryBuilder.query();
                            if (null != examineRecords
                                    && !examineRecords.isEmpty()) {
                                examineRecordsOfAttributeMap.put(attr.getId(), examineRecords);
                            }
                        }
                    }
                }
                // Examination is impossible without examine types, and the switch below can also
                // clear it.
                if (doExamination && examineAttrTypes.isEmpty()) {
                    doExamination = false;
                }
                // Decides which attribute types become editable (newAttrTypes) and which stored
                // attributes fill them (pendingAttrs); read-only forms skip this unless examining.
                if (!viewOnly || doExamination) {
                    // The last attribute of the last row must be an EXAMINE attribute with
                    // records. If the newest record names the current user as examinant, a new
                    // record by this user is added and the form becomes DRAFT_EXAMINE; if the
                    // second newest does, that step was already started and is resumed. Any other
                    // case drops examination.
                    if (doExamination) {
                        List<DynamicFormAttributeTable> lastAttributes = attributeRows.get(attributeRows.size() - 1);
                        DynamicFormAttributeTable examineAbleAttribute = lastAttributes.get(lastAttributes.size() - 1);
                        List<ExamineRecordTable> examineRecords = examineRecordsOfAttributeMap.get(examineAbleAttribute.getId());
                        if (DynamicFormTemplateAttributeTypeEnum.EXAMINE != examineAbleAttribute.getAttributeType().getType()
                                || null == examineRecords
                                || examineRecords.isEmpty()) {
                            doExamination = false;
                        } else {
                            if (null == examineRecords.get(examineRecords.size() - 1).getExaminant()
                                    || currentUser.getId() != examineRecords.get(examineRecords.size() - 1).getExaminant().getId()) {
                                if (examineRecords.size() >= 2 && currentUser.getId() == examineRecords.get(examineRecords.size() - 2).getExaminant().getId()) {
                                    pendingAttrs.add(examineAbleAttribute);
                                    newAttrTypes.add(examineAbleAttribute.getAttributeType());
                                } else {
                                    doExamination = false;
                                }
                            } else {
                                // After this the current user's record is the second newest, which
                                // is the split saveExamineRecords and the examine view use for
                                // current and next.
                                form.setOperationType(OperationTypeEnum.DRAFT_EXAMINE);
                                getDatabaseHelper().getCachedDao(DynamicFormTable.class).createOrUpdate(form);
                                ExamineRecordTable record = new ExamineRecordTable();
                                record.setId(DistributedIDGenerator.getId(currentUser.getId()));
                                record.setTargetEntityType(ExamineEntityTypeEnum.DYNAMIC_FORM);
                                record.setTargetEntityId(examineAbleAttribute.getId());
                                record.setCreator(currentUser);
                                record.setCreatorName(currentUser.getName());
                                record.setCreateTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                        .getTimeInMillis());
                                getDatabaseHelper().getCachedDao(ExamineRecordTable.class).createOrUpdate(record);
                                examineRecords.add(record);
                                pendingAttrs.add(examineAbleAttribute);
                                newAttrTypes.add(examineAbleAttribute.getAttributeType());
                            }
                        }
                    } else if (DynamicFormStateEnum.NONE == form.getState()
                            || DynamicFormStateEnum.TO_EXAMINE == form.getState()
                            || DynamicFormStateEnum.CLOSED_APPROVED == form.getState()
                            || DynamicFormStateEnum.CLOSED_DENIED == form.getState()) {
                    } else if (DynamicFormStateEnum.NO_NEED_EXAMINE == form.getState()) {
                        for (DynamicFormTemplateOwnsAttributeTypeTable owns : templateOwnsAttrTypes) {
                            newAttrTypes.add(owns.getAttributeType());
                        }
                        // pendingAttrs becomes the last row list itself, so the state loop below
                        // does not also build that row read-only.
                        pendingAttrs = attributeRows.get(attributeRows.size() - 1);
                    } else if (DynamicFormStateEnum.NODE_DENIED == form.getState()) {
                        // Set in memory only; no update is written in this branch.
                        form.setOperationType(OperationTypeEnum.DRAFT_UPDATE);
                        List<DynamicFormAttributeTable> lastAttributes = attributeRows.get(attributeRows.size() - 1);
                        DynamicFormAttributeTable examineAbleAttribute = lastAttributes.get(lastAttributes.size() - 1);
                        List<ExamineRecordTable> examineRecords = examineRecordsOfAttributeMap.get(examineAbleAttribute.getId());
                        // the denied examine node bounds the editable attributes from above
                        DynamicFormTemplateAttributeTypeTable stopAttrType;
                        if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == examineAbleAttribute.getAttributeType().getType()
                                && null != examineRecords
                                && !examineRecords.isEmpty()
                                && examineRecords.get(examineRecords.size() - 1).getExamined()
                                && !examineRecords.get(examineRecords.size() - 1).getApproved()) {
                            // The denied node itself is the end, so its examine attribute stays
                            // inside the editable range.
                            stopAttrType = examineAbleAttribute.getAttributeType();
                        } else if (attributeRows.size() > 1) {
                            List<DynamicFormAttributeTable> previousAttributes = attributeRows.get(attributeRows.size() - 2);
                            DynamicFormAttributeTable previousAttribute = previousAttributes.get(previousAttributes.size() - 1);
                            stopAttrType = previousAttribute.getAttributeType();
                            pendingAttrs = lastAttributes;
                        } else {
                            stopAttrType = null;
                        }
                        DynamicFormTemplateAttributeTypeTable startAttrType = null;
                        if (null != stopAttrType) {
                            for (DynamicFormTemplateAttributeTypeTable examineAttrType : examineAttrTypes) {
                                if (examineAttrType.getId() == stopAttrType.getId()) {
                                    break;
                                }
                                startAttrType = examineAttrType;
                            }
                        } else if (examineAttrTypes.size() > 1) {
                            startAttrType = examineAttrTypes.get(examineAttrTypes.size() - 1);
                        }
                        // Missing bounds become the extreme int values, so the loop keeps orders
                        // in (startOrder, stopOrder] and stops at the first larger order.
                        int startOrder = null == startAttrType ? Integer.MIN_VALUE : templateOwnsByTypeId.get(startAttrType.getId()).getDisplayOrder();
                        int stopOrder = null == stopAttrType ? Integer.MAX_VALUE : templateOwnsByTypeId.get(stopAttrType.getId()).getDisplayOrder();
                        for (DynamicFormTemplateOwnsAttributeTypeTable owns : templateOwnsAttrTypes) {
                            if (owns.getDisplayOrder() <= stopOrder) {
                                if (owns.getDisplayOrder() > startOrder) {
                                    newAttrTypes.add(owns.getAttributeType());
                                }
                            } else {
                                break;
                            }
                        }
                    } else if (DynamicFormStateEnum.NODE_APPROVED == form.getState()
                            || DynamicFormStateEnum.EDITING == form.getState()) {
                        List<DynamicFormAttributeTable> lastAttributes = attributeRows.get(attributeRows.size() - 1);
                        DynamicFormAttributeTable examineAbleAttribute = lastAttributes.isEmpty() ? null : lastAttributes.get(lastAttributes.size() - 1);
                        List<ExamineRecordTable> examineRecords = null == examineAbleAttribute ? null : examineRecordsOfAttributeMap.get(examineAbleAttribute.getId());
                        // the last passed examine node bounds the editable attributes from below
                        DynamicFormTemplateAttributeTypeTable startAttrType;
                        if (null != examineAbleAttribute
                                && DynamicFormTemplateAttributeTypeEnum.EXAMINE == examineAbleAttribute.getAttributeType().getType()
                                && null != examineRecords
                                && !examineRecords.isEmpty()
                                && examineRecords.get(examineRecords.size() - 1).getExamined()
                                && (DynamicFormStateEnum.EDITING == form.getState()
                                || examineRecords.get(examineRecords.size() - 1).getApproved())) {
                            startAttrType = examineAbleAttribute.getAttributeType();
                        } else {
                            if (attributeRows.size() > 1) {
                                List<DynamicFormAttributeTable> previousAttributes = attributeRows.get(attributeRows.size() - 2);
                                DynamicFormAttributeTable previousAttribute = previousAttributes.get(previousAttributes.size() - 1);
                                startAttrType = previousAttribute.getAttributeType();
                            } else {
                                startAttrType = null;
                            }
                            // The last row was not closed by a passed node, so it is reused for
                            // editing.
                            pendingAttrs = lastAttributes;
                        }
                        DynamicFormTemplateAttributeTypeTable stopAttrType = null;
                        if (null != startAttrType) {
                            boolean passedStart = false;
                            for (DynamicFormTemplateAttributeTypeTable examineAttrType : examineAttrTypes) {
                                if (passedStart) {
                                    stopAttrType = examineAttrType;
                                    break;
                                }
                                if (examineAttrType.getId() == startAttrType.getId()) {
                                    passedStart = true;
                                }
                            }
                        } else {
                            // With no start, the first examine type ends the range; with no
                            // examine types the range is unbounded.
                            stopAttrType = examineAttrTypes.isEmpty() ? null : examineAttrTypes.get(0);
                        }
                        int startOrder = null == startAttrType ? Integer.MIN_VALUE : templateOwnsByTypeId.get(startAttrType.getId()).getDisplayOrder();
                        int stopOrder = null == stopAttrType ? Integer.MAX_VALUE : templateOwnsByTypeId.get(stopAttrType.getId()).getDisplayOrder();
                        for (DynamicFormTemplateOwnsAttributeTypeTable owns : templateOwnsAttrTypes) {
                            if (owns.getDisplayOrder() <= stopOrder) {
                                if (owns.getDisplayOrder() > startOrder) {
                                    newAttrTypes.add(owns.getAttributeType());
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                // Starts with every template type; types placed in a row or made editable are
                // removed, and the rest are checked as extra types at the end.
                Set<Long> morePrerequisiteAttributeTypeIds = new HashSet<>(templateAttrTypeMapForForm.keySet());
                int lastDisplayedOrder = 0;
                // With examine types, extras must come after the last row's final attribute (0
                // when the row is empty or the lookup fails); without them the start is
                // Integer.MAX_VALUE, so no extras qualify. Each built state then raises it to its
                // own display order.
                if (!(null == examineAttrTypes || examineAttrTypes.isEmpty())) {
                    try {
                        List<DynamicFormAttributeTable> lastAttributes = attributeRows.get(attributeRows.size() - 1);
                        DynamicFormAttributeTable lastAttribute = lastAttributes.isEmpty() ? null : lastAttributes.get(lastAttributes.size() - 1);
                        lastDisplayedOrder = null == lastAttribute ? 0 : templateOwnsByTypeId.get(lastAttribute.getAttributeType().getId()).getDisplayOrder();
                    } catch (Exception e) {
                    }
                } else {
                    lastDisplayedOrder = Integer.MAX_VALUE;
                }
                if (!attrTypeOptions.isEmpty()) {
                    // The test is by identity: the last row is left out of this loop only when the
                    // switch assigned that very list to pendingAttrs.
                    int count = attributeRows.size();
                    // the editable row is rebuilt from newAttrTypes below
                    if (null != newAttrTypes && !newAttrTypes.isEmpty()
                            && pendingAttrs == attributeRows.get(attributeRows.size() - 1)) {
                        --count;
                    }
                    for (int i = 0; i < count; ++i) {
                        List<DynamicFormAttributeTable> attrRow = attributeRows.get(i);
                        final HashMap<Long, DynamicFormState> rowStateMap = new HashMap<>();
                        attrViewRows.add(rowStateMap);
                        final boolean lastRow = i == count - 1;
                        int colIndex = 0;
                        for (DynamicFormAttributeTable attr : attrRow) {
                            // Types seen in read-only rows stop being extra candidates, even when
                            // the examine skip below drops their state.
                            morePrerequisiteAttributeTypeIds.remove(attr.getAttributeType().getId());
                            ++colIndex;
                            // In the last read-only row, a trailing examine attribute whose type
                            // is also in newAttrTypes (led by an EXAMINE type) is skipped, so it
                            // appears only in the editable row, as when an examination resumes.
                            if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == attr.getAttributeType().getType()
                                    && lastRow && colIndex == attrRow.size()
                                    && null != newAttrTypes
                                    && !newAttrTypes.isEmpty()
                                    && DynamicFormTemplateAttributeTypeEnum.EXAMINE == newAttrTypes.get(0).getType()) {
                                boolean founded = false;
                                for (DynamicFormTemplateAttributeTypeTable newAttrType : newAttrTypes) {
                                    if (newAttrType.getId() == attr.getAttributeType().getId()) {
                                        founded = true;
                                        break;
                                    }
                                }
                                if (founded) {
                                    continue;
                                }
                            }
                            final AttributeTypeOptions attributeTypeOptions = attrTypeOptions.get(attr.getAttributeType().getId());
                            DynamicFormState formState = new DynamicFormState();
                            formState.templateAttributeType = attributeTypeOptions.attributeType;
                            formState.unconditional = attributeTypeOptions.unconditional;
                            formState.editable = false;
                            // Unconditional types may use all their options at once; conditional
                            // ones start empty and gain options as prerequisites are selected,
                            // with optionsByType recording which source granted which.
                            formState.allowedOptions = new HashSet<>();
                            if (attributeTypeOptions.unconditional
                                    && null != attributeTypeOptions.selectionOptions
                                    && !attributeTypeOptions.selectionOptions.isEmpty()) {
                                formState.allowedOptions.addAll(attributeTypeOptions.selectionOptions);
                            }
                            formState.optionsByType = new HashMap<>();
                            DynamicFormTemplateOwnsAttributeTypeTable owns = templateOwnsByTypeId.get(formState.templateAttributeType.getId());
                            if (null != owns) {
                                formState.displayOrder = owns.getDisplayOrder();
                                if (lastDisplayedOrder < formState.displayOrder) {
                                    lastDisplayedOrder = formState.displayOrder;
                                }
                            }
                            formState.attribute = attr;
                            if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == formState.templateAttributeType.getType()) {
                                formState.examineRecords = examineRecordsOfAttributeMap.get(attr.getId());
                            } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == formState.templateAttributeType.getType()) {
                                // Builds one item per option of the type, in option order: the
                                // stored selection when present, else a disabled placeholder. The
                                // list therefore has one entry per option.
                                List<DynamicFormMultiSelectionTable> multiSelections =
                                        multiSelectMapByAttrId.get(formState.attribute.getId());
                                formState.multiSelections = new ArrayList<>();
                                for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : attributeTypeOptions.selectionOptions) {
                                    boolean found = false;
                                    if (null != multiSelections
                                            && !multiSelections.isEmpty()) {
                                        for (DynamicFormMultiSelectionTable selection : multiSelections) {
                                            if (selection.getOptionValue().getId() == option.getId()) {
                                                formState.multiSelections.add(selection);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!found) {
                                        final DynamicFormMultiSelectionTable selection = new DynamicFormMultiSelectionTable();
                                        // Negative ids mark placeholder items that were never
                                        // chosen.
                                        selection.setId(-DistributedIDGenerator.getId(currentUser.getId()));
                                        selection.setOwnerAttr(formState.attribute);
                                        selection.setOptionValue(option);
                                        selection.setDisabled(true);
                                        formState.multiSelections.add(selection);
                                    }
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.INPUT == formState.templateAttributeType.getType()) {
                                if (null != formState.templateAttributeType.getInputConstraint()
                                        && !formState.templateAttributeType.getInputConstraint().isEmpty()) {
                                    try {
                                        formState.constraints = new JSONObject(formState.templateAttributeType.getInputConstraint());
                                    } catch (Exception e) {
                                        LoggerManager.getInstance().getErrorLogger().logException(e);
                                        LoggerManager.getInstance().getErrorLogger().log(logTag + "parse json "
                                                + formState.templateAttributeType.getInputConstraint() + " for input constaint fail, err="
                                                + e.toString());
                                        formState.constraints = new JSONObject();
                                    }
                                } else {
                                    formState.constraints = new JSONObject();
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.LOCATION == formState.templateAttributeType.getType()) {
                                // Foreign ids of 0 or below mean nothing was picked.
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.location = getDatabaseHelper().getCachedDao(DynamicFormLocationTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.productPackage = getDatabaseHelper().
                                            getCachedDao(ProductPackageTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.customer = getDatabaseHelper().
                                            getCachedDao(CustomerTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_USER == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.user = getDatabaseHelper().
                                            getCachedDao(UserTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == formState.templateAttributeType.getType()) {
                                if (null != formState.templateAttributeType.getInputConstraint()
                                        && !formState.templateAttributeType.getInputConstraint().isEmpty()) {
                                    try {
                                        formState.constraints = new JSONObject(formState.templateAttributeType.getInputConstraint());
                                    } catch (Exception e) {
                                        LoggerManager.getInstance().getErrorLogger().logException(e);
                                        LoggerManager.getInstance().getErrorLogger().log(logTag + "parse json "
                                                + formState.templateAttributeType.getInputConstraint() + " for add sub form constraint fail, err="
                                                + e.toString());
                                        formState.constraints = new JSONObject();
                                    }
                                } else {
                                    formState.constraints = new JSONObject();
                                }
                                // Read-only counts include only synced sub-forms (operation type
                                // NONE) linked to this attribute with the sub-form template; a
                                // single sub-form type also keeps the newest one.
                                if (formState.attribute.getId() > 0) {
                                    Dao<DynamicSubFormBelongTable, Long> subFormBelongsDao = getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class);
                                    QueryBuilder<DynamicSubFormBelongTable, Long> subFormBelongsQueryBuilder = subFormBelongsDao.queryBuilder().
                                            selectColumns("subForm");
                                    Where<DynamicSubFormBelongTable, Long> subFormBelongsWhere = subFormBelongsQueryBuilder.where();
                                    subFormBelongsWhere.eq("disabled", false);
                                    subFormBelongsWhere.and();
                                    subFormBelongsWhere.eq("ownerId", formState.attribute.getId());
                                    QueryBuilder<DynamicFormTable, Long> bodyQueryBuilder = formDao.queryBuilder().
                                            selectColumns("id").orderBy("createdTime", false);
                                    Where<DynamicFormTable, Long> bodyWhereBuilder = bodyQueryBuilder.where();
                                    bodyWhereBuilder.eq("operationType", OperationTypeEnum.NONE);
                                    bodyWhereBuilder.and();
                                    bodyWhereBuilder.eq("disabled", false);
                                    bodyWhereBuilder.and();
                                    bodyWhereBuilder.eq("template", formState.templateAttributeType.getSubFormTemplate());
                                    bodyWhereBuilder.and();
                                    bodyWhereBuilder.in("id", subFormBelongsQueryBuilder);
                                    if (DynamicFormTemplateAttributeValueTypeEnum.MULTI_SUB_FORM
                                            == formState.templateAttributeType.getValueType()) {
                                        formState.count = bodyQueryBuilder.query().size();
                                    } else {
                                        formState.form = bodyQueryBuilder.queryForFirst();
                                        formState.count = null == formState.form ? 0 : 1;
                                    }
                                }
                            }
                            // Keyed by type id, so a second attribute of the same type in one row
                            // replaces the first in the map.
                            rowStateMap.put(attributeTypeOptions.attributeType.getId(), formState);
                        }
                    }
                    // The editable row is appended last in attrViewRows, which is the map every
                    // last-row reader uses.
                    if (null != newAttrTypes && !newAttrTypes.isEmpty()) {
                        final HashMap<Long, DynamicFormState> rowStateMap = new HashMap<>();
                        attrViewRows.add(rowStateMap);

                        for (final DynamicFormTemplateAttributeTypeTable attributeType : newAttrTypes) {
                            // Editable types also stop being extra candidates.
                            morePrerequisiteAttributeTypeIds.remove(attributeType.getId());
                            final AttributeTypeOptions attributeTypeOptions = attrTypeOptions.get(attributeType.getId());
                            DynamicFormState formState = new DynamicFormState();
                            formState.templateAttributeType = attributeTypeOptions.attributeType;
                            formState.unconditional = attributeTypeOptions.unconditional;
                            formState.editable = true;
                            formState.allowedOptions = new HashSet<>();
                            if (attributeTypeOptions.unconditional
                                    && null != attributeTypeOptions.selectionOptions
                                    && !attributeTypeOptions.selectionOptions.isEmpty()) {
                                formState.allowedOptions.addAll(attributeTypeOptions.selectionOptions);
                            }
                            formState.optionsByType = new HashMap<>();
                            DynamicFormTemplateOwnsAttributeTypeTable owns = templateOwnsByTypeId.get(formState.templateAttributeType.getId());
                            if (null != owns) {
                                formState.displayOrder = owns.getDisplayOrder();
                                if (lastDisplayedOrder < formState.displayOrder) {
                                    lastDisplayedOrder = formState.displayOrder;
                                }
                            }
                            // Reuses a pending attribute of the same type; otherwise a new one
                            // with a negated generated id and the Double.MAX_VALUE empty sentinel
                            // stands in until a value is entered and its id is made positive.
                            for (DynamicFormAttributeTable attr : pendingAttrs) {
                                if (attr.getAttributeType().getId() == formState.templateAttributeType.getId()) {
                                    formState.attribute = attr;
                                    break;
                                }
                            }
                            if (null == formState.attribute) {
                                final DynamicFormAttributeTable newAttribute = new DynamicFormAttributeTable();
                                newAttribute.setId(-DistributedIDGenerator.getId(currentUser.getId()));
                                newAttribute.setTemplate(template);
                                newAttribute.setDynamicForm(form);
                                newAttribute.setAttributeType(formState.templateAttributeType);
                                newAttribute.setDoubleValue(Double.MAX_VALUE);
                                newAttribute.setTextValue(null);
                                newAttribute.setOptionValue(null);
                                formState.attribute = newAttribute;
                            }
                            if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == formState.templateAttributeType.getType()) {
                                // An editable examine node without records gets a first record by
                                // the current user, targeting the attribute's current id.
                                formState.examineRecords = examineRecordsOfAttributeMap.get(formState.attribute.getId());
                                if (null == formState.examineRecords) {
                                    formState.examineRecords = new ArrayList<>();
                                }
                                if (formState.examineRecords.isEmpty()) {
                                    final ExamineRecordTable firstRecord = new ExamineRecordTable();
                                    firstRecord.setId(DistributedIDGenerator.getId(currentUser.getId()));
                                    firstRecord.setTargetEntityType(ExamineEntityTypeEnum.DYNAMIC_FORM);
                                    firstRecord.setTargetEntityId(formState.attribute.getId());
                                    firstRecord.setCreator(currentUser);
                                    firstRecord.setCreatorName(currentUser.getName());
                                    firstRecord.setCreateTime(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE)
                                            .getTimeInMillis());
                                    // Written immediately, so the record is stored before any save
                                    // of the form.
                                    getDatabaseHelper().getCachedDao(ExamineRecordTable.class).createOrUpdate(firstRecord);
                                    formState.examineRecords.add(firstRecord);
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == formState.templateAttributeType.getType()) {
                                List<DynamicFormMultiSelectionTable> multiSelections =
                                        multiSelectMapByAttrId.get(formState.attribute.getId());
                                formState.multiSelections = new ArrayList<>();
                                for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : attributeTypeOptions.selectionOptions) {
                                    boolean found = false;
                                    if (null != multiSelections
                                            && !multiSelections.isEmpty()) {
                                        for (DynamicFormMultiSelectionTable selection : multiSelections) {
                                            if (selection.getOptionValue().getId() == option.getId()) {
                                                formState.multiSelections.add(selection);
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!found) {
                                        final DynamicFormMultiSelectionTable selection = new DynamicFormMultiSelectionTable();
                                        selection.setId(-DistributedIDGenerator.getId(currentUser.getId()));
                                        selection.setOwnerAttr(formState.attribute);
                                        selection.setOptionValue(option);
                                        selection.setDisabled(true);
                                        formState.multiSelections.add(selection);
                                    }
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.INPUT == formState.templateAttributeType.getType()) {
                                if (null != formState.templateAttributeType.getInputConstraint()
                                        && !formState.templateAttributeType.getInputConstraint().isEmpty()) {
                                    try {
                                        formState.constraints = new JSONObject(formState.templateAttributeType.getInputConstraint());
                                    } catch (Exception e) {
                                        LoggerManager.getInstance().getErrorLogger().logException(e);
                                        LoggerManager.getInstance().getErrorLogger().log(logTag + "parse json "
                                                + formState.templateAttributeType.getInputConstraint() + " for input constaint fail, err="
                                                + e.toString());
                                        formState.constraints = new JSONObject();
                                    }
                                } else {
                                    formState.constraints = new JSONObject();
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.LOCATION == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.location = getDatabaseHelper().getCachedDao(DynamicFormLocationTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.productPackage = getDatabaseHelper().getCachedDao(ProductPackageTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.customer = getDatabaseHelper().
                                            getCachedDao(CustomerTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_USER == formState.templateAttributeType.getType()) {
                                if (formState.attribute.getForeignTableId() > 0) {
                                    formState.user = getDatabaseHelper().
                                            getCachedDao(UserTable.class).queryForId(formState.attribute.getForeignTableId());
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == formState.templateAttributeType.getType()) {
                                if (null != formState.templateAttributeType.getInputConstraint()
                                        && !formState.templateAttributeType.getInputConstraint().isEmpty()) {
                                    try {
                                        formState.constraints = new JSONObject(formState.templateAttributeType.getInputConstraint());
                                    } catch (Exception e) {
                                        LoggerManager.getInstance().getErrorLogger().logException(e);
                                        LoggerManager.getInstance().getErrorLogger().log(logTag + "parse json "
                                                + formState.templateAttributeType.getInputConstraint() + " for add sub form constraint fail, err="
                                                + e.toString());
                                        formState.constraints = new JSONObject();
                                    }
                                } else {
                                    formState.constraints = new JSONObject();
                                }
                                // Unlike the read-only rows, the editable count includes drafts,
                                // since there is no operation-type filter.
                                if (formState.attribute.getId() > 0) {
                                    Dao<DynamicSubFormBelongTable, Long> subFormBelongsDao = getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class);
                                    QueryBuilder<DynamicSubFormBelongTable, Long> subFormBelongsQueryBuilder = subFormBelongsDao.queryBuilder().
                                            selectColumns("subForm");
                                    Where<DynamicSubFormBelongTable, Long> subFormBelongsWhere = subFormBelongsQueryBuilder.where();
                                    subFormBelongsWhere.eq("disabled", false);
                                    subFormBelongsWhere.and();
                                    subFormBelongsWhere.eq("ownerId", formState.attribute.getId());
                                    QueryBuilder<DynamicFormTable, Long> bodyQueryBuilder = formDao.queryBuilder().
                                            selectColumns("id").orderBy("createdTime", false);
                                    Where<DynamicFormTable, Long> bodyWhereBuilder = bodyQueryBuilder.where();
                                    bodyWhereBuilder.eq("disabled", false);
                                    bodyWhereBuilder.and();
                                    bodyWhereBuilder.eq("template", formState.templateAttributeType.getSubFormTemplate());
                                    bodyWhereBuilder.and();
                                    bodyWhereBuilder.in("id", subFormBelongsQueryBuilder);
                                    if (DynamicFormTemplateAttributeValueTypeEnum.MULTI_SUB_FORM
                                            == formState.templateAttributeType.getValueType()) {
                                        formState.count = bodyQueryBuilder.query().size();
                                    } else {
                                        formState.form = bodyQueryBuilder.queryForFirst();
                                        formState.count = null == formState.form ? 0 : 1;
                                    }
                                }
                            }

                            rowStateMap.put(attributeType.getId(), formState);
                        }
                    }
                    // Extras have no prerequisite groups, lie outside every built row and come
                    // after lastDisplayedOrder; they are sorted for display.
                    extraAttrTypes = new ArrayList<>();
                    if (!morePrerequisiteAttributeTypeIds.isEmpty()) {
                        for (Long attrTypeId : morePrerequisiteAttributeTypeIds) {
                            DynamicFormTemplateAttributeTypeTable attrType = templateAttrTypeMapForForm.get(attrTypeId);
                            if (null != attrType
                                    && (null == attrType.getPrerequisiteGroups() || attrType.getPrerequisiteGroups().isEmpty())) {
                                DynamicFormTemplateOwnsAttributeTypeTable owns = templateOwnsByTypeId.get(attrType.getId());
                                // Requiring an order past lastDisplayedOrder keeps extras after
                                // every attribute already shown.
                                if (null != owns && owns.getDisplayOrder() > lastDisplayedOrder) {
                                    extraAttrTypes.add(attrType);
                                }
                            }
                        }
                    }
                    if (!extraAttrTypes.isEmpty()) {
                        Collections.sort(extraAttrTypes, new TemplateAttributeTypeComparator(this));
                    }
                }
            }
            // This refresh runs on every load but only for the last row: all states on a full
            // load, only mEnterAttributeTypeId's state on a partial one.
            for (DynamicFormState formState : attrViewRows.get(attrViewRows.size() - 1).values()) {
                if (reloadAll
                        || mEnterAttributeTypeId == formState.templateAttributeType.getId()) {
                    // Photos are found through enabled link rows with the dynamic-form owner type
                    // and the attribute's current id as it is.
                    if (DynamicFormTemplateAttributeTypeEnum.PHOTO == formState.templateAttributeType.getType()) {
                        formState.photos = new ArrayList<>();
                        Dao<PhotoBelongTable, Long> photoBelongDao = getDatabaseHelper().getCachedDao(PhotoBelongTable.class);
                        QueryBuilder<PhotoBelongTable, Long> photoBelongQueryBuilder = photoBelongDao.queryBuilder().
                                selectColumns("photo");
                        Where<PhotoBelongTable, Long> photoBelongWhere = photoBelongQueryBuilder.where();
                        photoBelongWhere.eq("disabled", false);
                        photoBelongWhere.and();
                        photoBelongWhere.eq("ownerId", formState.attribute.getId());
                        photoBelongWhere.and();
                        photoBelongWhere.eq("ownerType", PhotoOwnerTypeEnum.DYNAMIC_FORM);
                        Dao<PhotoTable, Long> photoDao = getDatabaseHelper().getCachedDao(PhotoTable.class);
                        QueryBuilder<PhotoTable, Long> queryBuilder = photoDao.queryBuilder();
                        Where<PhotoTable, Long> whereBuilder = queryBuilder.where();
                        whereBuilder.eq("disabled", false);
                        whereBuilder.and();
                        whereBuilder.in("id", photoBelongQueryBuilder);
                        List<PhotoTable> photos = queryBuilder.query();
                        if (null != photos && !photos.isEmpty()) {
                            formState.photos.addAll(photos);
                        }
                    } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == formState.templateAttributeType.getType()) {
                        // The pick step runs whenever mEnterAttributeTypeId is set. The pair 1002
                        // and 2002 takes the first candidateId, or 0 when none came back; other
                        // pairs keep the stored id. Either way the attribute is then marked in use
                        // with a positive id and written, and the product is re-read only when its
                        // id changed.
                        long refId = formState.attribute.getForeignTableId();
                        if (mEnterAttributeTypeId > 0) {
                            // take the pick returned through onActivityResult
                            if (1002 == lastRequestCode
                                    && 2002 == lastResultCode) {
                                refId = 0;
                                if (null != lastResultData) {
                                    long[] refIds = lastResultData.getLongArrayExtra("candidateId");
                                    if (null != refIds && refIds.length > 0) {
                                        refId = refIds[0];
                                    }
                                }
                            }
                            formState.attribute.setForeignTableId(refId);
                            if (formState.attribute.getId() < 0) {
                                // A positive id marks the attribute as in use, which
                                // saveAttributes requires before saving it.
                                formState.attribute.setId(-formState.attribute.getId());
                            }
                            formState.attribute.setDisabled(false);
                            getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class).createOrUpdate(formState.attribute);
                        }
                        if (null != formState.productPackage
                                && formState.productPackage.getId() == refId) {
                        } else {
                            if (refId > 0) {
                                formState.productPackage = getDatabaseHelper().
                                        getCachedDao(ProductPackageTable.class).queryForId(refId);
                            } else {
                                formState.productPackage = null;
                            }
                        }
                    } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_USER == formState.templateAttributeType.getType()) {
                        // Same steps as the product branch, matched on request 1001 and result
                        // 3002.
                        long refId = formState.attribute.getForeignTableId();
                        if (mEnterAttributeTypeId > 0) {
                            if (1001 == lastRequestCode
                                    && 3002 == lastResultCode) {
                                refId = 0;
                                if (null != lastResultData) {
                                    long[] refIds = lastResultData.getLongArrayExtra("candidateId");
                                    if (null != refIds && refIds.length > 0) {
                                        refId = refIds[0];
                                    }
                                }
                            }
                            formState.attribute.setForeignTableId(refId);
                            if (formState.attribute.getId() < 0) {
                                formState.attribute.setId(-formState.attribute.getId());
                            }
                            formState.attribute.setDisabled(false);
                            getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class).createOrUpdate(formState.attribute);
                        }
                        if (null != formState.user
                                && formState.user.getId() == refId) {
                        } else {
                            if (refId > 0) {
                                formState.user = getDatabaseHelper().
                                        getCachedDao(UserTable.class).queryForId(refId);
                            } else {
                                formState.user = null;
                            }
                        }
                    } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == formState.templateAttributeType.getType()) {
                        // Same steps again, matched on request 1003 and result 1002.
                        long refId = formState.attribute.getForeignTableId();
                        if (mEnterAttributeTypeId > 0) {
                            if (1003 == lastRequestCode
                                    && 1002 == lastResultCode) {
                                refId = 0;
                                if (null != lastResultData) {
                                    long[] refIds = lastResultData.getLongArrayExtra("candidateId");
                                    if (null != refIds && refIds.length > 0) {
                                        refId = refIds[0];
                                    }
                                }
                            }
                            formState.attribute.setForeignTableId(refId);
                            if (formState.attribute.getId() < 0) {
                                formState.attribute.setId(-formState.attribute.getId());
                            }
                            formState.attribute.setDisabled(false);
                            getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class).createOrUpdate(formState.attribute);
                        }
                        if (null != formState.customer
                                && formState.customer.getId() == refId) {
                        } else {
                            if (refId > 0) {
                                formState.customer = getDatabaseHelper().
                                        getCachedDao(CustomerTable.class).queryForId(refId);
                            } else {
                                formState.customer = null;
                            }
                        }
                    } else if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == formState.templateAttributeType.getType()) {
                        // Recounts linked sub-forms, drafts included, so returning from a sub-form
                        // updates the shown count.
                        final Dao<DynamicSubFormBelongTable, Long> subFormBelongsDao = getDatabaseHelper().getCachedDao(DynamicSubFormBelongTable.class);
                        QueryBuilder<DynamicSubFormBelongTable, Long> subFormBelongsQueryBuilder = subFormBelongsDao.queryBuilder().
                                selectColumns("subForm");
                        Where<DynamicSubFormBelongTable, Long> subFormBelongsWhere = subFormBelongsQueryBuilder.where();
                        subFormBelongsWhere.eq("ownerId", formState.attribute.getId());
                        subFormBelongsWhere.and();
                        subFormBelongsWhere.eq("disabled", false);
                        Dao<DynamicFormTable, Long> bodyDao = getDatabaseHelper().getCachedDao(DynamicFormTable.class);
                        QueryBuilder<DynamicFormTable, Long> bodyQueryBuilder = bodyDao.queryBuilder().
                                selectColumns("id").orderBy("createdTime", false);
                        Where<DynamicFormTable, Long> bodyWhereBuilder = bodyQueryBuilder.where();
                        bodyWhereBuilder.eq("disabled", false);
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.eq("template", formState.templateAttributeType.getSubFormTemplate());
                        bodyWhereBuilder.and();
                        bodyWhereBuilder.in("id", subFormBelongsQueryBuilder);
                        if (DynamicFormTemplateAttributeValueTypeEnum.MULTI_SUB_FORM
                                == formState.templateAttributeType.getValueType()) {
                            formState.count = bodyQueryBuilder.query().size();
                        } else {
                            formState.form = bodyQueryBuilder.queryForFirst();
                            formState.count = null == formState.form ? 0 : 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(logTag + " init data for dynamic form fail, err=" + e.toString());
            if (null == mReloadThread) {
                form = null;
            } else {
                runOnUiThread(new DynamicFormDataErrorHandler(this));
            }
            return;
        }
        // Without a live reload thread the loaded form is discarded so the next load is full;
        // otherwise rendering is posted with the reloadAll flag.
        if (null == mReloadThread) {
            form = null;
        } else {
            runOnUiThread(new DynamicFormRenderTask(this, reloadAll));
        }
    }

    /**
     * Same dialog and thread setup as startExamineSubmit, but runs an ApproveExamineTask; the task
     * receives pass before finalExamine.
     */
    final void startExamineApproval(
            final ExamineRecordTable currExamineRecord,
            final ExamineRecordTable nextExamineRecord,
            final boolean finalExamine,
            final boolean pass) {
        mSubmitDialog = new WaitingDialog(getContext(), R.string.wait_submitting_hint);
        mSubmitDialog.setCancelable(false);
        mSubmitDialog.show();
        mSubmitThread = new Thread(new ApproveExamineTask(
                this, currExamineRecord, nextExamineRecord, pass, finalExamine));
        mSubmitThread.start();
    }

    /**
     * Shows a non-cancellable dialog naming the attribute and starts a new LocationHelper with a
     * timeout of 3 * 60 * 1000 = 180000 ms; the helper is kept so onDestroy can cancel it.
     */
    final void showProgressDialog(final DynamicFormState formState, final TextView tvView, final String attrName) {
        mLoadingDialog = new WaitingDialog(getContext(), "\u6b63\u5728" + attrName + "\uff0c\u8bf7\u7a0d\u7b49");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
        locationHelper = new LocationHelper();
        locationHelper.startLocation(
                new LocationCallback2(this, formState, tvView), 3 * 60 * 1000l);
    }

    /**
     * Recomputes, for each type that depends on this selection, the options this source now
     * allows, replacing its previous grant while keeping grants from other sources. Dependent
     * selections no longer allowed are disabled, and a dependent left with no options is removed
     * from view and disabled; otherwise it is shown and rebound. A dependent whose selection
     * changed is processed the same way, so changes flow down the chain.
     */
    final void updateDependentOptions(
            final DynamicFormState formState, final HashMap<Long, DynamicFormState> rowStateMap) {
        // Only an enabled attribute or enabled items that carry an option count as selected.
        List<DynamicFormTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<>();
        if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION
                == formState.templateAttributeType.getType()) {
            if (!formState.attribute.getDisabled()
                    && null != formState.attribute.getOptionValue()) {
                selectedOptions.add(formState.attribute.getOptionValue());
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION
                == formState.templateAttributeType.getType()) {
            for (DynamicFormMultiSelectionTable item : formState.multiSelections) {
                if (!item.getDisabled()
                        && null != item.getOptionValue()) {
                    selectedOptions.add(item.getOptionValue());
                }
            }
        }
        AttributeTypeOptions attributeTypeOptions = attrTypeOptions.get(formState.templateAttributeType.getId());
        if (null != attributeTypeOptions.optionDependencies
                && !attributeTypeOptions.optionDependencies.isEmpty()) {
            for (DynamicFormTemplateAttributeTypeTable dependentAttributeType : attributeTypeOptions.optionDependencies.keySet()) {
                // Union of the sets mapped from each selected option. Example: a1 maps to {b1, b2}
                // and a3 to {b2, b5}, giving {b1, b2, b5}.
                HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> newAllowedOptions = new HashSet<>();
                HashMap<DynamicFormTemplateAttributeTypeSelectionOptionTable, HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable>> optionDependencies = attributeTypeOptions.optionDependencies.get(dependentAttributeType);
                if (null != optionDependencies && !optionDependencies.isEmpty()) {
                    for (DynamicFormTemplateAttributeTypeSelectionOptionTable selected : selectedOptions) {
                        HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> options = optionDependencies.get(selected);
                        if (null != options && !options.isEmpty()) {
                            newAllowedOptions.addAll(options);
                        }
                    }
                }
                boolean dirty = false;
                final DynamicFormState dependentFormState = rowStateMap.get(dependentAttributeType.getId());
                // The old grant is removed from allowedOptions, then every source's grant, now
                // including the new one, is added back, so options also granted elsewhere stay.
                // Example: old {b1, b2} and another source {b2}: b1 goes, b2 stays.
                final HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> oldAllowedOptions = dependentFormState.optionsByType.get(formState.templateAttributeType);
                dependentFormState.optionsByType.put(formState.templateAttributeType, newAllowedOptions);
                if (null != oldAllowedOptions && !oldAllowedOptions.isEmpty()) {
                    dependentFormState.allowedOptions.removeAll(oldAllowedOptions);
                    for (HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions : dependentFormState.optionsByType.values()) {
                        dependentFormState.allowedOptions.addAll(allowedOptions);
                    }
                }
                if (!newAllowedOptions.isEmpty()) {
                    dependentFormState.allowedOptions.addAll(newAllowedOptions);
                }
                // Selections outside the new allowed set are disabled and mark the dependent
                // dirty.
                if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION
                        == dependentFormState.templateAttributeType.getType()) {
                    if (!dependentFormState.attribute.getDisabled()
                            && null != dependentFormState.attribute.getOptionValue()
                            && !dependentFormState.allowedOptions.contains(dependentFormState.attribute.getOptionValue())) {
                        dirty = true;
                        dependentFormState.attribute.setDisabled(true);
                    }
                } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION
                        == dependentFormState.templateAttributeType.getType()) {
                    for (DynamicFormMultiSelectionTable item : dependentFormState.multiSelections) {
                        if (!item.getDisabled()
                                && null != item.getOptionValue()
                                && !dependentFormState.allowedOptions.contains(item.getOptionValue())) {
                            dirty = true;
                            item.setDisabled(true);
                        }
                    }
                }
                // Typed input is copied into the attribute first, so hiding the field keeps the
                // last text; an unparseable number becomes the Double.MAX_VALUE sentinel.
                if (DynamicFormTemplateAttributeTypeEnum.INPUT == dependentFormState.templateAttributeType.getType()) {
                    EditText etValue = (EditText) dependentFormState.view.findViewById(R.id.etAttrValue);
                    String value = null;
                    if (null != etValue.getText()) {
                        value = etValue.getText().toString();
                    }
                    if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == dependentFormState.templateAttributeType.getValueType()) {
                        double doubleValue = Double.MAX_VALUE;
                        try {
                            doubleValue = Double.parseDouble(value);
                        } catch (Exception e) {
                        }
                        dependentFormState.attribute.setDoubleValue(doubleValue);
                    } else if (DynamicFormTemplateAttributeValueTypeEnum.TEXT == dependentFormState.templateAttributeType.getValueType()) {
                        dependentFormState.attribute.setTextValue(
                                value.isEmpty() ? null : value);
                    }
                }
                // Non-selection dependents are granted placeholder options, so an empty set hides
                // them too; removal also disables the attribute and every multi-selection item.
                if (dependentFormState.allowedOptions.isEmpty()) {
                    LinearLayout container = dependentFormState.editable
                            ? mAttrContainer : mNonEditableAttrContainer;
                    // Only a view currently in its container is removed and disabled; an already
                    // hidden dependent is left as it is.
                    if (container.indexOfChild(dependentFormState.view) >= 0) {
                        container.removeView(dependentFormState.view);
                        dependentFormState.attribute.setDisabled(true);
                        if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION
                                == dependentFormState.templateAttributeType.getType()) {
                        } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION
                                == dependentFormState.templateAttributeType.getType()) {
                            for (DynamicFormMultiSelectionTable item : dependentFormState.multiSelections) {
                                item.setDisabled(true);
                            }
                        }
                    }
                } else {
                    // A shown input becomes active: its id turns positive and it is enabled, so
                    // saveAttributes will consider it.
                    if (DynamicFormTemplateAttributeTypeEnum.INPUT == dependentFormState.templateAttributeType.getType()) {
                        if (dependentFormState.attribute.getId() < 0) {
                            dependentFormState.attribute.setId(-dependentFormState.attribute.getId());
                        }
                        dependentFormState.attribute.setDisabled(false);
                    }
                    addAttrView(dependentFormState, rowStateMap);
                }
                // Recursion continues only when a selection was cleared.
                if (dirty) {
                    updateDependentOptions(dependentFormState, rowStateMap);
                }
            }
        }
    }

    /**
     * Writes refer2ExamineAttrId on every editable, enabled, positive-id attribute of the last
     * row: 0 when reset, otherwise the id of the editable examine attribute. Without a shown,
     * enabled examine attribute with a positive id it returns without writing. SQL errors reach
     * the caller, possibly after some rows were written.
     */
    void updateExamineRefs(boolean reset) throws SQLException {
        long refId = 0;
        if (!reset) {
            final DynamicFormState ds = findExamineAttr();
            if (null == ds || null == ds.view
                    || null == ds.attribute
                    || ds.attribute.getDisabled()
                    || ds.attribute.getId() < 0) {
                return;
            }
            refId = ds.attribute.getId();
            // An id of exactly 0 passes the check above and stops here.
            if (refId <= 0) {
                return;
            }
        }
        Dao<DynamicFormAttributeTable, Long> dao = getDatabaseHelper().getCachedDao(DynamicFormAttributeTable.class);
        for (DynamicFormState item : attrViewRows.get(attrViewRows.size() - 1).values()) {
            if (item.editable
                    && null != item.attribute
                    && item.attribute.getId() > 0
                    && !item.attribute.getDisabled()) {
                item.attribute.setRefer2ExamineAttrId(refId);
                dao.createOrUpdate(item.attribute);
            }
        }
    }

    /**
     * Returns the first editable EXAMINE state found in the last row, or null when there is none.
     */
    final DynamicFormState findExamineAttr() {
        for (DynamicFormState ds : attrViewRows.get(attrViewRows.size() - 1).values()) {
            if (ds.editable
                    && DynamicFormTemplateAttributeTypeEnum.EXAMINE == ds.templateAttributeType.getType()) {
                return ds;
            }
        }
        return null;
    }

    /**
     * Inserts the view into the container for its editable flag, before the first state view with
     * a larger display order, then rebinds it. The scan also stops at the first child without a
     * state tag. Example: children with orders 1, 3 and 7 and a new order 4 give index 2; equal
     * orders go after existing ones. A view already in the container is only rebound.
     */
    private void addAttrView(
            final DynamicFormState formState, final HashMap<Long, DynamicFormState> rowStateMap) {
        LinearLayout container = formState.editable
                ? mAttrContainer : mNonEditableAttrContainer;
        if (container.indexOfChild(formState.view) < 0) {
            int index = 0;
            while (index < container.getChildCount()) {
                View child = container.getChildAt(index);
                if (null != child.getTag()
                        && child.getTag() instanceof DynamicFormState) {
                    DynamicFormState childForm = (DynamicFormState) child.getTag();
                    if (childForm.displayOrder > formState.displayOrder) {
                        break;
                    }
                } else {
                    break;
                }
                ++index;
            }
            container.addView(formState.view, index);
        }
        bindAttributeView(formState, rowStateMap);
    }

    /**
     * Copies text from editable INPUT fields with a positive id into their attributes, so saving
     * sees what was typed. Empty or unparseable numbers become Double.MAX_VALUE, since parsing an
     * empty string throws, and empty text becomes null.
     */
    private void syncInputValues() {
        if (null == attrViewRows || attrViewRows.isEmpty()) {
            return;
        }
        final HashMap<Long, DynamicFormState> rowStateMap = attrViewRows.get(attrViewRows.size() - 1);
        for (DynamicFormState formState : rowStateMap.values()) {
            if (formState.editable
                    && formState.attribute.getId() > 0
                    && DynamicFormTemplateAttributeTypeEnum.INPUT == formState.templateAttributeType.getType()) {
                EditText etValue = (EditText) formState.view.findViewById(R.id.etAttrValue);
                String value = null;
                if (null != etValue.getText()) {
                    value = etValue.getText().toString();
                }
                if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == formState.templateAttributeType.getValueType()) {
                    double doubleValue = Double.MAX_VALUE;
                    if (null != value) {
                        try {
                            doubleValue = Double.parseDouble(value);
                        } catch (Exception e) {
                        }
                    } else {
                        doubleValue = Double.MAX_VALUE;
                    }
                    formState.attribute.setDoubleValue(doubleValue);
                } else if (DynamicFormTemplateAttributeValueTypeEnum.TEXT == formState.templateAttributeType.getValueType()) {
                    formState.attribute.setTextValue(
                            (null == value || value.isEmpty()) ? null : value);
                }
            }
        }
    }

    /**
     * Adds, never removes, the options this selection allows in each dependent type, records them
     * under this source in optionsByType, shows the dependent and repeats from it, so a chain of
     * dependents opens in one call. Removal is left to updateDependentOptions. A selection type
     * with no dependencies is just shown.
     */
    final void propagateSelection(final DynamicFormState templateSelectionFormState,
            final HashMap<Long, DynamicFormState> rowStateMap) {
        final DynamicFormTemplateAttributeTypeTable attributeType = templateSelectionFormState.templateAttributeType;
        List<DynamicFormTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<>();
        if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == attributeType.getType()) {
            // A single selection adds its option even when null; null options are skipped below.
            if (!templateSelectionFormState.attribute.getDisabled()) {
                selectedOptions.add(templateSelectionFormState.attribute.getOptionValue());
            }
        } else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == attributeType.getType()) {
            for (DynamicFormMultiSelectionTable item : templateSelectionFormState.multiSelections) {
                if (!item.getDisabled()) {
                    selectedOptions.add(item.getOptionValue());
                }
            }
        }
        // With nothing selected nothing is shown, including a type without dependents.
        if (selectedOptions.isEmpty()) {
            return;
        }
        AttributeTypeOptions optionContribution = attrTypeOptions.get(attributeType.getId());
        if (null != optionContribution.optionDependencies
                && !optionContribution.optionDependencies.isEmpty()) {
            for (DynamicFormTemplateAttributeTypeTable dependentType : optionContribution.optionDependencies.keySet()) {
                HashMap<DynamicFormTemplateAttributeTypeSelectionOptionTable, HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable>> optionMap = optionContribution.optionDependencies.get(dependentType);
                DynamicFormState dependentState = rowStateMap.get(dependentType.getId());
                if (null != dependentState) {
                    for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : selectedOptions) {
                        if (null != option) {
                            HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions = optionMap.get(option);
                            if (null != allowedOptions && !allowedOptions.isEmpty()) {
                                // allowedOptions and the per-source record grow together, so
                                // updateDependentOptions can later take this grant back.
                                dependentState.allowedOptions.addAll(allowedOptions);
                                HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> typeAllowedOptions = dependentState.optionsByType.get(attributeType);
                                if (null == typeAllowedOptions) {
                                    typeAllowedOptions = new HashSet<>();
                                    dependentState.optionsByType.put(attributeType, typeAllowedOptions);
                                }
                                typeAllowedOptions.addAll(allowedOptions);
                                addAttrView(dependentState, rowStateMap);
                                // Recursion runs once per selected option that grants something,
                                // so a dependent may be rebound several times.
                                propagateSelection(dependentState, rowStateMap);
                            }
                        }
                    }
                }
            }
        } else {
            addAttrView(templateSelectionFormState, rowStateMap);
        }
    }

    /**
     * Validation and saving follow saveAttributes; the SubmitValidationCallback receives its
     * result, including the immediate success report when nothing needs saving.
     */
    final void saveAndExit() {
        saveAttributes(new SubmitValidationCallback(this));
    }

    /**
     * Builds, per template type, its selection options, whether it is unconditional, and on each
     * prerequisite source type a map from source option to the options a dependent type gains.
     * Type-level prerequisite groups decide which sources a type depends on; option-level groups
     * narrow which dependent options each source option grants. Selection types without options
     * are dropped from the result. A parse failure or any exception returns null.
     */
    public HashMap<Long, AttributeTypeOptions> buildAttrTypeContributions(
            final HashMap<Long, DynamicFormTemplateAttributeTypeTable> allAttrTypes,
            final HashMap<Long, DynamicFormTemplateAttributeTypeSelectionOptionTable> allAttrTypeOptions) {
        HashMap<Long, AttributeTypeOptions> attributeInitContributions = new HashMap<>();
        try {
            for (DynamicFormTemplateOwnsAttributeTypeTable contribution : templateOwnsAttrTypes) {
                AttributeTypeOptions optionContribution = new AttributeTypeOptions();
                optionContribution.attributeType = contribution.getAttributeType();
                optionContribution.selectionOptions = new ArrayList<>();
                attributeInitContributions.put(contribution.getAttributeType().getId(), optionContribution);
            }
            // Option-level prerequisite groups, parsed once per loaded option id.
            final HashMap<Long, List<RawPrerequisiteGroupWithId>> allPrerequisites = new HashMap<>();
            for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : allAttrTypeOptions.values()) {
                attributeInitContributions.get(option.getAttributeType().getId())
                        .selectionOptions.add(option);
                allPrerequisites.put(option.getId(),
                        DynamicFormTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups()));
            }
            List<AttributeTypeOptions> allContributions = new ArrayList<>(attributeInitContributions.values());
            List<DynamicFormTemplateAttributeTypeTable> invalidTypes = new ArrayList<>();
            for (AttributeTypeOptions contribution : allContributions) {
                DynamicFormTemplateAttributeTypeTable attributeType = contribution.attributeType;
                // Selection types with no options are collected here and removed from the result
                // once the loop ends.
                if (contribution.selectionOptions.isEmpty()
                        && (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == attributeType.getType()
                        || DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == attributeType.getType())) {
                    invalidTypes.add(contribution.attributeType);
                    continue;
                }
                List<RawPrerequisiteGroupWithId> prerequisiteGroups = DynamicFormTemplateAttributeTypeTable.
                        parsePrerequisiteGroupsTextToRawId(attributeType.getPrerequisiteGroups());
                // A null parse result ends the whole build with null.
                if (null == prerequisiteGroups) {
                    return null;
                }
                if (prerequisiteGroups.isEmpty()) {
                    contribution.unconditional = true;
                    continue;
                }
                // A group counts only when its source type is in the template and has options.
                boolean hasValidGroup = false;
                for (RawPrerequisiteGroupWithId group : prerequisiteGroups) {
                    DynamicFormTemplateAttributeTypeTable attrTypeRef = allAttrTypes.get(group.attrTypeId);
                    if (null != attrTypeRef) {
                        AttributeTypeOptions optionContribution = attributeInitContributions.get(attrTypeRef.getId());
                        if (!optionContribution.selectionOptions.isEmpty()) {
                            if (null == optionContribution.optionDependencies) {
                                optionContribution.optionDependencies = new HashMap<>();
                            }
                            HashMap<DynamicFormTemplateAttributeTypeSelectionOptionTable, HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable>>
                                    optionMap = optionContribution.optionDependencies.get(attributeType);
                            if (null == optionMap) {
                                optionMap = new HashMap<>();
                                optionContribution.optionDependencies.put(attributeType, optionMap);
                            }
                            // Non-selection dependents: each scoped source option, meaning the
                            // group's listed option ids or all source options when none are
                            // listed, gets a new placeholder in its allowed set.
                            if (DynamicFormTemplateAttributeTypeEnum.INPUT == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.LOCATION == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.PHOTO == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.SELECT_USER == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == attributeType.getType()) {
                                List<DynamicFormTemplateAttributeTypeSelectionOptionTable> scopedOptions = new ArrayList<>();
                                if (null != group.optionValuesIds
                                        && !group.optionValuesIds.isEmpty()) {
                                    for (Long optionId : group.optionValuesIds) {
                                        DynamicFormTemplateAttributeTypeSelectionOptionTable option = allAttrTypeOptions.get(optionId);
                                        if (null != option) {
                                            scopedOptions.add(option);
                                        }
                                    }
                                } else {
                                    // No listed option ids means every option of the source grants
                                    // this dependent.
                                    scopedOptions = optionContribution.selectionOptions;
                                }
                                for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : scopedOptions) {
                                    HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions = optionMap.get(option);
                                    if (null == allowedOptions) {
                                        allowedOptions = new HashSet<>();
                                        optionMap.put(option, allowedOptions);
                                    }
                                    // non-selection attributes get a placeholder option so they can be shown
                                    DynamicFormTemplateAttributeTypeSelectionOptionTable placeholderOption = new DynamicFormTemplateAttributeTypeSelectionOptionTable();
                                    // The placeholder id is the negated current time, on the
                                    // negative side away from stored option ids.
                                    placeholderOption.setId(-System.currentTimeMillis());
                                    placeholderOption.setAttributeType(attributeType);
                                    allowedOptions.add(placeholderOption);
                                }
                            } else if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == attributeType.getType()
                                    || DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == attributeType.getType()) {
                                // Selection dependents: each dependent option with its own group
                                // on this source is granted only by the source options that group
                                // lists; options without such a group are covered and granted by
                                // every scoped source option. Example: B has a group on A listing
                                // a1, b1 lists a2 and b2 has none: the map becomes a2 to {b1, b2}
                                // and a1 to {b2}.
                                List<DynamicFormTemplateAttributeTypeSelectionOptionTable> scopedOptions = new ArrayList<>();
                                if (null != group.optionValuesIds
                                        && !group.optionValuesIds.isEmpty()) {
                                    for (Long optionId : group.optionValuesIds) {
                                        DynamicFormTemplateAttributeTypeSelectionOptionTable option = allAttrTypeOptions.get(optionId);
                                        if (null != option) {
                                            scopedOptions.add(option);
                                        }
                                    }
                                } else {
                                    scopedOptions = optionContribution.selectionOptions;
                                }
                                List<DynamicFormTemplateAttributeTypeSelectionOptionTable> coveredOptions = new ArrayList<>();
                                for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : contribution.selectionOptions) {
                                    boolean covered = true;
                                    List<RawPrerequisiteGroupWithId> optionGroups = allPrerequisites.get(option.getId());
                                    if (null != optionGroups
                                            && !optionGroups.isEmpty()) {
                                        for (RawPrerequisiteGroupWithId optionGroup : optionGroups) {
                                            if (optionGroup.attrTypeId == attrTypeRef.getId()) {
                                                // A matching group with no option list leaves the
                                                // option covered.
                                                if (null == optionGroup.optionValuesIds) {
                                                    break;
                                                }
                                                for (Long optionValueId : optionGroup.optionValuesIds) {
                                                    DynamicFormTemplateAttributeTypeSelectionOptionTable optionValue = allAttrTypeOptions.get(optionValueId);
                                                    if (null != optionValue) {
                                                        HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions = optionMap.get(optionValue);
                                                        if (null == allowedOptions) {
                                                            allowedOptions = new HashSet<>();
                                                            optionMap.put(optionValue, allowedOptions);
                                                        }
                                                        allowedOptions.add(option);
                                                    }
                                                }
                                                covered = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (covered) {
                                        coveredOptions.add(option);
                                    }
                                }
                                if (!coveredOptions.isEmpty()) {
                                    for (DynamicFormTemplateAttributeTypeSelectionOptionTable option : scopedOptions) {
                                        if (null == optionMap.get(option)) {
                                            optionMap.put(option, new HashSet<>());
                                        }
                                    }
                                    // Covered options go into every mapped set, including those
                                    // added for option-level groups.
                                    for (HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions : optionMap.values()) {
                                        allowedOptions.addAll(coveredOptions);
                                    }
                                }
                            }
                            hasValidGroup = true;
                        }
                    }
                }
                // A type is unconditional when no group counted, including groups that point
                // outside the template.
                contribution.unconditional = !hasValidGroup;
            }
            for (DynamicFormTemplateAttributeTypeTable attrType : invalidTypes) {
                attributeInitContributions.remove(attrType.getId());
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log("loadAttributeTypeContributionTable() fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
            return null;
        }
        return attributeInitContributions;
    }

    /**
     * Chooses the bottom buttons for the mode: approve and deny while examining, otherwise save
     * plus submit for a top-level form or delete for a sub-form. Read-only top-level forms show
     * the examine button to the pending examinant; otherwise the bar hides and the creator gets
     * the edit icon when the form is EDITING with a stored id, NODE_APPROVED or NODE_DENIED. In
     * read-only mode it reads form and currentUser, so loadForm must have set them.
     */
    protected void initViews() {
        mTitleView = (TextView) findViewById(R.id.tvTitle);
        mNonEditableAttrContainer = (LinearLayout) findViewById(R.id.llNonEditableAttrContainer);
        mAttrContainer = (LinearLayout) findViewById(R.id.llAttrContainer);
        mInactiveAttrContainer = (LinearLayout) findViewById(R.id.llInactiveAttrContainer);
        ImageView ivEdit = (ImageView) findViewById(R.id.ivEdit);
        mBottomButtons = (LinearLayout) findViewById(R.id.llBottomButtons);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        Button btnDelete = (Button) findViewById(R.id.btnDelete);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        Button btnExamine = (Button) findViewById(R.id.btnExamine);
        Button btnApprove = (Button) findViewById(R.id.btnApprove);
        Button btnDeny = (Button) findViewById(R.id.btnDeny);
        // Read-only sub-forms match neither inner branch, so the bar keeps its layout visibility.
        if (!viewOnly) {
            mBottomButtons.setVisibility(View.VISIBLE);
            if (doExamination) {
                btnApprove.setVisibility(View.VISIBLE);
                btnDeny.setVisibility(View.VISIBLE);
                btnApprove.setOnClickListener(new ExamineNextClickListener(this));
                btnDeny.setOnClickListener(new ExamineCommentClickListener(this));
            } else {
                btnSave.setVisibility(View.VISIBLE);
                btnSave.setOnClickListener(new ValidateClickListener2(this));
                if (parentAttrId <= 0) {
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnSubmit.setOnClickListener(new SubmitClickListener3(this));
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    btnDelete.setOnClickListener(new ClearAndExitClickListener(this));
                }
            }
        } else {
            if (parentAttrId <= 0) {
                if (DynamicFormStateEnum.TO_EXAMINE == form.getState()
                        && form.getToBeExaminedBy() != null
                        && getCurrentUser().getId() == form.getToBeExaminedBy().getId()) {
                    mBottomButtons.setVisibility(View.VISIBLE);
                    btnExamine.setVisibility(View.VISIBLE);
                    btnExamine.setOnClickListener(new DynamicFormExamineClickListener(this));
                } else {
                    mBottomButtons.setVisibility(View.GONE);
                    if (currentUser.getId() == form.getCreator().getId()) {
                        // && binds first: EDITING needs formId above 0, the two node states do
                        // not.
                        if (DynamicFormStateEnum.EDITING == form.getState()
                                && formId > 0
                                || DynamicFormStateEnum.NODE_APPROVED == form.getState()
                                || DynamicFormStateEnum.NODE_DENIED == form.getState()) {
                            ivEdit.setVisibility(View.VISIBLE);
                            ivEdit.setOnClickListener(new DynamicFormCopyClickListener(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only records the result; onActivityResult runs before onResume, and loadForm reads these
     * fields to apply a matching picker result on its next run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastResultData = data;
    }

    /**
     * Read-only, examination, a missing form or a non-positive form id leave normally. A sub-form
     * saves and exits, an unsent top-level draft asks whether to keep or delete it, and other
     * edits save before finishing through FinishOnResultCallback.
     */
    @Override
    public void onBackPressed() {
        if (viewOnly || form == null || form.getId() <= 0
                || doExamination) {
            super.onBackPressed();
        } else {
            if (parentAttrId > 0) {
                saveAndExit();
            } else {
                if (OperationTypeEnum.DRAFT_ADD == form.getOperationType()) {
                    new DialogBuilder(getContext())
                            .setTitle("\u63d0\u793a")
                            .setMessage("\u662f\u5426\u8981\u4fdd\u7559\u672c\u6b21\u8349\u7a3f\uff1f")
                            .setPositiveButton("\u4fdd\u7559", new SaveThenExitDismissListener(this))
                            .setNegativeButton("\u5220\u9664", new SaveFormDialogListener(this))
                            .show();
                } else {
                    saveAttributes(new FinishOnResultCallback(this));
                }
            }
        }
    }

    /**
     * Reads launch arguments from the saved state when restoring, otherwise from the intent
     * extras. Loading waits for onResume, which starts the reload thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws when it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic_form);
        if (null != savedInstanceState) {
            mSavedState = savedInstanceState;
            fetchFromServer = savedInstanceState.getBoolean("fetchFromServer", false);
            formId = savedInstanceState.getLong("formId", 0);
            draftAddFormId = savedInstanceState.getLong("draftAddFormId", 0);
            templateId = savedInstanceState.getLong("templateId", 0);
            parentAttrId = savedInstanceState.getLong("parentAttrId", 0);
            // viewOnly defaults to true in both paths, so a missing flag opens the form read-only.
            viewOnly = savedInstanceState.getBoolean("viewOnly", true);
            doExamination = savedInstanceState.getBoolean("doExamination", false);
            // mEnterAttributeTypeId is read only on restore, and getLong yields 0 when the key is
            // absent, so a fresh launch starts with no entry type.
            mEnterAttributeTypeId = savedInstanceState.getLong("mEnterAttributeTypeId");
        } else if (null != getIntent()
                && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            formId = bundle.getLong("formId", 0);
            draftAddFormId = bundle.getLong("draftAddFormId", 0);
            templateId = bundle.getLong("templateId", 0);
            parentAttrId = bundle.getLong("parentAttrId", 0);
            viewOnly = bundle.getBoolean("viewOnly", true);
            doExamination = bundle.getBoolean("doExamination", false);
            fetchFromServer = bundle.getBoolean("fetchFromServer", false);
        }
    }

    /**
     * Cancels any pending location fix and drops each state's view reference, so the states no
     * longer hold the destroyed views.
     */
    @Override
    public void onDestroy() {
        if (null != locationHelper) {
            locationHelper.cancelLocation();
            locationHelper = null;
        }
        if (null != attrViewRows
                && !attrViewRows.isEmpty()) {
            for (final HashMap<Long, DynamicFormState> rowStates : attrViewRows) {
                for (final DynamicFormState state : rowStates.values()) {
                    // Only the views are dropped; the states themselves stay in attrViewRows.
                    state.view = null;
                }
            }
        }
        super.onDestroy();
    }


    /**
     * Saves typed input into attributes unless the submit dialog is showing, then interrupts the
     * reload and save threads and clears their fields. Nulling mReloadThread makes a running
     * loadForm discard its result; interrupt only requests a stop, so blocking work may still
     * finish. The submit thread and dialog are left running.
     */
    @Override
    public void onPause() {
        if (null == mSubmitDialog || !mSubmitDialog.isShowing()) {
            syncInputValues();
        }
        if (null != mReloadThread) {
            try {
                mReloadThread.interrupt();
            } catch (Exception e) {
            }
            mReloadThread = null;
        }
        if (null != mLoadingDialog
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (null != mSaveThread) {
            try {
                mSaveThread.interrupt();
            } catch (Exception e) {
            }
            mSaveThread = null;
        }
        if (null != mSaveDialog
                && mSaveDialog.isShowing()) {
            mSaveDialog.dismiss();
            mSaveDialog = null;
        }
        super.onPause();
    }

    /**
     * Examination needs a stored form, so without formId the activity closes. Every resume,
     * including a return from a picker, shows the loading dialog and starts a
     * DynamicFormReloadTask on a new thread kept in mReloadThread.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (doExamination
                && formId <= 0) {
            finish();
            return;
        }
        mLoadingDialog = new WaitingDialog(getContext(), "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u7b49");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
        mReloadThread = new Thread(new DynamicFormReloadTask(this));
        mReloadThread.start();
    }

    /**
     * Stores the launch arguments that onCreate reads back, plus mEnterAttributeTypeId; the
     * editable photo fields of the last row add their own state to the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("fetchFromServer", fetchFromServer);
        outState.putLong("formId", formId);
        outState.putLong("draftAddFormId", draftAddFormId);
        outState.putLong("templateId", templateId);
        outState.putLong("parentAttrId", parentAttrId);
        outState.putBoolean("viewOnly", viewOnly);
        outState.putBoolean("doExamination", doExamination);
        outState.putLong("mEnterAttributeTypeId", mEnterAttributeTypeId);
        if (null != attrViewRows
                && !attrViewRows.isEmpty()) {
            for (final DynamicFormState state : attrViewRows.get(attrViewRows.size() - 1).values()) {
                if (null != state.templateAttributeType
                        && null != state.view
                        && state.editable
                        && DynamicFormTemplateAttributeTypeEnum.PHOTO == state.templateAttributeType.getType()) {
                    final PhotoFieldView pfView = (PhotoFieldView) state.view.findViewById(R.id.plvPhotos);
                    if (null != pfView) {
                        pfView.saveInstanceState(outState);
                    }
                }
            }
        }
        super.onSaveInstanceState(outState);
    }
}
