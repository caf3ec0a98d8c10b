package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void nobodyLoggedIn() {
        // The account manager is a process-wide singleton: other test classes leave a login behind.
        AccountManager.getInstance().unregister();
    }

    @Test
    public void launcherIsSplashAndItOpensLoginWhenNobodyIsLoggedIn() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = Drive.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.etLoginAcct).isShown());
        assertTrue(login.findViewById(R.id.etLoginPwd).isShown());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void loginRefusesShortAccountAndBadPasswordLengthsWithoutSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {
                {"ab", "123456", login.getString(R.string.login_invalid_account)},
                {"zhangsan", "12345", String.format(login.getString(R.string.login_pwd_sizemin), 6)},
                {"zhangsan", "12345678901234567", String.format(login.getString(R.string.login_pwd_sizemax), 16)},
        };
        for (String[] c : cases) {
            ((EditText) login.findViewById(R.id.etLoginAcct)).setText(c[0]);
            ((EditText) login.findViewById(R.id.etLoginPwd)).setText(c[1]);
            login.findViewById(R.id.btnLogin).performClick();
            Drive.until(() -> ShadowToast.getLatestToast() != null, 2000);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull("nothing is sent", login.loadingDialog);
            ShadowToast.reset();
        }
    }
}
