/*
 * Maps the "visitPlan" table: a plan of customer visits for a target date, with a creator and an
 * owner (both required user references), a review state, a progress figure, a comment and a deny
 * reason. The customers in the plan are not stored in this row. They are read through
 * customersToVisit, a lazily filled collection of VisitPlanCustomerTable rows whose visitPlan
 * column points back here. The copy constructor copies the scalar and reference fields but not
 * that collection.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.VisitPlanStateEnum;

@DatabaseTable(tableName = "visitPlan")
public class VisitPlanTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_CREATOR = "creator";
	public final static String FIELD_NAME_OWNER = "owner";
	public final static String FIELD_NAME_TARGET_DATE = "targetDate";
	public final static String FIELD_NAME_STATE = "state";
	public final static String FIELD_NAME_COMMENT = "comment";
	public final static String FIELD_NAME_PROGRESS = "progress";
	public final static String FIELD_NAME_DENY_REASON = "denyReason";
	public final static String FIELD_NAME_DISABLED = "disabled";

	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * Stored as the enum name in text form. An unrecognized stored name reads back as NONE. This
	 * field has no exchange key.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;

	@DatabaseField(columnName = FIELD_NAME_CREATOR, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("creator")
	private UserTable creator;

	@DatabaseField(columnName = FIELD_NAME_OWNER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("owner")
	private UserTable owner;

	@DatabaseField(columnName = FIELD_NAME_TARGET_DATE, canBeNull = false)
	@AnnotationFieldCommunicationKey("trgtDate")
	private long targetDate;

	/**
	 * A stored state name that matches no VisitPlanStateEnum constant reads back as TO_REVIEW
	 * rather than causing an error.
	 */
	@DatabaseField(columnName = FIELD_NAME_STATE, dataType = DataType.ENUM_STRING, unknownEnumName = "TO_REVIEW")
	@AnnotationFieldCommunicationKey("state")
	private VisitPlanStateEnum state;

	@DatabaseField(columnName = FIELD_NAME_COMMENT)
	@AnnotationFieldCommunicationKey("cmt")
	private String comment;

	/**
	 * A double column with no constraint, so it reads as 0.0 when never set.
	 */
	@DatabaseField(columnName = FIELD_NAME_PROGRESS)
	@AnnotationFieldCommunicationKey("prgrs")
	private double progress;

	@DatabaseField(columnName = FIELD_NAME_DENY_REASON)
	@AnnotationFieldCommunicationKey("yDny")
	private String denyReason;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	/**
	 * ORMLite fills this collection when the plan is loaded through a DAO by matching
	 * VisitPlanCustomerTable rows on their visitPlan column. Without eager loading, iterating it
	 * runs queries, and it stays null on objects built with a constructor.
	 */
	@ForeignCollectionField(foreignFieldName = VisitPlanCustomerTable.FIELD_NAME_VISIT_PLAN)
	private ForeignCollection<VisitPlanCustomerTable> customersToVisit;

	public VisitPlanTable() {}
	
	/**
	 * The copy shares the same creator and owner instances, and its customersToVisit is left null,
	 * so the copy cannot list its customers until it is reloaded.
	 */
	public VisitPlanTable(VisitPlanTable entity) {
		id = entity.getId();
		operationType = entity.getOperationType();
		creator = entity.getCreator();
		owner = entity.getOwner();
		targetDate = entity.getTargetDate();
		state = entity.getState();
		comment = entity.getComment();
		progress = entity.getProgress();
		denyReason = entity.getDenyReason();
		disabled = entity.getDisabled();
	}
	
	public String getComment() {
		return comment;
	}

	public UserTable getCreator() {
		return creator;
	}

	/**
	 * Returns null unless this instance came from an ORMLite query.
	 */
	public ForeignCollection<VisitPlanCustomerTable> getCustomersToVisit() {
		return customersToVisit;
	}

	public String getDenyReason() {
		return denyReason;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public UserTable getOwner() {
		return owner;
	}

	public double getProgress() {
		return progress;
	}

	public VisitPlanStateEnum getState() {
		return state;
	}

	public long getTargetDate() {
		return targetDate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreator(UserTable creator) {
		this.creator = creator;
	}

	public void setDenyReason(String denyReason) {
		this.denyReason = denyReason;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	public void setOwner(UserTable owner) {
		this.owner = owner;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setState(VisitPlanStateEnum state) {
		this.state = state;
	}

	public void setTargetDate(long targetDate) {
		this.targetDate = targetDate;
	}

	/**
	 * Users are printed by id only. The operation type and the customer collection are not
	 * printed.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" { ");
		sb.append("id=");
		sb.append(id);
		sb.append(", creator=");
		sb.append(creator == null ? "null" : creator.getId());
		sb.append(", owner=");
		sb.append(owner == null ? "null" : owner.getId());
		sb.append(", targetDate=");
		sb.append(targetDate);
		sb.append(", state=");
		sb.append(state);
		sb.append(", comment=");
		sb.append(comment);
		sb.append(", progress=");
		sb.append(progress);
		sb.append(", denyReason=");
		sb.append(denyReason);
		sb.append(", disabled=");
		sb.append(disabled);
		sb.append(" }");

		return sb.toString();
	}
}
