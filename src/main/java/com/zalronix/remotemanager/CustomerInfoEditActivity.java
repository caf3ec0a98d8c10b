/*
 * Edits one customer through a draft row in the offline database. Adding a customer reuses or
 * creates a DRAFT_ADD record. Editing one reuses or creates a DRAFT_UPDATE copy that carries the
 * customer's attributes and ownership. While customer is null, onResume calls startLoading, which
 * runs CustomerInfoRefreshTask on a background thread behind a waiting dialog, and loadCustomer
 * fills customer, ownership, organizations and one editing holder per attribute type. Custom
 * attributes form a prerequisite graph built by buildAttributeTypeTree: choosing options of one
 * selection type unlocks options, or for input and time types visibility, of dependent types.
 * propagateSelections walks the stored values through that graph and refreshDependentAttributes
 * re-applies it after a change; both show, hide and redraw views through showAttributeView and
 * renderAttribute. saveCustomerInfo writes the form and edited attribute values back to the draft
 * rows, and openVisitActivity moves on to the visit screen.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.CustomerAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.CustomerAttributeTypeEnum;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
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
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class CustomerInfoEditActivity extends BaseActivity {
	/**
	 * Coordinates from the intent or restored state. loadCustomer copies them onto the draft only
	 * when both are above zero, so 0.0 means none was given.
	 */
	protected double latitude;
	protected double longitude;
	/**
	 * Id of the customer being edited. 0 means a new customer: loadCustomer takes the DRAFT_ADD
	 * branch, initViews shows the add title and openVisitActivity passes the draft's id.
	 */
	protected long customerId;
	/**
	 * Name and address from the intent or restored state. When non-null, loadCustomer writes them
	 * over the draft's stored values.
	 */
	private String name;
	private String address;
	private String adCode;
	/**
	 * Read only from saved instance state. When positive, loadCustomer loads this customer row
	 * directly and skips the draft search.
	 */
	private long currentCustomerId;

	protected TextView positionView;
	EditText nameEdit;
	EditText addressEdit;
	EditText contactEdit;
	EditText contactPhoneEdit;
	EditText mobilePhoneEdit;
	SpinnerDialog cooperationStatSpinner;
	SpinnerDialog openStatSpinner;
	SpinnerDialog dealerSpinner;
	LinearLayout ownerOrgLayout;
	LinearLayout attributeContainer;

	/**
	 * originalCustomer is the stored customer when an existing one is edited. customer is the
	 * draft row that all edits and saves go to. customer stays null until a load succeeds, and
	 * onResume uses that to decide whether to start loading.
	 */
	CustomerTable originalCustomer;
	CustomerTable customer;
	/**
	 * Set once a map result with both coordinates above zero has been applied to the draft.
	 */
	boolean locationChanged;
	CustomerOwnershipTable ownership;
	ArrayList<OrganizationTable> organizations;
	/**
	 * attributeTypeTree holds the prerequisite graph per type. attributeValuesByType holds the
	 * draft's stored enabled values per type and is emptied by propagateSelections. attributeViews
	 * holds each type's editing state and view.
	 */
	HashMap<CustomerAttributeTypeTable, EditOptionHolder> attributeTypeTree;
	HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> attributeValuesByType;
	HashMap<CustomerAttributeTypeTable, EditAttributeHolder> attributeViews;

	/**
	 * Three thread and dialog pairs; onPause interrupts each thread and dismisses each dialog that
	 * is still showing.
	 */
	Thread loadingThread;
	WaitingDialog loadingDialog;
	Thread progressThread;
	WaitingDialog progressDialog;
	Thread secondaryThread;
	WaitingDialog secondaryDialog;

	/**
	 * Map picker result kept by onActivityResult until onResume can apply it to a loaded customer.
	 */
	Intent mapResultIntent;

	/**
	 * Builds one EditOptionHolder per enabled input, single-selection, multi-selection or time
	 * attribute type and fills the two caller maps with those types and their enabled options by
	 * id. It also records, on each prerequisite type's holder, which of its options unlock which
	 * options of each dependent type. Returns an empty map when no enabled type exists. Returns
	 * null when a type's prerequisite text parses to null or any exception occurs, and
	 * loadCustomer treats null as a failed load.
	 */
	public static HashMap<CustomerAttributeTypeTable, EditOptionHolder> buildAttributeTypeTree(
			final OfflineDbHelper databaseHelper,
			HashMap<Long, CustomerAttributeTypeTable> attributeTypes,
			HashMap<Long, CustomerAttributeTypeSelectionOptionTable> attributeTypeOptions) {
		HashMap<CustomerAttributeTypeTable, EditOptionHolder> attributeHolders = new HashMap<CustomerAttributeTypeTable, EditOptionHolder>();

		try {
			Dao daoRoot = databaseHelper
					.getCachedDao(CustomerAttributeTypeTable.class);
			Dao daoOption = databaseHelper
					.getCachedDao(CustomerAttributeTypeSelectionOptionTable.class);

			// Only rows with disabled false are read, so a disabled type or option is absent from
			// every map below, and prerequisites that point at it are skipped later.
			List selectedAttributeTypes = daoRoot.queryForEq("disabled", false);
			List selectedAttributeTypeOptions = daoOption.queryForEq(
					"disabled", false);

			if ((selectedAttributeTypes == null)
					|| selectedAttributeTypes.isEmpty()) {
				// An empty map rather than null, so loadCustomer goes on and simply builds no
				// attribute views.
				return attributeHolders;
			} else {
				HashMap<Long, ArrayList<RawPrerequisiteGroupWithId>> prerequisiteGroupsMap = new HashMap<Long, ArrayList<RawPrerequisiteGroupWithId>>();
				// Types of any other kind get no holder and are left out of attributeTypes, so
				// options and prerequisites that refer to them are ignored.
				for (Object selectedAttributeType : selectedAttributeTypes) {
					if (((CustomerAttributeTypeTable) selectedAttributeType)
							.getType() == CustomerAttributeTypeEnum.INPUT
							|| ((CustomerAttributeTypeTable) selectedAttributeType)
									.getType() == CustomerAttributeTypeEnum.SINGLE_SELECTION
							|| ((CustomerAttributeTypeTable) selectedAttributeType)
									.getType() == CustomerAttributeTypeEnum.MULTI_SELECTION
							|| ((CustomerAttributeTypeTable) selectedAttributeType)
									.getType() == CustomerAttributeTypeEnum.SELECT_TIME) {
						attributeTypes
								.put(((CustomerAttributeTypeTable) selectedAttributeType)
										.getId(),
										(CustomerAttributeTypeTable) selectedAttributeType);

						EditOptionHolder holder = new EditOptionHolder();
						holder.attributeType = (CustomerAttributeTypeTable) selectedAttributeType;
						holder.options = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
						attributeHolders.put(holder.attributeType, holder);
					}
				}
				// Each option is bound to the type instance stored in attributeTypes, so later
				// lookups and comparisons by type use one shared object. Options of unknown or
				// disabled types are dropped here.
				for (Object selectedAttributeTypeOption : selectedAttributeTypeOptions) {
					CustomerAttributeTypeTable attributeType = attributeTypes
							.get(((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption)
									.getAttributeType().getId());
					if (attributeType != null) {
						((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption)
								.setAttributeType(attributeType);
						attributeTypeOptions
								.put(((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption)
										.getId(),
										(CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption);

						attributeHolders.get(attributeType).options
								.add((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption);
						// Each kept option's own prerequisite groups are parsed once and later
						// looked up by option id when selection-type dependents are wired.
						prerequisiteGroupsMap
								.put(((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption)
										.getId(),
										CustomerAttributeTypeTable
												.parsePrerequisiteGroupsTextToRawId(((CustomerAttributeTypeSelectionOptionTable) selectedAttributeTypeOption)
														.getPrerequisiteGroups()));
					}
				}

				// Selection types left with no options cannot offer a choice. They are collected
				// and removed after the loop over values() finishes, because removing entries
				// during that iteration would make it fail. Input and time types stay even without
				// options.
				ArrayList<CustomerAttributeTypeTable> emptySelectTypes = new ArrayList<CustomerAttributeTypeTable>();
				for (EditOptionHolder holder : attributeHolders.values()) {
					CustomerAttributeTypeTable attributeType = holder.attributeType;
					if (holder.options.isEmpty()
							&& ((CustomerAttributeTypeEnum.SINGLE_SELECTION == attributeType
									.getType()) || (CustomerAttributeTypeEnum.MULTI_SELECTION == attributeType
									.getType()))) {
						emptySelectTypes.add(attributeType);
					} else {
						ArrayList<RawPrerequisiteGroupWithId> prerequisiteGroups = CustomerAttributeTypeTable
								.parsePrerequisiteGroupsTextToRawId(attributeType
										.getPrerequisiteGroups());
						// A null parse result aborts the whole build with null, which loadCustomer
						// turns into a failed load.
						if (prerequisiteGroups == null) {
							return null;
						} else if (prerequisiteGroups.isEmpty()) {
							// A type with no prerequisites is available from the start.
							// loadCustomer then allows all of its options.
							holder.unconditional = true;
							continue;
						}

						// Each group names one prerequisite type and, optionally, ids of its
						// options that satisfy the group. The link is stored on the prerequisite's
						// holder in optionSelections, keyed first by this dependent type and then
						// by prerequisite option.
						for (RawPrerequisiteGroupWithId prerequisiteGroup : prerequisiteGroups) {
							CustomerAttributeTypeTable prerequisiteType = attributeTypes
									.get(prerequisiteGroup.attrTypeId);

							if (prerequisiteType == null) {
								// 前提属性类型已被删除！
								continue;
							} else {
								EditOptionHolder targetHolder = attributeHolders
										.get(prerequisiteType);
								if (targetHolder.options.isEmpty()) {
									// 前提属性类型下未定义任何选项选择！
									continue;
								}

								if (targetHolder.optionSelections == null) {
									targetHolder.optionSelections = new HashMap<CustomerAttributeTypeTable, HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>>();
								}
								HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> attributeTypeSelMap = targetHolder.optionSelections
										.get(attributeType);
								if (attributeTypeSelMap == null) {
									attributeTypeSelMap = new HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>();
									targetHolder.optionSelections.put(
											attributeType, attributeTypeSelMap);
								}

								// Input and time dependents have no options of their own. Each
								// qualifying prerequisite option therefore gets a synthetic option
								// with a negative id taken from the current time and this
								// dependent type. A non-empty set is what later makes the
								// dependent visible.
								if ((CustomerAttributeTypeEnum.INPUT == attributeType
										.getType())
										|| (CustomerAttributeTypeEnum.SELECT_TIME == attributeType
												.getType())) {
									ArrayList<CustomerAttributeTypeSelectionOptionTable> startOptions = null;
									// An empty or missing id list means any option of the
									// prerequisite satisfies the group. Listed ids that are not in
									// attributeTypeOptions, because they are disabled or deleted,
									// are dropped.
									if ((prerequisiteGroup.optionValuesIds == null)
											|| prerequisiteGroup.optionValuesIds
													.isEmpty()) {
										startOptions = targetHolder.options;
									} else {
										startOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
										for (Long optionId : prerequisiteGroup.optionValuesIds) {
											CustomerAttributeTypeSelectionOptionTable temp = attributeTypeOptions
													.get(optionId);
											if (temp != null) {
												startOptions.add(temp);
											}
										}
									}

									for (CustomerAttributeTypeSelectionOptionTable startOption : startOptions) {
										HashSet<CustomerAttributeTypeSelectionOptionTable> targetOptions = attributeTypeSelMap
												.get(startOption);
										if (targetOptions == null) {
											targetOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
											attributeTypeSelMap.put(
													startOption, targetOptions);
										}

										CustomerAttributeTypeSelectionOptionTable tempTarget = new CustomerAttributeTypeSelectionOptionTable();
										tempTarget
												.setId(-System.currentTimeMillis());
										tempTarget.setAttributeType(attributeType);
										targetOptions.add(tempTarget);
									}
								} else if ((CustomerAttributeTypeEnum.SINGLE_SELECTION == attributeType
										.getType())
										|| (CustomerAttributeTypeEnum.MULTI_SELECTION == attributeType
												.getType())) {
									ArrayList<CustomerAttributeTypeSelectionOptionTable> startOptions = null;
									// Same rule as the input branch for choosing which
									// prerequisite options satisfy the group.
									if ((prerequisiteGroup.optionValuesIds == null)
											|| prerequisiteGroup.optionValuesIds
													.isEmpty()) {
										startOptions = targetHolder.options;
									} else {
										startOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
										for (Long optionId : prerequisiteGroup.optionValuesIds) {
											CustomerAttributeTypeSelectionOptionTable temp = attributeTypeOptions
													.get(optionId);
											if (temp != null) {
												startOptions.add(temp);
											}
										}
									}

									// 我要哪些（依赖自己选择）
									ArrayList<CustomerAttributeTypeSelectionOptionTable> options = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
									// Each option of a selection dependent is sorted into one of
									// two kinds. An option with no groups of its own, with no
									// group naming this prerequisite type, or with such a group
									// but no id list goes into options and is offered under every
									// qualifying prerequisite option. An option whose group names
									// this type with ids is attached only to those listed
									// prerequisite options.
									for (CustomerAttributeTypeSelectionOptionTable option : holder.options) {
										ArrayList<RawPrerequisiteGroupWithId> rawGroups = prerequisiteGroupsMap
												.get(option.getId());
										if ((rawGroups == null) || rawGroups.isEmpty()) {
											options.add(option);
										} else {
											boolean notMatch = true;
											for (RawPrerequisiteGroupWithId rawGroup : rawGroups) {
												if (rawGroup.attrTypeId == prerequisiteType
														.getId()) {
													// A null id list breaks out with notMatch still
													// true, so the option is treated as unrestricted.
													if (rawGroup.optionValuesIds == null) {
														break;
													}
													for (Long longOptionId : rawGroup.optionValuesIds) {
														CustomerAttributeTypeSelectionOptionTable temp = attributeTypeOptions
																.get(longOptionId);
														if (temp == null) {
															// 前提属性类型选项已被删除！
														} else {
															HashSet<CustomerAttributeTypeSelectionOptionTable> targetOptions = attributeTypeSelMap
																	.get(temp);
															if (targetOptions == null) {
																targetOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
																attributeTypeSelMap
																		.put(temp,
																				targetOptions);
															}

															targetOptions
																	.add(option);
														}
													}

													// The first group naming this prerequisite type ends
													// the search; any later group for the same type is
													// not read.
													notMatch = false;
													break;
												}
											}
											if (notMatch) {
												options.add(option);
											}
										}
									}

									// Example: options holds x, the start options are p1 and p2,
									// and p3 already maps to y from an option-specific group.
									// Afterwards p1, p2 and p3 all include x, because addAll runs
									// over every entry in the map, not only the start options.
									if (!options.isEmpty()) {
										// 如果对方没有携带，则所有可选选项均携带本选项
										for (CustomerAttributeTypeSelectionOptionTable startOption : startOptions) {
											HashSet<CustomerAttributeTypeSelectionOptionTable> targetOptions = attributeTypeSelMap
													.get(startOption);
											if (targetOptions == null) {
												targetOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
												attributeTypeSelMap.put(
														startOption,
														targetOptions);
											}
										}
										for (HashSet<CustomerAttributeTypeSelectionOptionTable> targetOptions : attributeTypeSelMap
												.values()) {
											targetOptions.addAll(options);
										}
									}
								}
							}
						}
					}
				}

				// Removal happens only after all wiring, so the holders of these types were still
				// present while links were being made.
				for (CustomerAttributeTypeTable attributeType : emptySelectTypes) {
					attributeHolders.remove(attributeType);
				}
			}
		} catch (Exception e) {
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.log("loadCustomerAttributeTypeTree() fail, err="
							+ e.toString());
			LoggerManager.getInstance().getErrorLogger().log(e);
			attributeHolders = null;
		}

		return attributeHolders;
	}

	/**
	 * attributeValues not empty but may disabled
	 */
	void renderAttribute(EditAttributeHolder attributeHolder) {
		if (CustomerAttributeTypeEnum.INPUT == attributeHolder.attributeType
				.getType()) {
			// The view is inflated once per holder and tagged with it, so showAttributeView can
			// read display orders from container children and later calls only refresh the
			// content.
			if (attributeHolder.view == null) {
				attributeHolder.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_input, null);
				attributeHolder.view.setTag(attributeHolder);
			}

			TextView attrNameView = (TextView) attributeHolder.view
					.findViewById(R.id.tvAttrName);
			EditText attrValuesView = (EditText) attributeHolder.view
					.findViewById(R.id.etAttrValue);

			attrNameView.setText(attributeHolder.attributeType.getName());

			// Input types read only the first value. loadCustomer adds a placeholder when none is
			// stored, so index 0 exists.
			if (CustomerAttributeValueTypeEnum.TEXT == attributeHolder.attributeType
					.getValueType()) {
				String textValue = attributeHolder.attributeValues.get(0)
						.getTextValue();
				attrValuesView.setText(textValue);
			} else if (CustomerAttributeValueTypeEnum.DOUBLE == attributeHolder.attributeType
					.getValueType()) {
				// Decimal digits come from the type's input constraint JSON, keyed by the
				// constraint enum's value. Integer.MIN_VALUE marks a missing key and leads to the
				// last branch.
				int decimalDigits = attributeHolder.extraJson.optInt(String
						.valueOf(CustomerAttributeInputConstraintEnum.DECIMAL_DIGITS
								.getValue()), Integer.MIN_VALUE);
				double doubleValue = attributeHolder.attributeValues.get(0)
						.getDoubleValue();

				// With digits above zero the pattern is 0. followed by that many zeros: for 2
				// digits it is 0.00, and 3.14159 shows as 3.14. Double.MAX_VALUE is the no-value
				// marker and leaves the field text untouched.
				if (decimalDigits > 0) {
					attrValuesView.setKeyListener(new DigitsKeyListener(true,
							true));

					if (doubleValue != Double.MAX_VALUE) {
						StringBuilder pattern = new StringBuilder();

						pattern.append("0.");
						for (int i = 0; i < decimalDigits; i++) {
							pattern.append("0");
						}

						DecimalFormat format = new DecimalFormat(pattern
								.toString());

						attrValuesView.setText(format.format(doubleValue));
					}
				} else if (decimalDigits == 0) {
					attrValuesView.setKeyListener(new DigitsKeyListener(true,
							false));

					if (doubleValue != Double.MAX_VALUE) {
						DecimalFormat format = new DecimalFormat("0");

						attrValuesView.setText(format.format(doubleValue));
					}
				} else {
					// A negative or missing digit count allows decimals and shows the plain double
					// text, e.g. 2.5 as 2.5.
					attrValuesView.setKeyListener(new DigitsKeyListener(true,
							true));

					if (doubleValue != Double.MAX_VALUE) {
						attrValuesView.setText(String.valueOf(doubleValue));
					}
				}
			}
			// On every render the field is re-enabled and gets a new focus listener for this
			// holder.
			attrValuesView.setEnabled(true);
			attrValuesView
					.setOnFocusChangeListener(new AttributeFocusListener3(this,
							attributeHolder));
		} else if (CustomerAttributeTypeEnum.SINGLE_SELECTION == attributeHolder.attributeType
				.getType()) {
			if (attributeHolder.view == null) {
				attributeHolder.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_single_selection, null);
				attributeHolder.view.setTag(attributeHolder);
			}

			TextView attrNameView = (TextView) attributeHolder.view
					.findViewById(R.id.tvAttrName);
			SpinnerDialog attrValuesView = (SpinnerDialog) attributeHolder.view
					.findViewById(R.id.spAttrValues);

			attrNameView.setText(attributeHolder.attributeType.getName());

			// Allowed options are copied into a sorted list. The same list goes to the selection
			// listener, so the spinner labels and that list share one order.
			ArrayList<CustomerAttributeTypeSelectionOptionTable> temp = new ArrayList<CustomerAttributeTypeSelectionOptionTable>(
					attributeHolder.allowedOptions.size());
			for (CustomerAttributeTypeSelectionOptionTable tempOption : attributeHolder.allowedOptions) {
				temp.add(tempOption);
			}
			Collections.sort(temp, new AttributeOptionComparator(
					CustomerInfoEditActivity.this));

			ArrayList<String> options = new ArrayList<String>();
			// Position 0 is this placeholder label, so options start at index 1. For example, with
			// sorted A, B, C and stored value B the spinner selects 2. A disabled stored option,
			// or no stored option, leaves the placeholder selected.
			options.add("请选择");
			int position = 0;
			int index = 1;
			for (CustomerAttributeTypeSelectionOptionTable option : temp) {
				options.add(option.getValue());

				if ((attributeHolder.attributeValues.get(0).getOptionValue() != null)
						&& (option.getId() == attributeHolder.attributeValues
								.get(0).getOptionValue().getId())
						&& !option.getDisabled()) {
					position = index;
				}

				index++;
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
					R.layout.spinner_text_view, options);

			attrValuesView.setAdapterWithTitle(adapter,
					attributeHolder.attributeType.getName());
			attrValuesView.setSelection(position);
			attrValuesView.setTag(attributeHolder);
			attrValuesView
					.setOnItemSelectedListener(new AttributeOptionSelectedListener(
							this, temp));
		} else if (CustomerAttributeTypeEnum.MULTI_SELECTION == attributeHolder.attributeType
				.getType()) {
			if (attributeHolder.view == null) {
				attributeHolder.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_multi_selection, null);
				attributeHolder.view.setTag(attributeHolder);
			}

			TextView attrNameView = (TextView) attributeHolder.view
					.findViewById(R.id.tvAttrName);
			TextView attrValuesView = (TextView) attributeHolder.view
					.findViewById(R.id.tvMultiSel);
			attrNameView.setText(attributeHolder.attributeType.getName());

			// Lists only allowed options that have an enabled value row. Values whose option is no
			// longer allowed stay stored but are not shown.
			ArrayList<CustomerAttributeTypeSelectionOptionTable> temps = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
			for (CustomerAttributeTypeSelectionOptionTable option : attributeHolder.allowedOptions) {
				for (CustomerAttributeTable attribute : attributeHolder.attributeValues) {
					if (!attribute.getDisabled()
							&& (attribute.getOptionValue() != null)
							&& (attribute.getOptionValue().getId() == option
									.getId())) {
						temps.add(option);
						break;
					}
				}
			}

			if (!temps.isEmpty()) {
				// Chosen options are sorted and joined with a comma and space, e.g. Red, Blue.
				// With none chosen the text is cleared.
				Collections.sort(temps, new AttributeOptionOrderComparator(
						CustomerInfoEditActivity.this));

				String value = null;
				for (CustomerAttributeTypeSelectionOptionTable option : temps) {
					if (value == null) {
						value = option.getValue();
					} else {
						value = value + ", " + option.getValue();
					}
				}
				attrValuesView.setText(value);
			} else {
				attrValuesView.setText(null);
			}
			attrValuesView.setTag(attributeHolder);
			attrValuesView
					.setOnClickListener(new CustomerAttributeClickListener(this,
							attrValuesView));
		} else if (CustomerAttributeTypeEnum.SELECT_TIME == attributeHolder.attributeType
				.getType()) {
			if (attributeHolder.view == null) {
				attributeHolder.view = LayoutInflater.from(getContext())
						.inflate(R.layout.custom_attr_time_picker, null);
				attributeHolder.view.setTag(attributeHolder);
			}

			TextView attrNameView = (TextView) attributeHolder.view
					.findViewById(R.id.tvAttrName);
			TextView attrValuesView = (TextView) attributeHolder.view
					.findViewById(R.id.tvTime);
			attrNameView.setText(attributeHolder.attributeType.getName());

			// The three formats are handed to the click listener. The displayed text is the stored
			// text value exactly as saved.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			// With no stored time the field is empty and shows the hint instead.
			if (attributeHolder.attributeValues.get(0).getTextValue() != null) {
				attrValuesView.setText(attributeHolder.attributeValues.get(0)
						.getTextValue());
			} else {
				attrValuesView.setText(null);
				attrValuesView.setHint("点击选择时间");
			}
			attrValuesView.setEnabled(true);
			attrValuesView
					.setOnClickListener(new AttributeDateTimeClickListener2(
							this, attributeHolder, attrValuesView, dateFormat,
							timeFormat, dateTimeFormat));
		}
	}

	/**
	 * Walks stored selections through the prerequisite graph. It takes the given holder's type out
	 * of attributeValuesByType, and for each enabled selected option it adds the options that
	 * option unlocks to each dependent holder, shows that holder and recurses into it. Because the
	 * entry is removed first, each type is walked at most once, which ends the recursion even if
	 * prerequisites form a cycle. Types that are not selections, or have no stored values, are
	 * only removed from the map.
	 */
	void propagateSelections(
			EditAttributeHolder refreshedHolder,
			HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>> attributeValuesByType) {
		// An empty map means every stored value has been walked, so the call does nothing.
		if (!attributeValuesByType.isEmpty()) {
			CustomerAttributeTypeTable attributeType = refreshedHolder.attributeType;
			ArrayList<CustomerAttributeTable> attributes = attributeValuesByType
					.get(refreshedHolder.attributeType);
			attributeValuesByType.remove(attributeType);

			if (((CustomerAttributeTypeEnum.SINGLE_SELECTION == attributeType
					.getType()) || (CustomerAttributeTypeEnum.MULTI_SELECTION == attributeType
					.getType()))
					&& (attributes != null) && !attributes.isEmpty()) {
				EditOptionHolder optionHolder = attributeTypeTree
						.get(attributeType);
				// A selection type that unlocks nothing is just shown. A type that does unlock
				// others is not shown by this call itself.
				if ((optionHolder.optionSelections == null)
						|| optionHolder.optionSelections.isEmpty()) {
					showAttributeView(refreshedHolder);
				} else {
					for (CustomerAttributeTypeTable dependentType : optionHolder.optionSelections
							.keySet()) {
						HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> optionsTree = optionHolder.optionSelections
								.get(dependentType);
						EditAttributeHolder dependentHolder = attributeViews
								.get(dependentType);

						for (CustomerAttributeTable attribute : attributes) {
							if (attribute.getDisabled()
									|| (attribute.getOptionValue() == null)) {
								continue;
							}

							HashSet<CustomerAttributeTypeSelectionOptionTable> options = optionsTree
									.get(attribute.getOptionValue());
							// Unlocked options go into allowedOptions and also into optionsByType
							// under this prerequisite type, so refreshDependentAttributes can
							// later take back exactly this contribution.
							if ((options != null) && !options.isEmpty()) {
								dependentHolder.allowedOptions.addAll(options);

								HashSet<CustomerAttributeTypeSelectionOptionTable> targets = dependentHolder.optionsByType
										.get(attributeType);
								if (targets == null) {
									targets = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
									dependentHolder.optionsByType.put(
											attributeType, targets);
								}
								targets.addAll(options);

								showAttributeView(dependentHolder);
								propagateSelections(dependentHolder,
										attributeValuesByType);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Re-applies the graph after the given holder's values change. For each dependent type it
	 * recomputes what this holder now unlocks, swaps that into the dependent's allowedOptions,
	 * disables dependent values that fell out, keeps unsaved input text, and hides or shows the
	 * dependent view. When it disabled any value it recurses into that dependent, so changes
	 * cascade down chains of prerequisites.
	 */
	void refreshDependentAttributes(EditAttributeHolder refreshedHolder) {
		// Only enabled values with an option count as selected; for a multi-selection holder that
		// is every checked option.
		ArrayList<CustomerAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<CustomerAttributeTypeSelectionOptionTable>();
		for (CustomerAttributeTable attribute : refreshedHolder.attributeValues) {
			if (!attribute.getDisabled()
					&& (attribute.getOptionValue() != null)) {
				selectedOptions.add(attribute.getOptionValue());
			}
		}

		EditOptionHolder optionHolder = attributeTypeTree
				.get(refreshedHolder.attributeType);
		if ((optionHolder.optionSelections == null)
				|| optionHolder.optionSelections.isEmpty()) {
			// not affect
		} else {
			for (CustomerAttributeTypeTable attributeType : optionHolder.optionSelections
					.keySet()) {
				HashSet<CustomerAttributeTypeSelectionOptionTable> included = new HashSet<CustomerAttributeTypeSelectionOptionTable>();

				HashMap<CustomerAttributeTypeSelectionOptionTable, HashSet<CustomerAttributeTypeSelectionOptionTable>> optionsTree = optionHolder.optionSelections
						.get(attributeType);
				if ((optionsTree != null) && !optionsTree.isEmpty()) {
					for (CustomerAttributeTypeSelectionOptionTable refreshedSelectedOption : selectedOptions) {
						HashSet<CustomerAttributeTypeSelectionOptionTable> options = optionsTree
								.get(refreshedSelectedOption);
						if ((options != null) && !options.isEmpty()) {
							included.addAll(options);
						}
					}
				}

				// The dependent's holder comes from attributeViews, so loadCustomer must have
				// built the holders before this runs.
				EditAttributeHolder dependentHolder = attributeViews
						.get(attributeType);
				HashSet<CustomerAttributeTypeSelectionOptionTable> previousOptions = dependentHolder.optionsByType
						.get(refreshedHolder.attributeType);
				// optionsByType records what each prerequisite type contributed. The old
				// contribution from this prerequisite is removed, then the contributions of
				// every prerequisite, the new one included, are added back.
				dependentHolder.optionsByType.put(
						refreshedHolder.attributeType, included);

				// Example: P1 contributed {x, y} and P2 contributed {y}, and P1 now unlocks
				// nothing. Removing {x, y} empties allowedOptions, and re-adding every recorded
				// contribution restores {y}, so y stays because P2 still unlocks it.
				if ((previousOptions != null) && !previousOptions.isEmpty()) {
					dependentHolder.allowedOptions.removeAll(previousOptions);
					for (HashSet<CustomerAttributeTypeSelectionOptionTable> contributed : dependentHolder.optionsByType
							.values()) {
						dependentHolder.allowedOptions.addAll(contributed);
					}
				}
				// Needed when nothing was recorded before; otherwise the loop above has already
				// added included.
				if (!included.isEmpty()) {
					dependentHolder.allowedOptions.addAll(included);
				}

				// A selected option that is no longer allowed is disabled, and this flag triggers
				// the recursive call at the end.
				boolean disabledChanged = false;
				for (CustomerAttributeTable atv : dependentHolder.attributeValues) {
					if (atv.getDisabled()) {
						continue;
					} else if (atv.getOptionValue() != null) {
						if (!dependentHolder.allowedOptions
								.contains(atv.getOptionValue())) {
							atv.setDisabled(true);
							disabledChanged = true;
						}
					}
				}

				// Typed text is copied into the value first, because showAttributeView re-renders
				// the field from the stored value and would otherwise drop the edit.
				if (CustomerAttributeTypeEnum.INPUT == dependentHolder.attributeType
						.getType()) { // 保存其当前填写情况
					EditText etText = (EditText) dependentHolder.view
							.findViewById(R.id.etAttrValue);
					String value = null;

					if (etText.getText() != null) {
						value = etText.getText().toString();
					}

					if (CustomerAttributeValueTypeEnum.DOUBLE == dependentHolder.attributeType
							.getValueType()) {
						double doubleValue = Double.MAX_VALUE;

						// Parse failures, including empty or null text, leave Double.MAX_VALUE,
						// the no-value marker.
						try {
							doubleValue = Double.parseDouble(value);
						} catch (Exception e) {
						}

						dependentHolder.attributeValues.get(0).setDoubleValue(
								doubleValue);
					} else if (CustomerAttributeValueTypeEnum.TEXT == dependentHolder.attributeType
							.getValueType()) {
						dependentHolder.attributeValues.get(0).setTextValue(
								value.isEmpty() ? null : value);
					}
				}

				// With nothing allowed, the dependent is removed and all its values are disabled,
				// so saveCustomerInfo writes them back as disabled. A view that is not in the
				// container is left as it is.
				if (dependentHolder.allowedOptions.isEmpty()) { // 隐藏之（并标记其值失效）
					if (attributeContainer.indexOfChild(dependentHolder.view) >= 0) {
						attributeContainer.removeView(dependentHolder.view);
						for (CustomerAttributeTable atv : dependentHolder.attributeValues) {
							atv.setDisabled(true);
						}
					}
				} else {
					// An input dependent that becomes visible has its placeholder's negative id
					// made positive, e.g. -123 becomes 123, so saveCustomerInfo, which skips ids
					// not above zero, will store it.
					if (CustomerAttributeTypeEnum.INPUT == dependentHolder.attributeType
							.getType()) {
						if (dependentHolder.attributeValues.get(0).getId() < 0) {
							dependentHolder.attributeValues.get(0).setId(
									-dependentHolder.attributeValues.get(0)
											.getId());
						}
						dependentHolder.attributeValues.get(0).setDisabled(
								false);
					}
					showAttributeView(dependentHolder); // 刷新展示（并自动更新相关展示控件）
				}

				// Recursion follows only dependents whose selected values were just disabled.
				if (disabledChanged) {
					refreshDependentAttributes(dependentHolder);
				}
			}
		}
	}

	/**
	 * Inserts the view before the first child whose holder has a larger display order, keeping the
	 * container sorted; children without a holder tag are passed over. Example: with orders 1, 3
	 * and 5 present, order 4 goes in at index 2, and an equal order goes after the existing one. A
	 * view already in the container is only re-rendered.
	 */
	private void showAttributeView(EditAttributeHolder holder) {
		if (attributeContainer.indexOfChild(holder.view) < 0) {
			int index = 0;
			while (index < attributeContainer.getChildCount()) {
				EditAttributeHolder temp = (EditAttributeHolder) attributeContainer
						.getChildAt(index).getTag();
				if (temp != null) {
					if (temp.attributeType.getDisplayOrder() > holder.attributeType
							.getDisplayOrder()) {
						break;
					}
				}

				index++;
			}
			attributeContainer.addView(holder.view, index);
		}
		renderAttribute(holder);
	}

	/**
	 * Writes the form and attribute values to the draft rows. Returns true on success; if any step
	 * throws, it logs and returns false.
	 */
	final boolean saveCustomerInfo() {
		try {
			{
				// 配置中含name的项，用于以属性值覆盖客户名称
				String nameAttrId = null;
				// The first configured ignored-view entry whose text contains name supplies the
				// attribute type ids whose text value replaces the customer name.
				for (String attr : CustomizedConfigurationAccessManager.getInstance()
						.getIgnoredCustomerAttrViews()) {
					if (attr.contains("name")) {
						nameAttrId = attr;
						break;
					}
				}

				// An empty name or address falls back to the same default label a new draft gets;
				// empty contact fields become null.
				customer.setName((nameEdit.getText() != null)
						&& !nameEdit.getText().toString().isEmpty() ? nameEdit
						.getText().toString() : "客户名称");
				customer.setAddress((addressEdit.getText() != null)
						&& !addressEdit.getText().toString().isEmpty() ? addressEdit
						.getText().toString() : "客户地址");
				customer.setContact((contactEdit.getText() != null)
						&& !contactEdit.getText().toString().isEmpty() ? contactEdit
						.getText().toString() : null);
				customer.setPhone((contactPhoneEdit.getText() != null)
						&& !contactPhoneEdit.getText().toString().isEmpty() ? contactPhoneEdit
						.getText().toString() : null);
				customer.setMobilePhone((mobilePhoneEdit.getText() != null)
						&& !mobilePhoneEdit.getText().toString().isEmpty() ? mobilePhoneEdit
						.getText().toString() : null);

				Dao daoCustomer = getDatabaseHelper().getCachedDao(
						CustomerTable.class);
				daoCustomer.update(customer);

				// loadCustomer has already loaded or created the ownership row, so an update is
				// enough.
				Dao daoOwnership = getDatabaseHelper().getCachedDao(
						CustomerOwnershipTable.class);
				daoOwnership.update(ownership); // update not create!

				Dao daoAttribute = getDatabaseHelper().getCachedDao(
						CustomerAttributeTable.class);
				// Every holder's values are visited, including disabled ones, so a value that was
				// hidden or deselected is written back with its disabled flag.
				for (EditAttributeHolder attributeHolder : attributeViews.values()) {
					for (CustomerAttributeTable attribute : attributeHolder.attributeValues) {
						if (attribute.getId() > 0) { // 跳过负ID的占位记录
							if (CustomerAttributeTypeEnum.INPUT == attributeHolder.attributeType
									.getType()) {
								EditText etText = (EditText) attributeHolder.view
										.findViewById(R.id.etAttrValue);
								String value = null;

								if (etText.getText() != null) {
									value = etText.getText().toString();
								}

								// An empty or unparsable number is saved as Double.MAX_VALUE,
								// which renderAttribute treats as no value.
								if (CustomerAttributeValueTypeEnum.DOUBLE == attributeHolder.attributeType
										.getValueType()) {
									double doubleValue = Double.MAX_VALUE;

									if (value != null) {
										try {
											doubleValue = Double
													.parseDouble(value);
										} catch (Exception e) {
										}
									}
									attribute.setDoubleValue(doubleValue);
								} else if (CustomerAttributeValueTypeEnum.TEXT == attributeHolder.attributeType
										.getValueType()) {
									attribute.setTextValue(value.isEmpty() ? null
											: value);

									// Example: for attribute type 42, an entry containing "42" in
									// double quotes makes this text the customer name; an empty
									// field gives a null name.
									if ((nameAttrId != null)
											&& nameAttrId
													.contains(("\""
															+ attribute
																	.getAttributeType()
																	.getId() + "\""))) {
										customer.setName(attribute
												.getTextValue());
									}
								}
							}

							// createOrUpdate covers both rows that were copied or loaded earlier
							// and placeholders whose ids were made positive during editing.
							daoAttribute.createOrUpdate(attribute);
						}
					}
				}
				// The customer is updated a second time because an attribute may have replaced the
				// name after the first update.
				daoCustomer.update(customer);
			}

			return true;
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger()
					.log(logTag + " save customer info fail, err=" + e.toString());

			return false;
		}
	}

	/**
	 * Opens the visit screen for the draft when a customer is being added, and for the original
	 * customer when one is being edited, then closes this screen.
	 */
	final void openVisitActivity() {
		Intent intent = new Intent(getContext(),
				VisitActivity.class);
		Bundle extras = new Bundle();
		extras.putLong("customerId", (0 == customerId) ? customer.getId()
				: originalCustomer.getId());
		extras.putBoolean("viewOnly", false);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	/**
	 * Binds the form widgets, hides fields named in the ignored-view configuration and attaches
	 * the listeners. onCreate calls it before any customer is loaded.
	 */
	protected void initViews() {
		nameEdit = (EditText) findViewById(R.id.etCustomerName);
		addressEdit = (EditText) findViewById(R.id.etCustomerAddress);
		positionView = (TextView) findViewById(R.id.tvPosition);
		contactEdit = (EditText) findViewById(R.id.etContact);
		contactPhoneEdit = (EditText) findViewById(R.id.etContactPhone);
		mobilePhoneEdit = (EditText) findViewById(R.id.etContactMobilePhone);
		cooperationStatSpinner = (SpinnerDialog) findViewById(R.id.spCooperationStat);
		openStatSpinner = (SpinnerDialog) findViewById(R.id.spCustomerOpenStat);
		dealerSpinner = (SpinnerDialog) findViewById(R.id.spIsDealer);
		ownerOrgLayout = (LinearLayout) findViewById(R.id.llOwnerOrg);
		attributeContainer = (LinearLayout) findViewById(R.id.llAttrContainer);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		LinearLayout layoutBottomButtons = (LinearLayout) findViewById(R.id.llBottomButtons);
		Button buttonSubmit = (Button) findViewById(R.id.btnSubmit);
		Button buttonSave = (Button) findViewById(R.id.btnSave);

		layoutBottomButtons.setVisibility(LinearLayout.VISIBLE);
		buttonSubmit.setVisibility(Button.VISIBLE);
		buttonSave.setVisibility(Button.VISIBLE);
		tvTitle.setText((0 == customerId) ? R.string.customer_add
				: R.string.customer_edit);

		try {
			HashSet<String> ignoredViewIds = CustomizedConfigurationAccessManager
					.getInstance().getIgnoredCustomerAttrViews();

			// Each configured entry's view id is the text before its first colon. Hiding acts on
			// each widget's parent row, and address also hides the position row. An exception
			// stops the hiding and leaves the remaining fields visible.
			HashSet<String> viewIds = new HashSet<String>();
			for (String ignoredViewId : ignoredViewIds) {
				viewIds.add(ignoredViewId.split(":")[0]);
			}

			if (viewIds.contains("isCooped")) {
				((View) cooperationStatSpinner.getParent())
						.setVisibility(View.GONE);
			}
			if (viewIds.contains("isDealer")) {
				((View) dealerSpinner.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("state")) {
				((View) openStatSpinner.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("name")) {
				((View) nameEdit.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("address")) {
				((View) addressEdit.getParent()).setVisibility(View.GONE);
				((View) positionView.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("contact")) {
				((View) contactEdit.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("phone")) {
				((View) contactPhoneEdit.getParent()).setVisibility(View.GONE);
			}
			if (viewIds.contains("mbPhone")) {
				((View) mobilePhoneEdit.getParent()).setVisibility(View.GONE);
			}
		} catch (Exception ignored) {
		}

		contactPhoneEdit.addTextChangedListener(new PhoneNumberTextWatcher(
				CustomerInfoEditActivity.this));

		cooperationStatSpinner
				.setOnItemSelectedListener(new CooperatedSelectedListener(
						CustomerInfoEditActivity.this));
		openStatSpinner
				.setOnItemSelectedListener(new CustomerStateSelectedListener(
						CustomerInfoEditActivity.this));
		dealerSpinner
				.setOnItemSelectedListener(new DealerSelectedListener(
						CustomerInfoEditActivity.this));
		positionView.setEnabled(true);
		positionView.setOnClickListener(new MapLocationClickListener(
				CustomerInfoEditActivity.this));
		buttonSave.setOnClickListener(new SaveClickListener2(this));
		buttonSubmit.setOnClickListener(new SubmitClickListener2(this));
	}

	/**
	 * Shows a non-cancellable waiting dialog and runs CustomerInfoRefreshTask on a new thread. The
	 * thread is kept in loadingThread so onPause can interrupt it.
	 */
	protected void startLoading() {
		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		Thread logicThread = new Thread(
				new CustomerInfoRefreshTask(CustomerInfoEditActivity.this));
		loadingThread = logicThread;
		logicThread.start();
	}

	/**
	 * Builds the attribute graph, finds or creates the draft customer with its ownership and
	 * permitted organizations, groups the draft's stored attribute values by type, and creates one
	 * EditAttributeHolder per type. On any failure it logs and sets customer to null, which
	 * onResume reads as not loaded.
	 */
	protected void loadCustomer() {
		try {
			HashMap<Long, CustomerAttributeTypeTable> attributeTypes = new HashMap<Long, CustomerAttributeTypeTable>();
			HashMap<Long, CustomerAttributeTypeSelectionOptionTable> attributeTypeOptions = new HashMap<Long, CustomerAttributeTypeSelectionOptionTable>();
			attributeViews = new HashMap<CustomerAttributeTypeTable, EditAttributeHolder>();
			attributeTypeTree = buildAttributeTypeTree(getDatabaseHelper(),
					attributeTypes, attributeTypeOptions);
			// The build fills attributeTypes and attributeTypeOptions. They are used below to
			// rebind loaded values to the same type and option objects.
			if (attributeTypeTree == null) {
				throw new RuntimeException(
						"load customer attribute types or options fail");
			}

			UserTable currentUser = getCurrentUser();

			Dao dao = getDatabaseHelper().getCachedDao(CustomerTable.class);
			Dao daoCustomerOwnership = getDatabaseHelper().getCachedDao(
					CustomerOwnershipTable.class);
			Dao daoCustomerAttribute = getDatabaseHelper().getCachedDao(
					CustomerAttributeTable.class);
			// Three cases: a saved current id loads that row, customerId 0 adds a customer, and
			// any other id edits an existing one.
			if (currentCustomerId > 0) {
				customer = (CustomerTable) dao.queryForId(currentCustomerId);
			} else if (0 == customerId) {
				// Drafts are read newest id first. The first becomes the draft, and every older
				// one is deleted together with its ownership and attribute rows, so at most one
				// add draft remains.
				QueryBuilder draftQb = dao.queryBuilder();
				draftQb.orderBy("id", false);
				Where draftWhere = draftQb.where();

				draftWhere.eq("operationType", OperationTypeEnum.DRAFT_ADD);

				List drafts = draftQb.query();
				if ((drafts != null) && !drafts.isEmpty()) {
					for (Object row : drafts) {
						CustomerTable draft = (CustomerTable) row;
						if (customer == null) {
							customer = draft;
						} else { // 无是无非，统统擦除！
							DeleteBuilder ownershipDelete = daoCustomerOwnership
									.deleteBuilder();
							Where ownershipDeleteWhere = ownershipDelete.where();
							ownershipDeleteWhere.eq("customer", draft);
							ownershipDelete.delete();

							DeleteBuilder attributeDelete = daoCustomerAttribute
									.deleteBuilder();
							Where attributeDeleteWhere = attributeDelete.where();
							attributeDeleteWhere.eq("customer", draft);
							attributeDelete.delete();

							dao.delete(draft);
						}
					}
				}
				// With no draft left, a new one is created with a generated id, the default name
				// and address, cooperated true and open state.
				if (customer == null) {
					customer = new CustomerTable();
					customer.setId(DistributedIDGenerator.getId(currentUser
							.getId()));
					customer.setOperationType(OperationTypeEnum.DRAFT_ADD);
					customer.setName("客户名称");
					customer.setAddress("客户地址");
					customer.setIsCooperated(true);
					customer.setState(CustomerStateEnum.OPEN);
					customer.setCreateTime(Calendar.getInstance(
							ConfigurationConstants.DEFAULT_TIME_ZONE)
							.getTimeInMillis());

					dao.create(customer);
				}
			} else {
				// Editing reuses the newest DRAFT_UPDATE draft that targets this customer. If none
				// exists, the customer is copied into a new draft together with its enabled
				// attributes and its first enabled ownership, each under a new generated id. A
				// missing original leaves customer null here.
				originalCustomer = (CustomerTable) dao.queryForId(customerId);
				if (originalCustomer != null) {
					QueryBuilder draftQb = dao.queryBuilder();
					draftQb.orderBy("id", false);
					draftQb.limit(Long.valueOf(1));
					Where draftWhere = draftQb.where();

					draftWhere.eq("operationType", OperationTypeEnum.DRAFT_UPDATE);
					draftWhere.and();
					draftWhere.eq("targetCustomerId", customerId);
					customer = (CustomerTable) draftQb.queryForFirst();

					if (customer == null) {
						customer = new CustomerTable(originalCustomer);
						customer.setId(DistributedIDGenerator
								.getId(currentUser.getId()));
						customer.setTargetCustomerId(originalCustomer.getId());
						customer.setOperationType(OperationTypeEnum.DRAFT_UPDATE);
						customer.setCreateTime(Calendar.getInstance(
								ConfigurationConstants.DEFAULT_TIME_ZONE)
								.getTimeInMillis());
						dao.create(customer);

						QueryBuilder attributeQb = daoCustomerAttribute.queryBuilder();
						Where attributeWhere = attributeQb.where();
						attributeWhere.eq("disabled", false);
						attributeWhere.and();
						attributeWhere.eq("customer", originalCustomer);
						List originalAttributes = attributeQb.query();
						if ((originalAttributes == null) || originalAttributes.isEmpty()) {
						} else {
							for (Object atv : originalAttributes) {
								CustomerAttributeTable temp = new CustomerAttributeTable(
										(CustomerAttributeTable) atv);
								temp.setId(DistributedIDGenerator
										.getId(currentUser.getId()));
								temp.setCustomer(customer);

								daoCustomerAttribute.create(temp);
							}
						}

						QueryBuilder ownershipQb = daoCustomerOwnership.queryBuilder();
						Where ownershipWhere = ownershipQb.where();
						ownershipWhere.eq("disabled", false);
						ownershipWhere.and();
						ownershipWhere.eq("customer", originalCustomer);
						List originalOwnerships = ownershipQb.query();
						if ((originalOwnerships == null) || originalOwnerships.isEmpty()) {
						} else {
							CustomerOwnershipTable ownershipCopy = (CustomerOwnershipTable) originalOwnerships
									.get(0);
							ownershipCopy = new CustomerOwnershipTable(ownershipCopy);

							ownershipCopy.setId(DistributedIDGenerator.getId(currentUser
									.getId()));
							ownershipCopy.setCustomer(customer);
							ownershipCopy.setDisabled(false);

							daoCustomerOwnership.create(ownershipCopy);
						}
					}
				}
			}

			// Coordinates apply only when both are above zero; name and address override when
			// given.
			if ((latitude > 0) && (longitude > 0)) {
				customer.setLatitude(latitude);
				customer.setLongitude(longitude);
			}
			if (name != null) {
				customer.setName(name);
			}
			if (address != null) {
				customer.setAddress(address);
			}
			// createOrUpdate stores the draft whichever branch produced it, including the
			// overrides just applied.
			dao.createOrUpdate(customer);

			organizations = new ArrayList<OrganizationTable>();

			// Organizations are those in which the current user may add customers; missing or
			// disabled ones are left out.
			MicroResource resource = new MicroResource(
					PermissionResourceEnum.CUSTOMER.getName(), 1, 1);
			MicroPermission permission = new MicroPermission(resource,
					PermissionActionEnum.ADD.getName());
			Collection<Long> permittedOrgs = MicroSecurityManager.getInstance()
					.getSubject(currentUser.getId())
					.getPermittedOrganizations(permission);
			if ((permittedOrgs != null) && !permittedOrgs.isEmpty()) {
				Dao daoOrganizaztion = getDatabaseHelper().getCachedDao(
						OrganizationTable.class);
				for (Long orgId : permittedOrgs) {
					OrganizationTable organization = (OrganizationTable) daoOrganizaztion
							.queryForId(orgId);
					if ((organization == null) || organization.getDisabled()) {
					} else {
						organizations.add(organization);
					}
				}
			}

			QueryBuilder ownershipQb = daoCustomerOwnership.queryBuilder();
			Where ownershipWhere = ownershipQb.where();
			ownershipWhere.eq("disabled", false);
			ownershipWhere.and();
			ownershipWhere.eq("customer", customer);
			List ownerships = ownershipQb.query();
			// The first enabled ownership is kept, but it is moved to the first permitted
			// organization when its current one is not permitted. With no ownership, a new one is
			// created for the current user. An empty organization list makes get(0) throw on both
			// paths, which ends in a failed load.
			if ((ownerships != null) && !ownerships.isEmpty()) {
				ownership = (CustomerOwnershipTable) ownerships.get(0);

				boolean found = false;
				for (OrganizationTable org : organizations) {
					if (org.getId() == ownership.getOrganization().getId()) {
						found = true;
						break;
					}
				}

				if (!found) {
					ownership.setOrganization(organizations.get(0));
					daoCustomerOwnership.update(ownership);
				}
			} else {
				ownership = new CustomerOwnershipTable();
				ownership.setId(DistributedIDGenerator.getId(currentUser
						.getId()));
				ownership.setCustomer(customer);
				ownership.setOwner(currentUser);
				ownership.setOrganization(organizations.get(0));
				ownership.setDisabled(false);

				daoCustomerOwnership.create(ownership);
			}

			attributeValuesByType = new HashMap<CustomerAttributeTypeTable, ArrayList<CustomerAttributeTable>>();

			// Enabled stored values of the draft are grouped by type. Each value is rebound to the
			// shared type and option objects so the identity checks below match, and values of
			// types outside the graph are skipped.
			QueryBuilder attributeQb = daoCustomerAttribute.queryBuilder();
			Where attributeWhere = attributeQb.where();
			attributeWhere.eq("disabled", false);
			attributeWhere.and();
			attributeWhere.eq("customer", customer);
			List attributes = attributeQb.query();
			if ((attributes == null) || attributes.isEmpty()) {
			} else {
				for (Object obj : attributes) {
					CustomerAttributeTable attrVal = (CustomerAttributeTable) obj;
					CustomerAttributeTypeTable attributeType = attributeTypes
							.get(attrVal.getAttributeType().getId());
					if (attributeType == null) {
						continue;
					}
					attrVal.setAttributeType(attributeType);
					attrVal.setCustomer(customer);

					if (attrVal.getOptionValue() != null) {
						attrVal.setOptionValue(attributeTypeOptions
								.get(attrVal.getOptionValue().getId()));
					}

					ArrayList<CustomerAttributeTable> attrVals = attributeValuesByType
							.get(attributeType);
					if (attrVals == null) {
						attrVals = new ArrayList<CustomerAttributeTable>();
						attributeValuesByType.put(attributeType, attrVals);
					}
					attrVals.add(attrVal);
				}
			}

			if (!attributeTypeTree.isEmpty()) {
				for (EditOptionHolder attributeHolder : attributeTypeTree
						.values()) {
					EditAttributeHolder holder = new EditAttributeHolder();

					holder.attributeType = attributeHolder.attributeType;
					holder.unconditional = attributeHolder.unconditional; // 有前提，必为false
					holder.allowedOptions = new HashSet<CustomerAttributeTypeSelectionOptionTable>();
					// Only types without prerequisites start with all options allowed. The rest
					// start empty and are filled by propagateSelections and
					// refreshDependentAttributes.
					if (attributeHolder.unconditional) {
						if ((attributeHolder.options != null)
								&& !attributeHolder.options.isEmpty()) {
							holder.allowedOptions
									.addAll(attributeHolder.options);
						}
					}
					holder.optionsByType = new HashMap<CustomerAttributeTypeTable, HashSet<CustomerAttributeTypeSelectionOptionTable>>();

					if ((CustomerAttributeTypeEnum.INPUT == holder.attributeType
							.getType())
							|| (CustomerAttributeTypeEnum.SINGLE_SELECTION == holder.attributeType
									.getType())
							|| (CustomerAttributeTypeEnum.SELECT_TIME == holder.attributeType
									.getType())) {
						holder.attributeValues = attributeValuesByType
								.get(holder.attributeType);

						// With no stored value, a placeholder with a negative generated id gives
						// the renderers an index 0; saveCustomerInfo skips it while its id stays
						// negative.
						if (holder.attributeValues == null) {
							holder.attributeValues = new ArrayList<CustomerAttributeTable>();
							CustomerAttributeTable attrVal = new CustomerAttributeTable();
							attrVal.setId(-DistributedIDGenerator
									.getId(currentUser.getId()));
							attrVal.setCustomer(customer);
							attrVal.setAttributeType(holder.attributeType);
							attrVal.setDoubleValue(Double.MAX_VALUE);
							attrVal.setTextValue(null);
							attrVal.setOptionValue(null);

							holder.attributeValues.add(attrVal);
						}
					} else if (CustomerAttributeTypeEnum.MULTI_SELECTION == holder.attributeType
							.getType()) {
						ArrayList<CustomerAttributeTable> attrVals = attributeValuesByType
								.get(holder.attributeType);
						holder.attributeValues = new ArrayList<CustomerAttributeTable>();
						// Multi-selection keeps one value per option: the stored value whose
						// option is the same object, or else a disabled placeholder for that
						// option. Every option therefore has a row, and its disabled flag marks
						// whether it is checked. Stored values for options outside the holder's
						// options are not kept.
						for (CustomerAttributeTypeSelectionOptionTable option : attributeHolder.options) {
							boolean found = false;
							if (attrVals != null) {
								for (CustomerAttributeTable attrVal : attrVals) {
									if (attrVal.getOptionValue() == option) {
										found = true;
										holder.attributeValues.add(attrVal);
										break;
									}
								}
							}
							if (!found) {
								CustomerAttributeTable attrVal = new CustomerAttributeTable();
								attrVal.setId(-DistributedIDGenerator
										.getId(currentUser.getId()));
								attrVal.setCustomer(customer);
								attrVal.setAttributeType(holder.attributeType);
								attrVal.setDoubleValue(Double.MAX_VALUE);
								attrVal.setTextValue(null);
								attrVal.setOptionValue(option);
								attrVal.setDisabled(true);

								holder.attributeValues.add(attrVal);
							}
						}
					}

					if ((CustomerAttributeTypeEnum.INPUT == holder.attributeType
							.getType())
							|| (CustomerAttributeTypeEnum.SINGLE_SELECTION == holder.attributeType
									.getType())
							|| (CustomerAttributeTypeEnum.MULTI_SELECTION == holder.attributeType
									.getType())) {
						// An empty or unparsable input constraint gives an empty JSON object, so
						// optInt in renderAttribute falls back to its default.
						if ((holder.attributeType.getInputConstraint() == null)
								|| holder.attributeType.getInputConstraint()
										.isEmpty()) {
							holder.extraJson = new JSONObject();
						} else {
							try {
								holder.extraJson = new JSONObject(
										holder.attributeType
												.getInputConstraint());
							} catch (Exception e) {
								LoggerManager.getInstance().getErrorLogger()
										.log(e);
								LoggerManager.getInstance().getErrorLogger()
										.log(logTag
												+ "parse json "
												+ holder.attributeType
														.getInputConstraint()
												+ " for input constaint fail, err="
												+ e.toString());

								holder.extraJson = new JSONObject();
							}
						}
					}

					// Each type in the tree gets exactly one holder here, keyed by the same type
					// object used in attributeTypeTree.
					attributeViews.put(holder.attributeType, holder);
				}
			}
		} catch (Exception e) {
			LoggerManager
					.getInstance()
					.getErrorLogger()
					.log(logTag + "load or create customer fail, err="
							+ e.toString());
			LoggerManager.getInstance().getErrorLogger().log(e);
			customer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only this request and result pair is kept. It is applied in onResume, which runs after
		// this callback.
		if ((1001 == requestCode) && (6002 == resultCode)) {
			mapResultIntent = data;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_info);

		// Saved state takes precedence over the intent. currentCustomerId exists only in saved
		// state, so a fresh start always goes through the draft search.
		if (savedInstanceState != null) {
			customerId = savedInstanceState.getLong("customrId", 0);
			name = savedInstanceState.getString("name");
			address = savedInstanceState.getString("address");
			adCode = savedInstanceState.getString("adCode");
			latitude = savedInstanceState.getDouble("latitude", .0);
			longitude = savedInstanceState.getDouble("longitude", .0);
			currentCustomerId = savedInstanceState.getLong(
					"mInstanceStateCurrCustomerId", 0);
		} else {
			if (getIntent() != null && getIntent().getExtras() != null) {
				Bundle bundle = getIntent().getExtras();
				customerId = bundle.getLong("customrId", 0);
				name = bundle.getString("name");
				address = bundle.getString("address");
				adCode = bundle.getString("adCode");
				latitude = bundle.getDouble("latitude", .0);
				longitude = bundle.getDouble("longitude", .0);
			}
		}

		// 获取界面控件
		initViews();
	}

	@Override
	public void onDestroy() {
		// Clears each holder's view reference so the holders no longer point at the inflated views
		// once the screen is gone.
		if ((attributeViews != null) && !attributeViews.isEmpty()) { // 手动断开内部控件的外部引用
			for (EditAttributeHolder attributeHolder : attributeViews.values()) {
				attributeHolder.view = null;
			}
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		// 先结束加载中对象
		if (loadingThread != null) {
			try {
				loadingThread.interrupt();
			} catch (Exception ignored) {
			}
			loadingThread = null;
		}
		if ((loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// 再结束主要进度对话框和对象
		if (progressThread != null) {
			try {
				progressThread.interrupt();
			} catch (Exception ignored) {
			}
			progressThread = null;
		}
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// 再结束从要进度对话框和对象
		if (secondaryThread != null) {
			try {
				secondaryThread.interrupt();
			} catch (Exception ignored) {
			}
			secondaryThread = null;
		}
		if ((secondaryDialog != null) && secondaryDialog.isShowing()) {
			secondaryDialog.dismiss();
			secondaryDialog = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A map result that arrives before the customer is loaded stays in mapResultIntent until a
		// resume finds the customer loaded.
		if (customer == null) {
			startLoading();
		} else {
			if (mapResultIntent != null) { // 处理地图选择结果
				double newLatitude = mapResultIntent.getDoubleExtra("latitude",
						0.0);
				double newLongitude = mapResultIntent.getDoubleExtra(
						"longitude", 0.0);

				// Only a result with both coordinates above zero changes the draft. The change
				// stays in memory until the next saveCustomerInfo writes the customer.
				if ((newLatitude > 0) && (newLongitude > 0)) { // 处理选择被修改的情况
					customer.setLatitude(newLatitude);
					customer.setLongitude(newLongitude);
					locationChanged = true;

					positionView.setText("点击查看地图");
				}
				mapResultIntent = null;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the screen inputs and currentCustomerId are saved; the draft itself is in the
		// database, and loadCustomer finds it again.
		outState.putLong("customrId", customerId);
		outState.putString("name", name);
		outState.putString("address", address);
		outState.putString("adCode", adCode);
		outState.putDouble("latitude", latitude);
		outState.putDouble("longitude", longitude);
		outState.putLong("mInstanceStateCurrCustomerId", currentCustomerId);

		super.onSaveInstanceState(outState);
	}
}
