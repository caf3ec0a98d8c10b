package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HomeMenuItem {
    public int id;
    public View.OnLongClickListener longClickListener;
    public String text;
    public View.OnClickListener clickListener;
    public ImageView icon;
    public TextView label;

    final HomeActivity activity;

    public HomeMenuItem(HomeActivity activity, String text, int id, View.OnClickListener clickListener) {
        this(activity, text, id, clickListener, null);

    }

    public HomeMenuItem(HomeActivity activity, String text, int id, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.text = text;
        this.id = id;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
