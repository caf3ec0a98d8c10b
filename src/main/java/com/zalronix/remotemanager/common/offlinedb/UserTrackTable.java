package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

/**
 * One position of a user's track as reported to the server.
 */
@DatabaseTable(tableName = "userTrack")
public class UserTrackTable {

	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_USER_ID = "userId";
	public static final String FIELD_NAME_USER_NAME = "userName";
	public static final String FIELD_NAME_CREATE_TIME = "createTime";
	public static final String FIELD_NAME_LATITUDE = "latitude";
	public static final String FIELD_NAME_LONGITUDE = "longitude";
	public static final String FIELD_NAME_ADDRESS = "address";

	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	@DatabaseField(columnName = FIELD_NAME_USER_ID)
	@AnnotationFieldCommunicationKey("usrId")
	private long userId;
	@DatabaseField(columnName = FIELD_NAME_USER_NAME)
	@AnnotationFieldCommunicationKey("usrNm")
	private String userName;
	@DatabaseField(columnName = FIELD_NAME_CREATE_TIME)
	@AnnotationFieldCommunicationKey("crTm")
	private long createTime;
	@DatabaseField(columnName = FIELD_NAME_LATITUDE)
	@AnnotationFieldCommunicationKey("latitude")
	private double latitude;
	@DatabaseField(columnName = FIELD_NAME_LONGITUDE)
	@AnnotationFieldCommunicationKey("longitude")
	private double longitude;
	@DatabaseField(columnName = FIELD_NAME_ADDRESS)
	@AnnotationFieldCommunicationKey("address")
	private String address;

	public String getAddress() {
		return address;
	}

	public long getCreateTime() {
		return createTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
