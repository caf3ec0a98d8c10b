/*
 * Runs on the UI thread after QueryInitTask2. It closes the loading dialog, restores the saved
 * duration into the spinner, sets up the user selector with the users QueryInitTask2 loaded, and
 * then marks the activity's data as loaded.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

import org.json.JSONObject;

class InitUiRunnable implements Runnable
{
  final JSONObject result;
  final QueryInitTask2 parent;

  InitUiRunnable(QueryInitTask2 parent, JSONObject result)
  {
    this.parent = parent;
    this.result = result;
  }

  public void run()
  {
    if ((this.parent.activity.loadingDialog != null) && (this.parent.activity.loadingDialog.isShowing()))
    {
      // The reference is cleared so that later checks find no dialog.
      this.parent.activity.loadingDialog.dismiss();
      this.parent.activity.loadingDialog = null;
    }
    if (result != null)
    {
    	// A missing "drtnDy" gives -1. That, or any index past the spinner's entries, falls back
    	// to 0. With no preference, duration keeps its current value.
    	this.parent.activity.duration = result.optInt("drtnDy", -1);
    	if ((this.parent.activity.duration < 0) || (this.parent.activity.duration >= this.parent.activity.durationSpinner.getAdapter().getCount()))
    		this.parent.activity.duration = 0;
    }
    // This runs even without a preference, so the spinner then shows whatever duration the
    // activity already holds.
    this.parent.activity.durationSpinner.setSelection(this.parent.activity.duration);
    
    ArrayList<Integer> actions = new ArrayList<Integer>();
    actions.add(Integer.valueOf(2));
    this.parent.activity.userSelector.setup(this.parent.activity, PermissionResourceEnum.VISITATION.getName(), 
    		PermissionActionEnum.READ.getName(), actions, false, this.parent.activity.users, true);
    
    // Set last, once the spinner and the user selector are ready.
    this.parent.activity.dataLoaded = true;
  }
}
