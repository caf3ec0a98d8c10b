/*
 * Links a user to a visitation template as one row of usrVstTmpltMeta, laid out like
 * UserDynamicFormTemplateTable but pointing at VisitationTemplateTable. Both foreign columns are
 * NOT NULL and hold only ids, and neither is loaded on read. Each link row carries its own
 * disabled flag, separate from any flag on the user or template.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "usrVstTmpltMeta")
public class UserVisitationTemplateTable {
	
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_USER = "user";
	public static final String FIELD_NAME_VISITATION_TEMPLATE = "template";
	public static final String FIELD_NAME_DISABLED = "disabled";

	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey(value = "id")
	private long id;

	@DatabaseField(columnName = FIELD_NAME_USER, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "usr")
	private UserTable user;

	/**
	 * The communication key vsttnTmplt differs from both the field name and the column name
	 * template.
	 */
	@DatabaseField(columnName = FIELD_NAME_VISITATION_TEMPLATE, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey(value = "vsttnTmplt")
	private VisitationTemplateTable template;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey(value = "disabled")
	private boolean disabled;
	
	public boolean getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public VisitationTemplateTable getTemplate() {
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

	public void setTemplate(VisitationTemplateTable template) {
		this.template = template;
	}

	public void setUser(UserTable user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Prints user and template by id, with null when a reference is unset.
		return this.getClass().getSimpleName() + " { " + 
				"id=" + id +
				", user=" + (user != null ? user.getId() : "null") +
				", template=" + (template != null ? template.getId() : "null") +
				", disabled=" + disabled +
				" }";
	}

}
