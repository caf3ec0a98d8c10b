/*
 * Opens the full-screen viewer on the tapped thumbnail. Its position in photoContainer becomes
 * selectedIndex, the pager is refreshed and moved there, the title and photo are loaded, and then
 * the dialog is shown.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class PhotoThumbClickListener2 implements View.OnClickListener {
    final PhotoFieldView owner;

    PhotoThumbClickListener2(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.selectedIndex = this.owner.photoContainer.indexOfChild(v);
        this.owner.viewPager.getAdapter().notifyDataSetChanged();
        this.owner.viewPager.setCurrentItem(this.owner.selectedIndex);
        this.owner.setDialogTitle(this.owner.selectedIndex);
        this.owner.loadPhoto(this.owner.selectedIndex);
        this.owner.fullScreenDialog.show();
    }
}
