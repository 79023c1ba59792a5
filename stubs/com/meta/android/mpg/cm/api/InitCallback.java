// Stand-in for the 233 ad SDK (an ad service, not rebuilt here): its init callback.
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
