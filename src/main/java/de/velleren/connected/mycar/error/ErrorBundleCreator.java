/*
 * Holds the ErrorProvider that ErrorDetailActivity reads directly through this package-visible
 * field when it loads errors.
 */
package de.velleren.connected.mycar.error;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;

public class ErrorBundleCreator {

    final ErrorProvider errorProvider;

    public ErrorBundleCreator(ErrorProvider errorProvider) {
        this.errorProvider = errorProvider;
    }

}
