/*
 * Full-screen camera screen that keeps the display on. The camera id and front-camera flag come
 * from the launch extras. setupPreview releases any camera left in the static field, then attaches
 * CameraSurfaceCallback to the preview surface and wires the photo button to
 * TakePhotoClickListener. takePhoto starts autofocus with AutoFocusPhotoCallback. onDestroy
 * releases the static camera, clears it and logs the outcome.
 */
package com.zalronix.remotemanager;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

public class PhotographActivity extends BaseActivity {
	/**
	 * Static, so it outlives a single activity instance; setupPreview releases one left by an
	 * earlier instance.
	 */
	static Camera camera;
	
	int cameraId;
	boolean useFrontCamera;

    public PhotographActivity(){
        // -1 remains only when the launch has no extras at all.
        this.cameraId = -1;
    }

	private void setupPreview(){
		if(camera != null){
			LoggerManager.getInstance().getActionLogger().log("release previous camera " + camera);

			try{
				camera.release();
				camera = null;
			}catch(Throwable e){
			}
		}
		
		SurfaceView surfaceView = (SurfaceView)this.findViewById(R.id.svPreview);
		SurfaceHolder holder = surfaceView.getHolder();
		// PUSH_BUFFERS was needed for camera preview surfaces on older Android versions; newer
		// versions set it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new CameraSurfaceCallback(this));
		
		Button photoBtn = (Button)this.findViewById(R.id.btnTakePhoto);
		photoBtn.setOnClickListener(new TakePhotoClickListener(this));
	}
	
	final void takePhoto(){
        camera.autoFocus(new AutoFocusPhotoCallback(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window flags and requestWindowFeature have to be applied before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				                  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_take_photo);
		
		if(this.getIntent() != null && this.getIntent().getExtras() != null){
			Bundle bundle = this.getIntent().getExtras();
			// getInt returns 0 for a missing key, so extras without "cameraId" replace the -1
			// default with 0.
			this.cameraId = bundle.getInt("cameraId");
			this.useFrontCamera = bundle.getBoolean("useFacingFrontCamera");
		}
		
		this.setupPreview();
	}
	
	@Override  
    public void onDestroy() {  
        if (camera != null) { 
        	try{
	            camera.release(); 
	            
	    		LoggerManager.getInstance().getActionLogger().log(this.logTag + " onDestroy camera released " + camera);
	            
	            // The camera field is nulled only after release succeeds; if release throws, the
	            // error is logged and the field keeps its value.
	            camera = null;
        	}catch(Throwable e){
        		LoggerManager.getInstance().getErrorLogger().log(e);
        		LoggerManager.getInstance().getErrorLogger().log(this.logTag + " onDestroy release camera fail, " + e);
        	}
        }  
        
        super.onDestroy();
	}   
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
