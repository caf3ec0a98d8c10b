/*
 * Declares the operation type column name shared by the tables that implement it.
 */
package com.zalronix.remotemanager.common.offlinedb;

public interface BaseNonMetaTable {
	
	public static final String FIELD_NAME_OPERATION_TYPE = "operationType";
}
