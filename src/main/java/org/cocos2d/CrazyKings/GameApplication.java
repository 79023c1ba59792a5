package org.cocos2d.CrazyKings;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import game.happy.sdk.MainApplication;
import game.happy.sdk.Params;

/**
 * The game's Application: its 233 ids (placeholders until the game's own are filled in) and screens.
 */
public class GameApplication extends MainApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so params is already filled once application is published.
        params = new Params("csxsxb-233-app", 1001, 1002, 1003, "kefu@example.com");
        super.onCreate();
    }

    @Override
    public Drawable getJianKangZhongGao() {
        // The health-notice image; the base class returns null.
        return getDrawable(R.drawable.jiankang);
    }

    @Override
    public Class<? extends Activity> getGameActivity() {
        return GameActivity.class;
    }
}
