/*
 * Entry screen with two paths. If external storage is shared over USB, it only shows a blocking
 * dialog that exits. Otherwise it installs a crash handler, shows the app version, draws a splash
 * image sized to the visible window, and runs LaunchCheckTask with this activity.
 * openLoginActivity and openHomeActivity both start the next screen and finish this one, so back
 * never returns to the splash; they are package-visible for classes that hold this activity.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

public class SplashActivity extends BaseActivity {

	/**
	 * The process-wide default handler as it was just before CrashReportHandler replaced it for
	 * every thread.
	 */
	Thread.UncaughtExceptionHandler defaultExceptionHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		String strState = Environment.getExternalStorageState();
		// "shared" matches Environment.MEDIA_SHARED. In that state all setup below is skipped,
		// including the crash handler and the launch check.
		if (strState.equals("shared")) {
			// SD卡处于USB共享的情况下
			DialogBuilder db = new DialogBuilder(this).setMessage("SD卡使用中，请移除USB线后重新启动应用").setPositiveButton("确定", new ExitDialogListener(this));
			db.setCancelable(false);
			db.show();
		} else {
			this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(SplashActivity.this));
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				TextView tvApkVersion = (TextView) findViewById(R.id.tvApkVersion);
				// Any failure reading package info is swallowed, and the version view keeps
				// whatever the layout gave it.
				tvApkVersion.setText("v" + info.versionName);
			} catch (Exception ex) {
			}

			ImageView ivSplash = (ImageView) findViewById(R.id.ivSplash);
			Rect rect = new Rect();
			// The visible display frame excludes system bars, so the splash is built for the area
			// the window can actually show.
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			Log.v(this.logTag, "decor view w=" + rect.width() + ", h=" + rect.height() + ", top=" + rect.top);

			// 按屏幕宽度等比缩放启动图
			Bitmap bmpScroll = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash);
			Matrix matrix = new Matrix();
			// One factor scales both axes to keep the aspect ratio: a 720 px wide image on a 1080
			// px frame gives 1.5, so a 1280 px height becomes 1920.
			float mx = (float) rect.width() / bmpScroll.getWidth();
			matrix.postScale(mx, mx);
			bmpScroll = Bitmap.createBitmap(bmpScroll, 0, 0, bmpScroll.getWidth(), bmpScroll.getHeight(), matrix, true);
			Log.v(this.logTag, "bmp w=" + bmpScroll.getWidth() + ", h=" + bmpScroll.getHeight());

			// RGB_565 stores no alpha, so the target bitmap uses half the memory of ARGB_8888.
			Bitmap bmpDst = Bitmap.createBitmap(rect.width(), rect.height(), Config.RGB_565);
			Canvas canvas = new Canvas(bmpDst);

			// 图片过高时底部对齐
			float top = 0;
			// A taller image gets a negative offset: 1920 px on a 1800 px frame gives top = -120,
			// cropping 120 px off the top. A shorter image keeps top at 0 and sits at the top.
			if (bmpScroll.getHeight() > bmpDst.getHeight()) {
				top = bmpDst.getHeight() - bmpScroll.getHeight();
			}
			canvas.drawBitmap(bmpScroll, 0, top, null);
			Log.v(this.logTag, "bmpDst w=" + bmpDst.getWidth() + ", h=" + bmpDst.getHeight());

			ivSplash.setImageBitmap(bmpDst);

			LaunchCheckTask task = new LaunchCheckTask(this);
			task.execute();
		}
	}

	final void openLoginActivity() {
		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	final void openHomeActivity() {
		Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
}
