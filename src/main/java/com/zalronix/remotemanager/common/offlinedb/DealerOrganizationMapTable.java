/*
 * Maps rows of the dealerOrgMapMeta table through ORMLite. Each row links a dealer CustomerTable,
 * a shipper OrganizationTable and an owning OrganizationTable, and carries a disabled flag. Only
 * the organization column is NOT NULL, so dealer and shipperOrg may be null in stored rows. The
 * implicit no-argument constructor serves ORMLite when it loads rows.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "dealerOrgMapMeta")
public class DealerOrganizationMapTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_DEALER = "dealer";
	public static final String FIELD_NAME_SHIPPER_ORG = "shipperOrg";
	public static final String FIELD_NAME_ORGANIZATION = "organization";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(
		columnName = FIELD_NAME_ID,
		id = true
	)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * This is a nullable foreign reference that stores only the customer's id. With
	 * foreignAutoRefresh off, loaded rows get a CustomerTable holding just that id.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_DEALER,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("dealer")
	private CustomerTable dealer;
	
	/**
	 * Uses the same OrganizationTable type as organization but is a separate, nullable column with
	 * its own key "shprOptOrg".
	 */
	@DatabaseField(
		columnName = FIELD_NAME_SHIPPER_ORG,
		foreign = true,
		foreignAutoRefresh = false
	)
	@AnnotationFieldCommunicationKey("shprOptOrg")
	private OrganizationTable shipperOrg;
	
	/**
	 * This is the only NOT NULL reference in this table, so a row cannot be inserted without an
	 * organization.
	 */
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
	
	public CustomerTable getDealer() {
		return dealer;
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

	public OrganizationTable getShipperOrg() {
		return shipperOrg;
	}

	public void setDealer(CustomerTable dealer) {
		this.dealer = dealer;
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
	
	public void setShipperOrg(OrganizationTable shipperOrg) {
		this.shipperOrg = shipperOrg;
	}
	
	/**
	 * Prints foreign ids, using 0 for a null reference. For example, id 1, dealer 8, no shipper
	 * and organization 3 give "DealerOrganizationMapTable { id=1, dealer=8, shipperOrg=0,
	 * organization=3, disabled=false }".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(
			getClass().getSimpleName()
		);
		
		sb.append(" { ");
		sb.append("id=").append(id);
		sb.append(", dealer=").append(dealer == null ? 0 : dealer.getId());
		sb.append(", shipperOrg=").append(shipperOrg == null ? 0 : shipperOrg.getId());
		sb.append(", organization=").append(organization == null ? 0 : organization.getId());
		sb.append(", disabled=").append(disabled);
		sb.append(" }");
		
		return sb.toString();
	}
}
