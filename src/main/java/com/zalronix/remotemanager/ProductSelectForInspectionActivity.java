package com.zalronix.remotemanager;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.RivalCompanyTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Chooses the products inspected for one owner (a visit attribute, an exhibition attribute or a
 * sale report) of a product inspection template. One tab lists the host's or a rival company's
 * product packages, the current user's preferred ones first, with a search; the other lists the
 * products already chosen. Tapping a package opens its attribute dialog; saving stores the
 * inspection, its link to the owner and its attributes locally.
 */
public class ProductSelectForInspectionActivity extends BaseActivity {

	String title;
	long ownerId;
	int ownerType;
	long inspectionTemplateId;
	long customerId;

	UserTable user;
	ProductInspectionTemplateTable template;
	ArrayList<ProductInspectionTemplateOwnsAttributeTypeTable> templateAttrTypes;
	/**
	 * Keyed by attribute type id, built by loadAttributeContributions.
	 */
	HashMap<Long, TemplateAttributeHolder> attrTypeInfoById;
	/**
	 * Keyed by attribute type id; attributeValues inside is keyed by product package id.
	 */
	HashMap<Long, InspectionAttributeViewState> attrStateById;
	HashSet<Long> savedPreferenceIds;
	/**
	 * Option id to its product package filter text, for options that limit themselves to some
	 * packages.
	 */
	private HashMap<Long, String> optionPackageFilters = new HashMap<Long, String>();

	OrganizationTable organization;
	List<RivalCompanyTable> rivalCompanies;
	long selectedOrganizationId;
	long selectedRivalCompanyId;

	List<ProductInspectionTable> inspections;
	ArrayList<ProductPackageTable> loadedPackages;
	ArrayList<Long> preferredPackageIds;
	boolean preferencesExhausted;
	/**
	 * Number of listed packages that came from the preferences; the plain query pages from there.
	 */
	int preferenceCount;
	String searchKey;
	/**
	 * Set once a page came back short, which ends paging.
	 */
	boolean noMoreData;

	ListView selectingListView;
	ListView selectedListView;
	ProductSelectionListAdapter selectingAdapter;
	ProductInspectionListAdapter selectedAdapter;
	View footerView;
	EditText searchInput;
	SpinnerDialog companySpinner;
	private TextView selectingTab;
	private TextView selectedTab;
	private View searchBar;
	/**
	 * True while the tab of chosen products is shown, so a reload shows the same tab again.
	 */
	boolean selectedTabShown;

	View.OnClickListener clickListener = new ProductItemClickListener(this);

	WaitingDialog loadingDialog;
	Thread loadThread;
	WaitingDialog deleteDialog;
	Thread deleteThread;

	/**
	 * The attribute dialog's view; its tag is the inspection being edited.
	 */
	View attrDialogView;
	LinearLayout attrContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_select_for_inspection);

		// Saved state wins over the extras; the template id travels as "proInspcTmplt".
		Bundle bundle = savedInstanceState;
		if (bundle == null && getIntent() != null) {
			bundle = getIntent().getExtras();
		}
		if (bundle != null) {
			title = bundle.getString("title");
			ownerId = bundle.getLong("ownerId", 0L);
			ownerType = bundle.getInt("ownerType", 0);
			inspectionTemplateId = bundle.getLong("proInspcTmplt", 0L);
			customerId = bundle.getLong("customerId", 0L);
		}

		((TextView) findViewById(R.id.tvTitle)).setText(title);
		selectingTab = (TextView) findViewById(R.id.tvTabSelecting);
		selectedTab = (TextView) findViewById(R.id.tvTabSelected);
		searchBar = findViewById(R.id.llSearchBar);
		searchInput = (EditText) findViewById(R.id.etSearch);
		companySpinner = (SpinnerDialog) findViewById(R.id.spCompany);
		selectingListView = (ListView) findViewById(R.id.lvSelecting);
		selectedListView = (ListView) findViewById(R.id.lvSelected);

		footerView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_footer, null, false);
		selectingListView.addFooterView(footerView, null, false);
		selectingAdapter = new ProductSelectionListAdapter(this);
		selectingListView.setAdapter(selectingAdapter);
		selectingListView.setOnScrollListener(new LoadMoreScrollListener(this));

		selectingTab.setOnClickListener(new ProductSelectAltActionClickListener(this));
		selectedTab.setOnClickListener(new ProductSelectActionClickListener(this));
		findViewById(R.id.tvSearch).setOnClickListener(new SearchTextClickListener(this));
		companySpinner.setOnItemSelectedListener(new CompanyFilterSelectListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chosen products are reloaded on every resume behind a dialog that cannot be
		// cancelled.
		loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadThread = new Thread(new TemplateLoadTask(this));
		loadThread.start();
	}

	/**
	 * Clearing the threads tells the running tasks that their results are no longer wanted.
	 */
	@Override
	protected void onPause() {
		if (loadThread != null) {
			try { loadThread.interrupt(); } catch (Exception ignored) { }
			loadThread = null;
		}
		if (deleteThread != null) {
			try { deleteThread.interrupt(); } catch (Exception ignored) { }
			deleteThread = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putLong("ownerId", ownerId);
		outState.putInt("ownerType", ownerType);
		outState.putLong("proInspcTmplt", inspectionTemplateId);
		outState.putLong("customerId", customerId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows the tab of packages to choose from; its first page loads when nothing is loaded yet.
	 */
	final void showSelectingTab() {
		selectedTabShown = false;
		selectingTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		selectedTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		searchBar.setVisibility(View.VISIBLE);
		selectingListView.setVisibility(View.VISIBLE);
		selectedListView.setVisibility(View.GONE);
		if (loadedPackages == null) {
			loadProducts();
		}
	}

	/**
	 * Shows the tab of the products already chosen for this owner.
	 */
	final void showSelectedTab() {
		selectedTabShown = true;
		selectingTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		selectedTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		searchBar.setVisibility(View.GONE);
		selectingListView.setVisibility(View.GONE);
		selectedListView.setVisibility(View.VISIBLE);
		if (selectedAdapter != null) {
			selectedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the next page of packages on loadThread behind a loading dialog.
	 */
	final void loadProducts() {
		if (loadedPackages == null) {
			loadedPackages = new ArrayList<ProductPackageTable>();
			preferenceCount = 0;
		}
		loadingDialog = new WaitingDialog(getContext(), R.string.loading_more);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadThread = new Thread(new LoadListRunnable(this));
		loadThread.start();
	}

	/**
	 * Returns at most 16 enabled packages of the selected company (the host's, which have no rival
	 * company, or the selected rival's), after those already loaded. Without a search key the
	 * current user's preferred packages (for this customer when one is given) come first, highest
	 * weight first, and the plain list leaves them out. With a key, a package matches when its
	 * full name, commodity code, mnemonic code or bar code contains any of the space-separated
	 * words.
	 */
	final ArrayList<ProductPackageTable> queryProducts() {
		ArrayList<ProductPackageTable> results = new ArrayList<ProductPackageTable>();
		int loadedCount = loadedPackages == null ? 0 : loadedPackages.size();
		int listedPreferences = preferenceCount;

		ArrayList<String> keywords = new ArrayList<String>();
		if (searchKey != null) {
			for (String token : searchKey.split(" ")) {
				if (!token.trim().isEmpty()) {
					keywords.add(token.trim());
				}
			}
		}

		try {
			Dao<ProductPackageTable, Long> packageDao = getDatabaseHelper().getTableDao(ProductPackageTable.class);
			if (keywords.isEmpty() && !preferencesExhausted) {
				QueryBuilder<ProductPreferenceTable, Long> preferenceQb = getDatabaseHelper().getTableDao(ProductPreferenceTable.class).queryBuilder();
				preferenceQb.orderBy("preferenceWeight", false);
				Where<ProductPreferenceTable, Long> preferenceWhere = preferenceQb.where();
				preferenceWhere.eq("user", getCurrentUser().getId());
				preferenceWhere.and();
				preferenceWhere.eq("disabled", false);
				if (customerId > 0) {
					preferenceWhere.and();
					preferenceWhere.eq("customer", customerId);
				}
				List<ProductPreferenceTable> preferences = preferenceQb.query();
				if (preferredPackageIds == null) {
					preferredPackageIds = new ArrayList<Long>();
				}
				for (ProductPreferenceTable preference : preferences) {
					packageDao.refresh(preference.getProductPackage());
					ProductPackageTable pkg = preference.getProductPackage();
					// Preferred packages already listed on earlier pages are passed over.
					if (pkg.getDisabled() || !isOfSelectedCompany(pkg) || preferredPackageIds.contains(pkg.getId())) {
						continue;
					}
					if (results.size() >= 16) {
						break;
					}
					results.add(pkg);
				}
				for (ProductPackageTable pkg : results) {
					preferredPackageIds.add(pkg.getId());
				}
				preferenceCount += results.size();
				if (results.size() < 16) {
					preferencesExhausted = true;
				}
			}

			if (results.size() < 16) {
				QueryBuilder<ProductPackageTable, Long> packageQb = packageDao.queryBuilder();
				long offset = keywords.isEmpty() ? loadedCount - listedPreferences : loadedCount;
				packageQb.offset(offset < 0 ? 0 : offset);
				packageQb.limit((long) (16 - results.size()));
				packageQb.orderBy("fullName", true);
				Where<ProductPackageTable, Long> where = packageQb.where();
				where.eq("disabled", false);
				where.and();
				if (selectedRivalCompanyId > 0) {
					where.eq("rivalCompany", selectedRivalCompanyId);
				} else {
					where.isNull("rivalCompany");
				}
				if (!keywords.isEmpty()) {
					for (String key : keywords) {
						where.like("fullName", new SelectArg("%" + key + "%"));
						where.like("commodityCode", new SelectArg("%" + key + "%"));
						where.like("mnemonicCode", new SelectArg("%" + key + "%"));
						where.like("barCode", new SelectArg("%" + key + "%"));
					}
					where.or(keywords.size() * 4);
					where.and(2);
				} else if (preferredPackageIds != null && !preferredPackageIds.isEmpty()) {
					where.and();
					where.notIn("id", preferredPackageIds);
				}
				Log.v(logTag, "query cmd=" + packageQb.prepareStatementString());
				List<ProductPackageTable> packages = packageQb.query();
				if (packages != null) {
					results.addAll(packages);
				}
			}
		} catch (Exception ex) {
			LoggerManager.getInstance().getErrorLogger().logException(ex);
			LoggerManager.getInstance().getErrorLogger().logMessage(logTag + " query product fail, err=" + ex.toString());
		}
		return results;
	}

	private boolean isOfSelectedCompany(ProductPackageTable pkg) {
		if (selectedRivalCompanyId > 0) {
			return pkg.getRivalCompany() != null && pkg.getRivalCompany().getId() == selectedRivalCompanyId;
		}
		return pkg.getRivalCompany() == null;
	}

	/**
	 * The chosen product of this package, or null when it has not been chosen.
	 */
	final ProductInspectionTable findInspectionForPackage(ProductPackageTable pkg) {
		if (inspections == null) {
			return null;
		}
		for (ProductInspectionTable inspection : inspections) {
			if (inspection.getProductPackage() != null && inspection.getProductPackage().getId() == pkg.getId()) {
				return inspection;
			}
		}
		return null;
	}

	/**
	 * Removes a chosen product on deleteThread behind a waiting dialog.
	 */
	final void deleteInspection(ProductInspectionTable inspection) {
		deleteDialog = new WaitingDialog(getContext(), "正在删除，请稍等");
		deleteDialog.setCancelable(false);
		deleteDialog.show();
		deleteThread = new Thread(new RemoveProductTask(this, inspection));
		deleteThread.start();
	}

	/**
	 * Opens the attribute dialog of a package. A package not chosen yet gets a new inspection with
	 * placeholder attributes (negative ids, so nothing is stored until a value is entered). Fields
	 * without prerequisites are shown; the others appear when stored or chosen options unlock them.
	 */
	final void showAttrDialog(ProductPackageTable pkg, ProductInspectionTable inspection) {
		if (inspection == null) {
			inspection = new ProductInspectionTable();
			inspection.setId(DistributedIDGenerator.getId(user.getId()));
			inspection.setProductPackage(pkg);
			inspection.setTemplate(template);
			inspection.setDisabled(false);
			for (InspectionAttributeViewState state : attrStateById.values()) {
				ArrayList<ProductInspectionAttributeTable> attrs = new ArrayList<ProductInspectionAttributeTable>();
				if (ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == state.attributeType.getType()) {
					for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : attrTypeInfoById.get(state.attributeType.getId()).options) {
						ProductInspectionAttributeTable attr = newAttribute(inspection, state.attributeType);
						attr.setOptionValue(option);
						attr.setDisabled(true);
						attrs.add(attr);
					}
				} else {
					attrs.add(newAttribute(inspection, state.attributeType));
				}
				state.attributeValues.put(pkg.getId(), attrs);
			}
		}

		// The field views are shared by all packages, so they leave the previous dialog first.
		if (attrContainer != null) {
			if (attrContainer.getFocusedChild() != null) {
				attrContainer.getFocusedChild().clearFocus();
			}
			attrContainer.removeAllViews();
		}
		attrDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_product_inspection_attrs, null);
		attrDialogView.setTag(inspection);
		attrContainer = (LinearLayout) attrDialogView.findViewById(R.id.llAttrContainer);

		HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>> storedSelections = new HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>>();
		ArrayList<InspectionAttributeViewState> shown = new ArrayList<InspectionAttributeViewState>();
		for (InspectionAttributeViewState state : attrStateById.values()) {
			// Each dialog starts from the options available without prerequisites.
			state.allowedOptions = new HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
			state.optionsByType = new HashMap<ProductInspectionTemplateAttributeTypeTable, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>();
			TemplateAttributeHolder info = attrTypeInfoById.get(state.attributeType.getId());
			if (state.unconditional && info.options != null) {
				state.allowedOptions.addAll(info.options);
			}
			ArrayList<ProductInspectionAttributeTable> active = new ArrayList<ProductInspectionAttributeTable>();
			for (ProductInspectionAttributeTable attr : state.attributeValues.get(pkg.getId())) {
				if (attr.getId() > 0 && !attr.getDisabled()) {
					active.add(attr);
				}
			}
			if (!active.isEmpty()) {
				storedSelections.put(state.attributeType, active);
			}
			bindAttributeView(state, pkg);
			if (state.unconditional) {
				shown.add(state);
			}
		}
		Collections.sort(shown, new AttributeSlotComparator(this));
		for (InspectionAttributeViewState state : shown) {
			attrContainer.addView(state.view);
		}
		for (InspectionAttributeViewState state : shown) {
			propagateSelections(state, pkg, storedSelections);
		}

		new DialogBuilder(getContext())
				.setTitle(pkg.getFullName())
				.setCustomView(attrDialogView)
				.setPositiveButton(getString(R.string.save), new SaveClickListener(this, pkg))
				.setNegativeButton("取消", new DismissClickListener(this))
				.setCancelable(false)
				.show();
	}

	private ProductInspectionAttributeTable newAttribute(ProductInspectionTable inspection, ProductInspectionTemplateAttributeTypeTable type) {
		ProductInspectionAttributeTable attr = new ProductInspectionAttributeTable();
		attr.setId(-DistributedIDGenerator.getId(user.getId()));
		attr.setTemplate(template);
		attr.setProductInspection(inspection);
		attr.setAttributeType(type);
		attr.setDoubleValue(Double.MAX_VALUE);
		attr.setTextValue(null);
		attr.setOptionValue(null);
		return attr;
	}

	/**
	 * Adds the field before the first shown field with a larger display order and binds it.
	 */
	private void addAttributeRow(InspectionAttributeViewState state, ProductPackageTable pkg) {
		if (attrContainer.indexOfChild(state.view) < 0) {
			int insPos = 0;
			while (insPos < attrContainer.getChildCount()) {
				InspectionAttributeViewState s = (InspectionAttributeViewState) attrContainer.getChildAt(insPos).getTag();
				if (s != null && s.position > state.position) {
					break;
				}
				insPos++;
			}
			attrContainer.addView(state.view, insPos);
		}
		bindAttributeView(state, pkg);
	}

	/**
	 * Inflates the field's view once and fills it from the package's attributes.
	 */
	private void bindAttributeView(InspectionAttributeViewState state, ProductPackageTable pkg) {
		ArrayList<ProductInspectionAttributeTable> attrs = state.attributeValues.get(pkg.getId());
		if (ProductInspectionTemplateAttributeTypeEnum.INPUT == state.attributeType.getType()) {
			if (state.view == null) {
				state.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_input, null);
				state.view.setTag(state);
			}
			TextView attrName = (TextView) state.view.findViewById(R.id.tvAttrName);
			EditText etAttrValue = (EditText) state.view.findViewById(R.id.etAttrValue);
			attrName.setText(state.attributeType.getName());
			if (state.constraints.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.SHOW_UNIT_NAME.getValue()), false)) {
				attrName.setText(state.attributeType.getName() + " (" + pkg.getUnitName() + ")");
			} else if (state.constraints.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.IS_MONEY_AMOUNT.getValue()), false)) {
				attrName.setText(state.attributeType.getName() + " (元)");
			}
			if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == state.attributeType.getValueType()) {
				etAttrValue.setInputType(InputType.TYPE_CLASS_TEXT);
				etAttrValue.setText(attrs.get(0).getTextValue());
			} else if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == state.attributeType.getValueType()) {
				etAttrValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// Double.MAX_VALUE means no value and shows an empty field.
				int decimalDigits = state.constraints.optInt(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MIN_VALUE);
				double value = attrs.get(0).getDoubleValue();
				etAttrValue.setKeyListener(new DigitsKeyListener(true, decimalDigits != 0));
				if (value == Double.MAX_VALUE) {
					etAttrValue.setText(null);
				} else if (decimalDigits > 0) {
					StringBuilder pattern = new StringBuilder("0.");
					for (int i = 0; i < decimalDigits; i++) {
						pattern.append("0");
					}
					etAttrValue.setText(new DecimalFormat(pattern.toString()).format(value));
				} else if (decimalDigits == 0) {
					etAttrValue.setText(new DecimalFormat("0").format(value));
				} else {
					etAttrValue.setText(String.valueOf(value));
				}
			}
			etAttrValue.setOnFocusChangeListener(new AttributeFocusChangeListener(this, state, pkg.getId()));
		} else if (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == state.attributeType.getType()) {
			if (state.view == null) {
				state.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_single_selection, null);
				state.view.setTag(state);
			}
			((TextView) state.view.findViewById(R.id.tvAttrName)).setText(state.attributeType.getName());
			SpinnerDialog spinner = (SpinnerDialog) state.view.findViewById(R.id.spAttrValues);
			ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
			for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : state.allowedOptions) {
				if (isOptionForPackage(option, pkg)) {
					options.add(option);
				}
			}
			Collections.sort(options, new OptionOrderComparator(this));
			// Position 0 is the prompt, so option i sits at position i + 1.
			ArrayList<String> labels = new ArrayList<String>();
			labels.add("请选择");
			int selectedIndex = 0;
			for (int i = 0; i < options.size(); i++) {
				labels.add(options.get(i).getValue());
				if (!attrs.get(0).getDisabled() && attrs.get(0).getOptionValue() != null
						&& attrs.get(0).getOptionValue().getId() == options.get(i).getId()) {
					selectedIndex = i + 1;
				}
			}
			spinner.setAdapterWithTitle(new ArrayAdapter<String>(getContext(), R.layout.spinner_text_view, labels), state.attributeType.getName());
			spinner.setSelection(selectedIndex);
			spinner.setTag(state);
			spinner.setOnItemSelectedListener(new OptionSpinnerSelectListener(this, pkg.getId(), options, pkg));
		} else if (ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == state.attributeType.getType()) {
			if (state.view == null) {
				state.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_multi_selection, null);
				state.view.setTag(state);
			}
			((TextView) state.view.findViewById(R.id.tvAttrName)).setText(state.attributeType.getName());
			TextView tvMultiSel = (TextView) state.view.findViewById(R.id.tvMultiSel);
			ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> chosen = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
			for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : state.allowedOptions) {
				for (ProductInspectionAttributeTable attr : attrs) {
					if (!attr.getDisabled() && attr.getOptionValue() != null && attr.getOptionValue().getId() == option.getId()) {
						chosen.add(option);
						break;
					}
				}
			}
			Collections.sort(chosen, new OptionOrderComparatorAlt(this));
			String text = null;
			for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : chosen) {
				text = text == null ? option.getValue() : text + ", " + option.getValue();
			}
			tvMultiSel.setText(text);
			tvMultiSel.setTag(state);
			tvMultiSel.setOnClickListener(new MultiChoiceDialogClickListener2(this, pkg.getId(), tvMultiSel, pkg));
		}
	}

	/**
	 * An option is offered for a package unless its filter text lists other packages only.
	 */
	private boolean isOptionForPackage(ProductInspectionTemplateAttributeTypeSelectionOptionTable option, ProductPackageTable pkg) {
		String ids = optionPackageFilters.get(option.getId());
		if (ids == null || ids.isEmpty() || ids.equals("*")) {
			return true;
		}
		for (String id : ids.split(",")) {
			if (id.trim().equals(String.valueOf(pkg.getId()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the fields unlocked by the package's stored selections. Each type is taken out of the
	 * map before descending, so prerequisite cycles end.
	 */
	private void propagateSelections(InspectionAttributeViewState state, ProductPackageTable pkg,
			HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>> storedSelections) {
		if (storedSelections.isEmpty()) {
			return;
		}
		ProductInspectionTemplateAttributeTypeTable type = state.attributeType;
		ArrayList<ProductInspectionAttributeTable> selected = storedSelections.remove(type);
		if ((type.getType() != ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION && type.getType() != ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION)
				|| selected == null || selected.isEmpty()) {
			return;
		}
		TemplateAttributeHolder info = attrTypeInfoById.get(type.getId());
		if (info.optionsByType == null || info.optionsByType.isEmpty()) {
			addAttributeRow(state, pkg);
			return;
		}
		for (ProductInspectionTemplateAttributeTypeTable dependentType : info.optionsByType.keySet()) {
			HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> rules = info.optionsByType.get(dependentType);
			InspectionAttributeViewState dependent = attrStateById.get(dependentType.getId());
			for (ProductInspectionAttributeTable attr : selected) {
				if (attr.getDisabled() || attr.getOptionValue() == null) {
					continue;
				}
				HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = rules.get(attr.getOptionValue().getId());
				if (options == null || options.isEmpty()) {
					continue;
				}
				dependent.allowedOptions.addAll(options);
				HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> contributed = dependent.optionsByType.get(type);
				if (contributed == null) {
					contributed = new HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
					dependent.optionsByType.put(type, contributed);
				}
				contributed.addAll(options);
				addAttributeRow(dependent, pkg);
				propagateSelections(dependent, pkg, storedSelections);
			}
		}
	}

	/**
	 * Recomputes what this field offers to its dependent fields after its selection changed.
	 * Dependent values no longer offered are disabled, fields left with nothing to offer are
	 * hidden, and the change carries on to their own dependents.
	 */
	final void updateDisabledDependents(InspectionAttributeViewState state, ProductPackageTable pkg) {
		ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> chosen = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
		for (ProductInspectionAttributeTable attr : state.attributeValues.get(pkg.getId())) {
			if (!attr.getDisabled() && attr.getOptionValue() != null) {
				chosen.add(attr.getOptionValue());
			}
		}
		TemplateAttributeHolder info = attrTypeInfoById.get(state.attributeType.getId());
		if (info.optionsByType == null || info.optionsByType.isEmpty()) {
			return;
		}
		for (ProductInspectionTemplateAttributeTypeTable dependentType : info.optionsByType.keySet()) {
			HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> rules = info.optionsByType.get(dependentType);
			HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> offered = new HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
			for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : chosen) {
				HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = rules.get(option.getId());
				if (options != null) {
					offered.addAll(options);
				}
			}
			InspectionAttributeViewState dependent = attrStateById.get(dependentType.getId());
			HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> old = dependent.optionsByType.put(state.attributeType, offered);
			if (old != null) {
				dependent.allowedOptions.removeAll(old);
			}
			for (HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> contributed : dependent.optionsByType.values()) {
				dependent.allowedOptions.addAll(contributed);
			}

			boolean removedAny = false;
			ArrayList<ProductInspectionAttributeTable> dependentAttrs = dependent.attributeValues.get(pkg.getId());
			for (ProductInspectionAttributeTable attr : dependentAttrs) {
				if (!attr.getDisabled() && attr.getOptionValue() != null && !dependent.allowedOptions.contains(attr.getOptionValue())) {
					attr.setDisabled(true);
					removedAny = true;
				}
			}
			// Typed text goes into the attribute first, because binding refills the field from it.
			if (ProductInspectionTemplateAttributeTypeEnum.INPUT == dependent.attributeType.getType() && dependent.view != null) {
				EditText etAttrValue = (EditText) dependent.view.findViewById(R.id.etAttrValue);
				String entered = etAttrValue.getText() != null ? etAttrValue.getText().toString() : "";
				if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == dependent.attributeType.getValueType()) {
					double value = Double.MAX_VALUE;
					try {
						value = Double.parseDouble(entered);
					} catch (Exception ignored) { }
					dependentAttrs.get(0).setDoubleValue(value);
				} else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == dependent.attributeType.getValueType()) {
					dependentAttrs.get(0).setTextValue(entered.isEmpty() ? null : entered);
				}
			}
			if (dependent.allowedOptions.isEmpty()) {
				if (dependent.view != null && attrContainer.indexOfChild(dependent.view) >= 0) {
					attrContainer.removeView(dependent.view);
					for (ProductInspectionAttributeTable attr : dependentAttrs) {
						attr.setDisabled(true);
					}
				}
			} else {
				if (ProductInspectionTemplateAttributeTypeEnum.INPUT == dependent.attributeType.getType()) {
					if (dependentAttrs.get(0).getId() < 0) {
						dependentAttrs.get(0).setId(-dependentAttrs.get(0).getId());
					}
					dependentAttrs.get(0).setDisabled(false);
				}
				addAttributeRow(dependent, pkg);
			}
			if (removedAny) {
				updateDisabledDependents(dependent, pkg);
			}
		}
	}

	/**
	 * Stores the inspection, its link to the owner when it has no enabled link yet, and every
	 * attribute of its package with an id above zero, reading input fields at this point.
	 */
	final boolean saveInspection(ProductInspectionTable inspection) {
		try {
			getDatabaseHelper().getTableDao(ProductInspectionTable.class).createOrUpdate(inspection);
			Dao<ProductInspectionBelongTable, Long> belongDao = getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class);
			QueryBuilder<ProductInspectionBelongTable, Long> queryBuilder = belongDao.queryBuilder();
			Where<ProductInspectionBelongTable, Long> where = queryBuilder.where();
			where.eq("productInspection", inspection);
			where.and();
			where.eq("disabled", false);
			if (queryBuilder.queryForFirst() == null) {
				ProductInspectionBelongTable belong = new ProductInspectionBelongTable();
				belong.setId(DistributedIDGenerator.getId(user.getId()));
				belong.setOwnerType(ProductInspectionOwnerTypeEnum.getEnum(ownerType));
				belong.setOwnerId(ownerId);
				belong.setProductInspection(inspection);
				belong.setDisabled(false);
				belongDao.create(belong);
			}

			Dao<ProductInspectionAttributeTable, Long> attributeDao = getDatabaseHelper().getTableDao(ProductInspectionAttributeTable.class);
			for (InspectionAttributeViewState state : attrStateById.values()) {
				for (ProductInspectionAttributeTable attr : state.attributeValues.get(inspection.getProductPackage().getId())) {
					if (attr.getId() <= 0) {
						continue;
					}
					if (ProductInspectionTemplateAttributeTypeEnum.INPUT == state.attributeType.getType() && state.view != null) {
						EditText etAttrValue = (EditText) state.view.findViewById(R.id.etAttrValue);
						String entered = etAttrValue.getText() != null ? etAttrValue.getText().toString() : null;
						if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == state.attributeType.getValueType()) {
							double value = Double.MAX_VALUE;
							try {
								if (entered != null) {
									value = Double.parseDouble(entered);
								}
							} catch (Exception ignored) { }
							attr.setDoubleValue(value);
						} else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == state.attributeType.getValueType()) {
							attr.setTextValue(entered == null || entered.isEmpty() ? null : entered);
						}
					}
					attributeDao.createOrUpdate(attr);
				}
			}
			return true;
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().logMessage(logTag + " save product inspection fail, err=" + e.toString());
			return false;
		}
	}

	/**
	 * Builds one holder per input and selection attribute type of the template. A holder's
	 * optionsByType maps each dependent type to a table from prerequisite option id to the
	 * dependent options choosing it makes available; an input type gets a placeholder option with a
	 * negative id. Options outside their time window are left out, and package filters are kept in
	 * optionPackageFilters. attrTypeMap and optionMap are filled as a side effect. Returns null
	 * when a prerequisite text cannot be parsed or the query fails.
	 */
	final HashMap<Long, TemplateAttributeHolder> loadAttributeContributions(OfflineDbHelper dbHelper,
			HashMap<Long, ProductInspectionTemplateAttributeTypeTable> attrTypeMap,
			HashMap<Long, ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionMap) {
		HashMap<Long, TemplateAttributeHolder> result = new HashMap<Long, TemplateAttributeHolder>();
		try {
			HashMap<Long, ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId>> optionGroups = new HashMap<Long, ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId>>();
			ArrayList<ProductInspectionTemplateAttributeTypeTable> types = new ArrayList<ProductInspectionTemplateAttributeTypeTable>();
			for (ProductInspectionTemplateOwnsAttributeTypeTable owns : templateAttrTypes) {
				ProductInspectionTemplateAttributeTypeTable type = owns.getAttributeType();
				if (ProductInspectionTemplateAttributeTypeEnum.INPUT != type.getType()
						&& ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION != type.getType()
						&& ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION != type.getType()) {
					continue;
				}
				attrTypeMap.put(type.getId(), type);
				types.add(type);
				TemplateAttributeHolder holder = new TemplateAttributeHolder();
				holder.attributeType = type;
				holder.options = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
				result.put(type.getId(), holder);
			}

			QueryBuilder<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> qb = dbHelper.getTableDao(ProductInspectionTemplateAttributeTypeSelectionOptionTable.class).queryBuilder();
			Where<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> where = qb.where();
			where.eq("disabled", false);
			where.and();
			where.in("attributeType", types);
			long now = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis();
			for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : qb.query()) {
				if (option.getInputConstraint() != null && option.getInputConstraint().length() > 2) {
					try {
						JSONObject constraint = new JSONObject(option.getInputConstraint());
						long begin = constraint.optLong(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.BEGIN_TIME.getValue()), 0L);
						long end = constraint.optLong(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.END_TIME.getValue()), Long.MAX_VALUE);
						if (now < begin || now > end) {
							continue;
						}
						String packageIds = constraint.optString(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.PRODUCT_PACKAGES.getValue()), null);
						if (packageIds != null && !packageIds.isEmpty()) {
							optionPackageFilters.put(option.getId(), packageIds);
						}
					} catch (Exception ignored) { }
				}
				ProductInspectionTemplateAttributeTypeTable type = attrTypeMap.get(option.getAttributeType().getId());
				option.setAttributeType(type);
				optionMap.put(option.getId(), option);
				result.get(type.getId()).options.add(option);
				optionGroups.put(option.getId(), ProductInspectionTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups()));
			}

			ArrayList<ProductInspectionTemplateAttributeTypeTable> emptySelections = new ArrayList<ProductInspectionTemplateAttributeTypeTable>();
			for (TemplateAttributeHolder holder : result.values()) {
				ProductInspectionTemplateAttributeTypeTable type = holder.attributeType;
				if (holder.options.isEmpty() && (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == type.getType()
						|| ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == type.getType())) {
					emptySelections.add(type);
					continue;
				}
				ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> groups = ProductInspectionTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(type.getPrerequisiteGroups());
				if (groups == null) {
					return null;
				} else if (groups.isEmpty()) {
					// No prerequisites: the field is shown from the start with all its options.
					holder.unconditional = true;
					continue;
				}
				for (ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId group : groups) {
					ProductInspectionTemplateAttributeTypeTable prerequisiteType = attrTypeMap.get(group.attrTypeId);
					if (prerequisiteType == null) {
						continue;
					}
					TemplateAttributeHolder prerequisite = result.get(prerequisiteType.getId());
					if (prerequisite.options.isEmpty()) {
						continue;
					}
					if (prerequisite.optionsByType == null) {
						prerequisite.optionsByType = new HashMap<ProductInspectionTemplateAttributeTypeTable, HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>>();
					}
					HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> rules = prerequisite.optionsByType.get(type);
					if (rules == null) {
						rules = new HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>();
						prerequisite.optionsByType.put(type, rules);
					}
					// The prerequisite options that unlock the field: those named, or all of them.
					ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> unlocking = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
					if (group.optionValuesIds == null || group.optionValuesIds.isEmpty()) {
						unlocking.addAll(prerequisite.options);
					} else {
						for (Long optionId : group.optionValuesIds) {
							if (optionMap.get(optionId) != null) {
								unlocking.add(optionMap.get(optionId));
							}
						}
					}
					if (ProductInspectionTemplateAttributeTypeEnum.INPUT == type.getType()) {
						for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : unlocking) {
							ProductInspectionTemplateAttributeTypeSelectionOptionTable placeholder = new ProductInspectionTemplateAttributeTypeSelectionOptionTable();
							placeholder.setId(-System.currentTimeMillis());
							placeholder.setAttributeType(type);
							ruleSet(rules, option.getId()).add(placeholder);
						}
					} else {
						// Options naming this prerequisite type come only with the options they
						// list; the others come with any unlocking option.
						ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> unconstrained = new ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
						for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : holder.options) {
							boolean found = false;
							ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> ownGroups = optionGroups.get(option.getId());
							if (ownGroups != null) {
								for (ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId ownGroup : ownGroups) {
									if (ownGroup.attrTypeId != prerequisiteType.getId()) {
										continue;
									}
									if (ownGroup.optionValuesIds == null || ownGroup.optionValuesIds.isEmpty()) {
										break;
									}
									found = true;
									for (Long optionId : ownGroup.optionValuesIds) {
										if (optionMap.get(optionId) != null) {
											ruleSet(rules, optionId).add(option);
										}
									}
									break;
								}
							}
							if (!found) {
								unconstrained.add(option);
							}
						}
						if (!unconstrained.isEmpty()) {
							for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : unlocking) {
								ruleSet(rules, option.getId());
							}
							for (HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> set : rules.values()) {
								set.addAll(unconstrained);
							}
						}
					}
				}
			}
			for (ProductInspectionTemplateAttributeTypeTable type : emptySelections) {
				result.remove(type.getId());
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logMessage("loadAttributeContributions() fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			result = null;
		}
		return result;
	}

	private static HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> ruleSet(
			HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> rules, long optionId) {
		HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> set = rules.get(optionId);
		if (set == null) {
			set = new HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
			rules.put(optionId, set);
		}
		return set;
	}
}
