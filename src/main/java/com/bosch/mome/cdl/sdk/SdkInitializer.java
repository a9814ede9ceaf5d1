/*
 * Runs the SDK's start-up work after init has passed the root check. It fetches the driving,
 * live-dongle, utils and trip components through SDK.getComponent, builds an SdkInitComponent from
 * them and injects the public fields below. It then restores or resets pairing state depending on
 * the pairing communicator's version code, makes sure a pairing key pair is stored in the dongle
 * preferences, starts the driving provider and subscribes to event-bus events of type 1 so each
 * one sets up the vehicle connection. The fields are only usable after injection, so the
 * constructor's order of steps matters.
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.CryptoUtil;
import com.bosch.mome.cdl.sdk.internal.SdkInitComponent;
import com.bosch.mome.cdl.sdk.internal.ShortCallback;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.jalvetro.dexguard.runtime.detection.RootDetector;

import javax.inject.Inject;

/**
 * SdkInitializer does the initialization logic of the SDK.
 */
public class SdkInitializer {

    /**
     * Filled by sdkInitComponent.inject in the constructor; null until then, as are the other
     * injected fields.
     */
    @Inject
    public LiveDongleProvider liveDongleProvider;

    @Inject
    public DrivingProvider drivingProvider;

    @Preferences
    @Inject
    public SharedPreferences preferences;

    /**
     * Dongle preferences, where the pairing key pair is stored.
     */
    @Preferences(Preferences.Type.DONGLE)
    @Inject
    public SharedPreferences dongePreferences;

    @Inject
    public EventBus eventBus;

    /**
     * SDK initialization
     **/
    SdkInitializer(Context context) {

        // Each of the four components is required; a null result from SDK.getComponent stops
        // initialization with a NullPointerException carrying the component's name.
        final SdkInitComponent.Builder builder = SdkInitComponent.builder();

        final DrivingComponent drivingComponent = SDK.getComponent(DrivingComponent.class);
        if (drivingComponent == null)
            throw new NullPointerException("drivingComponent");
        builder.driving = drivingComponent;

        final LiveDongleComponent liveDongleComponent = SDK.getComponent(LiveDongleComponent.class);
        if (liveDongleComponent == null)
            throw new NullPointerException("liveDongleComponent");
        builder.liveDongle = liveDongleComponent;

        final UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
        if (utilsComponent == null)
            throw new NullPointerException("utilsComponent");
        builder.utils = utilsComponent;

        final TripComponent tripComponent = SDK.getComponent(TripComponent.class);
        if (tripComponent == null)
            throw new NullPointerException("tripComponent");
        builder.trip = tripComponent;

        // Init SDK Dependencies
        SdkInitComponent sdkInitComponent = builder.build();
        // Must come before every field access below, since it fills those fields.
        sdkInitComponent.inject(this);

        // Below version 3 the DiaX dongle is initialized and the stored MAC cleared; otherwise a
        // "pairingKey" saved in the default preferences, if present, becomes the default passkey.
        if (PairingCommunicator.getInstance().getVersionCode() < 3) {
            DongleManager.getInstance().initDiaX(context);
            DongleManager.getInstance().clearMac();
        } else {
            StringPreference previousPasskey = new StringPreference(preferences, "pairingKey");
            if(previousPasskey.get() != null){
                PairingCommunicator.getInstance().setDefaultPasskey(previousPasskey.get());
            }
        }

        String publicKey = dongePreferences.getString("PAIRING_PUBLIC_KEY", null);
        String privateKey = dongePreferences.getString("PAIRING_PRIVATE_KEY", null);

        // If either key is missing, a fresh pair is generated and both entries are overwritten, so
        // a stored half is never kept alongside a new one.
        if (publicKey == null || privateKey == null) {
            //generate local keys
            CryptoUtil.KeyPairSigner.KeyPairResult keyPairResult = CryptoUtil.KeyPairSigner.generateKeyPair();
            CryptoUtil.verifyKeyPair(keyPairResult.publicKey, keyPairResult.privateKey);
            //store keys as base64s
            final String pubKeyBase64 = Base64.encodeToString(keyPairResult.publicKey, Base64.DEFAULT);
            final String privKeyBase64 = Base64.encodeToString(keyPairResult.privateKey, Base64.DEFAULT);

            // Two separate edits, each written with apply, which updates the in-memory preferences
            // at once and writes to disk asynchronously.
            dongePreferences.edit().putString("PAIRING_PUBLIC_KEY", pubKeyBase64).apply();
            dongePreferences.edit().putString("PAIRING_PRIVATE_KEY", privKeyBase64).apply();
        }

        // Started only after injection and the key setup above.
        drivingProvider.start();

        // Set up the vehicle connection on vehicle events
        eventBus.ofType((short) 1)
                .subscribe(ShortCallback.create(this));

    }

    /**
     * The event value is ignored; every received event leads to the same
     * setupVehicleConnection(false, null) call.
     */
    public void onVehicleEvent(Short vehicleEvent) {
        liveDongleProvider.setupVehicleConnection(false, null);
    }

    /**
     * @return true if device rooted, false otherwise
     */
    public static boolean checkRooted() {
        // Reports root whenever RootDetector.checkDeviceRooted returns anything other than the 200 passed in.
        return RootDetector.checkDeviceRooted(200) != 200;
    }

    /**
     * Injects the dependencies of the initializer.
     */
    public interface InitComponent {
        /**
         * Declares injection of the annotated fields into an initializer.
         */
        void inject(SdkInitializer app);
    }

}
