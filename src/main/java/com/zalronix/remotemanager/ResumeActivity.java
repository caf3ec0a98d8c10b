/*
 * Acts as a relay. It reads a class name from the "activityToStart" extra, starts that activity
 * with the bundle from "activityData" as its extras, and finishes. If no class can be resolved, it
 * brings the app forward through SplashActivity with FLAG_ACTIVITY_CLEAR_TOP when a running task
 * has this activity as its base, and otherwise just finishes.
 */
package com.zalronix.remotemanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class ResumeActivity extends Activity {

    /**
     * Scans the running tasks for one whose base activity matches this package and this class
     * name.
     */
    private boolean isAppTaskRunning() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);  
        for (ActivityManager.RunningTaskInfo info : list) {  
            if (info.baseActivity.getPackageName().equals(getPackageName())
                    && info.baseActivity.getClassName().equals(getClass().getName())) {  
                return true;  
            }  
        }  
        
        return false;
    }  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Class clz = null;
        
        // 启动目标Activity
        try {
            String activityNameToStart = this.getIntent().getStringExtra("activityToStart");
            Log.v("DEVTAG", "ResumeActivity created, activityNameToStart=" + activityNameToStart);
            if (activityNameToStart != null) {
                // Class.forName throws for an unknown name; the catch below then leaves clz null,
                // so the fallback branch runs.
                clz = Class.forName(activityNameToStart);
                Log.v("DEVTAG", "clz=" + clz.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (clz == null) {
            if (this.isAppTaskRunning()) {
                // 任务流运行，直接叫到前台
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                this.startActivity(intent);
            } else {
                // 任务流没有运行，关闭自身
                this.finish();
            }
        } else {
            Intent intent = new Intent(this, clz);
            // Extras are copied only when an "activityData" bundle is present; otherwise the
            // target starts with none.
            if (this.getIntent().getBundleExtra("activityData") != null) {
                intent.putExtras(this.getIntent().getBundleExtra("activityData"));
            }
            this.startActivity(intent);
            
            this.finish();
        }
    }
}
