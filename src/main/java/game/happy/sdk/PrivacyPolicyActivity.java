/*
 * Shows the policy text in a scrolling area with an agree button and a disagree button below it,
 * and either button closes the page. Only agreeing writes the "isagree" flag in the "agree"
 * preferences. FirstActivity checks that flag, and without it LaunchTest sees FirstActivity open
 * this page and finish.
 */
package game.happy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvilia.hwsdkhelper.R;

public class PrivacyPolicyActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        TextView tv = new TextView(this);
        tv.setText(R.string.privacy_policy);
        scrollView.addView(tv);
        // A height of 0 with weight 1 gives the scroll view all the space the two buttons leave,
        // so the buttons stay visible below long text.
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The order matters: LaunchTest reaches agree as child 1 and disagree as child 2, with the
        // scroll view as child 0.
        layout.addView(button("同意", true));
        layout.addView(button("不同意", false));
        setContentView(layout);
    }

    private Button button(String text, final boolean agree) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree) {
                    agree();
                }
                finish();
            }
        });
        return button;
    }

    /**
     * Stores the agreement that FirstActivity reads. Only the first agreement goes on to the launch;
     * opened again from the game, the page just closes.
     */
    private void agree() {
        // The file name and key must match what FirstActivity reads and what LaunchTest.agree
        // writes.
        SharedPreferences preferences = getSharedPreferences("agree", Activity.MODE_PRIVATE);
        if (!preferences.getBoolean("isagree", false)) {
            preferences.edit().putBoolean("isagree", true).apply();
            startActivity(new Intent(this, FirstActivity.class));
        }
    }
}
