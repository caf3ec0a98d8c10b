/*
 * Backs the candidate list of CandidateSelectActivity. It reads the activity's candidates list
 * directly on each call and delegates row views to getCandidateView.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ListItemAdapter extends BaseAdapter {
    
    final CandidateSelectActivity owner;
    
    ListItemAdapter(CandidateSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // A null candidates list counts as zero rows.
        return owner.candidates == null ? 0 : owner.candidates.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when the list is empty; otherwise returns the candidate at that position.
        return owner.candidates.size() < 1 ? null : owner.candidates.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Row building is left to the activity.
        return owner.getCandidateView(position, convertView, parent);
    }
}
