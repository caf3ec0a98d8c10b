/*
 * Mutable holder that bundles everything tied to one field of a dynamic form: the template
 * attribute type and its options, the stored attribute, multi-selections, photos, location,
 * product package, user, customer, examine records and the owning form. It also holds the view
 * that displays the field, its constraints JSON, display order, count and two flags. It has no
 * behaviour, and all of its fields are public and assigned directly.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormLocationTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class DynamicFormState {
	/**
	 * Groups selection options by template attribute type, so HashMap and HashSet lookups depend
	 * on these table classes' equals and hashCode.
	 */
	public HashMap<DynamicFormTemplateAttributeTypeTable, HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable>> optionsByType;
	public HashSet<DynamicFormTemplateAttributeTypeSelectionOptionTable> allowedOptions;
	public DynamicFormTemplateAttributeTypeTable templateAttributeType;
	public DynamicFormAttributeTable attribute;
	public List<DynamicFormMultiSelectionTable> multiSelections;
	public List<PhotoTable> photos;
	public ProductPackageTable productPackage;
	public DynamicFormLocationTable location;
	public int count;
	public JSONObject constraints;
	public int displayOrder;
	public UserTable user;
	public CustomerTable customer;
	public View view;
	public List<ExamineRecordTable> examineRecords;
	public DynamicFormTable form;
	public boolean unconditional;
	public boolean editable;

	/**
	 * Protected, so instances can only be made from this package or by subclasses, and every field
	 * starts at its Java default (null, 0 or false).
	 */
	protected DynamicFormState() {
	}
}
