/*
 * Maps one row of the routineTrace table to a Java object through ORMLite annotations, holding a
 * location fix for an account together with cell radio readings. ORMLite reads and writes the
 * private fields directly from their annotations, while the public getters and setters let other
 * code fill or read a row. No method here checks or converts a value. The FIELD_NAME constants
 * repeat the column names used in the annotations, so queries can refer to columns without
 * retyping their spelling. The three enum columns are stored as constant names.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.PhoneRadioTechnologyEnum;
import com.zalronix.remotemanager.common.PhoneRadioTypeEnum;

/**
 * The table name binds the class to routineTrace; changing it points ORMLite at a different table,
 * and rows already stored under the old name are no longer read.
 */
@DatabaseTable(tableName = "routineTrace")
public class PositionOnRoutineTraceTable implements BaseNonMetaTable, BasePositionTable{

    /**
     * Each constant equals the columnName of the field it names, so changing a constant also
     * renames the stored column and changes every query built from it.
     */
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_ACCOUNT = "account";
    public static final String FIELD_NAME_CREATE_TIME = "createTime";
    public static final String FIELD_NAME_LATITUDE = "latitude";
    public static final String FIELD_NAME_LONGITUDE = "longitude";
    public static final String FIELD_NAME_PROVIDER = "provider";
    public static final String FIELD_NAME_ACCURACY = "accuracy";
    public static final String FIELD_NAME_ADDRESS = "address";
    public static final String FIELD_NAME_POI = "poi";
    public static final String FIELD_NAME_CELL_ID = "cellId";
    public static final String FIELD_NAME_MCC = "mcc";
    /**
     * Here the constant name and the column text differ: FIELD_NAME_MNC stores under mncORnid and
     * FIELD_NAME_LAC under lacORsid. Queries must use the constant rather than derive the column
     * from the constant's name.
     */
    public static final String FIELD_NAME_MNC = "mncORnid";
    public static final String FIELD_NAME_LAC = "lacORsid";
    public static final String FIELD_NAME_RADIO_TYPE = "radioType";
    public static final String FIELD_NAME_RADIO_TECHNOLOGY = "radioTechnology";
    public static final String FIELD_NAME_NEIGHBOR_CELLS = "neighborCells";

    /**
     * id = true without a generated id makes ORMLite use whatever value the caller set as the
     * primary key. A row created without setId is stored with key 0, and a later row with the same
     * key conflicts with it.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    private long id;
    /**
     * This column name is a literal with no FIELD_NAME constant. ENUM_STRING stores the enum
     * constant's name as text. On read, a stored name that matches no constant becomes NONE
     * instead of raising an error, so OperationTypeEnum has to keep a NONE constant.
     */
    @DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    private OperationTypeEnum operationType;
    /**
     * canBeNull = false gives the column a NOT NULL constraint, so creating a row whose account
     * was never set fails in the database.
     */
    @DatabaseField(columnName = FIELD_NAME_ACCOUNT, canBeNull = false)
    private String account;
    /**
     * Primitive fields default to 0, so an unset time, coordinate, accuracy or cell number is
     * written as 0 rather than null. A stored 0 cannot be told apart from a real zero reading.
     */
    @DatabaseField(columnName = FIELD_NAME_CREATE_TIME)
    private long createTime;
    /**
     * Latitude and longitude are accepted and stored as given, with no range check anywhere in
     * this class.
     */
    @DatabaseField(columnName = FIELD_NAME_LATITUDE)
    private double latitude;
    @DatabaseField(columnName = FIELD_NAME_LONGITUDE)
    private double longitude;
    @DatabaseField(columnName = FIELD_NAME_PROVIDER)
    private String provider;
    @DatabaseField(columnName = FIELD_NAME_ACCURACY)
    private float accuracy;
    @DatabaseField(columnName = FIELD_NAME_ADDRESS)
    private String address;
    @DatabaseField(columnName = FIELD_NAME_POI)
    private String poi;
    @DatabaseField(columnName = FIELD_NAME_CELL_ID)
    private int cellId;
    @DatabaseField(columnName = FIELD_NAME_MCC)
    private int mcc;
    @DatabaseField(columnName = FIELD_NAME_MNC)
    private int mncORnid;
    @DatabaseField(columnName = FIELD_NAME_LAC)
    private int lacORsid;

    /**
     * The radio type and radio technology enums use the same name-as-text storage and the same
     * NONE fallback for unknown stored names as operationType.
     */
    @DatabaseField(columnName = FIELD_NAME_RADIO_TYPE, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    private PhoneRadioTypeEnum radioType;
    @DatabaseField(columnName = FIELD_NAME_RADIO_TECHNOLOGY, dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
    private PhoneRadioTechnologyEnum radioTechnology;
    /**
     * The neighbour cell data is held as one opaque string, and nothing in this class parses or
     * checks its contents.
     */
    @DatabaseField(columnName = FIELD_NAME_NEIGHBOR_CELLS)
    private String neighborCells;

    //================================ Getter方法 ====================================================================================================

    public String getAccount() {
        return account;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public int getCellId() {
        return cellId;
    }

    public long getCreateTime() {
        return createTime;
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

    //================================ Setter方法 ====================================================================================================

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    //================================ 其它方法 ====================================================================================================

    @Override
    public String toString() {
        // Lists every column, and string concatenation prints a null enum or string as the text
        // null instead of throwing.
        return this.getClass().getSimpleName() +
                " { " +
                "id=" + id +
                ", operationType=" + operationType +
                ", account=" + account +
                ", createTime=" + createTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider=" + provider +
                ", accuracy=" + accuracy +
                ", address=" + address +
                ", poi=" + poi +
                ", cellId=" + cellId +
                ", mcc=" + mcc +
                ", mncORnid=" + mncORnid +
                ", lacORsid=" + lacORsid +
                ", radioType=" + radioType +
                ", radioTechnology=" + radioTechnology +
                ", neighborCells=" + neighborCells +
                " }";
    }
}
