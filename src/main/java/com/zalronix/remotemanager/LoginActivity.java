/*
 * Drives the login screen. It prefills the last account and asks for any missing runtime
 * permissions at startup. It checks the account (trimmed length at least 3) and the password
 * (trimmed length 6 to 16), then shows a non-cancelable waiting dialog and runs a LoginStartTask
 * or LoginSubmitTask on a new thread. authorizeDevice loads or creates a device identifier file
 * under the SD card path and sends it with the account to an authorize endpoint, whose reply goes
 * to AuthCallback. showLoginFailure closes the waiting dialog and clears loadingDialog before
 * showing the error.
 */
package com.zalronix.remotemanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Permissions checked one by one by findUngrantedPermissions; this array order is also the
     * order in which missing ones are requested.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the entries of requiredPermissions not yet granted, in array order, so an empty list
     * means all are granted. If checking any permission throws, it shows a fixed hint toast and
     * returns null instead, so callers must handle null as well as empty.
     */
    public static ArrayList<String> findUngrantedPermissions(Activity activity) {
        ArrayList<String> results = new ArrayList<String>();
        for (int i = 0; i < requiredPermissions.length; ++i) {
            int permissionChecked;
            try {
                permissionChecked = ActivityCompat.checkSelfPermission(activity,
                        requiredPermissions[i]);
            } catch (RuntimeException e) {
                Toast.makeText(activity, "请打开设置菜单，设置本软件权限", Toast.LENGTH_SHORT).show();
                return null;
            }
            if (permissionChecked != PackageManager.PERMISSION_GRANTED)
                results.add(requiredPermissions[i]);
        }
        return results;
    }

    EditText accountInput;
    EditText passwordInput;
    WaitingDialog loadingDialog;
    private Button loginButton;
    private Button reportButton;

    /**
     * Accepts a trimmed password of 6 to 16 characters inclusive. On failure it moves focus to the
     * field and toasts the matching limit: a 5-character password gets the minimum message
     * formatted with 6, and a 17-character one gets the maximum message formatted with 16.
     */
    public static boolean isPasswordValid(BaseActivity activity, EditText passwordInput) {
        boolean valid = true;
        String password = passwordInput.getText().toString().trim();
        if (password.length() < 6) {
            valid = false;
            passwordInput.requestFocus();
            activity.showToast(String.format(activity.getString(R.string.login_pwd_sizemin),
                    6), Toast.LENGTH_SHORT);
        } else if (password.length() > 16) {
            valid = false;
            passwordInput.requestFocus();
            activity.showToast(String.format(activity.getString(R.string.login_pwd_sizemax),
                    16), Toast.LENGTH_SHORT);
        }
        return valid;
    }

    /**
     * Returns the HMAC-SHA1 of the text's bytes, in the platform default charset, under key. The
     * result is 40 lowercase hex digits for the 20-byte digest, or null if key setup or hashing
     * throws.
     */
    static String hmacSha1(String text, byte[] key) {
        String hexString = null;
        try {
            SecretKey macKey = new SecretKeySpec(key, "HmacSHA1");
            Mac macInst = Mac.getInstance("HmacSHA1");
            macInst.init(macKey);
            byte[] signature = macInst.doFinal(text.getBytes());
            StringBuilder sigSb = new StringBuilder();
            for (byte b : signature) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two
                // including any leading zero: byte -1 gives 255 + 256 = 511, "1ff", then "ff";
                // byte 10 gives 266, "10a", then "0a".
                sigSb.append(Integer.toString(((int) b & 0xFF) + 0x100, 0x10).substring(0x10 - 0xF));
            }
            hexString = sigSb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("LoginActivity", "Failed to generate HMAC : " + e.getMessage());
        }
        return hexString;
    }

    /**
     * A null result (a check failed) and an empty one (all granted) both skip the request.
     * Otherwise only the missing permissions are requested, with request code 100, and the outcome
     * is delivered to onRequestPermissionsResult.
     */
    public static void requestMissingPermissions(Activity activity) {
        List<String> missing = findUngrantedPermissions(activity);
        if (missing != null && missing.size() > 0) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                    100);
        }
    }

    /**
     * Dismisses and drops the waiting dialog only if it is showing. It then toasts msg, falling
     * back to the generic login_fail string when msg is null.
     */
    final void showLoginFailure(String msg) {
        Log.d(logTag, "login fails " + msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (msg == null) {
            showToast(getString(R.string.login_fail), Toast.LENGTH_SHORT);
        } else {
            showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads the stored device identifier, creating one on first use, then requests authorization
     * asynchronously. The reply goes to AuthCallback together with the identifier that was sent.
     */
    final void authorizeDevice() {
        boolean imeiChanged = false;
        String deviceIdentifier = null;
        File sdDir = new File(MainApplication.getSdCardPath() + "/misc");
        // Creates the misc directory so the identifier file can be written; the mkdirs result is
        // only logged.
        if (!sdDir.exists()) {
            boolean ret = sdDir.mkdirs();
            Log.v(logTag, "mkdir " + sdDir.getAbsolutePath() +
                    " ret=" + ret + ", " + sdDir.isDirectory());
        }
        File identiferFile = new File(MainApplication.getSdCardPath() + "/misc/deviceIdentifier");
        try {
            FileInputStream fis = new FileInputStream(identiferFile);
            byte[] buf = new byte[1024];
            // Does a single read of at most 1024 bytes. A missing or unreadable file leaves
            // deviceIdentifier null, and the block below then generates a new one.
            int read = fis.read(buf);
            if (read > 0) {
                deviceIdentifier = new String(buf, 0, read);
            }
            fis.close();
        } catch (Exception e) {
        }
        // Builds "imei_", the telephony device id, "_uuid_" and a random UUID with dashes removed
        // (32 hex digits). It persists the value so later calls reuse it.
        if (deviceIdentifier == null || deviceIdentifier.isEmpty()) {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            deviceIdentifier = "imei_" + manager.getDeviceId() + "_uuid_"
                    + UUID.randomUUID().toString().replace("-", "");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(identiferFile);
                fos.write(deviceIdentifier.getBytes());
                fos.close();
                imeiChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log("write device identifer fail");
                // Set here too, because a freshly generated identifier is still sent, so the
                // request reports it as new even though it was not saved.
                imeiChanged = true;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception closeError) {
                    }
                }
            }
        }
        // The account is sent as typed, untrimmed, unlike the trimmed value used for validation.
        // resetIMEI is false only when an existing non-empty identifier was read from the file.
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
                .host("login-server.example").port(443).addPathSegment("authorize")
                .addQueryParameter("account", accountInput.getText().toString())
                .addQueryParameter("imei", deviceIdentifier)
                .addQueryParameter("resetIMEI", String.valueOf(imeiChanged));
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        MainApplication.getHttpClient().newCall(request).enqueue(new AuthCallback(this,
                deviceIdentifier));
    }

    /**
     * Requires a trimmed account of at least 3 characters, so "ab" fails. Unlike the password
     * check, it does not move focus.
     */
    private boolean isAccountValid() {
        boolean valid = true;
        String account = accountInput.getText().toString().trim();
        if (account.length() < 3) {
            valid = false;
            showToast(getString(R.string.login_invalid_account), Toast.LENGTH_SHORT);
        }
        return valid;
    }

    @SuppressLint("ShowToast")
    protected void initViews() {
        TextView title = (TextView) this.findViewById(R.id.tvTitle);
        title.setText(R.string.login);
        View back = this.findViewById(R.id.ivBack);
        back.setVisibility(View.GONE);
        accountInput = (EditText) findViewById(R.id.etLoginAcct);
        passwordInput = (EditText) findViewById(R.id.etLoginPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        reportButton = (Button) findViewById(R.id.btnReport);

        // Prefills the last used account from preferences; any failure leaves the field as laid
        // out.
        try {
            String account = MainApplication.getPrefs().getString(
                    "accountLast", null);
            if (account != null) {
                accountInput.setText(account);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for missing permissions as soon as the screen is set up. Must run after initViews,
     * because the buttons are null until then.
     */
    protected void bindListeners() {
        requestMissingPermissions(this);
        loginButton.setOnClickListener(this);
        reportButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * Checks only the account, not the password, then submits the trimmed account on a background
     * thread behind a non-cancelable waiting dialog.
     */
    protected void submitAccount() {
        if (isAccountValid()) {
            if (!isNetworkAvailable()) {
                showToast("请先开启网络", Toast.LENGTH_SHORT);
                return;
            }
            String account = accountInput.getText().toString().trim();
            loadingDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            new Thread(new LoginSubmitTask(this, account)).start();
        }
    }

    protected void attemptLogin() {
        // Both checks short-circuit, so a bad account gives one toast and the password is not
        // checked. The dialog is kept in loadingDialog so showLoginFailure can dismiss it later.
        if (isAccountValid() && isPasswordValid(this, passwordInput)) {
            if (!isNetworkAvailable()) {
                showToast("请先开启网络", Toast.LENGTH_SHORT);
                return;
            }
            loadingDialog = new WaitingDialog(this, R.string.waiting_login);
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            new Thread(new LoginStartTask(this)).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login button is routed here; clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.btnLogin:
                attemptLogin();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
