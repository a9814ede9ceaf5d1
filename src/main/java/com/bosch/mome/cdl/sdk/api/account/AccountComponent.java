/*
 * Account component contract with a nested builder that assembles an AccountComponentImpl from the
 * UtilsComponent registered with the SDK.
 */
package com.bosch.mome.cdl.sdk.api.account;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.AccountComponentImpl;

public interface AccountComponent extends IComponent {

    class AccountComponentBuilder {
        public static AccountComponentImpl build() {
            AccountComponentImpl.Builder builder = AccountComponentImpl.builder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            // If the SDK returns no UtilsComponent, build fails here with a NullPointerException
            // naming it, rather than returning a component without it.
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            } else {
                builder.utils = utilsComponent;
                if (builder.utils == null) {
                    throw new IllegalStateException("utilsComponent must be set");
                }
                return new AccountComponentImpl(builder, (byte) 0);
            }
        }
    }

    void inject(AccountProvider provider);

    AccountProvider provide();
}
