/*
 * Wraps the MetaAdApi SDK in one shared object that games call to show rewarded video,
 * interstitial and banner ads. Each call reports its outcome through AdCallback. initOnApplication
 * sets the video and interstitial support flags, and the show methods check these before doing
 * anything; banner support starts out true. Every SDK call is posted to the activity's UI thread.
 * A video in progress blocks interstitials, and banners are throttled by a setBanner switch, a
 * one-minute cooldown and a show counter.
 */
package com.elvilia.ad233;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class Ad233Util {

    private static Ad233Util mAd233Util;
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Ad233Util getInstance(){
        if (mAd233Util == null) {
            mAd233Util = new Ad233Util();
        }
        return mAd233Util;
    }
    private boolean supportVideo = false;
    private boolean supportInter = false;
    private boolean supportBanner = true;
    /**
     * VideoAdRunnable sets this when the SDK reports a reward and reads it on close to choose
     * between onReward and onClose(false).
     */
    boolean reward = false;
    /**
     * This is true from the moment showVideoAd posts a video until VideoAdRunnable sees a failure,
     * a skip or a close. While it is true, showChaPing refuses with noSupportAd.
     */
    boolean showingVideo = false;

    /***
     * application中初始化
     * @param application
     */
    public void initOnApplication(Application application, String appId, InitCallback initCallback ) {
        // The result arrives asynchronously. A failure is flattened into one string holding the
        // code and the message, and a null initCallback is skipped.
        MetaAdApi.get().init(application, appId, new com.meta.android.mpg.cm.api.InitCallback() {
            @Override
            public void onInitSuccess() {
                if(null != initCallback){
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                if(null != initCallback){
                    initCallback.onInitFailed("code:"+code+"-------------msg:"+msg);
                }
            }
        });
        // These checks run right after init is requested, without waiting for its callback, and
        // they can only switch a flag on. Argument 1 governs video and argument 3 governs
        // interstitials.
        if(MetaAdApi.get().isInSupportVersion(1)){
            supportVideo = true;
        }
        if(MetaAdApi.get().isInSupportVersion(3)){
            supportInter = true;
        }
    }

    public void showVideoAd(Activity activity, int posId, final AdCallback adCallback) {
        if (!supportVideo) {
            adCallback.noSupportAd();
            return;
        }
        // The flag is raised before the runnable is posted, so an interstitial requested while the
        // video is still loading is already refused.
        showingVideo = true;
        activity.runOnUiThread(new VideoAdRunnable(this, posId, adCallback, activity));
    }

    public void showChaPing(Activity activity, int interId, AdCallback adCallback) {
        Log.d("jsAd233Util", "===>>>JS调Java插屏广告3");
        // Two refusals are checked in order, unsupported interstitials and then a showing video,
        // and both report noSupportAd.
        if (!supportInter) {
            Log.e("jsAd233Util", "chaping noSupportAd");
            adCallback.noSupportAd();
            return;
        }
        if (showingVideo) {
            Log.e("jsAd233Util", "chaping video showing");
            adCallback.noSupportAd();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaAdApi.get().showInterstitialAd(interId, new IAdCallback() {
                    @Override
                    public void onAdShow() {
                        hideBanner(activity);
                    }

                    @Override
                    public void onAdShowFailed(int code,String msg) {
                        adCallback.noSupportAd();
                        Log.e("jsAd233Util", "chaping onAdShowFailed:"+msg);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        Log.e("jsAd233Util", "chaping onAdClose:" );
                        // Only this interstitial close passes true to onClose; banner and video
                        // closes pass false.
                        adCallback.onClose(true);
                    }
                });
            }
        });
    }

    public void showBannerAd(Activity activity, int ad233BannerId, final AdCallback adCallback) {
        // Four gates are checked in this order, and each returns after noSupportAd when a callback
        // is given: the setBanner switch, the cooldown flag, the counter reaching 5, and banner
        // support.
        if (!isCanShowBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed：控制banner显示了");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        if (!canShowBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed：间隔没超过1分钟");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        // Example: with isBannerCount false, the fifth shown banner makes closeCount 5, so the
        // sixth request stops here. Nothing in this class lowers the counter again.
        if (closeCount >= 5) {
            Log.e("jsAd233Util", "banner onAdShowFailed: 手动关闭超过5次了");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        if (!supportBanner) {
            Log.e("jsAd233Util", "banner onAdShowFailed: noSupportAd");
            if (adCallback != null) {
                adCallback.noSupportAd();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaAdApi.get().showBannerAd(ad233BannerId, new IAdCallback() {
                    @Override
                    public void onAdShow() {
                        // Each shown banner closes the gate for 60 * 1000 = 60000 ms. The count
                        // rises only while isBannerCount is false.
                        canShowBanner = false;
                      if (!isBannerCount){
                          closeCount++;
                      }
                        timer.sendEmptyMessageDelayed(1,60 * 1000);
                    }

                    @Override
                    public void onAdShowFailed (int code,String msg) {
                        Log.e("jsAd233Util", "banner onAdShowFailed:" + code + "...." + msg);
                        if (adCallback != null) {
                            adCallback.noSupportAd();
                        }
                    }
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (adCallback != null) {
                            adCallback.onClose(false);
                        }
                    }
                });
            }
        });
    }


    /**
     * Counts banner shows, not closes, whenever isBannerCount is false.
     */
    private int closeCount = 0;
    /**
     * Turned off when a banner shows and turned back on by the timer message.
     */
    private boolean canShowBanner = true;
    // re-enables the banner once the delayed message arrives
    private Handler timer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canShowBanner = true;
        }
    };

    public void hideBanner(Activity activity) {
        if (!supportBanner) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls showBannerAd with the fixed position id 666 and ignores every callback.
                // Only supportBanner is checked, and none of the banner gates or counters apply.
                MetaAdApi.get().showBannerAd(666, new IAdCallback() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdShowFailed(int code,String msg) {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }
                });
            }
        });
    }

    /**
     * Both flags are set only through setBanner. When the first is false, every banner request is
     * refused. When the second is true, banners shown do not count toward the limit of five.
     */
    private boolean isCanShowBanner = true;
    private boolean isBannerCount = false;

    public void setBanner(boolean isCanShowBanner, boolean isBannerCount) {
        this.isCanShowBanner = isCanShowBanner;
        this.isBannerCount = isBannerCount;
    }

}
