/*
 * Base Application that records the running instance in a static field for the rest of the SDK,
 * and starts the 233 ad SDK from params when initSDK is called. The subclass must assign params
 * before initSDK runs, and it supplies the game activity plus optional hooks.
 */
package game.happy.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.elvilia.ad233.Ad233Util;
import com.elvilia.ad233.InitCallback;

/**
 * The game's Application extends this: it sets {@link #params} and names its game activity.
 */
public abstract class MainApplication extends Application {

    public static MainApplication application;

    public Params params;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so MainApplication.application is null until onCreate has run.
        application = this;
    }

    public void initSDK() {
        // Success and failure are only logged under the tag "MainApplication"; LaunchTest and
        // SdkStartTest check these log lines.
        Ad233Util.getInstance().initOnApplication(this, params.getAd233AppId(), new InitCallback() {
            @Override
            public void onInitFailed(String msg) {
                Log.e("MainApplication", "233 init failed " + msg);
            }

            @Override
            public void onInitSuccess() {
                Log.e("MainApplication", "233 init success");
            }
        });
    }

    public boolean showPrivacyPolicy() {
        return true;
    }

    /**
     * 健康忠告; null unless the game gives an image.
     */
    public Drawable getJianKangZhongGao() {
        return null;
    }

    /**
     * The class the launch flow ends on; in LaunchTest it is GameActivity.
     */
    public abstract Class<? extends Activity> getGameActivity();
}
