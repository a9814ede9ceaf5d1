/*
 * Declares the component through which AccountManager instances are obtained; Producer builds
 * DaggerAccountManagerComponent on top of the SDK's UtilsComponent, which supplies every
 * dependency.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

/**
 * Dagger component used for injection of the account manager.
 *
 * @see DaggerAccountManagerComponent
 */
public interface AccountManagerComponent {

    class Producer {
        public static DaggerAccountManagerComponent create() {
            return DaggerAccountManagerComponent
                .builder()
                .utilsComponent(SDK.getComponent(UtilsComponent.class))
                .build();
        }
    }

    /**
     * In DaggerAccountManagerComponent this performs no member injection.
     */
    void inject(AccountManager manager);

    AccountManager getAccountManager();

}
