/*
 * Deletes the photo shown in the full-screen pager. It notifies the removal listener, deletes the
 * link rows and then the photo row, and drops the same index from the owner's parallel photoViews,
 * photos and photoContainer children. The bitmaps of the removed page and thumbnail are recycled.
 * It then closes the dialog when no photos remain, or else shows the neighbouring page.
 */
package com.zalronix.remotemanager.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.util.AccountManager;

import java.sql.SQLException;

class DeletePhotoClickListener implements View.OnClickListener {
    final PhotoFieldView owner;

    DeletePhotoClickListener(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The pager position doubles as the index into photos, photoViews and the thumbnail
        // container.
        int idxToDelete = this.owner.viewPager.getCurrentItem();
        PhotoTable photoRcd = this.owner.photos.get(idxToDelete);

        if (this.owner.onPhotoRemovedListener != null) {
            this.owner.onPhotoRemovedListener.onDeleted(photoRcd);
        }

        try {
            // 删除图片与所属对象的关联关系
            DeleteBuilder deleteBuilder = AccountManager.getInstance().getDbHelper()
                    .getCachedDao(PhotoBelongTable.class).deleteBuilder();
            // The link rows are deleted before the photo row they reference.
            deleteBuilder.where().eq("photo", photoRcd);
            deleteBuilder.delete();

            // 删除图片信息
            AccountManager.getInstance().getDbHelper().getCachedDao(PhotoTable.class)
                    .delete(photoRcd);
        } catch (SQLException e) {
            // A database failure is only printed; the in-memory lists and views are still removed
            // below.
            e.printStackTrace();
        }

        // The adapter is detached while the page is removed and reattached afterwards, so the
        // pager rebuilds its pages from the shortened list.
        this.owner.viewPager.setAdapter(null);
        Drawable imageToDelete = this.owner.photoViews.get(idxToDelete).getDrawable();
        if (imageToDelete instanceof BitmapDrawable) {
            ((BitmapDrawable) imageToDelete).getBitmap().recycle();
        }
        this.owner.photoViews.remove(idxToDelete);
        this.owner.viewPager.setAdapter(this.owner.pagerAdapter);

        this.owner.photos.remove(idxToDelete);

        SquaredImageView viewToDelete = ((SquaredImageView) this.owner.photoContainer
                .getChildAt(idxToDelete));
        this.owner.photoContainer.removeViewAt(idxToDelete);
        Drawable bitmapToDelete = viewToDelete.getDrawable();
        if (bitmapToDelete instanceof BitmapDrawable) {
            ((BitmapDrawable) bitmapToDelete).getBitmap().recycle();
        }
        this.owner.viewPager.getAdapter().notifyDataSetChanged();

        if (this.owner.photos.isEmpty()) {
            this.owner.fullScreenDialog.dismiss();
        } else {
            // Shows the page before the deleted one, or the first page when index 0 was deleted;
            // e.g. deleting index 3 shows index 2.
            int idx = idxToDelete > 0 ? idxToDelete - 1 : 0;
            this.owner.viewPager.setCurrentItem(idx);
            this.owner.loadPhoto(idx);
        }
    }
}
