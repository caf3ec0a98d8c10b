/*
 * Translates between org.json objects and the ORMLite entities of the offline database, in both
 * directions. The parse methods read fixed short keys and resolve foreign ids with queryForId on
 * DAOs from OfflineDbHelper.getTableDao. Many of them also write the result and its nested
 * children with createOrUpdate, recursing through forms, visitations, exhibitions, inspections and
 * photos. The toJson methods flatten references to ids and query link tables to gather children.
 * No state is kept between calls; the OfflineDbHelper passed in is the only shared resource, and
 * referenced users, customers and templates must already be stored, because a failed lookup leaves
 * a null reference instead of raising an error.
 */
package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.ExamineEntityTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ExhibitionTypeAttributeTypeEnum;
import com.zalronix.remotemanager.common.ExpenseStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductPackageAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductPackageAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.common.offlinedb.Customer4RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormLocationTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExpenseTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.common.offlinedb.RoutePlanTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanCustomerTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanExecutionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitPlanTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.zalronix.remotemanager.PollConfig;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, and each takes what it works on plus, where needed, an
 * OfflineDbHelper for DAO access, so nothing carries over between calls. Paired parse and toJson
 * methods share key names such as "attrTyp", "optVal", "crTm" and "disabled", so renaming a key on
 * one side breaks the other side's reading of it.
 */
public class TableJsonMapper {

	/**
	 * Copies the seven cell fields of the PollConfig into a flat JSON object. The radio fields go
	 * out under "rdoTye" and "rdoTchlgy" rather than under their field names, so a reader must use
	 * those keys. Nothing is looked up or persisted.
	 */
	public static JSONObject cellInfoToJson(PollConfig cellInfo)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cellId", cellInfo.cellId);
		json.put("mcc", cellInfo.mcc);
		json.put("mncORnid", cellInfo.mncORnid);
		json.put("lacORsid", cellInfo.lacORsid);
		json.put("rssi", cellInfo.rssi);
		json.put("rdoTye", cellInfo.radioType);
		json.put("rdoTchlgy", cellInfo.radioTechnology);
		return json;
	}

	/**
	 * Builds a CommentTable from JSON alone, without a DAO call. "id", "cnt", "creatorId",
	 * "creatorNm", "attEntTp", "attEnt" and "timestamp" are all required, since each getX call
	 * throws JSONException when its key is missing. The entity is returned without being saved.
	 */
	public static CommentTable parseComment(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws JSONException {
		CommentTable comment = new CommentTable();
		comment.setId(json.getLong("id"));
		comment.setContent(json.getString("cnt"));
		comment.setCreatorId(json.getLong("creatorId"));
		comment.setCreatorName(json.getString("creatorNm"));
		comment.setAttachedEntityType(json.getInt("attEntTp"));
		comment.setAttachedEntityId(json.getLong("attEnt"));
		// The "timestamp" key supplies the sent time; commentToJson writes no time key at all.
		comment.setSentTime(json.getLong("timestamp"));

		return comment;
	}

	/**
	 * Writes only the text and the attached entity type and id. Id, creator and sent time are left
	 * out, so passing the result straight to parseComment would throw on its required "id" key.
	 */
	public static JSONObject commentToJson(CommentTable comment)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cnt", comment.getContent());
		json.put("attEntTp", comment.getAttachedEntityType());
		json.put("attEnt", comment.getAttachedEntityId());
		return json;
	}

	/**
	 * Parses a customer and writes it with createOrUpdate before any attribute is handled. The
	 * order matters: parseCustomerAttribute looks the customer up again by each attribute's
	 * "customer" id, and without the stored row that lookup would give null. The operation type is
	 * set to NONE whatever the JSON says, while customerToJson sends the stored value back under
	 * "opType".
	 */
	public static CustomerTable parseCustomer(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		CustomerTable customer = new CustomerTable();
		customer.setId(json.getLong("id"));
		customer.setOperationType(OperationTypeEnum.NONE);
		customer.setName(json.getString("name"));
		customer.setAddress(json.getString("address"));
		// optDouble with no fallback yields NaN when "latitude" or "longitude" is absent or not
		// numeric, so a customer without coordinates is stored with NaN, not 0.
		customer.setLatitude(json.optDouble("latitude"));
		customer.setLongitude(json.optDouble("longitude"));
		// optString with a null fallback keeps a missing contact, phone or mobile phone as null;
		// the one-argument optString would give the empty string instead.
		customer.setContact(json.optString("contact", null));
		customer.setPhone(json.optString("phone", null));
		customer.setMobilePhone(json.optString("mbPhone", null));
		// optBoolean and optLong fall back to false and 0 when their key is missing, so
		// "isCooped", "isDealer", "lastVisitTm" and "disabled" are optional.
		customer.setIsCooperated(json.optBoolean("isCooped"));
		customer.setIsDealer(json.optBoolean("isDealer"));
		customer.setExternalSystemId(json.optString("extSysId", null));
		customer.setLastVisitTime(json.optLong("lastVisitTm"));
		customer.setRemoveCustomerReason(json.optString("cstRR", null));
		// "state" and "crTm" are required. The state int goes through CustomerStateEnum.getState,
		// and customerToJson writes it back with getValue.
		customer.setState(CustomerStateEnum.getState(json.getInt("state")));
		customer.setCreateTime(json.getLong("crTm"));
		customer.setDisabled(json.optBoolean("disabled"));

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		customerDao.createOrUpdate(customer);

		// Attributes are optional. A missing or empty "attrbts" array leaves stored attribute rows
		// as they are, and rows not named in the array are neither deleted nor disabled.
		JSONArray array = json.optJSONArray("attrbts");
		if (array != null && array.length() > 0) {
			Dao<CustomerAttributeTable, Long> customerAttributeDao = offlineDbHelper
					.getTableDao(CustomerAttributeTable.class);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonAttribute = array.getJSONObject(i);
				// Each attribute is built by parseCustomerAttribute and saved here, because that
				// method only builds the entity.
				CustomerAttributeTable customerAttribute = parseCustomerAttribute(
						jsonAttribute, offlineDbHelper);
				customerAttributeDao.createOrUpdate(customerAttribute);
			}
		}

		return customer;
	}

	/**
	 * Builds a customer attribute and resolves the customer, the attribute type and the optional
	 * selection option by id through their DAOs. "id", "customer" and "attrTyp" are required keys.
	 * If a referenced row is not in the local tables, queryForId returns null and the attribute
	 * keeps a null reference. Nothing is saved here.
	 */
	public static CustomerAttributeTable parseCustomerAttribute(
			JSONObject jsonAttribute, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		CustomerAttributeTable customerAttribute = new CustomerAttributeTable();
		customerAttribute.setId(jsonAttribute.getLong("id"));
		customerAttribute.setOperationType(OperationTypeEnum.NONE);

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		customerAttribute.setCustomer(customerDao.queryForId(jsonAttribute
				.getLong("customer")));

		Dao<CustomerAttributeTypeTable, Long> customerAttributeTypeDao = offlineDbHelper
				.getTableDao(CustomerAttributeTypeTable.class);
		customerAttribute
				.setAttributeType(customerAttributeTypeDao
						.queryForId(jsonAttribute.getLong("attrTyp")));

		// A missing "dblVal" becomes 0 here, while the dynamic form, product inspection,
		// visitation and exhibition attribute parsers use Double.MAX_VALUE as their fallback.
		customerAttribute.setDoubleValue(jsonAttribute.optDouble("dblVal", 0));
		customerAttribute.setTextValue(jsonAttribute.optString("txtVal", null));

		// The option is looked up only for a positive "optVal". For example, 17 loads option 17,
		// while 0, a negative value or a missing key leaves optionValue unset.
		// customerAttributeToJson writes 0 when there is no option, so this test lets that value
		// round-trip.
		if (jsonAttribute.optLong("optVal", 0) > 0) {
			Dao<CustomerAttributeTypeSelectionOptionTable, Long> customerAttributeTypeOptionDao = offlineDbHelper
					.getTableDao(CustomerAttributeTypeSelectionOptionTable.class);
			CustomerAttributeTypeSelectionOptionTable option = customerAttributeTypeOptionDao
					.queryForId(jsonAttribute.getLong("optVal"));
			customerAttribute.setOptionValue(option);
		}

		customerAttribute.setDisabled(jsonAttribute.optBoolean("disabled"));

		return customerAttribute;
	}

	/**
	 * Resolves the customer, the owning user and the organization of an ownership record from the
	 * required "customer", "owner" and "org" ids. The entity is returned unsaved, and no operation
	 * type is set on it.
	 */
	public static CustomerOwnershipTable parseCustomerOwnership(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		CustomerOwnershipTable ownership = new CustomerOwnershipTable();
		ownership.setId(json.getLong("id"));

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		ownership.setCustomer(customerDao.queryForId(json.getLong("customer")));

		Dao<UserTable, Long> userDao = offlineDbHelper
				.getTableDao(UserTable.class);
		ownership.setOwner(userDao.queryForId(json.getLong("owner")));

		Dao<OrganizationTable, Long> organizationDao = offlineDbHelper
				.getTableDao(OrganizationTable.class);
		ownership.setOrganization(organizationDao.queryForId(json
				.getLong("org")));

		ownership.setDisabled(json.optBoolean("disabled"));

		return ownership;
	}

	/**
	 * Flattens the attribute: customer, attribute type and option are written as ids, so the
	 * customer and attribute type must be non-null. A missing option becomes 0, and a null text
	 * value drops "txtVal", because org.json's put removes a key whose value is null.
	 */
	public static JSONObject customerAttributeToJson(
			CustomerAttributeTable customerAttribute) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", customerAttribute.getId());
		json.put("customer", customerAttribute.getCustomer().getId());
		json.put("attrTyp", customerAttribute.getAttributeType().getId());
		json.put("dblVal", customerAttribute.getDoubleValue());
		json.put("txtVal", customerAttribute.getTextValue());
		// Writing 0 for "no option" matches parseCustomerAttribute, which treats any value not
		// above 0 as absent.
		json.put(
				"optVal",
				customerAttribute.getOptionValue() == null ? 0
						: customerAttribute.getOptionValue().getId());
		json.put("disabled", customerAttribute.getDisabled());

		return json;
	}

	/**
	 * Customer, owner and organization are each dereferenced for their id, so all three must be
	 * set on the ownership.
	 */
	public static JSONObject customerOwnershipToJson(
			CustomerOwnershipTable ownership) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", ownership.getId());
		json.put("customer", ownership.getCustomer().getId());
		json.put("owner", ownership.getOwner().getId());
		json.put("org", ownership.getOrganization().getId());
		json.put("disabled", ownership.getDisabled());

		return json;
	}

	/**
	 * Returns null when the customer has no enabled ownership.
	 */
	public static JSONObject customerToJson(CustomerTable customerDto,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		// The result wraps three parts in one object: the customer fields under "customer", its
		// first enabled ownership under "ownerShip", and its enabled attributes under "attrbts".
		// The id is repeated at the top level.
		JSONObject json = null;
		JSONObject jsonCustomer = null;
		JSONObject jsonOwnership = null;
		JSONArray array = null;

		// The customer fields below are read from the instance as passed in, before the refresh
		// further down. The stored operation type goes out as its int value, whereas parseCustomer
		// always stores NONE.
		jsonCustomer = new JSONObject();
		jsonCustomer.put("id", customerDto.getId());
		jsonCustomer.put("opType", customerDto.getOperationType().getValue());
		jsonCustomer.put("name", customerDto.getName());
		jsonCustomer.put("address", customerDto.getAddress());
		jsonCustomer.put("longitude", customerDto.getLongitude());
		jsonCustomer.put("latitude", customerDto.getLatitude());
		// put with a null value removes the key in org.json, so a null contact, phone, external
		// system id or removal reason simply leaves that key out.
		jsonCustomer.put("contact", customerDto.getContact());
		jsonCustomer.put("phone", customerDto.getPhone());
		jsonCustomer.put("mbPhone", customerDto.getMobilePhone());
		jsonCustomer.put("isCooped", customerDto.getIsCooperated());
		jsonCustomer.put("state", customerDto.getState().getValue());
		jsonCustomer.put("isDealer", customerDto.getIsDealer());
		jsonCustomer.put("extSysId", customerDto.getExternalSystemId());
		jsonCustomer.put("lastVisitTm", customerDto.getLastVisitTime());
		jsonCustomer.put("cstRR", customerDto.getRemoveCustomerReason());
		jsonCustomer.put("crTm", customerDto.getCreateTime());
		jsonCustomer.put("disabled", customerDto.getDisabled());

		// Only an ownership that is not disabled counts. No ordering is requested, so when several
		// enabled ownerships exist, queryForFirst returns whichever row the database yields first.
		QueryBuilder<CustomerOwnershipTable, Long> ownershipQueryBuilder = offlineDbHelper
				.getTableDao(CustomerOwnershipTable.class).queryBuilder();
		ownershipQueryBuilder.where().eq("customer", customerDto).and()
				.eq("disabled", false);

		CustomerOwnershipTable ownership = ownershipQueryBuilder.queryForFirst();
		if (ownership == null)
			return null;

		// The ownership goes through customerOwnershipToJson, so its customer, owner and
		// organization must all be set.
		jsonOwnership = customerOwnershipToJson(ownership);

		// load customer attribute
		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		// refresh re-reads the customer row by its id, and getAttributes is read only after this
		// point. The attribute list therefore reflects the stored rows, while the customer fields
		// above reflect the caller's instance.
		customerDao.refresh(customerDto);

		if (customerDto.getAttributes() != null
				&& !customerDto.getAttributes().isEmpty()) {
			// Disabled attributes are skipped. If all of them are disabled, the array stays empty
			// and the length check below leaves "attrbts" out.
			array = new JSONArray();
			for (CustomerAttributeTable attribute : customerDto.getAttributes()) {
				if (!attribute.getDisabled()) {
					array.put(customerAttributeToJson(attribute));
				}
			}
		}

		json = new JSONObject();
		json.put("id", customerDto.getId());

		json.put("customer", jsonCustomer);
		json.put("ownerShip", jsonOwnership);

		if (array != null && array.length() > 0) {
			json.put("attrbts", array);
		}

		return json;
	}

	/**
	 * Writes the report fields directly. The creator is reduced to its id under "senderId" and
	 * must be non-null, and the title goes under "sbj".
	 */
	public static JSONObject dailyReportToJson(DailyReportTable report)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", report.getId());
		json.put("crTm", report.getCreateTime());
		json.put("senderId", report.getCreator().getId());
		json.put("sbj", report.getTitle());
		json.put("cnt", report.getContent());
		json.put("rdTm", report.getReadTime());
		json.put("disabled", report.getDisabled());

		return json;
	}

	/**
	 * Saves one dynamic form attribute and then, depending on its template attribute type, the
	 * child records nested under it. The attribute row is written before any child because the
	 * children point back at it by reference or by id. The form passed in must already carry its
	 * template, since that template is copied onto the attribute.
	 */
	public static void saveDynamicFormAttributes(DynamicFormTable form,
			JSONObject jsonAttribute, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		DynamicFormAttributeTable attribute = new DynamicFormAttributeTable();
		attribute.setId(jsonAttribute.getLong("id"));
		attribute.setTemplate(form.getTemplate());
		attribute.setDynamicForm(form);

		Dao<DynamicFormTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateAttributeTypeTable.class);
		attribute.setAttributeType(attributeTypeDao.queryForId(jsonAttribute
				.getLong("attrTyp")));

		// A missing "dblVal" is stored as Double.MAX_VALUE, which differs from the 0 fallback used
		// by parseCustomerAttribute and parseProductPackageAttribute.
		attribute.setDoubleValue(jsonAttribute.optDouble("dblVal",
				Double.MAX_VALUE));
		attribute.setTextValue(jsonAttribute.optString("txtVal", null));

		// Uses the same positive-only option lookup as parseCustomerAttribute;
		// dynamicFormAttributeToJson writes 0 when there is no option.
		if (jsonAttribute.optLong("optVal", 0) > 0) {
			Dao<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
					.getTableDao(DynamicFormTemplateAttributeTypeSelectionOptionTable.class);
			DynamicFormTemplateAttributeTypeSelectionOptionTable option = optionDao
					.queryForId(jsonAttribute.getLong("optVal"));
			attribute.setOptionValue(option);
		}

		// "frgnTblId" keeps the id of a related record. dynamicFormAttributeToJson later uses it
		// to find the location row of a LOCATION attribute, and a missing value defaults to 0.
		attribute.setForeignTableId(jsonAttribute.optLong("frgnTblId", 0));
		attribute.setRefer2ExamineAttrId(jsonAttribute.optLong("ref2EA", 0));
		attribute.setCreateTime(jsonAttribute.optLong("crTm", 0));

		attribute.setDisabled(jsonAttribute.optBoolean("disabled"));

		// save to db
		Dao<DynamicFormAttributeTable, Long> dynamicFormAttributeDao = offlineDbHelper
				.getTableDao(DynamicFormAttributeTable.class);
		// createOrUpdate inserts the row when its id is new and updates it otherwise, so the same
		// JSON can be applied twice without producing duplicates.
		dynamicFormAttributeDao.createOrUpdate(attribute);

		// handle foreign table
		if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == attribute
				.getAttributeType().getType()) {
			// Each "rcdLst" entry becomes one multi-selection row pointing back at this attribute,
			// and each entry needs "id" and "optVal". Rows not listed are left untouched, so a
			// deselected option stays stored and active unless it is sent with "disabled" true.
			JSONArray array = jsonAttribute.optJSONArray("rcdLst");
			if (array != null && array.length() > 0) {
				Dao<DynamicFormMultiSelectionTable, Long> dao = offlineDbHelper
						.getTableDao(DynamicFormMultiSelectionTable.class);
				Dao<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
						.getTableDao(DynamicFormTemplateAttributeTypeSelectionOptionTable.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonOption = array.getJSONObject(i);
					DynamicFormMultiSelectionTable multiSelection = new DynamicFormMultiSelectionTable();
					multiSelection.setId(jsonOption.getLong("id"));
					multiSelection.setOwnerAttr(attribute);

					DynamicFormTemplateAttributeTypeSelectionOptionTable option = optionDao
							.queryForId(jsonOption.getLong("optVal"));
					multiSelection.setOptionValue(option);

					multiSelection.setDisabled(jsonOption
							.optBoolean("disabled"));

					dao.createOrUpdate(multiSelection);
				}
			}
		} else if (DynamicFormTemplateAttributeTypeEnum.LOCATION == attribute
				.getAttributeType().getType()) {
			// A LOCATION attribute carries a single "frgnTbl" object, not a list. The location is
			// saved under its own "id" but is not linked to the attribute here;
			// dynamicFormAttributeToJson finds it again through the attribute's "frgnTblId", so
			// the two ids must agree.
			JSONObject jsonOption = jsonAttribute.optJSONObject("frgnTbl");
			if (jsonOption != null) {
				DynamicFormLocationTable location = new DynamicFormLocationTable();
				location.setId(jsonOption.getLong("id"));
				location.setUserId(jsonOption.getLong("usrId"));
				location.setUserName(jsonOption.getString("usrNm"));
				location.setCreateTime(jsonOption.getLong("crTm"));
				// The one-argument optString gives "" for a missing provider, address or poi.
				// Missing accuracy, latitude and longitude become 0.
				location.setProvider(jsonOption.optString("provider"));
				location.setAccuracy(jsonOption.optDouble("accuracy", 0));
				location.setLatitude(jsonOption.optDouble("latitude", 0));
				location.setLongitude(jsonOption.optDouble("longitude", 0));
				location.setAddress(jsonOption.optString("address"));
				location.setPoi(jsonOption.optString("poi"));

				Dao<DynamicFormLocationTable, Long> dao = offlineDbHelper
						.getTableDao(DynamicFormLocationTable.class);
				dao.createOrUpdate(location);
			}
		}else if(DynamicFormTemplateAttributeTypeEnum.EXAMINE == attribute
				.getAttributeType().getType()){
			// EXAMINE entries are complete examine records, built by parseExamineRecord and saved
			// here. Their only tie to this attribute is the "trgtEnt" id inside each record, which
			// dynamicFormAttributeToJson matches against the attribute id together with the
			// DYNAMIC_FORM target type.
			JSONArray array = jsonAttribute.optJSONArray("rcdLst");
			if (array != null && array.length() > 0) {
				Dao<ExamineRecordTable,Long> dao = offlineDbHelper.getTableDao(ExamineRecordTable.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonOption = array.getJSONObject(i);
					dao.createOrUpdate(parseExamineRecord(jsonOption, offlineDbHelper));
				}
			}
		}else if(DynamicFormTemplateAttributeTypeEnum.PHOTO == attribute
				.getAttributeType().getType()){
			// Each PHOTO entry holds the photo under "photo" and its link row's id under
			// "ownerId". The photo is saved first, then a PhotoBelongTable row ties it to this
			// attribute with owner type DYNAMIC_FORM. The same link table also records visitation,
			// exhibition, promotion report and task assignment photos, told apart by ownerType.
			JSONArray array = jsonAttribute.optJSONArray("rcdLst");
			if (array != null && array.length() > 0) {
				Dao<PhotoTable,Long> photoDao = offlineDbHelper.getTableDao(PhotoTable.class);
				Dao<PhotoBelongTable,Long> photoBelongDao = offlineDbHelper.getTableDao(PhotoBelongTable.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonOption = array.getJSONObject(i);
					PhotoTable photo = parsePhoto(jsonOption.getJSONObject("photo"), offlineDbHelper);
					photoDao.createOrUpdate(photo);
					
					PhotoBelongTable photoBelong = new PhotoBelongTable();
					photoBelong.setPhoto(photo);
					// The link row's own id comes from the entry's "ownerId", while its ownerId
					// column gets the attribute id. dynamicFormAttributeToJson writes the link id
					// back under "ownerId", so the key means the same thing in both directions.
					photoBelong.setId(jsonOption.getLong("ownerId"));
					photoBelong.setOwnerId(attribute.getId());
					photoBelong.setOwnerType(PhotoOwnerTypeEnum.DYNAMIC_FORM);
					// This link takes "disabled" from the entry, defaulting to false. The
					// visitation and exhibition photo links are always stored as enabled.
					photoBelong.setDisabled(jsonOption.optBoolean("disabled", false));
					
					photoBelongDao.createOrUpdate(photoBelong);
				}
			}
		}else if(DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == attribute
				.getAttributeType().getType()){
			// Each ADD_SUB_FORM entry carries a complete form under "dynmcFrm". parseDynamicForm
			// parses it recursively, saving the sub-form and its attributes, so sub-forms can nest
			// as deep as the JSON does.
			JSONArray array = jsonAttribute.optJSONArray("rcdLst");
			if (array != null && array.length() > 0) {
				Dao<DynamicSubFormBelongTable,Long> subformBelongDao = offlineDbHelper.getTableDao(DynamicSubFormBelongTable.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonOption = array.getJSONObject(i);
					DynamicFormTable subform = parseDynamicForm(jsonOption.getJSONObject("dynmcFrm"), offlineDbHelper);
					
					DynamicSubFormBelongTable subformBelong = new DynamicSubFormBelongTable();
					// The sub-form link gets only an ownerId equal to this attribute's id, with no
					// owner type; dynamicFormAttributeToJson reads these links back by ownerId
					// alone.
					subformBelong.setId(jsonOption.getLong("ownerId"));
					subformBelong.setSubForm(subform);
					subformBelong.setOwnerId(attribute.getId());
					subformBelong.setDisabled(jsonOption.optBoolean("disabled", false));
					
					subformBelongDao.createOrUpdate(subformBelong);
				}
			}
		}
	}

	/**
	 * Serialises one dynamic form attribute and attaches its child records, read from the
	 * database, under "rcdLst" or "frgnTbl". Template, form and attribute type must be non-null.
	 * The attribute type is refreshed first, because an ORMLite foreign object that is not
	 * auto-refreshed may hold only its id, and the type chooses the branch below.
	 */
	public static JSONObject dynamicFormAttributeToJson(
			DynamicFormAttributeTable attribute, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", attribute.getId());
		json.put("tmplt", attribute.getTemplate().getId());
		json.put("dynmcFrm", attribute.getDynamicForm().getId());
		json.put("attrTyp", attribute.getAttributeType().getId());
		json.put("dblVal", attribute.getDoubleValue());
		json.put("txtVal", attribute.getTextValue());
		json.put(
				"optVal",
				attribute.getOptionValue() == null ? 0 : attribute
						.getOptionValue().getId());
		json.put("frgnTblId", attribute.getForeignTableId());
		json.put("ref2EA", attribute.getRefer2ExamineAttrId());
		json.put("crTm", attribute.getCreateTime());
		json.put("disabled", attribute.getDisabled());

		// handle foreign table
		Dao<DynamicFormTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateAttributeTypeTable.class);
		attributeTypeDao.refresh(attribute.getAttributeType());
		// INPUT, SINGLE_SELECTION, SELECT_TIME, SELECT_PRODUCT, SELECT_USER and SELECT_CUSTOMER
		// keep their whole value in the columns already written, so no child lookup is made for
		// them. For example, a SELECT_USER attribute ends here with its id, "txtVal" and "dblVal"
		// only. Any other type is tested against the branches below, and a type matching none of
		// them adds nothing.
		if (DynamicFormTemplateAttributeTypeEnum.INPUT != attribute
				.getAttributeType().getType()
				&& DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION != attribute
						.getAttributeType().getType()
				&& DynamicFormTemplateAttributeTypeEnum.SELECT_TIME != attribute
						.getAttributeType().getType()
				&& DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT != attribute
						.getAttributeType().getType()
				&& DynamicFormTemplateAttributeTypeEnum.SELECT_USER != attribute
						.getAttributeType().getType()
				&& DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER != attribute
						.getAttributeType().getType()) {

			if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == attribute
					.getAttributeType().getType()) {
				// Only "id" and "optionValue" are selected. The where clause may still filter on
				// ownerAttr and disabled, and the option is used only for its id, which the
				// foreign column supplies without a refresh.
				QueryBuilder<DynamicFormMultiSelectionTable, Long> multiSelectionQueryBuilder = offlineDbHelper
						.getTableDao(DynamicFormMultiSelectionTable.class).queryBuilder()
						.selectColumns("id", "optionValue");
				multiSelectionQueryBuilder.where()
						.eq("ownerAttr", attribute).and()
						.eq("disabled", false);

				List<DynamicFormMultiSelectionTable> multiSelectList = multiSelectionQueryBuilder
						.query();
				if (multiSelectList != null && !multiSelectList.isEmpty()) {
					JSONArray array = new JSONArray();
					for (DynamicFormMultiSelectionTable multiSelect : multiSelectList) {
						JSONObject jsonItem = new JSONObject();
						jsonItem.put("id", multiSelect.getId());
						jsonItem.put("optVal", multiSelect.getOptionValue()
								.getId());
						array.put(jsonItem);
					}
					json.put("rcdLst", array);
				}
			} else if (DynamicFormTemplateAttributeTypeEnum.LOCATION == attribute
					.getAttributeType().getType()) {
				Dao<DynamicFormLocationTable, Long> locationDao = offlineDbHelper
						.getTableDao(DynamicFormLocationTable.class);
				// The location is found by the attribute's stored foreign table id. A 0 or unknown
				// id gives null, and "frgnTbl" is then left out.
				DynamicFormLocationTable location = locationDao
						.queryForId(attribute.getForeignTableId());
				if (location != null) {
					json.put("frgnTbl", dynamicFormLocationToJson(location));
				}
			}
			
			else if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == attribute
					.getAttributeType().getType()){
				// Examine records are matched by target type DYNAMIC_FORM and target id equal to
				// this attribute's id; disabled records are left out. This is the same pairing
				// that saveDynamicFormAttributes relies on when it stores them.
				QueryBuilder<ExamineRecordTable,Long> queryBuilder = offlineDbHelper.getTableDao(ExamineRecordTable.class).queryBuilder();
				Where<ExamineRecordTable, Long> where = queryBuilder.where();
				where.eq("targetEntityType", ExamineEntityTypeEnum.DYNAMIC_FORM);
				where.and();
				where.eq("targetEntityId", attribute.getId());
				where.and();
				where.eq("disabled", false);
				
				List<ExamineRecordTable> result = queryBuilder.query();
				if (result != null && !result.isEmpty()){
					JSONArray array = new JSONArray();
					for (ExamineRecordTable examineRecord : result){
						array.put(examineRecordToJson(examineRecord));
					}
					json.put("rcdLst", array);
				}
			}
			else if (DynamicFormTemplateAttributeTypeEnum.PHOTO == attribute
						.getAttributeType().getType()){
				// Link rows are read with only their photo and id columns. The photo column yields
				// just the photo's id, which is why each photo is refreshed below before its
				// fields are used.
				QueryBuilder<PhotoBelongTable,Long> qbPhotoBelong = offlineDbHelper.getTableDao(PhotoBelongTable.class).queryBuilder().distinct().selectColumns("photo","id");
				Where<PhotoBelongTable, Long> where = qbPhotoBelong.where();
				where.eq("ownerId", attribute.getId());
				where.and();
				where.eq("ownerType", PhotoOwnerTypeEnum.DYNAMIC_FORM);
				where.and();
				where.eq("disabled", false);
				
				List<PhotoBelongTable> resultList = qbPhotoBelong.query();
				if (resultList != null && !resultList.isEmpty()){
					Dao<PhotoTable,Long> photoDao = offlineDbHelper.getTableDao(PhotoTable.class);
					JSONArray array = new JSONArray();
					for (PhotoBelongTable photoBelong : resultList){
						// After the refresh, a photo disabled on its own row is skipped even if
						// its link is enabled. A photo is sent only when both the link and the
						// photo are enabled.
						photoDao.refresh(photoBelong.getPhoto());
						if (!photoBelong.getPhoto().getDisabled()){
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("photo", photoToJson(photoBelong.getPhoto(), offlineDbHelper));
							jsonItem.put("ownerId", photoBelong.getId());
							array.put(jsonItem);
						}
					}
					// If every linked photo turns out disabled, the array stays empty and "rcdLst"
					// is left out instead of being sent empty.
					if (array.length() > 0){
						json.put("rcdLst", array);
					}
				}
				
			}
			else if (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == attribute
					.getAttributeType().getType()){
				// Sub-form links are matched on ownerId and disabled only, with no owner type,
				// mirroring how saveDynamicFormAttributes writes them.
				QueryBuilder<DynamicSubFormBelongTable,Long> qbSubFormBelong = offlineDbHelper.getTableDao(DynamicSubFormBelongTable.class).queryBuilder().distinct().selectColumns("subForm","id");
				Where<DynamicSubFormBelongTable, Long> where = qbSubFormBelong.where();
				where.eq("ownerId", attribute.getId());
				where.and();
				where.eq("disabled",false);
				
				List<DynamicSubFormBelongTable> resultList = qbSubFormBelong.query();
				if (resultList != null && !resultList.isEmpty()){
					Dao<DynamicFormTable,Long> subFormDao = offlineDbHelper.getTableDao(DynamicFormTable.class);
					JSONArray array = new JSONArray();
					for (DynamicSubFormBelongTable subFormBelong : resultList){
						// Each sub-form is refreshed and then serialised by dynamicFormToJson,
						// which calls back into this method for the sub-form's own attributes. The
						// recursion stops at forms without enabled ADD_SUB_FORM children.
						subFormDao.refresh(subFormBelong.getSubForm());
						if (!subFormBelong.getSubForm().getDisabled()){
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("dynmcFrm", dynamicFormToJson(subFormBelong.getSubForm(), offlineDbHelper));
							jsonItem.put("ownerId", subFormBelong.getId());
							array.put(jsonItem);
						}
					}
					if (array.length() > 0){
						json.put("rcdLst", array);
					}
				}
			}
		}
		return json;
	}

	/**
	 * Writes the form header and its attributes. Template, creator and state must be non-null.
	 * "examnt" is written only when a reviewer is set, which matches parseDynamicForm, where a
	 * reviewer is looked up only for a positive id.
	 */
	public static JSONObject dynamicFormToJson(DynamicFormTable form,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", form.getId());
		json.put("tmplt", form.getTemplate().getId());
		json.put("creator", form.getCreator().getId());
		json.put("crTm", form.getCreatedTime());
		json.put("state", form.getState().getValue());
		json.put("disabled", form.getDisabled());
		if(form.getToBeExaminedBy() != null){
			json.put("examnt", form.getToBeExaminedBy().getId());
		}

		// Attributes with an id of 0 or less are skipped, as are disabled ones. Unlike
		// customerToJson, this method writes "attrbts" even when filtering leaves the array empty.
		if (form.getAttributes() != null && !form.getAttributes().isEmpty()) {
			JSONArray array = new JSONArray();
			for (DynamicFormAttributeTable attribute : form.getAttributes()) {
				if (attribute.getId() > 0 && !attribute.getDisabled()) {
					array.put(dynamicFormAttributeToJson(attribute,
							offlineDbHelper));
				}
			}
			json.put("attrbts", array);
		}

		return json;
	}

	/**
	 * Writes the same header fields as dynamicFormToJson but no attributes, so it needs no
	 * database access.
	 */
	public static JSONObject dynamicFormSummaryToJson(DynamicFormTable form)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", form.getId());
		json.put("tmplt", form.getTemplate().getId());
		json.put("creator", form.getCreator().getId());
		json.put("crTm", form.getCreatedTime());
		json.put("state", form.getState().getValue());
		json.put("disabled", form.getDisabled());
		if(form.getToBeExaminedBy() != null){
			json.put("examnt", form.getToBeExaminedBy().getId());
		}

		return json;
	}

	/**
	 * Parses a form header, saves it, then hands each "attrbts" entry to
	 * saveDynamicFormAttributes. The form row is stored before its attributes and any nested
	 * sub-forms are written with references to it. The template and creator are looked up by id
	 * and stay null if they are not stored locally.
	 */
	public static DynamicFormTable parseDynamicForm(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		DynamicFormTable form = new DynamicFormTable();
		form.setId(json.getLong("id"));
		form.setOperationType(OperationTypeEnum.NONE);

		Dao<DynamicFormTemplateTable, Long> formTemplateDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateTable.class);
		form.setTemplate(formTemplateDao.queryForId(json.getLong("tmplt")));

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		form.setCreator(userDao.queryForId(json.getLong("creator")));

		form.setCreatedTime(json.getLong("crTm"));
		form.setState(DynamicFormStateEnum.getState(json.getInt("state")));
		// optLong gives 0 for a missing "examnt", so the reviewer is looked up only for a positive
		// id; otherwise toBeExaminedBy stays unset.
		if (0 < json.optLong("examnt")){
			form.setToBeExaminedBy(userDao.queryForId(json.getLong("examnt")));
		}
		form.setDisabled(json.optBoolean("disabled"));

		// insert
		Dao<DynamicFormTable, Long> dynamicFormDao = offlineDbHelper
				.getTableDao(DynamicFormTable.class);
		dynamicFormDao.createOrUpdate(form);

		// handle attributes
		JSONArray array = json.optJSONArray("attrbts");
		// ">= 1" is the same test as "> 0" on an int length, so an absent or empty array skips
		// attribute handling.
		if (array != null && array.length() >= 1) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonAttribute = array.getJSONObject(i);
				saveDynamicFormAttributes(form, jsonAttribute, offlineDbHelper);
			}
		}

		return form;
	}

	/**
	 * Writes an examine record with its target type as an int, and with creator and examinant as
	 * ids; both users must be set. A null creator name, examinant name or comment drops its key.
	 */
	public static JSONObject examineRecordToJson(ExamineRecordTable examineRecord)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", examineRecord.getId());
		json.put("type", examineRecord.getTargetEntityType().getValue());
		json.put("tmplt", examineRecord.getTargetEntityTemplateId());
		json.put("trgtEnt", examineRecord.getTargetEntityId());
		json.put("creator", examineRecord.getCreator().getId());
		json.put("creatorNm", examineRecord.getCreatorName());
		json.put("crTm", examineRecord.getCreateTime());
		json.put("examnt", examineRecord.getExaminant().getId());
		json.put("examntNm", examineRecord.getExaminantName());
		json.put("apprvd", examineRecord.getApproved());
		json.put("examnd", examineRecord.getExamined());
		json.put("examCmnt", examineRecord.getExamineComment());
		json.put("disabled", examineRecord.getDisabled());

		return json;
	}

	/**
	 * Builds an expense without saving it or setting an operation type. "id", "creator",
	 * "expnsTitle", "expnsBudget", "expnsExp", "crTm", "lastMT" and "state" are required, and the
	 * other keys fall back to defaults.
	 */
	public static ExpenseTable parseExpense(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		ExpenseTable expense = new ExpenseTable();
		expense.setId(json.getLong("id"));

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		expense.setCreator(userDao.queryForId(json.getLong("creator")));

		expense.setTitle(json.getString("expnsTitle"));
		expense.setBudget(json.getDouble("expnsBudget"));
		expense.setAddress(json.optString("address"));
		expense.setComment(json.optString("cmt"));
		expense.setExpenditure(json.getDouble("expnsExp"));
		expense.setLongitude(json.optDouble("longitude"));
		expense.setLatitude(json.optDouble("latitude"));
		expense.setProvider(json.optString("provider", null));
		// A missing accuracy becomes 999999, narrowed to float like the stored field; the
		// longitude and latitude just above fall back to NaN.
		expense.setAccuracy((float) json.optDouble("accuracy", 999999));
		expense.setReportAddress(json.optString("expnsRAddr"));
		expense.setReportComment(json.optString("expnsRComm"));
		expense.setExpenditureTime(json.optLong("expnsExpTime"));
		// The one-argument optString returns "" when a key is absent, so a missing address,
		// comment, report field or deny reason is stored as an empty string. Provider, by
		// contrast, falls back to null.
		expense.setDenyReason(json.optString("yDny"));
		expense.setCreatedTime(json.getLong("crTm"));
		expense.setLastModifyTime(json.getLong("lastMT"));
		expense.setState(ExpenseStateEnum.getState(json.getInt("state")));

		return expense;
	}

	/**
	 * putOpt skips any key whose value is null, so absent optional fields are omitted rather than
	 * failing. The creator must be non-null. No creation time, modification time or state is
	 * written, so parseExpense could not read the result back, because it requires those keys.
	 */
	public static JSONObject expenseToJson(ExpenseTable expense)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.putOpt("id", expense.getId());
		json.put("creator", expense.getCreator().getId());
		json.put("expnsTitle", expense.getTitle());
		json.put("expnsBudget", expense.getBudget());
		json.putOpt("address", expense.getAddress());
		json.putOpt("cmt", expense.getComment());
		json.putOpt("expnsExp", expense.getExpenditure());
		json.putOpt("longitude", expense.getLongitude());
		json.putOpt("latitude", expense.getLatitude());
		json.putOpt("provider", expense.getProvider());
		json.putOpt("accuracy", expense.getAccuracy());
		json.putOpt("expnsRAddr", expense.getReportAddress());
		json.putOpt("expnsRComm", expense.getReportComment());
		json.putOpt("expnsExpTime", expense.getExpenditureTime());
		json.putOpt("yDny", expense.getDenyReason());
		
		return json;
	}
	
	/**
	 * Builds an examine record without saving it; saveDynamicFormAttributes is the caller here
	 * that stores it. "type" and "tmplt" default to 0, while "id", "trgtEnt", "creator",
	 * "creatorNm", "crTm" and "examnt" are required.
	 */
	public static ExamineRecordTable parseExamineRecord(JSONObject json,
			OfflineDbHelper offlineDbHelper)
	 throws SQLException, JSONException {
		ExamineRecordTable examineRecord = new ExamineRecordTable();
		
		examineRecord.setId(json.getLong("id"));
		// When "type" is missing, ExamineEntityTypeEnum.getState receives 0, and what it returns
		// for 0 is decided by that enum.
		examineRecord.setTargetEntityType(ExamineEntityTypeEnum.getState(json.optInt("type",0)));
		examineRecord.setTargetEntityTemplateId(json.optLong("tmplt",0));
		examineRecord.setTargetEntityId(json.getLong("trgtEnt"));
		
		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		examineRecord.setCreator(userDao.queryForId(json.getLong("creator")));
		
		examineRecord.setCreatorName(json.getString("creatorNm"));
		examineRecord.setCreateTime(json.getLong("crTm"));
		
		// Creator and examinant are resolved through the same user DAO, and either one is null if
		// that user is not in the local table.
		examineRecord.setExaminant(userDao.queryForId(json.getLong("examnt")));
		examineRecord.setExaminantName(json.optString("examntNm", null));
		examineRecord.setApproved(json.optBoolean("apprvd", false));
		examineRecord.setExamined(json.optBoolean("examnd", false));
		examineRecord.setExamineComment(json.optString("examCmnt", null));
		examineRecord.setDisabled(json.optBoolean("disabled", false));
		
		return examineRecord;
	}

	/**
	 * Writes the same keys that the LOCATION branch of saveDynamicFormAttributes reads, so a
	 * location can round-trip. A null provider, address or poi drops its key.
	 */
	public static JSONObject dynamicFormLocationToJson(
			DynamicFormLocationTable location) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", location.getId());
		json.put("usrId", location.getUserId());
		json.put("usrNm", location.getUserName());
		json.put("crTm", location.getCreateTime());
		json.put("provider", location.getProvider());
		json.put("accuracy", location.getAccuracy());
		json.put("latitude", location.getLatitude());
		json.put("longitude", location.getLongitude());
		json.put("address", location.getAddress());
		json.put("poi", location.getPoi());

		return json;
	}

	/**
	 * Parses a dynamic form template together with its attribute types, the link rows tying each
	 * type to the template, and each type's selection options, saving every row as it goes. The
	 * template is stored first, and each attribute type is stored before its link and options,
	 * since both refer back to it. "attrTyp" is a required array here, unlike the optional arrays
	 * in other parsers.
	 */
	public static DynamicFormTemplateTable parseDynamicFormTemplate(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		DynamicFormTemplateTable template = new DynamicFormTemplateTable();
		template.setId(json.getLong("id"));
		template.setName(json.getString("name"));
		template.setDescription(json.optString("dscrptn"));
		template.setStandAlone(json.optBoolean("stndAln"));
		template.setIcon(json.optString("icon"));
		template.setDisabled(json.optBoolean("disabled"));
		template.setMustExaminedByDirectManager(json.optBoolean("examndBDM"));
		Dao<DynamicFormTemplateTable, Long> templateDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateTable.class);
		templateDao.createOrUpdate(template);

		Dao<DynamicFormTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateAttributeTypeTable.class);
		Dao<DynamicFormTemplateOwnsAttributeTypeTable, Long> ownsAttributeTypeDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateOwnsAttributeTypeTable.class);
		Dao<DynamicFormTemplateAttributeTypeSelectionOptionTable, Long> selectionOptionDao = offlineDbHelper
				.getTableDao(DynamicFormTemplateAttributeTypeSelectionOptionTable.class);
		JSONArray jsArrAttributeType = json.getJSONArray("attrTyp");
		for (int i = 0; i < jsArrAttributeType.length(); i++) {
			JSONObject jsAttributeType = jsArrAttributeType.getJSONObject(i);
			DynamicFormTemplateAttributeTypeTable attributeType = new DynamicFormTemplateAttributeTypeTable();
			attributeType.setId(jsAttributeType.getLong("id"));
			attributeType.setName(jsAttributeType.getString("name"));
			attributeType.setType(DynamicFormTemplateAttributeTypeEnum
					.getEnum(jsAttributeType.getInt("type")));
			attributeType.setValueType(DynamicFormTemplateAttributeValueTypeEnum
					.getEnum(jsAttributeType.getInt("valType")));
			attributeType.setDisplayOrder(jsAttributeType.getInt("dsplyOrdr"));
			
			// A nested "tmplt" object is the template of a sub-form. It is parsed and saved by
			// this same method before the attribute type that points at it, so templates can nest
			// as deep as the JSON does.
			JSONObject subFormTemplate = jsAttributeType.optJSONObject("tmplt");
			if (subFormTemplate != null){
				attributeType.setSubFormTemplate(parseDynamicFormTemplate(subFormTemplate, offlineDbHelper));
			}
			
			attributeType.setInputConstraint(jsAttributeType.optString(
					"iptCnstr", null));
			attributeType.setPrerequisiteGroups(jsAttributeType.optString(
					"prrqstGrps", null));
			attributeType.setDisabled(jsAttributeType.optBoolean("disabled"));
			attributeTypeDao.createOrUpdate(attributeType);

			// The link row reuses the attribute type's id as its own id, so each attribute type
			// has at most one link row. A repeated type id updates that one row through
			// createOrUpdate.
			DynamicFormTemplateOwnsAttributeTypeTable ownsAttributeType = new DynamicFormTemplateOwnsAttributeTypeTable();
			ownsAttributeType.setId(attributeType.getId());
			ownsAttributeType.setTemplate(template);
			ownsAttributeType.setAttributeType(attributeType);
			// The display order is stored on both the attribute type and its link row, taken from
			// the same "dsplyOrdr" key.
			ownsAttributeType.setDisplayOrder(jsAttributeType
					.getInt("dsplyOrdr"));
			ownsAttributeType.setMandatory(jsAttributeType.optBoolean("mndtry"));
			ownsAttributeType.setUsedForFormTitle(jsAttributeType.optString(
					"usd4FmTtl", null));
			ownsAttributeType.setDisabled(jsAttributeType
					.optBoolean("disabled"));
			ownsAttributeTypeDao.createOrUpdate(ownsAttributeType);

			// Options are optional, and none are deleted when the array is absent or shorter than
			// the stored set.
			JSONArray jsArrOption = jsAttributeType.optJSONArray("option");
			if (jsArrOption != null && jsArrOption.length() > 0) {
				for (int k = 0; k < jsArrOption.length(); k++) {
					JSONObject jsOption = jsArrOption.getJSONObject(k);
					DynamicFormTemplateAttributeTypeSelectionOptionTable selectionOption = new DynamicFormTemplateAttributeTypeSelectionOptionTable();
					selectionOption.setId(jsOption.getLong("id"));
					selectionOption.setAttributeType(attributeType);
					// optString without a fallback stores "" for a missing "optVal"; here the key
					// holds the option's own text, not the numeric option id that attribute values
					// use.
					selectionOption.setValue(jsOption.optString("optVal"));
					selectionOption.setDisplayOrder(jsOption.getInt("dsplyOrdr"));
					selectionOption.setPrerequisiteGroups(jsOption.optString("prrqstGrps", null));
					selectionOption.setDisabled(jsOption.optBoolean("disabled"));
					selectionOptionDao.createOrUpdate(selectionOption);
				}
			}
		}

		return template;
	}

	/**
	 * Builds an order line without saving it. offlineDbHelper may be null, in which case the
	 * order, product package and attached line are not resolved and only id, price, discount,
	 * comment and quantity are set.
	 */
	public static ProductInOrderTable parseProductInOrder(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		ProductInOrderTable productInOrder = new ProductInOrderTable();
		productInOrder.setId(json.getLong("id"));
		if (offlineDbHelper != null) {
			// Each reference is looked up only for a positive id, so a missing key or 0 leaves it
			// unset without querying for id 0.
			long orderId = json.optLong("proIOOId");
			if (orderId > 0) {
				Dao<OrderTable, Long> orderDao = offlineDbHelper
						.getTableDao(OrderTable.class);
				productInOrder.setOrderBelongTo(orderDao.queryForId(orderId));
			}

			long productPackageId = json.optLong("proPkgId");
			if (productPackageId > 0) {
				Dao<ProductPackageTable, Long> productPackageDao = offlineDbHelper
						.getTableDao(ProductPackageTable.class);
				productInOrder.setProductPackage(productPackageDao
						.queryForId(productPackageId));
			}

			// "attachedTo" points at another order line in the same table. It resolves only if
			// that line is already stored; otherwise the reference is null.
			long attachedTo = json.optLong("attachedTo");
			if (attachedTo > 0) {
				Dao<ProductInOrderTable, Long> attachedProductDao = offlineDbHelper
						.getTableDao(ProductInOrderTable.class);

				ProductInOrderTable attachedProduct = attachedProductDao
						.queryForId(attachedTo);
				productInOrder.setAttachedTo(attachedProduct);
			}
		}

		// Price and discount are read as doubles, default to 0 and are narrowed to float. A
		// missing quantity, read with plain optDouble, becomes NaN.
		productInOrder.setActualPrice((float) json.optDouble("proPkgAP", 0));
		productInOrder.setActualDiscountRate((float) json.optDouble("proPkgADR",
				0));
		productInOrder.setComment(json.optString("cmt", null));
		productInOrder.setQuantity(json.optDouble("proQnt"));
		return productInOrder;
	}

	/**
	 * The owning order and the product package must be set. "attachedTo" is written only when
	 * present, matching the optional read in parseProductInOrder.
	 */
	public static JSONObject productInOrderToJson(
			ProductInOrderTable productInOrder) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", productInOrder.getId());
		json.put("proIOOId", productInOrder.getOrderBelongTo().getId());
		json.put("proPkgId", productInOrder.getProductPackage().getId());
		json.put("proPkgAP", productInOrder.getActualPrice());
		json.put("proPkgADR", productInOrder.getActualDiscountRate());
		json.put("proQnt", productInOrder.getQuantity());
		json.put("cmt", productInOrder.getComment());
		if (productInOrder.getAttachedTo() != null)
			json.put("attachedTo", productInOrder.getAttachedTo().getId());
		return json;
	}

	/**
	 * Builds an order without saving it, with its operation type set to NONE. The receiving
	 * customer "cstId" and creator "creatorId" are required ids. The shipper may be given as an
	 * organization, a customer, both or neither.
	 */
	public static OrderTable parseOrder(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		OrderTable order = new OrderTable();
		order.setId(json.getLong("id"));
		order.setOperationType(OperationTypeEnum.NONE);

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		long receiver = json.getLong("cstId");
		order.setReceiver(customerDao.queryForId(receiver));

		Dao<OrganizationTable, Long> organizationDao = offlineDbHelper
				.getTableDao(OrganizationTable.class);
		long shipperOptOrganization = json.optLong("shprOrgId");
		// optLong yields 0 for a missing "shprOrgId". For example, "shprCstId" 5 with no
		// "shprOrgId" sets customer 5 as shipper and leaves the organization null without querying
		// it.
		if (0 != shipperOptOrganization) {
			order.setShipperOptOrganization(organizationDao.queryForId(shipperOptOrganization));
		} else {
			order.setShipperOptOrganization(null);
		}
		long shipperOptCustomer = json.optLong("shprCstId");
		if (0 != shipperOptCustomer) {
			order.setShipperOptCustomer(customerDao.queryForId(shipperOptCustomer));
		} else {
			order.setShipperOptCustomer(null);
		}

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		long creator = json.getLong("creatorId");
		order.setCreator(userDao.queryForId(creator));

		order.setRequiredArrivalTime(json.optLong("reqArvTm"));
		order.setComment(json.optString("cmt", null));
		order.setAddress(json.optString("address", null));
		order.setContact(json.optString("contact", null));
		order.setPhone(json.optString("phone", null));
		order.setCreatedTime(json.getLong("crTm"));
		order.setLastModifyTime(json.getLong("lastMT"));
		order.setTotalPrice((float) json.optDouble("ttlPrc", 0));
		order.setDenyReason(json.optString("yDny", null));
		// "ordSt" is required and mapped through OrderStateEnum.getState; orderToJsonDetailed
		// writes the same key from getValue.
		order.setState(OrderStateEnum.getState(json.getInt("ordSt")));
		order.setReadableSerialNum(json.optString("ordHRId", null));
		order.setDenyReason(json.optString("yDny", null));
		return order;
	}

	/**
	 * default is not detailed
	 */
	public static JSONObject orderToJson(OrderTable order) throws JSONException {
		return orderToJsonDetailed(order, false);
	}

	/**
	 * Writes the order with the receiver and creator as ids, plus every product line under
	 * "proIO". Receiver, creator and state must be non-null, and null text fields drop their keys.
	 */
	public static JSONObject orderToJsonDetailed(OrderTable order,
			boolean detailed) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", order.getId());
		json.put("opType", order.getOperationType().getValue());
		json.put("cstId", order.getReceiver().getId());
		json.put("address", order.getAddress());
		json.put("contact", order.getContact());
		json.put("phone", order.getPhone());
		json.put("creatorId", order.getCreator().getId());
		json.put("reqArvTm", order.getRequiredArrivalTime());
		json.put("cmt", order.getComment());
		json.put("crTm", order.getCreatedTime());
		json.put("ttlPrc", order.getTotalPrice());
		json.put("ordSt", order.getState().getValue());
		json.put("yDny", order.getDenyReason());
		json.put("lastMT", order.getLastModifyTime());
		json.put("ordHRId", order.getReadableSerialNum());
		// When both shippers are set, only the customer is written, so parsing the result back
		// leaves the organization null. When neither is set, no shipper key appears and parseOrder
		// sets both to null.
		if (order.getShipperOptCustomer() != null) {
			json.put("shprCstId", order.getShipperOptCustomer().getId());
		} else if (order.getShipperOptOrganization() != null) {
			json.put("shprOrgId", order.getShipperOptOrganization().getId());
		}

		// Lines are not filtered on a disabled flag here. Each line must have its order and
		// product package set for productInOrderToJson.
		if (order.getProducts() != null && !order.getProducts().isEmpty()) {
			JSONArray array = new JSONArray();
			for (ProductInOrderTable product : order.getProducts()) {
				array.put(productInOrderToJson(product));
			}

			if (array.length() > 0)
				json.put("proIO", array);
		}

		return json;
	}

	/**
	 * Builds a product package attribute type from JSON alone, with no DAO and no save. "type",
	 * "valType" and "dsplyOrdr" are required ints, and the first two are mapped through their
	 * enums.
	 */
	public static ProductPackageAttributeTypeTable parseProductPackageAttributeType(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws JSONException {
		ProductPackageAttributeTypeTable attributeType = new ProductPackageAttributeTypeTable();
		attributeType.setId(json.getLong("id"));
		attributeType.setName(json.getString("name"));
		attributeType.setType(ProductPackageAttributeTypeEnum.getEnum(json
				.getInt("type")));
		attributeType.setValueType(ProductPackageAttributeValueTypeEnum
				.getEnum(json.getInt("valType")));
		attributeType.setDisplayOrder(json.getInt("dsplyOrdr"));
		attributeType.setInputConstraint(json.optString("iptCnstr", null));
		attributeType.setPrerequisiteGroups(json.optString("prrqstGrps", null));
		attributeType.setDisabled(json.optBoolean("disabled"));

		return attributeType;
	}

	/**
	 * Links the option to its attribute type by the required "attrTyp" id, so the type must
	 * already be stored for the reference to resolve. Unlike the dynamic form option parser, this
	 * one requires "optVal". The option is returned unsaved.
	 */
	public static ProductPackageAttributeTypeSelectionOptionTable parseProductPackageAttributeTypeSelectionOption(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		ProductPackageAttributeTypeSelectionOptionTable option = new ProductPackageAttributeTypeSelectionOptionTable();
		option.setId(json.getLong("id"));

		Dao<ProductPackageAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(ProductPackageAttributeTypeTable.class);
		option.setAttributeType(attributeTypeDao.queryForId(json
				.getLong("attrTyp")));

		option.setValue(json.getString("optVal"));
		option.setDisplayOrder(json.getInt("dsplyOrdr"));
		option.setPrerequisiteGroups(json.optString("prrqstGrps", null));
		option.setDisabled(json.optBoolean("disabled"));

		return option;
	}

	/**
	 * Resolves the product package, the attribute type and the optional selection option by id,
	 * and returns the attribute unsaved. A missing "dblVal" defaults to 0.
	 */
	public static ProductPackageAttributeTable parseProductPackageAttribute(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		ProductPackageAttributeTable attribute = new ProductPackageAttributeTable();
		attribute.setId(json.getLong("id"));

		Dao<ProductPackageTable, Long> productPackageDao = offlineDbHelper
				.getTableDao(ProductPackageTable.class);
		attribute.setProductPackage(productPackageDao.queryForId(json
				.getLong("proPkg")));

		Dao<ProductPackageAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(ProductPackageAttributeTypeTable.class);
		attribute.setAttributeType(attributeTypeDao.queryForId(json
				.getLong("attrTyp")));

		attribute.setDoubleValue(json.optDouble("dblVal", 0));
		attribute.setTextValue(json.optString("txtVal", null));

		if (json.optLong("optVal", 0) > 0) {
			Dao<ProductPackageAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
					.getTableDao(ProductPackageAttributeTypeSelectionOptionTable.class);
			ProductPackageAttributeTypeSelectionOptionTable option = optionDao
					.queryForId(json.getLong("optVal"));
			attribute.setOptionValue(option);
		}

		attribute.setDisabled(json.optBoolean("disabled"));

		return attribute;
	}

	/**
	 * Saves the inspection before parsing its attributes, because each attribute looks the
	 * inspection up again by its "prdctInspctn" id, and without the stored row that lookup would
	 * return null.
	 */
	public static ProductInspectionTable parseProductInspection(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		ProductInspectionTable productInspection = new ProductInspectionTable();
		productInspection.setId(json.getLong("id"));
		productInspection.setOperationType(OperationTypeEnum.NONE);

		Dao<ProductPackageTable, Long> productPackageDao = offlineDbHelper
				.getTableDao(ProductPackageTable.class);
		productInspection.setProductPackage(productPackageDao.queryForId(json
				.getLong("proPkg")));

		Dao<ProductInspectionTemplateTable, Long> templateDao = offlineDbHelper
				.getTableDao(ProductInspectionTemplateTable.class);
		productInspection.setTemplate(templateDao.queryForId(json
				.getLong("prdctInspctnTmplt")));

		productInspection.setDisabled(json.optBoolean("disabled"));

		Dao<ProductInspectionTable, Long> productInspectionDao = offlineDbHelper
				.getTableDao(ProductInspectionTable.class);
		productInspectionDao.createOrUpdate(productInspection);

		JSONArray array = json.optJSONArray("attrbts");
		if (array != null && array.length() > 0) {
			Dao<ProductInspectionAttributeTable, Long> attributeDao = offlineDbHelper
					.getTableDao(ProductInspectionAttributeTable.class);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonAttribute = array.getJSONObject(i);
				// Each attribute is saved here, since parseProductInspectionAttribute only builds
				// it.
				attributeDao.createOrUpdate(parseProductInspectionAttribute(
						jsonAttribute, offlineDbHelper));
			}
		}

		return productInspection;
	}

	/**
	 * Resolves the template, inspection, attribute type and optional option by id;
	 * "prdctInspctnTmplt", "prdctInspctn" and "attrTyp" are required. A missing number becomes
	 * Double.MAX_VALUE, as in the dynamic form parser.
	 */
	public static ProductInspectionAttributeTable parseProductInspectionAttribute(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		ProductInspectionAttributeTable attribute = new ProductInspectionAttributeTable();
		attribute.setId(json.getLong("id"));
		attribute.setOperationType(OperationTypeEnum.NONE);

		Dao<ProductInspectionTemplateTable, Long> templateDao = offlineDbHelper
				.getTableDao(ProductInspectionTemplateTable.class);
		attribute.setTemplate(templateDao.queryForId(json
				.getLong("prdctInspctnTmplt")));

		Dao<ProductInspectionTable, Long> productInspectionDao = offlineDbHelper
				.getTableDao(ProductInspectionTable.class);
		attribute.setProductInspection(productInspectionDao.queryForId(json
				.getLong("prdctInspctn")));

		Dao<ProductInspectionTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(ProductInspectionTemplateAttributeTypeTable.class);
		attribute.setAttributeType(attributeTypeDao.queryForId(json
				.getLong("attrTyp")));

		attribute.setDoubleValue(json.optDouble("dblVal", Double.MAX_VALUE));
		attribute.setTextValue(json.optString("txtVal", null));

		if (json.optLong("optVal", 0) > 0) {
			Dao<ProductInspectionTemplateAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
					.getTableDao(ProductInspectionTemplateAttributeTypeSelectionOptionTable.class);
			ProductInspectionTemplateAttributeTypeSelectionOptionTable option = optionDao
					.queryForId(json.getLong("optVal"));
			attribute.setOptionValue(option);
		}

		attribute.setDisabled(json.optBoolean("disabled"));

		return attribute;
	}

	/**
	 * Template, inspection and attribute type must be set. The option becomes 0 when absent, the
	 * value parseProductInspectionAttribute treats as no option.
	 */
	public static JSONObject productInspectionAttributeToJson(
			ProductInspectionAttributeTable attribute,
			OfflineDbHelper offlineDbHelper) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", attribute.getId());
		json.put("prdctInspctnTmplt", attribute.getTemplate().getId());
		json.put("prdctInspctn", attribute.getProductInspection().getId());
		json.put("attrTyp", attribute.getAttributeType().getId());
		json.put("dblVal", attribute.getDoubleValue());
		json.put("txtVal", attribute.getTextValue());
		json.put(
				"optVal",
				attribute.getOptionValue() == null ? 0 : attribute
						.getOptionValue().getId());
		json.put("disabled", attribute.getDisabled());

		return json;
	}

	/**
	 * Writes only enabled attributes and leaves "attrbts" out when none remain. Attributes come
	 * from the entity's own collection without a refresh; the callers here refresh the inspection
	 * before calling.
	 */
	public static JSONObject productInspectionToJson(
			ProductInspectionTable productInspection,
			OfflineDbHelper offlineDbHelper) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", productInspection.getId());
		json.put("proPkg", productInspection.getProductPackage().getId());
		json.put("prdctInspctnTmplt", productInspection.getTemplate().getId());
		json.put("disabled", productInspection.getDisabled());

		if (productInspection.getAttributes() != null
				&& !productInspection.getAttributes().isEmpty()) {
			JSONArray array = new JSONArray();
			for (ProductInspectionAttributeTable attribute : productInspection
					.getAttributes()) {
				if (!attribute.getDisabled()) {
					array.put(productInspectionAttributeToJson(attribute,
							offlineDbHelper));
				}
			}

			if (array.length() > 0)
				json.put("attrbts", array);
		}

		return json;
	}

	/**
	 * Builds a photo from JSON; "id", "uuid", "creator" and "crTm" are required, and "lost" and
	 * "cmmttd" default to false. It is not saved here, and the callers shown store it before
	 * creating its link row.
	 */
	public static PhotoTable parsePhoto(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		PhotoTable photo = new PhotoTable();
		photo.setId(json.getLong("id"));
		photo.setUuid(json.getString("uuid"));

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		photo.setCreator(userDao.queryForId(json.getLong("creator")));

		photo.setCreatedTime(json.getLong("crTm"));
		photo.setLost(json.optBoolean("lost", false));
		photo.setCommitted(json.optBoolean("cmmttd", false));
		photo.setDisabled(json.optBoolean("disabled"));

		return photo;
	}

	/**
	 * The creator must be set, because only its id is written.
	 */
	public static JSONObject photoToJson(PhotoTable photo,
			OfflineDbHelper offlineDbHelper) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", photo.getId());
		json.put("uuid", photo.getUuid());
		json.put("creator", photo.getCreator().getId());
		json.put("crTm", photo.getCreatedTime());
		json.put("lost", photo.getLost());
		json.put("cmmttd", photo.getCommitted());
		json.put("disabled", photo.getDisabled());
		return json;
	}

	/**
	 * Follows the same pattern as saveDynamicFormAttributes for visitation attributes: save the
	 * attribute, then its children by type. Photos, product inspections and exhibitions are tied
	 * to the attribute through their link tables with owner type VISITATION, and all three kinds
	 * of link are stored as enabled whatever the JSON says.
	 */
	public static void saveVisitationAttributes(VisitationTable visitation,
			JSONObject jsonAttribute, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		VisitationAttributeTable attribute = new VisitationAttributeTable();
		attribute.setId(jsonAttribute.getLong("id"));
		attribute.setTemplate(visitation.getTemplate());
		attribute.setVisitation(visitation);

		Dao<VisitationTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(VisitationTemplateAttributeTypeTable.class);
		attribute.setAttributeType(attributeTypeDao.queryForId(jsonAttribute
				.getLong("attrTyp")));

		attribute.setDoubleValue(jsonAttribute.optDouble("dblVal",
				Double.MAX_VALUE));
		attribute.setTextValue(jsonAttribute.optString("txtVal", null));
		attribute.setDisabled(jsonAttribute.optBoolean("disabled"));

		if (jsonAttribute.optLong("optVal", 0) > 0) {
			Dao<VisitationTemplateAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
					.getTableDao(VisitationTemplateAttributeTypeSelectionOptionTable.class);
			VisitationTemplateAttributeTypeSelectionOptionTable option = optionDao
					.queryForId(jsonAttribute.getLong("optVal"));
			attribute.setOptionValue(option);
		}

		Dao<VisitationAttributeTable, Long> attributeDao = offlineDbHelper
				.getTableDao(VisitationAttributeTable.class);
		// The attribute is written before its children, since each link row stores this
		// attribute's id as its owner.
		attributeDao.createOrUpdate(attribute);

		if (VisitationTemplateAttributeTypeEnum.PHOTO == attribute
				.getAttributeType().getType()) {
			// PHOTO entries use "photos" here, where the dynamic form parser uses "rcdLst", and
			// each entry needs "photo" and "ownerId".
			JSONArray array = jsonAttribute.optJSONArray("photos");
			if (array != null && array.length() > 0) {
				Dao<PhotoTable, Long> photoDao = offlineDbHelper
						.getTableDao(PhotoTable.class);
				Dao<PhotoBelongTable, Long> photoBelongDao = offlineDbHelper
						.getTableDao(PhotoBelongTable.class);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonPhoto = array.getJSONObject(i);

					PhotoTable photo = parsePhoto(
							jsonPhoto.getJSONObject("photo"), offlineDbHelper);
					photoDao.createOrUpdate(photo);

					PhotoBelongTable photoBelong = new PhotoBelongTable();
					photoBelong.setPhoto(photo);
					photoBelong.setId(jsonPhoto.getLong("ownerId"));
					photoBelong.setOwnerId(attribute.getId());
					photoBelong.setOwnerType(PhotoOwnerTypeEnum.VISITATION);
					photoBelong.setDisabled(false);

					photoBelongDao.createOrUpdate(photoBelong);
				}
			}
		} else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == attribute
				.getAttributeType().getType()) {
			// parseProductInspection saves the inspection and its attributes itself, so only the
			// link row is written in this loop.
			JSONArray array = jsonAttribute.optJSONArray("prdctInspctns");
			if (array != null && array.length() > 0) {
				Dao<ProductInspectionBelongTable, Long> piBelongDao = offlineDbHelper
						.getTableDao(ProductInspectionBelongTable.class);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonProductInspection = array.getJSONObject(i);

					ProductInspectionTable productInspection = parseProductInspection(
							jsonProductInspection.getJSONObject("prdctInspctn"),
							offlineDbHelper);

					ProductInspectionBelongTable piBelong = new ProductInspectionBelongTable();
					piBelong.setProductInspection(productInspection);
					piBelong.setId(jsonProductInspection.getLong("ownerId"));
					piBelong.setOwnerId(attribute.getId());
					piBelong.setOwnerType(ProductInspectionOwnerTypeEnum.VISITATION);
					piBelong.setDisabled(false);

					piBelongDao.createOrUpdate(piBelong);
				}
			}
		} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == attribute
				.getAttributeType().getType()) {
			// parseExhibition also saves the exhibition and its attributes, which may in turn hold
			// photos and product inspections linked with owner type EXHIBITION.
			JSONArray array = jsonAttribute.optJSONArray("exhbns");
			if (array != null && array.length() > 0) {
				Dao<ExhibitionBelongTable, Long> exhibitionBelongDao = offlineDbHelper
						.getTableDao(ExhibitionBelongTable.class);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonExhibition = array.getJSONObject(i);

					ExhibitionTable exhibition = parseExhibition(jsonExhibition
							.getJSONObject("exhbn"), offlineDbHelper);

					ExhibitionBelongTable exhibitionBelong = new ExhibitionBelongTable();
					exhibitionBelong.setExhibition(exhibition);
					exhibitionBelong.setId(jsonExhibition.getLong("ownerId"));
					exhibitionBelong.setOwnerId(attribute.getId());
					exhibitionBelong.setOwnerType(ExhibitionOwnerTypeEnum.VISITATION);
					exhibitionBelong.setDisabled(false);

					exhibitionBelongDao.createOrUpdate(exhibitionBelong);
				}

			}
		}
	}

	/**
	 * Serialises a visitation attribute. For PHOTO, PRODUCT_INSPECTION and EXHIBITION types it
	 * adds linked children under "photos", "prdctInspctns" and "exhbns", the keys
	 * saveVisitationAttributes reads. Template, visitation and attribute type must be set, and the
	 * type is refreshed first so that it is loaded.
	 */
	public static JSONObject visitationAttributeToJson(
			VisitationAttributeTable attribute, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", attribute.getId());
		json.put("vsttnTmplt", attribute.getTemplate().getId());
		json.put("vsttn", attribute.getVisitation().getId());
		json.put("attrTyp", attribute.getAttributeType().getId());
		json.put("dblVal", attribute.getDoubleValue());
		json.put("txtVal", attribute.getTextValue());
		json.put(
				"optVal",
				attribute.getOptionValue() == null ? 0 : attribute
						.getOptionValue().getId());
		json.put("disabled", attribute.getDisabled());

		// handleForeignTable
		Dao<VisitationTemplateAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(VisitationTemplateAttributeTypeTable.class);
		attributeTypeDao.refresh(attribute.getAttributeType());

		// The listed types keep their value in the attribute's own columns, so they get no
		// link-table lookup. Any other type is tested against the three branches below, and a type
		// matching none of them adds no child key.
		if (VisitationTemplateAttributeTypeEnum.INPUT != attribute
				.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION != attribute
						.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.MULTI_SELECTION != attribute
						.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.ADD_ORDER != attribute
				.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.CHECKIN != attribute
				.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.CHECKOUT != attribute
				.getAttributeType().getType()
				&& VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT != attribute
				.getAttributeType().getType()) {
			if (VisitationTemplateAttributeTypeEnum.PHOTO == attribute
					.getAttributeType().getType()) {
				// Links are matched on ownerId, owner type VISITATION and not disabled. The owner
				// type is needed because the same link table holds photos of other owners, whose
				// owner ids can equal this attribute's id.
				QueryBuilder<PhotoBelongTable, Long> photoBelongQueryBuilder = offlineDbHelper
						.getTableDao(PhotoBelongTable.class).queryBuilder().distinct()
						.selectColumns("photo", "id");

				Where<PhotoBelongTable, Long> where = photoBelongQueryBuilder
						.where();
				where.eq("ownerId", attribute.getId());
				where.and();
				where.eq("ownerType", PhotoOwnerTypeEnum.VISITATION);
				where.and();
				where.eq("disabled", false);

				List<PhotoBelongTable> list = photoBelongQueryBuilder.query();
				if (list != null && !list.isEmpty()) {
					Dao<PhotoTable, Long> photoDao = offlineDbHelper
							.getTableDao(PhotoTable.class);

					JSONArray array = new JSONArray();
					for (PhotoBelongTable photoBelong : list) {
						// Each photo is refreshed because the selected link columns give only its
						// id. A photo disabled on its own row is skipped even if its link is
						// enabled.
						photoDao.refresh(photoBelong.getPhoto());

						if (!photoBelong.getPhoto().getDisabled()) {
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("photo", photoToJson(
									photoBelong.getPhoto(), offlineDbHelper));
							jsonItem.put("ownerId", photoBelong.getId());

							array.put(jsonItem);
						}
					}

					if (array.length() > 0) {
						json.put("photos", array);
					}
				}
			} else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == attribute
					.getAttributeType().getType()) {
				// Product inspection links are matched on owner type VISITATION. Each inspection
				// is refreshed so that its disabled flag and attributes are loaded before
				// productInspectionToJson reads them.
				QueryBuilder<ProductInspectionBelongTable, Long> piBelongQueryBuilder = offlineDbHelper
						.getTableDao(ProductInspectionBelongTable.class).queryBuilder()
						.distinct().selectColumns("id", "productInspection");

				Where<ProductInspectionBelongTable, Long> where = piBelongQueryBuilder
						.where();
				where.eq("ownerId", attribute.getId());
				where.and();
				where.eq("ownerType", ProductInspectionOwnerTypeEnum.VISITATION);
				where.and();
				where.eq("disabled", false);

				List<ProductInspectionBelongTable> list = piBelongQueryBuilder
						.query();
				if (list != null && !list.isEmpty()) {
					Dao<ProductInspectionTable, Long> productInspectionDao = offlineDbHelper
							.getTableDao(ProductInspectionTable.class);

					JSONArray array = new JSONArray();
					for (ProductInspectionBelongTable productInspectionBelong : list) {
						productInspectionDao.refresh(productInspectionBelong
								.getProductInspection());

						if (!productInspectionBelong.getProductInspection()
								.getDisabled()) {
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("prdctInspctn",
									productInspectionToJson(
											productInspectionBelong
													.getProductInspection(),
											offlineDbHelper));
							jsonItem.put("ownerId", productInspectionBelong
									.getId());
							array.put(jsonItem);
						}
					}

					if (array.length() > 0) {
						json.put("prdctInspctns", array);
					}
				}
			} else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == attribute
					.getAttributeType().getType()) {
				QueryBuilder<ExhibitionBelongTable, Long> exhibitionBelongQueryBuilder = offlineDbHelper
						.getTableDao(ExhibitionBelongTable.class).queryBuilder()
						.distinct().selectColumns("id", "exhibition");
				Where<ExhibitionBelongTable, Long> where = exhibitionBelongQueryBuilder
						.where();
				where.eq("ownerId", attribute.getId());
				where.and();
				where.eq("ownerType", ExhibitionOwnerTypeEnum.VISITATION);
				where.and();
				where.eq("disabled", false);

				List<ExhibitionBelongTable> list = exhibitionBelongQueryBuilder
						.query();
				if (list != null && !list.isEmpty()) {
					Dao<ExhibitionTable, Long> exhibitionDao = offlineDbHelper
							.getTableDao(ExhibitionTable.class);

					JSONArray array = new JSONArray();
					for (ExhibitionBelongTable exhibitionBelong : list) {
						// After the refresh, exhibitionToJson reads the exhibition's type and
						// attributes and recurses into exhibitionAttributeToJson for its photos
						// and inspections.
						exhibitionDao.refresh(exhibitionBelong.getExhibition());

						if (!exhibitionBelong.getExhibition().getDisabled()) {
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("exhbn", exhibitionToJson(
									exhibitionBelong.getExhibition(),
									offlineDbHelper));
							jsonItem.put("ownerId", exhibitionBelong.getId());
							array.put(jsonItem);
						}

					}

					if (array.length() > 0) {
						json.put("exhbns", array);
					}
				}

			}
		}

		return json;
	}

	/**
	 * Parses and saves a visitation, then its attributes through saveVisitationAttributes. It
	 * returns nothing, so callers see the result only in the database. The visitation row is saved
	 * first, since its attributes reference it and copy its template.
	 */
	public static void parseVisitation(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		VisitationTable visitation = new VisitationTable();
		visitation.setId(json.getLong("id"));
		visitation.setOperationType(OperationTypeEnum.NONE);

		Dao<VisitationTemplateTable, Long> visitationTemplateDao = offlineDbHelper
				.getTableDao(VisitationTemplateTable.class);
		visitation.setTemplate(visitationTemplateDao.queryForId(json
				.getLong("vsttnTmplt")));

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		visitation.setCustomer(customerDao.queryForId(json.getLong("customer")));

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		visitation.setVisitor(userDao.queryForId(json.getLong("vstr")));

		// The enter and leave timestamps "vstET" and "vstLT" are both required.
		visitation.setTimeStampEnter(json.getLong("vstET"));
		visitation.setTimeStampLeave(json.getLong("vstLT"));
		visitation.setDisabled(json.optBoolean("disabled"));

		Dao<VisitationTable, Long> visitationDao = offlineDbHelper
				.getTableDao(VisitationTable.class);
		visitationDao.createOrUpdate(visitation);

		JSONArray array = json.optJSONArray("attrbts");
		if (array != null && array.length() >= 1) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonAttribute = array.getJSONObject(i);
				saveVisitationAttributes(visitation, jsonAttribute,
						offlineDbHelper);
			}
		}
	}

	/**
	 * Template, customer and visitor must be set. Disabled attributes are skipped, but "attrbts"
	 * is still written if filtering leaves the array empty.
	 */
	public static JSONObject visitationToJson(VisitationTable visitation,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", visitation.getId());
		json.put("vsttnTmplt", visitation.getTemplate().getId());
		json.put("customer", visitation.getCustomer().getId());
		json.put("vstr", visitation.getVisitor().getId());
		json.put("vstET", visitation.getTimeStampEnter());
		json.put("vstLT", visitation.getTimeStampLeave());
		json.put("disabled", visitation.getDisabled());

		if (visitation.getAttributes() != null
				&& !visitation.getAttributes().isEmpty()) {
			JSONArray array = new JSONArray();
			for (VisitationAttributeTable attribute : visitation.getAttributes()) {
				if (!attribute.getDisabled()) {
					array.put(visitationAttributeToJson(attribute,
							offlineDbHelper));
				}
			}
			json.put("attrbts", array);
		}

		return json;
	}

	/**
	 * Parses and saves an exhibition, then each attribute through parseExhibitionAttribute, which
	 * saves itself. The exhibition row is written first because each attribute resolves it again
	 * by its "exhbn" id.
	 */
	public static ExhibitionTable parseExhibition(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		ExhibitionTable exhibition = new ExhibitionTable();
		exhibition.setId(json.getLong("id"));

		Dao<ExhibitionTypeTable, Long> exhibitionTypeDao = offlineDbHelper
				.getTableDao(ExhibitionTypeTable.class);
		exhibition.setType(exhibitionTypeDao
				.queryForId(json.getLong("exhbnTyp")));

		exhibition.setDisabled(json.optBoolean("disabled"));

		Dao<ExhibitionTable, Long> exhibitionDao = offlineDbHelper
				.getTableDao(ExhibitionTable.class);
		exhibitionDao.createOrUpdate(exhibition);

		JSONArray array = json.optJSONArray("attrbts");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonAttribute = array.getJSONObject(i);
				parseExhibitionAttribute(jsonAttribute, offlineDbHelper);
			}
		}

		return exhibition;
	}

	/**
	 * Builds, saves and returns an exhibition attribute along with its child photos and product
	 * inspections, which are linked with owner type EXHIBITION. The attribute type named by
	 * "attrTyp" must be stored locally, since its type is read after the save.
	 */
	public static ExhibitionAttributeTable parseExhibitionAttribute(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {

		ExhibitionAttributeTable attribute = new ExhibitionAttributeTable();
		attribute.setId(json.getLong("id"));

		Dao<ExhibitionTable, Long> exhibitionDao = offlineDbHelper
				.getTableDao(ExhibitionTable.class);
		attribute.setExhibition(exhibitionDao.queryForId(json.getLong("exhbn")));

		Dao<ExhibitionTypeAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(ExhibitionTypeAttributeTypeTable.class);
		attribute.setAttributeType(attributeTypeDao.queryForId(json
				.getLong("attrTyp")));

		// A missing number becomes Double.MAX_VALUE, as in the visitation and dynamic form
		// parsers.
		attribute.setDoubleValue(json.optDouble("dblVal", Double.MAX_VALUE));
		attribute.setTextValue(json.optString("txtVal", null));

		if (json.optLong("optVal", 0) > 0) {
			Dao<ExhibitionTypeAttributeTypeSelectionOptionTable, Long> optionDao = offlineDbHelper
					.getTableDao(ExhibitionTypeAttributeTypeSelectionOptionTable.class);
			ExhibitionTypeAttributeTypeSelectionOptionTable option = optionDao
					.queryForId(json.getLong("optVal"));
			attribute.setOptionValue(option);
		}

		attribute.setDisabled(json.optBoolean("disabled"));

		Dao<ExhibitionAttributeTable, Long> exhibitionAttributeDao = offlineDbHelper
				.getTableDao(ExhibitionAttributeTable.class);
		exhibitionAttributeDao.createOrUpdate(attribute);

		if (ExhibitionTypeAttributeTypeEnum.PHOTO == attribute
				.getAttributeType().getType()) {

			// Each photo entry needs "photo" and "ownerId". The photo is saved first and then
			// linked, with the link always stored as enabled.
			JSONArray array = json.optJSONArray("photos");
			if (array != null && array.length() > 0) {
				Dao<PhotoTable, Long> photoDao = offlineDbHelper
						.getTableDao(PhotoTable.class);
				Dao<PhotoBelongTable, Long> photoBelongDao = offlineDbHelper
						.getTableDao(PhotoBelongTable.class);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);

					PhotoTable photo = parsePhoto(jsonObject
							.getJSONObject("photo"), offlineDbHelper);
					photoDao.createOrUpdate(photo);

					PhotoBelongTable photoBelong = new PhotoBelongTable();
					photoBelong.setPhoto(photo);
					photoBelong.setId(jsonObject.getLong("ownerId"));
					photoBelong.setOwnerId(attribute.getId());
					photoBelong.setOwnerType(PhotoOwnerTypeEnum.EXHIBITION);
					photoBelong.setDisabled(false);
					photoBelongDao.createOrUpdate(photoBelong);
				}

			}
		} else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == attribute
				.getAttributeType().getType()) {

			// parseProductInspection stores the inspection and its attributes, so only the link
			// row is written here.
			JSONArray array = json.optJSONArray("prdctInspctns");
			if (array != null && array.length() > 0) {
				Dao<ProductInspectionBelongTable, Long> piBelongDao = offlineDbHelper
						.getTableDao(ProductInspectionBelongTable.class);

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					ProductInspectionTable productInspection = parseProductInspection(
							jsonObject.getJSONObject("prdctInspctn"),
							offlineDbHelper);

					ProductInspectionBelongTable piBelong = new ProductInspectionBelongTable();
					piBelong.setProductInspection(productInspection);
					piBelong.setId(jsonObject.getLong("ownerId"));
					piBelong.setOwnerId(attribute.getId());
					piBelong.setOwnerType(ProductInspectionOwnerTypeEnum.EXHIBITION);
					piBelong.setDisabled(false);
					piBelongDao.createOrUpdate(piBelong);
				}

			}
		}

		return attribute;
	}

	/**
	 * Mirrors visitationAttributeToJson for exhibitions. INPUT, SINGLE_SELECTION and
	 * MULTI_SELECTION get no child lookup, while PHOTO and PRODUCT_INSPECTION read their links
	 * with owner type EXHIBITION. The exhibition and attribute type must be set, and the type is
	 * refreshed before branching.
	 */
	public static JSONObject exhibitionAttributeToJson(
			ExhibitionAttributeTable exhibitionAttributeTable,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", exhibitionAttributeTable.getId());
		json.put("exhbn", exhibitionAttributeTable.getExhibition().getId());
		json.put("attrTyp", exhibitionAttributeTable.getAttributeType().getId());
		json.put("dblVal", exhibitionAttributeTable.getDoubleValue());
		json.put("txtVal", exhibitionAttributeTable.getTextValue());
		json.put(
				"optVal",
				exhibitionAttributeTable.getOptionValue() == null ? 0
						: exhibitionAttributeTable.getOptionValue().getId());
		json.put("disabled", exhibitionAttributeTable.getDisabled());

		// handle foreign table
		Dao<ExhibitionTypeAttributeTypeTable, Long> attributeTypeDao = offlineDbHelper
				.getTableDao(ExhibitionTypeAttributeTypeTable.class);
		attributeTypeDao.refresh(exhibitionAttributeTable.getAttributeType());

		if (ExhibitionTypeAttributeTypeEnum.INPUT != exhibitionAttributeTable
				.getAttributeType().getType()
				&& ExhibitionTypeAttributeTypeEnum.SINGLE_SELECTION != exhibitionAttributeTable
						.getAttributeType().getType()
				&& ExhibitionTypeAttributeTypeEnum.MULTI_SELECTION != exhibitionAttributeTable
						.getAttributeType().getType()) {
			if (ExhibitionTypeAttributeTypeEnum.PHOTO == exhibitionAttributeTable
					.getAttributeType().getType()) {
				// Photo links with owner type EXHIBITION are selected for this attribute's id;
				// each photo is refreshed below and kept only if it is enabled.
				QueryBuilder<PhotoBelongTable, Long> photoBelongQueryBuilder = offlineDbHelper
						.getTableDao(PhotoBelongTable.class).queryBuilder().distinct()
						.selectColumns("photo", "id");

				Where<PhotoBelongTable, Long> where = photoBelongQueryBuilder
						.where();
				where.eq("ownerId", exhibitionAttributeTable.getId());
				where.and();
				where.eq("ownerType", PhotoOwnerTypeEnum.EXHIBITION);
				where.and();
				where.eq("disabled", false);

				List<PhotoBelongTable> list = photoBelongQueryBuilder.query();
				if (list != null && !list.isEmpty()) {
					Dao<PhotoTable, Long> photoDao = offlineDbHelper
							.getTableDao(PhotoTable.class);

					JSONArray array = new JSONArray();
					for (PhotoBelongTable photoBelong : list) {
						photoDao.refresh(photoBelong.getPhoto());

						if (!photoBelong.getPhoto().getDisabled()) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("photo", photoToJson(photoBelong
									.getPhoto(), offlineDbHelper));
							jsonObject.put("ownerId", photoBelong.getId());

							array.put(jsonObject);
						}

					}
					if (array.length() > 0) {
						json.put("photos", array);
					}
				}
			} else if (ExhibitionTypeAttributeTypeEnum.PRODUCT_INSPECTION == exhibitionAttributeTable
					.getAttributeType().getType()) {
				// Inspection links with owner type EXHIBITION are read, and each inspection is
				// refreshed before serialising so its attributes are loaded.
				QueryBuilder<ProductInspectionBelongTable, Long> piBelongQbuilder = offlineDbHelper
						.getTableDao(ProductInspectionBelongTable.class).queryBuilder()
						.distinct().selectColumns("productInspection", "id");
				Where<ProductInspectionBelongTable, Long> where = piBelongQbuilder
						.where();
				where.eq("ownerId", exhibitionAttributeTable.getId());
				where.and();
				where.eq("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION);
				where.and();
				where.eq("disabled", false);

				List<ProductInspectionBelongTable> list = piBelongQbuilder
						.query();
				if (list != null && !list.isEmpty()) {
					Dao<ProductInspectionTable, Long> productInspectionDao = offlineDbHelper
							.getTableDao(ProductInspectionTable.class);

					JSONArray array = new JSONArray();
					for (ProductInspectionBelongTable piBelong : list) {
						productInspectionDao.refresh(piBelong
								.getProductInspection());
						if (!piBelong.getProductInspection().getDisabled()) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("prdctInspctn",
									productInspectionToJson(piBelong
											.getProductInspection(),
											offlineDbHelper));
							jsonObject.put("ownerId", piBelong.getId());

							array.put(jsonObject);
						}
					}
					if (array.length() > 0) {
						json.put("prdctInspctns", array);
					}
				}
			}
		}

		return json;
	}

	/**
	 * The exhibition type must be set. Disabled attributes are skipped, but "attrbts" is written
	 * even if that leaves it empty.
	 */
	public static JSONObject exhibitionToJson(ExhibitionTable exhibition,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", exhibition.getId());
		json.put("exhbnTyp", exhibition.getType().getId());
		json.put("disabled", exhibition.getDisabled());

		if (exhibition.getAttributes() != null
				&& !exhibition.getAttributes().isEmpty()) {

			JSONArray array = new JSONArray();
			for (ExhibitionAttributeTable attribute : exhibition.getAttributes()) {
				if (!attribute.getDisabled()) {
					array.put(exhibitionAttributeToJson(attribute,
							offlineDbHelper));
				}
			}

			json.put("attrbts", array);
		}

		return json;
	}

	/**
	 * Writes a promotion activity report together with its enabled photos, found in the photo link
	 * table by owner type PROMOTION_ACTIVITY_REPORT and owner id equal to the report id. The
	 * creator must be set, and null text fields drop their keys.
	 */
	public static JSONObject promotionActivityReportToJson(
			PromotionActivityReportTable report,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", report.getId());
		json.put("creator", report.getCreator().getId());
		json.put("creatorNm", report.getCreatorName());
		json.put("crTm", report.getCreateTime());
		json.put("sbj", report.getTitle());
		json.put("cnt", report.getContent());
		json.put("address", report.getAddress());
		json.put("longitude", report.getLongitude());
		json.put("latitude", report.getLatitude());
		json.put("disabled", report.getDisabled());

		QueryBuilder<PhotoBelongTable, Long> photoBelongQbuilder = offlineDbHelper
				.getTableDao(PhotoBelongTable.class).queryBuilder().distinct()
				.selectColumns("photo", "id");
		Where<PhotoBelongTable, Long> where = photoBelongQbuilder.where();
		where.eq("ownerId", report.getId());
		where.and();
		where.eq("ownerType", PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
		where.and();
		where.eq("disabled", false);

		List<PhotoBelongTable> list = photoBelongQbuilder.query();
		if (list != null && !list.isEmpty()) {
			Dao<PhotoTable, Long> photoDao = offlineDbHelper
					.getTableDao(PhotoTable.class);

			JSONArray array = new JSONArray();
			for (PhotoBelongTable pb : list) {
				// Each photo is refreshed from its id, and one disabled on its own row is left out
				// even though its link is enabled.
				photoDao.refresh(pb.getPhoto());
				if (!pb.getPhoto().getDisabled()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("photo", photoToJson(pb.getPhoto(),
							offlineDbHelper));
					jsonObject.put("ownerId", pb.getId());
					array.put(jsonObject);
				}
			}
			if (array.length() > 0) {
				json.put("photos", array);
			}
		}

		return json;
	}

	/**
	 * Writes a task assignment and its enabled photos, linked with owner type TASK_ASSIGNMENT.
	 * Creator, assignee, priority and state must be non-null, while the execution result and
	 * receivers are written only when present.
	 */
	public static JSONObject taskAssignmentToJson(
			TaskAssignmentTable taskAssignment, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", taskAssignment.getId());
		json.put("creator", taskAssignment.getCreator().getId());
		json.put("creatorNm", taskAssignment.getCreatorName());
		json.put("priority", taskAssignment.getPriority().getValue());
		json.put("deadline", taskAssignment.getDeadline());
		json.put("assignee", taskAssignment.getAssignee().getId());
		json.put("assigneeNm", taskAssignment.getAssigneeName());
		json.put("sbj", taskAssignment.getTitle());
		json.put("cnt", taskAssignment.getContent());
		json.put("assgneRdTm", taskAssignment.getAssigneeReadTime());
		json.put("summary", taskAssignment.getExecutionSummary());
		json.put("assgnrRdTm", taskAssignment.getAssignorReadTime());
		json.put("state", taskAssignment.getState().getValue());
		json.put("disabled", taskAssignment.getDisabled());

		if (taskAssignment.getExecutionResult() != null) {
			json.put("result", taskAssignment.getExecutionResult().getValue());
		}

		if (taskAssignment.getReceivers() != null) {
			// "rcvrs" receives the value of getReceivers as it is, and org.json serialises it
			// according to its own type.
			json.put("rcvrs", taskAssignment.getReceivers());
		}

		QueryBuilder<PhotoBelongTable, Long> photoBelongQbuilder = offlineDbHelper
				.getTableDao(PhotoBelongTable.class).queryBuilder().distinct()
				.selectColumns("photo", "id");
		Where<PhotoBelongTable, Long> where = photoBelongQbuilder.where();
		where.eq("ownerId", taskAssignment.getId());
		where.and();
		where.eq("ownerType", PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
		where.and();
		where.eq("disabled", false);

		List<PhotoBelongTable> list = photoBelongQbuilder.query();
		if (list != null && !list.isEmpty()) {
			Dao<PhotoTable, Long> photoDao = offlineDbHelper
					.getTableDao(PhotoTable.class);

			JSONArray array = new JSONArray();
			for (PhotoBelongTable pb : list) {
				photoDao.refresh(pb.getPhoto());
				if (!pb.getPhoto().getDisabled()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("photo", photoToJson(pb.getPhoto(),
							offlineDbHelper));
					jsonObject.put("ownerId", pb.getId());
					array.put(jsonObject);
				}
			}
			if (array.length() > 0) {
				json.put("photos", array);
			}
		}

		return json;
	}

	/**
	 * Writes a sale amount report and its enabled product inspections, linked with owner type
	 * SALE_AMOUNT_REPORT. The creator name is read from the creator user row rather than from a
	 * name stored on the report, so the creator must be set and loaded.
	 */
	public static JSONObject saleAmountReportToJson(
			SaleAmountReportTable saleAmountReport,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", saleAmountReport.getId());
		json.put("customer", saleAmountReport.getCustomer().getId());
		json.put("creator", saleAmountReport.getCreator().getId());
		json.put("creatorNm", saleAmountReport.getCreator().getName());
		json.put("crTm", saleAmountReport.getCreateTime());
		json.put("cmt", saleAmountReport.getComment());
		json.put("disabled", saleAmountReport.getDisabled());

		QueryBuilder<ProductInspectionBelongTable, Long> productInspectionBelongQbuilder = offlineDbHelper
				.getTableDao(ProductInspectionBelongTable.class).queryBuilder()
				.distinct().selectColumns("productInspection", "id");
		Where<ProductInspectionBelongTable, Long> where = productInspectionBelongQbuilder
				.where();
		where.eq("ownerId", saleAmountReport.getId());
		where.and();
		where.eq("ownerType", ProductInspectionOwnerTypeEnum.SALE_AMOUNT_REPORT);
		where.and();
		where.eq("disabled", false);

		List<ProductInspectionBelongTable> list = productInspectionBelongQbuilder
				.query();
		if (list != null && !list.isEmpty()) {
			Dao<ProductInspectionTable, Long> productInspectionDao = offlineDbHelper
					.getTableDao(ProductInspectionTable.class);

			JSONArray array = new JSONArray();
			for (ProductInspectionBelongTable pb : list) {
				// Each inspection is refreshed so that productInspectionToJson sees its stored
				// fields and attributes.
				productInspectionDao.refresh(pb.getProductInspection());
				if (!pb.getProductInspection().getDisabled()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("prdctInspctn", productInspectionToJson(pb
							.getProductInspection(), offlineDbHelper));
					jsonObject.put("ownerId", pb.getId());
					array.put(jsonObject);
				}
			}

			if (array.length() > 0) {
				json.put("prdctInspctns", array);
			}
		}

		return json;
	}

	/**
	 * Like parseProductInOrder, this accepts a null helper, in which case the user, customer and
	 * product package stay unset. With a helper, "usrId", "cstId" and "proPkgId" are required. The
	 * preference is returned unsaved.
	 */
	public static ProductPreferenceTable parseProductPreference(
			JSONObject jsonObject, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		ProductPreferenceTable productPreference = new ProductPreferenceTable();
		productPreference.setId(jsonObject.getLong("id"));
		productPreference.setOperationType(OperationTypeEnum.NONE);

		if (offlineDbHelper != null) {
			Dao<UserTable, Long> userTableDao = offlineDbHelper.getTableDao(UserTable.class);
			productPreference.setUser(userTableDao.queryForId(jsonObject
					.getLong("usrId")));

			Dao<CustomerTable, Long> customerTableDao = offlineDbHelper.getTableDao(CustomerTable.class);
			productPreference.setCustomer(customerTableDao.queryForId(jsonObject
					.getLong("cstId")));
			
			Dao<ProductPackageTable, Long> productPackageTableDao = offlineDbHelper.getTableDao(ProductPackageTable.class);
			productPreference.setProductPackage(productPackageTableDao
					.queryForId(jsonObject.getLong("proPkgId")));
		}

		// A missing weight defaults to 0.
		productPreference.setPreferenceWeight(jsonObject.optLong("proPkgPrfrWt", 0L));
		productPreference.setDisabled(jsonObject.optBoolean("disabled"));

		return productPreference;
	}

	/**
	 * User, customer and product package must all be set, since each is written as an id.
	 */
	public static JSONObject productPreferenceToJson(
			ProductPreferenceTable productPreference) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", productPreference.getId());
		json.put("usrId", productPreference.getUser().getId());
		json.put("cstId", productPreference.getCustomer().getId());
		json.put("proPkgId", productPreference.getProductPackage().getId());
		json.put("proPkgPrfrWt", productPreference.getPreferenceWeight());
		json.put("disabled", productPreference.getDisabled());
		return json;
	}

	/**
	 * Parses and saves a visit plan, then builds each entry of its "customer" array through
	 * parseVisitPlanCustomer and saves it. The plan object is passed in, so no lookup is needed.
	 * The plan is stored first because every entry references it.
	 */
	public static VisitPlanTable parseVisitPlan(JSONObject json,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		VisitPlanTable visitPlan = new VisitPlanTable();
		visitPlan.setId(json.getLong("id"));
		visitPlan.setOperationType(OperationTypeEnum.NONE);

		Dao<UserTable, Long> userDao = offlineDbHelper.getTableDao(UserTable.class);
		long creator = json.getLong("creator");
		visitPlan.setCreator(userDao.queryForId(creator));

		long owner = json.getLong("owner");
		visitPlan.setOwner(userDao.queryForId(owner));

		visitPlan.setTargetDate(json.getLong("trgtDate"));
		visitPlan.setState(VisitPlanStateEnum.getEnum(json.getInt("state")));
		visitPlan.setComment(json.optString("cmt", null));
		visitPlan.setProgress(json.optDouble("prgrs", 0));
		visitPlan.setDenyReason(json.optString("yDny"));
		visitPlan.setDisabled(json.optBoolean("disabled"));

		Dao<VisitPlanTable, Long> visitPlanDao = offlineDbHelper
				.getTableDao(VisitPlanTable.class);
		visitPlanDao.createOrUpdate(visitPlan);

		// Here "customer" holds an array of plan entries, while in the other parsers the same key
		// is a single customer id.
		JSONArray array = json.optJSONArray("customer");
		if (array != null && array.length() > 0) {
			Dao<VisitPlanCustomerTable, Long> visitPlanCustomerDao = offlineDbHelper
					.getTableDao(VisitPlanCustomerTable.class);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonCustomer = array.getJSONObject(i);
				VisitPlanCustomerTable visitPlanCustomer = parseVisitPlanCustomer(
						visitPlan, jsonCustomer, offlineDbHelper);
				visitPlanCustomerDao.createOrUpdate(visitPlanCustomer);
			}
		}

		return visitPlan;
	}

	/**
	 * Builds a plan entry without saving it. When visitPlan is null, the plan is looked up by the
	 * "vstPlan" id, which is then required; when a plan is given, "vstPlan" is not read.
	 * "customer" and "vstPlanedOrdr" are required.
	 */
	public static VisitPlanCustomerTable parseVisitPlanCustomer(
			VisitPlanTable visitPlan, JSONObject jsonCustomer,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		VisitPlanCustomerTable visitPlanCustomer = new VisitPlanCustomerTable();
		visitPlanCustomer.setId(jsonCustomer.getLong("id"));

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		long customerId = jsonCustomer.getLong("customer");
		visitPlanCustomer.setCustomer(customerDao.queryForId(customerId));

		if (visitPlan != null) {
			visitPlanCustomer.setVisitPlan(visitPlan);
		} else {
			Dao<VisitPlanTable, Long> visitPlanDao = offlineDbHelper
					.getTableDao(VisitPlanTable.class);
			long visitPlanId = jsonCustomer.getLong("vstPlan");
			visitPlanCustomer.setVisitPlan(visitPlanDao.queryForId(visitPlanId));
		}

		visitPlanCustomer.setPlanedOrder(jsonCustomer.getInt("vstPlanedOrdr"));
		visitPlanCustomer.setDisabled(jsonCustomer.optBoolean("disabled"));

		return visitPlanCustomer;
	}

	/**
	 * Builds a plan execution without saving it. "customer", "trgtDate", "owner" and "vstPlan" are
	 * required. The plan entry and visitation are looked up only for positive ids, and both orders
	 * default to 0.
	 */
	public static VisitPlanExecutionTable parseVisitPlanExecution(
			JSONObject json, OfflineDbHelper offlineDbHelper)
			throws SQLException, JSONException {
		VisitPlanExecutionTable execution = new VisitPlanExecutionTable();
		execution.setId(json.getLong("id"));
		execution.setOperationType(OperationTypeEnum.NONE);

		Dao<CustomerTable, Long> customerDao = offlineDbHelper
				.getTableDao(CustomerTable.class);
		long customerId = json.getLong("customer");
		execution.setCustomer(customerDao.queryForId(customerId));

		execution.setTargetDate(json.getLong("trgtDate"));

		Dao<UserTable, Long> userDao = offlineDbHelper
				.getTableDao(UserTable.class);
		long ownerId = json.getLong("owner");
		execution.setOwner(userDao.queryForId(ownerId));

		Dao<VisitPlanTable, Long> visitPlanDao = offlineDbHelper
				.getTableDao(VisitPlanTable.class);
		long visitPlanId = json.getLong("vstPlan");
		execution.setVisitPlan(visitPlanDao.queryForId(visitPlanId));

		if (json.optLong("vstPlanCust", 0) > 0) {
			Dao<VisitPlanCustomerTable, Long> visitPlanCustomerDao = offlineDbHelper
					.getTableDao(VisitPlanCustomerTable.class);
			long customer4PlanId = json.getLong("vstPlanCust");
			execution.setVisitPlanCustomer(visitPlanCustomerDao
					.queryForId(customer4PlanId));
		}

		if (json.optLong("vsttn", 0) > 0) {
			Dao<VisitationTable, Long> visitationDao = offlineDbHelper
					.getTableDao(VisitationTable.class);
			long visitationId = json.getLong("vsttn");
			execution.setVisitation(visitationDao.queryForId(visitationId));
		}

		execution.setPlanedOrder(json.optInt("vstPlanedOrdr", 0));
		execution.setVisitedOrder(json.optInt("vstActualOrdr", 0));
		execution.setDisabled(json.optBoolean("disabled"));

		return execution;
	}

	/**
	 * Writes the plan, then queries the enabled plan entries and executions that reference it and
	 * puts them under "customer" and "vstPlanExctns". eq with the plan object compares the foreign
	 * column against the plan's id. Creator, owner and state must be set.
	 */
	public static JSONObject visitPlanToJson(VisitPlanTable visitPlan,
			OfflineDbHelper offlineDbHelper) throws SQLException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", visitPlan.getId());
		json.put("creator", visitPlan.getCreator().getId());
		json.put("owner", visitPlan.getOwner().getId());
		json.put("trgtDate", visitPlan.getTargetDate());
		json.put("state", visitPlan.getState().getValue());
		json.put("cmt", visitPlan.getComment());
		json.put("prgrs", visitPlan.getProgress());
		json.put("yDny", visitPlan.getDenyReason());
		json.put("disabled", visitPlan.getDisabled());

		QueryBuilder<VisitPlanCustomerTable, Long> visitPlanCustomerQueryBuilder = offlineDbHelper
				.getTableDao(VisitPlanCustomerTable.class).queryBuilder();
		Where<VisitPlanCustomerTable, Long> where = visitPlanCustomerQueryBuilder
				.where();
		where.eq("visitPlan", visitPlan);
		where.and();
		where.eq("disabled", false);

		List<VisitPlanCustomerTable> list = visitPlanCustomerQueryBuilder
				.query();
		if (list != null && !list.isEmpty()) {
			JSONArray array = new JSONArray();
			for (VisitPlanCustomerTable vpc : list) {
				array.put(visitPlanCustomerToJson(vpc));
			}
			if (array.length() > 0) {
				json.put("customer", array);
			}
		}

		QueryBuilder<VisitPlanExecutionTable, Long> visitPlanExecutionQueryBuilder = offlineDbHelper
				.getTableDao(VisitPlanExecutionTable.class).queryBuilder();
		Where<VisitPlanExecutionTable, Long> executionWhere = visitPlanExecutionQueryBuilder
				.where();
		executionWhere.eq("visitPlan", visitPlan);
		executionWhere.and();
		executionWhere.eq("disabled", false);

		List<VisitPlanExecutionTable> executions = visitPlanExecutionQueryBuilder
				.query();
		if (executions != null && !executions.isEmpty()) {
			JSONArray array = new JSONArray();
			for (VisitPlanExecutionTable vpe : executions) {
				array.put(visitPlanExecutionToJson(vpe));
			}
			if (array.length() > 0) {
				json.put("vstPlanExctns", array);
			}
		}

		return json;
	}

	/**
	 * Customer and plan must be set, since both are written as ids.
	 */
	public static JSONObject visitPlanCustomerToJson(
			VisitPlanCustomerTable vpc) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", vpc.getId());
		json.put("customer", vpc.getCustomer().getId());
		json.put("vstPlan", vpc.getVisitPlan().getId());
		json.put("vstPlanedOrdr", vpc.getPlanedOrder());
		json.put("disabled", vpc.getDisabled());
		return json;
	}

	/**
	 * A missing visitation or plan entry is written as 0, which parseVisitPlanExecution skips
	 * because it looks these up only for positive ids.
	 */
	public static JSONObject visitPlanExecutionToJson(
			VisitPlanExecutionTable vpe) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", vpe.getId());
		json.put("customer", vpe.getCustomer().getId());
		json.put("trgtDate", vpe.getTargetDate());
		json.put("owner", vpe.getOwner().getId());
		json.put("vstPlan", vpe.getVisitPlan().getId());
		json.put("vsttn", vpe.getVisitation() == null ? 0 : vpe.getVisitation()
				.getId());
		json.put("vstPlanCust", vpe.getVisitPlanCustomer() != null ? vpe
				.getVisitPlanCustomer().getId() : 0);
		json.put("vstPlanedOrdr", vpe.getPlanedOrder());
		json.put("vstActualOrdr", vpe.getVisitedOrder());
		json.put("disabled", vpe.getDisabled());
		return json;
	}

	/**
	 * Parses and saves a route plan, then rebuilds its customer entries. Every stored entry for
	 * the plan is deleted and recreated from "data", so entries left out of the JSON disappear.
	 * For example, stored entries 1, 2 and 3 with "data" listing 2 and 4 leave only 2 and 4. "id",
	 * "name", "stdy", "repwks", "lastMT" and "disabled" are required.
	 */
	public static RoutePlanTable parseRoutePlan(JSONObject jsonRoutePlan,
			OfflineDbHelper offlineDbHelper) throws JSONException {
		RoutePlanTable routePlan = new RoutePlanTable();
		routePlan.setId(jsonRoutePlan.getLong("id"));
		routePlan.setName(jsonRoutePlan.getString("name"));
		routePlan.setStartDay(jsonRoutePlan.getLong("stdy"));
		routePlan.setRepeatWeeks(jsonRoutePlan.getInt("repwks"));
		routePlan.setLastModifyTime(jsonRoutePlan.getLong("lastMT"));
		// getBoolean makes "disabled" required here, whereas the other parsers use optBoolean.
		routePlan.setDisabled(jsonRoutePlan.getBoolean("disabled"));

		try {
			Dao<RoutePlanTable, Long> daoRoutePlan = offlineDbHelper
					.getTableDao(RoutePlanTable.class);
			daoRoutePlan.createOrUpdate(routePlan);

			Dao<Customer4RoutePlanTable, Long> daoCstOnRp = offlineDbHelper
					.getTableDao(Customer4RoutePlanTable.class);
			Dao<CustomerTable, Long> daoCst = offlineDbHelper
					.getTableDao(CustomerTable.class);
			DeleteBuilder<Customer4RoutePlanTable, Long> cstOnRpDeleteBuilder = daoCstOnRp
					.deleteBuilder();
			Where<Customer4RoutePlanTable, Long> where = cstOnRpDeleteBuilder
					.where();
			where.eq("routePlan", routePlan);
			// The delete runs before "data" is read. If "data" is missing, getJSONArray throws
			// after the old entries are removed, and no transaction is opened in this method.
			cstOnRpDeleteBuilder.delete();

			JSONArray jsonCustomers = jsonRoutePlan.getJSONArray("data");
			for (int i = 0; i < jsonCustomers.length(); i++) {
				JSONObject jsonCst = jsonCustomers.getJSONObject(i);
				Customer4RoutePlanTable cstOnRp = new Customer4RoutePlanTable();
				cstOnRp.setId(jsonCst.getLong("id"));
				cstOnRp.setWeekday(jsonCst.getString("wdy"));
				// Each entry needs "id", "wdy" and "cstId". The customer is null when it is not
				// stored locally, and a missing "cmt" becomes "".
				cstOnRp.setCustomer(daoCst.queryForId(jsonCst.getLong("cstId")));
				cstOnRp.setComment(jsonCst.optString("cmt"));
				cstOnRp.setRoutePlan(routePlan);

				daoCstOnRp.createOrUpdate(cstOnRp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			JSONException jsonException = new JSONException(e.getMessage());
			jsonException.initCause(e);
			throw jsonException;
		}

		return routePlan;
	}
}
