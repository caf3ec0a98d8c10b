/*
 * Lets the user set a new password typed twice. The reset button leads to submit, which checks
 * length with validatePassword and then compares the confirmation. Only when both checks pass does
 * it show a non-cancelable waiting dialog and start ResetPasswordTask on a new thread.
 * showResetFailure closes that dialog and shows a failure toast.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {

	EditText newPwdEdit;
	EditText confirmPwdEdit;
	private Button resetButton;
	
	WaitingDialog resetDialog;

	/**
	 * 校验新设置的密码是否符合要求
	 */
	public static boolean validatePassword(BaseActivity activity, EditText newPasswordEdt) {
		boolean valid = false;
		
		// Length is measured after trimming, and 6 to 16 characters inclusive pass. For example, "
		// abc12  " trims to 5 and fails with the minimum message. On failure, focus returns to the
		// field.
		String newPassword = newPasswordEdt.getText().toString().trim();
		if (newPassword.length() < 6) {
			newPasswordEdt.requestFocus();
			activity.showToast(String.format(
					activity.getString(R.string.login_pwd_sizemin), 6), Toast.LENGTH_SHORT);
		} else if (newPassword.length() > 16) {
			newPasswordEdt.requestFocus();
			activity.showToast(String.format(
					activity.getString(R.string.login_pwd_sizemax), 16), Toast.LENGTH_SHORT);
		} else {
			valid = true;
		}

		return valid;
	}
	
	/**
	 * Logs the message, then closes the waiting dialog only if it is still showing, and always
	 * shows the failure toast.
	 */
	final void showResetFailure(String errorMessage){
		Log.d(logTag, "login fails " + errorMessage);
		
		if(resetDialog != null
				&& resetDialog.isShowing()){
			resetDialog.dismiss();
			this.resetDialog = null;
		}
		
		this.showToast(this.getString(R.string.reset_password_fail));
	}
	
	private void startReset() {
		// The thread is not kept in a field, so nothing in this class can interrupt it.
		new Thread(new ResetPasswordTask(this)).start();
	}

	protected void initViews() {
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.reset_password);
		newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.etConfirmPwd);
		resetButton = (Button) findViewById(R.id.btnResetPwd);
	}
	
	protected void bindListeners() {
		resetButton.setOnClickListener(this);
	}
	
	protected void submit(){
		if (validatePassword(this, newPwdEdit)) {
			String confirmPwd = null;
			try{
				confirmPwd = confirmPwdEdit.getText().toString();
			}catch(Exception e){
			}
			
			// Both sides use the untrimmed text, so trailing spaces must match as well.
			if (confirmPwd == null || !newPwdEdit.getText().toString().equals(confirmPwd)) {
				this.showToast(this.getString(R.string.two_passwords_unequal), Toast.LENGTH_SHORT);
			} else {
				resetDialog = new WaitingDialog(this, R.string.waiting_resetting_pwd);
				resetDialog.show();
				resetDialog.setCancelable(false);
				
				this.startReset();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnResetPwd:
			this.submit();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password_reset);
		this.initViews();
		this.bindListeners();
	}

}
