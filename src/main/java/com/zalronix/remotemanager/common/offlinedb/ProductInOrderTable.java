/*
 * Maps one order line in the productInOrder table: a product package with its actual price,
 * discount rate, quantity and comment, belonging to an order. A line can point to another line
 * through attachedTo. ORMLite fills premiums with the lines whose attachedTo points back to this
 * one, giving a parent and child link within the same table. The copy constructor duplicates the
 * scalar columns and the order and package references but leaves both ends of that link unset.
 */
package com.zalronix.remotemanager.common.offlinedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalronix.remotemanager.common.AnnotationFieldCommunicationKey;

@DatabaseTable(tableName = "productInOrder")
public class ProductInOrderTable implements BaseNonMetaTable{

    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_ORDER_BELONG_TO = "orderBelongTo";
    public static final String FIELD_NAME_PRODUCT_PACKAGE = "productPackage";
    public static final String FIELD_NAME_ACTUAL_PRICE = "actualPrice";
    public static final String FIELD_NAME_ACTUAL_DISCOUNT_RATE = "actualDiscountRate";
    public static final String FIELD_NAME_QUANTITY = "quantity";
    public static final String FIELD_NAME_COMMENT = "comment";
    public static final String FIELD_NAME_ATTACHED_TO = "attachedTo";

    @AnnotationFieldCommunicationKey(value = "id")
    @DatabaseField(columnName = FIELD_NAME_ID, id = true)
    private long id;
    /**
     * A foreign reference with NOT NULL, so only the order's id is stored. With auto refresh off,
     * a loaded line holds an OrderTable that carries little beyond that id.
     */
    @AnnotationFieldCommunicationKey(value = "proIOOId")
    @DatabaseField(columnName = FIELD_NAME_ORDER_BELONG_TO, foreign = true, foreignAutoRefresh = false, canBeNull = false)
    private OrderTable orderBelongTo;       //依赖表：Order
    @AnnotationFieldCommunicationKey(value = "proPkgId")
    @DatabaseField(columnName = FIELD_NAME_PRODUCT_PACKAGE, foreign = true, foreignAutoRefresh = false, canBeNull = false)
    private ProductPackageTable productPackage;
    /**
     * Price and discount rate are stored independently. This class neither derives one from the
     * other nor checks the rate's range.
     */
    @AnnotationFieldCommunicationKey(value = "proPkgAP")
    @DatabaseField(columnName = FIELD_NAME_ACTUAL_PRICE)
    private double actualPrice;
    @AnnotationFieldCommunicationKey(value = "proPkgADR")
    @DatabaseField(columnName = FIELD_NAME_ACTUAL_DISCOUNT_RATE)
    private double actualDiscountRate;
    @AnnotationFieldCommunicationKey(value = "proQnt")
    @DatabaseField(columnName = FIELD_NAME_QUANTITY)
    private double quantity;
    @AnnotationFieldCommunicationKey(value = "cmt")
    @DatabaseField(columnName = FIELD_NAME_COMMENT)
    private String comment;
    /**
     * A self reference to another row of this table, where null means the line is not attached.
     * The premiums collection is built from this foreign field.
     */
    @AnnotationFieldCommunicationKey(value = "attachedTo")
    @DatabaseField(columnName = FIELD_NAME_ATTACHED_TO, foreign = true, foreignAutoRefresh = false)
    private ProductInOrderTable attachedTo;

    /**
     * When ORMLite loads a row, it fills this with the rows whose attachedTo equals this row's id.
     * The default setting is lazy, so iterating the collection runs a database query.
     */
    @ForeignCollectionField()
    private ForeignCollection<ProductInOrderTable> premiums;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads. Because a copy
     * constructor is declared, Java no longer supplies one, so this constructor must stay.
     */
    public ProductInOrderTable(){}

    /**
     * 浅拷贝构造函数。
     *
     * 不复制attachedTo和premiums字段，新实体的premiums为null。
     *
     * @param anotherProductInOrderTable 被拷贝的实体
     */
    public ProductInOrderTable(ProductInOrderTable anotherProductInOrderTable){
        // The copy keeps the source's id, so creating it as a new row clashes with a stored source
        // unless setId is called first. The OrderTable and ProductPackageTable objects are shared
        // with the source, not cloned.
        this.id = anotherProductInOrderTable.id;
        this.orderBelongTo = anotherProductInOrderTable.orderBelongTo;
        this.productPackage = anotherProductInOrderTable.productPackage;
        this.actualPrice = anotherProductInOrderTable.actualPrice;
        this.actualDiscountRate = anotherProductInOrderTable.actualDiscountRate;
        this.quantity = anotherProductInOrderTable.quantity;
        this.comment = anotherProductInOrderTable.comment;
    }

    public double getActualDiscountRate() {
        return actualDiscountRate;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public ProductInOrderTable getAttachedTo() {
        return attachedTo;
    }

    public String getComment() {
        return comment;
    }

    public long getId() {
        return id;
    }

    public OrderTable getOrderBelongTo() {
        return orderBelongTo;
    }

    /**
     * There is no setter, so an entity built in code with either constructor returns null here.
     * Only rows loaded by ORMLite return a collection.
     */
    public ForeignCollection<ProductInOrderTable> getPremiums() {
        return premiums;
    }

    public ProductPackageTable getProductPackage() {
        return productPackage;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setActualDiscountRate(double actualDiscountRate) {
        this.actualDiscountRate = actualDiscountRate;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAttachedTo(ProductInOrderTable attachedTo) {
        this.attachedTo = attachedTo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderBelongTo(OrderTable orderBelongTo) {
        this.orderBelongTo = orderBelongTo;
    }

    public void setProductPackage(ProductPackageTable productPackage) {
        this.productPackage = productPackage;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString(){
        // Shows the order, package and attached line by id only, with null guards. premiums is
        // left out, so printing never triggers a lazy collection query.
        return this.getClass().getSimpleName() +
                " { " +
                "id=" + id +
                ", orderBelongToId=" + (orderBelongTo == null ? "null" : orderBelongTo.getId()) +
                ", productPackage=" + (productPackage == null ? "null" : productPackage.getId()) +
                ", actualPrice=" + actualPrice +
                ", actualDiscountRate=" + actualDiscountRate +
                ", quantity=" + quantity +
                ", comment=" + comment +
                ", attachedToId=" + (attachedTo == null ? "null" : attachedTo.getId()) +
                " }";

    }
}
