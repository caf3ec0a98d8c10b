/*
 * Opens the attribute dialog for the tapped inspection row. It tears down any previous dialog view
 * and inflates a new one tagged with the inspection. It collects the package's active attribute
 * records by attribute type and binds every contributing row for the package. Only the
 * unconditional rows are added to the container, sorted by position, and the activity then
 * propagates selections from them. The result is either a read-only dialog or one whose save and
 * delete listeners start background tasks; those tasks read the inspection back from the view's
 * tag through the activity's shared fields.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Shows the attribute dialog of a tapped product inspection.
 */
class ProductInspectionItemClickListener implements AdapterView.OnItemClickListener {
    final ProductInspectionListActivity activity;

    ProductInspectionItemClickListener(ProductInspectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list position indexes productInspections directly, so the adapter must show the
            // items in the same order.
            ProductInspectionTable item = activity.productInspections.get(position);
            ProductPackageTable pkg = item.getProductPackage();

            // Clearing focus and removing every view detaches the previous dialog's row views. A
            // view can have only one parent, so they could not otherwise be added to the new
            // container.
            if (activity.attributeContainer != null) {
                if (activity.attributeContainer.getFocusedChild() != null) {
                    activity.attributeContainer.getFocusedChild().clearFocus();
                }
                activity.attributeContainer.removeAllViews();
                activity.attributeContainer = null;
                activity.inspectionView = null;
            }

            // Build dialog view
            LayoutInflater inflater = LayoutInflater.from(activity.getContext());
            activity.inspectionView = inflater.inflate(R.layout.dialog_product_inspection_attrs, null);
            activity.inspectionView.setTag(item);

            // The container is looked up only when there are contribution tables; otherwise it
            // stays null.
            if (activity.contributionTables != null && !activity.contributionTables.isEmpty()) {
                activity.attributeContainer = (LinearLayout) activity.inspectionView.findViewById(R.id.llAttrContainer);
            }

            // Collect the active attributes of this package by attribute type
            HashMap selectionOptionsMap = new HashMap<>();
            for (TemplateViewHolder tvh : activity.attributeRows.values()) {
                ArrayList<ProductInspectionAttributeTable> attrs = new ArrayList<>();
                // A record counts only if its id is positive and it is not disabled, the same
                // filter SaveValidationTask uses. Attribute types with no such record are left out
                // of the map.
                for (ProductInspectionAttributeTable attr : tvh.attributesByPackage.get(pkg.getId())) {
                    if (attr.getId() > 0 && !attr.getDisabled()) {
                        attrs.add(attr);
                    }
                }
                if (!attrs.isEmpty()) {
                    selectionOptionsMap.put(tvh.attributeType, attrs);
                }
            }

            // Bind attribute views and collect the ones to show
            ArrayList<TemplateViewHolder> unconditionalHolders = new ArrayList<>();
            for (TemplateAttributeHolder tah : activity.contributionTables.values()) {
                // Every contribution row is bound, editable unless viewOnly, but only unconditional ones
                // are shown and propagated.
                TemplateViewHolder holder = activity.attributeRows.get(tah.attributeType.getId());
                activity.bindAttributeView(holder, pkg, !activity.viewOnly);
                if (tah.unconditional) {
                    unconditionalHolders.add(holder);
                }
            }

            // Sort by display order
            Collections.sort(unconditionalHolders, new AttributeOrderComparator(this));

            // Add views
            for (TemplateViewHolder dtvh : unconditionalHolders) {
                // Rows are added in sorted order, which becomes their on-screen order.
                activity.attributeContainer.addView(dtvh.view);
            }

            // Propagate selections
            HashMap selectionOptionsCopy = new HashMap<>();
            // A copy is passed, so any change propagateSelections makes to its map leaves
            // selectionOptionsMap as collected.
            selectionOptionsCopy.putAll(selectionOptionsMap);
            for (TemplateViewHolder dtvh : unconditionalHolders) {
                // Called once per shown row, in sorted order, and every call shares the same copy.
                activity.propagateSelections(dtvh, item.getProductPackage(), selectionOptionsCopy);
            }

            // Show dialog
            if (activity.viewOnly) {
                // Read-only mode gets a single button that only closes the dialog, with no save or
                // delete.
                DialogBuilder dialog = new DialogBuilder(activity.getContext());
                dialog.setTitle(item.getProductPackage().getFullName())
                        .setCustomView(activity.inspectionView)
                        .setPositiveButton("返回", new DismissDialogListener3(this))
                        .show();
            } else {
                DialogBuilder dialog = new DialogBuilder(activity.getContext())
                        .setTitle(item.getProductPackage().getFullName())
                        .setCustomView(activity.inspectionView);
                // Save is offered only when the template has attribute types, which
                // SaveValidationTask iterates. Delete is always offered in edit mode.
                if (activity.templateAttributeTypes != null && !activity.templateAttributeTypes.isEmpty()) {
                    dialog.setPositiveButton(activity.getString(R.string.save), new SaveConfirmListener(this, item));
                }
                dialog.setNegativeButton(activity.getString(R.string.delete), new DeleteConfirmListener(this, item));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the error is logged and no dialog is shown unless it was already
            // open.
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }
    }
}
