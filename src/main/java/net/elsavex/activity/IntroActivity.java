/*
 * Two-page introduction whose single button steps through the pages and then leaves for the chat
 * list.
 */
package net.elsavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;

public class IntroActivity extends BaseActivity {

    @InjectView(R.id.gotItButton)
    Button gotItButton;
    @InjectView(R.id.page1)
    LinearLayout page1;
    @InjectView(R.id.page2)
    LinearLayout page2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);
        initToolbar(getString(R.string.intro_activity));
        initButton();
    }

    private void initButton() {
        gotItButton.setOnClickListener(new View.OnClickListener() {
            // Page visibility is the only state. A tap while page1 is visible hides it and shows
            // page2, and the next tap, with page1 now gone, closes the intro and opens the chat
            // list.
            @Override
            public void onClick(View v) {
                if (page1.getVisibility() == View.VISIBLE) {
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.VISIBLE);
                } else {
                    finish();
                    goToChatList();
                }
            }
        });
    }


}
