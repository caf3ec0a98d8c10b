/*
 * Maps the "visitPlanExec" table, which records how a visit plan was carried out for one customer
 * on a target date. A row links an owner, a customer and a visit plan, all required. It can also
 * link the matching plan-customer entry and the visitation that took place, and both of those may
 * be absent. It keeps the planned position next to the position actually visited, so the two can
 * be compared. Each reference is a foreign key without auto-refresh, and an operationType column
 * is stored alongside the exchanged fields.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName = "visitPlanExec")
public class VisitPlanExecutionTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_OWNER = "owner";
	public final static String FIELD_NAME_TARGET_DATE = "targetDate";
	public final static String FIELD_NAME_CUSTOMER = "customer";
	public final static String FIELD_NAME_VISIT_PLAN = "visitPlan";
	public final static String FIELD_NAME_VISIT_PLAN_CUSTOMER = "visitPlanCustomer";
	public final static String FIELD_NAME_VISITATION = "visitation";
	public final static String FIELD_NAME_PLANED_ORDER = "planedOrder";
	public final static String FIELD_NAME_VISITED_ORDER = "visitedOrder";
	public final static String FIELD_NAME_DISABLED = "disabled";

	/**
	 * The id is assigned by the caller, not generated by ORMLite, so it must be set before
	 * inserting.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * ENUM_STRING stores the constant's name as text. When a stored name matches no constant,
	 * ORMLite returns NONE instead of failing the read. This field has no exchange key, so it is
	 * kept only in the local table.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;

	/**
	 * A required foreign reference loaded without auto-refresh, so only the owner's id is filled
	 * on read.
	 */
	@DatabaseField(columnName = FIELD_NAME_OWNER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("owner")
	private UserTable owner;

	@DatabaseField(columnName = FIELD_NAME_TARGET_DATE, canBeNull = false)
	@AnnotationFieldCommunicationKey("trgtDate")
	private long targetDate;

	@DatabaseField(columnName = FIELD_NAME_CUSTOMER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("customer")
	private CustomerTable customer;

	@DatabaseField(columnName = FIELD_NAME_VISIT_PLAN, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vstPlan")
	private VisitPlanTable visitPlan;

	/**
	 * Nullable, so a row may exist without a matching plan-customer entry. When it is absent, the
	 * planned order comes only from planedOrder.
	 */
	@DatabaseField(columnName = FIELD_NAME_VISIT_PLAN_CUSTOMER,
			foreign = true,
			canBeNull = true,
			foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vstPlanCust")
	private VisitPlanCustomerTable visitPlanCustomer;

	/**
	 * Nullable; a row whose visit has not taken place has no visitation to point to.
	 */
	@DatabaseField(columnName = FIELD_NAME_VISITATION,
			foreign = true,
			canBeNull = true,
			foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vsttn")
	private VisitationTable visitation;

	/**
	 * Both order fields default to 0 when never set, and no constraint ties them to each other.
	 */
	@DatabaseField(columnName = FIELD_NAME_PLANED_ORDER)
	@AnnotationFieldCommunicationKey("vstPlanedOrdr")
	private int planedOrder;

	@DatabaseField(columnName = FIELD_NAME_VISITED_ORDER)
	@AnnotationFieldCommunicationKey("vstActualOrdr")
	private int visitedOrder;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public CustomerTable getCustomer() {
		return customer;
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

	public int getPlanedOrder() {
		return planedOrder;
	}

	public long getTargetDate() {
		return targetDate;
	}

	public VisitPlanTable getVisitPlan() {
		return visitPlan;
	}

	public VisitPlanCustomerTable getVisitPlanCustomer() {
		return visitPlanCustomer;
	}

	public VisitationTable getVisitation() {
		return visitation;
	}

	public int getVisitedOrder() {
		return visitedOrder;
	}

	public void setCustomer(CustomerTable customer) {
		this.customer = customer;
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

	public void setPlanedOrder(int planedOrder) {
		this.planedOrder = planedOrder;
	}

	public void setTargetDate(long targetDate) {
		this.targetDate = targetDate;
	}

	public void setVisitPlan(VisitPlanTable visitPlan) {
		this.visitPlan = visitPlan;
	}

	public void setVisitPlanCustomer(VisitPlanCustomerTable visitPlanCustomer) {
		this.visitPlanCustomer = visitPlanCustomer;
	}

	public void setVisitation(VisitationTable visitation) {
		this.visitation = visitation;
	}

	public void setVisitedOrder(int visitedOrder) {
		this.visitedOrder = visitedOrder;
	}

	/**
	 * Foreign references are printed by id only, or as "null" when absent. The owner and
	 * targetDate are not included in the output.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" { ");
		sb.append("id=");
		sb.append(id);
		sb.append(", operationType=");
		sb.append(operationType);
		sb.append(", customer=");
		sb.append(customer == null ? "null" : customer.getId());
		sb.append(", visitPlan=");
		sb.append(visitPlan == null ? "null" : visitPlan.getId());
		sb.append(", visitPlanCustomer=");
		sb.append(visitPlanCustomer == null ? "null" : visitPlanCustomer.getId());
		sb.append(", visitation=");
		sb.append(visitation == null ? "null" : visitation.getId());
		sb.append(", planedOrder=");
		sb.append(planedOrder);
		sb.append(", visitedOrder=");
		sb.append(visitedOrder);
		sb.append(", disabled=");
		sb.append(disabled);
		sb.append(" }");

		return sb.toString();
	}
}
