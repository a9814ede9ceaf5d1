/*
 * Keeps a single lazily created helper that holds an application context for notification work.
 */
package de.velleren.connected.notifications;

import android.content.Context;

import de.velleren.connected.BaseActivity;

public class NotificationsHelper {

    private static NotificationsHelper instance;
    public Context context;

    public NotificationsHelper(Context context) {
        this.context = context;
    }

    public static NotificationsHelper getInstance(BaseActivity context) {
        // The first caller's activity decides the context, so later calls ignore their argument.
        // The application context is stored so that the static instance does not keep the activity
        // alive.
        if (instance == null)
            instance = new NotificationsHelper(context.getApplicationContext());

        return instance;
    }

}
