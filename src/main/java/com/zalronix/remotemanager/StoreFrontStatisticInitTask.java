/*
 * Background loader for the store-front statistic screen. It reads the customer, the customer's
 * visits and the latest visit's attributes from the local ORMLite database, and writes the results
 * into activity fields. From the latest visit it gathers photos, the ids of product packages with
 * no rival company (from product-inspection and exhibition attributes), and the exhibition
 * templates with their attribute ids and names. Photo files that are missing locally are
 * downloaded from object storage after the app server signs the request, and at most three
 * available photos are kept. On success it posts StatisticViewUpdateTask to the UI thread; on any
 * exception it logs and posts InitFailDialogTask instead.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.ServerTimeClient;
import com.obvivia.request.GetObjectRequest;
import com.obvivia.sdk.core.OssException;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps only the activity reference. Every result goes into activity fields, which the posted UI
 * tasks then read.
 */
class StoreFrontStatisticInitTask implements Runnable {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticActivity activity;
    

	//Constructor
	StoreFrontStatisticInitTask(final StoreFrontStatisticActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// These four are created before any query, so they are non-null even when the customer has
		// no visits. photos and exhibitions are assigned only further down.
		activity.visitIds = new ArrayList<Long>();
		activity.productIds = new HashSet<Long>();
		activity.visitAttrIds = new HashMap<Long, Long>();
		activity.visitAttrNames = new HashMap<Long, String>();
		try {
	    	// customerId must be set on the activity before run. The loaded row then serves as the
	    	// filter value of the visit query.
	    	activity.customer = activity.getDatabaseHelper().getTableDao(CustomerTable.class)
	        	.queryForId(activity.customerId);
	    	
			//retrieve the visits of the customer, latest first
	    	List operationList = new ArrayList<OperationTypeEnum>();
	    	// Only visits whose operationType is one of these three, and that are not disabled,
	    	// are read.
	    	operationList.add(OperationTypeEnum.NONE);
	    	operationList.add(OperationTypeEnum.ADD);
	    	operationList.add(OperationTypeEnum.UPDATE);
	    	QueryBuilder queryBuilder = activity.getDatabaseHelper()
				.getTableDao(VisitationTable.class).queryBuilder()
				.orderBy("timeStampEnter", false);
			Where where = queryBuilder.where();
			where.eq("customer", activity.customer);
			where.and();
			where.in("operationType", operationList);
			where.and();
			where.eq("disabled", false);
			List<VisitationTable> visitationList = queryBuilder.query();
			if (visitationList != null && !visitationList.isEmpty()) {
				for (final VisitationTable visitation : visitationList) {
					// visitIds keeps visitation ids latest first for the history screen.
					activity.visitIds.add(visitation.getId());
				}
				//store the lastest means the record with the latest time
				activity.latestVisit = visitationList.get(0);
			}
			// Everything below depends on a latest visit. Without one, the UI task sets only the
			// title.
			if (activity.latestVisit != null) {
				activity.photos = new ArrayList<PhotoTable>();
				// Refreshing reloads the visitor row, so its name is filled when the UI task shows
				// it.
				activity.getDatabaseHelper()
					.getTableDao(UserTable.class)
					.refresh(activity.latestVisit.getVisitor());
				
				// Maps attribute type id to its display order within the latest visit's template.
				// It is used later to sort the exhibitions.
				HashMap<Long, Integer> templateDisplayOrders = new HashMap<Long, Integer>();

				queryBuilder = activity.getDatabaseHelper()
						.getTableDao(VisitationTemplateOwnsAttributeTypeTable.class)
						.queryBuilder();
				where = queryBuilder.where();
				where.eq("template", activity.latestVisit.getTemplate());
				where.and();
				where.eq("disabled", false);
				List<VisitationTemplateOwnsAttributeTypeTable> templateOwnsList = queryBuilder.query();
				for (final VisitationTemplateOwnsAttributeTypeTable templateOwn : templateOwnsList) {
					// If two rows name the same attribute type, the later one's display order
					// replaces the earlier.
					templateDisplayOrders.put(templateOwn.getAttributeType().getId(), templateOwn.getDisplayOrder());
				}
				
				queryBuilder = activity.getDatabaseHelper()
						.getTableDao(VisitationAttributeTable.class).queryBuilder();
				where = queryBuilder.where();
				where.eq("visitation", activity.latestVisit);
				where.and();
				where.eq("disabled", false);
				List<VisitationAttributeTable> visitationAttrList = queryBuilder.query();
				// With no attributes, photos stays an empty list and exhibitions is not assigned.
				if (visitationAttrList != null && !visitationAttrList.isEmpty()) {
					final Dao<VisitationTemplateAttributeTypeTable, Long> templateAttrDao =
							activity.getDatabaseHelper().getTableDao(VisitationTemplateAttributeTypeTable.class);
					final Dao<PhotoBelongTable, Long> photoBelongDao =
							activity.getDatabaseHelper().getTableDao(PhotoBelongTable.class);
					final Dao<PhotoTable, Long> photoDao =
							activity.getDatabaseHelper().getTableDao(PhotoTable.class);
					final Dao<ProductInspectionBelongTable, Long> productInspectionBelongDao =
							activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class);
					final Dao<ProductInspectionTable, Long> productInspectionDao =
							activity.getDatabaseHelper().getTableDao(ProductInspectionTable.class);
					final Dao<ExhibitionTemplateTable, Long> exhibitionTemplateDao =
							activity.getDatabaseHelper().getTableDao(ExhibitionTemplateTable.class);
					final Dao<ExhibitionBelongTable, Long> exhibitionBelongDao =
							activity.getDatabaseHelper().getTableDao(ExhibitionBelongTable.class);
					final Dao<ExhibitionAttributeTable, Long> exhibitionAttrDao =
							activity.getDatabaseHelper().getTableDao(ExhibitionAttributeTable.class);
					final Dao<ProductPackageTable, Long> productPackageDao =
							activity.getDatabaseHelper().getTableDao(ProductPackageTable.class);
					
					queryBuilder = activity.getDatabaseHelper().getTableDao(ExhibitionTypeAttributeTypeTable.class)
							.queryBuilder();
					where = queryBuilder.where();
					where.eq("type", ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION);
					where.and();
					where.eq("disabled", false);
					// These are the exhibition attribute types of the product-inspection kind.
					// They restrict which exhibition attributes are followed to their inspections.
					final List<ExhibitionTypeAttributeTypeTable> exhiTypeList = queryBuilder.query();
					
					// Maps visitation attribute type id to its exhibition template. Keys are
					// sorted by display order at the end.
					final HashMap<Long, ExhibitionTemplateTable> exhibitionsByTypeId = new HashMap<Long, ExhibitionTemplateTable>();
					for (final VisitationAttributeTable visitationAttr : visitationAttrList) {
						// The attribute type is refreshed before its disabled flag, type and name
						// are read below.
						templateAttrDao.refresh(visitationAttr.getAttributeType());
						final VisitationTemplateAttributeTypeTable visitationAttrType = visitationAttr.getAttributeType(); 
						if (!visitationAttrType.getDisabled()) {
							if (VisitationTemplateAttributeTypeEnum.PHOTO == visitationAttrType.getType()) {
								//get the photo list
								queryBuilder = photoBelongDao.queryBuilder().selectColumns("photo");
								where = queryBuilder.where();
								where.eq("disabled", false);
								where.and();
								where.eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
								where.and();
								where.eq("ownerId", visitationAttr.getId());
								
								// The subquery yields the photo ids owned by this visitation
								// attribute. Photos that are disabled or marked lost are dropped.
								List<PhotoTable> photoList = photoDao.queryBuilder()
									.where().in("id", queryBuilder)
									.and().eq("disabled", false)
									.and().eq("lost", false).query();
								if (photoList != null && !photoList.isEmpty()) {
									activity.photos.addAll(photoList);
								}
							} else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == visitationAttrType.getType()) {
								//retrieve the product package list
					        	queryBuilder = productInspectionBelongDao
				        			.queryBuilder().selectColumns("productInspection");
				        		where = queryBuilder.where();
				        		where.eq("ownerType", ProductInspectionOwnerTypeEnum.VISITATION);
				        		where.and();
				        		where.eq("ownerId", visitationAttr.getId());
				        		where.and();
				        		where.eq("disabled", false);
					        	// This is a chain of nested subqueries: inspection ids owned by
					        	// this attribute, then the product package ids of those
					        	// inspections, then the packages whose rivalCompany is null.
					        	QueryBuilder queryBuilder2 = productInspectionDao
					        		.queryBuilder().selectColumns("productPackage");
					        	Where where2 = queryBuilder2.where();
					        	where2.in("id", queryBuilder);
					        	where2.and();
					        	where2.eq("disabled", false);
					        	
					        	QueryBuilder queryBuilder3 = productPackageDao
					        		.queryBuilder().selectColumns("id");
					        	Where where3 = queryBuilder3.where();
					        	where3.in("id", queryBuilder2);
					        	where3.and();
					        	where3.isNull("rivalCompany");
					        	where3.and();
					        	where3.eq("disabled", false);
								// Only the id column is selected, so the returned rows carry just
								// their ids.
								List<ProductPackageTable> productPackageList = queryBuilder3.query();
								if (productPackageList != null && !productPackageList.isEmpty()) {
									for (final ProductPackageTable productPackage : productPackageList) {
										// productIds is a set, so a package found under several
										// attributes is counted once.
										activity.productIds.add(productPackage.getId());
									}
								}
							} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == visitationAttrType.getType()) {
					        	//retrieve the product package list
								exhibitionTemplateDao.refresh(visitationAttrType.getExhibitionTemplate());
								// An attribute type appearing twice in the visit overwrites its
								// entry, so each type yields one exhibition row.
								exhibitionsByTypeId.put(visitationAttrType.getId(), visitationAttrType.getExhibitionTemplate());
								// Both maps are keyed by exhibition template id; the UI task and
								// ExhibitionDetailClickListener look them up by that id. If two
								// attribute types share a template, the last one read wins.
								activity.visitAttrIds.put(visitationAttrType.getExhibitionTemplate().getId(), visitationAttr.getId());
								activity.visitAttrNames.put(visitationAttrType .getExhibitionTemplate().getId(),
										visitationAttrType.getName());

					        	queryBuilder = exhibitionBelongDao
				        			.queryBuilder().selectColumns("exhibition");
				        		where = queryBuilder.where();
				        		where.eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION);
				        		where.and();
				        		where.eq("ownerId", visitationAttr.getId());
				        		where.and();
				        		where.eq("disabled", false);
					        	// This is the ids of exhibition attributes that belong to
					        	// exhibitions owned by this visitation attribute and whose type is
					        	// in exhiTypeList.
					        	QueryBuilder queryBuilder2 = exhibitionAttrDao
						        		.queryBuilder().selectColumns("id");
					        	Where where2 = queryBuilder2.where();
					        	where2.in("exhibition", queryBuilder);
					        	where2.and();
					        	where2.in("attributeType", exhiTypeList);
					        	where2.and();
					        	where2.eq("disabled", false);

					        	// These queries go on to the inspections owned by those exhibition
					        	// attributes, then their product packages, again keeping only
					        	// packages whose rivalCompany is null.
					        	QueryBuilder queryBuilder3 = productInspectionBelongDao
						        		.queryBuilder().selectColumns("productInspection");
				        		where2 = queryBuilder3.where();
				        		where2.eq("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION);
				        		where2.and();
				        		where2.in("ownerId", queryBuilder2);
				        		where2.and();
				        		where2.eq("disabled", false);
					        	QueryBuilder queryBuilder4 = productInspectionDao
					        		.queryBuilder().selectColumns("productPackage");
					        	Where where3 = queryBuilder4.where();
					        	where3.in("id", queryBuilder3);
					        	where3.and();
					        	where3.eq("disabled", false);

					        	QueryBuilder queryBuilder5 = productPackageDao
					        		.queryBuilder().selectColumns("id");
					        	Where where4 = queryBuilder5.where();
					        	where4.in("id", queryBuilder4);
					        	where4.and();
					        	where4.isNull("rivalCompany");
					        	where4.and();
					        	where4.eq("disabled", false);
								List<ProductPackageTable> productPackageList = queryBuilder5.query();
								if (productPackageList != null && !productPackageList.isEmpty()) {
									for (final ProductPackageTable productPackage : productPackageList) {
										// The ids go into the same set as direct inspections, so a
										// package reached both ways is counted once.
										activity.productIds.add(productPackage.getId());
									}
								}
								
							}
						}
					}
					
					//keep at most three visited photos that are available locally
					if (activity.photos != null && !activity.photos.isEmpty()) {
						// Sorted oldest first, so the loop below keeps the oldest photos that are
						// or become available locally.
						Collections.sort(activity.photos, new PhotoCreatedTimeComparator(this));
						
						final ArrayList<PhotoTable> photos = new ArrayList<PhotoTable>();
						final String photoDir = OfflineDbHelper.getAccessoryImagesDir() + "/";
						//check the first three photos exist or not
						for (final PhotoTable photo : activity.photos) {
							final String uuid = photo.getUuid();
							final String photoPath = photoDir + uuid;
							//use the local file when it exists
							if (new File(photoPath).exists()) {
								photos.add(photo);
							} else {
								//download the photo from the oss server
								//the signing time is the server time plus the time spent getting it
								Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
								long timeStampDiff = calendar.getTimeInMillis();
								long serverTime = ServerTimeClient.getServerTime();
								// A non-positive server time falls back to the local clock.
								if (serverTime <= 0) {
									serverTime = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis();
								}
								timeStampDiff = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis() - timeStampDiff;
								calendar.setTimeInMillis(serverTime + timeStampDiff);
								
								final JSONArray array = new JSONArray();
								GetObjectRequest getObjectRequest = new GetObjectRequest("zalronix-photo", "enterprise/" + uuid);
								JSONObject json = getObjectRequest.buildSignedHeaders(calendar.getTime());
								// Only the locally built Authorization value is sent out for the
								// server to sign; the other signed headers stay in json.
								array.put(json.getString("Authorization"));
								//build up the request
								final HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
					    			.scheme("https")
					    			.host("app-server.example")
					    			.port(443)
					    			.addPathSegment("Authenticator")
					    			.addPathSegment("ossSign");
								
								// The form carries the account token and the JSON array with the
								// single value to sign.
								final FormEncodingBuilder formBuilder = new FormEncodingBuilder()
									.add("access", AccountManager.getInstance().getToken())
									.add("json", array.toString());
								
								final Request httpRequest = new  Request.Builder()
									.url(urlBuilder.build()).post(formBuilder.build()).build();
								
			    				//execute the request
					        	try {
									// execute blocks until the response arrives.
									Response response = MainApplication.getHttpClient().newCall(httpRequest).execute();
									if (response.isSuccessful()) {
										// string() reads the whole body and closes it; the
										// unsuccessful branch closes it explicitly instead.
										String responseStr = response.body().string();
										JSONObject responseJson = new JSONObject(responseStr);
										int responseCode = responseJson.getInt("responseCode");
										if (ResponseCode.OK == responseCode) {
											// The locally built Authorization header is replaced
											// by the first signature the server returned before
											// the download.
											json.put("Authorization", responseJson.getJSONArray("signature").get(0));
										    try {
										    	//download the photo
												new GetObjectRequest(json, photoPath, 30000, 60000).download();
												// The photo counts as available only if download
												// returned without an exception.
												photos.add(photo);
											} catch (OssException err) {
												LoggerManager.getInstance().getErrorLogger().logException(err);
											} catch (Exception err) {
												LoggerManager.getInstance().getErrorLogger().logException(err);
											}
										}
									} else {
										response.body().close();
									}
					        	} catch (Exception err) {
					        		// Network, JSON and server errors are logged here, so one
					        		// failed photo does not abort the whole load.
					        		LoggerManager.getInstance().getErrorLogger().logException(err);
					        	}
							}
							// Checked after each photo, so the loop stops as soon as three are
							// available.
							if (photos.size() >= 3) {
								break;
							}
						}
						// The activity's list is replaced by the available subset, which holds at
						// most three photos and may be empty.
						activity.photos = photos;
					}
					
					if (!exhibitionsByTypeId.isEmpty()) {
						final ArrayList<Long> etiList = new ArrayList<Long>();
						for (final Long id : exhibitionsByTypeId.keySet()) {
							etiList.add(id);
						}
						// For example, with orders {11→2, 12→1} and key 13 having no order, the
						// keys sort as 12, 11, 13.
						Collections.sort(etiList, new DisplayOrderComparator2(this, templateDisplayOrders));
						activity.exhibitions = new ArrayList<ExhibitionTemplateTable>();
						for (final Long id : etiList) {
							// exhibitions follows the sorted key order, which is the order the UI
							// task adds the rows in.
							activity.exhibitions.add(exhibitionsByTypeId.get(id));
						}
					}
				}
			}
		} catch (Exception err) {
			// Any exception from a query, refresh or the JSON step aborts the rest of the load.
			// Fields already assigned keep their partial values.
			LoggerManager.getInstance().getErrorLogger().logException(err);
			LoggerManager.getInstance().getErrorLogger()
				.logMessage(activity.logTag + " init statistic fail, err=" + err.toString());
			//pop-up dialog to let user know the possible reason
			activity.runOnUiThread(new InitFailDialogTask(this));
			// Returning here keeps the view update from being posted after a failure.
			return;
		}
		
		//bind data to activity form
		activity.runOnUiThread(new StatisticViewUpdateTask(this));
	}
}
