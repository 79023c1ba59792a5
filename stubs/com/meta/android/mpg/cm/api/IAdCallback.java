// Stand-in for the 233 ad SDK (an ad service, not rebuilt here): its ad callbacks.
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdReward();

        void onAdClickSkip();

        void onAdClose(Boolean hasVideo);
    }
}
