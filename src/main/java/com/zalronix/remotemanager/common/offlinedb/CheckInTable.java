/*
 * Maps one check-in record to the ORMLite table checkin. A row holds cell identifiers, radio type
 * and technology, a time, a position fix with provider and accuracy, address and point of
 * interest, neighbor cell data, a comment, a deviation value and an operation type. Each field
 * carries two names: the column from the FIELD_NAME constants, and a key from
 * AnnotationFieldCommunicationKey that differs from it for several fields. ORMLite fills fields by
 * reflection, while other code uses the plain getters and setters.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;

/**
 * ORMLite builds rows through a no-argument constructor. The class relies on the implicit one, so
 * adding any constructor requires keeping an explicit no-argument one as well.
 */
@DatabaseTable(tableName = "checkin")
public class CheckInTable implements BaseNonMetaTable {

	/**
	 * Column names used in the annotations and in queries. Changing a value changes which column
	 * the stored table must have.
	 */
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_CELL_ID = "cellId";
	public static final String FIELD_NAME_LAC = "lacORsid";
	public static final String FIELD_NAME_MCC = "mcc";
	public static final String FIELD_NAME_MNC = "mncORnid";
	public static final String FIELD_NAME_RADIO_TYPE = "radioType";
	public static final String FIELD_NAME_RADIO_TECHNOLOGY = "radioTechnology";
	public static final String FIELD_NAME_CREATE_TIME = "createTime";
	public static final String FIELD_NAME_LATITUDE = "latitude";
	public static final String FIELD_NAME_LONGITUDE = "longitude";
	public static final String FIELD_NAME_PROVIDER = "provider";
	public static final String FIELD_NAME_ACCURACY = "accuracy";
	public static final String FIELD_NAME_ADDRESS = "address";
	public static final String FIELD_NAME_POI = "poi";
	public static final String FIELD_NAME_NEIGHBOR_CELLS = "neighborCells";
	public static final String FIELD_NAME_COMMENT = "comment";
	public static final String FIELD_NAME_DEVIATION = "deviation";
	
	/**
	 * id = true makes this the primary key without generating it. Callers must set it before
	 * inserting, and two rows with the same id collide.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	@AnnotationFieldCommunicationKey("id")
	private long id;

	/**
	 * cellId, lacORsid, mcc and mncORnid are plain ints that default to 0, so an unset value
	 * cannot be told apart from a stored 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_CELL_ID)
	@AnnotationFieldCommunicationKey("cellId")
	private int cellId;

	@DatabaseField(columnName = FIELD_NAME_LAC)
	@AnnotationFieldCommunicationKey("lacORsid")
	private int lacORsid;

	@DatabaseField(columnName = FIELD_NAME_MCC)
	@AnnotationFieldCommunicationKey("mcc")
	private int mcc;

	@DatabaseField(columnName = FIELD_NAME_MNC)
	@AnnotationFieldCommunicationKey("mncORnid")
	private int mncORnid;

	/**
	 * Stored as the constant's name. On read, a name with no matching constant becomes NONE
	 * instead of failing, so the enum must keep a NONE constant.
	 */
	@DatabaseField(columnName = FIELD_NAME_RADIO_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("rdoTye")
	private PhoneRadioTypeEnum radioType;

	/**
	 * Same storage and fallback rule as radioType, applied to the technology enum.
	 */
	@DatabaseField(columnName = FIELD_NAME_RADIO_TECHNOLOGY, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	@AnnotationFieldCommunicationKey("rdoTchlgy")
	private PhoneRadioTechnologyEnum radioTechnology;

	/**
	 * Primitive long that reads 0 when never set; this class fixes no unit.
	 */
	@DatabaseField(columnName = FIELD_NAME_CREATE_TIME)
	@AnnotationFieldCommunicationKey("crTm")
	private long createTime;

	/**
	 * Latitude and longitude are doubles that default to 0, so an unset position reads as 0, 0.
	 */
	@DatabaseField(columnName = FIELD_NAME_LATITUDE)
	@AnnotationFieldCommunicationKey("latitude")
	private double latitude;

	@DatabaseField(columnName = FIELD_NAME_LONGITUDE)
	@AnnotationFieldCommunicationKey("longitude")
	private double longitude;

	/**
	 * The String fields declare no canBeNull restriction and may be stored as null.
	 */
	@DatabaseField(columnName = FIELD_NAME_PROVIDER)
	@AnnotationFieldCommunicationKey("provider")
	private String provider;

	@DatabaseField(columnName = FIELD_NAME_ACCURACY)
	@AnnotationFieldCommunicationKey("accuracy")
	private float accuracy;

	@DatabaseField(columnName = FIELD_NAME_ADDRESS)
	@AnnotationFieldCommunicationKey("address")
	private String address;

	@DatabaseField(columnName = FIELD_NAME_POI)
	@AnnotationFieldCommunicationKey("poi")
	private String poi;

	/**
	 * The column is named neighborCells, but the communication key is rssi, so code matching by
	 * key must use rssi.
	 */
	@DatabaseField(columnName = FIELD_NAME_NEIGHBOR_CELLS)
	@AnnotationFieldCommunicationKey("rssi")
	private String neighborCells;
	
	/**
	 * Column comment with communication key cmt.
	 */
	@DatabaseField(columnName = FIELD_NAME_COMMENT)
	@AnnotationFieldCommunicationKey("cmt")
	private String comment;

	/**
	 * Double that defaults to 0 when unset.
	 */
	@DatabaseField(columnName = FIELD_NAME_DEVIATION)
	@AnnotationFieldCommunicationKey("vstPntDvtn")
	private double deviation;

	/**
	 * The column name comes from BaseNonMetaTable. This is the only field with no communication
	 * key, so anything built from those keys leaves it out.
	 */
	@DatabaseField(columnName = FIELD_NAME_OPERATION_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;

	/**
	 * Getters and setters are plain field access with no validation, copying or conversion.
	 */
	public float getAccuracy() {
		return accuracy;
	}

	public String getAddress() {
		return address;
	}

	public int getCellId() {
		return cellId;
	}

	public String getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public double getDeviation() {
		return deviation;
	}

	public long getId() {
		return id;
	}

	public int getLacORsid() {
		return lacORsid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMncORnid() {
		return mncORnid;
	}

	public String getNeighborCells() {
		return neighborCells;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public String getPoi() {
		return poi;
	}

	public String getProvider() {
		return provider;
	}

	public PhoneRadioTechnologyEnum getRadioTechnology() {
		return radioTechnology;
	}

	public PhoneRadioTypeEnum getRadioType() {
		return radioType;
	}

	/**
	 * Setters accept any value, including null for the enum and String fields.
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeviation(double deviation) {
		this.deviation = deviation;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLacORsid(int lacORsid) {
		this.lacORsid = lacORsid;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public void setMncORnid(int mncORnid) {
		this.mncORnid = mncORnid;
	}

	public void setNeighborCells(String neighborCells) {
		this.neighborCells = neighborCells;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setRadioTechnology(PhoneRadioTechnologyEnum radioTechnology) {
		this.radioTechnology = radioTechnology;
	}

	public void setRadioType(PhoneRadioTypeEnum radioType) {
		this.radioType = radioType;
	}

	/**
	 * Lists every field, though in an order different from the declarations, and prints address,
	 * comment and position as plain text.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " { id=" + id + ", " +
				"operationType=" + operationType + ", " +
				"createTime=" + createTime + ", " +
				"latitude=" + latitude + ", " +
				"longitude=" + longitude + ", " +
				"provider=" + provider + ", " +
				"accuracy=" + accuracy + ", " +
				"address=" + address + ", " +
				"poi=" + poi + ", " +
				"deviation=" + deviation + ", " +
				"comment=" + comment + ", " +
				"cellId=" + cellId + ", " +
				"mcc=" + mcc + ", " +
				"mncORnid=" + mncORnid + ", " +
				"lacORsid=" + lacORsid + ", " +
				"radioType=" + radioType + ", " +
				"radioTechnology=" + radioTechnology + ", " +
				"neighborCells=" + neighborCells + " }";
	}

}
