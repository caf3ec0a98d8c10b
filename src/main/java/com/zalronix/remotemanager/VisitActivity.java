/*
 * Shows one customer visit from the local ORMLite database as a form, with one field per enabled
 * attribute type of its visitation template, and lets the user edit and save it. onCreate reads
 * ids and the view-only flag, and onResume starts loadThread. loadVisitation, which is
 * synchronized, opens the stored visit or finds or creates a draft, then builds one VisitFieldItem
 * per attribute type; it hands the result to the UI thread only while it still runs on loadThread.
 * loadContributionTable builds the option-dependency table that propagateSelections and
 * refreshDependentAttributes use to show dependent fields and narrow their options.
 * renderAttribute fills each field's view, and saveInputValues and saveAttributeValues copy typed
 * values back, check them and pass the storable rows to a save thread. copyAttributes clones an
 * earlier visit into a new draft, and disableAttributes soft-deletes attribute rows along with
 * their photos, inspections and exhibitions.
 */
package com.zalronix.remotemanager;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class VisitActivity extends BaseActivity {

	/**
	 * Id of the visit to open. A value of 0 or less means none was given, and loadVisitation then
	 * reuses today's draft or creates one for customerId.
	 */
	long visitId;
	/**
	 * Customer for a new visit. It is read only when visitId is not positive; otherwise the
	 * customer comes from the loaded visitation row.
	 */
	private long customerId;
	/**
	 * When true, the save and submit buttons are hidden and the fields are disabled. It defaults
	 * to true when the saved state or the intent extras lack the key.
	 */
	boolean viewOnly;
	TextView titleView;
	TextView customerView;
	TextView lastVisitView;
	LinearLayout attrContainer;
	WaitingDialog loadingDialog;
	UserTable currentUser;
	CustomerTable customer;
	VisitationTemplateTable template;
	VisitationTable visitation;
	VisitationTable lastVisitation;
	/**
	 * The template's enabled attribute-type links, sorted by TemplateDisplayOrderComparator.
	 * loadContributionTable iterates this list, so it must be filled before that call.
	 */
	private ArrayList<VisitationTemplateOwnsAttributeTypeTable> templateAttributeTypes;
	/**
	 * The same links keyed by attribute type id. Display order, the mandatory flag and the " *"
	 * title suffix are read from here.
	 */
	HashMap<Long, VisitationTemplateOwnsAttributeTypeTable> templateAttributeTypeMap;
	
	/**
	 * When nonzero, the refresh pass at the end of loadVisitation reloads photos and counts only
	 * for the field with this attribute type id. It is read back from saved state only.
	 */
	long enterAttributeTypeId;
	
	
	long visitTemplateId;
	/**
	 * One VisitFieldItem per attribute type id that survived loadContributionTable. Each holds the
	 * field's view, its attribute rows, its allowed options, the per-prerequisite contributions
	 * and the photo, inspection, exhibition, order and sale-report counts.
	 */
	HashMap<Long, VisitFieldItem> attributeViewStates;
	/**
	 * The loadContributionTable result keyed by attribute type id, holding each type's options,
	 * its unconditional flag and the table of which options it unlocks in other types.
	 */
	HashMap<Long, VisitTemplateAttrGroup> attributeTypeInfos;
	
	
	WaitingDialog submitDialog;

	/**
	 * The visitation's enabled stored attribute rows, grouped by attribute type id. Types whose
	 * rows were all disabled or whose type left the template are absent.
	 */
	HashMap<Long, ArrayList<VisitationAttributeTable>> attributesByTypeId;
	WaitingDialog saveDialog;
	/**
	 * loadVisitation compares the running thread with this field before it posts results. onPause
	 * interrupts it and sets it to null, so a load that finishes afterward drops its data.
	 */
	Thread loadThread;
	Thread saveThread;
	Thread submitThread;
	String photoToTakeUuid;

	Bundle savedInstanceState;
	/**
	 * Saved state takes priority over the intent extras, so a recreated activity keeps its ids,
	 * mode, pending photo UUID and entry filter. The template id is stored under a different key
	 * in each source: mInstanceStateVisitTemplateId in saved state and visitTemplateId in the
	 * extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit);
		if (null != savedInstanceState) {
			this.savedInstanceState = savedInstanceState;
			visitId = savedInstanceState.getLong("visitId", 0);
			customerId = savedInstanceState.getLong("customerId", 0);
			viewOnly = savedInstanceState.getBoolean("viewOnly", true);
			visitTemplateId = savedInstanceState.getLong("mInstanceStateVisitTemplateId", 0);
			photoToTakeUuid = savedInstanceState
					.getString("mPhotoToTakeUUID");
			enterAttributeTypeId = savedInstanceState.getLong("mEnterVisitAttributeTypeId");
		} else if (null != getIntent() && null != getIntent().getExtras()) {
			Bundle bundle = getIntent().getExtras();
			visitId = bundle.getLong("visitId", 0);
			customerId = bundle.getLong("customerId", 0);
			viewOnly = bundle.getBoolean("viewOnly", true);
			visitTemplateId = bundle.getLong("visitTemplateId", 0);
		}
	}
	/**
	 * Looks up the header views and the bottom buttons. In view-only mode the last-visit link and
	 * all buttons are hidden and get no listeners, so only the customer link reacts to clicks.
	 */
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
		customerView = (TextView)findViewById(R.id.tvCustomer);
		lastVisitView = (TextView)findViewById(R.id.tvLastVisit);
		attrContainer = (LinearLayout)findViewById(R.id.llAttrContainer);
		LinearLayout bottomButtonsView = (LinearLayout)findViewById(R.id.llBottomButtons);
		Button submitButton = (Button)findViewById(R.id.btnSubmit);
		Button saveButton = (Button)findViewById(R.id.btnSave);
		customerView.setOnClickListener(new CustomerInfoClickListener(this));
		if (viewOnly) {
			lastVisitView.setVisibility(View.GONE);
			bottomButtonsView.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		} else {
			lastVisitView.setVisibility(View.VISIBLE);
			bottomButtonsView.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			lastVisitView.setOnClickListener(new LastVisitClickListener(this));
			submitButton.setOnClickListener(new ViewActionClickListener(this));
			saveButton.setOnClickListener(new ValidateClickListener(this));
		}
	}

	/**
	 * Each resume shows a non-cancelable waiting dialog and starts a fresh thread stored in
	 * loadThread. onPause later dismisses the dialog and clears the field.
	 */
	@Override
	public void onResume() {
		super.onResume();

		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadThread = new Thread(new VisitTemplateLoader(this));
		loadThread.start();
	}
	
	/**
	 * Runs a full build only while visitation is null and then always runs a refresh pass over
	 * attributeViewStates. visitRefreshRequired records whether the full build ran and is passed
	 * on to VisitRefreshRunnable. Because the method is synchronized on the activity, two loader
	 * threads never build state at the same time.
	 */
	final synchronized void loadVisitation() {
		boolean visitRefreshRequired = null == visitation;
		try {
			if (null == visitation) {
				templateAttributeTypes = new ArrayList<VisitationTemplateOwnsAttributeTypeTable>();
				templateAttributeTypeMap = new HashMap<Long, VisitationTemplateOwnsAttributeTypeTable>();
	
				currentUser = getCurrentUser();
				Dao<VisitationTemplateAttributeTypeTable, ?> attributeTypeDao = getDatabaseHelper().getCachedDao(VisitationTemplateAttributeTypeTable.class);
				Dao<VisitationTemplateTable, ?> templateDao = getDatabaseHelper().getCachedDao(VisitationTemplateTable.class);
				// When only a visit id is known, the template comes from the visit. The refresh
				// call fills the foreign template object, which holds only its id until then.
				if (null == template && visitId > 0) {
					Dao<VisitationTable, Long> visitationDao = getDatabaseHelper().getCachedDao(VisitationTable.class);
					VisitationTable visit = visitationDao.queryForId(visitId);
					templateDao.refresh(visit.getTemplate());
					template = visit.getTemplate();
				}
				
				// template must be non-null here. For a new visit (visitId of 0) it has to be set
				// before loading, because nothing above assigns it in that case.
				visitTemplateId = template.getId();
				Dao<VisitationTemplateOwnsAttributeTypeTable, ?> templateTypeDao = getDatabaseHelper().getCachedDao(VisitationTemplateOwnsAttributeTypeTable.class);
				QueryBuilder<VisitationTemplateOwnsAttributeTypeTable, ?> tmpalteTypeQueryBuilder = templateTypeDao.queryBuilder();
				tmpalteTypeQueryBuilder.where().eq("disabled", false).and().eq("template", template);
				List<VisitationTemplateOwnsAttributeTypeTable> templateOwnsTypeList = tmpalteTypeQueryBuilder.query();
				// Each linked attribute type is refreshed before its disabled flag is read,
				// because the foreign object carries only its id. Links whose type is disabled are
				// skipped even when the link itself is enabled.
				for (VisitationTemplateOwnsAttributeTypeTable item : templateOwnsTypeList) {
					attributeTypeDao.refresh(item.getAttributeType());
					if (item.getAttributeType().getDisabled()) {
						continue;
					}
		
					templateAttributeTypes.add(item);
					templateAttributeTypeMap.put(item.getAttributeType().getId(), item);
				}
				Collections.sort(templateAttributeTypes, new TemplateDisplayOrderComparator(this));
				
				
				if (visitId > 0) {
					Dao<VisitationTable, Long> vistationDao = getDatabaseHelper().getCachedDao(VisitationTable.class);
					visitation = vistationDao.queryForId(visitId);
					
					Dao<CustomerTable, Long> customerDao = getDatabaseHelper().getCachedDao(CustomerTable.class);
					customer = customerDao.queryForId(visitation.getCustomer().getId());
				} else {
					Dao<CustomerTable, Long> customerDao = getDatabaseHelper().getCachedDao(CustomerTable.class);
					customer = customerDao.queryForId(customerId);
					
					ArrayList<OperationTypeEnum> visitOpTypeList = new ArrayList<OperationTypeEnum>();
					visitOpTypeList.add(OperationTypeEnum.NONE);
					visitOpTypeList.add(OperationTypeEnum.ADD);
					
					Dao<VisitationTable, ?> vistationDao = getDatabaseHelper().getCachedDao(VisitationTable.class);
					// Sorting by timeStampEnter descending with limit 1 makes queryForFirst return
					// the most recent matching visit, or null when there is none.
					QueryBuilder<VisitationTable, ?> lastVisitQueryBuilder = vistationDao.queryBuilder().orderBy("timeStampEnter", false).limit(1L);
					lastVisitQueryBuilder.where().eq("customer", customerId).and().in("operationType", visitOpTypeList).and().eq("template", template);
					lastVisitation = lastVisitQueryBuilder.queryForFirst();
					
					// A draft is reused only when it is for the same customer and template, has
					// operation type DRAFT_ADD, is not disabled and was entered since local
					// midnight. The trailing and() joins the timestamp clause added below.
					QueryBuilder<VisitationTable, ?> draftQueryBuilder = vistationDao.queryBuilder().orderBy("timeStampEnter", false).limit(1L);
					Where<VisitationTable, ?> draftWhere = draftQueryBuilder.where();
					draftWhere.eq("customer", customer)
					        .and().eq("operationType", OperationTypeEnum.DRAFT_ADD)
					        .and().eq("disabled", false)
					        .and();
					// Midnight today in DEFAULT_TIME_ZONE. For example, a draft entered at 09:30
					// today qualifies, while one entered yesterday at 23:59 does not.
					Calendar cal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
				    cal.set(Calendar.HOUR_OF_DAY, 0);
				    cal.set(Calendar.MINUTE, 0);
				    cal.set(Calendar.SECOND, 0);
				    cal.set(Calendar.MILLISECOND, 0);
					draftWhere.ge("timeStampEnter", cal.getTimeInMillis());
					draftWhere.and().eq("template", template);
					visitation = draftQueryBuilder.queryForFirst();
					
					if (null != visitation) {
						// Counts the current user's non-draft, enabled visits entered after the
						// draft. and(4) ANDs the four clauses before it, which are visitor,
						// timestamp, operation type and disabled.
						QueryBuilder<VisitationTable, ?> addQueryBuilder = vistationDao.queryBuilder().setCountOf(true);
						Where<VisitationTable, ?> addQueryWhere = addQueryBuilder.where();
						addQueryWhere.eq("visitor", getCurrentUser()).gt("timeStampEnter", visitation.getTimeStampEnter()).in("operationType", visitOpTypeList).eq("disabled", false).and(4);
						// If newer finished visits exist, the draft's enter time moves to now so
						// it sorts after them. The leave time is set to now on every reuse, and
						// the row is written back.
						if (addQueryBuilder.countOf() > 0) {
							visitation.setTimeStampEnter(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
						}
						visitation.setTimeStampLeave(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis());
						vistationDao.update(visitation);
					} else if (null != lastVisitation) {
						visitation = new VisitationTable(lastVisitation);
						visitation.setId(DistributedIDGenerator.getId(currentUser.getId()));
						visitation.setVisitor(currentUser);
						visitation.setOperationType(OperationTypeEnum.DRAFT_ADD);
						visitation.setTimeStampEnter(System.currentTimeMillis());
						visitation.setTimeStampLeave(System.currentTimeMillis());
						visitation.setDisabled(false);
						vistationDao.create(visitation);
						
						copyAttributes(lastVisitation, visitation);
						
						vistationDao.refresh(visitation);
					} else {
						// With neither a draft nor an earlier visit, an empty draft is created for
						// this template, customer and user.
						visitation = new VisitationTable();
						visitation.setId(DistributedIDGenerator.getId(currentUser.getId()));
						visitation.setTemplate(template);
						visitation.setCustomer(customer);
						visitation.setVisitor(currentUser);
						visitation.setOperationType(OperationTypeEnum.DRAFT_ADD);
						visitation.setTimeStampEnter(System.currentTimeMillis());
						visitation.setTimeStampLeave(System.currentTimeMillis());
						visitation.setDisabled(false);
						vistationDao.create(visitation);
					}
				}
				// loadContributionTable fills these two maps, type id to type and option id to
				// option. The loop below replaces each attribute's foreign type and option with
				// these shared instances, so later set and map lookups against the group options
				// compare the same objects.
				HashMap<Long, VisitationTemplateAttributeTypeTable> vistationAttributeTypeMap = new HashMap<Long, VisitationTemplateAttributeTypeTable>();
				HashMap<Long, VisitationTemplateAttributeTypeSelectionOptionTable> vistationAttributeTypeOptionMap = new HashMap<Long, VisitationTemplateAttributeTypeSelectionOptionTable>();
				attributeViewStates = new HashMap<Long, VisitFieldItem>();
				// loadContributionTable returns null when prerequisite parsing fails or a query
				// throws. The isEmpty call below then throws, and the outer catch takes the error
				// path.
				attributeTypeInfos = loadContributionTable(getDatabaseHelper(), vistationAttributeTypeMap , vistationAttributeTypeOptionMap );
				attributesByTypeId = new HashMap<Long, ArrayList<VisitationAttributeTable>>();
				// Disabled rows, and rows whose type is no longer among the template's enabled
				// types, are left out of attributesByTypeId. Those rows then get no field.
				if (null != visitation.getAttributes() && !visitation.getAttributes().isEmpty()) {
					for (VisitationAttributeTable attrItem : visitation.getAttributes()) {
						if (attrItem.getDisabled()) {
							continue;
						}
						
						VisitationTemplateAttributeTypeTable attributeType = vistationAttributeTypeMap.get(attrItem.getAttributeType().getId());
						if (null == attributeType) {
							continue;
						}
						attrItem.setAttributeType(attributeType);
						if (null != attrItem.getOptionValue()) {
							attrItem.setOptionValue(vistationAttributeTypeOptionMap.get(attrItem.getOptionValue().getId()));
						}
						
						ArrayList<VisitationAttributeTable> attrList = attributesByTypeId.get(attributeType.getId());
						if (null == attrList) {
							attrList = new ArrayList<VisitationAttributeTable>();
							attributesByTypeId.put(attributeType.getId(), attrList);
						}
						attrList.add(attrItem);
					}
				}
				// Builds one field state per surviving type. allowedOptions starts with all
				// options only for unconditional types. Conditional types start empty and receive
				// options through propagateSelections and refreshDependentAttributes.
				if (!attributeTypeInfos.isEmpty()) {
					for (VisitTemplateAttrGroup groupItem : attributeTypeInfos.values()) {
						VisitFieldItem item = new VisitFieldItem();
						item.attrType = groupItem.attrType;
						item.unconditional = groupItem.unconditional;
						item.allowedOptions = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
						if (groupItem.unconditional && null != groupItem.options && !groupItem.options.isEmpty()) {
							item.allowedOptions.addAll(groupItem.options);
						}
						item.optionMap = new HashMap<VisitationTemplateAttributeTypeTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>>();
						
						VisitationTemplateOwnsAttributeTypeTable tTmapleOwnAttrType = templateAttributeTypeMap.get(item.attrType.getId());
						// Types without a template link get order 0, which places them before any
						// linked type with a positive order.
						item.order = (null != tTmapleOwnAttrType) ? tTmapleOwnAttrType.getDisplayOrder() : 0;
						// These types use only attrs.get(0) in the rest of the class, so each must
						// have at least one row. When nothing is stored, a placeholder row with a
						// negative id is made.
						if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()
								|| VisitationTemplateAttributeTypeEnum.SELECT_TIME == item.attrType.getType()  
								|| VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION == item.attrType.getType()
								|| VisitationTemplateAttributeTypeEnum.CHECKIN == item.attrType.getType()
								|| VisitationTemplateAttributeTypeEnum.CHECKOUT == item.attrType.getType() 
								|| VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType() 
								|| VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == item.attrType.getType() 
								|| VisitationTemplateAttributeTypeEnum.EXHIBITION == item.attrType.getType()
								|| VisitationTemplateAttributeTypeEnum.ADD_ORDER == item.attrType.getType()
								|| VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT == item.attrType.getType()) {
							item.attrs = attributesByTypeId.get(item.attrType.getId());
							if (null == item.attrs) {
								item.attrs = new ArrayList<VisitationAttributeTable>();
								VisitationAttributeTable attrItem = new VisitationAttributeTable();
								// a negative id marks an attribute that is not stored yet
								attrItem.setId(-DistributedIDGenerator.getId(currentUser.getId()));
								attrItem.setTemplate(template);
								attrItem.setVisitation(visitation);
								attrItem.setAttributeType(item.attrType);
								// Double.MAX_VALUE is the "no number" marker. renderAttribute
								// leaves the field blank for it, and saveAttributeValues treats it
								// as not storable.
								attrItem.setDoubleValue(Double.MAX_VALUE);
								attrItem.setTextValue(null);
								attrItem.setOptionValue(null);
								item.attrs.add(attrItem);
							} else if (VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType()) {
								item.photos = new ArrayList<PhotoTable>();
								Dao<PhotoBelongTable, ?> photoBelongDao = getDatabaseHelper().getCachedDao(PhotoBelongTable.class);
								QueryBuilder<PhotoBelongTable, ?> photoBelongQueryBuilder = photoBelongDao.queryBuilder();
								photoBelongQueryBuilder.selectColumns("photo");
								Where<PhotoBelongTable, ?> photoIdWhere = photoBelongQueryBuilder.where();
								photoIdWhere.eq("disabled", false).and().eq("ownerId", item.attrs.get(0).getId()).and().eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
				
								Dao<PhotoTable, ?> photoDao = getDatabaseHelper().getCachedDao(PhotoTable.class);
								QueryBuilder<PhotoTable, ?> photoQueryBuilder = photoDao.queryBuilder();
								Where<PhotoTable, ?> photoWhere = photoQueryBuilder.where();
								photoWhere.eq("disabled", false).and().in("id", photoBelongQueryBuilder);
								List<PhotoTable> list = photoQueryBuilder.query();
								if (null != list && !list.isEmpty()) {
									item.photos.addAll(list);
								}
							}
						} else if (VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == item.attrType.getType()) {
							ArrayList<VisitationAttributeTable> allAttributes = attributesByTypeId.get(item.attrType.getId());
							item.attrs = new ArrayList<VisitationAttributeTable>();
							for (VisitationTemplateAttributeTypeSelectionOptionTable option : groupItem.options) {
								boolean optionFound = false;
								if (null != allAttributes) {
									for (VisitationAttributeTable tAttr : allAttributes) {
										if (null != tAttr.getOptionValue() && tAttr.getOptionValue().getId() == option.getId()) {
											item.attrs.add(tAttr);
											optionFound = true;
											break;
										}
									}
								}
								if (!optionFound) {
									VisitationAttributeTable attrItem = new VisitationAttributeTable();
									attrItem.setId(-DistributedIDGenerator.getId(currentUser.getId()));
									attrItem.setTemplate(template);
									attrItem.setVisitation(visitation);
									attrItem.setAttributeType(item.attrType);
									attrItem.setDoubleValue(Double.MAX_VALUE);
									attrItem.setTextValue(null);
									attrItem.setOptionValue(option);
									attrItem.setDisabled(true);
									item.attrs.add(attrItem);
								}
							}
						}
						
						// The input constraint text is parsed as a JSON object whose keys are
						// constraint enum values written as strings. Empty or unparsable text
						// gives an empty object, so the later optInt and optDouble calls fall back
						// to their defaults.
						if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()) {
							if (null != item.attrType.getInputConstraint() && !item.attrType.getInputConstraint().isEmpty()) {
								try {
									item.extra = new JSONObject(item.attrType.getInputConstraint());
								} catch (Exception ex) {
									LoggerManager.getInstance().getErrorLogger().logException(ex);
									LoggerManager.getInstance().getErrorLogger().log(logTag + "parse json " + item.attrType.getInputConstraint() 
											+ " for input constaint fail, err=" + ex.toString());
									item.extra = new JSONObject();
								}
							} else {
								item.extra = new JSONObject();
							}
						}

						attributeViewStates.put(groupItem.attrType.getId(), item);
					}
				}
			}
			
			
			// This pass runs on every load, including when visitation was already built. Photos
			// and counts can change in other screens between resumes, so they are reread here. A
			// nonzero enterAttributeTypeId limits the pass to that one field.
			for (VisitFieldItem item : attributeViewStates.values()) {
				if (0 != enterAttributeTypeId && enterAttributeTypeId != item.attrType.getId()) {
					continue;
				}
				
				// The same two-step photo query as in the build phase. It runs again here so
				// photos added since the first load appear.
				if (VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType()) {
					item.photos = new ArrayList<PhotoTable>();
					Dao<PhotoBelongTable, ?> photoBelongDao = getDatabaseHelper().getCachedDao(PhotoBelongTable.class);
					QueryBuilder<PhotoBelongTable, ?> photoBelongQueryBuilder = photoBelongDao.queryBuilder();
					photoBelongQueryBuilder.selectColumns("photo");
					Where<PhotoBelongTable, ?> photoIdWhere = photoBelongQueryBuilder.where();
					photoIdWhere.eq("disabled", false).and().eq("ownerId", item.attrs.get(0).getId()).and().eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
	
					Dao<PhotoTable, ?> photoDao = getDatabaseHelper().getCachedDao(PhotoTable.class);
					QueryBuilder<PhotoTable, ?> photoQueryBuilder = photoDao.queryBuilder();
					Where<PhotoTable, ?> photoWhere = photoQueryBuilder.where();
					photoWhere.eq("disabled", false).and().in("id", photoBelongQueryBuilder);
					List<PhotoTable> list = photoQueryBuilder.query();
					if (null != list && !list.isEmpty()) {
						item.photos.addAll(list);
					}
				} else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == item.attrType.getType()) {
					// With setCountOf(true), countOf returns the number of enabled inspection
					// links owned by the first attribute row instead of loading the rows.
					Dao<ProductInspectionBelongTable, ?> inspectionBelongDao = getDatabaseHelper().getCachedDao(ProductInspectionBelongTable.class);
					QueryBuilder<ProductInspectionBelongTable, ?> inspectionBelongQueryBuilder = inspectionBelongDao.queryBuilder();
					inspectionBelongQueryBuilder.setCountOf(true);
					Where<ProductInspectionBelongTable, ?> inspectionWhere = inspectionBelongQueryBuilder.where();
					inspectionWhere.eq("disabled", false).and().eq("ownerId", item.attrs.get(0).getId()).and().eq("ownerType", ProductInspectionOwnerTypeEnum.VISITATION);
	
					// inspectionCount holds the product inspection count; renderAttribute and the
					// mandatory check read it.
					item.inspectionCount = (int)inspectionBelongQueryBuilder.countOf();
				} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == item.attrType.getType()) {
					// Two subqueries restrict the count. The first gives the exhibition types
					// still owned by the attribute type's exhibition template, and the second
					// gives the exhibitions linked to this attribute row.
					Dao<ExhibitionTemplateOwnsExhibitionTypeTable, ?> templateOwnsTypeDao = getDatabaseHelper().getCachedDao(ExhibitionTemplateOwnsExhibitionTypeTable.class);
					QueryBuilder<ExhibitionTemplateOwnsExhibitionTypeTable, ?> templateOwnsTypeQueryBuilder = templateOwnsTypeDao.queryBuilder();
					templateOwnsTypeQueryBuilder.selectColumns("exhibitionType");
					Where<ExhibitionTemplateOwnsExhibitionTypeTable, ?> templateOwnsTypeWhere = templateOwnsTypeQueryBuilder.where();
					templateOwnsTypeWhere.eq("template", item.attrType.getExhibitionTemplate()).and().eq("disabled", false);
					
					Dao<ExhibitionBelongTable, ?> exhibitionBelongDao = getDatabaseHelper().getCachedDao(ExhibitionBelongTable.class);
					QueryBuilder<ExhibitionBelongTable, ?> exhibitionBelongQueryBuilder = exhibitionBelongDao.queryBuilder();
					exhibitionBelongQueryBuilder.selectColumns("exhibition");
					Where<ExhibitionBelongTable, ?> exhibitionBelongWhere = exhibitionBelongQueryBuilder.where();
					exhibitionBelongWhere.eq("disabled", false).and().eq("ownerId", item.attrs.get(0).getId()).and().eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION);
	
					Dao<ExhibitionTable, ?> exhibitionDao = getDatabaseHelper().getCachedDao(ExhibitionTable.class);
					QueryBuilder<ExhibitionTable, ?> exhibitionQueryBuilder = exhibitionDao.queryBuilder();
					exhibitionQueryBuilder.setCountOf(true);
					Where<ExhibitionTable, ?> exhibitionWhere = exhibitionQueryBuilder.where();
					exhibitionWhere.eq("disabled", false).and().in("type", templateOwnsTypeQueryBuilder).and().in("id", exhibitionBelongQueryBuilder);
	
					// exhibitionCount holds the count of enabled exhibitions linked to the attribute
					// whose type still belongs to the attribute type's exhibition template.
					item.exhibitionCount = (int)exhibitionQueryBuilder.countOf();
				} else if (VisitationTemplateAttributeTypeEnum.ADD_ORDER == item.attrType.getType()) {
					try {
						Dao<VisitationAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(VisitationAttributeTable.class);
						// Reloads the stored attribute so entries written elsewhere are seen.
						// orderCount is the number of comma-separated entries, so "a,b,c" gives 3.
						// A missing row or null text throws, and the count becomes 0.
						VisitationAttributeTable attribute = attributeDao.queryForId(item.attrs.get(0).getId());
						item.attrs.get(0).setDoubleValue(attribute.getDoubleValue());
						item.attrs.get(0).setOptionValue(attribute.getOptionValue());
						item.attrs.get(0).setTextValue(attribute.getTextValue());
						item.orderCount = item.attrs.get(0).getTextValue().split(",").length;
					} catch (Exception e) {
						item.orderCount = 0;
					}
				} else if (VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT == item.attrType.getType()) {
					// The same reload as for orders: the stored row's values overwrite the
					// in-memory first row. A missing row or null text throws, and the count
					// becomes 0.
					try {
						Dao<VisitationAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(VisitationAttributeTable.class);
						VisitationAttributeTable attribute = attributeDao.queryForId(item.attrs.get(0).getId());
						item.attrs.get(0).setDoubleValue(attribute.getDoubleValue());
						item.attrs.get(0).setOptionValue(attribute.getOptionValue());
						item.attrs.get(0).setTextValue(attribute.getTextValue());
						// Counted the same way as order entries above.
						item.saleReportCount = item.attrs.get(0).getTextValue().split(",").length;
					} catch (Exception e) {
						item.saleReportCount = 0;
					}
				}
			}
		} catch (Exception ex) {
			// Logs the stack trace and a message with the error text. The branch below decides
			// between dropping the state and reporting the error on the UI thread.
			LoggerManager.getInstance().getErrorLogger().logException(ex);
			LoggerManager.getInstance().getErrorLogger().log(logTag + " init data for visitation fail, err=" + ex.toString());
			
			// Another or a null loadThread means onPause ran. visitation is dropped so the next
			// load rebuilds from the database instead of using partial state.
			if (Thread.currentThread() != loadThread) {
				visitation = null;
			} else {
				runOnUiThread(new DataErrorRunnable2(this));
			}
			return ;
		}
		
        // On success the same rule applies. Only the thread still stored in loadThread posts
        // VisitRefreshRunnable, passing whether the full build ran; a thread that was replaced or
        // cleared drops visitation instead.
        if (Thread.currentThread() != loadThread) {
			visitation = null;
		} else {
			runOnUiThread(new VisitRefreshRunnable(this, visitRefreshRequired));
		}
	}
	
	/**
	 * Fills a field's view from its state according to the attribute type. The view is inflated
	 * only once and tagged with its VisitFieldItem, so later calls only reapply text, enabled
	 * state and listeners. Mandatory fields get " *" appended to the title. Types not handled here
	 * get no view.
	 */
	void renderAttribute(final VisitFieldItem item) {
		final VisitationTemplateOwnsAttributeTypeTable tTmapleOwnAttrType = templateAttributeTypeMap.get(item.attrType.getId());
		boolean mandatory = (null != tTmapleOwnAttrType) ? tTmapleOwnAttrType.getMandatory() : false;
		if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_input, null);
				item.view.setTag(item);
			}
			final TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final EditText valueView = (EditText)item.view.findViewById(R.id.etAttrValue);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			if (VisitationTemplateAttributeValueTypeEnum.TEXT == item.attrType.getValueType()) {
				valueView.setText(item.attrs.get(0).getTextValue());
				
				// MULTI_LINE gives the number of lines. With more than one, the minimum height is
				// that many times the pixel size of 40.5dp and the text starts at the top; for
				// example, 3 lines give three rows of height.
				int multiLines = item.extra.optInt(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.MULTI_LINE.getValue()), 0);
				if (multiLines > 1) {
					valueView.setMinimumHeight(dpToPx(40.5f) * multiLines);
					valueView.setGravity(Gravity.TOP);
				}
			} else if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == item.attrType.getValueType()) {
				valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// A missing DECIMAL_DIGITS key yields Integer.MIN_VALUE, meaning no rule. For a
				// positive count the pattern is "0." followed by that many zeros: 2 gives "0.00",
				// so 3.14159 shows as "3.14".
				int digits = item.extra.optInt(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MIN_VALUE);
				double storeNumber = item.attrs.get(0).getDoubleValue();
				if (digits > 0) {
					valueView.setKeyListener(new DigitsKeyListener(true, true));
					if (storeNumber != Double.MAX_VALUE) {
						StringBuilder pattern = new StringBuilder();
						pattern.append("0.");
						for (int i = 0; i < digits; i++) {
							pattern.append("0");
						}
						valueView.setText((new DecimalFormat(pattern.toString())).format(storeNumber));
					}
				} else if (0 == digits) {
					// Zero digits allow only signed integers to be typed, and the stored value is
					// rounded by the pattern "0", so 2.6 shows as "3".
					valueView.setKeyListener(new DigitsKeyListener(true, false));
					if (storeNumber != Double.MAX_VALUE) {
						valueView.setText((new DecimalFormat("0")).format(storeNumber));
					}
				} else {
					// With no digit rule, signed decimals are allowed and the stored value is
					// shown by String.valueOf, so 2.5 shows as "2.5".
					valueView.setKeyListener(new DigitsKeyListener(true, true));
					if (storeNumber != Double.MAX_VALUE) {
						valueView.setText(String.valueOf(storeNumber));
					}
				}
			}
			
			if (viewOnly) {
				valueView.setEnabled(false);
			} else {
				valueView.setEnabled(true);
				valueView.setOnFocusChangeListener(new AttributeFocusListener2(this, item));
			}
		} else if (VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_single_selection, null);
				item.view.setTag(item);
			}
			TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			SpinnerDialog optionsSpinner = (SpinnerDialog)item.view.findViewById(R.id.spAttrValues);
			optionsSpinner.setEnabled(!viewOnly);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}

			// Only options currently allowed for this field are offered, sorted by
			// OptionDisplayOrderComparator2. The same sorted list is passed to
			// OptionSelectedListener2.
			ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> options = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>(item.allowedOptions.size());
			for (VisitationTemplateAttributeTypeSelectionOptionTable option : item.allowedOptions) {
				options.add(option);
			}
			Collections.sort(options, new OptionDisplayOrderComparator2(this));
			
			// Index 0 is a prompt label, so the option at list position i sits at spinner index i
			// + 1. The stored option is preselected only if it is still allowed and not disabled;
			// otherwise the prompt stays selected. For example, options [X, Y] with Y stored give
			// index 2.
			ArrayList<String> spinnerLabels = new ArrayList<String>();
			spinnerLabels.add("请选择");
			int itemIdx = 1;
			int selectedIdx = 0;
			for (VisitationTemplateAttributeTypeSelectionOptionTable option : options) {
				spinnerLabels.add(option.getValue());
				selectedIdx = (null != item.attrs.get(0).getOptionValue()) 
						 && (option.getId() == item.attrs.get(0).getOptionValue().getId())
						 && !option.getDisabled() ? itemIdx : selectedIdx;  
				++itemIdx;
			}
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text_view, spinnerLabels);
			optionsSpinner.setAdapterWithTitle(spinnerAdapter, item.attrType.getName());
			optionsSpinner.setSelection(selectedIdx);
			optionsSpinner.setTag(item);
			if (viewOnly) {
				optionsSpinner.setEnabled(false);
			} else {
				optionsSpinner.setEnabled(true);
				optionsSpinner.setOnItemSelectedListener(new OptionSelectedListener2(this, options));
			}
		} else if (VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_multi_selection, null);
				item.view.setTag(item);
			}
			final TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView valueView = (TextView)item.view.findViewById(R.id.tvMultiSel);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			// Collects the allowed options that have an enabled row, then joins their sorted
			// values with ", ", for example "A, C". When none are selected the text is set to
			// null, so the hint shows.
			ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> options = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
			for (VisitationTemplateAttributeTypeSelectionOptionTable option : item.allowedOptions) {
				for (VisitationAttributeTable valueItem : item.attrs) {
					if (valueItem.getDisabled() || null == valueItem.getOptionValue()) {
						continue;
					}
					if (valueItem.getOptionValue().getId() == option.getId()) {
						options.add(option);
						break;
					}
				}
			}
			String valueString = null;
			if (!options.isEmpty()) {
				Collections.sort(options, new OptionComparator(this));
				for (VisitationTemplateAttributeTypeSelectionOptionTable option : options) {
					if (null == valueString) {
						valueString = option.getValue();
					} else {
						valueString += ", " + option.getValue();
					}
				}
			}
			valueView.setText(valueString);
			valueView.setTag(item);
			if (viewOnly) {
				valueView.setEnabled(false);
			} else {
				valueView.setOnClickListener(new OptionsClickListener(this, valueView));
			}
		} else if (VisitationTemplateAttributeTypeEnum.SELECT_TIME == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_time_picker, null);
				item.view.setTag(item);
			}
			final TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView timeView = (TextView)item.view.findViewById(R.id.tvTime);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			
			// The three formats are handed to AttributeDateTimeClickListener. The stored text
			// value is shown as it is, without parsing.
			SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (null != item.attrs.get(0).getTextValue()) {
				timeView.setText(item.attrs.get(0).getTextValue());
			} else {
				timeView.setText(null);
				timeView.setHint(viewOnly ? "未选择时间" : "点击选择时间");
			}
			if (viewOnly) {
				timeView.setEnabled(false);
			} else {
				timeView.setEnabled(true);
				timeView.setOnClickListener(new AttributeDateTimeClickListener(this, item, timeView, dateFmt, timeFmt, dateTimeFmt));
			}
		} else if (VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_photograph, null);
				item.view.setTag(item);

				final TextView titlePhoto = (TextView) item.view
						.findViewById(R.id.tvAttrName);
				if (mandatory) {
					titlePhoto.setText(item.attrType.getName() + " *");
				} else {
					titlePhoto.setText(item.attrType.getName());
				}
			}
			PhotoFieldView photoListView = (PhotoFieldView)item.view.findViewById(R.id.plvPhotos);
			// Photos are owned by the positive form of the attribute id, so a placeholder row and
			// its stored form share one owner id.
			long ownerId = item.attrs.get(0).getId();
			if (ownerId < 0) {
				ownerId = -ownerId;
			}
			// Photos are added only while the view's own list is empty, so rendering again does
			// not duplicate them. This also leaves in place any photos the view already holds.
			if (photoListView.getPhotos().isEmpty() && null != item.photos) {
				for (PhotoTable photo : item.photos) {
					photoListView.addPhoto(photo);
				}
			}
			photoListView.setEditMode(!viewOnly);
			photoListView.setOwnerId(ownerId);
			photoListView.setOwnerType(PhotoOwnerTypeEnum.VISITATION);
			photoListView.setPhotoCustomer(customer.getName());
			photoListView.setUseFacingFrontCamera(false);
			photoListView.setOnBeforeTakePhotoListener(new PhotoSaveHandler(this, item));
		} else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_product_inspection, null);
				item.view.setTag(item);
			}
			final TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView valueView = (TextView)item.view.findViewById(R.id.tvProductInspection);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			// The text shows the inspection count. In view-only mode the field stays enabled and
			// clickable when inspections exist, so they can still be opened; it is disabled only
			// when there are none.
			if (item.inspectionCount > 0) {
				valueView.setText("已录入" + item.inspectionCount + "个产品");
			} else {
				valueView.setText(null);
				valueView.setHint(viewOnly ? "未录入产品" : "点击录入产品");
			}
			
			if (item.inspectionCount < 1 && viewOnly) {
				valueView.setEnabled(false);
			} else {
				valueView.setEnabled(true);
				valueView.setOnClickListener(new ProductInspectionClickListener(this, item));
			}
		} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_exhibition, null);
				item.view.setTag(item);
			}
			final TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView valueView = (TextView)item.view.findViewById(R.id.tvExhibition);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			// Same rule as for product inspections: a view-only field with at least one exhibition
			// stays clickable.
			if (item.exhibitionCount > 0) {
				valueView.setText("已录入" + item.exhibitionCount + "个陈列");
			} else {
				valueView.setText(null);
				valueView.setHint(viewOnly ? "未录入陈列信息" : "点击录入陈列信息");
			}
			if (item.exhibitionCount < 1 && viewOnly) {
				valueView.setEnabled(false);
			} else {
				valueView.setEnabled(true);
				valueView.setOnClickListener(new ExhibitionClickListener(this, item));
			}
		} else if (VisitationTemplateAttributeTypeEnum.CHECKIN == item.attrType.getType() 
				|| VisitationTemplateAttributeTypeEnum.CHECKOUT == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_checkin, null);
				item.view.setTag(item);
			}
			TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView dateView = (TextView)item.view.findViewById(R.id.tvCheckin);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			// The stored text is JSON with the address and time. formatCheckinAddress shows it as
			// "HH:mm address", or null so that the hint shows. The field is always enabled; in
			// view-only mode a click shows the text detail, and in edit mode it starts a check-out
			// or check-in.
			dateView.setText(formatCheckinAddress(item.attrs.get(0).getTextValue()));
			String name = item.attrType.getName();
			dateView.setHint((viewOnly ? "未进行" : "") + name);
			dateView.setEnabled(true);
			
			if (viewOnly) {
				dateView.setOnClickListener(new TextDetailClickListener(this, dateView));
			} else if (VisitationTemplateAttributeTypeEnum.CHECKOUT == item.attrType.getType()) {
				dateView.setOnClickListener(new CheckoutClickListener(this, dateView, item, name));
			} else {
				dateView.setOnClickListener(new CheckinClickListener(this, dateView, item, name));
			}
		} else if (VisitationTemplateAttributeTypeEnum.ADD_ORDER == item.attrType.getType()) {
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_add_order, null);
				item.view.setTag(item);
			}
			TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView orderView = (TextView)item.view.findViewById(R.id.tvAddOrder);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			// Orders and sale reports share one layout and differ only in the fixed label and the
			// click listener.
			orderView.setText("订单上报");
			
			if (viewOnly) {
				orderView.setEnabled(false);
			} else {
				orderView.setEnabled(true);
				orderView.setOnClickListener(new OrderClickListener(this, item));
			}
		}else if (VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT == item.attrType.getType()){
			if (null == item.view) {
				item.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_add_order, null);
				item.view.setTag(item);
			}
			TextView titleView = (TextView)item.view.findViewById(R.id.tvAttrName);
			final TextView orderView = (TextView)item.view.findViewById(R.id.tvAddOrder);
			if (mandatory) {
				titleView.setText(item.attrType.getName() + " *");
			} else {
				titleView.setText(item.attrType.getName());
			}
			orderView.setText("销量上报");
			
			if (viewOnly) {
				orderView.setEnabled(false);
			} else {
				orderView.setEnabled(true);
				orderView.setOnClickListener(new VisitAttrClickListener(this, item));
			}
		}
	}

	/**
	 * Inserts the view before the first tagged child whose order is greater, so fields with equal
	 * order keep their insertion order. Children without a tag are skipped. For example, with
	 * children of order 1, 3 and 5, a new field of order 3 goes to index 2, before 5. The field is
	 * rendered on every call, even when already shown.
	 */
	private void showAttributeView(VisitFieldItem item) {
		if (attrContainer.indexOfChild(item.view) < 0) {
			int pos = 0;
			for (; pos < attrContainer.getChildCount(); pos++) {
				VisitFieldItem tempItem = (VisitFieldItem)attrContainer.getChildAt(pos).getTag();
				if (null == tempItem) {
					continue;
				}
				if (tempItem.order > item.order) {
					break;
				}
			}
			attrContainer.addView(item.view, pos);
		}
		
		renderAttribute(item);
	}
	/**
	 * Recomputes the fields that depend on item after its selection changes. The enabled rows give
	 * the selected options. For each dependent type, the options those selections unlock replace
	 * item's earlier contribution. Dependent values no longer allowed are disabled, and the change
	 * cascades to their own dependents.
	 */
	void refreshDependentAttributes(VisitFieldItem item) {
		ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
		for (VisitationAttributeTable attrItem : item.attrs) {
			if (attrItem.getDisabled() || null == attrItem.getOptionValue()) {
				continue;
			}
			selectedOptions.add(attrItem.getOptionValue());
		}
		
		VisitTemplateAttrGroup groupItem = attributeTypeInfos.get(item.attrType.getId());
		// A type that unlocks nothing has no optionSelections, and the method stops here.
		if (null == groupItem.optionSelections || groupItem.optionSelections.isEmpty()) {
			return ;
		}
		// For example, if option a1 of type A unlocks {b1, b2} in type B, selecting a1 gives
		// B.optionMap[A] = {b1, b2} and shows B. Deselecting a1 later stores an empty set, removes
		// b1 and b2, and adds back only what the other prerequisites contribute.
		for (VisitationTemplateAttributeTypeTable tempType : groupItem.optionSelections.keySet()) {
			HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> orgSelectedOptions = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
			
			HashMap<VisitationTemplateAttributeTypeSelectionOptionTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>> typeMap = groupItem.optionSelections.get(tempType);
			if (null != typeMap && !typeMap.isEmpty()) {
				for (VisitationTemplateAttributeTypeSelectionOptionTable tempOption : selectedOptions) {
					HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> tempOptions = typeMap.get(tempOption);
					if (null != tempOptions && !tempOptions.isEmpty()) {
						orgSelectedOptions.addAll(tempOptions);
					}
				}
			}
			VisitFieldItem tAttrTypeVF = attributeViewStates.get(tempType.getId());
			// optionMap remembers what each prerequisite type contributed, so the old contribution
			// is removed and then the contributions of every prerequisite type, the new one
			// included, are added back.
			HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> options = tAttrTypeVF.optionMap.get(item.attrType);
			tAttrTypeVF.optionMap.put(item.attrType, orgSelectedOptions);
			if (null != options && !options.isEmpty()) {
				tAttrTypeVF.allowedOptions.removeAll(options);
				for (HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> contributed : tAttrTypeVF.optionMap.values()) {
					tAttrTypeVF.allowedOptions.addAll(contributed);
				}
			}
			if (!orgSelectedOptions.isEmpty()) {
				tAttrTypeVF.allowedOptions.addAll(orgSelectedOptions);
			}
			// A dependent value whose option is no longer allowed is disabled in memory. This
			// change means B's own dependents must be recomputed, which the recursive call at the
			// end does.
			boolean recursiveUpdateFlag = false;
			for (VisitationAttributeTable valueItem : tAttrTypeVF.attrs) {
				if (valueItem.getDisabled() || null == valueItem.getOptionValue()) {
					continue;
				}
				if (!tAttrTypeVF.allowedOptions.contains(valueItem.getOptionValue())) {
					valueItem.setDisabled(true);
					recursiveUpdateFlag = true;
				}
			}
			
			// For an input target, the typed text is first copied into its row so it is not lost
			// if the field is hidden. An unparsable number keeps the Double.MAX_VALUE marker.
			if (VisitationTemplateAttributeTypeEnum.INPUT == tAttrTypeVF.attrType.getType()) {
				EditText valueView = (EditText)tAttrTypeVF.view.findViewById(R.id.etAttrValue);
				String value = null;
				if (null != valueView.getText()) {
					value = valueView.getText().toString();
				}
				
				if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == tAttrTypeVF.attrType.getValueType()) {
					double dblVal = Double.MAX_VALUE;
					try {
						dblVal = Double.parseDouble(value);
					} catch (Exception ex) {
					}
					tAttrTypeVF.attrs.get(0).setDoubleValue(dblVal);
				} else if (VisitationTemplateAttributeValueTypeEnum.TEXT == tAttrTypeVF.attrType.getValueType()) {
					tAttrTypeVF.attrs.get(0).setTextValue((value.isEmpty() ? null : value));
				}
			}
			// With nothing allowed, a shown field is removed and all its rows are disabled. A
			// field that was never shown is left untouched.
			if (tAttrTypeVF.allowedOptions.isEmpty()) {
				if (attrContainer.indexOfChild(tAttrTypeVF.view) >= 0) {
					attrContainer.removeView(tAttrTypeVF.view);
					for (VisitationAttributeTable valueItem : tAttrTypeVF.attrs) {
						valueItem.setDisabled(true);
					}
				}
			} else {
				// An input row that becomes visible is marked stored by flipping a negative id to
				// positive and enabling it. saveInputValues and saveAttributeValues then include
				// the row, because they skip ids of 0 or less.
				if (VisitationTemplateAttributeTypeEnum.INPUT == tAttrTypeVF.attrType.getType()) {
					if (tAttrTypeVF.attrs.get(0).getId() < 0) {
						tAttrTypeVF.attrs.get(0).setId(-tAttrTypeVF.attrs.get(0).getId());
					}
					tAttrTypeVF.attrs.get(0).setDisabled(false);
				}
				showAttributeView(tAttrTypeVF);
			}
			if (recursiveUpdateFlag) {
				refreshDependentAttributes(tAttrTypeVF);
			}
		}
	}

	/**
	 * Applies stored selections on first load by walking from a selection type to the types it
	 * unlocks. Each type's entry is removed from allAttributesMap before it is processed, so every
	 * type is handled at most once and cycles end. Non-selection types, and types without stored
	 * rows, return right after their removal.
	 */
	void propagateSelections(VisitFieldItem item, HashMap<Long, ArrayList<VisitationAttributeTable>> allAttributesMap) {
		if (allAttributesMap.isEmpty()) {
			return ;
		}
		
		VisitationTemplateAttributeTypeTable tAttrType = item.attrType;
		ArrayList<VisitationAttributeTable> allAttributes = allAttributesMap.get(item.attrType.getId());
		allAttributesMap.remove(tAttrType.getId());
		if ((VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION != tAttrType.getType()
				&& VisitationTemplateAttributeTypeEnum.MULTI_SELECTION != tAttrType.getType())
				|| null == allAttributes || allAttributes.isEmpty()) {
			return ;
		}

		// A selection type that unlocks nothing is simply shown.
		VisitTemplateAttrGroup groupItem = attributeTypeInfos.get(tAttrType.getId());
		if (null == groupItem.optionSelections || groupItem.optionSelections.isEmpty()) {
			showAttributeView(item);
			return ;
		}
		
		// For each dependent type and each enabled stored option with unlocked options, those
		// options are added to the dependent's allowed set and recorded under this type in its
		// optionMap. The dependent is then shown, and its own stored selections are propagated.
		for (VisitationTemplateAttributeTypeTable tAttrTypeOfTarget : groupItem.optionSelections.keySet()) {
			HashMap<VisitationTemplateAttributeTypeSelectionOptionTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>> map = groupItem.optionSelections.get(tAttrTypeOfTarget);
			VisitFieldItem tmpItem = attributeViewStates.get(tAttrTypeOfTarget.getId());
			for (VisitationAttributeTable attrInstance : allAttributes) {
				if (attrInstance.getDisabled() || null == attrInstance.getOptionValue()) {
					continue;
				}
				HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> options = map.get(attrInstance.getOptionValue());
				if (null == options || options.isEmpty()) {
					continue;
				}
				tmpItem.allowedOptions.addAll(options);
				HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> optionDetails = tmpItem.optionMap.get(tAttrType);
				if (null == optionDetails) {
					optionDetails = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
					tmpItem.optionMap.put(tAttrType, optionDetails);
				}
				optionDetails.addAll(options);
				showAttributeView(tmpItem);
				propagateSelections(tmpItem, allAttributesMap);
			}
		}
	}
	
	/**
	 * Builds a VisitTemplateAttrGroup for each template attribute type, attaches the type's
	 * enabled options and works out the unlock rules. The table goes on the prerequisite's group:
	 * optionSelections[target type][prerequisite option] holds the target options unlocked by that
	 * option. A type with no usable prerequisite group is marked unconditional. The method returns
	 * null on a null parse result or any exception.
	 */
	public HashMap<Long, VisitTemplateAttrGroup> loadContributionTable(OfflineDbHelper dbHelper, 
			HashMap<Long, VisitationTemplateAttributeTypeTable> attributeTypeMap, 
			HashMap<Long, VisitationTemplateAttributeTypeSelectionOptionTable> optionMap)
	{
		HashMap<Long, VisitTemplateAttrGroup> map = new HashMap<Long, VisitTemplateAttrGroup>();
		try {
			ArrayList<VisitationTemplateAttributeTypeTable> unavailableAttrTypes = new ArrayList<VisitationTemplateAttributeTypeTable>();
			ArrayList<VisitationTemplateAttributeTypeTable> attrTypes = new ArrayList<VisitationTemplateAttributeTypeTable>();
			for (VisitationTemplateOwnsAttributeTypeTable item : templateAttributeTypes) {
				attributeTypeMap.put(item.getAttributeType().getId(), item.getAttributeType());
				attrTypes.add(item.getAttributeType());
				VisitTemplateAttrGroup group = new VisitTemplateAttrGroup();
				group.attrType = item.getAttributeType();
				group.options = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
				map.put(item.getAttributeType().getId(), group);
			}
			
			// One query loads the enabled options of all template types. Each option's foreign
			// type is replaced by the shared instance, and its prerequisite groups are parsed and
			// cached by option id.
			Dao<VisitationTemplateAttributeTypeSelectionOptionTable, ?> optionDao = dbHelper.getCachedDao(VisitationTemplateAttributeTypeSelectionOptionTable.class);
			QueryBuilder<VisitationTemplateAttributeTypeSelectionOptionTable, ?> optionQueryBuilder = optionDao.queryBuilder();
			optionQueryBuilder.where().eq("disabled", false).and().in("attributeType", attrTypes);
			List<VisitationTemplateAttributeTypeSelectionOptionTable> templateAttributeTypeSelectionOptionList = optionQueryBuilder.query();
			HashMap<Long, ArrayList<VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId>> typeGroupMap = new HashMap<Long, ArrayList<VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId>>();
			
			for (VisitationTemplateAttributeTypeSelectionOptionTable option: templateAttributeTypeSelectionOptionList) {
				VisitationTemplateAttributeTypeTable type = attributeTypeMap.get(option.getAttributeType().getId());
				option.setAttributeType(type);
				optionMap.put(option.getId(), option);
				VisitTemplateAttrGroup groupItem = map.get(type.getId());
				groupItem.options.add(option);
				ArrayList<VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> tGroupList = VisitationTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups());
				typeGroupMap.put(option.getId(), tGroupList);	
			}
			for (VisitTemplateAttrGroup groupItem : map.values()) {
				VisitationTemplateAttributeTypeTable tAttrType = groupItem.attrType;
				// Selection types without any enabled option are collected and removed after the
				// loop, so no field is built for them. All other types are kept.
				if (!groupItem.options.isEmpty() || (VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION != tAttrType.getType()
						&& VisitationTemplateAttributeTypeEnum.MULTI_SELECTION != tAttrType.getType())) {
					ArrayList<VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> tGroupList = VisitationTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(tAttrType.getPrerequisiteGroups());
					// A null parse result aborts the whole table, and the caller's isEmpty call
					// then takes the load error path.
					if (null == tGroupList) {
						return null;
					}
					if (tGroupList.isEmpty()) {
						groupItem.unconditional = true;
						continue;
					} 

					boolean selected = false;
					// Each group names a prerequisite type and optional option ids. Groups naming
					// a type outside the template, or a type without options, are skipped. If
					// every group is skipped, the type is unconditional.
					for (VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId tGroup : tGroupList) {
						VisitationTemplateAttributeTypeTable tmpType = attributeTypeMap.get(tGroup.attrTypeId);
						if (null == tmpType) {
							continue;
						}
						VisitTemplateAttrGroup tGropItem = map.get(tmpType.getId());
						if (tGropItem.options.isEmpty()) {
							continue;
						}
						if (null == tGropItem.optionSelections) {
							tGropItem.optionSelections =  new HashMap<VisitationTemplateAttributeTypeTable, HashMap<VisitationTemplateAttributeTypeSelectionOptionTable,HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>>>();
						}
						HashMap<VisitationTemplateAttributeTypeSelectionOptionTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>> optionsMap = tGropItem.optionSelections.get(tAttrType);
						if (null == optionsMap) {
							optionsMap = new HashMap<VisitationTemplateAttributeTypeSelectionOptionTable, HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>>();
							tGropItem.optionSelections.put(tAttrType, optionsMap);
						}
						if (VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION == tAttrType.getType()
								|| VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == tAttrType.getType()) {
							ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
							// A group without option ids means any option of the prerequisite type
							// unlocks this type.
							if (null == tGroup.optionValuesIds || tGroup.optionValuesIds.isEmpty()) {
								selectedOptions = tGropItem.options;
							} else {
								for (Long optionId : tGroup.optionValuesIds) {
									VisitationTemplateAttributeTypeSelectionOptionTable optionItem = optionMap.get(optionId);
									if (null == optionItem) {
										continue;
									}
									selectedOptions.add(optionItem);
								}
							}
							// Dependent options that list options of this prerequisite type are
							// unlocked only by those options; all others (enabledOptions) come with
							// any unlocking option.
							ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> enabledOptions = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
							// For example, prerequisite P has options p1 and p2, and target T has
							// t1, which requires P=p1, and t2, which has no rule. A group naming P
							// without ids gives [p1, p2]. Then t1 maps p1 to {t1}, and t2 becomes
							// an enabled option. The final merge gives p1 → {t1, t2} and p2 →
							// {t2}.
							for (VisitationTemplateAttributeTypeSelectionOptionTable optionItem : groupItem.options) {
								ArrayList<VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> optionGroupList  = typeGroupMap.get(optionItem.getId());
								if (null == optionGroupList || optionGroupList.isEmpty()) {
									enabledOptions.add(optionItem);
									continue;
								}
								boolean groupMatched = false;
								for (VisitationTemplateAttributeTypeTable.RawPrerequisiteGroupWithId preGroup : optionGroupList) {
									if (preGroup.attrTypeId != tmpType.getId()) {
										continue;
									}
									// A rule naming this prerequisite type without option ids ends
									// the scan with groupMatched still false, so the option is
									// treated as always enabled.
									if (null == preGroup.optionValuesIds) {
										break;
									}
									
									for (Long targetOptionId : preGroup.optionValuesIds) {
										VisitationTemplateAttributeTypeSelectionOptionTable optionItem2 = optionMap.get(targetOptionId);
										if (null == optionItem2) {
											continue;
										}
										HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> rules = optionsMap.get(optionItem2);
										if (null == rules) {
											rules = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
											optionsMap.put(optionItem2, rules);
										}
										rules.add(optionItem);
									}
									groupMatched = true;
									break;
								}
								// options without a prerequisite on this attribute stay available
								if (!groupMatched) {
									enabledOptions.add(optionItem);
								}
							}
							// Every unlocking option gets an entry, and the enabled options are
							// added to every entry of optionsMap, including entries created while
							// handling an earlier group for the same pair.
							if (!enabledOptions.isEmpty()) {
								for (VisitationTemplateAttributeTypeSelectionOptionTable leftOptionItem : selectedOptions) {
									HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> rules = optionsMap.get(leftOptionItem);
									if (null == rules) {
										rules = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
										optionsMap.put(leftOptionItem, rules);
									}
								}
								for (HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> rules : optionsMap.values()) {
									rules.addAll(enabledOptions);
								}
							}
						} else if (VisitationTemplateAttributeTypeEnum.INPUT == tAttrType.getType()
								|| VisitationTemplateAttributeTypeEnum.SELECT_TIME == tAttrType.getType()) {
							// Input and time targets have no options of their own. Each unlocking
							// option maps to a new placeholder option, which makes the target's
							// allowed set non-empty once that prerequisite is chosen.
							ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>();
							if (null == tGroup.optionValuesIds || tGroup.optionValuesIds.isEmpty()) {
								selectedOptions = tGropItem.options;
							} else {
								for (Long optionId : tGroup.optionValuesIds) {
									VisitationTemplateAttributeTypeSelectionOptionTable optionItem = optionMap.get(optionId);
									if (null == optionItem) {
										continue;
									}
									selectedOptions.add(optionItem);
								}
							}
							for (VisitationTemplateAttributeTypeSelectionOptionTable optionItem : selectedOptions) {
								HashSet<VisitationTemplateAttributeTypeSelectionOptionTable> rules = optionsMap.get(optionItem);
								if (null == rules) {
									rules = new HashSet<VisitationTemplateAttributeTypeSelectionOptionTable>();
									optionsMap.put(optionItem, rules);
								}
								// placeholder option that makes the dependent input visible
								VisitationTemplateAttributeTypeSelectionOptionTable fakeOption = new VisitationTemplateAttributeTypeSelectionOptionTable();
								// The id is the negated current clock time, so placeholders never
								// collide with stored option ids, which are positive.
								fakeOption.setId(-System.currentTimeMillis());
								fakeOption.setAttributeType(tAttrType);
								rules.add(fakeOption);
							}
						}
						selected = true;
					}
					// The type is unconditional only when no group was usable.
					groupItem.unconditional = !selected ? true : false;
				} else {
					unavailableAttrTypes.add(tAttrType);
				}
			}
			
			// Removal waits until after the loop so the map is not changed while its values are
			// iterated.
			for (VisitationTemplateAttributeTypeTable item : unavailableAttrTypes) {
				map.remove(item.getId());
			}
		} catch (Exception ex) {
			LoggerManager.getInstance().getErrorLogger().log(
					"loadAttributeTypeContributionTable() fail, err=" + ex.toString());
			LoggerManager.getInstance().getErrorLogger().logException(ex);
			map = null;
		}
		return map;
	}
	
	/**
	 * Clones every enabled inspection linked to srcOwnerId. For each one it creates a new
	 * inspection, a new link row to dstOwnerId and copies of the inspection's enabled attribute
	 * rows. All new rows get fresh distributed ids for the current user. The owner-type filter
	 * uses dstOwnerType, so the source and destination have the same owner type; both callers pass
	 * matching types.
	 */
	private void copyProductInspections(long srcOwnerId, long dstOwnerId, int dstOwnerType)
			throws SQLException {
		Dao<ProductInspectionTable, ?> inspectionDao = getDatabaseHelper()
				.getCachedDao(ProductInspectionTable.class);
		Dao<ProductInspectionAttributeTable, ?> inspectionAttributeDao = getDatabaseHelper()
				.getCachedDao(ProductInspectionAttributeTable.class);
		Dao<ProductInspectionBelongTable, ?> inspectionBelongDao = getDatabaseHelper()
				.getCachedDao(ProductInspectionBelongTable.class);
		QueryBuilder<ProductInspectionBelongTable, ?> inspectBelongDaoBuilder = inspectionBelongDao
				.queryBuilder();
		Where<ProductInspectionBelongTable, ?> productWhere = inspectBelongDaoBuilder.where();
		productWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.getEnum(dstOwnerType))
				.and().eq("ownerId", srcOwnerId).and().eq("disabled", false);
		List<ProductInspectionBelongTable> inspectBelongList = inspectBelongDaoBuilder.query();
		if (null != inspectBelongList && !inspectBelongList.isEmpty()) {
			for (ProductInspectionBelongTable inspectBelongItem : inspectBelongList) {
				inspectionDao.refresh(inspectBelongItem.getProductInspection());
				ProductInspectionTable nInspectItem = new ProductInspectionTable(
						inspectBelongItem.getProductInspection());
				nInspectItem.setId(DistributedIDGenerator.getId(currentUser.getId()));
				inspectionDao.create(nInspectItem);
				
				ProductInspectionBelongTable nInspectBelongItem = new ProductInspectionBelongTable(
						inspectBelongItem);
				nInspectBelongItem.setId(DistributedIDGenerator.getId(currentUser.getId()));
				nInspectBelongItem.setProductInspection(nInspectItem);
				nInspectBelongItem.setOwnerId(dstOwnerId);
				nInspectBelongItem
						.setOwnerType(ProductInspectionOwnerTypeEnum.getEnum(dstOwnerType));
				inspectionBelongDao.create(nInspectBelongItem);
				if (null != inspectBelongItem.getProductInspection().getAttributes()
						&& !inspectBelongItem.getProductInspection().getAttributes().isEmpty()) {
					for (ProductInspectionAttributeTable inspectItemAttr : inspectBelongItem
							.getProductInspection().getAttributes()) {
						if (inspectItemAttr.getDisabled()) {
							continue;
						}
						ProductInspectionAttributeTable nInspectItemAttr = new ProductInspectionAttributeTable(
								inspectItemAttr);
						nInspectItemAttr.setId(DistributedIDGenerator.getId(currentUser.getId()));
						nInspectItemAttr.setProductInspection(nInspectItem);
						inspectionAttributeDao.create(nInspectItemAttr);
					}
				}
			}
		}
	}
	/**
	 * Clones the enabled attribute rows of srcItem into dstItem. Order, check-in, check-out, photo
	 * and sale-report rows are not copied, so those fields start empty in the new draft.
	 * Inspection and exhibition rows also copy their linked data under the new row id.
	 */
	private void copyAttributes(VisitationTable srcItem, VisitationTable dstItem) throws SQLException {
		if (null == srcItem.getAttributes() || srcItem.getAttributes().isEmpty()) {
			Log.w(logTag, "no attributes to copy");
			return ;
		}
		
		if (null == srcItem.getAttributes() || srcItem.getAttributes().isEmpty()) {
			return ;
		}
		HashMap<Long, VisitationAttributeTable> tempAttributeMap = new HashMap<Long, VisitationAttributeTable>();
		Dao<VisitationAttributeTable, ?> attributeDao = getDatabaseHelper().getCachedDao(VisitationAttributeTable.class);
		Dao<VisitationTemplateAttributeTypeTable, ?> templateAttrTypeDao = getDatabaseHelper()
				.getCachedDao(VisitationTemplateAttributeTypeTable.class);
		
		for (VisitationAttributeTable attrItem : srcItem.getAttributes()) {
			if (attrItem.getDisabled()) {
				continue;
			}
			// The attribute type is refreshed before its type is read, because the foreign object
			// holds only its id.
			templateAttrTypeDao.refresh(attrItem.getAttributeType());
			if (VisitationTemplateAttributeTypeEnum.ADD_ORDER == attrItem.getAttributeType().getType() 
					|| VisitationTemplateAttributeTypeEnum.CHECKIN == attrItem.getAttributeType().getType()
					|| VisitationTemplateAttributeTypeEnum.CHECKOUT == attrItem.getAttributeType().getType()
					|| VisitationTemplateAttributeTypeEnum.PHOTO == attrItem.getAttributeType().getType()
					|| VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT == attrItem.getAttributeType().getType()) {
				continue;
			}
			VisitationAttributeTable nAttrItem = new VisitationAttributeTable(attrItem);
			nAttrItem.setId(DistributedIDGenerator.getId(currentUser.getId()));
			nAttrItem.setVisitation(dstItem);
			// The inspection children are copied under the new row's id before that row is
			// inserted at the end of the loop.
			if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == attrItem.getAttributeType().getType()) {
				copyProductInspections(attrItem.getId(), nAttrItem.getId(), ProductInspectionOwnerTypeEnum.VISITATION.getValue());
			} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == attrItem.getAttributeType().getType()) {
				Dao<ExhibitionTable, ?> exhibitionDao = getDatabaseHelper().getCachedDao(ExhibitionTable.class);
				Dao<ExhibitionTypeAttributeTypeTable, ?> exhibitionTypeAttributeTypeDao = getDatabaseHelper().getCachedDao(ExhibitionTypeAttributeTypeTable.class);
				Dao<ExhibitionAttributeTable, ?> exhibitionAttrDao = getDatabaseHelper().getCachedDao(ExhibitionAttributeTable.class);
				Dao<ExhibitionBelongTable, ?> exhibitionBelongDao = getDatabaseHelper().getCachedDao(ExhibitionBelongTable.class);

				// Only exhibitions whose type is still owned by the attribute type's exhibition
				// template are copied. If the template owns no enabled types, the whole attribute
				// row is skipped and not created.
				Dao<ExhibitionTemplateOwnsExhibitionTypeTable, ?> ownsExhibitionTypeDao = getDatabaseHelper().getCachedDao(ExhibitionTemplateOwnsExhibitionTypeTable.class);
				QueryBuilder<ExhibitionTemplateOwnsExhibitionTypeTable, ?> templateOwnsQueryBuilder = ownsExhibitionTypeDao.queryBuilder().selectColumns("exhibitionType");
				Where<ExhibitionTemplateOwnsExhibitionTypeTable, ?> templateOwnsQueryWhere = templateOwnsQueryBuilder.where();
				templateOwnsQueryWhere.eq("disabled", false).and().eq("template", attrItem.getAttributeType().getExhibitionTemplate());
				List<ExhibitionTemplateOwnsExhibitionTypeTable> templateOwnsList = templateOwnsQueryBuilder.query();
				if (null == templateOwnsList || templateOwnsList.isEmpty()) {
					continue;
				}
				HashSet<Long> templatesOwnsTypeIds = new HashSet<Long>();
				for (ExhibitionTemplateOwnsExhibitionTypeTable templateOwnsItem : templateOwnsList) {
					templatesOwnsTypeIds.add(templateOwnsItem.getExhibitionType().getId());
				}
				
				QueryBuilder<ExhibitionBelongTable, ?> exhibitionBelongQueryBuilder = exhibitionBelongDao.queryBuilder();
				Where<ExhibitionBelongTable, ?> exhibitionBelongWhere = exhibitionBelongQueryBuilder.where();
				exhibitionBelongWhere.eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION).and()
						.eq("ownerId", attrItem.getId()).and().eq("disabled", false);
				List<ExhibitionBelongTable> exhibitionBeongList = exhibitionBelongQueryBuilder.query();
				if (null != exhibitionBeongList && !exhibitionBeongList.isEmpty()) {
					for (ExhibitionBelongTable exhibitionBelongItem : exhibitionBeongList) {
						exhibitionDao.refresh(exhibitionBelongItem.getExhibition());
						if (!templatesOwnsTypeIds.contains(exhibitionBelongItem.getExhibition().getType().getId())) {
							continue;
						}
						ExhibitionTable orgExhibition = exhibitionBelongItem.getExhibition();
						ExhibitionTable nExhibition = new ExhibitionTable(orgExhibition);
						nExhibition.setId(DistributedIDGenerator.getId(currentUser.getId()));
						exhibitionDao.create(nExhibition);
						
						ExhibitionBelongTable nExhibitionBelong = new ExhibitionBelongTable(exhibitionBelongItem);
						nExhibitionBelong.setId(DistributedIDGenerator.getId(currentUser.getId()));
						nExhibitionBelong.setExhibition(nExhibition);
						nExhibitionBelong.setOwnerType(ExhibitionOwnerTypeEnum.VISITATION);
						nExhibitionBelong.setOwnerId(nAttrItem.getId());
						exhibitionBelongDao.create(nExhibitionBelong);
						
						exhibitionDao.refresh(exhibitionBelongItem.getExhibition());
						if (null == exhibitionBelongItem.getExhibition().getAttributes() || exhibitionBelongItem.getExhibition().getAttributes().isEmpty()) {
							continue;
						}
						// Photo attributes of an exhibition are not copied. Inspection attributes
						// also copy their inspections, owned as exhibition inspections under the
						// new exhibition attribute id.
						for (ExhibitionAttributeTable exhibitionAttrItem : exhibitionBelongItem.getExhibition().getAttributes()) {
							if (exhibitionAttrItem.getDisabled()) {
								continue;
							}
							exhibitionTypeAttributeTypeDao.refresh(exhibitionAttrItem.getAttributeType());
							if (ExhibitionTypeAttributeTypeEnum.PHOTO == exhibitionAttrItem.getAttributeType().getType()) {
								continue;
							}
							ExhibitionAttributeTable nExhibitionAttr = new ExhibitionAttributeTable(exhibitionAttrItem);
							nExhibitionAttr.setId(DistributedIDGenerator.getId(currentUser.getId()));
							nExhibitionAttr.setExhibition(nExhibition);
							if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == exhibitionAttrItem.getAttributeType().getType()) {
								copyProductInspections(exhibitionAttrItem.getId(), nExhibitionAttr.getId(), ProductInspectionOwnerTypeEnum.EXHIBITION.getValue());
							}
							exhibitionAttrDao.create(nExhibitionAttr);
						}
					}
				}
			} else if (VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == attrItem.getAttributeType().getType()
					|| null == tempAttributeMap.get(attrItem.getAttributeType().getId())) {
				// Multi-selection keeps every row. Other types keep only the first row met per
				// type, and later rows of that type are skipped.
				tempAttributeMap.put(attrItem.getAttributeType().getId(), nAttrItem);
			} else {
				continue;
			}
			
			attributeDao.create(nAttrItem);
		}
	}

	/**
	 * Copies typed values from input views into their rows. Rows with ids of 0 or less are
	 * skipped, so hidden placeholders stay unchanged. Empty text is stored as null, and an empty
	 * or unparsable number as the Double.MAX_VALUE marker. Input rows with positive ids need a
	 * non-null view here.
	 */
	final void saveInputValues() {
		if (null == attributeViewStates || attributeViewStates.isEmpty()) {
			return ;
		}
		for (VisitFieldItem item : attributeViewStates.values()) {
			for (VisitationAttributeTable attrValue : item.attrs) {
				if (attrValue.getId() <= 0) {
					continue;
				}
				
				if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()) {
					EditText valueView = (EditText)item.view.findViewById(R.id.etAttrValue);
					String value = null;
					if (null != valueView.getText()) {
						value = valueView.getText().toString();
					}
					
					if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == item.attrType.getValueType()) {
						double dblVal = Double.MAX_VALUE;
						try {
							dblVal = Double.parseDouble(value);
						} catch (Exception ex) {
						}
						attrValue.setDoubleValue(dblVal);
					} else if (VisitationTemplateAttributeValueTypeEnum.TEXT == item.attrType.getValueType()) {
						attrValue.setTextValue(((null == value || value.isEmpty()) ? null : value));
					}
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The keys match the ones onCreate reads back.
		outState.putLong("visitId", visitId);
		outState.putLong("customerId", customerId);
		outState.putLong("mInstanceStateVisitTemplateId", visitTemplateId);
		outState.putBoolean("viewOnly", viewOnly);
		outState.putString("mPhotoToTakeUUID", photoToTakeUuid);
		outState.putLong("mEnterVisitAttributeTypeId", enterAttributeTypeId);
		
		if (null != attributeViewStates && !attributeViewStates.isEmpty()) {
			for (VisitFieldItem item : attributeViewStates.values()) {
				if (null == item.attrType || null == item.view) {
					continue;
				}
				// Each photo field stores its own view state in the same bundle.
				if (VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType()) {
					PhotoFieldView photoView = (PhotoFieldView)item.view.findViewById(R.id.plvPhotos);
					if (null != photoView) {
						photoView.saveInstanceState(outState);
					}
				}
			}
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Inputs are not copied back while submitDialog is showing. Interrupting and nulling the
	 * threads tells loadVisitation to drop its result.
	 */
	@Override
	public void onPause() {
		// Interrupting and clearing loadThread makes a load that is still running drop its result
		// instead of posting it. Open waiting dialogs are dismissed so they do not outlive the
		// paused activity.
		if (null == submitDialog || !submitDialog.isShowing()) {
			saveInputValues();
		}
		if (null != loadThread) {
			try {
				loadThread.interrupt();
			} catch (Exception ex) {}
			loadThread = null;
		}
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (null != saveThread) {
			try {
				saveThread.interrupt();
			} catch (Exception ex) {}
			saveThread = null;
		}
		if (null != saveDialog && saveDialog.isShowing()) {
			saveDialog.dismiss();
			saveDialog = null;
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Stops any pending location request and clears the field state's view references, so the
		// items no longer hold this activity's views.
		if (locationHelper != null) {
			locationHelper.cancelLocation();
			locationHelper = null;
		}
		
		if (null != attributeViewStates && !attributeViewStates.isEmpty()) {
			for (VisitFieldItem item : attributeViewStates.values()) {
				item.view = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Checks run in order: network first, then GPS. The GPS prompt appears only on devices with a
	 * GPS feature and at most once per activity instance, since gpsPromptShown stays true; after
	 * that, location starts even with GPS off.
	 */
	void requireNetworkAndGps(VisitFieldItem item, TextView dateView, String title) {
		if (!isNetworkAvailable()) {
			new DialogBuilder(getContext())
					.setTitle("网络未开启")
					.setMessage("请先开启网络，数据网络或WIFI均可。")
					.setPositiveButton("确定", new OpenWirelessSettingsListener2(this))
					.setNegativeButton("取消", new CancelDialogListenerA(this))
					.show();
		} else if (MainApplication.hasGpsFeature() && !isGpsEnabled() && !gpsPromptShown) {
			gpsPromptShown = true;
			new DialogBuilder(getContext())
					.setTitle("GPS未开启")
					.setMessage("请开启系统GPS开关，否则将无法定位。")
					.setPositiveButton("开启", new OpenLocationSettingsListener(this))
					.setNegativeButton("返回", new CancelDialogListenerB(this)).show();
		} else {
			runWithTimeout(item, dateView, title);
		}
	}
	LocationHelper locationHelper;
	/**
	 * Replaces loadingDialog with a non-cancelable wait dialog and starts a location request. Its
	 * timeout is 3 * 60 * 1000 = 180000 ms, three minutes, and CheckinLocationListener receives
	 * the result.
	 */
	private void runWithTimeout(VisitFieldItem item, TextView dateView, String title) {
		loadingDialog = new WaitingDialog(getContext(), "正在"+title+"，请稍等");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		locationHelper = new LocationHelper();
		locationHelper.startLocation(new CheckinLocationListener(this, item, dateView), 3 * 60 * 1000);
	}
	double latitude, longitude;
	private boolean gpsPromptShown;
	
	/**
	 * Saves the field values with VisitSubmitChecker as the completion callback.
	 */
	final void saveVisitation() {
		saveAttributeValues(new VisitSubmitChecker(this));
	}


	/**
	 * Copies the inputs, then builds the list of rows to write and runs SaveAttributesRunnable on
	 * saveThread behind a non-cancelable dialog. Only fields whose view is currently in the
	 * container are considered. With no field state at all, onFinish is called at once with true.
	 */
	void saveAttributeValues(ValidationCallback onFinish) {
		saveInputValues();
		
		if (null == attributeViewStates || attributeViewStates.isEmpty() ) {
			if (null != onFinish) {
				onFinish.onValidated(true, null);
			}
			return ;
		}
		ArrayList<VisitationAttributeTable> updateAttrs = new ArrayList<VisitationAttributeTable>();
		for (VisitFieldItem item : attributeViewStates.values()) {
			if (attrContainer.indexOfChild(item.view) < 0) {
				continue;
			}
			VisitationTemplateOwnsAttributeTypeTable tTmapleOwnAttrType = templateAttributeTypeMap.get(item.attrType.getId());
			boolean canBeEmpty = true;
			if (null != tTmapleOwnAttrType && tTmapleOwnAttrType.getMandatory()) {
				canBeEmpty = false;
			}
			int updateAttrQty = 0;
			// Counts the enabled rows with positive ids. Rows failing an input check are left out
			// of the list without any further action.
			for (VisitationAttributeTable attrItem : item.attrs) {
				if (attrItem.getId() <= 0 || attrItem.getDisabled()) {
					continue;
				}
				++updateAttrQty;
				
				boolean storableFlag = true;
				if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()) {
					// MAX and MIN default to plus and minus Double.MAX_VALUE. For numbers they
					// bound the value; for text they bound the length. For example, MIN 2 and MAX
					// 10 store "abc" (length 3) but not "a". Null text is left out only when the
					// field is mandatory.
					double upperLimit = item.extra.optDouble(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
					double lowerLimit = item.extra.optDouble(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);
					if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == item.attrType.getValueType()) {
						if (Double.MAX_VALUE == attrItem.getDoubleValue()) {
							storableFlag = false;
						} else if (upperLimit < attrItem.getDoubleValue() || lowerLimit > attrItem.getDoubleValue()) {
							storableFlag = false;
						}
					} else if (VisitationTemplateAttributeValueTypeEnum.TEXT == item.attrType.getValueType()) {
						if (null == attrItem.getTextValue()) {
							if (!canBeEmpty) {
								storableFlag = false;
							}
						} else {
							int len = attrItem.getTextValue().length();
							if (upperLimit < len || lowerLimit > len) {
								storableFlag = false;
							}
						}
					}
				}
				if (storableFlag) {
					updateAttrs.add(attrItem);
				}
			}
			// For mandatory fields the first row is dropped when the field is empty. That means no
			// photos, no inspections, no exhibitions, no orders, no chosen time, blank check-in or
			// check-out text, or no enabled stored row at all.
			if (!canBeEmpty) {
				if ((VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType() && item.photos.isEmpty())
						|| (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == item.attrType.getType() && item.inspectionCount < 1)
						|| (VisitationTemplateAttributeTypeEnum.EXHIBITION == item.attrType.getType() && item.exhibitionCount < 1)
						|| (VisitationTemplateAttributeTypeEnum.ADD_ORDER == item.attrType.getType() && item.orderCount < 1)
						|| (VisitationTemplateAttributeTypeEnum.SELECT_TIME == item.attrType.getType() && null == item.attrs.get(0).getTextValue())) {
					updateAttrs.remove(item.attrs.get(0));
				} else if ((VisitationTemplateAttributeTypeEnum.CHECKIN == item.attrType.getType() 
						|| VisitationTemplateAttributeTypeEnum.CHECKOUT == item.attrType.getType())
						&& (null == item.attrs.get(0).getTextValue() 
							|| item.attrs.get(0).getTextValue().isEmpty())) {
					updateAttrs.remove(item.attrs.get(0));
				} else if (updateAttrQty < 1) {
					updateAttrs.remove(item.attrs.get(0));
				}
			}
		}
		saveDialog = new WaitingDialog(this, "正在保存，请稍候");
		saveDialog.show();
		saveDialog.setCancelable(false);
		saveThread = new Thread(new SaveAttributesRunnable(this, updateAttrs, onFinish));
		saveThread.start();
	}
	
	@Override
	public void onBackPressed() {
		// View-only mode, or no stored visit, just closes. A draft asks whether to keep or delete
		// it. Any other visit is saved first, with FinishActivityCallback as the completion
		// callback.
		if (viewOnly || null == visitation || visitation.getId() <= 0) {
			super.onBackPressed();
		} else {
			if (OperationTypeEnum.DRAFT_ADD == visitation.getOperationType()) {
				new DialogBuilder(getContext())
					.setTitle("提示")
					.setMessage("是否要保留本次草稿？")
					.setPositiveButton("保留", new ResetDataClickListener2(this))
					.setNegativeButton("删除", new DisableVisitDialogListener(this))
					.show();
			} else {
				saveAttributeValues(new FinishActivityCallback(this));
			}
		}
	}

	/**
	 * Reads "address" and the millisecond time "crTm" from the JSON and returns "HH:mm address" in
	 * the device's default time zone, for example "14:05 X" for address X. If only the address is
	 * present, the address alone is returned. Null or invalid JSON gives null.
	 */
	static String formatCheckinAddress(String jsonString) {
		String desc = null;
		try {
			JSONObject jo = new JSONObject(jsonString);			
			String address = jo.getString("address");
			desc = address;
			long crTime = jo.getLong("crTm");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(crTime);
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm ");
			desc = formatter.format(c.getTime()) + desc;
		} catch (Exception ex) {
		}
		return desc;
	}
	
	/**
	 * Soft-deletes visitation attribute rows and then the data linked to them. Rows with
	 * non-positive ids, or ids not in the database, are skipped. Link rows are not changed; only
	 * the linked photos, inspections with their attributes, and exhibitions are marked disabled.
	 * Each row's attribute type must already be loaded, because its type is read here.
	 */
	public static void disableAttributes(List<VisitationAttributeTable> visitationAttrList, OfflineDbHelper dbHelper) throws SQLException {
		if (null == visitationAttrList || visitationAttrList.isEmpty()) {
			return ;
		}

		Dao<VisitationAttributeTable, Long> visitationAttributeDao = dbHelper.getCachedDao(VisitationAttributeTable.class);
		ArrayList<Long> photoAttrIds = new ArrayList<Long>();
		ArrayList<Long> productInspectionAttrIds = new ArrayList<Long>();
		ArrayList<Long> exhibitionAttrIds = new ArrayList<Long>();
		for (VisitationAttributeTable visitationAttrItem : visitationAttrList) {
			if (visitationAttrItem.getId() <= 0) {
				continue;
			}
			
			if (!visitationAttributeDao.idExists(visitationAttrItem.getId())) {
				continue;
			}
			
			if (VisitationTemplateAttributeTypeEnum.PHOTO == visitationAttrItem.getAttributeType().getType()) {
				photoAttrIds.add(visitationAttrItem.getId());
			}
			if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == visitationAttrItem.getAttributeType().getType()) {
				productInspectionAttrIds.add(visitationAttrItem.getId());
			}
			if (VisitationTemplateAttributeTypeEnum.EXHIBITION == visitationAttrItem.getAttributeType().getType()) {
				exhibitionAttrIds.add(visitationAttrItem.getId());
			}
			visitationAttrItem.setDisabled(true);
			visitationAttributeDao.update(visitationAttrItem);
		}
		
		if (!photoAttrIds.isEmpty()) {
			Dao<PhotoBelongTable, ?> photoBelongDao = dbHelper.getCachedDao(PhotoBelongTable.class);
			// distinct() with selectColumns("photo") gives each linked photo id once, and the
			// outer query disables only photos that are still enabled.
			QueryBuilder<PhotoBelongTable, ?> photoBelongDaoBuilder = photoBelongDao.queryBuilder().distinct().selectColumns("photo");
			Where<PhotoBelongTable, ?> photoWhere = photoBelongDaoBuilder.where();
			photoWhere.eq("ownerType", PhotoOwnerTypeEnum.VISITATION).and().in("ownerId", photoAttrIds).and().eq("disabled", false);
			
			Dao<PhotoTable, ?> photoDao = dbHelper.getCachedDao(PhotoTable.class);
			QueryBuilder<PhotoTable, ?> photoDaoBuilder = photoDao.queryBuilder();
			Where<PhotoTable, ?> photoDaoBuilderWhere = photoDaoBuilder.where();
			photoDaoBuilderWhere.eq("disabled", false).and().in("id", photoBelongDaoBuilder);
			List<PhotoTable> photoList = photoDao.query(photoDaoBuilder.prepare());
			if (null != photoList && !photoList.isEmpty()) {
				for (PhotoTable item : photoList) {
					item.setDisabled(true);
					photoDao.update(item);
				}
			}
		}
		
		// disable product inspection data
		if (!productInspectionAttrIds.isEmpty()) {
			Dao<ProductInspectionBelongTable, ?> inspectBelongDao = dbHelper.getCachedDao(ProductInspectionBelongTable.class);
			QueryBuilder<ProductInspectionBelongTable, ?> inspectBelongDaoBuilder = inspectBelongDao.queryBuilder().distinct().selectColumns("productInspection");
			Where<ProductInspectionBelongTable, ?> inspectionBelongWhere = inspectBelongDaoBuilder.where();
			inspectionBelongWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.VISITATION).and().in("ownerId", productInspectionAttrIds).and().eq("disabled", false);
			
			Dao<ProductInspectionTable, ?> inspectDao = dbHelper.getCachedDao(ProductInspectionTable.class);
			QueryBuilder<ProductInspectionTable, ?> inspectDaoBuilder = inspectDao.queryBuilder();
			Where<ProductInspectionTable, ?> inspectionWhere = inspectDaoBuilder.where();
			inspectionWhere.eq("disabled", false).and().in("id", inspectBelongDaoBuilder);
			// The ids of the inspections just disabled are collected so their enabled attribute
			// rows can be disabled by one query.
			List<ProductInspectionTable> dstInspectList = inspectDaoBuilder.query();
			if (null != dstInspectList && !dstInspectList.isEmpty()) {
				ArrayList<Long> ids = new ArrayList<Long>();
				for (ProductInspectionTable item : dstInspectList) {
					ids.add(item.getId());
					item.setDisabled(true);
					inspectDao.update(item);
				}
				Dao<ProductInspectionAttributeTable, ?> inspectionAttributeDao = dbHelper.getCachedDao(ProductInspectionAttributeTable.class);
				QueryBuilder<ProductInspectionAttributeTable, ?> inspectionAttributeDaoBuilder = inspectionAttributeDao.queryBuilder();
				Where<ProductInspectionAttributeTable, ?> inspectionAttributeWhere = inspectionAttributeDaoBuilder.where();
				inspectionAttributeWhere.eq("disabled", false).and().in("productInspection", ids);
				
				List<ProductInspectionAttributeTable> inspectAttributeList = inspectionAttributeDaoBuilder.query();
				if (null != inspectAttributeList && !inspectAttributeList.isEmpty()) {
					for (ProductInspectionAttributeTable inspectAttrItem : inspectAttributeList) {
						inspectAttrItem.setDisabled(true);
						inspectionAttributeDao.update(inspectAttrItem);
					}
				}
			}
		}
		
		// disable exhibition data
		if (!exhibitionAttrIds.isEmpty()) {
			Dao<ExhibitionBelongTable, ?> exhibitionBelongDao = dbHelper.getCachedDao(ExhibitionBelongTable.class);
			QueryBuilder<ExhibitionBelongTable, ?> exhibitionBelongDaoBuilder = exhibitionBelongDao.queryBuilder().distinct().selectColumns("exhibition");
			Where<ExhibitionBelongTable, ?> exhibitionBelongWhere = exhibitionBelongDaoBuilder.where();
			exhibitionBelongWhere.eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION).and().in("ownerId", exhibitionAttrIds)
					.and().eq("disabled", false);
			
			Dao<ExhibitionTable, ?> exhibitionDao = dbHelper.getCachedDao(ExhibitionTable.class);
			QueryBuilder<ExhibitionTable, ?> exhibitionDaoBuilder = exhibitionDao.queryBuilder();
			Where<ExhibitionTable, ?> exhibitionBuilderWhere = exhibitionDaoBuilder.where();
			exhibitionBuilderWhere.eq("disabled", false).and().in("id", exhibitionBelongDaoBuilder);
			List<ExhibitionTable> exhibitionList = exhibitionDaoBuilder.query();
			if (null != exhibitionList && !exhibitionList.isEmpty()) {
				// The enabled attributes of each exhibition are collected before the exhibition is
				// disabled, then handed to ExhibitionActivity.disableAttributes in one call.
				ArrayList<ExhibitionAttributeTable> exhibitionAttrsList = new ArrayList<ExhibitionAttributeTable>();
				for (ExhibitionTable item : exhibitionList) {
					if (null != item.getAttributes() && !item.getAttributes().isEmpty()) {
						for (ExhibitionAttributeTable visitationAttrItem : item.getAttributes()) {
							if (visitationAttrItem.getDisabled()) {
								continue;
							}
							exhibitionAttrsList.add(visitationAttrItem);
						}
					}
					item.setDisabled(true);
					exhibitionDao.update(item);
				}
				// Exhibition attributes are disabled through ExhibitionActivity.disableAttributes;
				// only the enabled ones are passed.
				ExhibitionActivity.disableAttributes(exhibitionAttrsList, dbHelper);
			}	
		}
	}
}
