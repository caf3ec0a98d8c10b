/*
 * Bridges the error report's boolean result back to the UI thread by posting a SubmitResultTask on
 * the activity.
 */
package com.zalronix.remotemanager;

class SubmitCallbackAdapter implements BooleanResultCallback {
    
    final SubmitTask owner;
    
    SubmitCallbackAdapter(SubmitTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(boolean result) {
        owner.activity.runOnUiThread(new SubmitResultTask(this, result));
    }
}
