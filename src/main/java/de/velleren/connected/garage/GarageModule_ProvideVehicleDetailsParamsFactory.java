/*
 * Supplies VehicleDetailsParameters by handing each get() call to the GarageModule given to
 * create(), and refuses to return a null result.
 */
package de.velleren.connected.garage;

import dagger.internal.Factory;

public final class GarageModule_ProvideVehicleDetailsParamsFactory implements Factory<VehicleDetailsParameters> {
    /**
     * True when assertions are off for this class, which turns the constructor's null check on the
     * module into a no-op.
     */
    private static boolean assertionsDisabled = !GarageModule_ProvideVehicleDetailsParamsFactory.class.desiredAssertionStatus();
    private final GarageModule module;

    @Override
    public final VehicleDetailsParameters get() {
        // Each call asks the module again and nothing is cached here, so the module alone decides
        // whether instances are shared.
        VehicleDetailsParameters result = this.module.provideVehicleDetailsParams();
        if (result != null) {
            return result;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    private GarageModule_ProvideVehicleDetailsParamsFactory(GarageModule module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static GarageModule_ProvideVehicleDetailsParamsFactory create(GarageModule module) {
        return new GarageModule_ProvideVehicleDetailsParamsFactory(module);
    }
}
