/*
 * Wraps the manager from a DocumentsManager_Factory in a new DocumentProvider on each get() call.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import com.bosch.mome.cdl.sdk.managers.DocumentsManager;
import com.bosch.mome.cdl.sdk.managers.DocumentsManager_Factory;

import dagger.internal.Factory;

public final class DocumentProviderFactory implements Factory<DocumentProvider> {
    private static boolean assertionsDisabled = !DocumentProviderFactory.class.desiredAssertionStatus();
    private final DocumentsManager_Factory documentsManagerFactory;

    @Override
    public final DocumentProvider get() {
        // The manager factory is consulted again on every call, so this class holds no
        // DocumentProvider or manager between calls.
        return new DocumentProvider((DocumentsManager) this.documentsManagerFactory.get());
    }

    private DocumentProviderFactory(DocumentsManager_Factory documentsManagerFactory) {
        // A null factory is rejected only with assertions on; otherwise it is stored and get()
        // fails with NullPointerException.
        if (!assertionsDisabled) {
            if (documentsManagerFactory == null) {
                throw new AssertionError();
            } else {
                this.documentsManagerFactory = documentsManagerFactory;
            }
        } else {
            this.documentsManagerFactory = documentsManagerFactory;
        }
    }

    public static DocumentProviderFactory create(DocumentsManager_Factory documentsManagerFactory) {
        return new DocumentProviderFactory(documentsManagerFactory);
    }
}
