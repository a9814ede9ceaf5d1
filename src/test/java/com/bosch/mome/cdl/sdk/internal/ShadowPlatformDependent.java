/*
 * Robolectric shadow that answers rx.internal.util.PlatformDependent's API-version lookup with 0,
 * so Rx never loads the unsandboxed Build class.
 */
package com.bosch.mome.cdl.sdk.internal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 looks up android.os.Build$VERSION through the JVM's system class loader, outside the
 * Robolectric sandbox, where its static initializer fails. The sandboxed Rx reads "not Android".
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
