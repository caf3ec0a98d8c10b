/*
 * Background load that builds the form model of an ExhibitionActivity. On a first run, marked by a
 * null exhibitionTable, it loads the type's enabled attribute types sorted by display order and
 * opens or creates the exhibition. It then groups the exhibition's enabled attributes by type and
 * builds one ExhibitionItemHolder per contribution, adding negative-id placeholder attributes
 * where nothing is saved. Every run then reloads photos and inspection counts for photo and
 * inspection holders. The result goes to the UI thread as RefreshFieldsTask or
 * DataErrorDialogTask5; with loadThread null, exhibitionTable is reset instead and nothing is
 * posted.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

class InitDataTask implements Runnable {
	final ExhibitionActivity activity;
	
	InitDataTask(ExhibitionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Read before the try because exhibitionTable is assigned below; it tells
		// RefreshFieldsTask whether to build all views or re-render one.
		boolean initializing = activity.exhibitionTable == null;
		
		try {
			// Holders, maps and lookups built here are reused by later runs until exhibitionTable
			// is null again, which the loadThread checks at the end can cause.
			if (activity.exhibitionTable == null) {
				activity.ownsAttributeTypes = new ArrayList<ExhibitionTypeOwnsAttributeTypeTable>();
				activity.ownsByAttrTypeId = new HashMap<Long, ExhibitionTypeOwnsAttributeTypeTable>();
				activity.userTable = activity.getCurrentUser();
				Dao<ExhibitionTypeAttributeTypeTable, Long> dao = activity.getDatabaseHelper().getTableDao(ExhibitionTypeAttributeTypeTable.class);
				Dao<ExhibitionTypeTable, Long> typeDao = activity.getDatabaseHelper().getTableDao(ExhibitionTypeTable.class);
				Dao<ExhibitionTable, Long> exhibitionDao = activity.getDatabaseHelper().getTableDao(ExhibitionTable.class);
				activity.exhibitionTypeTable = typeDao.queryForId(activity.exhiType);
				
				Dao<ExhibitionTypeOwnsAttributeTypeTable, Long> ownerDao = activity.getDatabaseHelper().getTableDao(ExhibitionTypeOwnsAttributeTypeTable.class);
				QueryBuilder<ExhibitionTypeOwnsAttributeTypeTable, Long> builder = ownerDao.queryBuilder();
				Where<ExhibitionTypeOwnsAttributeTypeTable, Long> where = builder.where();
				
				where.eq("disabled", false);
				where.and();
				where.eq("exhibitionType", activity.exhibitionTypeTable);
				// Only enabled ownership rows of this exhibition type are returned.
				List<ExhibitionTypeOwnsAttributeTypeTable> owns = builder.query();
				
				for (ExhibitionTypeOwnsAttributeTypeTable own : owns) {
					// refresh fills the referenced attribute type from the database before its
					// disabled flag is read.
					dao.refresh(own.getAttributeType());
					
					// Disabled attribute types are left out of both the list and the map, so their
					// holders get no position below.
					if (! own.getAttributeType().getDisabled()) {
						activity.ownsAttributeTypes.add(own);
						activity.ownsByAttrTypeId.put(own.getAttributeType().getId(), own);
					}
				}
				
				// After sorting, display orders 1, 3, 2 end up as 1, 2, 3, with ties ordered by
				// attribute type id.
				Collections.sort(activity.ownsAttributeTypes, new DisplayOrderComparator3(this));
	
				// exhiId wins, then currExhibitionId from an earlier run; only when both are 0 or
				// less is a new exhibition created.
				if (activity.exhiId > 0) {
					activity.exhibitionTable = exhibitionDao.queryForId(activity.exhiId);
				} else if (activity.currExhibitionId > 0) {
					activity.exhibitionTable = exhibitionDao.queryForId(activity.currExhibitionId);
				} else {
					activity.exhibitionTable = new ExhibitionTable();
					activity.exhibitionTable.setId(DistributedIDGenerator.getId(activity.userTable.getId()));
					activity.exhibitionTable.setType(activity.exhibitionTypeTable);
					activity.exhibitionTable.setDisabled(false);
					// The new exhibition and its ownership row are stored at once, before any
					// attribute is saved; both ids come from the generator keyed by the current
					// user id.
					exhibitionDao.create(activity.exhibitionTable);
					ExhibitionBelongTable belong = new ExhibitionBelongTable();
					belong.setId(DistributedIDGenerator.getId(activity.userTable.getId()));
					belong.setOwnerId(activity.ownerId);
					belong.setOwnerType(ExhibitionOwnerTypeEnum.getEnum(activity.ownerType));
					belong.setExhibition(activity.exhibitionTable);
					activity.getDatabaseHelper().getTableDao(ExhibitionBelongTable.class).create(belong);
				}
				
				// Recording the id makes a later first-run pass reopen this row instead of
				// creating another exhibition.
				activity.currExhibitionId = activity.exhibitionTable.getId();
				HashMap<Long, ExhibitionTypeAttributeTypeTable> attrTypeById =
					new HashMap<Long, ExhibitionTypeAttributeTypeTable>();
				HashMap<Long, ExhibitionTypeAttributeTypeSelectionOptionTable> optionById =
					new HashMap<Long, ExhibitionTypeAttributeTypeSelectionOptionTable>();
				activity.attributeViewsById = new HashMap<Long, ExhibitionItemHolder>();
				// The two maps start empty and are then read below to swap each attribute's type
				// and option for the instances keyed by id.
				activity.contributionsById = activity.loadAttributeTypeContributionTable2(
					activity.getDatabaseHelper(), attrTypeById, optionById);
				activity.attributesByTypeId = new HashMap<Long, ArrayList<ExhibitionAttributeTable>>();
				
				if (activity.exhibitionTable.getAttributes() != null && ! activity.exhibitionTable.getAttributes().isEmpty()) {
					for (ExhibitionAttributeTable attribute : activity.exhibitionTable.getAttributes()) {
						if (attribute.getDisabled()) {
							continue;
						}
						
						ExhibitionTypeAttributeTypeTable type = attrTypeById.get(attribute.getAttributeType().getId());
						
						// Attributes whose type is unknown to attrTypeById are skipped, so their
						// holders treat them as absent.
						if (type == null) {
							continue;
						}
						
						// Replacing the type with the shared instance makes attribute types and
						// holder.type the same objects.
						attribute.setAttributeType(type);

						if (attribute.getOptionValue() != null) {
							// An option id missing from optionById leaves the attribute with a
							// null option.
							attribute.setOptionValue(optionById.get(attribute.getOptionValue().getId())); 
						}
						
						ArrayList<ExhibitionAttributeTable> attributes = activity.attributesByTypeId.get(type.getId());
						
						if (attributes == null) {
							attributes = new ArrayList<ExhibitionAttributeTable>();
							activity.attributesByTypeId.put(type.getId(), attributes);
						}
						
						attributes.add(attribute);
					}
				}
				
				// One holder per contribution, keyed by type id at the put below, so a later
				// contribution with the same type id replaces an earlier one.
				if (! activity.contributionsById.isEmpty()) {
					for (ExhibitionTypeSelection contribution : activity.contributionsById.values()) {
						ExhibitionItemHolder holder = new ExhibitionItemHolder();
						holder.type = contribution.type;
						// Unconditional contributions start with every option allowed.
						holder.unconditional = contribution.unconditional;
						// Contributions that are not unconditional start with an empty allowed
						// set.
						holder.allowedOptions = new HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>();
						
						if (contribution.unconditional && contribution.options != null && ! contribution.options.isEmpty()) {
							holder.allowedOptions.addAll(contribution.options);
						}
						
						holder.optionsByType = new HashMap<ExhibitionTypeAttributeTypeTable, HashSet<ExhibitionTypeAttributeTypeSelectionOptionTable>>();
						ExhibitionTypeOwnsAttributeTypeTable own = activity.ownsByAttrTypeId.get(holder.type.getId());
						
						if (own != null) {
							// Without an ownership entry, position keeps its default value.
							holder.position = own.getDisplayOrder();
						}
						
						// Single-value kinds get every saved attribute of their type, or one
						// placeholder, so holder.attributes always has at least one entry.
						if (ExhibitionTypeAttributeTypeEnum.INPUT == holder.type.getType() ||
								ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION == holder.type.getType() ||
								ExhibitionTypeAttributeTypeEnum.PHOTO == holder.type.getType() ||
								ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == holder.type.getType()) {
							holder.attributes = activity.attributesByTypeId.get(holder.type.getId());
							
							if (holder.attributes == null) {
								// Unsaved placeholder, marked by a negative id
								holder.attributes = new ArrayList<ExhibitionAttributeTable>();
								ExhibitionAttributeTable attribute = new ExhibitionAttributeTable();
								attribute.setId(-DistributedIDGenerator.getId(activity.userTable.getId()));
								attribute.setExhibition(activity.exhibitionTable);
								attribute.setAttributeType(holder.type);
								attribute.setDoubleValue(Double.MAX_VALUE);
								attribute.setTextValue(null);
								attribute.setOptionValue(null);
								holder.attributes.add(attribute);
							}
						} else if (ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION == holder.type.getType()) {
							ArrayList<ExhibitionAttributeTable> attributes = activity.attributesByTypeId.get(holder.type.getId());
							holder.attributes = new ArrayList<ExhibitionAttributeTable>();
							
							for (ExhibitionTypeAttributeTypeSelectionOptionTable option : contribution.options) {
								boolean found = false;
								
								if (attributes != null) {
									for (ExhibitionAttributeTable attribute : attributes) {
										if (attribute.getOptionValue() != null && attribute.getOptionValue().getId() == option.getId()) {
											holder.attributes.add(attribute);
											found = true;
											break;
										}
									}
								}
								
								if (! found) {
									ExhibitionAttributeTable attribute = new ExhibitionAttributeTable();
									attribute.setId(-DistributedIDGenerator.getId(activity.userTable.getId()));
									attribute.setExhibition(activity.exhibitionTable);
									attribute.setAttributeType(holder.type);
									attribute.setDoubleValue(Double.MAX_VALUE);
									attribute.setTextValue(null);
									attribute.setOptionValue(option);
									// Unlike the single-value placeholder, this one starts
									// disabled.
									attribute.setDisabled(true);
									holder.attributes.add(attribute);
								}
							}
						}
		
						// Null, empty or unparsable input constraints all give an empty
						// JSONObject, so input holders always have a json object.
						if (ExhibitionTypeAttributeTypeEnum.INPUT == holder.type.getType()) {
							if (holder.type.getInputConstraint() == null || holder.type.getInputConstraint().isEmpty()) {
								holder.json = new JSONObject();
							} else {
								try {
									holder.json = new JSONObject(holder.type.getInputConstraint());
								} catch (Exception e) {
									LoggerManager.getInstance().getErrorLogger().logException(e);
									LoggerManager.getInstance().getErrorLogger().log(
										activity.logTag + "parse json " + holder.type.getInputConstraint() +
										" for input constaint fail, err=" + e.toString());
									holder.json = new JSONObject();
								}
							}
						}
		
						activity.attributeViewsById.put(contribution.type.getId(), holder);
					}
				}
			}
			
			// Load photos and inspection counts, only for the entered attribute type if one is set
			for (ExhibitionItemHolder holder : activity.attributeViewsById.values()) {
				// An enterAttributeTypeId of 0 means every holder; RefreshFieldsTask sets it back
				// to 0 after each refresh.
				if (0 != activity.enterAttributeTypeId && activity.enterAttributeTypeId != holder.type.getId()) {
					continue;
				}
				
				if (ExhibitionTypeAttributeTypeEnum.PHOTO == holder.type.getType()) {
					// The list is rebuilt on each run so photos added since the last load show up.
					holder.photos = new ArrayList<PhotoTable>();
					Dao<PhotoBelongTable, Long> belongDao = activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
					QueryBuilder<PhotoBelongTable, Long> builder = belongDao.queryBuilder().selectColumns("photo");
					Where<PhotoBelongTable, Long> where = builder.where();
					
					where.eq("disabled", false);
					where.and();
					where.eq("ownerId", holder.attributes.get(0).getId());
					where.and();
					where.eq("ownerType", PhotoOwnerTypeEnum.EXHIBITION);
					Dao<PhotoTable, Long> dao = activity.getDatabaseHelper().getTableDao(PhotoTable.class);
					QueryBuilder<PhotoTable, Long> photoQuery = dao.queryBuilder();
					Where<PhotoTable, Long> photoWhere = photoQuery.where();
					
					photoWhere.eq("disabled", false);
					photoWhere.and();
					// Subquery: enabled photos whose id appears in the photo column of the enabled
					// ownership rows selected above.
					photoWhere.in("id", builder);
					List<PhotoTable> photos = photoQuery.query();
					
					if (photos != null && ! photos.isEmpty()) {
						holder.photos.addAll(photos);
					}
				} else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == holder.type.getType()) {
					Dao<ProductInspectionBelongTable, Long> dao = activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class);
					// Counts the enabled inspection rows owned by the first attribute. The count
					// is narrowed to int for holder.inspectionCount.
					QueryBuilder<ProductInspectionBelongTable, Long> builder = dao.queryBuilder().setCountOf(true);
					Where<ProductInspectionBelongTable, Long> where = builder.where();
					
					where.eq("disabled", false);
					where.and();
					where.eq("ownerId", holder.attributes.get(0).getId());
					where.and();
					where.eq("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION);
					holder.inspectionCount = (int) builder.countOf();
				}
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(
				activity.logTag + " init data for exhibition fail, err=" + e.toString());
			
			// With loadThread null nothing is shown, and resetting exhibitionTable makes the next
			// run rebuild from the first-run branch.
			if (activity.loadThread == null) {
				activity.exhibitionTable = null;
			} else {
				activity.runOnUiThread(new DataErrorDialogTask5(this));
			}
			
			return;
		}
		
		// Same rule on success: the UI is refreshed only while loadThread is set.
		if (activity.loadThread == null) {
			activity.exhibitionTable = null;
		} else {
			activity.runOnUiThread(new RefreshFieldsTask(this, initializing));
		}
	}
}
