/*
 * Picks the order that the edit screen works on and prepares it, on a background thread. With
 * orderId zero it reuses a recent DRAFT_ADD draft or builds a new one. With a nonzero id it either
 * refreshes the order already held, or copies the source order and its product lines into a new
 * DRAFT_COPY order and recomputes each line's discount rate. It then refreshes related rows,
 * rebuilds activity.products and recomputes the total before handing off to BindOrderViewTask.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

class LoadOrderTask implements Runnable {
    final OrderEditActivity activity;

    LoadOrderTask(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A double accumulator, so each double product is added without narrowing.
        double totalPrice = 0;
        try {
            // The list is cleared first, so if an exception follows it stays null while the
            // activity finishes.
            activity.products = null;
            Dao<OrderTable, Long> orderDao = activity.getDatabaseHelper()
                    .getTableDao(OrderTable.class);
            Dao<ProductPackageTable, Long> productPackageDao = activity.getDatabaseHelper()
                    .getTableDao(ProductPackageTable.class);
            // An orderId of zero means no order was given, so a draft is used instead.
            if (0 == activity.orderId) {
                // 取出草稿区中一条未过期的草稿，没有则创建一条新草稿
                Where<OrderTable, Long> whereConditions = orderDao
                        .queryBuilder().where();
                whereConditions.eq("operationType",
                        OperationTypeEnum.DRAFT_ADD);
                whereConditions.and();
                // 草稿超过8小时后将不再显示出来
                whereConditions
                        .gt("createdTime",
                                System.currentTimeMillis() - 28800000l);
                // The cutoff is now minus 28800000 ms (8 × 3600 × 1000), so a draft created 9
                // hours ago does not match. queryForFirst returns null when no draft matches.
                activity.order = whereConditions.queryForFirst();
                if (activity.order == null) {
                    // The new draft exists only in memory here; unlike the copy branch, it is not
                    // created in the database.
                    activity.order = new OrderTable();
                    activity.order.setCreator(activity.getCurrentUser());
                    // The generated id is keyed on the creator's id, so setCreator must run before
                    // this call.
                    activity.order.setId(DistributedIDGenerator
                            .getId(activity.order.getCreator().getId()));
                    activity.order.setCreatedTime(System.currentTimeMillis());
                    activity.order.setLastModifyTime(System.currentTimeMillis());
                    activity.order.setOperationType(OperationTypeEnum.DRAFT_ADD);
                    activity.order.setState(OrderStateEnum.TO_REVIEW);
                }
            } else {
                // An order the activity already holds is reloaded from its row in place instead of
                // being copied again.
                if (activity.order != null) {
                    orderDao.refresh(activity.order);
                } else {
                    // 复制原订单
                    OrderTable copySource = orderDao.queryForId(activity.orderId);
                    activity.order = new OrderTable();
                    activity.order.setCreator(activity.getCurrentUser());
                    activity.order.setId(DistributedIDGenerator
                            .getId(activity.order.getCreator().getId()));
                    activity.order.setCreatedTime(System.currentTimeMillis());
                    activity.order.setLastModifyTime(System.currentTimeMillis());
                    // This differs from the DRAFT_ADD path in its operation type. The state is
                    // reset to TO_REVIEW whatever the source state was.
                    activity.order.setOperationType(OperationTypeEnum.DRAFT_COPY);
                    // 重新设置订单相关属性到新订单中
                    activity.order.setReceiver(copySource.getReceiver());
                    activity.order
                            .setShipperOptOrganization(copySource.getShipperOptOrganization());
                    activity.order.setShipperOptCustomer(copySource.getShipperOptCustomer());
                    activity.order.setComment(copySource.getComment());
                    activity.order.setAddress(copySource.getAddress());
                    activity.order.setContact(copySource.getContact());
                    activity.order.setPhone(copySource.getPhone());
                    activity.order.setRequiredArrivalTime(copySource.getRequiredArrivalTime());
                    activity.order.setTotalPrice(copySource.getTotalPrice());
                    activity.order.setState(OrderStateEnum.TO_REVIEW);
                    // The order row is created before its lines, so each new line can point at it
                    // through setOrderBelongTo.
                    orderDao.create(activity.order);
                    if (copySource.getProducts() != null &&
                            !copySource.getProducts().isEmpty()) {
                        // Each source line becomes a new line on the copy, with a freshly
                        // generated id.
                        for (ProductInOrderTable pio : copySource.getProducts()) {
                            double discountRate = 0;
                            PriceTable priceTable = null;
                            // 查询发货方对该产品包最新的有效价格
                            try {
                                Dao<PriceTable, Long> priceDao = activity.getDatabaseHelper()
                                        .getTableDao(PriceTable.class);
                                QueryBuilder<PriceTable, Long> innerQueryBuilder = priceDao
                                        .queryBuilder();
                                Where<PriceTable, Long> innerWhereConditions = innerQueryBuilder
                                        .where();
                                // The price is looked up for the shipper the copy inherited: the
                                // organization if one is set, otherwise the dealer customer.
                                if (activity.order
                                        .getShipperOptOrganization() != null) {
                                    innerWhereConditions.eq("org",
                                            activity.order
                                                    .getShipperOptOrganization());
                                } else {
                                    innerWhereConditions.eq("dealer",
                                            activity.order
                                                    .getShipperOptCustomer());
                                }
                                innerWhereConditions.and();
                                innerWhereConditions.eq("productPackage",
                                        pio.getProductPackage());
                                innerWhereConditions.and();
                                innerWhereConditions
                                        .eq("disabled", Boolean.FALSE);
                                // Sorting by timestamp in descending order makes queryForFirst
                                // return the newest price that is not disabled.
                                innerQueryBuilder.orderBy("timestamp", false);
                                priceTable = innerQueryBuilder
                                        .queryForFirst();
                            } catch (SQLException ex) {
                            }
                            ProductInOrderTable newPio = new ProductInOrderTable(
                                    pio);
                            // A failed or empty lookup leaves priceTable null, and the rate then
                            // falls back to 0.
                            if (priceTable != null) {
                                // 由原订单的实际价格倒推折扣率
                                if (0.0d == priceTable.getPrice()) {
                                    // A list price of zero gives a rate of 0 instead of dividing
                                    // by zero.
                                    discountRate = 0.0d;
                                } else {
                                    // The rate is a percentage of the list price: an actual price
                                    // of 8.00 against a list price of 10.00 gives 8.00 × 100 /
                                    // 10.00 = 80.
                                    discountRate = newPio
                                            .getActualPrice()
                                            * 100.0d
                                            / priceTable.getPrice();
                                }
                                newPio.setActualDiscountRate(discountRate);
                            } else {
                                newPio.setActualDiscountRate(0.0d);
                            }
                            // 生成新产品在订单中的关系表
                            newPio.setId(DistributedIDGenerator
                                    .getId(activity.order.getCreator()
                                            .getId()));
                            newPio.setOrderBelongTo(activity.order);
                            // Each line is written as soon as it is built, so lines created before
                            // a later exception stay in the database.
                            activity.getDatabaseHelper().getTableDao(ProductInOrderTable.class)
                                    .create(newPio);
                        }
                        // The order is reloaded from its row once all lines are written, before
                        // its products are read below.
                        orderDao.refresh(activity.order);
                    }
                }
            }
            // The modify time changes only in memory; nothing in this task writes it back.
            activity.order.setLastModifyTime(System.currentTimeMillis());
            if (activity.order.getCreator() != null) {
                // Related rows are refreshed through their own DAOs, so fields such as names are
                // loaded for BindOrderViewTask.
                activity.getDatabaseHelper().getTableDao(UserTable.class).refresh(
                        activity.order.getCreator());
            }
            if (activity.order.getReceiver() != null) {
                activity.getDatabaseHelper().getTableDao(CustomerTable.class).refresh(
                        activity.order.getReceiver());
            }
            if (activity.order.getShipperOptCustomer() != null) {
                activity.getDatabaseHelper().getTableDao(CustomerTable.class).refresh(
                        activity.order.getShipperOptCustomer());
            }
            if (activity.order.getShipperOptOrganization() != null) {
                activity.getDatabaseHelper().getTableDao(OrganizationTable.class).refresh(
                        activity.order.getShipperOptOrganization());
            }
            // 刷新订单中的产品并累计总价
            activity.products = new ArrayList<ProductInOrderTable>();
            // An order with no product collection ends with an empty list and a total of 0.
            if (activity.order.getProducts() != null) {
                Iterator<ProductInOrderTable> poIter = activity.order
                        .getProducts().iterator();
                while (poIter.hasNext()) {
                    ProductInOrderTable po = poIter.next();
                    // Each line's product package is refreshed before the line is added, so the
                    // list holds loaded packages.
                    productPackageDao.refresh(po.getProductPackage());
                    activity.products.add(po);
                    double quantity = po.getQuantity();
                    // The line total is quantity times actual price: 3 units at 2.50 add 7.50.
                    totalPrice += quantity * po.getActualPrice();
                }
            }
            // The recomputed sum replaces any total that was copied from the source order.
            activity.order.setTotalPrice(totalPrice);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(
                    activity.logTag + " load order fail, err=" + e.toString());
            // Any failure in the block is logged and ends the edit screen, and the return skips
            // the hand-off to the UI.
            activity.finish();
            return;
        }
        // A null loadThread means the loaded order and products are dropped instead of being bound
        // to the views.
        if (activity.loadThread == null) {
            activity.order = null;
            activity.products = null;
        } else {
            activity.runOnUiThread(new BindOrderViewTask(this));
        }
    }
}
