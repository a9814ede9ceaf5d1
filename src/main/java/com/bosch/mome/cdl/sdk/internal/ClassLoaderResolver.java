/*
 * Resolves sub-paths against a stored ClassLoader; child creates a new ClassLoaderResource for
 * each call rather than caching one.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ClassLoaderResolver implements ResourceLocator {

    private ClassLoader classLoader;

    public ClassLoaderResolver(ClassLoader classLoader) {
        super();
        this.classLoader = classLoader;
    }

    @Override
    public FileLocator child(String subPath) {
        return new ClassLoaderResource(classLoader, subPath);
    }
}
