/*
 * Maps rows of the customer table through ORMLite and implements BaseNonMetaTable. Each row holds
 * a customer's name and address, both NOT NULL, along with coordinates, contact numbers, flags, a
 * CustomerStateEnum state, several long time values and an OperationTypeEnum. Attribute rows are
 * reached through a lazy foreign collection of CustomerAttributeTable entries whose customer
 * column points back at this id. Most fields carry an AnnotationFieldCommunicationKey string;
 * operationType, targetCustomerId and the attributes collection carry none.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;

@DatabaseTable(tableName="customer")
public class CustomerTable implements BaseNonMetaTable {
	public static final String FIELD_NAME_ID = "id";
	public static final String FIELD_NAME_NAME = "name";
	public static final String FIELD_NAME_ADDRESS = "address";
	public static final String FIELD_NAME_LATITUDE = "latitude";
	public static final String FIELD_NAME_LONGITUDE = "longitude";
	public static final String FIELD_NAME_CONTACT = "contact";
	public static final String FIELD_NAME_PHONE = "phone";
	public static final String FIELD_NAME_MOBILE_PHONE = "mobilePhone";
	public static final String FIELD_NAME_EXTERNAL_SYS_ID = "externalSystemId";
    public static final String FIELD_NAME_LAST_VISIT_TIME = "lastVisitTime";
	public static final String FIELD_NAME_REMOVE_CUSTOMER_REASON = "removeCustomerReason";
	public static final String FIELD_NAME_IS_COOPERATED = "isCooperated";
	public static final String FIELD_NAME_STATE = "state";
	public static final String FIELD_NAME_IS_DEALER = "isDealer";
	public static final String FIELD_NAME_TARGET_CUSTOMER_ID = "targetCustomerId";
	public static final String FIELD_NAME_CREATE_TIME = "createTime";
	public static final String FIELD_NAME_DISABLED = "disabled";
	
	/**
	 * This is the primary key, and id=true does not generate it, so the caller supplies the value.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_ID,
		id = true
	)
	@AnnotationFieldCommunicationKey("id")
	private long id;
	
	/**
	 * canBeNull=false makes this column NOT NULL. A freshly constructed object still has a null
	 * name, so it must be set before inserting.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_NAME,
		canBeNull = false
	)
	@AnnotationFieldCommunicationKey("name")
	private String name;
	
	@DatabaseField(
		columnName = FIELD_NAME_ADDRESS,
		canBeNull = false
	)
	@AnnotationFieldCommunicationKey("address")
	private String address;
	
	/**
	 * This is a primitive double, so a position that was never set reads 0.0 and cannot be told
	 * apart from a real coordinate of 0.0.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_LATITUDE
	)
	@AnnotationFieldCommunicationKey("latitude")
	private double latitude;
	
	@DatabaseField(
		columnName = FIELD_NAME_LONGITUDE
	)
	@AnnotationFieldCommunicationKey("longitude")
	private double longitude;
	
	@DatabaseField(
		columnName = FIELD_NAME_CONTACT
	)
	@AnnotationFieldCommunicationKey("contact")
	private String contact;
	
	@DatabaseField(
		columnName = FIELD_NAME_PHONE
	)
	@AnnotationFieldCommunicationKey("phone")
	private String phone;
	
	@DatabaseField(
		columnName = FIELD_NAME_MOBILE_PHONE
	)
	@AnnotationFieldCommunicationKey("mbPhone")
	private String mobilePhone;
	
	@DatabaseField(
		columnName = FIELD_NAME_IS_COOPERATED
	)
	@AnnotationFieldCommunicationKey("isCooped")
	private boolean isCooperated;
	
	/**
	 * The constant's name is stored. A stored name that matches no CustomerStateEnum constant
	 * loads as OPEN instead of failing.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_STATE,
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "OPEN"
	)
	@AnnotationFieldCommunicationKey("state")
	private CustomerStateEnum state;
	
	@DatabaseField(
		columnName = FIELD_NAME_IS_DEALER
	)
	@AnnotationFieldCommunicationKey("isDealer")
	private boolean isDealer;
	
	@DatabaseField(
		columnName = FIELD_NAME_EXTERNAL_SYS_ID
	)
	@AnnotationFieldCommunicationKey("extSysId")
	private String externalSystemId;
	
	/**
	 * This is a primitive long, so a customer never given a visit time reads 0.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_LAST_VISIT_TIME
	)
	@AnnotationFieldCommunicationKey("lastVisitTm")
	private long lastVisitTime;
	
	@DatabaseField(
		columnName = FIELD_NAME_REMOVE_CUSTOMER_REASON
	)
	@AnnotationFieldCommunicationKey("cstRR")
	private String removeCustomerReason;
	
	/**
	 * Stored by enum name, with NONE as the fallback for unrecognised names. It has no
	 * communication key and is reached only through getOperationType and setOperationType here.
	 */
	@DatabaseField(
		columnName = "operationType",
		dataType = DataType.ENUM_STRING,
		unknownEnumName = "NONE"
	)
	private OperationTypeEnum operationType;
	
	/**
	 * ORMLite fills this with CustomerAttributeTable rows whose customer field refers to this row.
	 * It does so only for objects loaded through a DAO, so it stays null on objects built by hand.
	 */
	@ForeignCollectionField(foreignFieldName = "customer")
	private ForeignCollection<CustomerAttributeTable> attributes;
	
	/**
	 * This is a plain long column, not a foreign reference, and it has no communication key. Among
	 * the shown code, only its accessors and toString read it.
	 */
	@DatabaseField(
		columnName = FIELD_NAME_TARGET_CUSTOMER_ID
	)
	private long targetCustomerId;
	
	@DatabaseField(
		columnName = FIELD_NAME_CREATE_TIME
	)
	@AnnotationFieldCommunicationKey("crTm")
	private long createTime;
	
	@DatabaseField(
		columnName = FIELD_NAME_DISABLED
	)
	@AnnotationFieldCommunicationKey("disabled")
	private boolean disabled;
	
	/**
	 * ORMLite needs this no-argument constructor to create loaded rows.
	 */
	public CustomerTable() {
		
	}
	
	/**
	 * Copies each mapped column field one by one, including operationType and targetCustomerId.
	 * The attributes collection is not copied, so getAttributes() on a copy returns null. A new
	 * column has to be added here too, or copies will lose its value.
	 */
	public CustomerTable(CustomerTable copyFrom) {
		id = copyFrom.id;
		name = copyFrom.name;
		address = copyFrom.address;
		latitude = copyFrom.latitude;
		longitude = copyFrom.longitude;
		contact = copyFrom.contact;
		phone = copyFrom.phone;
		mobilePhone = copyFrom.mobilePhone;
		isCooperated = copyFrom.isCooperated;
		state = copyFrom.state;
		isDealer = copyFrom.isDealer;
		externalSystemId = copyFrom.externalSystemId;
		lastVisitTime = copyFrom.lastVisitTime;
		removeCustomerReason = copyFrom.removeCustomerReason;
		operationType = copyFrom.operationType;
		targetCustomerId = copyFrom.targetCustomerId;
		createTime = copyFrom.createTime;
		disabled = copyFrom.disabled;
	}

	public String getAddress() {
		return address;
	}
	
	/**
	 * Returns the lazy collection itself. Iterating it queries the database for the attribute
	 * rows, so it depends on the DAO that loaded this customer.
	 */
	public ForeignCollection<CustomerAttributeTable> getAttributes() {
		return attributes;
	}

	public String getContact() {
		return contact;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public boolean getDisabled() {
		return disabled;
	}
	
	public String getExternalSystemId() {
		return externalSystemId;
	}

	public long getId() {
		return id;
	}

	public boolean getIsCooperated() {
		return isCooperated;
	}
	
	public boolean getIsDealer() {
		return isDealer;
	}

	public long getLastVisitTime() {
		return lastVisitTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getName() {
		return name;
	}

	public OperationTypeEnum getOperationType() {
		return operationType;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemoveCustomerReason() {
		return removeCustomerReason;
	}

	public CustomerStateEnum getState() {
		return state;
	}
	
	public long getTargetCustomerId() {
		return targetCustomerId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setExternalSystemId(String externalSystemId) {
		this.externalSystemId = externalSystemId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsCooperated(boolean isCooperated) {
		this.isCooperated = isCooperated;
	}
	
	public void setIsDealer(boolean isDealer) {
		this.isDealer = isDealer;
	}

	public void setLastVisitTime(long lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperationType(OperationTypeEnum operationType) {
		this.operationType = operationType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemoveCustomerReason(String removeCustomerReason) {
		this.removeCustomerReason = removeCustomerReason;
	}

	public void setState(CustomerStateEnum state) {
		this.state = state;
	}
	
	public void setTargetCustomerId(long targetCustomerId) {
		this.targetCustomerId = targetCustomerId;
	}
	
	/**
	 * Lists every scalar column but leaves out operationType and the attributes collection, so
	 * printing never touches the lazy collection. Unlike the other tables it closes with "}" and
	 * no leading space, e.g. "CustomerTable { id=7, name=A, ..., disabled=false}".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(
			getClass().getSimpleName()
		);
		
		builder.append(" { ");
		builder.append("id=").append(id);
		builder.append(", name=").append(name);
		builder.append(", address=").append(address);
		builder.append(", latitude=").append(latitude);
		builder.append(", longitude=").append(longitude);
		builder.append(", contact=").append(contact);
		builder.append(", phone=").append(phone);
		builder.append(", mobilePhone=").append(mobilePhone);
		builder.append(", externalSystemId=").append(externalSystemId);
		builder.append(", lastVisitTime=").append(lastVisitTime);
		builder.append(", removeCustomerReason=").append(removeCustomerReason);
		builder.append(", isCooperated=").append(isCooperated);
		builder.append(", state=").append(state);
		builder.append(", isDealer=").append(isDealer);
		builder.append(", targetCustomerId=").append(targetCustomerId);
		builder.append(", createTime=").append(createTime);
		builder.append(", disabled=").append(disabled);
		builder.append("}");
		
		return builder.toString();
	}
}
