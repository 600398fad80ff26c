/*
 * Routes the user at startup: with no stored user id it checks Play Services and opens the login
 * screen, otherwise it goes straight to the chat list.
 */
package net.elsavex.activity;

import android.os.Bundle;

import javax.inject.Inject;

import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.gcm.PlayServicesChecker;

public class InitActivity extends BaseActivity {

    @Inject
    Configuration config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (firstStart()) {
            PlayServicesChecker.checkPlayServices(this);
            goToLoginActivity();
        } else {
            goToChatList();
        }
    }

    private boolean firstStart() {
        // A user id of 0 is taken to mean no user has been saved yet.
        return config.getUserId() == 0;
    }
}
