/*
 * A row of order totals; organization rows leave creatorName null and creator rows leave orgId 0,
 * which the sorting and the click tests rely on.
 */
package com.zalronix.remotemanager;

/*
 * 订单统计条目
 */
final class OrderStatisticItem {

    public String name;
    public long orgId;
    public long creatorId;
    public String creatorName;
    public int orderCount;
    public double orderAmount;
    public double countPercent;
    public double amountPercent;

    final OrderStatisticActivity activity;

    OrderStatisticItem(OrderStatisticActivity activity) {
        this.activity = activity;
    }
}
