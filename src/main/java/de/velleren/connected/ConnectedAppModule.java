/*
 * Supplies the application object given at construction, and builds a new Handler on the main
 * thread's Looper for each call, so posted work runs on the UI thread.
 */
package de.velleren.connected;

import android.os.Handler;
import android.os.Looper;

import com.bosch.mome.cdl.sdk.dagger.PerApp;

public class ConnectedAppModule {
    private final ConnectedApplication application;

    public ConnectedAppModule(ConnectedApplication application) {
        this.application = application;
    }

    @PerApp
    ConnectedApplication getApplication() {
        return this.application;
    }

    Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
