/*
 * Maps rows of the customerOwnershipMeta table through ORMLite. Each row ties one CustomerTable,
 * one UserTable held in the owner column and one OrganizationTable together, plus a disabled flag.
 * The id is the primary key and is not generated, so callers must set it before saving. Every
 * field also carries an AnnotationFieldCommunicationKey string. These mostly match the column
 * names; for the organization the key is the shorter "org".
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "customerOwnershipMeta")
public class CustomerOwnershipTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CUSTOMER = "customer";
	public static final String FIELD_NAME_OWNER = "owner";
	public static final String FIELD_NAME_ORGANIZATION = "organization";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(
		columnName = FIELD_NAME_ID,
		id = true
	)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * Only the customer's id is stored. With foreignAutoRefresh off, a loaded row gets a
	 * CustomerTable whose id is set and whose other fields keep their defaults. canBeNull=false
	 * makes the column NOT NULL, so a row without a customer cannot be inserted.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_CUSTOMER,
		canBeNull = false,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("customer")
	private CustomerTable customer;
	
	@DatabaseField(
		columnName = FIELD_NAME_OWNER,
		canBeNull = false,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("owner")
	private UserTable owner;
	
	@DatabaseField(
		columnName = FIELD_NAME_ORGANIZATION,
		canBeNull = false,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("org")
	private OrganizationTable organization;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISABLED
	)
	@AnnotationFieldCommunicationKey(FIELD_NAME_DISABLED)
	private boolean disabled;
	
	/**
	 * ORMLite creates loaded rows through this no-argument constructor and then fills the fields
	 * by reflection.
	 */
	public CustomerOwnershipTable() {
		
	}
	
	/**
	 * Makes a shallow copy: the customer, owner and organization objects are shared with copyFrom,
	 * not duplicated.
	 */
	public CustomerOwnershipTable(CustomerOwnershipTable copyFrom) {
		id = copyFrom.id;
		customer = copyFrom.customer;
		owner = copyFrom.owner;
		organization = copyFrom.organization;
		disabled = copyFrom.disabled;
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

	public OrganizationTable getOrganization() {
		return organization;
	}

	public UserTable getOwner() {
		return owner;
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

	public void setOrganization(OrganizationTable organization) {
		this.organization = organization;
	}

	public void setOwner(UserTable owner) {
		this.owner = owner;
	}
	
	/**
	 * Prints the ids of the foreign rows rather than the objects, using 0 for a null reference,
	 * and shows the owner under the label user. For example, id 5, customer 12, no owner and
	 * organization 3 give "CustomerOwnershipTable { id=5, customer=12, user=0, organization=3,
	 * disabled=false }".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(
			getClass().getSimpleName()
		);
		
		sb.append(" { ");
		sb.append("id=").append(id);
		sb.append(", customer=").append(customer == null ? 0 : customer.getId());
		sb.append(", user=").append(owner == null ? 0 : owner.getId());
		sb.append(", organization=").append(organization == null ? 0 : organization.getId());
		sb.append(", disabled=").append(disabled);
		sb.append(" }");
		
		return sb.toString();
	}
}
