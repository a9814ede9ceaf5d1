/*
 * Runtime-retained javax.inject qualifier that picks one of several preference bindings by its
 * Type enum, defaulting to USER. Each Type constant carries a fixed name string, read back through
 * getType.
 */
package com.bosch.mome.cdl.sdk.dagger.preferences;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Preferences {

    Preferences.Type value() default Type.USER;

    enum Type {
        DONGLE("com.bosch.mome.cdl.sdk.android.mome.pairing.keys.preferences"),
        USER("de.velleren.connected.user.preferences"),
        WEB("de.velleren.common.library.preferences.web"),
        USER_LIST("de.velleren.connected.user.list.preferences"),
        PAIRING_CERTIFICATE(
                "com.bosch.mome.cdl.sdk.android.mome.pairing.certificate.preferences"),
        ENCRYPTED("com.bosch.mome.cdl.sdk");

        /**
         * Set once per constant in the constructor and never changed; changing a literal above
         * changes the name that getType reports.
         */
        private final String type;

        Type(String type) {
            this.type = type;
        }

        public final String getType() {
            return this.type;
        }
    }
}
