/*
 * Ends the pipeline by turning the shared Ident status into the emitted result, ignoring the
 * incoming value.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import rx.functions.Func1;

final class Ident$$Lambda$7 implements Func1
{
    private final Ident ident;

    private Ident$$Lambda$7(Ident identManager)
    {
        this.ident = identManager;
    }

    public static Func1 lambdaFactory$(Ident identManager)
    {
        return new Ident$$Lambda$7(identManager);
    }

    @Override
    public Object call(Object object)
    {
        Ident identManager = this.ident;
        // NOT_COMPLETED at this point means no step recorded a problem, so it is promoted to OK.
        // Any other status, such as CAR_NOT_FOUND, is reported unchanged.
        if (identManager.status == IdentStatus.NOT_COMPLETED)
        {
            identManager.status = IdentStatus.OK;
        }
        return identManager.status;
    }
}
