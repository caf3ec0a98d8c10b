/*
 * Shows a horizontal strip of square photo thumbnails with a take-photo button, plus a full-screen
 * dialog whose ViewPager pages through the same photos for saving or deleting. Photos enter from a
 * PhotoTable record, loaded from a local file or from a remote URL built from its uuid, or from a
 * freshly captured file via addPhotoFromPath. Each source adds a thumbnail to photoContainer. The
 * record-based adds also post a pager page. takePhoto starts a background PhotoUuidTask.
 * startCamera launches the system camera or PhotographActivity to write imagesDir/photoToTakeUUID
 * under requestCode, and the host Activity then calls onPhotoTaken, which consumes the pending
 * uuid and request time. The photos and photoViews lists are shared with helper listeners and
 * runnables built with this, and the host must route saveInstanceState and restoreInstanceState so
 * a pending capture survives recreation.
 */
package com.zalronix.remotemanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.PhotographActivity;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.okhttp.HttpUrl;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhotoFieldView extends LinearLayout{
    String logTag = " PhotoFieldView";

    LinearLayout photoContainer;

    HorizontalScrollView scrollView;
    int selectedIndex;
    /**
     * Square thumbnail size computed in onFinishInflate, with a left margin; one object shared by
     * the take-photo button and every thumbnail after the first.
     */
    private LinearLayout.LayoutParams photoLayoutParams;

    private SquaredImageView takePhotoView;

    Dialog fullScreenDialog;
    List<PhotoTable> photos;
    /**
     * PhotoView pages of the full-screen pager; loadPhoto reads this list and photos at the same
     * index.
     */
    List<PhotoView> photoViews;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    WaitingDialog loadingDialog;
    private View photoViewDialogLayout;

    PhotoCreateListener onAfterTakePhotoListener;
    PhotoUploader onBeforeTakePhotoListener;
    PhotoDeleteListener onPhotoRemovedListener;

    String photoPosition;
    String photoCustomer;

    // 拍照owner信息
    long ownerId;
    PhotoOwnerTypeEnum ownerType;

    // 触发拍照的uuid，用于拍照结束后onActivityResult
    String photoToTakeUUID;
    // 触发拍照的时间（毫秒），拍照完成后作为照片的创建时间
    long photoRequestTime;

    // 启动照相时是否使用前置摄像头，默认为false：使用后置摄像头。
    private boolean useFacingFrontCamera;

    // 启动相机时使用的请求码，拍照结果以此请求码回到Activity
    private int requestCode = 12001;

    /**
     * onFinishInflate runs only when this view is inflated from XML, and it sets photoContainer,
     * scrollView, takePhotoView and photoLayoutParams, which every add method needs.
     */
    public PhotoFieldView(Context context){
        this(context, null);
    }

    public PhotoFieldView(final Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        // attachToRoot true makes the strip's children children of this view, so onFinishInflate
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.photo_view_layout, this, true);

        photos = new ArrayList<>();
        photoViews = new ArrayList<>();

        fullScreenDialog = new Dialog(context, R.style.FullScreanDialogTheme);
        // The parent is passed only so layout params resolve (attachToRoot false); the view then
        // becomes the dialog's content instead.
        photoViewDialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_photoview, this, false);

        //隐藏photoview 的back键
        photoViewDialogLayout.findViewById(R.id.ivBack).setVisibility(GONE);

        viewPager = (ViewPager) photoViewDialogLayout.findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        pagerAdapter = new PhotoPagerAdapter(this);

        // Keeps one page on each side of the current one; loadPhoto still recycles the bitmaps of
        // all other pages.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(pagerAdapter);

        fullScreenDialog.setContentView(photoViewDialogLayout);

        photoViewDialogLayout.findViewById(R.id.ivSave).setOnClickListener(new SavePhotoClickListener(this));
        photoViewDialogLayout.findViewById(R.id.ivDelete).setOnClickListener(new DeletePhotoClickListener(this));
    }

    /*
    用户点击拍摄照片后的具体操作
     */
    final void takePhoto() {
        LoggerManager.getInstance().getActionLogger().log("takePhoto() enter");

        // A null account stops before any dialog or thread is created; the error toast is posted
        // so it runs on the UI thread.
        String accountId = AccountManager.getInstance().getAccount();
        if (accountId == null) {
            LoggerManager.getInstance().getErrorLogger().log("not take photo because account unknown");
            post(new DataErrorToastRunnable(this));
            return;
        }

        // 弹出提示框，提示用户正在启动拍照程序
        loadingDialog = new WaitingDialog(getContext(), "正在启动相机, 请稍候");
        loadingDialog.show();
        // The uuid task runs off the UI thread while the waiting dialog stays showing, kept in
        // loadingDialog.
        Thread photoUUIDTask = new Thread(new PhotoUuidTask(this, accountId));

        photoUUIDTask.start();
    }


    /**
     * Needs photoToTakeUUID to hold the target file name and getContext() to be an Activity. The
     * system camera is used when the defaultCamera preference (default true) allows it and no
     * front camera was both requested and found. Otherwise, or when its launch throws,
     * PhotographActivity is started.
     */
    final void startCamera(){
        // 开启拍照
        String imagesDir = OfflineDbHelper.getAccessoryImagesDir();
        // 使用系统默认相机进行拍照
        boolean shouldUseDefaultCamera = MainApplication.getPrefs().getBoolean("defaultCamera", true);
        // These stay false and -1 unless useFacingFrontCamera is set and a front camera exists;
        // PhotographActivity receives both as extras.
        boolean hasFacingFrontCamera = false;
        int frontCameraIndex = -1;
        if (useFacingFrontCamera) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int cameraNum = Camera.getNumberOfCameras();
                // Takes the first front-facing camera in index order: with back camera 0 and front
                // camera 1, frontCameraIndex becomes 1 and the loop stops.
                for(int i = 0; i < cameraNum; i++) {
                    Camera.getCameraInfo(i, info);
                    if(Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                        frontCameraIndex = i;
                        hasFacingFrontCamera = true;
                        // 存在前置摄像头时调用私有自定义拍照
                        shouldUseDefaultCamera = false;
                        break;
                    }
                }
            } catch (Exception e) {
                // A Camera API failure keeps the defaults, so the system camera can still be
                // chosen.
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log(logTag + " get front camera index fail, err="+e.toString());
            }
        }
        boolean systemCameraStarted = false;

        if (shouldUseDefaultCamera) {
            try {
                Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes straight to imagesDir/photoToTakeUUID, the same file
                // addPhotoFromPath later requires to exist.
                callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagesDir, photoToTakeUUID)));
                // 保存图片质量为原图像
                callCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                ((Activity) getContext()).startActivityForResult(callCameraIntent, requestCode);
                // Both paths use requestCode (12001 unless set), so the result arrives the same way
                // whichever camera ran. getContext() must be an Activity.
                systemCameraStarted = true;
            } catch (Throwable th) {
                LoggerManager.getInstance().getErrorLogger().log("start camera fail, err="+th.toString());
                LoggerManager.getInstance().getErrorLogger().logException(th);
            }
        }

        // Reached when the system camera was not chosen or its launch threw, for example when no
        // app handles ACTION_IMAGE_CAPTURE.
        if(!systemCameraStarted) {
            // 调用私有自定义拍照
            Intent intent = new Intent(getContext(), PhotographActivity.class);
            Bundle bundle = new Bundle();
            // The same output path the system camera would use, passed as a plain string.
            bundle.putString("photoPath", imagesDir + "/" + photoToTakeUUID);
            bundle.putInt("cameraId", frontCameraIndex);
            bundle.putBoolean("useFacingFrontCamera", hasFacingFrontCamera);
            intent.putExtras(bundle);
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Synchronized on this view. Page index is reloaded only when its PhotoView has no drawable or
     * holds a recycled bitmap; a placeholder or any other non-bitmap drawable is left as is.
     */
    synchronized void loadPhoto(final int index){
        PhotoView imageView = photoViews.get(index);
        boolean shouldReloadDrawable = false;

        Drawable drawable = imageView.getDrawable();
        if(drawable == null){
            shouldReloadDrawable = true;
        } else if(drawable instanceof BitmapDrawable){
            shouldReloadDrawable = ((BitmapDrawable) drawable).getBitmap().isRecycled();
        }

        if(shouldReloadDrawable) {
            // Before the new decode, every other page's live bitmap is recycled and its drawable
            // cleared, so at most one full-size photo bitmap stays in the pager.
            for(int i = 0; i < photoViews.size(); i++){
                 if(i != index){
                     Drawable otherDrawable = photoViews.get(i).getDrawable();
                     if(otherDrawable instanceof BitmapDrawable){
                         if(!((BitmapDrawable) otherDrawable).getBitmap().isRecycled()) {
                             ((BitmapDrawable) otherDrawable).getBitmap().recycle();
                             photoViews.get(i).setImageDrawable(null);
                         }
                     }
                 }
            }
            // The local copy by uuid is preferred; only when it is missing is the photo fetched
            // from the remote URL built from the same uuid.
            File localFile = new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + photos.get(index).getUuid());
            if(localFile.exists()){
                // NO_CACHE and NO_STORE make Picasso skip its memory cache for both lookup and
                // storage; RGB_565 takes 2 bytes per pixel instead of 4.
                MainApplication.getPicasso()
                        .load(localFile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_loading_photo)
                        .error(R.drawable.ic_no_photo)
                        .into(imageView);
            } else {
                HttpUrl.Builder builder = new HttpUrl.Builder()
                        .scheme("http")
                        .host("oss-cn-hangzhou.aliyuncs.com")
                        .addPathSegment("example-photo")
                        .addPathSegment("enterprise")
                        .addPathSegment(photos.get(index).getUuid());
                MainApplication.getPicasso()
                        .load(builder.toString())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_loading_photo)
                        .error(R.drawable.ic_no_photo)
                        .into(imageView);
            }
        }
    }

    /**
     * Posts the creation of one more pager page (a PhotoView in photoViews). currentChildCount is
     * not used; the page is added after this call returns.
     */
    final void addPagerPage(int currentChildCount){
        post(new AddPhotoRunnable(this));
    }

    /**
     * Index must be valid in photos; the title is that record's createdTime formatted as yyyyMMdd
     * HH:mm.
     */
    final void setDialogTitle(int index){
        TextView tvTitle = (TextView) photoViewDialogLayout.findViewById(R.id.tvTitle);
        Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        calendar.setTimeInMillis(photos.get(index).getCreatedTime());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
        tvTitle.setText(sdf.format(calendar.getTime()));
    }

    // 拍照结束后回调，将拍摄的照片加入列表
    public void onPhotoTaken(int resultCode) {
        LoggerManager.getInstance().getActionLogger().log(
                logTag + "onActivityResult() photo taken, requestCode=" + resultCode + ", mPhotoToTakeUUID=" + photoToTakeUUID);
        // Clearing the uuid and request time before adding means a repeated callback finds null and
        // adds nothing. resultCode is not checked. Only a file that was actually written gets
        // added.
        if (photoToTakeUUID != null) {
            final String uuid = photoToTakeUUID;

            photoToTakeUUID = null;

            final long createdTime = this.photoRequestTime;
            this.photoRequestTime = 0;

            LoggerManager.getInstance().getActionLogger().log(logTag + "onActivityResult() photo taken, requestCode=" + resultCode + ", uuid=" + uuid);

            addPhotoFromPath(uuid, createdTime);
        }
    }


    // 由外部的Activity/Fragment回调，保存实例需要保存的状态
    public void saveInstanceState(Bundle outState) {
        LoggerManager.getInstance().getActionLogger().log(logTag + "saveInstanceState() mOwnerId:" + ownerId + " mPhotoToTakeUUID:" + photoToTakeUUID);
        // The key ends with ownerId, so views with different owners in one Activity keep separate
        // entries; only the pending uuid is stored.
        outState.putString("mPLVPhotoToTakeUUID" + ownerId, photoToTakeUUID);
    }

    /**
     * Edit mode shows the take-photo button and the dialog's delete icon and hides save; view mode
     * is the reverse, and onFinishInflate starts in view mode.
     */
    public void setEditMode(boolean editMode){
        takePhotoView.setVisibility(editMode?VISIBLE:GONE);
        photoViewDialogLayout.findViewById(R.id.ivSave).setVisibility(editMode?GONE:VISIBLE);
        photoViewDialogLayout.findViewById(R.id.ivDelete).setVisibility(editMode?VISIBLE:GONE);
    }

    /**
     * Returns false only for a null record. It appends the record to photos and a thumbnail to
     * photoContainer, loads the thumbnail from the local file by uuid, then posts creation of its
     * pager page.
     */
    public boolean addLocalPhoto(PhotoTable photoTable){
        boolean rv = false;
        if(photoTable != null) {
            SquaredImageView photoView = new SquaredImageView(getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setOnClickListener(new PhotoThumbClickListener2(this));
            // The first thumbnail gets a fresh params object with only width and height, so it has
            // no left margin; later ones share photoLayoutParams with its margin.
            if(photos.isEmpty()){
                photoView.setLayoutParams(new LinearLayout.LayoutParams(photoLayoutParams.width, photoLayoutParams.height));
            } else {
                photoView.setLayoutParams(photoLayoutParams);
            }

            photos.add(photoTable);
            photoContainer.addView(photoView);

            MainApplication.getPicasso()
                    .load(new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + photoTable.getUuid()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.ic_loading_photo)
                    .error(R.drawable.ic_no_photo)
                    .into(photoView);

            addPagerPage(photos.size() - 1);
            rv = true;
        }
        return rv;
    }

    /**
     * Returns false for a null or empty uuid or a missing file. Unlike addPhoto and addLocalPhoto,
     * it adds only the thumbnail here, neither appending to photos nor calling addPagerPage, and
     * hands createdTime, the uuid and the next index to PhotoCompressTransform.
     */
    public boolean addPhotoFromPath(String uuidStr, final long createdTime) {
        boolean rv = false;
        if (uuidStr != null && !uuidStr.isEmpty()) {
            File localFile = new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + uuidStr);
            if(!localFile.exists()){
                return rv;
            }

            SquaredImageView photoView = new SquaredImageView(getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setOnClickListener(new PhotoThumbClickListener2(this));
            if(photos.isEmpty()){
                photoView.setLayoutParams(new LinearLayout.LayoutParams(photoLayoutParams.width, photoLayoutParams.height));
            } else {
                photoView.setLayoutParams(photoLayoutParams);
            }

            photoContainer.addView(photoView);
            // 延迟滚动列表
            scrollView.postDelayed(new ScrollDownRunnable(this), 100);

            final int maxWidth = 1024;
            final int maxHeight = 1024;
            int imageWidth = 0;
            int imageHeight = 0;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight from the file header without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(OfflineDbHelper.getAccessoryImagesDir() + "/" + uuidStr, options);
            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
            LoggerManager.getInstance().getActionLogger().log(logTag + " imageWidth:" + imageWidth + " imageHeight:" + imageHeight);
            // The longer side becomes 1024 and the other keeps the ratio: 4000x3000 gives 1024x768
            // and 3000x4000 gives 768x1024. A square 2000x2000 takes the ratio branch for both,
            // giving 1024x1024, and smaller images are enlarged, so 500x400 gives 1024x819.
            int targetWidth = imageWidth > imageHeight ? maxWidth : (imageWidth * maxHeight / imageHeight);
            int targetHeight = imageHeight > imageWidth ? maxHeight : (imageHeight * maxWidth / imageWidth);
            LoggerManager.getInstance().getActionLogger().log(logTag + " targetWidth:" + targetWidth + " targetHeight:" + targetHeight);
            // photos.size() before anything is added here, which is the index the new photo takes
            // if appended at the end.
            final int currentIndex = photos.size();

            MainApplication.getPicasso()
                    .load(new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + uuidStr))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.ic_loading_photo)
                    .error(R.drawable.ic_no_photo)
                    .resize(targetWidth, targetHeight)
                    .transform(new PhotoCompressTransform(this, createdTime, uuidStr, currentIndex))
                    .into(photoView);
            rv = true;
        }

        return rv;
    }

    // 因activity被销毁而通过onCreate中的savedInstanceState参数重新实例化该view时调用。
    // 用于恢复实例保存的状态数据。
    public void restoreInstanceState(Bundle savedInstanceState) {
        // A null bundle leaves photoToTakeUUID unchanged. The key must match the one built in
        // saveInstanceState with the same ownerId.
        if (savedInstanceState != null) {
            photoToTakeUUID = savedInstanceState.getString("mPLVPhotoToTakeUUID" + ownerId);
            LoggerManager.getInstance().getActionLogger().log(logTag + " restoreSavedInstanceState() mOwnerId:" + ownerId + " mPhotoToTakeUUID:" + photoToTakeUUID);
        }
    }

    /**
     * Returns false only for null. A record with no local file is appended to photos, gets a
     * thumbnail loaded from the remote URL (http scheme, fixed path segments, then the uuid), and
     * has its pager page posted.
     */
    public boolean addPhoto(PhotoTable photoTable){
        boolean rv = false;
        if(photoTable != null) {
            // 判断本地文件是否存在，若存在使用addLocalPhoto()显示图片
            File localFile = new File(OfflineDbHelper.getAccessoryImagesDir() + "/" + photoTable.getUuid());
            // When the file is already local, this delegates entirely to addLocalPhoto.
            if(localFile.exists()){
                return addLocalPhoto(photoTable);
            }

            SquaredImageView photoView = new SquaredImageView(getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setOnClickListener(new PhotoThumbClickListener2(this));
            if(photos.isEmpty()){
                photoView.setLayoutParams(new LinearLayout.LayoutParams(photoLayoutParams.width, photoLayoutParams.height));
            } else {
                photoView.setLayoutParams(photoLayoutParams);
            }

            photos.add(photoTable);
            photoContainer.addView(photoView);

            HttpUrl.Builder builder = new HttpUrl.Builder()
                    .scheme("http")
                    .host("oss-cn-hangzhou.aliyuncs.com")
                    .addPathSegment("example-photo")
                    .addPathSegment("enterprise")
                    .addPathSegment(photoTable.getUuid());

            MainApplication.getPicasso()
                    .load(builder.toString())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.ic_loading_photo)
                    .error(R.drawable.ic_no_photo)
                    .into(photoView);

            addPagerPage(photos.size() - 1);
            rv = true;
        }
        return rv;
    }

    public long getOwnerId(){
        return ownerId;
    }

    public PhotoOwnerTypeEnum getOwnerType() {
        return ownerType;
    }

    public String getPhotoToTakeUUID() {
        return photoToTakeUUID;
    }

    public List<PhotoTable> getPhotos() {
        // Returns the internal list itself, so changes made through it alter photos without
        // touching thumbnails or pager pages.
        return photos;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Screen size in pixels, used to fit five thumbnails across.
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        photoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
        takePhotoView = (SquaredImageView) findViewById(R.id.sivTakePhoto);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsView);

        // The margin is read from the take-photo button's XML params before they are replaced
        // below.
        int margin = ((LayoutParams)takePhotoView.getLayoutParams()).leftMargin;
        // Leaves room for five left margins: a 1080-pixel screen with a 10-pixel margin gives
        // (1080 - 50) / 5 = 206, and five 216-pixel slots fill 1080.
        int width = (outSize.x - margin * 5)/5;
        photoLayoutParams = new LinearLayout.LayoutParams(width, width);
        photoLayoutParams.setMargins(margin, 0, 0, 0);
        // The take-photo button now shares this params object with later thumbnails.
        takePhotoView.setLayoutParams(photoLayoutParams);
        takePhotoView.setOnClickListener(new PhotoFieldClickListener(this));

        setEditMode(false);
    }

    public void setOnAfterTakePhotoListener(PhotoCreateListener onAfterTakePhotoListener) {
        this.onAfterTakePhotoListener = onAfterTakePhotoListener;
    }

    public void setOnBeforeTakePhotoListener(PhotoUploader onBeforeTakePhotoListener) {
        this.onBeforeTakePhotoListener = onBeforeTakePhotoListener;
    }

    public void setOnPhotoRemovedListener(PhotoDeleteListener onPhotoRemovedListener) {
        this.onPhotoRemovedListener = onPhotoRemovedListener;
    }

    /**
     * ownerId is part of the instance-state key, so set it before saveInstanceState or
     * restoreInstanceState.
     */
    public void setOwnerId(long ownerId){
        this.ownerId = ownerId;
    }

    public void setOwnerType(PhotoOwnerTypeEnum ownerType) {
        this.ownerType = ownerType;
    }

    public void setPhotoCustomer(String photoCustomer) {
        this.photoCustomer = photoCustomer;
    }

    public void setPhotoPosition(String photoPosition) {
        this.photoPosition = photoPosition;
    }

    /**
     * Read when startCamera launches either camera; the capture result returns to the Activity
     * under this code.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Read by startCamera; when true and a front camera exists, the system camera is skipped.
     */
    public void setUseFacingFrontCamera(boolean useFacingFrontCamera) {
        this.useFacingFrontCamera = useFacingFrontCamera;
    }

}
