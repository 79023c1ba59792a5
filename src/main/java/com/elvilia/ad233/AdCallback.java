/*
 * Receives ad failure or no-support, close, and video reward outcomes.
 */
package com.elvilia.ad233;

public interface AdCallback {
    /**
     * 失败/不支持广告
     */
    void noSupportAd();
    void onClose(boolean closePingType);
    /**
     * 播放视频奖励
     */
    void onReward();
}
