/*
 * Picasso transformation for a freshly taken photo. It makes the bitmap mutable and stamps the
 * customer name, the swipe position, and the photographer's name with capture time in white text
 * near the bottom right. It then overwrites the cached image file with an 85-quality JPEG and
 * stores a photo row plus a link row tying it to the field's owner. On success it appends the
 * record to owner.photos, adds a pager page and notifies the after-take listener. Toasts are
 * posted through the owner view because Picasso runs transformations off the UI thread.
 */
package com.zalronix.remotemanager.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;

import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.offlinedb.PhotoBelongTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

class PhotoCompressTransform implements Transformation {
    final PhotoFieldView owner;
    /**
     * Capture time in epoch milliseconds, both stamped on the image and stored as the record's
     * created time.
     */
    final long createdTime;
    /**
     * Name of the cached image file, also stored as the photo record's uuid.
     */
    final String fileName;
    /**
     * Pager slot passed to addPagerPage once the record is stored.
     */
    final int index;

    PhotoCompressTransform(PhotoFieldView owner, long createdTime, String fileName, int index) {
        this.owner = owner;
        this.createdTime = createdTime;
        this.fileName = fileName;
        this.index = index;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        LoggerManager.getInstance().getActionLogger().log(owner.logTag + " start to transform");
        LoggerManager.getInstance().getActionLogger().log(owner.logTag + " Bitmap isMutable:" + source.isMutable());

        // Canvas drawing needs a mutable bitmap, so an immutable source is copied as RGB_565 and
        // the original is recycled.
        if (!source.isMutable()) {
            Bitmap mutable = source.copy(Bitmap.Config.RGB_565, true);
            if (mutable == null) {
                // A null copy means it could not be allocated; the unstamped source is returned,
                // and nothing is saved or recorded.
                owner.post(new LowMemoryToast(this));
                return source;
            }
            source.recycle();
            source = mutable;
        }

        final Canvas canvas = new Canvas(source);
        final Paint textPainter = new Paint();
        textPainter.setColor(Color.WHITE);
        textPainter.setAntiAlias(true);
        textPainter.setUnderlineText(false);

        // 写入客户名称
        if (owner.photoCustomer != null && !owner.photoCustomer.isEmpty()) {
            String customer = String.format("%s%s", "客户名称: ", owner.photoCustomer);

            int textSize = 35;
            textPainter.setTextSize(textSize);
            // Shrinks the text 5 units at a time from 35 until it fits the bitmap width; e.g. a
            // line measuring 1100 px on a 1000 px image drops to size 30 and is measured again.
            while (textPainter.measureText(customer) > source.getWidth()) {
                textSize -= 5;
                textPainter.setTextSize(textSize);
            }
            // Right-aligned with a 20 px margin, with its baseline 60 px above the bottom edge.
            canvas.drawText(customer, source.getWidth() - textPainter.measureText(customer) - 20,
                    source.getHeight() - 60, textPainter);
        }

        // 写入刷卡位置信息
        if (owner.photoPosition != null && !owner.photoPosition.isEmpty()) {
            String position = String.format("%s%s", "刷卡位置: ", owner.photoPosition);
            int textSize = 35;
            textPainter.setTextSize(textSize);
            // The position line must fit within width minus 20 and shrinks by 4 per step; if its
            // start still falls at or left of zero, it is drawn from x = 5.
            while (textPainter.measureText(position) > source.getWidth() - 20) {
                textSize -= 4;
                textPainter.setTextSize(textSize);
            }
            float startX = source.getWidth() - textPainter.measureText(position) - 20;
            if (startX <= 0) {
                startX = 5;
            }
            canvas.drawText(position, startX, source.getHeight() - 60, textPainter);
        }

        // 写入拍摄时间和拍摄者姓名
        String ownerNameTime = String.format("%s@%s", AccountManager.getInstance().getCurrentUser().getName(),
                new SimpleDateFormat("yyyyMMdd HH:mm").format(this.createdTime));

        // The name@time line starts at size 28, shrinks by 10 per step, and is drawn right-aligned
        // on a baseline 20 px above the bottom edge.
        int textSize = 28;
        textPainter.setTextSize(textSize);
        while (textPainter.measureText(ownerNameTime) > source.getWidth()) {
            textSize -= 10;
            textPainter.setTextSize(textSize);
        }
        canvas.drawText(ownerNameTime, source.getWidth() - textPainter.measureText(ownerNameTime) - 20,
                source.getHeight() - 20, textPainter);

        // 将压缩后的图覆盖到本地缓存的文件中
        File output = new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + this.fileName);
        // The file is rewritten only if the existing cached file could be deleted; otherwise it is
        // left as it was and the record is still created.
        if (output.delete()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(output);
                source.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                e.printStackTrace();

                owner.post(new LowMemoryToast(this));
                // On a write failure it posts the low-memory toast and returns a thumbnail without
                // creating any database record; OPTIONS_RECYCLE_INPUT recycles source.
                return ThumbnailUtils.extractThumbnail(source, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // 在数据库中创建照片的记录
        final PhotoTable photoTable;
        // Any failure here logs, posts a toast and returns the thumbnail without a record.
        try {
            final UserTable user = AccountManager.getInstance().getCurrentUser();

            photoTable = new PhotoTable();
            // Both ids are computed by DistributedIDGenerator from the current user's id; the
            // photo starts uncommitted and not disabled.
            photoTable.setId(DistributedIDGenerator.getId(user.getId()));
            photoTable.setUuid(fileName);
            photoTable.setCreator(user);
            photoTable.setCreatedTime(createdTime);
            photoTable.setCommitted(false);
            photoTable.setDisabled(false);

            AccountManager.getInstance().getDbHelper().getCachedDao(PhotoTable.class).create(photoTable);

            // 将该照片关联到所属对象上
            final PhotoBelongTable photoBelongTable = new PhotoBelongTable();
            photoBelongTable.setId(DistributedIDGenerator.getId(user.getId()));
            photoBelongTable.setPhoto(photoTable);
            photoBelongTable.setOwnerId(owner.ownerId);
            photoBelongTable.setOwnerType(owner.ownerType);

            // The link row ties the photo to the field's ownerId and ownerType; the record joins
            // owner.photos only after both rows are created.
            AccountManager.getInstance().getDbHelper().getCachedDao(PhotoBelongTable.class)
                    .create(photoBelongTable);

            // 将图片放到控件中以显示
            owner.photos.add(photoTable);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(owner.logTag + " create photo rcd fail, err=" + e.toString());
            owner.post(new DataErrorToast(this));
            return ThumbnailUtils.extractThumbnail(source, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        // The full-size bitmap is recycled while producing the 200x200 centre-cropped thumbnail
        // returned to Picasso.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(source, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // Reached only when both rows were created, so a page and the listener call happen only
        // for a stored photo.
        owner.addPagerPage(this.index);

        if (owner.onAfterTakePhotoListener != null) {
            owner.onAfterTakePhotoListener.onCreated(photoTable);
        }

        return thumbnail;
    }

    @Override
    public String key() {
        // Picasso folds this key into the request's cache key; it is the same for every instance,
        // whatever the file or capture time.
        return "compress";
    }
}
