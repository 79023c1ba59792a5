/*
 * Keeps one process-wide menu button. init stores the activity, the listener and the labels the
 * dialog will offer, and it must run before show, which builds the button from that activity and
 * adds it to the content frame. A tap opens an AlertDialog, and the label the user picks is routed
 * to one Listener method.
 */
package game.happy.afloat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu button at the left edge of the activity's content; a tap lists the items shown.
 */
public class FloatBtn {

    private static final String USER = "用户中心";
    private static final String MORE_GAME = "更多游戏";
    private static final String YIN_SI = "隐私政策";
    private static final String KE_FU = "联系客服";

    private static FloatBtn floatBtn;

    public static FloatBtn getInstance() {
        if (floatBtn == null) {
            floatBtn = new FloatBtn();
        }
        return floatBtn;
    }

    private Activity activity;
    private final List<String> items = new ArrayList<>();
    private Listener listener;
    private float position;
    private Button button;

    public void init(Activity activity, boolean showUser, boolean showYinSi, boolean showMoreGame, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // Cleared first so that a second init replaces the labels instead of appending to them;
        // KE_FU is always added, so the list is never empty.
        items.clear();
        if (showUser) {
            items.add(USER);
        }
        // MORE_GAME goes in before YIN_SI even though its flag comes later in the signature; with
        // only showYinSi true the dialog reads [YIN_SI, KE_FU].
        if (showMoreGame) {
            items.add(MORE_GAME);
        }
        if (showYinSi) {
            items.add(YIN_SI);
        }
        items.add(KE_FU);
    }

    /**
     * @param y the fraction of the content's height at which the button stands
     */
    public void setFloatViewPosition(float y) {
        position = y;
        if (button != null) {
            final View content = (View) button.getParent();
            // The height is read when the posted runnable runs, not at call time; read right after
            // addView, before layout, getHeight() returns 0 and would pin the button to the top.
            // Example: y = 0.5 on content 1000 px tall gives setY(500).
            content.post(new Runnable() {
                @Override
                public void run() {
                    button.setY(position * content.getHeight());
                }
            });
        }
    }

    public void show() {
        // Each call adds another button, and the field keeps only the newest one for
        // repositioning.
        button = new Button(activity);
        button.setText("菜单");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies a position that was set before show, when there was no button yet to move.
        setFloatViewPosition(position);
    }

    private void showMenu() {
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks the branch by label, not by index, because each label's index
                        // shifts with the init flags; default handles KE_FU.
                        switch (items.get(which)) {
                            case USER:
                                listener.onClickBtnUser();
                                break;
                            case MORE_GAME:
                                listener.onClickMoreGame();
                                break;
                            case YIN_SI:
                                listener.onClickYinSi();
                                break;
                            default:
                                listener.onClickKeFu();
                        }
                    }
                })
                .show();
    }
}
