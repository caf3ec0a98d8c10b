package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HomeMenuItem {
    public int iconRes;
    public View.OnLongClickListener longClickListener;
    public String text;
    public View.OnClickListener clickListener;
    public ImageView icon;
    public TextView label;

    final HomeActivity activity;

    public HomeMenuItem(HomeActivity activity, String text, int iconRes, View.OnClickListener clickListener) {
        this(activity, text, iconRes, clickListener, null);

    }

    public HomeMenuItem(HomeActivity activity, String text, int iconRes, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
