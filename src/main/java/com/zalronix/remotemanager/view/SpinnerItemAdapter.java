/*
 * List adapter for the selection dialog that wraps the owner's adapter. The count and row labels
 * come from it, each row is a radio-style text row, and only the row at the owner's selected
 * position shows the radio icon.
 */
package com.zalronix.remotemanager.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * 用于填充选择对话框内容的适配器
 */
final class SpinnerItemAdapter extends BaseAdapter {
    final SpinnerDialog owner;

    SpinnerItemAdapter(SpinnerDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // With no wrapped adapter the list is empty, so no position is asked for and getItem and
        // getView are not reached.
        return this.owner.adapter == null ? 0 : this.owner.adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it was built for this same position; the radio icon is
        // set or cleared on every bind.
        if (convertView == null || (Integer) convertView.getTag() != position) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(
                    R.layout.dialog_selection_item_radio, null);
            convertView.setTag(position);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvName);
        // Items must be CharSequence, because the wrapped adapter's item is cast directly.
        tv.setText((CharSequence) this.owner.adapter.getItem(position));
        if (this.owner.getSelectedItemPosition() == position) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    this.owner.getResources().getDrawable(R.drawable.ic_radio), null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The separator under the last row is hidden; e.g. with 4 items, position 3 hides it and
        // positions 0–2 show it.
        if (position == this.owner.adapter.getCount() - 1) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
