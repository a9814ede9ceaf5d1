/*
 * Asks the account manager for accounts of the Google type, and opens the system's add-account
 * screen limited to that type.
 */
package de.velleren.connected.utils;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The trip maps need a Google account on the device: this tells whether there is one, and opens
 * the system's screen to add one.
 */
public final class GoogleAccountUtil {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAccountUtil() {
    }

    public static boolean hasGoogleAccount(Context context) {
        return AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE).length > 0;
    }

    public static void promptAddAccount(Context context) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{GOOGLE_ACCOUNT_TYPE});
        // Android refuses to start an activity from a context that is not an activity unless the
        // new-task flag is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
