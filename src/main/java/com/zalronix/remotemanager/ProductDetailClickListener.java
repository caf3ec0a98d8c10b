/*
 * Opens a read-only detail dialog when an ordered product row is clicked. The clicked view's tag
 * must be the row's ProductInOrderTable. The dialog shows the latest reference price for the
 * order's shipper, plus the stored quantity, actual price, discount rate and comment, with all
 * inputs disabled. For one base organization it also fills spec and unit rows. Any failure outside
 * the price lookup is logged, and no dialog appears.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

class ProductDetailClickListener implements View.OnClickListener {
    final OrderViewActivity activity;

    ProductDetailClickListener(OrderViewActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        try {
            // A view with no tag or a tag of another type fails here and ends in the outer catch,
            // so nothing is shown.
            ProductInOrderTable pio = (ProductInOrderTable) v.getTag();
            ProductPackageTable product = pio.getProductPackage();
            View dialogView = LayoutInflater.from(activity.getContext()).inflate(R.layout.dialog_product_in_order, null);
            TextView price = (TextView) dialogView.findViewById(R.id.tvRefPrice);
            EditText quantity = (EditText) dialogView.findViewById(R.id.etQuantity);
            EditText actPrice = (EditText) dialogView.findViewById(R.id.etActualPrice);
            EditText actDiscount = (EditText) dialogView.findViewById(R.id.etActualDiscount);
            EditText actPresent = (EditText) dialogView.findViewById(R.id.etPresentReason);
            TextView specView = (TextView) dialogView.findViewById(R.id.tvSpec);
            TextView unitView = (TextView) dialogView.findViewById(R.id.tvUnit);
            // The inputs are disabled so the dialog only displays the stored values.
            quantity.setEnabled(false);
            actPrice.setEnabled(false);
            actDiscount.setEnabled(false);
            actPresent.setEnabled(false);
            DecimalFormat moneyFormatter = new DecimalFormat("0.00");
            // Stays 0 when no price row matches or the price query fails, giving a displayed 0.00.
            double refPrice = 0;
            try {
                Dao<PriceTable, Long> priceDao = activity.getDatabaseHelper().getTableDao(PriceTable.class);
                QueryBuilder<PriceTable, Long> queryBuilder = priceDao.queryBuilder();
                Where<PriceTable, Long> queryWhere = queryBuilder.where();
                // The price belongs to the shipper: the organization when the order has one,
                // otherwise the dealer customer.
                if (activity.order.getShipperOptOrganization() != null) {
                    queryWhere.eq("org", activity.order.getShipperOptOrganization());
                } else {
                    queryWhere.eq("dealer", activity.order.getShipperOptCustomer());
                }
                queryWhere.and();
                queryWhere.eq("productPackage", product);
                queryWhere.and();
                queryWhere.eq("disabled", Boolean.FALSE);
                // Sorting newest first makes queryForFirst return the most recent enabled price
                // for this package and shipper.
                queryBuilder.orderBy("timestamp", false);
                PriceTable priceItem = queryBuilder.queryForFirst();
                refPrice = priceItem != null ? priceItem.getPrice() : 0;
            } catch (SQLException sqle) {
                LoggerManager.getInstance().getErrorLogger().logException(sqle);
                LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " query reference price fail");
            }
            if (activity.getCurrentUser().getBaseOrganization().getId() == 2681) {
                // 该组织额外显示规格和单位
                dialogView.findViewById(R.id.llSpec).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.llUnit).setVisibility(View.VISIBLE);
                ProductPackageAttributeTypeTable specAttrType = new ProductPackageAttributeTypeTable();
                // An attribute type holding only its id is enough here, since the ORM compares a
                // foreign field by id.
                specAttrType.setId(81L);
                // Unlike the price lookup, a failure in this query reaches the outer catch, so no
                // dialog is shown.
                List<ProductPackageAttributeTable> specAttrs = activity.getDatabaseHelper().getTableDao(ProductPackageAttributeTable.class).queryBuilder().where().eq("productPackage", product).and().eq("disabled", false).and().eq("attributeType", specAttrType).query();
                // Only the first matching attribute is shown; with none, the spec view keeps its
                // layout text.
                if (!specAttrs.isEmpty()) {
                    ProductPackageAttributeTable specAttr = specAttrs.get(0);
                    specView.setText(specAttr.getTextValue());
                }
                unitView.setText(product.getUnitName());
            }
            price.setText(moneyFormatter.format(refPrice));
            // These use two decimals, unlike the one decimal in the product list; for example, a
            // quantity of 3 shows as 3.00 here.
            quantity.setText(moneyFormatter.format(pio.getQuantity()));
            actPrice.setText(moneyFormatter.format(pio.getActualPrice()));
            actDiscount.setText(moneyFormatter.format(pio.getActualDiscountRate()));
            actPresent.setText(pio.getComment());
            DialogBuilder builder = new DialogBuilder(activity.getContext());
            // The single back-labelled button closes the dialog through DismissDialogListener2.
            builder.setCancelable(false).setTitle(product.getFullName()).setCustomView(dialogView).setPositiveButton(activity.getString(R.string.back), new DismissDialogListener2(this)).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag + " show ordered product fail");
        }
    }
}
