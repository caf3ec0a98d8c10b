/*
 * Maps one customer order to the "customerOrder" table through ORMLite annotations, with a plain
 * getter and setter for each column. Each column name is kept in a public static final constant,
 * so the annotation and any query code share one spelling. The creator, receiver and both shipper
 * fields are foreign references stored as the referenced row's id. Products is a collection of
 * ProductInOrderTable rows that point back at this order. toString prints foreign references only
 * by their id.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;

/**
 * Every column field except operationType also carries an AnnotationFieldCommunicationKey whose
 * short key often differs from the column name, for example comment uses "cmt" and totalPrice uses
 * "ttlPrc", so renaming a column constant leaves that key unchanged.
 */
@DatabaseTable(tableName = "customerOrder")
public class OrderTable implements BaseNonMetaTable
{
	@AnnotationFieldCommunicationKey(value = "address")
	@DatabaseField(columnName = FIELD_NAME_ADDRESS)
	private String address;
	public static final String FIELD_NAME_ADDRESS = "address";
	
	@AnnotationFieldCommunicationKey(value = "cmt")
	@DatabaseField(columnName = FIELD_NAME_COMMENT)
	private String comment;
	public static final String FIELD_NAME_COMMENT = "comment";
	
	@AnnotationFieldCommunicationKey(value = "contact")
	@DatabaseField(columnName = FIELD_NAME_CONTACT)
	private String contact;
	public static final String FIELD_NAME_CONTACT = "contact";
	
	/**
	 * canBeNull = false puts a NOT NULL constraint in the schema, but a primitive long can never
	 * be null in Java, so an unset time is written as 0.
	 */
	@AnnotationFieldCommunicationKey(value = "crTm")
	@DatabaseField(columnName = FIELD_NAME_CREATED_TIME, canBeNull = false)
	private long createdTime;
	public static final String FIELD_NAME_CREATED_TIME = "createdTime";
	
	/**
	 * Only the user's id column is stored. With foreignAutoRefresh = false, a loaded order gets a
	 * UserTable holding just that id until it is refreshed through its own DAO.
	 */
	@AnnotationFieldCommunicationKey(value = "creatorId")
	@DatabaseField(columnName = FIELD_NAME_CREATOR, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	private UserTable creator;
	public static final String FIELD_NAME_CREATOR = "creator";
	
	@AnnotationFieldCommunicationKey(value = "yDny")
	@DatabaseField(columnName = FIELD_NAME_DENY_REASON)
	private String denyReason;
	public static final String FIELD_NAME_DENY_REASON = "denyReason";
	
	/**
	 * id = true makes this the primary key with no generation, so the caller must set a unique id
	 * before create. A second order with the same id collides with the first.
	 */
	@AnnotationFieldCommunicationKey(value = "id")
	@DatabaseField(columnName = FIELD_NAME_ID, id = true)
	private long id;
	public static final String FIELD_NAME_ID = "id";
	
	@AnnotationFieldCommunicationKey(value = "lastMT")
	@DatabaseField(columnName = FIELD_NAME_LAST_MODIFY_TIME, canBeNull = false)
	private long lastModifyTime;
	public static final String FIELD_NAME_LAST_MODIFY_TIME = "lastModifyTime";
	
	/**
	 * Stored as the enum constant's name, and a stored name that OperationTypeEnum lacks reads
	 * back as NONE. It has no FIELD_NAME constant and no communication key, so this literal is the
	 * only spelling of its column.
	 */
	@DatabaseField(columnName = "operationType", dataType = DataType.ENUM_STRING, unknownEnumName = "NONE")
	private OperationTypeEnum operationType;
	
	@AnnotationFieldCommunicationKey(value = "phone")
	@DatabaseField(columnName = FIELD_NAME_PHONE)
	private String phone;
	public static final String FIELD_NAME_PHONE = "phone";
	
	/**
	 * Filled from the ProductInOrderTable rows whose foreign field points at this order. There is
	 * no setter, so the collection only comes from ORMLite reading the row.
	 */
	@ForeignCollectionField
	private ForeignCollection<ProductInOrderTable> products;
	
	@AnnotationFieldCommunicationKey(value = "ordHRId")
	@DatabaseField(columnName = FIELD_NAME_READABLE_SERIAL_NUMBER)
	private String readableSerialNum;
	public static final String FIELD_NAME_READABLE_SERIAL_NUMBER = "readableSerialNum";
	
	@AnnotationFieldCommunicationKey(value = "cstId")
	@DatabaseField(columnName = FIELD_NAME_RECEIVER, foreign = true, canBeNull = false, foreignAutoRefresh = false)
	private CustomerTable receiver;
	public static final String FIELD_NAME_RECEIVER = "receiver";
	
	@AnnotationFieldCommunicationKey(value = "reqArvTm")
	@DatabaseField(columnName = FIELD_NAME_REQUIRED_ARRIVAL_TIME)
	private long requiredArrivalTime;
	public static final String FIELD_NAME_REQUIRED_ARRIVAL_TIME = "requiredArrivalTime";
	
	/**
	 * Unlike receiver and creator, the two shipper references have no NOT NULL constraint, so an
	 * order may have neither, one, or both set.
	 */
	@AnnotationFieldCommunicationKey(value = "shprCstId") 
	@DatabaseField(columnName = FIELD_NAME_SHIPPER_OPT_CUSTOMER, foreign = true, foreignAutoRefresh = false)
	private CustomerTable shipperOptCustomer;
	public static final String FIELD_NAME_SHIPPER_OPT_CUSTOMER = "shipperOptCustomer";
	
	@AnnotationFieldCommunicationKey(value = "shprOrgId") 
	@DatabaseField(columnName = FIELD_NAME_SHIPPER_OPT_ORGANIZATION, foreign = true, foreignAutoRefresh = false)
	private OrganizationTable shipperOptOrganization;
	public static final String FIELD_NAME_SHIPPER_OPT_ORGANIZATION = "shipperOptOrganization";
	
	/**
	 * A stored state name that OrderStateEnum does not contain reads back as TO_REVIEW instead of
	 * failing the load.
	 */
	@AnnotationFieldCommunicationKey(value = "ordSt") 
	@DatabaseField(columnName = FIELD_NAME_STATE, dataType = DataType.ENUM_STRING, unknownEnumName = "TO_REVIEW")
	private OrderStateEnum state;
	public static final String FIELD_NAME_STATE = "state";
	
	@AnnotationFieldCommunicationKey(value = "ttlPrc")
	@DatabaseField(columnName = FIELD_NAME_TOTAL_PRICE)
	private double totalPrice;
	public static final String FIELD_NAME_TOTAL_PRICE = "totalPrice";
	
	public String getAddress()
	{
		return address;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public String getContact()
	{
		return contact;
	}
	
	public long getCreatedTime()
	{
		return createdTime;
	}
	
	public UserTable getCreator()
	{
		return creator;
	}
	
	public String getDenyReason()
	{
		return denyReason;
	}
	
	public long getId()
	{
		return id;
	}
	
	public long getLastModifyTime()
	{
		return lastModifyTime;
	}
	
	public OperationTypeEnum getOperationType()
	{
		return operationType;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	/**
	 * On an order read through a DAO this is the ORMLite collection. On an instance made with new
	 * it is null, which toString allows for.
	 */
	public ForeignCollection<ProductInOrderTable> getProducts()
	{
		return products;
	}
	
	public String getReadableSerialNum()
	{
		return readableSerialNum;
	}
	
	public CustomerTable getReceiver()
	{
		return receiver;
	}
	
	public long getRequiredArrivalTime()
	{
		return requiredArrivalTime;
	}
	
	public CustomerTable getShipperOptCustomer()
	{
		return shipperOptCustomer;
	}
	
	public OrganizationTable getShipperOptOrganization()
	{
		return shipperOptOrganization;
	}
	
	public OrderStateEnum getState()
	{
		return state;
	}
	
	public double getTotalPrice()
	{
		return totalPrice;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public void setContact(String contact)
	{
		this.contact = contact;
	}
	
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}
	
	public void setCreator(UserTable creator)
	{
		this.creator = creator;
	}
	
	public void setDenyReason(String denyReason)
	{
		this.denyReason = denyReason;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public void setLastModifyTime(long lastModifyTime)
	{
		this.lastModifyTime = lastModifyTime;
	}
	
	public void setOperationType(OperationTypeEnum operationType)
	{
		this.operationType = operationType;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public void setReadableSerialNum(String readableSerialNum)
	{
		this.readableSerialNum = readableSerialNum;
	}
	
	public void setReceiver(CustomerTable receiver)
	{
		this.receiver = receiver;
	}
	
	public void setRequiredArrivalTime(long requiredArrivalTime)
	{
		this.requiredArrivalTime = requiredArrivalTime;
	}
	
	public void setShipperOptCustomer(CustomerTable shipperOptCustomer)
	{
		this.shipperOptCustomer = shipperOptCustomer;
	}
	
	public void setShipperOptOrganization(OrganizationTable shipperOptOrganization)
	{
		this.shipperOptOrganization = shipperOptOrganization;
	}
	
	public void setState(OrderStateEnum state)
	{
		this.state = state;
	}
	
	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	
	/**
	 * Each foreign reference prints as getId() of the referenced object, the one value a
	 * non-refreshed reference is sure to hold, and each is null-checked because a new order may
	 * not have it set yet. For example, an order with id 7, receiver 12 and no shipper prints
	 * "OrderTable { id=7, ..., receiver=12, shipperOptOrganization=null, ...".
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id="  + id
				+ ", operationType=" + operationType
				+ ", receiver=" + (receiver == null ? "null" : receiver.getId())
				+ ", shipperOptOrganization=" + (shipperOptOrganization == null ? "null" : shipperOptOrganization.getId())
				+ ", shipperOptCustomer=" + (shipperOptCustomer == null ? "null" : shipperOptCustomer.getId())
				+ ", creator=" + (creator == null ? "null" : creator.getId())
				+ ", requiredArrivalTime=" + requiredArrivalTime
				+ ", comment=" + comment
				+ ", createdTime=" + createdTime
				+ ", lastModifyTime=" + lastModifyTime
				+ ", totalPrice=" + totalPrice
				+ ", products=" + (products == null ? "null" : products.toString())
				+ ", denyReason=" + denyReason
				+ ", state=" + state
				+ ", readableSerialNum=" + readableSerialNum
				+ " }";
	}
}
