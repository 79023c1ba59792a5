/*
 * Runs GameActivity or a bare activity on a freshly initialised SDK and advances the main looper's
 * clock. It checks the banner and interstitial timing, the play modes, an AdAdapter taking ads
 * over, the float menu and the back key. Its static helpers, for resetting singletons, counting
 * SDK requests and flipping manifest switches, are shared with Ad233UtilTest.
 */
package game.happy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvilia.ad233.Ad233Util;

import org.cocos2d.CrazyKings.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InGameTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The helpers are process-wide: a test that needs new ones, not yet initialised, makes them here. */
    public static void freshSingletons() throws Exception {
        // Only static fields whose type is the class itself are cleared, so the next getInstance
        // builds a new object.
        for (Class<?> type : new Class<?>[]{Ad233Util.class, SDKHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** How many requests of this kind ("banner", "interstitial", "video posId:1003"...) reached the SDK. */
    public static long shown(String kind) {
        // Counts log lines under the "MetaAdApi" tag that start with "show " + kind, so "banner"
        // counts every posId and "banner posId:1001" counts only that one.
        return ShadowLog.getLogsForTag("MetaAdApi").stream().filter(l -> l.msg.startsWith("show " + kind)).count();
    }

    @Before
    public void setUp() throws Exception {
        freshSingletons();
        MainApplication.application.initSDK();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void label(String key, boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the bundle that LabelUtil reads on every call, so the change takes effect on
        // its next read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean(key, on);
    }

    @Test
    public void gameStartShowsBannerAndLoopsInterstitials() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(1, shown("banner posId:1001"));
        // The first interstitial is due at exactly 30 s: none at 29.9 s, one at 30 s, and then one
        // more every 30 s.
        idle(29_900);
        assertEquals(0, shown("interstitial"));
        idle(100);
        assertEquals(1, shown("interstitial posId:1002"));
        idle(29_900);
        assertEquals(1, shown("interstitial"));
        idle(100);
        assertEquals(2, shown("interstitial"));
    }

    @Test
    public void noInterstitialWhileCpIsOff() {
        label("cp", false);
        Robolectric.buildActivity(GameActivity.class).setup();
        idle(90_000);
        assertEquals(0, shown("interstitial"));
    }

    @Test
    public void modesPlayVideoWithRewardOrInterstitialId() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Mode 1 plays a video with the reward id, 1003; mode 2 plays one with the interstitial
        // id, 1002; neither makes an interstitial request.
        SDKHelper.getInstance().switchInterIsInter(1);
        idle(30_000);
        assertEquals(1, shown("video posId:1003"));
        SDKHelper.getInstance().switchInterIsInter(2);
        idle(30_000);
        assertEquals(1, shown("video posId:1002"));
        assertEquals(0, shown("interstitial"));
    }

    @Test
    public void videoModeWithoutRewardIdKeepsTheLoop() {
        // Reward id 0 replaces the 1003 from setUp's Params for this test only.
        MainApplication.application.params = new Params("csxsxb-233-app", 1001, 1002, 0, "kefu@example.com");
        Robolectric.buildActivity(GameActivity.class).setup();
        SDKHelper.getInstance().switchInterIsInter(1);
        idle(30_000);
        SDKHelper.getInstance().switchInterIsInter(0);
        idle(30_000);
        assertEquals(1, shown("interstitial posId:1002"));
        assertEquals(0, shown("video"));
    }

    @Test
    public void adapterTakesAdsOverAndQueuesTheNext() {
        final InterCallback[] taken = new InterCallback[1];
        final int[] calls = new int[2];
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKHelper.getInstance().initSDKHelper(game, new AdAdapter() {
            @Override
            public boolean showBannerAd() {
                calls[0]++;
                return true;
            }

            @Override
            public boolean showInterAd(InterCallback interCallback) {
                calls[1]++;
                taken[0] = interCallback;
                return true;
            }
        });
        // Only one interstitial call in 60 s, though the period is 30 s: the loop waits for the
        // adapter to call back.
        idle(60_000);
        assertEquals(1, calls[1]);
        // The callback asks the adapter for the banner again (2 calls) and starts the 30 s count
        // to the second interstitial.
        taken[0].showNextInter();
        assertEquals(2, calls[0]);
        idle(30_000);
        assertEquals(2, calls[1]);
        // Because the adapter answered true, no request reached the SDK.
        assertEquals(0, shown("banner") + shown("interstitial"));
    }

    @Test
    public void floatMenuShowsSupportMailAndOpensPolicy() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float button is added last, so it is the content's last child.
        content.getChildAt(content.getChildCount() - 1).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The menu here has two items: index 0 opens PrivacyPolicyActivity and index 1 shows the
        // Params support address.
        assertEquals("联系客服", menu.getItems()[1].toString());
        menu.clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客服邮箱：kefu@example.com", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        content.getChildAt(content.getChildCount() - 1).performClick();
        menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("隐私政策", menu.getItems()[0].toString());
        menu.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstBackPressAsksAgain() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only shows the toast and leaves the game running.
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
    }
}
