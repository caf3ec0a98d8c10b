/*
 * Shows and edits the inspection attributes of one owner's products, following a template in which
 * an attribute type can depend on what is selected in other types. Launch values come from saved
 * state or intent extras, and each resume starts a LoadInspectionDataTask on a background thread
 * behind a waiting dialog. loadContributionTables builds, for each prerequisite type, which of its
 * options enable which options of its dependent types. propagateSelections and
 * refreshDisabledOptions use those tables to fill, filter, add or remove rows in
 * attributeContainer. bindAttributeView draws one row for one package, and saveInspection writes
 * the inspection, its owner link and the attribute values.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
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

public class ProductInspectionListActivity extends BaseActivity {

    /**
     * Launch values are filled in onCreate from the saved-instance bundle, or else from the intent
     * extras, and are written back in onSaveInstanceState under the same keys.
     */
    String title;
    int ownerType;
    long ownerId;
    /**
     * Stored in bundles under the key "proInspcTmplt", not under its field name.
     */
    long templateId;
    long customerId;
    /**
     * Reads default to true when the key is absent from a bundle. When true, the add button is
     * hidden and every row is bound with its editor disabled.
     */
    boolean viewOnly;

    ProductInspectionTemplateTable template;
    /**
     * loadContributionTables reads this list, so it must be filled before that method runs. Types
     * other than INPUT, SINGLE_SELECTION and MULTI_SELECTION are ignored there.
     */
    ArrayList<ProductInspectionTemplateOwnsAttributeTypeTable> templateAttributeTypes;
    List<ProductInspectionTable> productInspections;
    /**
     * Keyed by attribute type id. propagateSelections and refreshDisabledOptions use the holder
     * they look up here without a null check, so any type they reach must have an entry.
     */
    HashMap<Long, TemplateAttributeHolder> contributionTables;
    UserTable user;

    WaitingDialog loadingDialog;
    /**
     * onPause interrupts and clears both threads, and onResume starts a new loadingThread.
     */
    Thread loadingThread;
    Thread workerThread;
    WaitingDialog busyDialog;

    /**
     * Children are kept in ascending order of their holder's position by addAttributeRow.
     */
    LinearLayout attributeContainer;
    private ImageView addButton;
    ListView optionListView;
    View inspectionView;
    /**
     * Maps an option id to the comma-separated package id text from that option's input
     * constraint. It is filled only when the screen is editable and is read when a
     * single-selection row is bound.
     */
    HashMap<Long, String> optionPackageFilters;
    /**
     * Keyed by attribute type id. Each holder carries the row view, the options the row may offer,
     * what each prerequisite type contributed to them, and the attribute records for each package.
     */
    HashMap<Long, TemplateViewHolder> attributeRows;

    private void initViews() {
        ((TextView)findViewById(R.id.tvTitle)).setText(title);
        optionListView = (ListView) findViewById(R.id.lvProductOptions);
        addButton = (ImageView) findViewById(R.id.ivAdd);
        // View-only mode hides the add button, so no product can be added.
        addButton.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds a row to the container at most once, then rebinds it every time, because its allowed
     * options may have changed since the last bind.
     */
    private void addAttributeRow(TemplateViewHolder holder, ProductPackageTable pkg) {
        if (attributeContainer.indexOfChild(holder.view) < 0) {
            int insPos = 0;
            // Finds the first child whose holder position is greater, so rows with equal positions
            // go after existing ones. Example: children at positions 1, 3 and 5 and a new holder
            // at 3 give index 2, just before 5. Children without a holder tag are stepped over.
            while (insPos < attributeContainer.getChildCount()) {
                TemplateViewHolder h = (TemplateViewHolder) attributeContainer.getChildAt(insPos).getTag();
                if (h != null && h.position > holder.position) {
                    break;
                }
                insPos ++;
            }
            attributeContainer.addView(holder.view, insPos);
        }
        // Editors are enabled only when the screen is not view-only.
        bindAttributeView(holder, pkg, !viewOnly);
    }

    /**
     * Walks from a row to the rows its selections enable, and recurses into each row it reaches,
     * consuming selectedAttributes as it goes.
     */
    void propagateSelections(TemplateViewHolder vh, ProductPackageTable pkg, HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>> selectedAttributes) {
        if (selectedAttributes.isEmpty()) {
            return;
        }

        ProductInspectionTemplateAttributeTypeTable type = vh.attributeType;
        ArrayList<ProductInspectionAttributeTable> specificAttributes = selectedAttributes.get(vh.attributeType);
        // Removing the type before any recursion means each type is handled at most once per walk,
        // so rows that depend on each other in a cycle cannot recurse endlessly. Later visits to
        // the same type find no entry and return below.
        selectedAttributes.remove(type);

        // Only selection types with at least one stored attribute can enable other rows.
        if ((type.getType() != ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION && type.getType() != ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION)
                || specificAttributes == null || specificAttributes.isEmpty()) {
            return;
        }

        TemplateAttributeHolder th = this.contributionTables.get(type.getId());
        // A type that enables nothing still has its own row shown here.
        if (th.optionsByType == null || th.optionsByType.isEmpty()) {
            addAttributeRow(vh, pkg);
            return;
        }

        // For each dependent type2, every enabled selected option adds the options it unlocks to
        // that row's allowed set. The same options are also recorded under this type in
        // vh2.optionsByType, so refreshDisabledOptions can later take back exactly this
        // contribution.
        for (ProductInspectionTemplateAttributeTypeTable type2 : th.optionsByType.keySet()) {
            HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> optionsByType = th.optionsByType.get(type2);
            TemplateViewHolder vh2 = attributeRows.get(type2.getId());

            for (ProductInspectionAttributeTable selectedAttribute : specificAttributes) {
                // Disabled attributes and attributes without an option value contribute nothing.
                if (selectedAttribute.getDisabled() || selectedAttribute.getOptionValue() == null) {
                    continue;
                }

                HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = optionsByType.get(selectedAttribute.getOptionValue().getId());
                if (options == null || options.isEmpty()) {
                    continue;
                }

                vh2.allowedOptions.addAll(options);
                HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionsWithType = vh2.optionsByType.get(type);
                if (optionsWithType == null) {
                    optionsWithType = new HashSet<>();
                    vh2.optionsByType.put(type, optionsWithType);
                }
                optionsWithType.addAll(options);
                addAttributeRow(vh2, pkg);

                propagateSelections(vh2, pkg, selectedAttributes);
            }
        }
    }

    /**
     * Renders one row for one package according to the attribute type: an edit box, a
     * single-choice spinner or a multi-choice text. Any other type leaves the row untouched. Each
     * view is inflated once and tagged with its holder, and addAttributeRow reads the position
     * back from that tag.
     */
    void bindAttributeView(TemplateViewHolder vh, ProductPackageTable pkg, boolean enabled) {
        if (ProductInspectionTemplateAttributeTypeEnum.INPUT == vh.attributeType.getType()) {

            if (vh.view == null) {
                vh.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_input, null);
                vh.view.setTag(vh);
            }

            TextView attrName = (TextView) vh.view.findViewById(R.id.tvAttrName);
            EditText etAttrValue = (EditText) vh.view.findViewById(R.id.etAttrValue);
            attrName.setText(vh.attributeType.getName());

            // When both flags are set, the unit-name suffix wins and the money suffix is not
            // added.
            if (vh.constraintJson != null) {
                if (vh.constraintJson.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.SHOW_UNIT_NAME.getValue()), false)) {
                    attrName.setText(vh.attributeType.getName() + " (" + pkg.getUnitName() + ")");
                } else if (vh.constraintJson.optBoolean(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.IS_MONEY_AMOUNT.getValue()), false)) {
                    attrName.setText(vh.attributeType.getName() + " (元)");
                }
            }

            etAttrValue.setEnabled(enabled);

            if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == vh.attributeType.getValueType()) {
                // INPUT rows keep their value in the first attribute record of the package's list.
                etAttrValue.setText(vh.attributesByPackage.get(pkg.getId()).get(0).getTextValue());
            } else if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == vh.attributeType.getValueType()) {
                etAttrValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // When the constraint has no decimal-digit entry, the Integer.MIN_VALUE default
                // sends the value to the last branch, which shows it unformatted.
                int decimalDigits = vh.constraintJson.optInt(String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MIN_VALUE);
                double value = vh.attributesByPackage.get(pkg.getId()).get(0).getDoubleValue();
                if (decimalDigits > 0) {
                    etAttrValue.setKeyListener(new DigitsKeyListener(true, true));
                    // Double.MAX_VALUE marks "no value"; saveInspection stores it for empty or
                    // unparsable text, so it is shown as an empty box.
                    if (value != Double.MAX_VALUE) {

                        // Builds one zero per decimal digit. Example: with 2 digits the pattern is
                        // "0.00", and 3.5 is shown as "3.50".
                        StringBuilder formatPattern = new StringBuilder();
                        formatPattern.append("0.");
                        for (int i = 0; i < decimalDigits; i++) {
                            formatPattern.append("0");
                        }

                        etAttrValue.setText(new DecimalFormat(formatPattern.toString()).format(value));
                    } else {
                        etAttrValue.setText(null);
                    }
                } else if (decimalDigits == 0) {
                    // Zero digits allows a sign but no decimal point. The "0" pattern rounds, so
                    // 2.6 is shown as "3".
                    etAttrValue.setKeyListener(new DigitsKeyListener(true, false));
                    if (value != Double.MAX_VALUE) {
                        etAttrValue.setText(new DecimalFormat("0").format(value));
                    } else {
                        etAttrValue.setText(null);
                    }
                } else {
                    etAttrValue.setKeyListener(new DigitsKeyListener(true, true));
                    if (value != Double.MAX_VALUE) {
                        // Without a digit constraint the raw double text is shown, so 2 appears as
                        // "2.0".
                        etAttrValue.setText(String.valueOf(value));
                    } else {
                        etAttrValue.setText(null);
                    }
                }
            }
            etAttrValue.setOnFocusChangeListener(new AttributeFocusListener(this, vh, pkg));
        } else if (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == vh.attributeType.getType()) {

            if (vh.view == null) {
                vh.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_single_selection, null);
                vh.view.setTag(vh);
            }

            TextView attrName = (TextView) vh.view.findViewById(R.id.tvAttrName);
            SpinnerDialog spinner = (SpinnerDialog) vh.view.findViewById(R.id.spAttrValues);
            spinner.setEnabled(enabled);
            attrName.setText(vh.attributeType.getName());

            ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> finalOptionList = new ArrayList<>(vh.allowedOptions.size());
            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : vh.allowedOptions) {
                // An option is kept when it has no package filter, or the filter is empty or "*".
                // It is also kept when one of the comma-separated ids in the filter text equals the
                // package id, or the filter equals the id. Example: filter "5,7" keeps packages 5 and
                // 7.
                String allowPackageIdsText = this.optionPackageFilters.get(option.getId());
                if (allowPackageIdsText == null || allowPackageIdsText.isEmpty()
                        || allowPackageIdsText.equals("*")
                        || ("," + allowPackageIdsText + ",").contains("," + pkg.getId() + ",")
                        || allowPackageIdsText.equals(String.valueOf(pkg.getId()))) {
                    finalOptionList.add(option);
                }
            }
            // Sorting happens after filtering, and the listener receives this same sorted list.
            Collections.sort(finalOptionList, new OptionDisplayOrderComparator(this));
            ArrayList<String> optionValues = new ArrayList<>();
            // A prompt entry takes index 0, so the option at list position i sits at spinner index
            // i + 1.
            optionValues.add("请选择");
            int index = 1;
            // Stays 0, the prompt, when the stored option is missing from the filtered list or is
            // disabled.
            int selectedIndex = 0;

            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : finalOptionList) {
                optionValues.add(option.getValue());
                // Options are matched by id against the option of the package's first attribute
                // record.
                if (vh.attributesByPackage.get(pkg.getId()).get(0).getOptionValue() != null && option.getId() == vh.attributesByPackage.get(pkg.getId()).get(0).getOptionValue().getId() && !option.getDisabled()) {
                    selectedIndex = index;
                }
                index++;
            }
            spinner.setAdapterWithTitle(new ArrayAdapter<>(getContext(), R.layout.spinner_text_view, optionValues), vh.attributeType.getName());
            spinner.setSelection(selectedIndex);
            spinner.setTag(vh);
            // The listener gets the package and the sorted option list shown in the spinner.
            spinner.setOnItemSelectedListener(new OptionSelectedListener(this, pkg, finalOptionList));
        } else if (ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == vh.attributeType.getType()) {

            if (vh.view == null) {
                vh.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_multi_selection, null);
                vh.view.setTag(vh);
            }

            TextView attrName = (TextView) vh.view.findViewById(R.id.tvAttrName);
            TextView tvMultiSel = (TextView) vh.view.findViewById(R.id.tvMultiSel);
            tvMultiSel.setEnabled(enabled);
            attrName.setText(vh.attributeType.getName());

            // An allowed option counts as selected when any enabled attribute of the package
            // points to its id. Stored selections that are no longer allowed are therefore not
            // shown.
            ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> selectedOptions = new ArrayList<>();
            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : vh.allowedOptions) {
                boolean selected = false;
                for (ProductInspectionAttributeTable attr : vh.attributesByPackage.get(pkg.getId())) {
                    if (!attr.getDisabled() && attr.getOptionValue() != null &&
                            attr.getOptionValue().getId() == option.getId()) {
                        selected = true;
                        break;
                    }
                }
                if (selected) {
                    selectedOptions.add(option);
                }
            }

            // Joins the sorted selections with ", ", for example "A, B". With no selection the
            // text is set to null and the view is empty.
            String optionsText = null;
            if (!selectedOptions.isEmpty()) {
                Collections.sort(selectedOptions, new OptionOrderSorter(this));
                for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : selectedOptions) {
                    if (optionsText == null) {
                        optionsText = option.getValue();
                    } else {
                        optionsText += (", " + option.getValue());
                    }
                }
            }
            tvMultiSel.setText(optionsText);
            tvMultiSel.setTag(vh);
            // The listener gets the enabled flag, the package and this text view, and the holder
            // is on the view's tag.
            tvMultiSel.setOnClickListener(new MultiChoiceDialogClickListener(this, enabled, pkg, tvMultiSel));
        }
    }

    /**
     * Returns false after logging any exception. Writes made earlier in the call are not undone by
     * this method.
     */
    boolean saveInspection(ProductInspectionTable inspection) {
        boolean success;

        try {
            // The inspection is written first so that the new owner link and the attributes can
            // refer to it.
            getDatabaseHelper().getCachedDao(ProductInspectionTable.class).createOrUpdate(inspection);
            Dao<ProductInspectionBelongTable, Long> belongDao = getDatabaseHelper().getCachedDao(ProductInspectionBelongTable.class);
            QueryBuilder<ProductInspectionBelongTable, Long> queryBuilder = belongDao.queryBuilder();
            // Looks for an enabled owner link for the inspection held in inspectionView's tag, and
            // creates one only when none exists, so repeated saves do not add duplicate links.
            Where<ProductInspectionBelongTable, Long> where = queryBuilder.where();
            where.eq("productInspection", this.inspectionView.getTag());
            where.and();
            where.eq("disabled", false);
            ProductInspectionBelongTable belong = queryBuilder.queryForFirst();
            if (belong == null) {
                belong = new ProductInspectionBelongTable();
                // The new link id comes from DistributedIDGenerator, seeded with the current
                // user's id.
                belong.setId(DistributedIDGenerator.getId(this.user.getId()));
                belong.setOwnerType(ProductInspectionOwnerTypeEnum.getEnum(this.ownerType));
                belong.setOwnerId(this.ownerId);
                belong.setProductInspection(inspection);
                belongDao.create(belong);
            }

            Dao<ProductInspectionAttributeTable, Long> attributeDao = getDatabaseHelper().getCachedDao(ProductInspectionAttributeTable.class);
            for (TemplateViewHolder entry : attributeRows.values()) {
                // Only the attributes of the inspection's own package are written. An INPUT row
                // must already have an inflated view, because its text is read from that view.
                for (ProductInspectionAttributeTable attributeTable : entry.attributesByPackage.get(inspection.getProductPackage().getId())) {
                    // Records with an id of zero or less are skipped. refreshDisabledOptions makes
                    // a negative INPUT id positive when its row becomes available, and only then
                    // is that record saved.
                    if (attributeTable.getId() > 0) {
                        if (ProductInspectionTemplateAttributeTypeEnum.INPUT == entry.attributeType.getType()) {
                            EditText etAttrValue = (EditText)entry.view.findViewById(R.id.etAttrValue);
                            String enteredText = etAttrValue.getText() != null ? etAttrValue.getText().toString() : null;
                            if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == entry.attributeType.getValueType()) {
                                // Empty or unparsable text fails to parse and stores
                                // Double.MAX_VALUE, the same "no value" marker that
                                // bindAttributeView shows as an empty box.
                                double enteredValue = Double.MAX_VALUE;
                                try {
                                    if (enteredText != null) {
                                        enteredValue = Double.parseDouble(enteredText);
                                    }
                                } catch (Exception ignored) { }
                                attributeTable.setDoubleValue(enteredValue);
                            } else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == entry.attributeType.getValueType()) {
                                // Empty text is stored as null, so it matches a value that was
                                // never entered.
                                attributeTable.setTextValue(enteredText == null ? null : (enteredText.isEmpty() ? null : enteredText));
                            }
                        }
                        attributeDao.createOrUpdate(attributeTable);
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(logTag + " save product inspection fail, err=" + e.toString());
            success = false;
        }
        return success;
    }

    private void setListeners() {
        addButton.setOnClickListener(new ProductSelectLaunchListener(this));
        optionListView.setOnItemClickListener(new ProductInspectionItemClickListener(this));
    }

    /**
     * Recomputes what this row contributes to each dependent row after its selection changed. The
     * old contribution, kept under vh.attributeType in vh2.optionsByType, is removed from
     * allowedOptions, and the contributions of every prerequisite row, the new one included, are
     * added back. Dependent attributes whose option is no longer offered are disabled.
     * The refresh recurses into that dependent only when something was disabled.
     */
    final void refreshDisabledOptions(TemplateViewHolder vh, ProductPackageTable pkg) {
        // Collects the options currently chosen for this package, skipping disabled attributes and
        // attributes without an option.
        ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> availableSelectedOptions = new ArrayList<>();
        for (ProductInspectionAttributeTable attr : vh.attributesByPackage.get(pkg.getId())) {
            if (!attr.getDisabled() && attr.getOptionValue() != null) {
                availableSelectedOptions.add(attr.getOptionValue());
            }
        }
        TemplateAttributeHolder th = this.contributionTables.get(vh.attributeType.getId());
        // A type that enables no other type has nothing to refresh.
        if (th.optionsByType == null || th.optionsByType.isEmpty()) {
            return;
        }

        for (ProductInspectionTemplateAttributeTypeTable type2 : th.optionsByType.keySet()) {
            HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionsToEnable = new HashSet<>();
            HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> pth = th.optionsByType.get(type2);

            // Unions what each chosen option unlocks for type2. Example: choices 10 and 11, with
            // 10 unlocking {a, b} and 11 unlocking {b, c}, give {a, b, c}.
            if (pth != null && !pth.isEmpty()) {
                for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : availableSelectedOptions) {
                    HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionsToEnable2 = pth.get(option.getId());
                    if (optionsToEnable2 != null && !optionsToEnable2.isEmpty()) {
                        optionsToEnable.addAll(optionsToEnable2);
                    }
                }
            }

            TemplateViewHolder vh2 = attributeRows.get(type2.getId());
            HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> oldOptionsWithType = vh2.optionsByType.get(vh.attributeType);
            // Storing the new contribution before the rebuild means the loop below already adds it
            // back.
            vh2.optionsByType.put(vh.attributeType, optionsToEnable);
            if (oldOptionsWithType != null && !oldOptionsWithType.isEmpty()) {
                // Removing the old contribution can also drop options that other prerequisite
                // types allow, so every recorded contribution is added back afterwards.
                vh2.allowedOptions.removeAll(oldOptionsWithType);
                for (HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionsWithType : vh2.optionsByType.values()) {
                    vh2.allowedOptions.addAll(optionsWithType);
                }
            }
            if (!optionsToEnable.isEmpty()) {
                vh2.allowedOptions.addAll(optionsToEnable);
            }

            // 依前置条件调整型号内容（因为前置条件不满足，所以Disable之）
            boolean removedAny = false;
            // Attributes of the dependent row whose option is no longer allowed are disabled
            // rather than deleted.
            for (ProductInspectionAttributeTable attr : vh2.attributesByPackage.get(pkg.getId())) {
                if (!attr.getDisabled() && attr.getOptionValue() != null && !vh2.allowedOptions.contains(attr.getOptionValue())) {
                    removedAny = true;
                    attr.setDisabled(true);
                }
            }

            // Copies the typed text of an INPUT dependent into its record before the row may be
            // rebound, so the value survives the rebind. Empty or unparsable number text becomes
            // Double.MAX_VALUE.
            if (ProductInspectionTemplateAttributeTypeEnum.INPUT == vh2.attributeType.getType()) {
                EditText etAttrValue = (EditText)vh2.view.findViewById(R.id.etAttrValue);
                String enteredText = etAttrValue.getText() != null ? etAttrValue.getText().toString() : null;
                if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == vh2.attributeType.getValueType()) {
                    double enteredValue = Double.MAX_VALUE;
                    try {
                        enteredValue = Double.parseDouble(enteredText);
                    } catch (Exception ignored) { }
                    vh2.attributesByPackage.get(pkg.getId()).get(0).setDoubleValue(enteredValue);
                } else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == vh2.attributeType.getValueType()) {
                    vh2.attributesByPackage.get(pkg.getId()).get(0).setTextValue(enteredText.isEmpty() ? null : enteredText);
                }
            }

            // With no options left, a shown row is removed and all of its attributes for the
            // package are disabled. A row that was never shown is left as it is.
            if (vh2.allowedOptions.isEmpty()) {
                if (attributeContainer.indexOfChild(vh2.view) >= 0) {
                    attributeContainer.removeView(vh2.view);
                    for (ProductInspectionAttributeTable attr : vh2.attributesByPackage.get(pkg.getId())) {
                        attr.setDisabled(true);
                    }
                }
            } else {
                if (ProductInspectionTemplateAttributeTypeEnum.INPUT == vh2.attributeType.getType()) {
                    // A negative id is made positive and the record is enabled, so saveInspection
                    // will write this INPUT value.
                    if (vh2.attributesByPackage.get(pkg.getId()).get(0).getId() < 0) {
                        vh2.attributesByPackage.get(pkg.getId()).get(0).setId(-vh2.attributesByPackage.get(pkg.getId()).get(0).getId());
                    }
                    vh2.attributesByPackage.get(pkg.getId()).get(0).setDisabled(false);
                }
                addAttributeRow(vh2, pkg);
            }

            // The refresh cascades into the dependent only when one of its selections was disabled
            // just now.
            if (removedAny) { refreshDisabledOptions(vh2, pkg); }
        }
    }

    /**
     * Builds a holder for each usable attribute type. For a prerequisite type, optionsByType maps
     * each dependent type to a map from prerequisite option id to the dependent options that
     * option unlocks. Fills typeHashMap and optionHashMap for the caller. Returns null when a
     * type's prerequisite text cannot be parsed or when anything throws.
     */
    public HashMap<Long, TemplateAttributeHolder> loadContributionTables(OfflineDbHelper dbHelper, HashMap<Long, ProductInspectionTemplateAttributeTypeTable> typeHashMap, HashMap<Long, ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionHashMap) {
        HashMap<Long, TemplateAttributeHolder> result = new HashMap<>();
        try {
            HashMap<Long, ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId>> optionsWithMultiplePrerequisiteOptions = new HashMap<>();
            ArrayList<ProductInspectionTemplateAttributeTypeTable> validAttributeTypes = new ArrayList<>();
            // Only INPUT and selection types get a holder, and only they are used in the option
            // query below.
            for (ProductInspectionTemplateOwnsAttributeTypeTable ownsAttributeTypeTable : this.templateAttributeTypes) {
                if (ProductInspectionTemplateAttributeTypeEnum.INPUT != ownsAttributeTypeTable.getAttributeType().getType()
                        && ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION != ownsAttributeTypeTable.getAttributeType().getType()
                        && ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION != ownsAttributeTypeTable.getAttributeType().getType()) {
                    continue;
                }
                typeHashMap.put(ownsAttributeTypeTable.getAttributeType().getId(), ownsAttributeTypeTable.getAttributeType());
                validAttributeTypes.add(ownsAttributeTypeTable.getAttributeType());
                TemplateAttributeHolder th = new TemplateAttributeHolder();
                th.attributeType = ownsAttributeTypeTable.getAttributeType();
                th.options = new ArrayList<>();
                result.put(ownsAttributeTypeTable.getAttributeType().getId(), th);
            }

            // Loads the enabled options of all kept types in one query; the SQL is written to the
            // verbose log.
            QueryBuilder<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> qb = dbHelper.<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long>getCachedDao(ProductInspectionTemplateAttributeTypeSelectionOptionTable.class).queryBuilder();
            Where<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> where = qb.where();
            where.eq("disabled", false);
            where.and();
            where.in("attributeType", validAttributeTypes);
            Log.v(this.logTag, qb.prepareStatementString());

            List<ProductInspectionTemplateAttributeTypeSelectionOptionTable> queryOptionValues = qb.query();
            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : queryOptionValues) {
                // In view-only mode options are kept whatever their time window, so options that
                // are no longer current still display.
                if (!viewOnly) {
                    Calendar nowCal = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                    long nowMillis = nowCal.getTimeInMillis();
                    // Constraint text of two characters or fewer, such as "{}", is skipped.
                    // Invalid JSON is ignored and the option is kept.
                    if (option.getInputConstraint() != null && option.getInputConstraint().length() > 2) {
                        try {
                            JSONObject inputConstraint = new JSONObject(option.getInputConstraint());
                            long beginTime = inputConstraint.optLong(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.BEGIN_TIME.getValue()), 0L);
                            long endTime = inputConstraint.optLong(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.END_TIME.getValue()), Long.MAX_VALUE);
                            // Options outside their begin and end times, compared in milliseconds
                            // against now, are dropped. A missing begin means 0 and a missing end
                            // means Long.MAX_VALUE.
                            if (nowMillis < beginTime || nowMillis > endTime) {
                                continue;
                            }
                            String packageIds = inputConstraint.optString(String.valueOf(ProductInspectionTemplateAttributeTypeSelectionOptionInputConstraintEnum.PRODUCT_PACKAGES.getValue()), null);
                            if (packageIds != null && !packageIds.isEmpty()) {
                                this.optionPackageFilters.put(option.getId(), packageIds);
                            }
                        } catch (Exception ignored) {}
                    }
                }
                ProductInspectionTemplateAttributeTypeTable optionedAttributeType = typeHashMap.get(option.getAttributeType().getId());
                // Each option is pointed at the type instance registered in typeHashMap, the same
                // one the holders use.
                option.setAttributeType(optionedAttributeType);
                optionHashMap.put(option.getId(), option);

                // add product type selections
                TemplateAttributeHolder th = result.get(optionedAttributeType.getId());
                th.options.add(option);
                // The option's own prerequisite groups are parsed now and read below when a
                // selection type is linked to its prerequisites.
                optionsWithMultiplePrerequisiteOptions.put(option.getId(), ProductInspectionTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups()));
            }

            // construct option contribution table(which option could enable given product type options)
            ArrayList<ProductInspectionTemplateAttributeTypeTable> attributesToRemove = new ArrayList<>();
            for (TemplateAttributeHolder th : result.values()) {
                ProductInspectionTemplateAttributeTypeTable pt = th.attributeType;
                // A selection type without any option cannot show anything, so it is dropped. An
                // INPUT type is kept even without options.
                if (th.options.isEmpty() && (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == pt.getType() || ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == pt.getType())) {
                    attributesToRemove.add(pt);
                    continue;
                }

                ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> rawPrerequisiteGroups = ProductInspectionTemplateAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(pt.getPrerequisiteGroups());
                // A null parse aborts the whole build with null. An empty list marks the type
                // unconditional and registers no prerequisites for it.
                if (rawPrerequisiteGroups == null) {
                    return null;
                } else if (rawPrerequisiteGroups.isEmpty()) {
                    th.unconditional = true;
                    continue;
                }

                for (ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId rawPrerequisiteGroup : rawPrerequisiteGroups) {
                    // Groups naming types that were filtered out are skipped, and so are
                    // prerequisite types with no options, since those cannot unlock anything.
                    ProductInspectionTemplateAttributeTypeTable prerequisiteType = typeHashMap.get(rawPrerequisiteGroup.attrTypeId);
                    if (prerequisiteType == null) {
                        continue;
                    }

                    TemplateAttributeHolder tph = result.get(prerequisiteType.getId());
                    if (tph.options.isEmpty()) {
                        continue;
                    }

                    if (tph.optionsByType == null) {
                        tph.optionsByType = new HashMap<>();
                    }

                    // Inner map for this dependent type: prerequisite option id to the set of
                    // dependent options it unlocks.
                    HashMap<Long, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>> optionsByType = tph.optionsByType.get(pt);
                    if (optionsByType == null) {
                        optionsByType = new HashMap<>();
                        tph.optionsByType.put(pt, optionsByType);
                    }

                    // An INPUT type has no real options, so each qualifying prerequisite option
                    // gets a placeholder option with a negative id taken from the current time.
                    // This makes the dependent row's allowedOptions non-empty, and
                    // refreshDisabledOptions shows a row only in that case.
                    if (ProductInspectionTemplateAttributeTypeEnum.INPUT == pt.getType()) {
                        ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionValuesToQuery = new ArrayList<>();
                        // A group with no option ids means that any option of the prerequisite
                        // type qualifies.
                        if (rawPrerequisiteGroup.optionValuesIds == null || rawPrerequisiteGroup.optionValuesIds.isEmpty()) {
                            optionValuesToQuery = tph.options;
                        } else {
                            for (Long optionValueId : rawPrerequisiteGroup.optionValuesIds) {
                                ProductInspectionTemplateAttributeTypeSelectionOptionTable ot = optionHashMap.get(optionValueId);
                                if (ot == null) {
                                    continue;
                                }
                                optionValuesToQuery.add(ot);
                            }
                        }

                        for (ProductInspectionTemplateAttributeTypeSelectionOptionTable optionValue : optionValuesToQuery) {
                            HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> relatedOptions = optionsByType.get(optionValue.getId());
                            if (relatedOptions == null) {
                                relatedOptions = new HashSet<>();
                                optionsByType.put(optionValue.getId(), relatedOptions);
                            }

                            ProductInspectionTemplateAttributeTypeSelectionOptionTable dirtyOption = new ProductInspectionTemplateAttributeTypeSelectionOptionTable();
                            dirtyOption.setId(-System.currentTimeMillis());
                            dirtyOption.setAttributeType(pt);
                            relatedOptions.add(dirtyOption);
                        }
                    } else if (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == pt.getType() || ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == pt.getType()) {
                        // Chooses which prerequisite options the group names, in the same way as
                        // the INPUT branch.
                        ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionValuesToQuery = new ArrayList<>();
                        if (rawPrerequisiteGroup.optionValuesIds == null || rawPrerequisiteGroup.optionValuesIds.isEmpty()) {
                            optionValuesToQuery = tph.options;
                        } else {
                            for (Long optionValueId : rawPrerequisiteGroup.optionValuesIds) {
                                ProductInspectionTemplateAttributeTypeSelectionOptionTable ot = optionHashMap.get(optionValueId);
                                if (ot == null) {
                                    continue;
                                }
                                optionValuesToQuery.add(ot);
                            }
                        }

                        ArrayList<ProductInspectionTemplateAttributeTypeSelectionOptionTable> optionsToResetDisabledStatus = new ArrayList<>();
                        // Each dependent option is linked to the prerequisite option ids listed in
                        // its own group for this prerequisite type. Options with no groups, with
                        // no group for this type, or whose matching group has null ids are
                        // collected as unrestricted.
                        for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : th.options) {
                            ArrayList<ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId> multipleOptionGroup = optionsWithMultiplePrerequisiteOptions.get(option.getId());
                            boolean disabledOption = false;
                            if (multipleOptionGroup == null || multipleOptionGroup.isEmpty()) {
                                disabledOption = true;
                            } else {
                                boolean foundPrerequisiteGroup = false;
                                for (ProductInspectionTemplateAttributeTypeTable.RawPrerequisiteGroupWithId rawPrerequisiteGroup2 : multipleOptionGroup) {
                                    if (rawPrerequisiteGroup2.attrTypeId == prerequisiteType.getId()) {
                                        if (rawPrerequisiteGroup2.optionValuesIds == null) {
                                            break;
                                        }
                                        foundPrerequisiteGroup = true;
                                        for (Long optionValueId : rawPrerequisiteGroup2.optionValuesIds) {
                                            ProductInspectionTemplateAttributeTypeSelectionOptionTable ot = optionHashMap.get(optionValueId);
                                            if (ot == null) {
                                                continue;
                                            }
                                            HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> enabledOptions = optionsByType.get(ot.getId());
                                            if (enabledOptions == null) {
                                                enabledOptions = new HashSet<>();
                                                optionsByType.put(ot.getId(), enabledOptions);
                                            }
                                            enabledOptions.add(option);
                                        }
                                        break;
                                    }
                                }
                                if (!foundPrerequisiteGroup) {
                                    disabledOption = true;
                                }
                            }

                            if (disabledOption) {
                                optionsToResetDisabledStatus.add(option);
                            }
                        }

                        // Unrestricted options are added to the entry of every qualifying
                        // prerequisite option. Example: X needs option 10, Y has no groups, and
                        // the group allows 10 and 11; the result is 10 to {X, Y} and 11 to {Y}.
                        if (!optionsToResetDisabledStatus.isEmpty()) {
                            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable optionValue : optionValuesToQuery) {
                                HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> relatedOptions = optionsByType.get(optionValue.getId());
                                if (relatedOptions == null) {
                                    relatedOptions = new HashSet<>();
                                    optionsByType.put(optionValue.getId(), relatedOptions);
                                }
                            }

                            for (HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable> objects : optionsByType.values()) {
                                objects.addAll(optionsToResetDisabledStatus);
                            }
                        }
                    }
                }
            }

            // Drops the selection types without options now that iteration has finished.
            for (ProductInspectionTemplateAttributeTypeTable pt : attributesToRemove) {
                result.remove(pt.getId());
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logMessage("loadAttributeTypeContributionTable() fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
            // A failure anywhere gives null, the same result as an unparsable prerequisite text.
            result = null;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_in_stock_list);

        // Saved state takes precedence over the intent. With neither, the fields keep their Java
        // defaults, so viewOnly is false.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            ownerId = savedInstanceState.getLong("ownerId", 0L);
            ownerType = savedInstanceState.getInt("ownerType", 0);
            templateId = savedInstanceState.getLong("proInspcTmplt", 0L);
            customerId = savedInstanceState.getLong("customerId", 0L);
            viewOnly = savedInstanceState.getBoolean("viewOnly", true);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title");
            ownerId = bundle.getLong("ownerId", 0L);
            ownerType = bundle.getInt("ownerType", 0);
            templateId = bundle.getLong("proInspcTmplt", 0L);
            customerId = bundle.getLong("customerId", 0L);
            viewOnly = bundle.getBoolean("viewOnly", true);
        }

        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        // Clears the holders' references to their row views when the activity is destroyed.
        if (attributeRows != null && !attributeRows.isEmpty()) {
            for (TemplateViewHolder vp : attributeRows.values()) {
                vp.view = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // interrupt only asks the thread to stop. Clearing the references lets onResume start a
        // fresh load.
        if (loadingThread != null) {
            try { loadingThread.interrupt(); } catch (Exception ignored) { }
            loadingThread = null;
        }
        if (workerThread != null) {
            try { workerThread.interrupt(); } catch (Exception ignored) { }
            workerThread = null;
        }
        // A dialog reference is cleared only when that dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (busyDialog != null && busyDialog.isShowing()) {
            busyDialog.dismiss();
            busyDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the data behind a new waiting dialog that the user cannot cancel;
        // onPause stopped the previous load.
        loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingThread = new Thread(new LoadInspectionDataTask(this));
        loadingThread.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads, including "proInspcTmplt" for templateId.
        outState.putString("title", title);
        outState.putLong("ownerId", ownerId);
        outState.putInt("ownerType", ownerType);
        outState.putLong("proInspcTmplt", templateId);
        outState.putLong("customerId", customerId);
        outState.putBoolean("viewOnly", viewOnly);
        super.onSaveInstanceState(outState);
    }
}
