/*
 * Maps one row of the "visitDailyStatisticMeta" table through ORMLite and carries the same values
 * under short exchange keys given by AnnotationFieldCommunicationKey. Each row holds one day's
 * visit and customer totals for one creator within one organization. Creator and organization are
 * kept as plain ids plus copied names rather than as foreign references, so a row can be read
 * without joining user or organization tables. Unlike the other tables in this package, it does
 * not implement BaseNonMetaTable. The class itself has no behaviour beyond field access and a
 * debug string.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "visitDailyStatisticMeta")
public class VisitDailyStatisticTable {
	/**
	 * Column names are exposed as constants so query builders can name columns without repeating
	 * string literals; renaming a constant's value changes the table schema.
	 */
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_TARGET_DATE = "targetDate";
	public final static String FIELD_NAME_CREATOR_ID = "creatorId";
	public final static String FIELD_NAME_CREATOR_NAME = "creatorName";
	public final static String FIELD_NAME_ORGANIZATION_ID = "organizationId";
	public final static String FIELD_NAME_ORGANIZATION_NAME = "organizationName";
	public final static String FIELD_NAME_VISIT_COUNT = "visitCount";
	public final static String FIELD_NAME_CUSTOMER_COUNT = "customerCount";
	public final static String FIELD_NAME_DISABLED = "disabled";

	/**
	 * With id = true and no generation flag, ORMLite uses whatever id is set here rather than
	 * assigning one, so callers must set it before inserting; two rows with the same id collide.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * The exchange key ("trgtDate") differs from the column name ("targetDate"), so the two
	 * mappings must be changed independently.
	 */
	@DatabaseField(columnName = FIELD_NAME_TARGET_DATE, canBeNull = false)
	@AnnotationFieldCommunicationKey("trgtDate")
	private long targetDate;

	@DatabaseField(columnName = FIELD_NAME_CREATOR_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("usrId")
	private long creatorId;

	/**
	 * canBeNull = false adds a NOT NULL column constraint, so inserting or updating with a null
	 * name fails at the database; on the primitive fields above, the flag only affects the column
	 * definition.
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATOR_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("usrNm")
	private String creatorName;

	@DatabaseField(columnName = FIELD_NAME_ORGANIZATION_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("orgId")
	private long organizationId;

	@DatabaseField(columnName = FIELD_NAME_ORGANIZATION_NAME, canBeNull = false)
	@AnnotationFieldCommunicationKey("orgNm")
	private String organizationName;

	@DatabaseField(columnName = FIELD_NAME_VISIT_COUNT, canBeNull = false)
	@AnnotationFieldCommunicationKey("vstNmbr")
	private int visitCount;

	@DatabaseField(columnName = FIELD_NAME_CUSTOMER_COUNT, canBeNull = false)
	@AnnotationFieldCommunicationKey("vstCustNmbr")
	private int customerCount;

	/**
	 * No canBeNull is given here, so this column accepts null, and the primitive field is left
	 * false when no value is set.
	 */
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public long getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	/**
	 * Uses the get prefix rather than is for the boolean, matching the other tables in this
	 * package.
	 */
	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public long getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public long getTargetDate() {
		return targetDate;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setTargetDate(long targetDate) {
		this.targetDate = targetDate;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	/**
	 * Strings are appended as they are, so a null name prints as "null" rather than throwing an
	 * exception.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" { ");
		sb.append("id=");
		sb.append(id);
		sb.append(", targetDate=");
		sb.append(targetDate);
		sb.append(", creatorId=");
		sb.append(creatorId);
		sb.append(", creatorName=");
		sb.append(creatorName);
		sb.append(", organizationId=");
		sb.append(organizationId);
		sb.append(", organizationName=");
		sb.append(organizationName);
		sb.append(", visitCount=");
		sb.append(visitCount);
		sb.append(", customerCount=");
		sb.append(customerCount);
		sb.append(", disabled=");
		sb.append(disabled);
		sb.append(" }");

		return sb.toString();
	}
}
