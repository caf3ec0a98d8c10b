/*
 * Saves the photo shown in the pager to a subfolder of the public Pictures directory. It creates
 * the folder if needed, names the file from the current time, and loads the photo from a remote
 * object-store URL built from its uuid into a SavePhotoCallback.
 */
package com.zalronix.remotemanager.view;

import android.os.Environment;
import android.view.View;

import com.zalronix.remotemanager.MainApplication;
import com.squareup.okhttp.HttpUrl;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

class SavePhotoClickListener implements View.OnClickListener {
    final PhotoFieldView owner;
    // Strong reference so the target survives until the loader delivers the bitmap.
    private SavePhotoCallback target;

    SavePhotoClickListener(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wqzj");
        if (!file.exists()) {
            file.mkdirs();
        }

        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names have one-second resolution, so two saves within the same second target the same
        // file.
        file = new File(file, sdf.format(System.currentTimeMillis()) + ".jpg");
        file.deleteOnExit();

        target = new SavePhotoCallback(this, file);

        HttpUrl.Builder url = new HttpUrl.Builder().scheme("http").host("oss-cn-hangzhou.aliyuncs.com")
                .addPathSegment("example-photo").addPathSegment("enterprise")
                .addPathSegment(owner.photos.get(owner.viewPager.getCurrentItem()).getUuid());
        MainApplication.getPicasso().load(url.toString()).into(target);
    }
}
