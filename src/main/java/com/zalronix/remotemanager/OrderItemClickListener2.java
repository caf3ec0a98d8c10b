/*
 * Toggles a customer's place in the sort order when its row is tapped, then redraws the list
 * through the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

class OrderItemClickListener2 implements View.OnClickListener {

    final CustomerOrderAdapter adapter;

    OrderItemClickListener2(CustomerOrderAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        // The tag is the row position that CustomerOrderAdapter.getView set on this view.
        int index = ((Integer) v.getTag()).intValue();
        // An unset row gets the current maximum plus one. Tapping a set row clears it and every
        // higher order. Example with [2,0,1,3]: tapping index 1 gives [2,4,1,3], while tapping
        // index 0 instead gives [0,0,1,0].
        if (this.adapter.orders[index] <= 0) {
            int maxOrder = 0;
            for (int j : this.adapter.orders) {
                if (j > maxOrder) {
                    maxOrder = j;
                }
            }
            this.adapter.orders[index] = maxOrder + 1;
        } else {
            int removeOrder = this.adapter.orders[index];
            for (int i = 0; i < this.adapter.orders.length; i++) {
                if (this.adapter.orders[i] >= removeOrder) {
                    this.adapter.orders[i] = 0;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}// end class OrderItemClickListener2
