/*
 * Drives a first launch from start to finish under Robolectric and prints what each screen shows.
 * It opens FirstActivity, accepts the policy, and grants the permissions the bridge activity asks
 * for. It then waits until the game activity opens and runs it for 30 s. Each started intent is
 * collected through next() and turned into a live activity by open().
 */
package game.happy.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Starts the app as a new user would, under Robolectric (the host): not a test, run only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() {
        // Sends Android log calls, the SDK's included, to the console next to the printed steps.
        ShadowLog.stream = System.out;
        // AndPermission checks the answer in an AsyncTask: run it at once, as the device would in a moment.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(new Intent(app, FirstActivity.class));
        // With no agreement stored, FirstActivity's first start is the policy page.
        Activity policy = open(next());
        click(policy, "同意");
        // Agreeing starts FirstActivity again, and this time it asks for permissions.
        open(next());
        Intent ask = next();
        System.out.println("== permission request: " + ask.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        String[] permissions = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        next(); // the system's permission dialog, answered here
        System.out.println("== user allows " + String.join(", ", permissions));
        shadowOf(app).grantPermissions(permissions);
        // One PERMISSION_GRANTED per requested permission; the launch asks for two.
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // LaunchTest shows that the game is started 1500 ms after permission handling.
        idle(1500);
        open(next());
        // Long enough for the first interstitial, which InGameTest sees at 30 s.
        idle(30_000);
    }

    private Intent next() {
        // Posted startActivity calls take effect only when the main looper runs;
        // getNextStartedActivity returns null when nothing is queued.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void idle(long ms) {
        System.out.println("== waiting " + ms + " ms");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Activity open(Intent intent) {
        // setup() runs create, start and resume, so the layout exists before it is printed.
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        find(activity.findViewById(android.R.id.content), null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void click(Activity activity, String text) {
        System.out.println("== user taps " + text);
        find(activity.findViewById(android.R.id.content), text).performClick();
    }

    /** Prints the texts and images under view, or, given a text, returns the view that shows it. */
    private View find(View view, String text) {
        // Buttons are TextViews, so a button is found by its label; with text null nothing
        // matches, and the walk prints every text and returns null.
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (text == null) {
                System.out.println("   " + shown);
            }
            return shown.toString().equals(text) ? view : null;
        }
        if (view instanceof ImageView) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("   [image " + app.getResources().getResourceEntryName(id) + "]");
        }
        // The instanceof check in the loop condition skips the loop for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
