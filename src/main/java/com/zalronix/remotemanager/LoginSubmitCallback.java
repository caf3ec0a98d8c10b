/*
 * Turns the submit result into either a success message or a network-failure message, and hands it
 * to LoginResultToastTask on the activity's UI thread.
 */
package com.zalronix.remotemanager;

class LoginSubmitCallback implements BooleanResultCallback {

    final LoginSubmitTask parent;
    LoginSubmitCallback(LoginSubmitTask task){
        parent = task;
    }

    @Override
    public void onResult(boolean success) {
        String msg = success? "提交成功": "提交失败，请检查网络后再试";
        parent.activity.runOnUiThread(new LoginResultToastTask(this, msg));
    }
}
