/*
 * Launch screen that shows a full-screen image and then routes the user onward. When
 * MainApplication requires the privacy policy and the "isagree" preference is not yet true, it
 * opens PrivacyPolicyActivity instead. Otherwise it asks for phone-state and storage permissions
 * through AndPermission. Granting and denying lead to the same path: the SDK is initialised, and
 * 1.5 seconds later the game activity named by MainApplication opens and this screen finishes.
 */
package game.happy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.elvilia.hwsdkhelper.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class FirstActivity extends Activity {

    private static Activity mActivity;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Falls back to the bundled default_jiankang image when getJianKangZhongGao returns null.
        if (MainApplication.application.getJianKangZhongGao() == null) {//没有健康忠告
            iv.setImageResource(R.mipmap.default_jiankang);
        } else {
            iv.setImageDrawable(MainApplication.application.getJianKangZhongGao());
        }
        setContentView(iv);
        SharedPreferences preferences = getSharedPreferences("agree", Activity.MODE_PRIVATE);
        // A missing preference reads as false, so a fresh install counts as not agreed.
        boolean isAgreePolicy = preferences.getBoolean("isagree", false);
        if (MainApplication.application.showPrivacyPolicy() && !isAgreePolicy) {//需要用户同意政策
            Intent intent = new Intent(FirstActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
            // On this path the screen finishes here, so the permission request is never started
            // from it.
            finish();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.READ_PHONE_STATE
                        , Permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("ryw","用户授权");
                        startGameActivity();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A denial still starts the game, so code there cannot assume these
                        // permissions were granted.
                        startGameActivity();
                    }
                })
                .start();
    }

    private void startGameActivity() {
        // The SDK is initialised before the delayed launch, while this screen is still visible.
        MainApplication.application.initSDK();
        toGameActivity();
    }

    /**
     * 进入游戏
     */
    private void toGameActivity() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(FirstActivity.this, MainApplication.application.getGameActivity());
                startActivity(intent);
                finish();
            }
        };
        // The launch waits 1500 ms so that the image stays on screen first.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * AndPermission calls this when it decides an explanation is needed. Because the dialog is not
     * cancelable, the user must press one of its two buttons.
     */
    final class RuntimeRationale implements Rationale<List<String>> {

        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            // The dialog shows one fixed message, whichever permissions are asked.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("为保证游戏正常运行请授权")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resumes the pending permission request.
                            executor.execute();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Abandons the pending permission request.
                            executor.cancel();
                        }
                    })
                    .show();

        }
    }

}
