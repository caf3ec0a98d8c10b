package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalronix.remotemanager.enterpriseedition.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
        Drive.grantAppPermissions();
    }

    static void logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAcct)).setText(account);
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void seedAccountLogsInAndTheNextStartGoesStraightHome() {
        logIn("zhangsan", "zs123456");
        Intent home = Drive.nextStartedActivity(20000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("zhangsan", MainApplication.getPrefs().getString("accountLast", null));
        assertFalse(MainApplication.getPrefs().getString("tokenLast", "").isEmpty());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Drive.nextStartedActivity(10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownAccountStayOnLoginWithTheirMessage() {
        String[][] cases = {
                {"zhangsan", "wrong123", "密码错误，请检查输入是否正确"},
                {"nobody", "zs123456", "该账号不存在"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            logIn(c[0], c[1]);
            Drive.until(() -> ShadowToast.getLatestToast() != null, 20000);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        }
    }
}
