package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per synced entity: the version of the server data last pulled for it. The name is
 * the simple class name of the entity's table class. Kept on the client only, so no field has a
 * communication key.
 */
@DatabaseTable(tableName = "versionItem")
public class VersionItemTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_NAME = "name";
	public static final String FIELD_NAME_VERSION = "version";

	/**
	 * Set by the client when the row is first made.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	@DatabaseField(columnName = FIELD_NAME_NAME)
	private String name;
	@DatabaseField(columnName = FIELD_NAME_VERSION)
	private long version;

	public long getVersion() {
		return version;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
