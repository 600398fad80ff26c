package com.google.android.gms.appinvite;

import android.content.Intent;

/**
 * Stand-in for Google Play services: builds the intent that opens the invitation screen. The activity that starts it for a
 * result gets RESULT_OK once invitations were sent.
 */
public class AppInviteInvitation {

    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
