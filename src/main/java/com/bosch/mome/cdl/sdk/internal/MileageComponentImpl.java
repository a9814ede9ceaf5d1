/*
 * Assembles the mileage feature from a single UtilsComponent. initialize adapts its Retrofit and
 * Database into factories, builds MileageManager_Factory from both and MileageCheckService_Factory
 * from the database, and layers DueDateCalculation_Factory on the check-service factory. It then
 * combines all three into MileageProviderFactory, and mileageSystemProvider() asks that factory
 * for a MileageProvider on each call. The Builder's utilsComponent is captured during
 * construction, but its methods are called only when the adapters' get() runs.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService_Factory;
import com.bosch.mome.cdl.sdk.tools.DueDateCalculation;
import com.bosch.mome.cdl.sdk.tools.DueDateCalculation_Factory;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class MileageComponentImpl implements MileageComponent {
    private MileageManager_Factory mileageManagerFactory;
    private MileageCheckService_Factory mileageCheckServiceFactory;
    private Factory<DueDateCalculation> dueDateCalculationFactory;
    private MileageProviderFactory mileageProviderFactory;

    public MileageComponentImpl(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MileageProvider healthSystemProvider) {
        MembersInjectors.noOp().injectMembers(healthSystemProvider);
    }

    @Override
    public MileageProvider mileageSystemProvider() {
        return this.mileageProviderFactory.get();
    }

    private Factory<Retrofit> retrofitFactory;
    private Factory<Database> databaseFactory;

    /**
     * Statements run in dependency order: both adapters come first, then the manager and
     * check-service factories, then DueDateCalculation_Factory on top of the check service, and
     * finally MileageProviderFactory. Any reordering would pass null into a create call.
     */
    private void initialize(final Builder builder) {
        this.retrofitFactory = new Factory<Retrofit>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                Retrofit retrofit = this.utilsComponent.retrofit();
                // A null from the UtilsComponent becomes a NullPointerException with a fixed
                // message. The database adapter below repeats the check.
                if (retrofit == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }
        };
        this.databaseFactory = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database database = this.utilsComponent.db();
                if (database == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };
        this.mileageManagerFactory = MileageManager_Factory.create(this.retrofitFactory, this.databaseFactory);
        this.mileageCheckServiceFactory = MileageCheckService_Factory.create(this.databaseFactory);
        this.dueDateCalculationFactory = DueDateCalculation_Factory.create(this.mileageCheckServiceFactory);
        this.mileageProviderFactory = MileageProviderFactory.create(this.mileageManagerFactory, this.mileageCheckServiceFactory, this.dueDateCalculationFactory);
    }

    public static final class Builder {
        public UtilsComponent utilsComponent;

        private Builder() {
        }

    }
}
