// Stand-in for Play services' AppInviteInvitation (obfuscated com.google.android.gms.appinvite.a): the invite screen's intent and the ids it sent.
package com.google.android.gms.appinvite;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class a {
    static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private a() {
    }

    /** The ids of the invitations sent, empty unless the result is OK. */
    public static String[] a(int resultCode, Intent data) {
        String[] ids = resultCode == Activity.RESULT_OK && data != null ? data.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids != null ? ids : new String[0];
    }

    /** Builds the invite screen's intent. */
    public static final class a_2 {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public a_2(CharSequence title) {
            intent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }

        /**
         * The public builder rejects a message over its length limit with an exception; this stub
         * stores any message.
         */
        public a_2 a(CharSequence message) {
            intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
            return this;
        }

        public a_2 a(Uri deepLink) {
            intent.putExtra("com.google.android.gms.appinvite.DEEP_LINK_URL", deepLink);
            return this;
        }

        public a_2 b(String callToAction) {
            intent.putExtra("com.google.android.gms.appinvite.BUTTON_TEXT", callToAction);
            return this;
        }

        public a_2 a(Account account) {
            intent.putExtra("com.google.android.gms.appinvite.ACCOUNT_NAME", account);
            return this;
        }

        public Intent a() {
            return new Intent(intent);
        }
    }
}
