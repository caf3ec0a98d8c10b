/*
 * Pager adapter that serves the owner's photoViews list directly: pages are the pre-built
 * PhotoView objects, added full-size on demand and removed on destroy.
 */
package com.zalronix.remotemanager.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * 代表用于显示图片信息的适配器
 */
class PhotoPagerAdapter extends PagerAdapter {
    final PhotoFieldView owner;

    PhotoPagerAdapter(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.owner.photoViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the view's current index in photoViews, or POSITION_NONE once it has been
        // removed, so notifyDataSetChanged drops deleted pages and moves shifted ones.
        return this.owner.photoViews.contains(object) ? this.owner.photoViews.indexOf(object)
                : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView inflatedLayout = this.owner.photoViews.get(position);
        container.addView(inflatedLayout, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        return inflatedLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
