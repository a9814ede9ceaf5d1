/*
 * Lets the synchronous KeyProvider interface use PairingCommunicator's Observable-based key lookup
 * by blocking the calling thread.
 */
package com.bosch.mome.cdl.sdk.android.mome;

import com.bosch.mome.cdl.sdk.internal.DongleKeys;
import com.bosch.mome.cdl.sdk.internal.KeyProvider;

import rx.observables.BlockingObservable;

public class SecuredConnectionCallback implements KeyProvider {
    @Override
    public DongleKeys getKeys(byte[] dongleCertificate, byte[] dongleMAC) {
        // first() throws if the source completes empty or with an error.
        BlockingObservable observable = BlockingObservable.from(PairingCommunicator.getInstance().getKeys(dongleCertificate, dongleMAC));
        // blocks until the first emitted keys are available
        return (DongleKeys) observable.first();
    }
}
