/*
 * Calls the 233 ad wrapper directly and records each AdCallback event, in order, in a string.
 * Requests that reach the SDK are counted through InGameTest.shown. setUp gives each test a
 * freshly initialised SDK and a bare activity. Log lines pile up across freshSingletons within a
 * test, so counts are totals.
 */
package com.elvilia.ad233;

import static game.happy.sdk.InGameTest.freshSingletons;
import static game.happy.sdk.InGameTest.label;
import static game.happy.sdk.InGameTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import game.happy.sdk.MainApplication;
import game.happy.sdk.SDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Ad233UtilTest {

    private Activity game;
    private final StringBuilder heard = new StringBuilder();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void noSupportAd() {
            heard.append("noSupport ");
        }

        @Override
        public void onClose(boolean closePingType) {
            heard.append("close:").append(closePingType).append(" ");
        }

        @Override
        public void onReward() {
            heard.append("reward ");
        }
    };

    @Before
    public void setUp() throws Exception {
        freshSingletons();
        // Builds the SDK from the Application's Params: banner 1001, interstitial 1002, reward
        // 1003.
        MainApplication.application.initSDK();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void videoRewardsAfterPlayingOrAtOnceWithSpOff() {
        SDKHelper.getInstance().showVideoAd(game, 1003, callback);
        assertEquals(1, shown("video posId:1003"));
        // With sp on, one video request is made and its reward arrives; showingVideo is false
        // again afterwards.
        assertEquals("reward ", heard.toString());
        assertFalse(Ad233Util.getInstance().showingVideo);

        label("sp", false);
        SDKHelper.getInstance().showVideoAd(game, 1003, callback);
        // With sp off the count stays at 1, so no request is made, yet the reward still arrives.
        assertEquals(1, shown("video"));
        assertEquals("reward reward ", heard.toString());
    }

    @Test
    public void videoAndInterstitialRefusedBeforeInit() throws Exception {
        // Resets the singletons after setUp's init, so the wrapper below has never been
        // initialised.
        freshSingletons();
        Ad233Util.getInstance().showVideoAd(game, 1003, callback);
        Ad233Util.getInstance().showChaPing(game, 1002, callback);
        assertEquals("noSupport noSupport ", heard.toString());
        assertEquals(0, shown("video") + shown("interstitial"));
    }

    @Test
    public void interstitialClosesAndHidesBanner() {
        Ad233Util.getInstance().showChaPing(game, 1002, callback);
        assertEquals(1, shown("banner posId:666"));
        assertEquals("close:true ", heard.toString());
    }

    private void bannerShows(int times) {
        for (int i = 0; i < times; i++) {
            Ad233Util.getInstance().showBannerAd(game, 1001, callback);
            // A 60 s pause after each request clears the minimum banner gap shown in
            // bannerSwitchAndPause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
    }

    @Test
    public void bannerSwitchAndPause() {
        // With the banner switched off, the request is answered with noSupport.
        Ad233Util.getInstance().setBanner(false, false);
        bannerShows(1);
        assertEquals("noSupport ", heard.toString());

        Ad233Util.getInstance().setBanner(true, false);
        Ad233Util.getInstance().showBannerAd(game, 1001, callback);
        // A second request 59 s after the first is refused; at 60 s it is accepted, which gives
        // two banner 1001 requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Ad233Util.getInstance().showBannerAd(game, 1001, callback);
        assertEquals("noSupport noSupport ", heard.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ad233Util.getInstance().showBannerAd(game, 1001, callback);
        assertEquals(2, shown("banner posId:1001"));
    }

    @Test
    public void sixthCountedBannerRefusedUnlessExempted() throws Exception {
        bannerShows(6);
        // Six requests 60 s apart: five reach the SDK and the sixth gets noSupport.
        assertEquals(5, shown("banner"));
        assertEquals("noSupport ", heard.toString());

        freshSingletons();
        Ad233Util.getInstance().setBanner(true, true);
        bannerShows(6);
        // After the reset, setBanner(true, true) lets all six through: 5 earlier plus 6 gives 11
        // logged.
        assertEquals(11, shown("banner"));
    }
}
