/*
 * Shows the getJianKangZhongGao drawable full screen for three seconds, then opens the game
 * activity named by MainApplication and finishes. The login method only forwards to
 * reallyStartGame.
 */
package game.happy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class JianKangActivity extends Activity {

    private Activity mActivity;
    private String TAG = "JianKangActivity";
    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageDrawable(MainApplication.application.getJianKangZhongGao());
        setContentView(iv);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                login();
            }
        };
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so leaving the screen early stops the
        // delayed game launch from firing afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    void login() {
        reallyStartGame();
    }

    private void reallyStartGame() {
        Intent intent = new Intent(mActivity, MainApplication.application.getGameActivity());
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
