/*
 * When run, shows one rewarded video through MetaAdApi; Ad233Util.showVideoAd posts it to the UI
 * thread. It shares state with the Ad233Util it is given. It clears the reward flag at the start
 * and sets it on reward. It clears showingVideo on failure, on skip and on either close callback,
 * which lets interstitials through again. The final outcome goes to the AdCallback.
 */
package com.elvilia.ad233;

import android.app.Activity;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

class VideoAdRunnable implements Runnable{
    final AdCallback adCallback;
    final Activity activity;
    final int posId;
    final Ad233Util util;
    VideoAdRunnable(Ad233Util util, int posId, final AdCallback adCallback, final Activity activity){
        this.util = util;
        this.posId = posId;
        this.adCallback = adCallback;
        this.activity = activity;
    }
    @Override
    public void run() {
        // Reset first so that a reward from an earlier video cannot make this one report onReward.
        util.reward = false;
        MetaAdApi.get().showVideoAd(posId, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdReward() {
                Log.e("Ad233Util", "video onVideoReward");
                util.hideBanner(activity);
                util.reward = true;
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowFailed(int code,String msg) {
                util.showingVideo = false;
                Log.e("Ad233Util", "video onVideoShowFail:code:"+code+"----msg:::"+msg);
                adCallback.noSupportAd();
            }
            @Override
            public void onAdClickSkip() {
                Log.e("Ad233Util", "video onVideoShowSkip");
                util.showingVideo = false;
            }
            @Override
            public void onAdClose(Boolean hasVideo) {
                Log.e("Ad233Util", "video onVideoClose:"+hasVideo);
                util.hideBanner(activity);
                util.showingVideo = false;
            }
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                Log.e("Ad233Util", "video onAdClose");
                util.showingVideo = false;
                // Example: a reward followed by a close calls onReward, while a close without a
                // reward calls onClose(false).
                if (util.reward) {
                    adCallback.onReward();
                } else {
                    adCallback.onClose(false);
                }
            }
        });
    }
}
