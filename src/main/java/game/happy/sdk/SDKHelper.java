/*
 * Schedules and shows third-party ads for a game activity, and wires a floating button to
 * customer-service and privacy screens. A caller may first set setControllerBanner and
 * switchInterIsInter, then calls initSDKHelper with an activity and an optional AdAdapter. That
 * call reads LabelUtil settings, shows a banner and queues the first interstitial on interHandler.
 * Each attempt offers the ad to the adapter first and falls back to Ad233Util with ids from
 * MainApplication params, and each completion callback queues the next attempt and re-shows the
 * banner, forming a repeating loop. exitGame also relies on the activity stored at initialization.
 */
package game.happy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elvilia.ad233.Ad233Util;
import com.elvilia.ad233.AdCallback;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

public class SDKHelper {

    /**
     * Timing and close settings in seconds; these defaults hold only until initSDKHelper replaces
     * them with label values.
     */
    int interStart = 30;
    int interJianGe = 30;
    int interCloseSize = 30;
    int bannerCloseSize = 30;
    boolean canShowBanner = false;
    boolean bannerCount = false;

    private Activity mActivity;

    private static SDKHelper sdkHelper;

    /**
     * Lazily builds the single shared instance; synchronized so two threads calling it first at
     * the same time cannot create two.
     */
    public static synchronized SDKHelper getInstance() {
        if (sdkHelper == null)
            sdkHelper = new SDKHelper();
        return sdkHelper;
    }

    private AdAdapter adAdapter;


    /**
     * Every message, whatever its what value, triggers one interstitial attempt. The no-argument
     * Handler binds to the looper of the thread that first calls getInstance, so that thread needs
     * a looper.
     */
    private Handler interHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showInterAd();
        }
    };

    /**
     * Read only inside initSDKHelper, so setControllerBanner must be called before initialization
     * for the banner labels to take effect.
     */
    private boolean ctrlBanner = false;

    public void setControllerBanner(boolean ctrlBanner) {
        this.ctrlBanner = ctrlBanner;
    }


    /**
     * mActivity is stored first because every later step, and exitGame, read it.
     */
    private void initSDKHelper(Activity activity) {
        mActivity = activity;

        // The floating button is set up only when showPrivacyPolicy() returns true. Its user
        // button does nothing, and the more-games, privacy and service buttons call showBtnUI with
        // 2, 1 and 0.
        if (MainApplication.application.showPrivacyPolicy()) {
            FloatBtn.getInstance().init(mActivity, false, true, false, new Listener() {
                @Override
                public void onClickBtnUser() {

                }

                @Override
                public void onClickMoreGame() {
                    showBtnUI(2);
                }

                @Override
                public void onClickYinSi() {
                    showBtnUI(1);
                }

                @Override
                public void onClickKeFu() {
                    showBtnUI(0);
                }
            });
            FloatBtn.getInstance().setFloatViewPosition(0.5f);
            FloatBtn.getInstance().show();
        }

        // Label values in seconds, 30 when absent; with "cptlsj" at 30, the first interstitial
        // fires 30000 ms after init.
        interStart = LabelUtil.getInstance().labelValue(mActivity, "cptlsj", 30);

        interJianGe = LabelUtil.getInstance().labelValue(mActivity, "cpsj", 30);

        // Boolean labels map to 30 when set and -1 when not.
        interCloseSize = LabelUtil.getInstance().labelValue(mActivity, "cpqy") ? 30 : -1;

        bannerCloseSize = LabelUtil.getInstance().labelValue(mActivity, "bannerqy") ? 30 : -1;


        if (ctrlBanner) {
            canShowBanner = LabelUtil.getInstance().labelValue(mActivity, "banner");
            bannerCount = LabelUtil.getInstance().labelValue(mActivity, "banner1");
            Ad233Util.getInstance().setBanner(canShowBanner, bannerCount);
        }

        Log.e("233SDKHelper", "cptlsj:" + interStart + ".....cpsj:" + interJianGe);

        // The banner is shown before the timer starts; showBannerAd checks its own label, so this
        // may do nothing.
        showBannerAd();

        // Starts the interstitial loop; later delays use interJianGe instead.
        interHandler.sendEmptyMessageDelayed(1, interStart * 1000);
    }


    public void setFloatViewPosition(float y) {
        FloatBtn.getInstance().setFloatViewPosition(y);
    }

    /**
     * The adapter must be stored before the private initializer runs, because showBannerAd inside
     * it already consults adAdapter. A null adapter sends every ad straight to Ad233Util.
     */
    public void initSDKHelper(Activity activity, AdAdapter adAdapter) {
        this.adAdapter = adAdapter;
        initSDKHelper(activity);
    }


    private void showBannerAd() {
        if (!LabelUtil.getInstance().labelValue(mActivity, "banner")) {
            return;
        }
        // A true return means the adapter handled the banner itself, so Ad233Util is skipped.
        if (adAdapter != null && adAdapter.showBannerAd()) {
            Log.e("SDKHelper", "自己实现banner");
        } else {
            // An id of zero or below means no 233 banner is configured, so nothing is shown.
            if (MainApplication.application.params.getAd233BannerId() > 0) {
                Ad233Util.getInstance().showBannerAd(mActivity, MainApplication.application.params.getAd233BannerId(), new AdCallback() {
                    @Override
                    public void noSupportAd() {

                    }

                    @Override
                    public void onReward() {


                    }

                    @Override
                    public void onClose(boolean closePingType) {

                    }
                });
            }
        }
    }

    //0 普通插屏，1 激励视频，2 全屏插屏
    private int interType = 0;

    /**
     * Selects which 233 format showInterAd uses; it takes effect on the next timer tick.
     */
    public void switchInterIsInter(int interType){
        this.interType = interType;
    }


    private void showInterAd() {
        // With the "cp" label off, this returns without queueing another message, so the loop
        // stops until something posts to interHandler again.
        if (!LabelUtil.getInstance().labelValue(mActivity, "cp")) {
            return;
        }

        // If the adapter accepts, the next tick happens only when it calls showNextInter; a null
        // adapter or a false return falls through to Ad233Util.
        if (adAdapter == null || (!adAdapter.showInterAd(new InterCallback() {
            @Override
            public void showNextInter() {
                interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                showBannerAd();
            }
        }))) {
            // Reward video needs both interType 1 and a positive reward id. interType 1 with no
            // reward id also fails the next branch and lands in the final else.
            if (MainApplication.application.params.getAd233RewardId() > 0 && interType == 1) {
                Log.e("SDKHelper", "激励");
                // Whichever callback fires, the next attempt is queued interJianGe seconds later
                // (30 s with the default) and the banner is re-shown.
                Ad233Util.getInstance().showVideoAd(mActivity, MainApplication.application.params.getAd233RewardId(), new AdCallback() {
                    @Override
                    public void noSupportAd() {
                        interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                        showBannerAd();
                    }

                    @Override
                    public void onReward() {
                        interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                        showBannerAd();
                    }

                    @Override
                    public void onClose(boolean closePingType) {
                        interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                        showBannerAd();
                    }
                });
            } else if (MainApplication.application.params.getAd233InterId() > 0 && interType != 1) {
                // Type 0 shows a plain interstitial and type 2 a video using the interstitial id.
                // Any other value matches neither, so nothing is shown and no next message is
                // queued.
                if(interType == 0) {
                    Log.e("SDKHelper", "普通 插屏");
                    Ad233Util.getInstance().showChaPing(mActivity, MainApplication.application.params.getAd233InterId(), new AdCallback() {
                        @Override
                        public void noSupportAd() {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }

                        @Override
                        public void onReward() {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }

                        @Override
                        public void onClose(boolean closePingType) {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }
                    });
                }else if(interType == 2){
                    Log.e("SDKHelper", "全屏插屏");
                    Ad233Util.getInstance().showVideoAd(mActivity, MainApplication.application.params.getAd233InterId(), new AdCallback() {
                        @Override
                        public void noSupportAd() {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }

                        @Override
                        public void onReward() {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }

                        @Override
                        public void onClose(boolean closePingType) {
                            interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                            showBannerAd();
                        }
                    });
                }
            } else {
                // With no usable id, the loop still continues on the normal interval.
                Log.e("SDKHelper", "激励参数null");
                interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                showBannerAd();
            }
        }
    }


    @Deprecated
    private boolean canShowBtn(int type) {
        if (type == 0 || type == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the UI thread because it builds a dialog or starts an activity. Type 0 shows the
     * service email, type 1 opens PrivacyPolicyActivity, and other values do nothing.
     */
    private void showBtnUI(final int type) {
        Log.e("App", "显示：" + (type == 0 ? "客服" : "隐私"));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("联系客服");
                    builder.setMessage("客服邮箱：" + MainApplication.application.params.getKeFuEmail());
                    builder.setPositiveButton("确定", null);
                    builder.show();
                }else if(type == 1){
                    mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
                }
            }
        });
    }

    /**
     * Time of the last first press, 0 until one happens, so the first call always shows the toast.
     */
    private long exitTime = 0;

    /**
     * Posts through mActivity, so initSDKHelper must have run. A press at time t shows the toast
     * and records t. A second press at t+1500 ms is within 2000 ms and exits, while one at t+2500
     * ms shows the toast again and restarts the window.
     */
    public void exitGame(final Activity activity) {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                }
            });
            exitTime = System.currentTimeMillis();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finishes the given activity, then ends the whole process with status 0.
                    activity.finish();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Posts onto the given activity's UI thread and never reads mActivity, so it does not depend
     * on initSDKHelper.
     */
    public void showVideoAd(Activity activity, int ad233RewardId, AdCallback adCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LabelUtil.getInstance().labelValue(activity, "sp")) {
                    Ad233Util.getInstance().showVideoAd(activity, ad233RewardId, adCallback);
                } else {
                    // With the "sp" label off, the caller is rewarded at once and no ad is shown.
                    adCallback.onReward();
                }
            }
        });
    }
}
