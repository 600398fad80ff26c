package net.elsavex.activity;

import android.os.Bundle;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;

/**
 * Shows the help text, opened from the profile menu.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        initToolbar(getString(R.string.help));
    }
}
