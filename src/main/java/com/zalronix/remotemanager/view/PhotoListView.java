/*
 * A LinearLayout that lists photos as a three-column grid of thumbnails and lets the user take new
 * photos, preview one in a dialog, and then either delete it or export it to a sibling folder.
 * setup must run first: it builds the photo list, with a leading "take photo" tile unless in
 * export mode, and draws the rows. A capture starts in takePhoto, which creates uuidToTake and
 * launches a camera with request code 12001. The host activity is expected to call
 * onActivityResult2 and then handlePhotoTaken, which saves the file on a worker thread. saveState
 * and restoreState carry uuidToTake across activity recreation.
 */
package com.zalronix.remotemanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.PhotographActivity;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.AppLogHub;
import com.zalronix.remotemanager.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**照片列表控件，可拍摄、预览、删除或导出照片*/
public class PhotoListView extends LinearLayout {
	
	/**
	 * Set by takePhoto and cleared by handlePhotoTaken or a cancelled result; it is both the file
	 * name inside StorageUtil.getPhotoDir() and the value kept in the saved-state bundle.
	 */
	private String uuidToTake;//正在拍摄的照片uuid
	
	/**
	 * setup prepends the host activity's simple class name, so log lines read like "SomeActivity
	 * PhotoListView".
	 */
	String logTag = " PhotoListView";
	
	//照片列表所在的活动
	BaseActivity activity;
	/**
	 * 照片列表，第一个为“点击拍摄”，后面根据调用者传入的照片信息构建
	 * 如为导出模式，则不包含“点击拍摄”
	 */
	List<Photo> photos;
	/**每一行展示的照片，用于同步视图与数据*/
	List<PhotoRow> rows;
	
	/**导出目录列表*/
	List<ExportDir> exportDirs;
	/**
	 * Shared by the download and save flows; each start replaces the previous dialog and thread
	 * references.
	 */
	LoadingDialog progressDialog;
	Bitmap noPhotoBitmap;
	Photo pendingPhoto;
	Thread workerThread;
	
	/**
	 * When set, takePhoto hands control to this listener with a TakePhotoCallback instead of
	 * launching the camera itself.
	 */
	private BeforeTakePhotoListener beforeTakePhotoListener;//在拍摄前的拦截器，拍摄前发生的处理在这个方法里完成
	AfterTakePhotoListener afterTakePhotoListener;//在拍摄后的处理接口设置
	private boolean frontCameraEnabled;//是否启用前置摄像头
	PhotoRemovedListener photoRemovedListener;//删除照片（传入非导出状态）
	/**是否为导出状态*/
	private boolean exportMode;
	
	LinearLayout photoContainer;//用于放置PhotoItem的布局
	SpinnerDialog exportDirSpinner;//假下拉对话框控件
	
	/**
	 * Also the suffix of the saved-state key, so views with different owners in one activity keep
	 * separate pending uuids.
	 */
	long ownerId;//用于指定照片的所有者
	PhotoOwnerTypeEnum ownerType;//照片所有者类型
	
	/**
	 * A single listener shared by every thumbnail; the clicked Photo is read from the view's tag
	 * set in rebuildRows.
	 */
	View.OnClickListener photoClickListener;//照片点击事件侦听器
	
	public PhotoListView(Context context) {
		this(context, null);
	}
	
	public PhotoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the photo_list layout's children direct children
		// of this view.
		LayoutInflater.from(context).inflate(R.layout.photo_list, this, true);
	}
	
	/**
	 * 根据一张图片生成对应的缩小版本
	 * @param photoBm 原始图片
	 * @param iconAbsFileName 缩小版本的保存路径（绝对路径）
	 * @return
	 */
	public static Bitmap saveIconFromPhoto(Bitmap photoBm, String iconAbsFileName) {  
		// The scale fits the short side into 110 px and the long side into 160 px, taking the
		// smaller factor. For example, 3000x4000 gives scaleX 110/3000≈0.0367 and scaleY
		// 160/4000=0.04, so 0.0367 is used and the icon is about 110x147.
		Matrix matrix = new Matrix();
		float scaleX;
		float scaleY;
		if (photoBm.getWidth() < photoBm.getHeight()) {
			scaleX = 110f/photoBm.getWidth();
		} else {
			scaleX = 110f/photoBm.getHeight();
		}
		if (photoBm.getWidth() < photoBm.getHeight()) {
			scaleY = 160f/photoBm.getHeight();
		} else {
			scaleY = 160f/photoBm.getWidth();
		}
		float scale = scaleX>scaleY ? scaleY : scaleX;
		
		matrix.postScale(scale, scale);
		// With filter true the downscale is smoothed; the result is written as an 80-quality JPEG.
		Bitmap iconBm = Bitmap.createBitmap(photoBm, 0, 0, photoBm.getWidth(), photoBm.getHeight(), matrix, true);
		FileOutputStream out = null;
		try{
			if(iconBm != null) {
				out = new FileOutputStream(iconAbsFileName);
				iconBm.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			}
		} catch (Throwable t) {
			// On any write failure null is returned, so callers cannot tell a failed save from a
			// null source bitmap.
			iconBm = null;
			t.printStackTrace();
			Log.e("generateIconByPhoto", "store icon to file fail, err=" + t.toString());
			AppLogHub.getInstance().errorLogger().log(t);
		} finally {
			// Closes the stream even when compress throws before the close inside the try.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
		return iconBm;
	}
	
	/**
	 * 弹出对话框，预览照片
	 * @param photo
	 */
	private void showPhotoPreview(Photo photo) {
		// Shows the full-size file in a dialog with a back button plus either an export button
		// (export mode) or a delete button.
		try {
			ImageView fullPicView = new ImageView(activity);
			fullPicView.setImageBitmap(BitmapFactory.decodeFile(photo.absFileName));
			fullPicView.setVisibility(View.VISIBLE);
			//点击弹出对话框，弹出返回和删除按钮
			DialogBuilder builder = new DialogBuilder(activity)
				.setView(fullPicView)
				.setLeftButton("返回", new BackClickListener(this));
			if (exportMode) {
				// The folder list is built once per view and cached; later previews reuse it and
				// the spinner setup, and an empty result stays empty without a rescan.
				if (exportDirs == null) {
					//准备导出到哪个文件夹的下拉框
					exportDirs = new ArrayList<ExportDir>();
					File exportDir = new File(MainApplication.getPhotoStorageDir());
					// Candidate export folders are the siblings of the photo storage directory
					// that pass ExportDirFilter.
					File[] files = new File(exportDir.getParent()).listFiles(new ExportDirFilter(this));
					for (File file : files) {
						ExportDir ed = new ExportDir(this);
						ed.name = file.getName();
						ed.absPath = file.getAbsolutePath();
						exportDirs.add(ed);
					}
					if (!exportDirs.isEmpty()) {
						// After sorting, the spinner's first entry is preselected, so an export
						// uses the first sorted folder unless the user picks another.
						Collections.sort(exportDirs, new ExportDirComparator(this));
						String[] exportDirNames = new String[exportDirs.size()];
						int i = 0;
						for (ExportDir ed : exportDirs) {
							exportDirNames[i++] = ed.name;
						}
						ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, R.layout.spinner_text_view, exportDirNames);
						exportDirSpinner.setAdapterWithTitle(aa, "导出到哪个文件夹");
						exportDirSpinner.setSelection(0);
						exportDirSpinner.setOnItemSelectedListenerForDialog(new ExportDirSelectListener(this));
					}
				}
				// Without any export folder the dialog offers only the back button.
				if (!exportDirs.isEmpty()) {
					builder.setRightButton("导出", new ExportClickListener(this, photo));
				}
			} else {//删除照片
				builder.setRightButton("删除", new DeleteClickListener(this, photo));
			}
			// Any exception while building the preview is logged, and no dialog appears.
			builder.show();
		} catch (Exception e) {
			AppLogHub.getInstance().errorLogger().log(e);
			AppLogHub.getInstance().errorLogger().log(logTag + " show photo preview fail, err=" + e.toString());
		}
	}
	
	/**
	 * Matches if any of BRAND, MANUFACTURER, DISPLAY or PRODUCT contains the English text (after
	 * lowercasing, so callers pass lowercase) or the Chinese text as written.
	 */
	private boolean matchesDeviceInfo(String subStrEn, String subStrCn) {
		return (Build.BRAND!=null && (Build.BRAND.toLowerCase().contains(subStrEn) || Build.BRAND.contains(subStrCn))) ||
			   (Build.MANUFACTURER!=null && (Build.MANUFACTURER.toLowerCase().contains(subStrEn) || Build.MANUFACTURER.contains(subStrCn))) ||
			   (Build.DISPLAY!=null && (Build.DISPLAY.toLowerCase().contains(subStrEn) || Build.DISPLAY.contains(subStrCn))) ||
			   (Build.PRODUCT!=null && (Build.PRODUCT.toLowerCase().contains(subStrEn) || Build.PRODUCT.contains(subStrCn)));
	}
	
	/**开始下载所需照片*/
	final void startDownload() {
		// The dialog is cancelable here, unlike the save dialog, and DownloadCancelListener
		// handles the cancel while DownloadRunnable runs on workerThread.
		progressDialog = new LoadingDialog(activity, "正在下载照片");
		progressDialog.show();
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		workerThread = new Thread(new DownloadRunnable(this));
		workerThread.start();
	}
	
	/**根据照片列表生成表格视图*/
	final void rebuildRows() {
		//每行显示格数photoCountPerRow
		photoContainer.removeAllViews();
		// rows is cleared together with the views so the two lists stay in step.
		rows.clear();
		if (photos.isEmpty()) {
			photoContainer.setVisibility(View.GONE);
		} else {
			photoContainer.setVisibility(View.VISIBLE);
			//一共几行
			final int photoCountPerRow = 3;
			// Ceiling division: 7 photos give (7+2)/3 = 3 rows, the last holding one photo and two
			// empty cells.
			int rowCount = (photos.size() + photoCountPerRow - 1)/photoCountPerRow;
			// k indexes photos across all rows while j indexes the cell within the current row.
			for (int i=0,k=0; i<rowCount; ++i) {
				//每行一个布局
				LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.photo_list_row, null);
				ImageView[] pictures = new ImageView[photoCountPerRow];
				TextView[] tvCreatedTimes = new TextView[photoCountPerRow];
				pictures[0] = (ImageView) rowLayout.findViewById(R.id.ivPhoto1);
				pictures[1] = (ImageView) rowLayout.findViewById(R.id.ivPhoto2);
				pictures[2] = (ImageView) rowLayout.findViewById(R.id.ivPhoto3);
				tvCreatedTimes[0] = (TextView) rowLayout.findViewById(R.id.tvCreatedTime1);
				tvCreatedTimes[1] = (TextView) rowLayout.findViewById(R.id.tvCreatedTime2);
				tvCreatedTimes[2] = (TextView) rowLayout.findViewById(R.id.tvCreatedTime3);
				PhotoRow pr = new PhotoRow(this);
				pr.rowLayout = rowLayout;
				pr.photoViews = pictures;
				pr.timeViews = tvCreatedTimes;
				rows.add(pr);
				//在每行中填入照片
				for (int j=0; j<photoCountPerRow && k<photos.size(); ++j, ++k) {
					Photo photo = photos.get(k);
					pictures[j].setImageBitmap(photo.icon);
					// The "take photo" tile and other photos without info leave the time text
					// empty.
					if (photo.info != null) {
						Calendar createdTime = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
						createdTime.setTimeInMillis(photo.info.getCreatedTime());
						tvCreatedTimes[j].setText(new SimpleDateFormat("yyyyMMdd HH:mm").format(createdTime.getTime()));
					}
					// The tag lets photoClickListener find which Photo was tapped.
					pictures[j].setTag(photo);
					pictures[j].setOnClickListener(photoClickListener);
				}
				photoContainer.addView(rowLayout);
			}
		}
	}
	
	/**拍照*/
	final void takePhoto() {
		// A missing account stops the capture and asks the user to restart, since the account
		// forms the start of the photo file name.
		AppLogHub.getInstance().infoLogger().log("takePhoto() enter");
		String account = AccountManager.getInstance().getAccount();
		if (account == null) {
			AppLogHub.getInstance().errorLogger().log("not take photo because account unknown");
			//账户信息异常
			new DialogBuilder(activity).setMessage("数据异常，请重启应用")
				.setLeftButton("确定", new RestartClickListener(this))
				.show();
		} else {
			// For example, account "abc" gives "abc_20XX..." with milliseconds, then StorageUtil's
			// unique suffix and the current epoch millis, making repeated taps within one
			// millisecond still differ when the suffix does.
			uuidToTake = String.format("%s_%s", account, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(System.currentTimeMillis()));
			uuidToTake += StorageUtil.getUniqueSuffix() + Calendar.getInstance().getTimeInMillis();
			if (beforeTakePhotoListener != null) {
				beforeTakePhotoListener.onBeforeTakePhoto(uuidToTake, ownerId, ownerType, new TakePhotoCallback(this));
			} else {
				launchCamera();
			}
		}
	}
	
	/**启动拍照*/
	final void launchCamera() {
		// Both camera paths write to this directory under uuidToTake, the path handlePhotoTaken
		// later checks.
		String photoPath = StorageUtil.getPhotoDir();
		// Devices matching either brand always skip the system camera and use PhotographActivity.
		boolean systemCameraAvailable = !matchesDeviceInfo("samsung", "三星") && !matchesDeviceInfo("hisense", "海信");//三星、海信不使用手机自带摄像机
		int cameraIdx = -1;
		boolean useFacingFrontCamera = false;
		// Finding a front camera forces the in-app camera with that index; cameraIdx stays -1 when
		// front cameras are disabled, absent, or the lookup throws.
		if (frontCameraEnabled) {
			try {
				Camera.CameraInfo cameraInfo=new Camera.CameraInfo();
				//检测当前手机拥有几个摄像头
				int numberOfCameras = Camera.getNumberOfCameras();
				for(int i = 0; i < numberOfCameras; ++i){
					Camera.getCameraInfo(i, cameraInfo);
			        if(Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing){
			        	cameraIdx = i;
			        	systemCameraAvailable = false;//使用应用自带照相功能
			        	useFacingFrontCamera = true;
			        	break;
			        }
				}
			} catch (Exception e) {
				AppLogHub.getInstance().errorLogger().log(e);
				AppLogHub.getInstance().errorLogger().log(logTag + " get front camera index fail, err=" + e.toString());
				cameraIdx = -1;
				useFacingFrontCamera = false;
			}
		}
		// For this one account id the system camera is chosen regardless of the brand and
		// front-camera checks.
		if (71004L == activity.getCurrentAccount().getId()) {
			systemCameraAvailable = true;
		}
		
		if (systemCameraAvailable) {
			try {
				AppLogHub.getInstance().infoLogger().log("takePhoto() try sys camera, BRAND=" + Build.BRAND + ", MANUFACTURER=" + Build.MANUFACTURER + 
						", PRODUCT=" + Build.PRODUCT);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(photoPath, uuidToTake));
				it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);//影像品质
				// Request code 12001 is the same value onActivityResult2 tests and
				// resumePendingPhoto passes.
				activity.startActivityForResult(it, 12001);
			} catch (Throwable t) {
				t.printStackTrace();
				// Clearing the flag makes the block below fall back to the in-app camera when the
				// system intent cannot start.
				systemCameraAvailable = false;
				AppLogHub.getInstance().errorLogger().log("start camera fail, err=" + t.toString());
				AppLogHub.getInstance().errorLogger().log(t);
			}
		}
		if (!systemCameraAvailable) {//使用应用自带的摄像机
			AppLogHub.getInstance().infoLogger().log("takePhoto() try my camera, BRAND=" + Build.BRAND + ", MANUFACTURER=" + Build.MANUFACTURER + 
					", PRODUCT=" + Build.PRODUCT + ", cameraIdx="+cameraIdx+", useFrontCamera="+useFacingFrontCamera);
			Intent intent = new Intent(getContext(),PhotographActivity.class);
			Bundle bundle = new Bundle();
			// PhotographActivity gets the full file path and camera choice through extras;
			// cameraId -1 leaves the camera choice to it.
			bundle.putString("photoPath", photoPath + "/" + uuidToTake);
			bundle.putInt("cameraId", cameraIdx);
			bundle.putBoolean("useFacingFrontCamera", useFacingFrontCamera);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 12001);
		}
	}
	
	/**
	 * Meant to run after restoreState: a restored pending uuid is treated as a finished capture.
	 */
	public void resumePendingPhoto() {
		if (uuidToTake != null) {
			handlePhotoTaken(12001);
		}
	}
	
	/**在拍照结束事件处理后显示正在保存照片*/
	public void handlePhotoTaken(int requestCode) {
		//拍完照之后，切换“正在保存照片”提示
		if (uuidToTake != null) {
			// The uuid is cleared before saving so a second call for the same capture does
			// nothing.
			final String uuid = uuidToTake;
			uuidToTake = null;
			AppLogHub.getInstance().infoLogger().log(logTag + "onActivityResult() photo taken, requestCode=" + requestCode + ", uuid=" + uuid);
			final String photoAbsPath = StorageUtil.getPhotoDir() + "/" + uuid;
			// A missing file, such as when the camera wrote nothing, is only logged and the
			// capture is dropped.
			if(new File(photoAbsPath).exists()){
				progressDialog = new LoadingDialog(activity, "正在保存照片");
				// Not cancelable, so the user waits for SavePhotoRunnable to finish.
				progressDialog.setCancelable(false);
				progressDialog.show();
				workerThread = new Thread(new SavePhotoRunnable(this, photoAbsPath, uuid));
				workerThread.start();
			}else{
				AppLogHub.getInstance().errorLogger().log(logTag + " photo to save not exist " + photoAbsPath);
			}
		}
	}
	
	public void onActivityResult2(int requestCode, int resultCode) {
		// Only a cancelled 12001 result clears the pending uuid; any other result with a pending
		// uuid goes on to check the file.
		if (12001 == requestCode && resultCode == Activity.RESULT_CANCELED) {
				uuidToTake = null;
		} else if (uuidToTake != null) {
			//照片文件不存在时，从媒体库中取最新的照片复制过来
			Cursor mCursor = null;
			try {
				String photoAbsFileName = StorageUtil.getPhotoDir() + "/" + uuidToTake;
				AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult photoPath=" + photoAbsFileName);
				File photoToSave = new File(photoAbsFileName);
				AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult photoFile.exists=" + photoToSave.exists());
				// When the camera ignored EXTRA_OUTPUT, the newest MediaStore image is copied to
				// the expected path so handlePhotoTaken can find it.
				if (photoToSave.exists()) {
					AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult photoFile size " + photoToSave.length());
				} else {
					AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult begin search photo dir");
					//从后台提取最新照片
					String[] projects = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN };
					// Gets the `MediaStore` table.
					Uri result = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String selection = null; // Specify an empty selection to return all row members.
					String[] selectionParameters = null; // Specify an empty selection to return all row members.
					// Ordering by _ID descending puts the most recently added image in the first
					// row.
					String orderBy = MediaStore.Images.Media._ID + " DESC"; // Newest first.
					// Gets a cursor to the table.
					mCursor = activity.getContentResolver().query(result, projects, selection, selectionParameters, orderBy);
					mCursor.moveToFirst();
					if (!mCursor.isAfterLast()) {
						// Gets the large image's absolute filepath.
						String largeImagePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult cursor largeImagePath=" + largeImagePath);
						// Gets the large image's URI.
						Uri captureUri = Uri.fromFile(new File(largeImagePath));
						// Gets the date the image was taken.
						long dateTaken = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
						Date dateOfPicture = new Date(dateTaken);
						if (captureUri != null) {
							AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult cursor dateOfPicture=" 
									+ dateOfPicture.getTime() + " of " + largeImagePath);
						}
						// The second-newest row is only logged for comparison and is not used.
						boolean move = mCursor.moveToNext();
						if (move && !mCursor.isAfterLast()) {
							// Gets the large image's absolute filepath.
							String largeImagePath3rdLocation = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
							// Gets the date the image was taken.
							long dateTaken3rdLocation = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
							Date dateOfPicture3rdLocation = new Date(dateTaken3rdLocation);
							AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult cursor dateOfPicture3rdLocation=" 
									+ dateOfPicture3rdLocation.getTime() + " of " + largeImagePath3rdLocation);
						}
						//复制最新的文件到新的位置
						File src = new File(largeImagePath);
						File dst = new File(photoAbsFileName);
						//用流来读取和输出
						FileInputStream in = new FileInputStream(src);
						FileOutputStream out = new FileOutputStream(dst);
						// Copies in 4096-byte chunks until read returns -1 at end of file.
						byte[] buf = new byte[4096];
						int n = -1;
						while((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
						in.close();
						out.close();  
						AppLogHub.getInstance().infoLogger().log("PhotoListView onActivityResult copy " + largeImagePath 
								+ " to " + photoAbsFileName + " done ");
					}
				}
			} catch (Throwable cursorEx) {
				//拍摄照片出现异常，只记录日志，不清空拍摄uuid
				AppLogHub.getInstance().errorLogger().log(cursorEx);
				AppLogHub.getInstance().errorLogger().log("PhotoListView onActivityResult err=" + cursorEx.toString());
			} finally {
				// The cursor is closed even when the query, move or copy throws.
				if(mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
				}
			}
		}
	}
	
	//保存正在拍摄的照片uuid，以便活动重建后恢复
	public void saveState(Bundle outState) {
		// The key includes ownerId, so restoreState must see the same ownerId for the value to be
		// found.
		outState.putString("mPLVPhotoToTakeUUID" + ownerId, uuidToTake);
	}
	
	public void setup(BaseActivity activity, List<Photo> photos, boolean exportMode, long ownerId, PhotoOwnerTypeEnum ownerType) {
		setup(activity, photos, exportMode, ownerId, ownerType, false);
	}
	
	/**
	 * 设置照片列表
	 * @param photos 拍摄中的照片列表
	 * @param exportMode 是否为导出模式 (是:true 否: false)
	 * @param ownerId 照片所有者ID
	 * @param frontCameraEnabled 是否启用前置摄像头
	 */
	public void setup(BaseActivity activity, List<Photo> photos, boolean exportMode, long ownerId, PhotoOwnerTypeEnum ownerType, boolean frontCameraEnabled) {
		// Besides storing the arguments, builds a fresh internal list and redraws the grid; the
		// caller's list itself is not kept.
		logTag = activity.getClass().getSimpleName() + logTag;
		this.activity = activity;
		this.exportMode = exportMode;
		this.ownerId = ownerId;
		this.ownerType = ownerType;
		this.photos = photos;
		this.frontCameraEnabled = frontCameraEnabled;
		photoClickListener = new PhotoItemClickListener(this);
		//创建完整的照片列表，添加一个照相控件
		this.photos = new ArrayList<Photo>();
		this.rows = new ArrayList<PhotoRow>();
		if (!this.exportMode) {
			// This tile carries only an icon and sits at index 0, ahead of the caller's photos.
			this.photos.add(new Photo(BitmapFactory.decodeResource(getResources(), R.drawable.ic_take_photo)));
		}
		//判断是否有给出照片列表
		if (photos == null || photos.isEmpty()) {
			//不用做任何事情
		} else {//将给出的照片列表添加到照片列表中
			for (Photo photo : photos) {
				if (photo.icon == null) {
					if (noPhotoBitmap == null) {
						//如果必要，加载“没有照片”图标
						noPhotoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_photo);
					}
					// Photos without an icon share one lazily decoded placeholder bitmap; this
					// sets the icon on the caller's Photo objects.
					photo.icon = noPhotoBitmap;
				}
				this.photos.add(photo);
			}
		}
		//处理照片数据源与视图绑定
		rebuildRows();
	}
	
	//恢复正在拍摄的照片uuid
	public void restoreState(Bundle inState) {
		if (inState != null) {
			// Must run after setup has set ownerId, since the key depends on it; a null bundle
			// leaves uuidToTake unchanged.
			uuidToTake = inState.getString("mPLVPhotoToTakeUUID" + ownerId);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// rebuildRows and showPhotoPreview depend on these two views found here.
		photoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
		exportDirSpinner = (SpinnerDialog) findViewById(R.id.spFakeSelExportDir);
	}
	
	public void setOnAfterTakePhotoListener(
			AfterTakePhotoListener afterTakePhotoListener) {
		this.afterTakePhotoListener = afterTakePhotoListener;
	}
	
	public void setOnBeforeTakePhotoListener(
			BeforeTakePhotoListener beforeTakePhotoListener) {
		this.beforeTakePhotoListener = beforeTakePhotoListener;
	}
	
	public void setOnPhotoRemovedListener(
			PhotoRemovedListener photoRemovedListener) {
		this.photoRemovedListener = photoRemovedListener;
	}
}
