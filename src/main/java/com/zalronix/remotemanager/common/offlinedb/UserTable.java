/*
 * Maps one user to the userMeta table: a display name, a required account, a phone, and two
 * organization references stored as foreign ids. This type is the target of the creator, assignee
 * and user foreign columns in the other tables, which store only its id. Neither organization
 * reference is loaded on read, so their fields beyond the id stay empty until refreshed. Like the
 * link tables, it has no operationType column and does not implement BaseNonMetaTable.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * 用户实体类
 */
@DatabaseTable(tableName = "userMeta")
public class UserTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_NAME = "name";
	public static final String FIELD_NAME_ACCOUNT = "account";
	public static final String FIELD_NAME_PHONE = "phone";
	public static final String FIELD_NAME_OWNER_ORGANIZATION = "ownerOrganization";
	public static final String FIELD_NAME_BASE_ORGANIZATION = "baseOrganization";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * Caller-assigned primary key, not generated; this is the value the foreign columns in other
	 * tables hold.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;

	@DatabaseField(columnName = FIELD_NAME_NAME)
	@AnnotationFieldCommunicationKey(value = "name")
	private String name;

	/**
	 * account is the only NOT NULL string column, so a user can be saved without a name or phone.
	 */
	@DatabaseField(columnName = FIELD_NAME_ACCOUNT, canBeNull = false)
	@AnnotationFieldCommunicationKey(value = "accnt")
	private String account;

	@DatabaseField(columnName = FIELD_NAME_PHONE)
	@AnnotationFieldCommunicationKey(value = "phone")
	private String phone;

	/**
	 * Owner and base organizations are separate foreign columns with no constraint between them;
	 * either may be null or both may point at the same OrganizationTable row.
	 */
	@DatabaseField(columnName = FIELD_NAME_OWNER_ORGANIZATION, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "ownerOrgId")
	private OrganizationTable ownerOrganization;

	@DatabaseField(columnName = FIELD_NAME_BASE_ORGANIZATION, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "baseOrgId")
	private OrganizationTable baseOrganization;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	
	public String getAccount() {
		return account;
	}

	public OrganizationTable getBaseOrganization() {
		return baseOrganization;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public OrganizationTable getOwnerOrganization() {
		return ownerOrganization;
	}

	public String getPhone() {
		return phone;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setBaseOrganization(OrganizationTable baseOrganization) {
		this.baseOrganization = baseOrganization;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnerOrganization(OrganizationTable ownerOrganization) {
		this.ownerOrganization = ownerOrganization;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String toString() {
		// Prints organizations by id only; name, account and phone appear as they are, with null
		// printed as null.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", name=" + name + 
				", account=" + account +
				", phone=" + phone +
                ", ownerOrganization=" + (ownerOrganization != null ? ownerOrganization.getId() : "null") +
                ", baseOrganization=" + (baseOrganization != null ? baseOrganization.getId() : "null") +
                ", disabled=" + disabled +
				" }";
	}
	
}
