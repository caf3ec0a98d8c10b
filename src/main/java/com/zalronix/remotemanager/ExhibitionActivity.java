/*
 * Displays and edits the attribute rows of one exhibition record stored in the offline ORMLite
 * database. Every resume starts a background InitDataTask behind a waiting dialog. Rows are
 * grouped per attribute type in ExhibitionItemHolder objects, drawn by renderAttribute and placed
 * in position order by addAttributeView. Selection attributes can gate other attributes:
 * loadAttributeTypeContributionTable2 builds maps from each prerequisite option to the child
 * options it unlocks, which propagateSelections uses on first display and refreshOptions uses when
 * a choice changes. Leaving with back runs validateAndSave, which reports the first error, deletes
 * the exhibition, or hands rows to a save task.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ExhibitionActivity extends BaseActivity {

	/**
	 * Text for the title bar, read in onCreate and applied in initViews.
	 */
	private String title;
	/**
	 * Launch parameters, read from the intent extras on first creation and from the saved bundle
	 * after recreation. Numbers default to 0, and viewOnly defaults to true, so a missing extra
	 * opens the screen read-only.
	 */
	long ownerId;
	int ownerType;
	long exhiType;
	long exhiId;
	long customerId;
	boolean viewOnly;
	
	/**
	 * Parent of every attribute view; save and validateAndSave treat an attribute whose view is
	 * not a child here (indexOfChild < 0) as hidden by its prerequisites.
	 */
	LinearLayout attrContainer;
	
	UserTable userTable;
	
	/**
	 * onBackPressed validates only when this is non-null; while it is null, back closes the screen
	 * normally.
	 */
	ExhibitionTable exhibitionTable;
	ExhibitionTypeTable exhibitionTypeTable;
	/**
	 * Links from the exhibition type to its attribute types; loadAttributeTypeContributionTable2
	 * iterates this list, so it must be filled before that method runs.
	 */
	ArrayList<ExhibitionTypeOwnsAttributeTypeTable> ownsAttributeTypes;
	/**
	 * Looked up by attribute type id to read the mandatory flag; a type with no entry is treated
	 * as optional.
	 */
	HashMap<Long, ExhibitionTypeOwnsAttributeTypeTable> ownsByAttrTypeId;
	
	/**
	 * One holder per attribute type id; null or empty means nothing was loaded, and both save
	 * paths then end at once.
	 */
	HashMap<Long, ExhibitionItemHolder> attributeViewsById;
	HashMap<Long, ArrayList<ExhibitionAttributeTable>> attributesByTypeId;
	/**
	 * Result of loadAttributeTypeContributionTable2; propagateSelections and refreshOptions look
	 * up the parent type here and use the entry without a null check.
	 */
	HashMap<Long, ExhibitionTypeSelection> contributionsById;
	
	/**
	 * These three survive recreation through onSaveInstanceState, under keys that differ from the
	 * launch extras.
	 */
	String photoToTakeUuid;
	long currExhibitionId;
	long enterAttributeTypeId;
	
	/**
	 * Each thread is paired with the dialog shown while it runs; onPause dismisses both and drops
	 * the references.
	 */
	Thread loadThread;
	WaitingDialog loadDialog;
	
	Thread saveThread;
	WaitingDialog saveDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exhibition);		
		
		// Saved state is checked before the intent, so a recreated activity gets back the ids it
		// held, including the photo and attribute ids that the intent never carries.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			ownerId = savedInstanceState.getLong("ownerId", 0);
			ownerType = savedInstanceState.getInt("ownerType", 0);
			exhiType = savedInstanceState.getLong("exhiType", 0);
			exhiId = savedInstanceState.getLong("exhiId", 0);
			customerId = savedInstanceState.getLong("customerId", 0);
			viewOnly = savedInstanceState.getBoolean("viewOnly", true);
			
			currExhibitionId = savedInstanceState.getLong("mInstanceStateCurrExhibitionId", 0);
			photoToTakeUuid = savedInstanceState.getString("mPhotoToTakeUUID");
			// getLong without a default returns 0 when the key is absent.
			enterAttributeTypeId = savedInstanceState.getLong("mEnterExhibitionAttributeTypeId");
		} else if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bd = getIntent().getExtras();
			title = bd.getString("title");
			ownerId = bd.getLong("ownerId", 0);
			ownerType = bd.getInt("ownerType", 0);
			exhiType = bd.getLong("exhiType", 0);
			exhiId = bd.getLong("exhiId", 0);
			customerId = bd.getLong("customerId", 0);
			viewOnly = bd.getBoolean("viewOnly", true);
		}
	}
	
	/**
	 * Sets attrContainer, so it must run before any render, save or validation path touches the
	 * container. Listeners are attached even in view-only mode; the buttons are then just hidden.
	 */
	final void initViews() {
		((TextView)findViewById(R.id.tvTitle)).setText(title);
		attrContainer = (LinearLayout)findViewById(R.id.llAttrContainer);
		
		if (viewOnly) {
			findViewById(R.id.llBottomButtons).setVisibility(View.GONE);
			findViewById(R.id.btnSave).setVisibility(View.GONE);
			findViewById(R.id.btnDel).setVisibility(View.GONE);
		} else {
			findViewById(R.id.llBottomButtons).setVisibility(View.VISIBLE);
			findViewById(R.id.btnSave).setVisibility(View.VISIBLE);
			findViewById(R.id.btnDel).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.btnSave).setOnClickListener(
				new ExhibitionSaveClickListener(this));
		findViewById(R.id.btnDel).setOnClickListener(
				new ExhibitionRefreshClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Data is reloaded on every resume, not only on creation, so returning from another screen
		// re-reads the database.
		loadData();
	}
	
	@Override
	public void onPause() {				
		// Dialogs are dismissed before the activity pauses; the references are cleared so the next
		// resume creates new ones.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		if (saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
			saveDialog = null;
		}
		
		// interrupt only asks the thread to stop; the reference is dropped regardless, so loadData
		// and save start new threads afterwards.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception e) { }
			loadThread = null;
		}
		
		if (saveThread != null) {
			try {
				saveThread.interrupt();
			} catch (Exception e) { }
			saveThread = null;
		}
		
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putLong("ownerId", ownerId);
		outState.putInt("ownerType", ownerType);
		outState.putLong("exhiType", exhiType);
		outState.putLong("exhiId", exhiId);
		outState.putLong("customerId", customerId);
		outState.putBoolean("viewOnly", viewOnly);
		
		// Saved under different keys from the launch extras; onCreate reads them back only from a
		// saved bundle.
		outState.putLong("mInstanceStateCurrExhibitionId", currExhibitionId);
		
		outState.putString("mPhotoToTakeUUID", photoToTakeUuid);
		outState.putLong("mEnterExhibitionAttributeTypeId", enterAttributeTypeId);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		// In edit mode back goes through validation, which finishes, shows an error, deletes or
		// saves instead of closing directly.
		if (!viewOnly && exhibitionTable != null) {
			validateAndSave();
		} else {
			super.onBackPressed();
		}
	}
	
	private void loadData() {
		// The dialog cannot be cancelled, so the screen stays blocked until the load task ends or
		// onPause dismisses it.
		loadDialog = new WaitingDialog(ExhibitionActivity.this, getString(R.string.loading));
		loadDialog.setCancelable(false);
		loadDialog.show();
		
		loadThread = new Thread(new InitDataTask(this));
		loadThread.start();
	}
	
	/**
	 * Lenient save: values that fail their checks are dropped without any message, and the result
	 * goes to callback after the save task runs. Differs from validateAndSave, which stops at the
	 * first error.
	 */
	void save(final ResultCallback2 callback) {
		// With nothing loaded, the callback is told success at once with a null second argument
		// and no task starts.
		if (attributeViewsById == null || attributeViewsById.isEmpty()) {
			if (callback != null) {
				callback.onResult(true, null);
			}
			return;
		}
		
		if (attributeViewsById != null && !attributeViewsById.isEmpty()) {
			for (ExhibitionItemHolder iHolder : attributeViewsById.values()) {
				for (ExhibitionAttributeTable attr : iHolder.attributes) {
					// Only INPUT rows with a positive id are refreshed from the edit text, so the
					// checks below see what is on screen.
					if (attr.getId() > 0 && ExhibitionTypeAttributeTypeEnum.INPUT == iHolder.type.getType()) {
						EditText et = (EditText)iHolder.view.findViewById(R.id.etAttrValue);
						String value = null;
						if (et.getText() != null) {
							value = et.getText().toString();
						}
						if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolder.type.getValueType()) {
							// Double.MAX_VALUE is the "no number" marker: text such as "" or "abc"
							// leaves n at it, while "12.5" stores 12.5.
							double n = Double.MAX_VALUE;
							if (value != null) {
								try {
									n = Double.parseDouble(value);
								} catch (Exception e) { }
							} else {
								n = Double.MAX_VALUE;
							}
							attr.setDoubleValue(n);
						} else if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolder.type.getValueType()) {
							// Empty text is stored as null so that it counts as a missing value
							// below.
							if (value != null && value.isEmpty()) {
								value = null;
							}
							attr.setTextValue(value);
						}
					}
				}
			}
		}
		
		ArrayList<ExhibitionAttributeTable> validAttributes = new ArrayList<ExhibitionAttributeTable>();
		for (ExhibitionItemHolder iHolder : attributeViewsById.values()) {
			// Hidden attributes are left out entirely; save neither stores nor clears them.
			if (attrContainer.indexOfChild(iHolder.view) < 0) {
				continue;
			}
			
			ExhibitionTypeOwnsAttributeTypeTable ownsTable = ownsByAttrTypeId.get(iHolder.type.getId());
			boolean hasInput = false;
			boolean mandatory = ownsTable != null ? ownsTable.getMandatory() : false;
			
			for (ExhibitionAttributeTable attr : iHolder.attributes) {
				// A row counts as input only when its id is positive and it is not disabled; other
				// rows never reach the valid list.
				if (attr.getId() <= 0 || attr.getDisabled()) {
					continue;
				}
				
				hasInput = true;
				
				boolean valid = true;
				if (ExhibitionTypeAttributeTypeEnum.INPUT == iHolder.type.getType()) {
					// Bounds come from the holder's JSON under the enum value as a string key;
					// when absent the range is unbounded. For TEXT the bounds limit length: with
					// min 2 and max 5, "abcdef" (length 6) fails.
					double max = iHolder.json.optDouble(String.valueOf(ExhibitionTypeAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
					double min = iHolder.json.optDouble(String.valueOf(ExhibitionTypeAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);
					if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolder.type.getValueType()) {
						// The marker value means no number was entered, so the row is dropped
						// whatever the bounds. Example: min 0, max 100, value 150 fails on max.
						if (Double.MAX_VALUE == attr.getDoubleValue()) {
							valid = false;
						} else {
							if (max < attr.getDoubleValue()) {
								valid = false;
							}
							if (min > attr.getDoubleValue()) {
								valid = false;
							}
						}
					} else if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolder.type.getValueType()) {
						if (attr.getTextValue() == null) {
							// A missing text value is kept, and saved as null, only when the field
							// is optional.
							valid = mandatory ? false : true;
						} else {
							if (max < attr.getTextValue().length()) {
								valid = false;
							}
							if (min > attr.getTextValue().length()) {
								valid = false;
							}	
						}					
					}
				}
				
				if (valid) {
					validAttributes.add(attr);
				}
			}
			
			//non text field's mandatory
			if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == iHolder.type.getType() ||
					ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == iHolder.type.getType()) {
				// Selection types skip the mandatory check below; with no active row, the first
				// row is removed from the list.
				if (!hasInput) {
					validAttributes.remove(iHolder.attributes.get(0));
				}
				continue;			
			}
			// An incomplete mandatory field is handled by removing its first row instead of
			// reporting an error: a photo field with no photos, an inspection field with no
			// products, or any field with no active row.
			if (mandatory) {
				if (ExhibitionTypeAttributeTypeEnum.PHOTO == iHolder.type.getType() &&
					iHolder.photos.isEmpty() ||
					ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == iHolder.type.getType() &&
						iHolder.inspectionCount < 1) {
					validAttributes.remove(iHolder.attributes.get(0));
				} else if (!hasInput) {
					validAttributes.remove(iHolder.attributes.get(0));
				}
			}
		}
		
		// The dialog is shown before the thread starts, and the task gets the filtered list and
		// the caller's callback.
		saveDialog = new WaitingDialog(this, "正在保存，请稍候");
		saveDialog.show();
		saveDialog.setCancelable(false);
		
		saveThread = new Thread(new SaveAttributesTask(this, validAttributes, callback));
		saveThread.start();	
	}
	
	/**
	 * Soft delete: rows are marked disabled and updated, never removed, and the change cascades to
	 * photos and product inspections owned by those rows. Static so it can be called with any
	 * helper; null or empty input does nothing.
	 */
	public static void disableAttributes(List<ExhibitionAttributeTable> attributes, OfflineDbHelper dbHelper) throws SQLException {
		if (attributes == null || attributes.isEmpty()) {
			return;
		}
		
		Dao<ExhibitionAttributeTable, Long> attributeDao = dbHelper.getDao(ExhibitionAttributeTable.class);
		ArrayList<Long> photoOwnerIds = new ArrayList<Long>();
		ArrayList<Long> inspectionOwnerIds = new ArrayList<Long>();
		for (ExhibitionAttributeTable attr : attributes) {
			// Only rows already stored are changed. The ids of PHOTO and PRODUCT_INSPECTION rows
			// are collected as owner ids for the cascades below.
			if (attr.getId() > 0 && attributeDao.idExists(attr.getId())) {
				if (ExhibitionTypeAttributeTypeEnum.PHOTO == attr.getAttributeType().getType()) {
					photoOwnerIds.add(attr.getId());
				}
				if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == attr.getAttributeType().getType()) {
					inspectionOwnerIds.add(attr.getId());
				}
				attr.setDisabled(true);
				attributeDao.update(attr);
			}
		}
		
		// disable the photos that belong to the disabled attributes
		if (!photoOwnerIds.isEmpty()) {
			// Subquery for the distinct photo ids linked to these attribute ids, limited to
			// exhibition-owned, enabled links. Placed in the IN clause below, it lets one SQL
			// statement find the photos. The link rows themselves are left unchanged.
			QueryBuilder<PhotoBelongTable, ?> belongQueryBuilder = dbHelper.getDao(PhotoBelongTable.class).queryBuilder().distinct().selectColumns("photo");
			Where<PhotoBelongTable, ?> belongWhere = belongQueryBuilder.where();
			belongWhere.eq("ownerType", PhotoOwnerTypeEnum.EXHIBITION);
			belongWhere.and();
			belongWhere.in("ownerId", photoOwnerIds);
			belongWhere.and();
			belongWhere.eq("disabled", false);
			
			Dao<PhotoTable, Long> photoDao = dbHelper.getDao(PhotoTable.class);
			QueryBuilder<PhotoTable, Long> photoQueryBuilder = photoDao.queryBuilder();
			Where<PhotoTable, Long> photoWhere = photoQueryBuilder.where();
			photoWhere.eq("disabled", false);
			photoWhere.and();
			photoWhere.in("id", belongQueryBuilder);
			List<PhotoTable> photos = photoDao.query(photoQueryBuilder.prepare());
			if (photos != null && !photos.isEmpty()) {
				for (PhotoTable photo : photos) {
					photo.setDisabled(true);
					photoDao.update(photo);
				}
			}
		}
		
		// disable the product inspections and their attributes that belong to the disabled attributes
		if (!inspectionOwnerIds.isEmpty()) {
			// Same pattern as for photos, selecting the ids of inspections linked to these
			// attributes through enabled exhibition-owned links.
			QueryBuilder<ProductInspectionBelongTable, ?> belongQueryBuilder = dbHelper.getDao(ProductInspectionBelongTable.class).queryBuilder().distinct()
					.selectColumns("productInspection");
			Where<ProductInspectionBelongTable, ?> belongWhere = belongQueryBuilder.where();
			belongWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION);
			belongWhere.and();
			belongWhere.in("ownerId", inspectionOwnerIds);
			belongWhere.and();
			belongWhere.eq("disabled", false);
			
			Dao<ProductInspectionTable, Long> inspectionDao = dbHelper.getDao(ProductInspectionTable.class);
			QueryBuilder<ProductInspectionTable, Long> inspectionQueryBuilder = inspectionDao.queryBuilder();
			Where<ProductInspectionTable, Long> inspectionWhere = inspectionQueryBuilder.where();
			inspectionWhere.eq("disabled", false);
			inspectionWhere.and();
			inspectionWhere.in("id", belongQueryBuilder);
			List<ProductInspectionTable> inspections = inspectionQueryBuilder.query();
			if (inspections != null && !inspections.isEmpty()) {
				// Ids of the inspections just disabled, used next to find and disable their own
				// attribute rows.
				ArrayList<Long> inspectionIds = new ArrayList<Long>();
				for (ProductInspectionTable inspection : inspections) {
					inspectionIds.add(inspection.getId());
					inspection.setDisabled(true);
					inspectionDao.update(inspection);
				}
				
				Dao<ProductInspectionAttributeTable, Long> inspectionAttributeDao = dbHelper.getDao(ProductInspectionAttributeTable.class);
				QueryBuilder<ProductInspectionAttributeTable, Long> inspectionAttributeQueryBuilder = inspectionAttributeDao.queryBuilder();
				Where<ProductInspectionAttributeTable, Long> inspectionAttributeWhere = inspectionAttributeQueryBuilder.where();
				inspectionAttributeWhere.eq("disabled", false);
				inspectionAttributeWhere.and();
				inspectionAttributeWhere.in("productInspection", inspectionIds);
				List<ProductInspectionAttributeTable> inspectionAttributes = inspectionAttributeQueryBuilder.query();
				if (inspectionAttributes != null && !inspectionAttributes.isEmpty()) {
					for (ProductInspectionAttributeTable inspectionAttribute : inspectionAttributes) {
						inspectionAttribute.setDisabled(true);
						inspectionAttributeDao.update(inspectionAttribute);
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same dialog and thread fields as saving, so onPause cancels a delete the same way.
	 */
	final void deleteExhibition() {
		saveDialog = new WaitingDialog(this, "正在删除，请稍候");
		saveDialog.show();
		saveDialog.setCancelable(false);
		
		saveThread = new Thread(new DeleteExhibitionTask(this));
		saveThread.start();
	}
	
	private void validateAndSave() {
		// Nothing loaded means nothing to check, so the screen just closes.
		if (attributeViewsById == null || attributeViewsById.isEmpty()) {
			ExhibitionActivity.this.finish();
			return;
		}

		// Same copy step as in save; it runs first so the checks below judge the text on screen,
		// not the loaded values.
		if (attributeViewsById != null && !attributeViewsById.isEmpty()) {
			for (ExhibitionItemHolder iHolder : attributeViewsById.values()) {
				for (ExhibitionAttributeTable attr : iHolder.attributes) {
					if (attr.getId() > 0 &&	ExhibitionTypeAttributeTypeEnum.INPUT == iHolder.type.getType()) {
						EditText et = (EditText)iHolder.view.findViewById(R.id.etAttrValue);
						String value = null;
						if (et.getText() != null) {
							value = et.getText().toString();
						}
						if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolder.type.getValueType()) {
							double n = Double.MAX_VALUE;
							if (value != null) {
								try {
									n = Double.parseDouble(value);
								} catch (Exception e) { }
							} else {
								n = Double.MAX_VALUE;
							}
							attr.setDoubleValue(n);
						} else if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolder.type.getValueType()) {
							if (value != null && value.isEmpty()) {
								value = null;
							}
							attr.setTextValue(value);
						}
					}
				}
			}
		}
		
		// The first error message found stops every loop. attributesList gathers rows to store,
		// and setNullList gathers rows whose values are to be cleared.
		String sErrorMsg = null;
		ArrayList<ExhibitionAttributeTable> attributesList = new ArrayList<ExhibitionAttributeTable>();
		ArrayList<ExhibitionAttributeTable> setNullList = new ArrayList<ExhibitionAttributeTable>();
		for (ExhibitionItemHolder iHolder : attributeViewsById.values()) {
			if (sErrorMsg != null) {
				break;
			}
			
			// Rows of a hidden attribute all go to setNullList, so values of attributes hidden by
			// prerequisites are cleared on save.
			if (attrContainer.indexOfChild(iHolder.view) < 0) {
				setNullList.addAll(iHolder.attributes);
				continue;
			}
			
			ExhibitionTypeOwnsAttributeTypeTable ownsTable = ownsByAttrTypeId.get(iHolder.type.getId());
			boolean hasInput = false;
			boolean mandatory = ownsTable != null ? ownsTable.getMandatory() : false;
			
			for (ExhibitionAttributeTable attr : iHolder.attributes) {
				if (sErrorMsg != null) {
					break;
				}
				
				// Inactive rows of selection types fall through. They are not INPUT, PHOTO or
				// PRODUCT_INSPECTION, so they stay valid and go to attributesList, carrying their
				// disabled flag to the save task.
				if (attr.getId() > 0 && !attr.getDisabled()) {
					hasInput = true;
				} else if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION != iHolder.type.getType() &&
						ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION != iHolder.type.getType()) {
					// unsaved or disabled values only pass through for selection fields
					if (mandatory) {
						sErrorMsg = iHolder.type.getName() + " 必须录入";
						break;
					}
					continue;
				}
				
				boolean valid = true;
				if (ExhibitionTypeAttributeTypeEnum.INPUT == iHolder.type.getType()) {
					double max = iHolder.json.optDouble(String.valueOf(ExhibitionTypeAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
					double min = iHolder.json.optDouble(String.valueOf(ExhibitionTypeAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);
					if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolder.type.getValueType()) {
						// The marker means no number: an error if the field is mandatory,
						// otherwise the row is cleared.
						if (Double.MAX_VALUE == attr.getDoubleValue()) {
							if (mandatory) {
								sErrorMsg = iHolder.type.getName() + " 必须填写";
							} else {
								valid = false;
							}
						} else {
							if (max < attr.getDoubleValue()) {
								// This branch only runs when the value is not the marker, so the
								// condition holds every time. Any out-of-range number is an error,
								// mandatory or not. Example: max 100 and value 150 gives the
								// too-large message.
								if (mandatory || attr.getDoubleValue() != Double.MAX_VALUE) {
									sErrorMsg = iHolder.type.getName() + " 数值太大";
								} else {
									valid = false;
								}
							}
							if (min > attr.getDoubleValue()) {
								if (mandatory || attr.getDoubleValue() != Double.MAX_VALUE) {
									sErrorMsg = iHolder.type.getName() + " 数值太小";
								} else {
									valid = false;
								}
							}
						}
					} else if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolder.type.getValueType()) {
						if (attr.getTextValue() == null) {
							if (mandatory) {
								sErrorMsg = iHolder.type.getName() + " 必须填写";
							} else {
								valid = false;
							}
						} else {
							// Unlike numbers, a text outside its length bounds is always an error.
							// If both checks fail, the too-short message replaces the too-long
							// one.
							if (max < attr.getTextValue().length()) {
								sErrorMsg = iHolder.type.getName() + " 文本太长";
							}
							if (min > attr.getTextValue().length()) {
								sErrorMsg = iHolder.type.getName() + " 文本太短";
							}	
						}					
					}
				} else if (ExhibitionTypeAttributeTypeEnum.PHOTO == iHolder.type.getType()) {
					// A photo field with no photos, or an inspection field with no products, is
					// cleared rather than stored.
					if (iHolder.photos.isEmpty()) {
						valid = false;
					}
				} else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == iHolder.type.getType()) {
					if (iHolder.inspectionCount < 1) {
						valid = false;
					}
				}
				
				// Rows are sorted into a list only while no error exists; once an error is set,
				// the loops break without saving anything.
				if (sErrorMsg == null) {
					if (valid) {
						attributesList.add(attr);
					} else {
						setNullList.add(attr);
					}
				}
			}
			
			if (sErrorMsg != null) {
				break;
			}
			
			//non text field's mandatory
			if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == iHolder.type.getType() ||
					ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == iHolder.type.getType()) {
				// A selection type with no active row is always an error, whether or not it is
				// mandatory.
				if (!hasInput) {
					sErrorMsg = iHolder.type.getName() + " 必须选择";
				}
				continue;			
			}
			// Mandatory photo and inspection fields also need content, and every other mandatory
			// field needs at least one active row.
			if (mandatory) {
				if (ExhibitionTypeAttributeTypeEnum.PHOTO == iHolder.type.getType() &&
					iHolder.photos.isEmpty() ||
					ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == iHolder.type.getType() &&
						iHolder.inspectionCount < 1) {
					sErrorMsg = iHolder.type.getName() + " 必须录入";
				} else if (!hasInput) {
					sErrorMsg = iHolder.type.getName() + " 必须录入";
				}
			}
		}
		if (sErrorMsg != null) {
			// The first error is shown and the screen stays open with nothing saved.
			runOnUiThread(new MessageDialogTask2(this, sErrorMsg));
			return;
		}
		// When no row is valid, the whole exhibition is deleted instead of saved empty.
		if (attributesList.isEmpty()) {
			deleteExhibition();
			return;
		}
		
		saveDialog = new WaitingDialog(this, "正在保存，请稍候");
		saveDialog.show();
		saveDialog.setCancelable(false);
		
		// The save task gets both lists: rows to store and rows to clear.
		saveThread = new Thread(new SaveExhibitionTask(this, attributesList, setNullList));
		saveThread.start();
	}
	
	/**
	 * Builds one ExhibitionTypeSelection per owned attribute type and fills the caller's
	 * attributeTypesById and optionsById as side outputs. selectionMap on a prerequisite entry
	 * maps child type to prerequisite option to the child options it unlocks. Returns null on any
	 * exception or unreadable prerequisite text; the caller's maps may then be partly filled.
	 */
	public HashMap<Long, ExhibitionTypeSelection> loadAttributeTypeContributionTable2(
			OfflineDbHelper dbHelper, 
			HashMap<Long, ExhibitionTypeAttributeTypeTable> attributeTypesById,
			HashMap<Long, ExhibitionTypeAttributeTypeSelectionOptionTable> optionsById) {
		
		HashMap<Long, ExhibitionTypeSelection> resultsById = new HashMap<Long, ExhibitionTypeSelection>();
		
		try {
			ArrayList<ExhibitionTypeAttributeTypeTable> attributeTypesList = new ArrayList<ExhibitionTypeAttributeTypeTable>();
			// Every owned type first gets an entry with an empty option list, so options found
			// below always have an entry to join.
			for (ExhibitionTypeOwnsAttributeTypeTable owns : ownsAttributeTypes) {
				attributeTypesById.put(owns.getAttributeType().getId(), owns.getAttributeType());
				
				attributeTypesList.add(owns.getAttributeType());
				
				ExhibitionTypeSelection selection = new ExhibitionTypeSelection();
				selection.type = owns.getAttributeType();
				selection.options = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();						
				resultsById.put(owns.getAttributeType().getId(), selection);
			}
			
			// One query loads the enabled options of all owned types at once.
			final Dao<ExhibitionTypeAttributeTypeSelectionOptionTable, Long> attributeTypeSelectionOptionDao = dbHelper.getDao(ExhibitionTypeAttributeTypeSelectionOptionTable.class);
			QueryBuilder<ExhibitionTypeAttributeTypeSelectionOptionTable, Long> queryBuilder = attributeTypeSelectionOptionDao.queryBuilder();
			Where<ExhibitionTypeAttributeTypeSelectionOptionTable, Long> where = queryBuilder.where();
			where.eq("disabled", false);
			where.and();
			where.in("attributeType", attributeTypesList);
			
			List<ExhibitionTypeAttributeTypeSelectionOptionTable> options = queryBuilder.query();			
			HashMap<Long, ArrayList<ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId>> prerequisiteGroupsCacheById = new HashMap<Long, ArrayList<ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId>>();
			for (ExhibitionTypeAttributeTypeSelectionOptionTable option : options) {
				ExhibitionTypeAttributeTypeTable attributeType = attributeTypesById.get(option.getAttributeType().getId());
				
				// The option is pointed at the type instance from the map, so the type objects
				// used as keys below are the same objects.
				option.setAttributeType(attributeType);
				optionsById.put(option.getId(), option);
				
				resultsById.get(attributeType.getId()).options.add(option);
				
				// Each option's prerequisite text is parsed once here and reused for every child
				// lookup in step 2.
				ArrayList<ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId> prerequisiteGroupsList = ExhibitionTypeAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(option.getPrerequisiteGroups());
				prerequisiteGroupsCacheById.put(option.getId(), prerequisiteGroupsList);
			}
			
			// Step 2 - Check required
			ArrayList<ExhibitionTypeAttributeTypeTable> removeList = new ArrayList<ExhibitionTypeAttributeTypeTable>();
			for (ExhibitionTypeSelection selection : resultsById.values()) {
				ExhibitionTypeAttributeTypeTable attributeType = selection.type;
				
				// Selection types with no options are collected and removed after the loop, since
				// removing during iteration over the map's values would break the iterator.
				if (selection.options.isEmpty() && 
						(ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == attributeType.getType()
						|| ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == attributeType.getType())) {
					removeList.add(attributeType);
					continue;
				}
				
				ArrayList<ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId> prerequisiteGroupsList = 
						ExhibitionTypeAttributeTypeTable.parsePrerequisiteGroupsTextToRawId(attributeType.getPrerequisiteGroups());
				// A null parse result aborts the whole build with null; an empty list means no
				// prerequisites, so the type is always shown.
				if (prerequisiteGroupsList == null) {
					return null;
				} else if (prerequisiteGroupsList.isEmpty()) {
					selection.unconditional = true;
					continue;
				}					
				boolean dependent = false;
				for (ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId prerequisiteGroup : prerequisiteGroupsList) {
					// Groups naming a type that is not owned, or a type with no options, are
					// skipped. If every group is skipped, the type ends up unconditional.
					ExhibitionTypeAttributeTypeTable prerequisitiveType = attributeTypesById.get(prerequisiteGroup.attrTypeId);
					if (prerequisitiveType == null) {
						continue;
					}
					
					ExhibitionTypeSelection prerequisitiveContribution = resultsById.get(prerequisitiveType.getId());
					if (prerequisitiveContribution.options.isEmpty()) {
						continue;
					}
					
					dependent = true;
					
					// A group with no option ids means any option of the prerequisite unlocks this
					// type.
					boolean all = false;
					if (prerequisiteGroup.optionValuesIds == null 
							|| prerequisiteGroup.optionValuesIds.isEmpty()) {
						all = true;
					}
					
					// The map is created lazily on the prerequisite's entry, and the inner map per
					// child type is also created on first use.
					if (prerequisitiveContribution.selectionMap == null) {
						prerequisitiveContribution.selectionMap = new HashMap<ExhibitionTypeAttributeTypeTable, HashMap<ExhibitionTypeAttributeTypeSelectionOptionTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>>>();
					}
					HashMap<ExhibitionTypeAttributeTypeSelectionOptionTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>> prerequisiveCtbById = 
							prerequisitiveContribution.selectionMap.get(attributeType);
					if (prerequisiveCtbById == null) {
						prerequisiveCtbById = new HashMap<ExhibitionTypeAttributeTypeSelectionOptionTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>>();
						prerequisitiveContribution.selectionMap.put(attributeType, prerequisiveCtbById);
					}
					
					// An INPUT child has no real options. Each unlocking prerequisite option gets
					// a placeholder whose id is the negated current time, so the child's allowed
					// set is non-empty when that option is chosen.
					if (ExhibitionTypeAttributeTypeEnum.INPUT == attributeType.getType()) {
						ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> prerequisiveOptions = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();
						
						if (all) {
							prerequisiveOptions = prerequisitiveContribution.options;
						} else {
							// Ids not found in optionsById, such as disabled or unknown options,
							// are skipped.
							for (Long vid : prerequisiteGroup.optionValuesIds) {
								ExhibitionTypeAttributeTypeSelectionOptionTable opt = optionsById.get(vid);
								if (opt == null) {
									continue;
								}
								
								prerequisiveOptions.add(opt);
							}
						}
			
						for (ExhibitionTypeAttributeTypeSelectionOptionTable prerequisiveOption : prerequisiveOptions) {
							HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsHashSet = prerequisiveCtbById.get(prerequisiveOption);
							if (optionsHashSet == null) {
								optionsHashSet = new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>();
								prerequisiveCtbById.put(prerequisiveOption, optionsHashSet);
							}
							
							ExhibitionTypeAttributeTypeSelectionOptionTable opt = new ExhibitionTypeAttributeTypeSelectionOptionTable();
							opt.setId(-System.currentTimeMillis());
							opt.setAttributeType(attributeType);
							optionsHashSet.add(opt);
						}
						
					} else if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == attributeType.getType()
							|| ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == attributeType.getType()) {
						
						ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> prerequisiveOptions = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();
						if (all) {
							prerequisiveOptions = prerequisitiveContribution.options;
						} else {
							for (Long vid : prerequisiteGroup.optionValuesIds) {
								ExhibitionTypeAttributeTypeSelectionOptionTable opt = optionsById.get(vid);
								if (opt == null) {
									continue;
								}
								
								prerequisiveOptions.add(opt);
							}
						}
			
						// Each child option is checked for a group naming this prerequisite type;
						// the listed prerequisite options map to it. Options with no such group do
						// not depend on this prerequisite and are collected as unconditional.
						ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> unconditionalOptions = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();
						for (ExhibitionTypeAttributeTypeSelectionOptionTable option : selection.options) {
							ArrayList<ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId> prerequisiteGroups = prerequisiteGroupsCacheById.get(option.getId());
							boolean none = true;
							if (prerequisiteGroups != null && !prerequisiteGroups.isEmpty()) {
								for (ExhibitionTypeAttributeTypeTable.RawPrerequisiteGroupWithId group 
										: prerequisiteGroups) {									
									if (group.attrTypeId != prerequisitiveType.getId()) {
										continue;
									}
									// A matching group with null option ids ends the search with
									// none still true, so the option counts as unconditional.
									if (group.optionValuesIds == null) {
										break;
									}
									
									for (Long optionValueId : group.optionValuesIds) {
										ExhibitionTypeAttributeTypeSelectionOptionTable opt = optionsById.get(optionValueId);
										if (opt == null) {
											continue;
										}
										
										HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsHashSet = 
												prerequisiveCtbById.get(opt);
										
										if (optionsHashSet == null) {
											optionsHashSet = new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>();
											prerequisiveCtbById.put(opt, optionsHashSet);
										}
										
										optionsHashSet.add(option);
									}
									
									none = false;
									break;
								}
							}
							
							if (none) {
								unconditionalOptions.add(option);
							}
						}
						// Unconditional child options join the set of every unlocking prerequisite
						// option. Example: Color has Red and Blue, the type-level group allows
						// all, Size S requires Red and Size M has no group, so Red maps to {S, M}
						// and Blue to {M}.
						if (!unconditionalOptions.isEmpty()) {
							for (ExhibitionTypeAttributeTypeSelectionOptionTable opt : prerequisiveOptions) {
								if (prerequisiveCtbById.get(opt) == null) {
									prerequisiveCtbById.put(opt, new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>());
								}
							}
							
							for (HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsHashSet : prerequisiveCtbById.values()) {
								optionsHashSet.addAll(unconditionalOptions);
							}							
						}
					}
				}
				// A type is dependent only if at least one group referred to an owned type that
				// has options.
				selection.unconditional = !dependent;
			}
			
			for (ExhibitionTypeAttributeTypeTable o : removeList) {
				resultsById.remove(o.getId());
			}
		} catch (Exception e) {
			// Logged and reported to the caller as null, the same result as an unreadable
			// prerequisite text.
			LoggerManager.getInstance().getErrorLogger().log("loadAttributeTypeContributionTable() fail, err=" + e.toString());
		    LoggerManager.getInstance().getErrorLogger().logException(e);
			return null;
		}
		
		return resultsById;
	}
	
	/**
	 * The view is inflated only once per holder and tagged with the holder, which addAttributeView
	 * reads for ordering. Later calls refresh the values and listeners on the same view.
	 */
	void renderAttribute(ExhibitionItemHolder iHolder) {
		
		if (ExhibitionTypeAttributeTypeEnum.INPUT == iHolder.type.getType()) {            
			if (iHolder.view == null) {
				iHolder.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_input, null);
				iHolder.view.setTag(iHolder);
			}
			
			TextView tvName = (TextView)iHolder.view.findViewById(R.id.tvAttrName);
			EditText etValue = (EditText)iHolder.view.findViewById(R.id.etAttrValue);
			
			tvName.setText(iHolder.type.getName());
			
			// In view-only mode the field is disabled but its current value is still filled in.
			etValue.setEnabled(!viewOnly);
			etValue.setOnFocusChangeListener(new ExhibitionFocusListener(ExhibitionActivity.this, iHolder));
			
			if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolder.type.getValueType()) {
				etValue.setText(iHolder.attributes.get(0).getTextValue());
			} else if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolder.type.getValueType()) {
				etValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);	
				// The decimal-digits constraint picks the format. It is absent when the key is
				// missing, which leads to the last branch. Example: 2 digits gives pattern "0.00",
				// so 3.14159 shows as "3.14"; 0 digits shows 3.7 as "4".
				int dPlaces = iHolder.json.optInt(String.valueOf(ExhibitionTypeAttributeInputConstraintEnum.DECIMAL_DIGITS.getValue()), Integer.MIN_VALUE);
				double n = iHolder.attributes.get(0).getDoubleValue();
				
				if (dPlaces > 0) {
					etValue.setKeyListener(new DigitsKeyListener(true, true));
					// The no-number marker leaves the field empty instead of showing the huge
					// value.
					if (n != Double.MAX_VALUE) {
						StringBuilder p = new StringBuilder();
						p.append("0.");
						for (int i = 0; i < dPlaces; i++) {
							p.append("0");
						}
						String sn = new DecimalFormat(p.toString()).format(n);
						etValue.setText(sn);
					}						
				} else if (dPlaces == 0) {
					etValue.setKeyListener(new DigitsKeyListener(true, false));
					if (n != Double.MAX_VALUE) {
						etValue.setText(new DecimalFormat("0").format(n));
					}
				} else {
					etValue.setKeyListener(new DigitsKeyListener(true, true));
					if (n != Double.MAX_VALUE) {
						etValue.setText(String.valueOf(n));
					}
				}
			}
			
		} else if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == iHolder.type.getType()) {			
			if (iHolder.view == null) {
				iHolder.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_single_selection, null);
				iHolder.view.setTag(iHolder);
			}
			
			TextView tvName = (TextView)iHolder.view.findViewById(R.id.tvAttrName);
			SpinnerDialog spValue = (SpinnerDialog)iHolder.view.findViewById(R.id.spAttrValues);
			
			spValue.setEnabled(!viewOnly);
			tvName.setText(iHolder.type.getName());
			
			// The allowed set is copied into a list and sorted. A prompt item sits at index 0, so
			// spinner index k matches optionsList[k-1].
			ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsList = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>(iHolder.allowedOptions.size());
			for (ExhibitionTypeAttributeTypeSelectionOptionTable option : iHolder.allowedOptions) {
				optionsList.add(option);
			}
		    Collections.sort(optionsList, new ExhibitionOptionOrderComparator2(this));
			
			ArrayList<String> items = new ArrayList<String>();
			items.add("请选择");
			
			// Stays at 0, the prompt, when there is no stored option or the stored option is
			// disabled.
			int selectionAt = 0;
			int k=1;
			for (ExhibitionTypeAttributeTypeSelectionOptionTable option : optionsList) {
				items.add(option.getValue());
				if (iHolder.attributes.get(0).getOptionValue() != null &&
						option.getId() == iHolder.attributes.get(0).getOptionValue().getId() &&
						!option.getDisabled()) {
					selectionAt = k;
				}
				k++;
			}
			
			spValue.setAdapterWithTitle(new ArrayAdapter<String>(getContext(), R.layout.spinner_text_view, items), iHolder.type.getName());
			
			spValue.setSelection(selectionAt);
			spValue.setTag(iHolder);
			
			// The listener gets the same sorted list so it can map spinner positions back to
			// options.
			spValue.setOnItemSelectedListener(new ExhibitionOptionSelectedListener(ExhibitionActivity.this, optionsList));
		} else if (ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == iHolder.type.getType()) {			
            if (iHolder.view == null) {
				iHolder.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_multi_selection, null);
				iHolder.view.setTag(iHolder);
			}
			
			TextView tvName = (TextView)iHolder.view.findViewById(R.id.tvAttrName);
			TextView tvValue = (TextView)iHolder.view.findViewById(R.id.tvMultiSel);
			
			tvName.setText(iHolder.type.getName());			
			tvValue.setEnabled(!viewOnly);
			
			// Only options that are both allowed and chosen by an active row are listed. They are
			// joined with ", " in sorted order, or left null when none are chosen.
			ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsList = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();
			for (ExhibitionTypeAttributeTypeSelectionOptionTable option : iHolder.allowedOptions) {
				for (ExhibitionAttributeTable attr : iHolder.attributes) {
					if (attr.getDisabled()) {
						continue;
					}
					
					if (attr.getOptionValue() != null &&
							(attr.getOptionValue().getId() ==  option.getId())) {
						optionsList.add(option);
						break;
					}
				}
			}
			
			String values = null;
			if (!optionsList.isEmpty()) {
				Collections.sort(optionsList, new ExhibitionOptionComparator(this));
				
				for (ExhibitionTypeAttributeTypeSelectionOptionTable option : optionsList) {				
					if (values == null) {
						values = option.getValue();
					} else {
						values += ", " + option.getValue();
					}
				}
			}
			
			tvValue.setText(values);		
			tvValue.setTag(iHolder);
			tvValue.setOnClickListener(
					new ExhibitionOptionsDialogListener(ExhibitionActivity.this, tvValue));		
		} else if (ExhibitionTypeAttributeTypeEnum.PHOTO == iHolder.type.getType()) {
			if (iHolder.view == null) {
				iHolder.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_photograph, null);
				iHolder.view.setTag(iHolder);
			
				// The name is set only when the view is first inflated, since later calls reuse
				// the view.
				TextView tvName = (TextView)iHolder.view.findViewById(R.id.tvAttrName);
				tvName.setText(iHolder.type.getName());
			}		
			
			PhotoFieldView pFView = (PhotoFieldView)iHolder.view.findViewById(R.id.plvPhotos);
			
			// The absolute id is used, so a row with a negative id still gives a positive owner id
			// for new photos.
			long ownerId = iHolder.attributes.get(0).getId();
			if (ownerId < 0L) {
				ownerId = -ownerId;
			}
						
			// Photos are copied in only while the field is empty, so rendering again does not add
			// duplicates.
			if (pFView.getPhotos().isEmpty()) {
				for (PhotoTable photo : iHolder.photos) {
					pFView.addPhoto(photo);
				}
			}
			
			pFView.setEditMode(!viewOnly);
			pFView.setOwnerType(PhotoOwnerTypeEnum.EXHIBITION);
			pFView.setOwnerId(ownerId);
				
			pFView.setOnBeforeTakePhotoListener(
					new PhotoUploadListener(ExhibitionActivity.this, iHolder));

		} else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == iHolder.type.getType()) {			
            if (iHolder.view == null) {
				iHolder.view = LayoutInflater.from(getContext()).inflate(R.layout.custom_attr_product_inspection, null);
				iHolder.view.setTag(iHolder);
			}
			
			TextView tvName = (TextView)iHolder.view.findViewById(R.id.tvAttrName);
			TextView tvValue = (TextView)iHolder.view.findViewById(R.id.tvProductInspection);
			
			tvName.setText(iHolder.type.getName());
			
			// inspectionCount is shown as the number of products entered.
			int count = iHolder.inspectionCount;
			if (count > 0) {
				tvValue.setText("已录入" + count + "个产品");
			} else {
				tvValue.setText(null);
				tvValue.setHint(viewOnly ? "未录入产品" : "点击录入产品");
			}
			
			// The field is disabled only in view-only mode with no products; otherwise it stays
			// clickable, to view or to enter products.
			tvValue.setEnabled(viewOnly && count < 1 ? false : true);
			
			tvValue.setOnClickListener(
					new ProductInspectionClickListener2(ExhibitionActivity.this, iHolder));
		}
	}
	
	/**
	 * Keeps the container ordered by holder position: the view goes before the first child with a
	 * higher position, and children with no holder tag are ignored. Example: positions 1, 3, 5 and
	 * a new 4 gives index 2; with no higher position, k equals the child count and the view is
	 * appended.
	 */
	private void addAttributeView(ExhibitionItemHolder iHolder) {
		if (attrContainer.indexOfChild(iHolder.view) < 0) {
			// insert before the first view with a higher position
			int k;
			for (k=0; k<attrContainer.getChildCount(); k++) {
				View childView = attrContainer.getChildAt(k);
				ExhibitionItemHolder h = (ExhibitionItemHolder)childView.getTag();
				if (h == null) {
					continue;
				}
				
				if (h.position > iHolder.position) {
					break;
				}
			}
			attrContainer.addView(iHolder.view, k);
		}
		
		// Runs even when the view was already present, so calling this again redraws an attribute.
		renderAttribute(iHolder);
	}
	
	/**
	 * Walks down from a selection parent, showing each child that one of its active choices
	 * unlocks and repeating for that child. attributeTypesCopyById is consumed as types are
	 * visited: removing the parent's id means a type reached again finds no rows and returns at
	 * once, which stops cycles.
	 */
	void propagateSelections(ExhibitionItemHolder iHolderParent, HashMap<Long, ArrayList<ExhibitionAttributeTable>> attributeTypesCopyById) {
		if (attributeTypesCopyById.isEmpty()) {
			return;
		}
		
		ExhibitionTypeAttributeTypeTable parentType = iHolderParent.type;
		
		ArrayList<ExhibitionAttributeTable> parentAttributes = attributeTypesCopyById.get(iHolderParent.type.getId());
		
		attributeTypesCopyById.remove(parentType.getId());
		
		if (ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == parentType.getType() ||
				ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == parentType.getType()) {
			// A parent with no rows returns without adding even its own view.
			if (parentAttributes == null || parentAttributes.isEmpty()) {
				return;
			}
			
			ExhibitionTypeSelection typeSelection = contributionsById.get(parentType.getId());
			
			// A parent with no children only adds itself.
			if (typeSelection.selectionMap == null || typeSelection.selectionMap.isEmpty()) {
				addAttributeView(iHolderParent);
				return;
			}
			
			for (ExhibitionTypeAttributeTypeTable childType : typeSelection.selectionMap.keySet()) {
				HashMap<ExhibitionTypeAttributeTypeSelectionOptionTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>> typeSelectionMap = typeSelection.selectionMap.get(childType);
				
				ExhibitionItemHolder iHolderChild = attributeViewsById.get(childType.getId());
				
				for (ExhibitionAttributeTable parentAttr : parentAttributes) {
					if (parentAttr.getDisabled() || parentAttr.getOptionValue() == null) {
						continue;
					}
					
					// Only active rows with a chosen option count; the lookup is keyed by the
					// option object.
					HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsHashSet = typeSelectionMap.get(parentAttr.getOptionValue());
					if (optionsHashSet == null || optionsHashSet.isEmpty()) {
						continue;
					}
					
					// allowedOptions collects options from all parents. optionsByType remembers
					// each parent's share so that refreshOptions can later take back just that
					// parent's contribution.
					iHolderChild.allowedOptions.addAll(optionsHashSet);
					
					HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> parentOptionsHashSet = iHolderChild.optionsByType.get(parentType);
					if (parentOptionsHashSet == null) {
						parentOptionsHashSet = new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>();
						iHolderChild.optionsByType.put(parentType, parentOptionsHashSet);
					}
					parentOptionsHashSet.addAll(optionsHashSet);
					
					// The child appears once any chosen parent option unlocks something for it,
					// and its own children are then explored.
					addAttributeView(iHolderChild);
					
					propagateSelections(iHolderChild, attributeTypesCopyById);
					
				}
			}
		}
	}
	
	/**
	 * Recomputes, for each child type of this parent, the options unlocked by the parent's current
	 * active choices. It then disables child rows whose option is no longer allowed, hides
	 * children left with nothing allowed, and repeats for a child whose rows changed.
	 */
	void refreshOptions(final ExhibitionItemHolder iHolderParent) {
		ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable> parentSelectedOptions = new ArrayList<ExhibitionTypeAttributeTypeSelectionOptionTable>();
		for (ExhibitionAttributeTable attr : iHolderParent.attributes) {
			if (attr.getDisabled() || attr.getOptionValue() == null) {
				continue;
			}
			
			parentSelectedOptions.add(attr.getOptionValue());
		}
		
		ExhibitionTypeSelection typeSelection = contributionsById.get(iHolderParent.type.getId());
			
		if (typeSelection.selectionMap == null || typeSelection.selectionMap.isEmpty()) {
			return;
		}
		
		for (ExhibitionTypeAttributeTypeTable childType : typeSelection.selectionMap.keySet()) {
			HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> childOptionsHashSet = new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>();			
			
			HashMap<ExhibitionTypeAttributeTypeSelectionOptionTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>> typeSelectionMap = typeSelection.selectionMap.get(childType);
			if (typeSelectionMap != null && !typeSelectionMap.isEmpty()) {
				for (ExhibitionTypeAttributeTypeSelectionOptionTable parentSelectedOption : parentSelectedOptions) {
					
					HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> optionsHashSet = typeSelectionMap.get(parentSelectedOption);
					if (optionsHashSet == null || optionsHashSet.isEmpty()) {
						continue;
					}
					
					childOptionsHashSet.addAll(optionsHashSet);
				}
			}			
			
			ExhibitionItemHolder iHolderChild = attributeViewsById.get(childType.getId());
			
			// Swaps in the parent's new contribution: the old set is removed from allowedOptions,
			// then the sets of every parent, the new one included, are added back.
			HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> removeOptionsHashSet = iHolderChild.optionsByType.get(iHolderParent.type);
			// Example: allowed is {A, B, C}, this parent gave {A, B} and another gave {C}. If the
			// new share is {B}, removing gives {C}, and adding all shares back gives {B, C}.
			iHolderChild.optionsByType.put(iHolderParent.type, childOptionsHashSet);
			
			if (removeOptionsHashSet != null && !removeOptionsHashSet.isEmpty()) {
				iHolderChild.allowedOptions.removeAll(removeOptionsHashSet);
				for (HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable> parentOptions : iHolderChild.optionsByType.values()) {
					iHolderChild.allowedOptions.addAll(parentOptions);
				}
			}
			if (!childOptionsHashSet.isEmpty()) {
				iHolderChild.allowedOptions.addAll(childOptionsHashSet);
			}
			
			boolean refreshGrandsons = false;
			// A row whose option dropped out of the allowed set is disabled, and the grandchildren
			// are refreshed afterwards.
			for (ExhibitionAttributeTable attr : iHolderChild.attributes) {
				if (attr.getDisabled() || attr.getOptionValue() == null) {
					continue;
				}
				
				if (!iHolderChild.allowedOptions.contains(attr.getOptionValue())) {
					attr.setDisabled(true);
					refreshGrandsons = true;
					continue;
				}
			}
			
			// An input child's typed text is copied into its row before its view may be removed
			// below, so the value is kept. Unparsable text gives the no-number marker.
			if (ExhibitionTypeAttributeTypeEnum.INPUT == iHolderChild.type.getType()) {
				EditText etValue = (EditText)iHolderChild.view.findViewById(R.id.etAttrValue);
				String value = null;
				if (etValue.getText() != null) {
					value = etValue.getText().toString();
				}
				if (ExhibitionTypeAttributeValueTypeEnum.DOUBLE == iHolderChild.type.getValueType()) {
					double n = Double.MAX_VALUE;
					try {
						n = Double.parseDouble(value);
					} catch (Exception e) { }
					iHolderChild.attributes.get(0).setDoubleValue(n);
				} else if (ExhibitionTypeAttributeValueTypeEnum.TEXT == iHolderChild.type.getValueType()) {
					iHolderChild.attributes.get(0).setTextValue(value.isEmpty() ? null : value);
				}
			}
			
			// With nothing allowed, a shown child is removed from the container and all its rows
			// are disabled; a child that is already hidden is left as it is.
			if (iHolderChild.allowedOptions.isEmpty()) {
				if (attrContainer.indexOfChild(iHolderChild.view) >= 0) {	
					attrContainer.removeView(iHolderChild.view);
					for (ExhibitionAttributeTable attr : iHolderChild.attributes) {
						attr.setDisabled(true);
					}
				}
			} else {
				// A returning input row is reactivated: a negative id is made positive and the
				// disabled flag cleared, so the save paths count it as input again.
				if (ExhibitionTypeAttributeTypeEnum.INPUT == iHolderChild.type.getType()) {
					if (iHolderChild.attributes.get(0).getId() < 0) {
						iHolderChild.attributes.get(0).setId(-iHolderChild.attributes.get(0).getId());
					}
					iHolderChild.attributes.get(0).setDisabled(false);
				}
				addAttributeView(iHolderChild);
			}
			
			// Recursion happens only when some child row was disabled, so options that depended on
			// it are taken back as well.
			if (refreshGrandsons) {
				refreshOptions(iHolderChild);
			}
		}
		
	} 
}
