package org.cocos2d.CrazyKings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import game.happy.sdk.SDKHelper;

/**
 * Placeholder for the engine's game screen (the engine and its scripts are not part of this project):
 * a plain view that does the game's part for the SDK.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("游戏画面");
        setContentView(tv);
        // A null adapter leaves the banner and interstitials to the 233 SDK. The tests expect
        // banner 1001 at start.
        SDKHelper.getInstance().initSDKHelper(this, null);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the SDK: the first press only shows a toast and keeps the game open.
        SDKHelper.getInstance().exitGame(this);
    }
}
