/*
 * Adapter for the paged list of product packages available for selection: each row shows the
 * package's full name with a checkbox icon reflecting whether an inspection already exists for it,
 * and passes clicks to the activity's shared listener with the package as tag.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;

final class ProductSelectionListAdapter extends BaseAdapter {

    final ProductSelectForInspectionActivity activity;
    
    
    ProductSelectionListAdapter(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }
    
    public int getCount() {
        // Null loadedPackages counts as empty; PagedListUpdater appends pages to this list and
        // then notifies the adapter.
        return (activity.loadedPackages == null ? 0 : activity.loadedPackages.size());
    }

    public Object getItem(int position) {
        return activity.loadedPackages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(activity.getContext());
            view = inflater.inflate(R.layout.list_product_selection_item, null);
        }
        ProductPackageTable info = activity.loadedPackages.get(position);
        view.setTag(info);
        TextView responsibilityName =
                (TextView) view.findViewById(R.id.tvName);
        TextView description =
                (TextView) view.findViewById(R.id.tvDescription);
        description.setVisibility(View.GONE);
        responsibilityName.setText(info.getFullName());
        
        // 判断产品是否已选
        boolean hasSelected = (activity.findInspectionForPackage(info) != null);
        // The icon goes in the right-hand drawable slot; the zeros leave the other slots empty.
        responsibilityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, (hasSelected ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_unselected), 0);
        
        view.setOnClickListener(activity.clickListener);
        if (position == activity.loadedPackages.size() - 1) {
            view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
