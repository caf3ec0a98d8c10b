/*
 * Maps one recorded position sample to the "inspectionTrace" table. A sample holds coordinates
 * with their provider and accuracy, a set of cell radio values, a creation time and the requestId
 * it belongs to. None of its fields carries an AnnotationFieldCommunicationKey, and besides
 * BaseNonMetaTable it implements BasePositionTable. Every column is a plain getter and setter pair
 * with no checks, and toString prints all of them on one line.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;

@DatabaseTable(tableName = "inspectionTrace")
public class PositionOnInspectionTable implements BaseNonMetaTable, BasePositionTable
{
	/**
	 * Primitive columns such as accuracy, cellId and the coordinates default to 0 when never set.
	 * An unset latitude and longitude therefore read back as 0.0, 0.0, which the row alone cannot
	 * tell apart from real zero values.
	 */
	@DatabaseField(columnName = FIELD_NAME_ACCURACY)
	private float accuracy;
	public static final String FIELD_NAME_ACCURACY = "accuracy";
	
	@DatabaseField(columnName = FIELD_NAME_CELL_ID)
	private int cellId;
	public static final String FIELD_NAME_CELL_ID = "cellId";
	
	@DatabaseField(columnName = FIELD_NAME_CREATE_TIME)
	private long createTime;
	public static final String FIELD_NAME_CREATE_TIME = "createTime";
	
	/**
	 * The primary key is supplied by the caller, and nothing here generates it.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	public static final String FIELD_NAME_ID = "id";
	
	/**
	 * The constant is named FIELD_NAME_LAC but holds "lacORsid", so queries must use the constant
	 * or the full column name rather than "lac". FIELD_NAME_MNC likewise holds "mncORnid".
	 */
	@DatabaseField(columnName = FIELD_NAME_LAC)
	private int lacORsid;
	public static final String FIELD_NAME_LAC = "lacORsid";
	
	@DatabaseField(columnName = FIELD_NAME_LATITUDE)
	private double latitude;
	public static final String FIELD_NAME_LATITUDE = "latitude";
	
	@DatabaseField(columnName = FIELD_NAME_LONGITUDE)
	private double longitude;
	public static final String FIELD_NAME_LONGITUDE = "longitude";
	
	@DatabaseField(columnName = FIELD_NAME_MCC)
	private int mcc;
	public static final String FIELD_NAME_MCC = "mcc";
	
	@DatabaseField(columnName = FIELD_NAME_MNC)
	private int mncORnid;
	public static final String FIELD_NAME_MNC = "mncORnid";
	
	/**
	 * Kept as one free-form string, and this class neither parses nor checks its contents.
	 */
	@DatabaseField(columnName = FIELD_NAME_NEIGHBOR_CELLS)
	private String neighborCells;
	public static final String FIELD_NAME_NEIGHBOR_CELLS = "neighborCells";
	
	/**
	 * There is no FIELD_NAME constant for this column, so this literal is the only place its name
	 * is spelled.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	
	@DatabaseField(columnName = FIELD_NAME_PROVIDER)
	private String provider;
	public static final String FIELD_NAME_PROVIDER = "provider";
	
	/**
	 * Both radio enums are stored by constant name, and a stored name missing from its enum reads
	 * back as NONE, just as operationType does.
	 */
	@DatabaseField(columnName = FIELD_NAME_RADIO_TECHNOLOGY, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private PhoneRadioTechnologyEnum radioTechnology;
	public static final String FIELD_NAME_RADIO_TECHNOLOGY = "radioTechnology";
	
	@DatabaseField(columnName = FIELD_NAME_RADIO_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private PhoneRadioTypeEnum radioType;
	public static final String FIELD_NAME_RADIO_TYPE = "radioType";
	
	/**
	 * The column is NOT NULL in the schema, but as a primitive long an unset requestId is written
	 * as 0, which the constraint does not reject.
	 */
	@DatabaseField(columnName = FIELD_NAME_REQUEST_ID, canBeNull = false)
	private long requestId;
	public static final String FIELD_NAME_REQUEST_ID = "requestId";
	
	public float getAccuracy()
	{
		return accuracy;
	}
	
	public int getCellId()
	{
		return cellId;
	}
	
	public long getCreateTime()
	{
		return createTime;
	}
	
	public long getId()
	{
		return id;
	}
	
	public int getLacORsid()
	{
		return lacORsid;
	}
	
	public double getLatitude()
	{
		return latitude;
	}
	
	public double getLongitude()
	{
		return longitude;
	}
	
	public int getMcc()
	{
		return mcc;
	}
	
	public int getMncORnid()
	{
		return mncORnid;
	}
	
	public String getNeighborCells()
	{
		return neighborCells;
	}
	
	public OperationTypeEnum getOperationType()
	{
		return operationType;
	}
	
	public String getProvider()
	{
		return provider;
	}
	
	public PhoneRadioTechnologyEnum getRadioTechnology()
	{
		return radioTechnology;
	}
	
	public PhoneRadioTypeEnum getRadioType()
	{
		return radioType;
	}
	
	public long getRequestId()
	{
		return requestId;
	}
	
	public void setAccuracy(float accuracy)
	{
		this.accuracy = accuracy;
	}
	
	public void setCellId(int cellId)
	{
		this.cellId = cellId;
	}
	
	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setLacORsid(int lacORsid)
	{
		this.lacORsid = lacORsid;
	}
	
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}
	
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
	
	public void setMcc(int mcc)
	{
		this.mcc = mcc;
	}
	
	public void setMncORnid(int mncORnid)
	{
		this.mncORnid = mncORnid;
	}
	
	public void setNeighborCells(String neighborCells)
	{
		this.neighborCells = neighborCells;
	}
	
	public void setOperationType(OperationTypeEnum operationType)
	{
		this.operationType = operationType;
	}
	
	public void setProvider(String provider)
	{
		this.provider = provider;
	}
	
	public void setRadioTechnology(PhoneRadioTechnologyEnum radioTechnology)
	{
		this.radioTechnology = radioTechnology;
	}
	
	public void setRadioType(PhoneRadioTypeEnum radioType)
	{
		this.radioType = radioType;
	}
	
	public void setRequestId(long requestId)
	{
		this.requestId = requestId;
	}
	
	/**
	 * getSimpleName() gives the class name without its package. A sample with id 3 and requestId 9
	 * prints starting "PositionOnInspectionTable { id=3, operationType=..., requestId=9, ...", and
	 * unset enums and strings print as null.
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id=" + id
				+ ", operationType=" + operationType
				+ ", requestId=" + requestId
				+ ", createTime=" + createTime
				+ ", latitude=" + latitude
				+ ", longitude=" + longitude
				+ ", provider=" + provider
				+ ", accuracy=" + accuracy
				+ ", cellId=" + cellId
				+ ", mcc=" + mcc
				+ ", mncORnid=" + mncORnid
				+ ", lacORsid=" + lacORsid
				+ ", radioType=" + radioType
				+ ", radioTechnology=" + radioTechnology 
				+ ", neighborCells=" + neighborCells + " }";
	}
}
