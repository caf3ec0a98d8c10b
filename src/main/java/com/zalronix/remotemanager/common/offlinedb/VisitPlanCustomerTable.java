/*
 * Maps the "visitPlanCustomer" join table, which ties one customer to one visit plan and records
 * the position planned for that customer within the plan. VisitPlanTable reads these rows back as
 * its customersToVisit collection through the visitPlan column. Both references are foreign keys
 * without auto-refresh, so a loaded row carries only the ids of its customer and plan until they
 * are refreshed separately.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "visitPlanCustomer")
public class VisitPlanCustomerTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_CUSTOMER = "customer";
	/**
	 * VisitPlanTable names this constant as the foreignFieldName of its customer collection, so
	 * changing the value here also changes how that collection is resolved.
	 */
	public final static String FIELD_NAME_VISIT_PLAN = "visitPlan";
	public final static String FIELD_NAME_PLANED_ORDER = "planedOrder";
	public final static String FIELD_NAME_DISABLED = "disabled";

	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * With foreignAutoRefresh = false, a loaded row gets a CustomerTable whose id is set and whose
	 * other fields stay at defaults until the object is refreshed through its own DAO.
	 */
	@DatabaseField(columnName = FIELD_NAME_CUSTOMER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("customer")
	private CustomerTable customer;

	@DatabaseField(columnName = FIELD_NAME_VISIT_PLAN, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("vstPlan")
	private VisitPlanTable visitPlan;

	/**
	 * No constraint or default is given, so the value is 0 when it is never set.
	 */
	@DatabaseField(columnName = FIELD_NAME_PLANED_ORDER)
	@AnnotationFieldCommunicationKey("vstPlanedOrdr")
	private int planedOrder;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;

	public VisitPlanCustomerTable() {}
	
	/**
	 * Shallow copy: the new object holds the same CustomerTable and VisitPlanTable instances as
	 * the source, so changing those through either copy affects both.
	 */
	public VisitPlanCustomerTable(VisitPlanCustomerTable obj) {
		id = obj.getId();
		customer = obj.getCustomer();
		visitPlan = obj.getVisitPlan();
		planedOrder = obj.getPlanedOrder();
		disabled = obj.getDisabled();
	}
	
	public CustomerTable getCustomer() {
		return customer;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public int getPlanedOrder() {
		return planedOrder;
	}

	public VisitPlanTable getVisitPlan() {
		return visitPlan;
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

	public void setPlanedOrder(int planedOrder) {
		this.planedOrder = planedOrder;
	}

	public void setVisitPlan(VisitPlanTable visitPlan) {
		this.visitPlan = visitPlan;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" { ");
		sb.append("id=");
		sb.append(id);
		sb.append(", customer=");
		// Only the referenced id is printed, and only this is reliable when the reference was
		// loaded without auto-refresh.
		sb.append(customer == null ? "null" : customer.getId());
		sb.append(", visitPlan=");
		sb.append(visitPlan == null ? "null" : visitPlan.getId());
		sb.append(", planedOrder=");
		sb.append(planedOrder);
		sb.append(", disabled=");
		sb.append(disabled);
		sb.append(" }");

		return sb.toString();
	}
}
