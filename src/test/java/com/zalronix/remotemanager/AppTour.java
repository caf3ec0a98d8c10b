package com.zalronix.remotemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the stand-in backend up, the app launched from SplashActivity, and a PNG of
 * each screen it reaches saved under target/screens/. Not part of the test run; run it with
 * `mvn test -Dtest=AppTour`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Drive.grantAppPermissions();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save(current, 0);
        int i = 1;
        for (; i < 20; i++) {
            Intent next;
            try {
                next = Drive.nextStartedActivity(15000);
            } catch (AssertionError end) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
            Drive.until(() -> true, 0);
            save(current, i);
            if (current instanceof LoginActivity) {
                ((EditText) current.findViewById(R.id.etLoginAcct)).setText("zhangsan");
                ((EditText) current.findViewById(R.id.etLoginPwd)).setText("zs123456");
                current.findViewById(R.id.btnLogin).performClick();
            }
            if (current instanceof HomeActivity) {
                break;
            }
        }
        if (current instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) current;
            Drive.until(() -> home.loadingDialog == null || !home.loadingDialog.isShowing(), 60000);
            save(home, i++);
            // Each tile of the daily-work grid, one after the other.
            List<View> tiles = new ArrayList<>();
            collectClickable(home.findViewById(R.id.svDailyWork), tiles);
            for (View tile : tiles) {
                tile.performClick();
                Intent next;
                try {
                    next = Drive.nextStartedActivity(5000);
                } catch (AssertionError noScreen) {
                    continue;
                }
                if (next.getComponent() == null) {
                    continue;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, next).setup().get();
                Drive.until(() -> true, 0);
                save(screen, i++);
                screen.finish();
            }
        }
    }

    private static void collectClickable(View view, List<View> out) {
        if (view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                collectClickable(((ViewGroup) view).getChildAt(c), out);
            }
        }
    }

    private static void save(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen saved: " + out);
    }
}
