/*
 * Supplies rows for the on-sale product list from the activity's products list, which is read
 * again on every call. Each row shows the product's full name and a separator that is hidden only
 * on the last row. A null list yields zero rows.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

final class ProductOnSaleAdapter extends BaseAdapter {
    ProductOnSaleAdapter(StoreFrontStatisticProductOnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return null == this.activity.products ? 0 : this.activity.products.size();
    }

    @Override
    public final Object getItem(int index) {
        // Gives null for a null or empty list.
        return (null == this.activity.products || this.activity.products.isEmpty()) ? null : this.activity.products.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Inflates the item layout only when no recycled row is passed.
        if (null == view) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.activity.getContext());
            view = layoutInflater.inflate(R.layout.store_front_statistic_product_on_sale_list_item, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.tvDesc);
        String displayText = this.activity.products.get(position).getFullName();
        textView.setText(displayText);

        // Visibility is set in both branches because a recycled former last row may still have its
        // separator hidden.
        if (position == this.activity.products.size() - 1) {
            view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        return view;
    }

    private final StoreFrontStatisticProductOnSaleActivity activity;
}
