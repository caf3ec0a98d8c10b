/*
 * Links a user to a dynamic form template as one row of usrdynmcFrmTmpltMeta, with both sides
 * stored as foreign ids that must be non-null. Neither reference is loaded on read, so only
 * getId() on them returns data until they are refreshed through their DAOs. Unlike the report and
 * task tables, it implements no BaseNonMetaTable and has no operationType column.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "usrdynmcFrmTmpltMeta")
public class UserDynamicFormTemplateTable {
	
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_USER = "user";
	public static final String FIELD_NAME_DYNAMIC_FORM_TEMPLATE = "template";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;
	
	@DatabaseField(columnName = FIELD_NAME_USER, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "usr")
	private UserTable user;

	/**
	 * The column name template differs from the communication key tmplt. Both user and template
	 * are NOT NULL, so a link can't be saved half-filled.
	 */
	@DatabaseField(columnName = FIELD_NAME_DYNAMIC_FORM_TEMPLATE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "tmplt")
	private DynamicFormTemplateTable template;
	
	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	
	public long getId() {
		return id;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public DynamicFormTemplateTable getTemplate() {
		return template;
	}

	public UserTable getUser() {
		return user;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTemplate(DynamicFormTemplateTable template) {
		this.template = template;
	}

	public void setUser(UserTable user) {
		this.user = user;
	}
	
	@Override
	public String toString() {
		// Renders both references as ids; a reference that is unset in memory prints as null, e.g.
		// template=null.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", user=" + (user != null ? user.getId() : "null") +
				", template=" + (template != null ? template.getId() : "null") +
				", disabled=" + disabled +
				" }";
	}
	
}
