package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * Home screen, opened after login and at start when an account is saved.
 */
public class HomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
	}
}
