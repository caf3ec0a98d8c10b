/*
 * Writes a date picked for a free-form date field back into the field's first attribute, both as a
 * packed number and as text, and shows that text in the field's view.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.PagePositionListener;

class ArbitraryDateSetListener implements PagePositionListener {

    public ArbitraryDateSetListener(AttributeDateTimeClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The picker's month is zero-based, so one is added. For example, year 2015, month 11, day
        // 31 packs to 20151231 and formats as 2015-12-31, which AttributeDateTimeClickListener
        // decodes on the next click.
        holder.item.attrs.get(0).setDoubleValue(year * 10000 + (month + 1) * 100 + day);
        holder.item.attrs.get(0).setTextValue(String.format("%4d-%02d-%02d",
                year, month + 1, day));
        holder.tv.setText(holder.item.attrs.get(0).getTextValue());
    }

    private final AttributeDateTimeClickListener holder;
}
