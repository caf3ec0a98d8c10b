package com.zalronix.remotemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Waits for what the app does on its own threads: runs the main looper until the app starts
 * another activity, or until a condition holds.
 */
final class Drive {
    interface Condition {
        boolean holds();
    }

    private Drive() {
    }

    static void until(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The permissions LoginActivity asks for, granted as a user would. */
    static void grantAppPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Waits for a showing dialog whose title or message is the text, and returns it. */
    static Dialog dialog(String text) {
        return dialog(text, false);
    }

    /** The same, with prefix a message need only start with the text. */
    static Dialog dialog(String text, boolean prefix) {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                return false;
            }
            TextView message = (TextView) d.findViewById(R.id.tvMessage);
            TextView title = (TextView) d.findViewById(R.id.tvTitle);
            return message != null && (prefix ? message.getText().toString().startsWith(text) : text.equals(message.getText().toString()))
                    || title != null && text.equals(title.getText().toString());
        }, 60000);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns a wheel of the date picker until it shows the wanted text. */
    static void turn(Dialog d, int text, int button, String wanted) {
        for (int i = 0; i < 200 && !wanted.equals(((TextView) d.findViewById(text)).getText().toString()); i++) {
            d.findViewById(button).performClick();
        }
    }

    /** Ticks or unticks the named users in the selector's user dialog and confirms it. */
    static void toggleUsers(Activity list, String... names) {
        list.findViewById(R.id.tvSelUser).performClick();
        toggle("选择用户", names);
    }

    /** Ticks or unticks the named items of the check-box dialog titled title and confirms it. */
    static void toggle(String title, String... names) {
        Dialog d = dialog(title);
        ListView options = (ListView) d.findViewById(R.id.lvOptions);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (java.util.Arrays.asList(names).contains(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                options.performItemClick(row, i, i);
            }
        }
        d.findViewById(R.id.btnPositive).performClick();
    }

    static Intent nextStartedActivity(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }
}
