/*
 * Plain stand-in for DexGuard's runtime CertificateChecker. The real check compares the app's
 * signing certificate with the one the app was built for; this project doesn't hold that
 * certificate, so the stand-in can't compare and reports a match (0).
 */
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public final class CertificateChecker {

    private CertificateChecker() {
    }

    public static int checkCertificate(Context context) {
        return 0;
    }
}
