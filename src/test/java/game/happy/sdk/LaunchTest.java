/*
 * Walks the launch paths: FirstActivity without an agreement, agreed with permissions granted or
 * denied, and the rationale dialog. It also covers both policy buttons and the 3 s health-notice
 * screen. Each test queues starts on the main looper and reads them back in order with next(), so
 * the step that consumes the system permission dialog must happen before the game intent can be
 * seen.
 */
package game.happy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.cocos2d.CrazyKings.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs AsyncTask work at once, so the permission result is delivered while the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void agree() {
        // commit() writes the preference before the activity under test reads it.
        app.getSharedPreferences("agree", Activity.MODE_PRIVATE).edit().putBoolean("isagree", true).commit();
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertGameOpensAfter1500ms() {
        // Nothing is started at 1400 ms, and GameActivity is started at 1500 ms.
        idle(1400);
        assertNull(next());
        idle(100);
        assertEquals(GameActivity.class.getName(), next().getComponent().getClassName());
    }

    private BridgeActivity bridge() {
        Intent ask = next();
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        // Consumes the system dialog's intent so that the next call to next() sees the game.
        next(); // the system's permission dialog
        return bridge;
    }

    @Test
    public void launchWithoutAgreementOpensPolicy() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(PrivacyPolicyActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void agreedAndGrantedInitsSdkAndOpensGame() {
        agree();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertGameOpensAfter1500ms();
        // The agreed launch also runs initSDK, which logs success with the Params app id.
        assertTrue(ShadowLog.getLogsForTag("MainApplication").stream().anyMatch(l -> l.msg.equals("233 init success")));
    }

    @Test
    public void deniedThroughBridgeStillReachesGame() {
        agree();
        Robolectric.buildActivity(FirstActivity.class).setup();
        BridgeActivity bridge = bridge();
        int requestCode = shadowOf(bridge).getLastRequestedPermission().requestCode;
        bridge.onRequestPermissionsResult(requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denied permissions do not stop the launch.
        assertGameOpensAfter1500ms();
    }

    @Test
    public void rationaleContinueAsksAndCancelGoesOn() {
        agree();
        // Makes FirstActivity show its explanation dialog before asking for READ_PHONE_STATE.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Robolectric.buildActivity(FirstActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("继续", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bridge();

        // The rationale flag is still set, so the second launch shows the dialog again, and
        // cancelling it goes straight to the game.
        Robolectric.buildActivity(FirstActivity.class).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertGameOpensAfter1500ms();
    }

    private Button policyButton(PrivacyPolicyActivity policy, int index) {
        // Content holds the vertical layout, and inside it child 0 is the scroll view, 1 is agree
        // and 2 is disagree.
        return (Button) ((ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void policyAgreeStoresAndLaunchesOnce() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("同意", policyButton(policy, 1).getText().toString());
        policyButton(policy, 1).performClick();
        assertTrue(app.getSharedPreferences("agree", Activity.MODE_PRIVATE).getBoolean("isagree", false));
        assertEquals(FirstActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policyButton(policy, 1).performClick();
        // With the flag already stored, agreeing again starts nothing and only closes the page.
        assertNull(next());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void policyDisagreeLeavesWithoutStoring() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("不同意", policyButton(policy, 2).getText().toString());
        policyButton(policy, 2).performClick();
        assertFalse(app.getSharedPreferences("agree", Activity.MODE_PRIVATE).contains("isagree"));
        assertNull(next());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void healthNoticeOpensGameAfter3s() {
        JianKangActivity notice = Robolectric.buildActivity(JianKangActivity.class).setup().get();
        // The game starts at 3000 ms and not before, and the notice screen finishes.
        idle(2900);
        assertNull(next());
        idle(100);
        assertEquals(GameActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }
}
