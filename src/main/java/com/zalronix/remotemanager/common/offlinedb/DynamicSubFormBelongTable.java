/*
 * Maps one row of the ORMLite table "dynmcSubFrmBelng", which ties a dynamic sub-form (a
 * DynamicFormTable row) to an owner ID and marks the link as logically deleted or not.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * 动态子 FORM 归属关系的共用本地数据库表
 * */
@DatabaseTable(tableName = "dynmcSubFrmBelng")
public class DynamicSubFormBelongTable implements BaseNonMetaTable {
	public final static String FIELD_NAME_DISABLED = "disabled";
	public final static String FIELD_NAME_ID = "id";
	public final static String FIELD_NAME_OWNER_ID = "ownerId";
	public final static String FIELD_NAME_SUB_FORM = "subForm";
	
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * The sub-form link is required. With foreignAutoRefresh false, a loaded row carries only the
	 * sub-form's ID until it is refreshed.
	 */
	@DatabaseField(columnName = FIELD_NAME_SUB_FORM, canBeNull = false, foreign = true, foreignAutoRefresh = false)
	@AnnotationFieldCommunicationKey("dynmcFrm")
	private DynamicFormTable subForm;

	/**
	 * The owner is kept as a plain long, not a foreign field, so the database does not check that
	 * a matching owner row exists.
	 */
	@DatabaseField(columnName = FIELD_NAME_OWNER_ID, canBeNull = false)
	@AnnotationFieldCommunicationKey("ownerId")
	/* 当前子 FORM 的所有者 ID */
	private long ownerId;

	@DatabaseField(columnName = FIELD_NAME_DISABLED)
	@AnnotationFieldCommunicationKey("disabled")
	/* 是否已逻辑删除 */
	private boolean disabled;
	
	/**
	 * 获取当前关系是否已经被逻辑删除
	 * */
	public boolean getDisabled() {
		return disabled;
	}
	
	/**
	 * 获取当前动态子 FORM 归属关系的 ID（数据库id）
	 * */
	public long getId() {
		return id;
	}
	
	/**
	 * 获取当前动态子 FORM 的所有者 ID
	 * */
	public long getOwnerId() {
		return ownerId;
	}
	
	/**
	 * 获取当前的动态子 FORM 本身
	 * */
	public DynamicFormTable getSubForm() {
		return subForm;
	}
	
	/**
	 * 设置当前关系的是否已经被逻辑删除
	 * */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * 设置当前动态子 FORM 归属关系的 ID（数据库id）
	 * */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * 设置当前动态子 FORM 的所有者 ID
	 * */
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	
	/**
	 * 设置当前的动态子 FORM 本身
	 * */
	public void setSubForm(DynamicFormTable aForm) {
		subForm = aForm;
	}

	@Override
	public String toString() {
		// The sub-form is printed by its ID only, which works on a loaded row whose sub-form has
		// not been refreshed.
		return this.getClass().getSimpleName() 
				+ " { " 
				+ "id=" + id + ", " 
				+ "subForm=" + (null == subForm ? "null" : subForm.getId()) + ", "
				+ "ownerId=" + ownerId + ", "
				+ "disabled=" + disabled 
				+ " }";
	}
	
}
