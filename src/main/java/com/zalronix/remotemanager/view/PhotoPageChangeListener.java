package com.zalronix.remotemanager.view;

import android.support.v4.view.ViewPager;

/**
 * Follows the full-screen pager: the selected page's photo time becomes the dialog title and its
 * full image is loaded, which releases the bitmaps of the other pages.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoFieldView owner;

    PhotoPageChangeListener(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.owner.setDialogTitle(position);
        this.owner.loadPhoto(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
