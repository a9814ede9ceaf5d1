/*
 * Error callback for the DIAX database step. It sets the shared Ident status to DONGLE_ID_NOT_SET
 * and logs the throwable at debug level through Timber, leaving recovery to the stream it is
 * attached to.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import rx.functions.Action1;

import timber.log.Timber;

final class Ident$$Lambda$9 implements Action1
{
    private final Ident ident;

    private Ident$$Lambda$9(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Action1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$9(identManager);
    }

    @Override
    public void call(Object throwable) {
        Ident identManager = this.ident;
        identManager.status = IdentStatus.DONGLE_ID_NOT_SET;
        Timber.d((Throwable)throwable, "Ident part of setup diax db failed!");
    }
}
