// Stand-in for the 233 ad SDK (an ad service, not rebuilt here): no ad is fetched or drawn. Init with an
// empty app id fails; once ready, a banner shows, an interstitial shows and is closed, a video plays to
// its end; before that every show fails. Each request is logged with its position id.
package com.meta.android.mpg.cm;

import android.app.Application;
import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

public class MetaAdApi {
    private static final String TAG = "MetaAdApi";
    private static MetaAdApi metaAdApi;
    private boolean ready;

    public static MetaAdApi get() {
        if (metaAdApi == null) {
            metaAdApi = new MetaAdApi();
        }
        return metaAdApi;
    }

    public void init(Application application, String appId, InitCallback callback) {
        Log.d(TAG, "init appId:" + appId);
        ready = appId != null && !appId.isEmpty();
        if (ready) {
            callback.onInitSuccess();
        } else {
            callback.onInitFailed(1001, "empty app id");
        }
    }

    public boolean isInSupportVersion(int version) {
        return true;
    }

    public void showBannerAd(int posId, IAdCallback callback) {
        if (shows("banner", posId, callback)) {
            callback.onAdShow();
        }
    }

    public void showInterstitialAd(int posId, IAdCallback callback) {
        if (shows("interstitial", posId, callback)) {
            callback.onAdShow();
            callback.onAdClose();
        }
    }

    public void showVideoAd(int posId, IAdCallback.IVideoIAdCallback callback) {
        if (shows("video", posId, callback)) {
            callback.onAdShow();
            callback.onAdReward();
            callback.onAdClose();
        }
    }

    private boolean shows(String kind, int posId, IAdCallback callback) {
        Log.d(TAG, "show " + kind + " posId:" + posId + (ready ? "" : " refused: not initialised"));
        if (!ready) {
            callback.onAdShowFailed(1002, "not initialised");
        }
        return ready;
    }
}
