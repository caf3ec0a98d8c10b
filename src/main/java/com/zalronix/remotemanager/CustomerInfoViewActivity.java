/*
 * Shows one stored customer read-only: its fixed fields plus a dynamic list of custom attributes
 * loaded from the offline database. onCreate takes the customer id from saved state or intent
 * extras and wires up the views. onResume starts a background CustomerInfoRefresher whenever no
 * customer is loaded, and loadCustomerData fills customer, the update-permission flag and the
 * attribute holders. loadAttributeTypeTree builds per-type nodes whose optionDependencies record
 * which options of another type a chosen option unlocks; applyAttributeDependencies walks those
 * links over the stored values, and addAttributeView inserts each attribute it reaches in display
 * order, then bindAttributeView fills it. onPause interrupts the load and delete threads and
 * dismisses their dialogs.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomerAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.CustomerAttributeTypeEnum;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable.RawPrerequisiteGroupWithId;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CustomerInfoViewActivity extends BaseActivity {
	
	/**
	 * Id of the customer to show. It must be positive, or loadCustomerData throws and customer
	 * stays null. It is saved and restored under the key used in onSaveInstanceState.
	 */
	protected long customerId;
	/**
	 * Read from extras or saved state, defaulting to true, and saved again in onSaveInstanceState;
	 * nothing else in this class reads it.
	 */
	boolean viewOnly;
	
	ImageView editButton;
	ImageView deleteButton;
	EditText nameInput;
	EditText addressInput;
	protected TextView positionView;
	EditText contactInput;
	EditText contactPhoneInput;
	EditText mobilePhoneInput;
	SpinnerDialog cooperationStatSpinner;
	SpinnerDialog openStatSpinner;
	SpinnerDialog dealerSpinner;
	LinearLayout attributeContainer;
	private ImageView phoneCallButton;
	private ImageView mobilePhoneCallButton;
	
	WaitingDialog loadingDialog;
	/**
	 * Checked in onResume: when true, the customer is dropped and loaded again even if one is
	 * present.
	 */
	boolean needReload;
	Thread loadThread;
	WaitingDialog deleteDialog;
	Thread deleteThread;
	
	/**
	 * The loaded customer row. It is null until loading succeeds and is reset to null when loading
	 * fails, which makes the next onResume load again.
	 */
	CustomerTable customer;
	/**
	 * Set to true by loadCustomerData when the current user may update this customer in the owning
	 * organization.
	 */
	boolean hasUpdatePermission;
	
	/**
	 * Enabled stored attribute values, grouped by the canonical type instance from the type tree
	 * so that lookups by tree keys find them.
	 */
	HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> attributeValuesByType;
	/**
	 * One display holder per attribute type in the tree. Built by loadCustomerData and looked up
	 * by applyAttributeDependencies when a selected option unlocks a dependent type.
	 */
	HashMap<CustomerAttributeTypeTable, CustomerAttributeItem> attributeViewHolders;
	/**
	 * Result of loadAttributeTypeTree: for each type, its options and the options of other types
	 * that each option unlocks.
	 */
	HashMap<CustomerAttributeTypeTable, CustomerAttributeSelection> attributeTypeNodes;
	
	/**
	 * Every input and spinner is disabled, so the screen only displays data; only the call, edit,
	 * delete and visit-history controls react to taps.
	 */
	protected void initViews() {
		editButton = (ImageView)findViewById(R.id.ivEdit);
		deleteButton = (ImageView)findViewById(R.id.ivDelete);
		nameInput = (EditText)findViewById(R.id.etCustomerName);
		addressInput = (EditText)findViewById(R.id.etCustomerAddress);
		positionView = (TextView)findViewById(R.id.tvPosition);
		contactInput = (EditText)findViewById(R.id.etContact);
		contactPhoneInput = (EditText)findViewById(R.id.etContactPhone);
		mobilePhoneInput = (EditText)findViewById(R.id.etContactMobilePhone);
		cooperationStatSpinner = (SpinnerDialog)findViewById(R.id.spCooperationStat);
		openStatSpinner = (SpinnerDialog)findViewById(R.id.spCustomerOpenStat);
		dealerSpinner = (SpinnerDialog)findViewById(R.id.spIsDealer);
		attributeContainer = (LinearLayout)findViewById(R.id.llAttrContainer);
		TextView tvVisitHistory = (TextView)findViewById(R.id.tvHistoryVisit);
		
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.customer_manage);
		((LinearLayout)findViewById(R.id.llBottomButtons)).setVisibility(View.GONE);
		((View)tvVisitHistory.getParent()).setVisibility(View.VISIBLE);
		tvVisitHistory.setText("点击查看");
		
		phoneCallButton = (ImageView)findViewById(R.id.btnPhoneCall);
		mobilePhoneCallButton = (ImageView)findViewById(R.id.btnMobilePhoneCall);
		
		phoneCallButton.setVisibility(View.VISIBLE);
		mobilePhoneCallButton.setVisibility(View.VISIBLE);
		
		phoneCallButton.setOnClickListener(new CallPhoneClickListener(this));
		mobilePhoneCallButton.setOnClickListener(new CallMobileClickListener(this));
		
		nameInput.setEnabled(false);
		addressInput.setEnabled(false);
		contactInput.setEnabled(false);
		contactPhoneInput.setEnabled(false);
		mobilePhoneInput.setEnabled(false);
		cooperationStatSpinner.setEnabled(false);
		openStatSpinner.setEnabled(false);
		dealerSpinner.setEnabled(false);
		
		try {
			// Each configured entry names a field before its first colon; for example, an entry
			// "phone:x" hides the row holding contactPhoneInput. The parent view is hidden so the
			// whole row disappears. Any exception is swallowed: rows hidden before it stay hidden
			// and the rest stay visible.
			HashSet<String> hideViews = CustomizedConfigurationAccessManager.getInstance().getIgnoredCustomerAttrViews();
			HashSet<String> ignoredViews = new HashSet<String>();
			for (String hideView : hideViews) {
				ignoredViews.add(hideView.split(":")[0]);
			}
			if (ignoredViews.contains("isCooped")) {
				((View)cooperationStatSpinner.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("isDealer")) {
				((View)dealerSpinner.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("state")) {
				((View)openStatSpinner.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("name")) {
				((View)nameInput.getParent()).setVisibility(View.GONE);
			}
			// The position row belongs to the address, so it is hidden along with it.
			if (ignoredViews.contains("address")) {
				((View)addressInput.getParent()).setVisibility(View.GONE);
				((View)positionView.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("contact")) {
				((View)contactInput.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("phone")) {
				((View)contactPhoneInput.getParent()).setVisibility(View.GONE);
			}
			if (ignoredViews.contains("mbPhone")) {
				((View)mobilePhoneInput.getParent()).setVisibility(View.GONE);
			}
		}
		catch (Exception e) {}
		
		// Edit, delete and history actions are delegated to listener classes that receive this
		// activity.
		editButton.setOnClickListener(new EditCustomerClickListener(this));
		deleteButton.setOnClickListener(new DeleteCustomerClickListener(this));
		
		tvVisitHistory.setOnClickListener(new CustomerVisitHistoryClickListener(this));
	}
	
	/**
	 * Shows a non-cancelable waiting dialog and loads on a new thread. Both are kept in fields so
	 * onPause can dismiss the dialog and interrupt the thread.
	 */
	protected void startLoading() {
		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadThread = new Thread(new CustomerInfoRefresher(this));
		loadThread.start();
	}
	
	/**
	 * Marks the cached customer row as deleted with the given reason in the local database first.
	 * It then sends the id and reason in a JSON body through DeleteCustomerTask on a background
	 * thread.
	 */
	final void deleteCustomer(String reason) {
		try {
			customer.setOperationType(OperationTypeEnum.DELETE);
			customer.setRemoveCustomerReason(reason);
			// The local update happens before any request body is built. If any step throws, no
			// thread starts and the error dialog is shown instead.
			getDatabaseHelper().getCachedDao(CustomerTable.class).update(customer);
			
			JSONObject requestBody = new JSONObject();
			requestBody.put("id", customer.getId());
			requestBody.put("cstRR", reason);
			// The dialog and thread are stored so onPause can dismiss and interrupt them.
			deleteDialog = new WaitingDialog(this, "正在删除，请稍候");
			deleteDialog.show();
			deleteDialog.setCancelable(false);
			deleteThread = new Thread(new DeleteCustomerTask(this, requestBody));
			deleteThread.start();
		}
		catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logMessage(logTag + " delete customer fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			new DialogBuilder(getContext())
					.setCancelable(false)
					.setMessage("数据异常，请退出应用重试")
					.setPositiveButton("确定", new CallPhoneErrorDismissListener(this))
					.show();
		}
	}
	
	/**
	 * Fills customer, hasUpdatePermission, attributeValuesByType and attributeViewHolders from the
	 * offline database. Any exception is logged and leaves customer null, which lets callers see
	 * that the load failed. That includes a null type tree and a non-positive customerId.
	 */
	protected void loadCustomerData() {
		try {
			// Filled by loadAttributeTypeTree with the canonical type and option instances. Used
			// below to replace the copies attached to each stored attribute.
			HashMap<Long, CustomerAttributeTypeTable> attributeTypesById = new HashMap<Long, CustomerAttributeTypeTable>();
			HashMap<Long, CustomerAttributeTypeSelectionOptionTable> attributeTypeSelectionOptionsById = new HashMap<Long, CustomerAttributeTypeSelectionOptionTable>();
			attributeViewHolders = new HashMap<CustomerAttributeTypeTable, CustomerAttributeItem>();
			attributeTypeNodes = loadAttributeTypeTree(getDatabaseHelper(), attributeTypesById, attributeTypeSelectionOptionsById);
			// A null tree means a prerequisite text could not be parsed or a query failed; an
			// empty tree is valid.
			if (attributeTypeNodes == null) {
				throw new RuntimeException("load customer attribute types or options fail");
			}
			
			UserTable user = getCurrentUser();
			Dao<CustomerTable, Long> customerDao = getDatabaseHelper().getCachedDao(CustomerTable.class);
			Dao<CustomerOwnershipTable, Long> ownershipDao = getDatabaseHelper().getCachedDao(CustomerOwnershipTable.class);
			Dao<CustomerAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(CustomerAttributeTable.class);
			if (customerId > 0) {
				customer = customerDao.queryForId(customerId);
			}
			else {
				throw new RuntimeException("load customer fail, invalid customer id " + customerId);
			}
			
			// Looks for an enabled ownership row linking this customer to the current user.
			CustomerOwnershipTable ownership = null;
			long ownerOrgId = 0;
			long ownerUserId = 0;
			QueryBuilder<CustomerOwnershipTable, Long> ownershipBuilder = ownershipDao.queryBuilder();
			Where<CustomerOwnershipTable, Long> ownershipWhere = ownershipBuilder.where();
			ownershipWhere.eq("disabled", false);
			ownershipWhere.and();
			ownershipWhere.eq("customer", customer);
			ownershipWhere.and();
			ownershipWhere.eq("owner", user);
			ownership = ownershipBuilder.queryForFirst();
			// Without such a row, ownerUserId stays 0, so the second permission branch runs
			// against the user's own organization.
			if (ownership != null) {
				ownerOrgId = ownership.getOrganization().getId();
				ownerUserId = ownership.getOwner().getId();
			}
			else {
				ownerOrgId = user.getOwnerOrganization().getId();
			}
			
			// The own-customer and other-customer cases check the update permission with
			// differently built resources. Both checks run in ownerOrgId.
			if (ownerUserId == user.getId()) {
				MicroResource resource = new MicroResource(PermissionResourceEnum.CUSTOMER.getName(), 1, 1);
				MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.UPDATE.getName());
				if (MicroSecurityManager.getInstance().getSubject(user.getId()).isPermittedInOrganization(ownerOrgId, permission)) {
					hasUpdatePermission = true;
				}
			}
			else {
				MicroResource resource = new MicroResource(PermissionResourceEnum.CUSTOMER.getName(), 2, 1);
				MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.UPDATE.getName());
				if (MicroSecurityManager.getInstance().getSubject(user.getId()).isPermittedInOrganization(ownerOrgId, permission)) {
					hasUpdatePermission = true;
				}
			}
			
			attributeValuesByType = new HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>>();
			QueryBuilder<CustomerAttributeTable, Long> attributeBuilder = attributeDao.queryBuilder();
			Where<CustomerAttributeTable, Long> attributeWhere = attributeBuilder.where();
			attributeWhere.eq("disabled", false);
			attributeWhere.and();
			attributeWhere.eq("customer", customer);
			List<CustomerAttributeTable> customerAttributes = attributeBuilder.query();
			if (customerAttributes != null && !customerAttributes.isEmpty()) {
				for (CustomerAttributeTable attribute : customerAttributes) {
					// Values whose type is missing from the tree are dropped: disabled or
					// unsupported types, and selection types without options. The remaining values
					// get the canonical type, customer and option instances so they match the
					// tree's keys and options.
					CustomerAttributeTypeTable type = attributeTypesById.get(attribute.getAttributeType().getId());
					if (type != null) {
						attribute.setAttributeType(type);
						attribute.setCustomer(customer);
						if (attribute.getOptionValue() != null) {
							attribute.setOptionValue(attributeTypeSelectionOptionsById.get(attribute.getOptionValue().getId()));
						}
						ArrayList<CustomerAttributeTable> values = attributeValuesByType.get(type);
						if (values == null) {
							values = new ArrayList<CustomerAttributeTable>();
							attributeValuesByType.put(type, values);
						}
						values.add(attribute);
					}
				}
			}
			
			// Builds one holder per tree node. Unconditional types start with all their options
			// allowed; other types start with none and gain options only through
			// applyAttributeDependencies.
			if (!attributeTypeNodes.isEmpty()) {
				for (CustomerAttributeSelection node : attributeTypeNodes.values()) {
					CustomerAttributeItem item = new CustomerAttributeItem();
					item.attributeType = node.attributeType;
					item.unconditional = node.unconditional;
					item.allowedOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
					if (node.unconditional && node.options != null && !node.options.isEmpty()) {
						item.allowedOptions.addAll(node.options);
					}
					item.optionsByType = new HashMap<CustomerAttributeTypeTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>();
					
					// Types with no stored values get placeholders, because bindAttributeView
					// reads the first value. Input, single selection and time types get one; multi
					// selection gets one per option, so a multi selection with 3 options gets 3
					// placeholders.
					item.attributes = attributeValuesByType.get(item.attributeType);
					if (item.attributes == null) {
						// no stored values: create empty placeholders for display
						item.attributes = new ArrayList<CustomerAttributeTable>();
						int startValue = 0;
						if (CustomerAttributeTypeEnum.INPUT == item.attributeType.getType()
								|| CustomerAttributeTypeEnum.SINGLE_SELECTION == item.attributeType.getType()
								|| CustomerAttributeTypeEnum.SELECT_TIME == item.attributeType.getType()) {
							startValue = 1;
						}
						else if (CustomerAttributeTypeEnum.MULTI_SELECTION == item.attributeType.getType()) {
							startValue = node.options.size();
						}
						while (startValue > 0) {
							CustomerAttributeTable value = new CustomerAttributeTable();
							// Id -1 and Double.MAX_VALUE mark an unsaved value. bindAttributeView
							// leaves a numeric field empty when it sees Double.MAX_VALUE.
							value.setId(-1);
							value.setCustomer(customer);
							value.setAttributeType(item.attributeType);
							value.setDoubleValue(Double.MAX_VALUE);
							value.setTextValue(null);
							value.setOptionValue(null);
							item.attributes.add(value);
							startValue--;
						}
					}
					
					// Only input types get a parsed constraint object. Invalid or empty constraint
					// text falls back to an empty object, so the decimal-digit lookup uses its
					// default.
					if (CustomerAttributeTypeEnum.INPUT == item.attributeType.getType()) {
						if (item.attributeType.getInputConstraint() != null && !item.attributeType.getInputConstraint().isEmpty()) {
							try {
								item.json = new JSONObject(item.attributeType.getInputConstraint());
							}
							catch(Exception e) {
								LoggerManager.getInstance().getErrorLogger().logException(e);
								LoggerManager.getInstance().getErrorLogger().logMessage(logTag + "parse json " + item.attributeType.getInputConstraint() + " for input constaint fail, err=" + e.toString());
								item.json = new JSONObject();
							}
						}
						else {
							item.json = new JSONObject();
						}
					}
					
					// Keyed by the node's type, which is the same instance as the tree key.
					attributeViewHolders.put(node.attributeType, item);
				}
			}
		}
		catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logMessage(logTag + "load or create customer fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			customer = null;
		}
	}

	/**
	 * Saved state takes precedence over intent extras. With neither, customerId stays 0 and
	 * loading fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_info);
		
		if (savedInstanceState != null) {
			customerId = savedInstanceState.getLong("customrId", 0);
			viewOnly = savedInstanceState.getBoolean("viewOnly", true);
		}
		else if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle args = getIntent().getExtras();
			customerId = args.getLong("customrId", 0);
			viewOnly = args.getBoolean("viewOnly", true);
		}
		
		initViews();
	}
	
	/**
	 * Builds a node for each enabled input, single selection, multi selection or time type and
	 * attaches its enabled options. Under each parent node it records which options of a dependent
	 * type each parent option unlocks. It also fills the caller's id maps with the canonical
	 * instances. Returns an empty map when no enabled types exist, and null when a type's
	 * prerequisite text cannot be parsed or any query throws.
	 */
	public static HashMap<CustomerAttributeTypeTable, CustomerAttributeSelection> loadAttributeTypeTree(OfflineDbHelper dbHelper, HashMap<Long, CustomerAttributeTypeTable> typeIdMapping, HashMap<Long, CustomerAttributeTypeSelectionOptionTable> optionIdMapping) {		
		HashMap<CustomerAttributeTypeTable, CustomerAttributeSelection> tree = new HashMap<CustomerAttributeTypeTable, CustomerAttributeSelection>();
		try {
			List<CustomerAttributeTypeTable> types = dbHelper.getCachedDao(CustomerAttributeTypeTable.class).queryForEq("disabled", false);
			List<CustomerAttributeTypeSelectionOptionTable> options = dbHelper.getCachedDao(CustomerAttributeTypeSelectionOptionTable.class).queryForEq("disabled", false);
			if (types == null || types.isEmpty()) {
				return tree;
			}
			// Parsed prerequisite groups of each option, keyed by option id.
			HashMap<Long, ArrayList<RawPrerequisiteGroupWithId>> typePrerequisiteContraints = new HashMap<Long, ArrayList<RawPrerequisiteGroupWithId>>();
			for (CustomerAttributeTypeTable type : types) {
				// Other attribute kinds get no node and no id mapping, so their options and stored
				// values are ignored.
				if (CustomerAttributeTypeEnum.INPUT != type.getType()
						&& CustomerAttributeTypeEnum.SINGLE_SELECTION != type.getType()
						&& CustomerAttributeTypeEnum.MULTI_SELECTION != type.getType()
						&& CustomerAttributeTypeEnum.SELECT_TIME != type.getType()) {
					continue;
				}
				typeIdMapping.put(type.getId(), type);
				CustomerAttributeSelection node = new CustomerAttributeSelection();
				node.attributeType = type;
				node.options = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
				tree.put(type, node);
			}
			
			for (CustomerAttributeTypeSelectionOptionTable option : options) {
				// Options whose type has no node are skipped; the rest are pointed at the
				// canonical type.
				CustomerAttributeTypeTable type = typeIdMapping.get(option.getAttributeType().getId());
				if (type != null) {
					option.setAttributeType(type);
					optionIdMapping.put(option.getId(), option);
					tree.get(type).options.add(option);
					typePrerequisiteContraints.put(option.getId(), CustomerAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups()));
				}
			}
			
			// Selection types without options are collected here and removed only after the loop,
			// because removing from tree while iterating its values would throw. Until then,
			// looking up such a type as a parent still finds its node.
			ArrayList<CustomerAttributeTypeTable> ignoredTypes = new ArrayList<CustomerAttributeTypeTable>();
			ArrayList<RawPrerequisiteGroupWithId> prequisites = null;
			for (CustomerAttributeSelection customerAttributeSelection : tree.values()) {
				CustomerAttributeTypeTable type = customerAttributeSelection.attributeType;
				if (customerAttributeSelection.options.isEmpty()
						&& (CustomerAttributeTypeEnum.SINGLE_SELECTION == type.getType() || CustomerAttributeTypeEnum.MULTI_SELECTION == type.getType())) {
					ignoredTypes.add(type);
					continue;
				}
				// A null parse result for any type aborts the whole tree.
				prequisites = CustomerAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(type.getPrerequisiteGroups());
				if (prequisites == null) {
					return null;
				}
				// A type without prerequisites is shown from the start. loadCustomerData copies
				// unconditional into the item and allows all of its options.
				if (prequisites.isEmpty()) {
					customerAttributeSelection.unconditional = true;
				}
				else {
					// Each group names a parent type and, optionally, some of that parent's option
					// ids.
					for (RawPrerequisiteGroupWithId prerequisite : prequisites) {
						CustomerAttributeTypeTable parentType = typeIdMapping.get(prerequisite.attrTypeId);
						// Prerequisites that name an unknown or skipped type are ignored. If all
						// of them are ignored, the type is never marked unconditional.
						if (parentType != null) {
							CustomerAttributeSelection parentNode = tree.get(parentType);
							// Parents without options, such as input or time types, cannot unlock
							// anything, so their groups are skipped.
							if (parentNode.options.isEmpty()) {
								continue;
							}
							// optionDependencies maps a dependent type to a parent option, and
							// that to the options of the dependent type which the parent option
							// unlocks.
							if (parentNode.optionDependencies == null) {
								parentNode.optionDependencies = new HashMap<CustomerAttributeTypeTable, HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>>();
							}
							HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> optionMapping = parentNode.optionDependencies.get(type);
							if (optionMapping == null) {
								optionMapping = new HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>();
								parentNode.optionDependencies.put(type, optionMapping);
							}
							// For input and time types, listed parent option ids restrict which
							// parent options unlock the type; with no ids listed, every parent
							// option does.
							if (CustomerAttributeTypeEnum.INPUT == type.getType() || CustomerAttributeTypeEnum.SELECT_TIME == type.getType()) {
								ArrayList<CustomerAttributeTypeSelectionOptionTable> parentOptions;
								if (prerequisite.optionValuesIds != null && !prerequisite.optionValuesIds.isEmpty()) {
									parentOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
									for (long optionId : prerequisite.optionValuesIds) {
										CustomerAttributeTypeSelectionOptionTable option = optionIdMapping.get(optionId);
										if (option != null) {
											parentOptions.add(option);
										}
									}
								}
								else {
									parentOptions = parentNode.options;
								}
								// input and time attributes have no options: a placeholder option marks them as shown for the parent option
								for (CustomerAttributeTypeSelectionOptionTable parentOption : parentOptions) {
									HashSet<CustomerAttributeTypeSelectionOptionTable> virtualOptions = optionMapping.get(parentOption);
									if (virtualOptions == null) {
										virtualOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
										optionMapping.put(parentOption, virtualOptions);
									}
									// Each parent option gets its own new option object tied to
									// the dependent type, with a negative id taken from the
									// current time.
									CustomerAttributeTypeSelectionOptionTable virtualOption = new CustomerAttributeTypeSelectionOptionTable();
									virtualOption.setId(-System.currentTimeMillis());
									virtualOption.setAttributeType(type);
									virtualOptions.add(virtualOption);
								}
							}
							else if (CustomerAttributeTypeEnum.SINGLE_SELECTION == type.getType() 
									|| CustomerAttributeTypeEnum.MULTI_SELECTION == type.getType()) {
								// Filled from the listed ids, but used only further down to give
								// each of those parent options an entry before providedOptions are
								// added.
								ArrayList<CustomerAttributeTypeSelectionOptionTable> parentOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
								if (prerequisite.optionValuesIds != null && !prerequisite.optionValuesIds.isEmpty()) {
									for (long optionId : prerequisite.optionValuesIds) {
										CustomerAttributeTypeSelectionOptionTable option = optionIdMapping.get(optionId);
										if (option != null) {
											parentOptions.add(option);
										}
									}
								}
								else {
									parentOptions = parentNode.options;
								}
								// options without a prerequisite on this parent type are offered for every parent option
								ArrayList<CustomerAttributeTypeSelectionOptionTable> providedOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
								boolean first = false;
								// An option goes to providedOptions when it has no groups, no
								// group for this parent type, or a group for this parent with null
								// option ids. Otherwise it is mapped only under the parent options
								// its group lists; a matching group with an empty id list maps it
								// nowhere. For example, option X with group {parent P, ids [a]} is
								// unlocked by a alone.
								for (CustomerAttributeTypeSelectionOptionTable option : customerAttributeSelection.options) {
									first = true;
									ArrayList<CustomerAttributeTypeTable.RawPrerequisiteGroupWithId> prequisiteGroups = typePrerequisiteContraints.get(option.getId());
									if (prequisiteGroups == null || prequisiteGroups.isEmpty()) {
										providedOptions.add(option);
										continue;
									}
									for (CustomerAttributeTypeTable.RawPrerequisiteGroupWithId currentGroup : prequisiteGroups) {
										if (currentGroup.attrTypeId != parentType.getId()) {
											continue;
										}
										if (currentGroup.optionValuesIds == null) {
											break;
										}
										for (long optionId : currentGroup.optionValuesIds) {
											CustomerAttributeTypeSelectionOptionTable parentOption = optionIdMapping.get(optionId);
											if (parentOption != null) {
												HashSet<CustomerAttributeTypeSelectionOptionTable> virtualOptions = optionMapping.get(parentOption);
												if (virtualOptions == null) {
													virtualOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
													optionMapping.put(parentOption, virtualOptions);
												}
												virtualOptions.add(option);
											}
										}
										first = false;
										break;
									}
									if (first) {
										providedOptions.add(option);
									}
								}
								// Provided options are added to every parent option's set in
								// optionMapping, including sets created by earlier groups of this
								// dependent type.
								if (!providedOptions.isEmpty()) {
									for (CustomerAttributeTypeSelectionOptionTable parentOption : parentOptions) {
										if (optionMapping.get(parentOption) == null) {
											optionMapping.put(parentOption, new HashSet<CustomerAttributeTypeSelectionOptionTable>());
										}
									}
									for (HashSet<CustomerAttributeTypeSelectionOptionTable> virtualOptions : optionMapping.values()) {
										virtualOptions.addAll(providedOptions);
									}
								}
							}
						}
					}
				}
			}
			
			for (CustomerAttributeTypeTable ignoredType : ignoredTypes) {
				tree.remove(ignoredType);
			}
		}
		catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logMessage("loadCustomerAttributeTypeTree() fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			// Any failure discards the partial tree, but the caller's id maps may still hold
			// entries added before the failure.
			tree = null;
		}
		return tree;
	}
	
	/**
	 * Inflates the view for the item's type once and tags it with the item, so addAttributeView
	 * can read its display order. It then fills the view from the item's first stored value, or
	 * from all values for multi selection. Every control is disabled. Input types whose value type
	 * is neither TEXT nor DOUBLE show only their name.
	 */
	void bindAttributeView(CustomerAttributeItem item) {
		if (CustomerAttributeTypeEnum.INPUT == item.attributeType.getType()) {
			if (item.view == null) {
				item.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_input, null);
				item.view.setTag(item);
			}
			TextView tvName = (TextView)item.view.findViewById(R.id.tvAttrName);
			EditText etValue = (EditText)item.view.findViewById(R.id.etAttrValue);
			tvName.setText(item.attributeType.getName());
			etValue.setEnabled(false);
			if (CustomerAttributeValueTypeEnum.TEXT == item.attributeType.getValueType()) {
				etValue.setText(item.attributes.get(0).getTextValue());
			}
			else if (CustomerAttributeValueTypeEnum.DOUBLE == item.attributeType.getValueType()) {
				// The decimal-digit count is read from the constraint object, keyed by the enum's
				// numeric value; Integer.MIN_VALUE means no constraint. For example, precision 2
				// builds the pattern "0.00", so 3.14159 shows as "3.14". Precision 0 shows it as
				// "3", and no constraint shows "3.14159".
				int precision = item.json.optInt(String.valueOf(CustomerAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MIN_VALUE);
				double value = item.attributes.get(0).getDoubleValue();
				if (precision > 0) {
					etValue.setKeyListener(new DigitsKeyListener(true, true));
					if (value != Double.MAX_VALUE) {
						StringBuilder builder = new StringBuilder();
						builder.append("0.");
						for (int i = 0; i < precision; i++) {
							builder.append("0");
						}
						DecimalFormat format = new DecimalFormat(builder.toString());
						etValue.setText(format.format(value));
					}
				}
				else if (precision == 0) {
					etValue.setKeyListener(new DigitsKeyListener(true, false));
					if (value != Double.MAX_VALUE) {
						DecimalFormat format = new DecimalFormat("0");
						etValue.setText(format.format(value));
					}
				}
				else {
					etValue.setKeyListener(new DigitsKeyListener(true, true));
					if (value != Double.MAX_VALUE) {
						etValue.setText(String.valueOf(value));
					}
				}
			}
		}
		else if (CustomerAttributeTypeEnum.SINGLE_SELECTION == item.attributeType.getType()) {
			if (item.view == null) {
				item.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_single_selection, null);
				item.view.setTag(item);
			}
			TextView tvName = (TextView)item.view.findViewById(R.id.tvAttrName);
			SpinnerDialog spValues = (SpinnerDialog)item.view.findViewById(R.id.spAttrValues);
			tvName.setText(item.attributeType.getName());
			spValues.setEnabled(false);
			
			// Only options unlocked for this item are listed, sorted by OptionOrderComparator2.
			ArrayList<CustomerAttributeTypeSelectionOptionTable> sortedOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>(item.allowedOptions.size());
			for (CustomerAttributeTypeSelectionOptionTable option : item.allowedOptions) {
				sortedOptions.add(option);
			}
			Collections.sort(sortedOptions, new OptionOrderComparator2(this));
			
			// Index 0 is the prompt entry, so the stored option's position is shifted by one: with
			// sorted options A, B, C and B stored, selectionIndex is 2. A stored option that is
			// not allowed or is disabled leaves the prompt selected.
			ArrayList<String> spinnerValues = new ArrayList<String>();
			spinnerValues.add("请选择");
			int selectionIndex = 0;
			int spinnerIndex = 1;
			for (CustomerAttributeTypeSelectionOptionTable option :sortedOptions) {
				spinnerValues.add(option.getValue());
				if (item.attributes.get(0).getOptionValue() != null && option.getId() == item.attributes.get(0).getOptionValue().getId() && !option.getDisabled()) {
					selectionIndex = spinnerIndex;
				}
				spinnerIndex++;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text_view, spinnerValues);
			spValues.setAdapterWithTitle(adapter, item.attributeType.getName());
			spValues.setSelection(selectionIndex);
			spValues.setTag(item);
		}
		else if (CustomerAttributeTypeEnum.MULTI_SELECTION == item.attributeType.getType()) {
			if (item.view == null) {
				item.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_multi_selection, null);
				item.view.setTag(item);
			}
			TextView tvName = (TextView)item.view.findViewById(R.id.tvAttrName);
			TextView tvValue = (TextView)item.view.findViewById(R.id.tvMultiSel);
			tvName.setText(item.attributeType.getName());
			tvValue.setEnabled(false);
			
			// Keeps allowed options that match an enabled stored value, sorts them and joins their
			// values with ", ", giving for example "A, B". With none, the text is cleared.
			ArrayList<CustomerAttributeTypeSelectionOptionTable> sortedOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
			for (CustomerAttributeTypeSelectionOptionTable option : item.allowedOptions) {
				for (CustomerAttributeTable attribute : item.attributes) {
					if (!attribute.getDisabled() && attribute.getOptionValue() != null && attribute.getOptionValue().getId() == option.getId()) {
						sortedOptions.add(option);
						break;
					}
				}
			}
			if (sortedOptions.isEmpty()) {
				tvValue.setText(null);
			}
			else {
				Collections.sort(sortedOptions, new OptionOrderComparatorAlt2(this));
				String value = null;
				for (CustomerAttributeTypeSelectionOptionTable option : sortedOptions) {
					if (value == null) {
						value = option.getValue();
					}
					else {
						value = value + ", " + option.getValue();
					}
				}
				tvValue.setText(value);
			}
		}
		else if (CustomerAttributeTypeEnum.SELECT_TIME == item.attributeType.getType()) {
			if (item.view == null) {
				item.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_time_picker, null);
				item.view.setTag(item);
			}
			
			TextView tvName = (TextView)item.view.findViewById(R.id.tvAttrName);
			TextView tvTime = (TextView)item.view.findViewById(R.id.tvTime);
			tvName.setText(item.attributeType.getName());
			// Time values are shown as stored text; when there is none, the hint is shown instead.
			if (item.attributes.get(0).getTextValue() != null) {
				tvTime.setText(item.attributes.get(0).getTextValue());
			}
			else {
				tvTime.setText(null);
				tvTime.setHint("未选择时间");
			}
			
			tvTime.setEnabled(false);
		}
	}
	
	/**
	 * Walks the dependency links from the item's type using its stored values. When an enabled
	 * selected option unlocks options of a dependent type, this does four things: adds those
	 * options to the dependent item's allowed set, adds them to its optionsByType under this type,
	 * adds the dependent view, and recurses into it. remindingValues is consumed, because each
	 * type's entry is removed before recursing. A type reached again therefore has no values left
	 * and stops the walk, which ends cycles.
	 */
	void applyAttributeDependencies(CustomerAttributeItem item, HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> remindingValues) {
		
		// Once every stored value has been consumed, nothing more is added, not even this item's
		// view.
		if (remindingValues.isEmpty()) {
			return;
		}
		CustomerAttributeTypeTable currentType = item.attributeType;
		ArrayList<CustomerAttributeTable> selectedValues = remindingValues.get(item.attributeType);
		remindingValues.remove(currentType);
		
		// Input and time types, and selection types without stored values, unlock nothing and are
		// not added here.
		if ((CustomerAttributeTypeEnum.SINGLE_SELECTION == currentType.getType() 
				|| CustomerAttributeTypeEnum.MULTI_SELECTION == currentType.getType()) 
				&& selectedValues != null && !selectedValues.isEmpty()) {
			CustomerAttributeSelection node = attributeTypeNodes.get(currentType);
			// A selection type that unlocks nothing only adds its own view.
			if (node.optionDependencies == null || node.optionDependencies.isEmpty()) {
				addAttributeView(item);
				return;
			}
			CustomerAttributeTypeTable dependentType;
			HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> dependentOptionMappings;
			CustomerAttributeItem dependentTypeItem;
			HashSet<CustomerAttributeTypeSelectionOptionTable> virtualOptions;
			HashSet<CustomerAttributeTypeSelectionOptionTable> dependentOptions;
			for (Iterator<CustomerAttributeTypeTable> iterator = node.optionDependencies.keySet().iterator(); iterator.hasNext();) {
				dependentType = iterator.next();
				dependentOptionMappings = node.optionDependencies.get(dependentType);
				dependentTypeItem = attributeViewHolders.get(dependentType);
				for (CustomerAttributeTable selectedValue : selectedValues) {
					if (selectedValue.getDisabled() || selectedValue.getOptionValue() == null) {
						continue;
					}
					virtualOptions = dependentOptionMappings.get(selectedValue.getOptionValue());
					if (virtualOptions == null || virtualOptions.isEmpty()) {
						continue;
					}
					dependentTypeItem.allowedOptions.addAll(virtualOptions);
					dependentOptions = dependentTypeItem.optionsByType.get(currentType);
					if (dependentOptions == null) {
						dependentOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
						dependentTypeItem.optionsByType.put(currentType, dependentOptions);
					}
					dependentOptions.addAll(virtualOptions);
					// A dependent reached through several selected values is added once but bound
					// again each time, so it shows every option collected so far.
					addAttributeView(dependentTypeItem);
					applyAttributeDependencies(dependentTypeItem, remindingValues);
				}
			}
		}
	}
	
	/**
	 * Inserts the view before the first child whose item has a larger display order, keeping the
	 * container sorted; children without an item tag are passed over. For example, with children
	 * of order 1, 3 and 5, an item of order 3 goes at index 2. An already added view is only
	 * rebound.
	 */
	private void addAttributeView(CustomerAttributeItem item) {
		if (attributeContainer.indexOfChild(item.view) < 0) {
			int addIndex = 0;
			CustomerAttributeItem temp = null;
			for (addIndex = 0; addIndex < attributeContainer.getChildCount(); addIndex++) {
				temp = (CustomerAttributeItem)attributeContainer.getChildAt(addIndex).getTag();
				if (temp != null && temp.attributeType.getDisplayOrder() > item.attributeType.getDisplayOrder()) {
					break;
				}
			}
			attributeContainer.addView(item.view, addIndex);
		}
		bindAttributeView(item);
	}
	
	@Override
	public void onDestroy() {
		// Clears the holders' view references so the inflated views are no longer reachable
		// through the maps.
		if (attributeViewHolders != null && !attributeViewHolders.isEmpty()) {
			for (CustomerAttributeItem viewHolder : attributeViewHolders.values()) {
				viewHolder.view = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Running load or delete threads are interrupted and their fields cleared. Showing dialogs
		// are dismissed so no dialog outlives the pause.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			}
			catch (Exception e) {}
			loadThread = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (deleteThread != null) {
			try {
				deleteThread.interrupt();
			}
			catch (Exception e) {}
			deleteThread = null;
		}
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no customer loaded, as on first start or after a failed load, loading starts again
		// here. needReload forces a reload even when a customer is present.
		if (customer == null || needReload) {
			customer = null;
			startLoading();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that onCreate reads.
		outState.putLong("customrId", customerId);
		outState.putBoolean("viewOnly", viewOnly);
		super.onSaveInstanceState(outState);
	}
}
