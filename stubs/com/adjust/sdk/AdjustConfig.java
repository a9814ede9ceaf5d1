/*
 * Stand-in for the Adjust SDK's AdjustConfig: holds the settings and listeners; the stand-in
 * Adjust never calls them, since nothing is tracked.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * Keeps the settings without checks, where AdjustConfig validates the app token and the
 * environment. The listener interfaces are nested here and take Object, where the SDK declares
 * them as top-level interfaces with typed arguments such as AdjustAttribution.
 */
public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public interface OnAttributionChangedListener {
        void onAttributionChanged(Object attribution);
    }

    public interface OnEventTrackingSucceededListener {
        void onFinishedEventTrackingSucceeded(Object eventSuccess);
    }

    public interface OnEventTrackingFailedListener {
        void onFinishedEventTrackingFailed(Object eventFailure);
    }

    public interface OnSessionTrackingSucceededListener {
        void onFinishedSessionTrackingSucceeded(Object sessionSuccess);
    }

    public interface OnSessionTrackingFailedListener {
        void onFinishedSessionTrackingFailed(Object sessionFailure);
    }

    public interface OnDeeplinkResponseListener {
        boolean launchReceivedDeeplink(Uri deeplink);
    }

    final Context context;
    final String appToken;
    final String environment;
    OnAttributionChangedListener onAttributionChangedListener;
    OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    OnEventTrackingFailedListener onEventTrackingFailedListener;
    OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    OnSessionTrackingFailedListener onSessionTrackingFailedListener;
    OnDeeplinkResponseListener onDeeplinkResponseListener;
    boolean sendInBackground;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.onEventTrackingSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        this.onEventTrackingFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        this.onSessionTrackingSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        this.onSessionTrackingFailedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        this.onDeeplinkResponseListener = listener;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }
}
