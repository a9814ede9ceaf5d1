/*
 * Builds the error component and the factory that hands out ErrorProvider instances. Builder.build
 * fills an ErrorComponentImpl builder with an account manager from
 * AccountManagerComponent.Producer and a UtilsComponent looked up in the SDK registry, defaults
 * the module to a ProviderFactory, then checks the required fields. ProviderFactory later fetches
 * the registered ErrorComponent, so the component must already be registered in the SDK before
 * createProvider is called.
 */
package com.bosch.mome.cdl.sdk.api.dtc;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.ErrorComponentImpl;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;

public interface ErrorComponent extends IComponent {

    class Builder {

        public static ErrorComponentImpl build() {
            ErrorComponentImpl.ErrorComponentBuilder builder = ErrorComponentImpl.builder();
            builder.accountManagerComponent = AccountManagerComponent.Producer.create();
            // The utils component is taken from the SDK registry, so a UtilsComponent must be
            // registered before build runs.
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;

            if (builder.module == null) {
                builder.module = new ProviderFactory();
            }
            if (builder.accountManagerComponent == null) {
                throw new IllegalStateException("accountManagerComponent must be set");
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new ErrorComponentImpl(builder, (byte) 0);
        }
    }

    class ProviderFactory {

        public ErrorProvider createProvider() {
            // The ErrorComponent is looked up at call time; the ErrorProvider constructor then
            // calls inject on it to fill its errorManager.
            return new ErrorProvider(SDK.getComponent(ErrorComponent.class));
        }

    }

    void inject(ErrorProvider provider);

    ErrorProvider provide();
}
