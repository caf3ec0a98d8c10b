/*
 * Backs the selected-items list of CandidateSelectActivity. It reads the activity's selectedItems
 * list directly on each call and delegates row views to getSelectedView.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class FilteredListAdapter extends BaseAdapter {
    
    final CandidateSelectActivity owner;
    
    FilteredListAdapter(CandidateSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return owner.selectedItems == null ? 0 : owner.selectedItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when the list is empty; otherwise returns the element at that position.
        return owner.selectedItems.size() < 1 ? null : owner.selectedItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Row inflation and reuse of convertView are left entirely to the activity.
        return owner.getSelectedView(position, convertView, parent);
    }
}
