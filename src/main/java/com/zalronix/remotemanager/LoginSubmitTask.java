/*
 * Sends the account name through SettingActivity.reportBug, as both the first argument and the
 * only array element; LoginSubmitCallback receives the result.
 */
package com.zalronix.remotemanager;

class LoginSubmitTask implements Runnable {

    final LoginActivity activity;
    final String accountName;

    LoginSubmitTask(LoginActivity activity, String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }

    @Override
    public void run(){

        SettingActivity.reportBug(accountName, new String[]{accountName}, new LoginSubmitCallback(this));
    }
}
