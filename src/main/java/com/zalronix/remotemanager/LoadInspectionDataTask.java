/*
 * Loads, on the calling thread, the template attribute setup and the inspections that belong to
 * the activity's owner, then hands the result to the UI thread. The template part runs only while
 * activity.template is null. The first run builds attributeRows, contributionTables and each input
 * constraint JSON, and later runs reuse them. Every run then rebuilds each holder's
 * attributesByPackage and fills gaps with placeholder attributes that have negative ids. On
 * success UpdateListRunnable installs the list and on failure ShowDataErrorRunnable2 shows an
 * error, but neither is posted while activity.loadingThread is null.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

class LoadInspectionDataTask implements Runnable {
	
	final ProductInspectionListActivity activity;

	LoadInspectionDataTask(ProductInspectionListActivity activity) {
		this.activity = activity;
	}

	/**
	 * All database work happens on the calling thread, and views are touched only through
	 * runOnUiThread.
	 */
	public void run() {
		List<ProductInspectionTable> inspections = null;
		try {
			// A null template means the per-template setup has not run yet, or was reset after a
			// failure. This block then rebuilds every shared map from scratch.
			if (activity.template == null) {
				activity.user = activity.getCurrentUser();
				activity.attributeRows = new HashMap<Long, TemplateViewHolder>();
				activity.contributionTables = new HashMap<Long, TemplateAttributeHolder>();
				activity.optionPackageFilters = new HashMap<Long, String>();
				// queryForId gives null when no template row has templateId.
				activity.template = activity.getDatabaseHelper().getTableDao(ProductInspectionTemplateTable.class).queryForId(activity.templateId);
				activity.templateAttributeTypes = new ArrayList<ProductInspectionTemplateOwnsAttributeTypeTable>();
				QueryBuilder<ProductInspectionTemplateOwnsAttributeTypeTable, Long> qOwnsAttrType = activity.getDatabaseHelper().getTableDao(ProductInspectionTemplateOwnsAttributeTypeTable.class).queryBuilder();
				Where<ProductInspectionTemplateOwnsAttributeTypeTable, Long> cnd = qOwnsAttrType.where();
				// Only enabled attribute links of this template are selected.
				cnd.eq("disabled", false);
				cnd.and();
				cnd.eq("template", activity.template);
				List<ProductInspectionTemplateOwnsAttributeTypeTable> rsOwnsAttrType = qOwnsAttrType.query();
				if (rsOwnsAttrType != null && !rsOwnsAttrType.isEmpty()) {
					// Sorting by display order, then by id, is what makes
					// templateAttributeTypes.get(0) in the list adapter the first attribute shown.
					Collections.sort(rsOwnsAttrType, new DisplayOrderComparator(this));
					Dao<ProductInspectionTemplateAttributeTypeTable, Long> daoAttrType = activity.getDatabaseHelper().getTableDao(ProductInspectionTemplateAttributeTypeTable.class);
					for (ProductInspectionTemplateOwnsAttributeTypeTable r : rsOwnsAttrType) {
						// Refreshing fills the linked attribute type from its own table, so fields
						// such as type, name and input constraint can be read later.
						daoAttrType.refresh(r.getAttributeType());
						activity.templateAttributeTypes.add(r);
					}
				}
				if (activity.templateAttributeTypes != null && !activity.templateAttributeTypes.isEmpty()) {
					HashMap<Long, ProductInspectionTemplateAttributeTypeTable> attrTypes = new HashMap<Long, ProductInspectionTemplateAttributeTypeTable>();
					HashMap<Long, ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = new HashMap<Long, ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
					// The result replaces the empty map made above. The two maps are passed in
					// empty.
					activity.contributionTables = activity.loadContributionTables(activity.getDatabaseHelper(), attrTypes, options);
					if (!activity.contributionTables.isEmpty()) {
						for (TemplateAttributeHolder h : activity.contributionTables.values()) {
							// One view holder is made per contributed attribute type and stored
							// under that type's id.
							TemplateViewHolder vh = new TemplateViewHolder();
							vh.attributeType = h.attributeType;
							vh.unconditional = h.unconditional;
							vh.allowedOptions = new HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>();
							// All options are allowed only for unconditional holders.
							if (h.unconditional && h.options != null && !h.options.isEmpty()) {
								vh.allowedOptions.addAll(h.options);
							}
							vh.optionsByType = new HashMap<ProductInspectionTemplateAttributeTypeTable, HashSet<ProductInspectionTemplateAttributeTypeSelectionOptionTable>>();
							// The holder's position takes the display order of the matching
							// enabled link. It is left unchanged when no link matches.
							for (ProductInspectionTemplateOwnsAttributeTypeTable r : activity.templateAttributeTypes) {
								if (vh.attributeType.getId() == r.getAttributeType().getId()) {
									vh.position = r.getDisplayOrder();
									break;
								}
							}
							// Each run replaces this map again just after the inspection query.
							vh.attributesByPackage = new HashMap<Long, ArrayList<ProductInspectionAttributeTable>>();
							// Only INPUT types get a constraint JSON. Selection types leave
							// constraintJson unset, and the list adapter reads it only inside its
							// INPUT branch.
							if (ProductInspectionTemplateAttributeTypeEnum.INPUT == vh.attributeType.getType()) {
								if (vh.attributeType.getInputConstraint() != null && !vh.attributeType.getInputConstraint().isEmpty()) {
									try {
										vh.constraintJson = new JSONObject(vh.attributeType.getInputConstraint());
									} catch (Exception e) {
										LoggerManager.getInstance().getErrorLogger().logException(e);
										LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + "parse json " + vh.attributeType.getInputConstraint() + " for input constaint fail, err=" + e.toString());
										// Bad JSON such as "{" falls back to an empty object, so
										// later opt reads return their defaults instead of
										// failing.
										vh.constraintJson = new JSONObject();
									}
								} else {
									vh.constraintJson = new JSONObject();
								}
							}
							activity.attributeRows.put(h.attributeType.getId(), vh);
						}
					}
				}
			}
			// This subquery selects the distinct inspection ids linked to this owner id and owner
			// type through enabled belong rows.
			QueryBuilder<ProductInspectionBelongTable, Long> belongQuery = activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class).queryBuilder().distinct().selectColumns("productInspection");
			Where<ProductInspectionBelongTable, Long> belongWhere = belongQuery.where();
			belongWhere.eq("ownerId", activity.ownerId);
			belongWhere.and();
			// ownerType is kept on the activity as a raw value and converted to its enum for the
			// comparison.
			belongWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.getEnum(activity.ownerType));
			belongWhere.and();
			belongWhere.eq("disabled", false);
			Dao<ProductInspectionTable, Long> dao = activity.getDatabaseHelper().getTableDao(ProductInspectionTable.class);
			QueryBuilder<ProductInspectionTable, Long> inspectionQuery = dao.queryBuilder();
			Where<ProductInspectionTable, Long> inspectionWhere = inspectionQuery.where();
			inspectionWhere.eq("disabled", false);
			inspectionWhere.and();
			// The outer query keeps only enabled inspections whose id appears in the belong
			// subquery.
			inspectionWhere.in("id", belongQuery);
			PreparedQuery<ProductInspectionTable> pq = inspectionQuery.prepare();
			inspections = dao.query(pq);
			// Every run resets the per-package lists, so a reload does not keep rows from a
			// previous load.
			for (TemplateViewHolder h : activity.attributeRows.values()) {
				h.attributesByPackage = new HashMap<Long, ArrayList<ProductInspectionAttributeTable>>();
			}
			if (inspections != null && !inspections.isEmpty()) {
				Dao<ProductPackageTable, Long> daoProductPackage = activity.getDatabaseHelper().getTableDao(ProductPackageTable.class);
				for (ProductInspectionTable r : inspections) {
					// Refreshing the package supplies the id used as map key and the full name and
					// unit name that the list shows.
					daoProductPackage.refresh(r.getProductPackage());
					for (TemplateViewHolder h : activity.attributeRows.values()) {
						// For each holder, the inspection's enabled attributes are regrouped by
						// attribute type. The grouping depends only on the inspection, yet it is
						// rebuilt for every holder.
						HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>> attributeRows = new HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>>();
						if (r.getAttributes() != null && !r.getAttributes().isEmpty()) {
							for (ProductInspectionAttributeTable a : r.getAttributes()) {
								if (!a.getDisabled()) {
									// The key is the holder's own attribute type object, the same
									// object later used for get. An enabled attribute whose type
									// has no holder makes get return null and throw, which ends
									// the load through the catch block.
									ProductInspectionTemplateAttributeTypeTable type = activity.attributeRows.get(a.getAttributeType().getId()).attributeType;
									ArrayList<ProductInspectionAttributeTable> rs = attributeRows.get(type);
									if (rs == null) {
										rs = new ArrayList<ProductInspectionAttributeTable>();
										attributeRows.put(type, rs);
									}
									rs.add(a);
								}
							}
						}
						TemplateAttributeHolder hh = activity.contributionTables.get(h.attributeType.getId());
						// Input and single-selection types keep the recorded list as it is, or get
						// one placeholder when the package has none.
						if (ProductInspectionTemplateAttributeTypeEnum.INPUT == h.attributeType.getType() || ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == h.attributeType.getType()) {
							h.attributesByPackage.put(r.getProductPackage().getId(), attributeRows.get(h.attributeType));
							if (h.attributesByPackage.get(r.getProductPackage().getId()) == null) {
								// placeholder row with a negative id for a package that has no recorded value yet
								h.attributesByPackage.put(r.getProductPackage().getId(), new ArrayList<ProductInspectionAttributeTable>());
								ProductInspectionAttributeTable a = new ProductInspectionAttributeTable();
								a.setId(-DistributedIDGenerator.getId(activity.user.getId()));
								a.setTemplate(activity.template);
								a.setProductInspection(r);
								a.setAttributeType(h.attributeType);
								// Double.MAX_VALUE marks "no number". The adapter treats anything
								// beyond about 1.8E305 as empty and shows only the name.
								a.setDoubleValue(Double.MAX_VALUE);
								a.setTextValue(null);
								a.setOptionValue(null);
								h.attributesByPackage.get(r.getProductPackage().getId()).add(a);
							}
						} else if (ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == h.attributeType.getType()) {
							ArrayList<ProductInspectionAttributeTable> rs = attributeRows.get(h.attributeType);
							h.attributesByPackage.put(r.getProductPackage().getId(), new ArrayList<ProductInspectionAttributeTable>());
							for (ProductInspectionTemplateAttributeTypeSelectionOptionTable o : hh.options) {
								boolean found = false;
								if (rs != null) {
									for (ProductInspectionAttributeTable a : rs) {
										// Options are matched by id, and the first recorded
										// attribute for an option wins. Recorded attributes for
										// options outside the holder are not carried over.
										if (a.getOptionValue().getId() == o.getId()) {
											h.attributesByPackage.get(r.getProductPackage().getId()).add(a);
											found = true;
											break;
										}
									}
								}
								if (!found) {
									ProductInspectionAttributeTable a = new ProductInspectionAttributeTable();
									a.setId(-DistributedIDGenerator.getId(activity.user.getId()));
									a.setTemplate(activity.template);
									a.setProductInspection(r);
									a.setAttributeType(h.attributeType);
									a.setDoubleValue(Double.MAX_VALUE);
									a.setTextValue(null);
									a.setOptionValue(o);
									// Unlike the input placeholder above, this one is flagged
									// disabled.
									a.setDisabled(true);
									h.attributesByPackage.get(r.getProductPackage().getId()).add(a);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " load product inspection template fail, err=" + e.toString());
			// Any exception from either part ends up here. With loadingThread null, the template
			// is cleared so the next run repeats the setup, and no dialog is posted.
			if (activity.loadingThread == null) {
				activity.template = null;
				return;
			}
			// Otherwise the UI thread shows the data-error dialog, whose button finishes the
			// activity.
			activity.runOnUiThread(new ShowDataErrorRunnable2(this));
			return;
		}
		// A null query result becomes an empty list, so UpdateListRunnable can call isEmpty on it.
		List<ProductInspectionTable> result = (null == inspections ? new ArrayList<ProductInspectionTable>() : inspections);
		// No result is posted once loadingThread has been cleared.
		if (activity.loadingThread != null) activity.runOnUiThread(new UpdateListRunnable(this, result));
	}
}
