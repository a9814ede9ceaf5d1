/*
 * Assembles the documents feature. Retrofit and Gson lookups on the builder's UtilsComponent feed
 * DocumentsManager_Factory, which DocumentProviderFactory turns into a DocumentProvider each time
 * provide() is called. The lookups happen lazily, and a null Retrofit or Gson from the utilities
 * component fails at that moment with a NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.document.DocumentComponent;
import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.DocumentsManager_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class DocumentComponentImpl implements DocumentComponent {
    private static boolean assertionsDisabled = !DocumentComponentImpl.class.desiredAssertionStatus();

    /**
     * The byte argument is ignored and only selects this public overload, which delegates to the
     * private constructor.
     */
    public DocumentComponentImpl(DocumentComponentBuilder builder, byte zero) {
        this(builder);
    }

    private DocumentComponentImpl(final DocumentComponentBuilder builder) {
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }

        this.retrofitFactory = new DocumentsRetrofitProviderFactory() {
            // The utilities component is captured at construction; a null one fails only when
            // get() is called.
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Retrofit get() {
                final Retrofit retrofit = utilsComponent.retrofit();
                if (retrofit == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return retrofit;
            }
        };

        this.gsonFactory = new GsonProviderFactory() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Gson get() {
                final Gson gson = utilsComponent.gson2();
                if (gson == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return gson;
            }
        };

        // Needs both lookups assigned first; the argument order, Retrofit then Gson, is the one
        // DocumentsManager_Factory.create takes.
        this.documentsManagerFactory = DocumentsManager_Factory.create(retrofitFactory, gsonFactory);

        this.documentProviderFactory = DocumentProviderFactory.create(documentsManagerFactory);
    }

    @Override
    public final DocumentProvider provide() {
        // Each call yields a new DocumentProvider from DocumentProviderFactory.get().
        return documentProviderFactory.get();
    }

    public static DocumentComponentBuilder builder() {
        return new DocumentComponentBuilder((byte) 0);
    }

    private DocumentsRetrofitProviderFactory retrofitFactory;
    private GsonProviderFactory gsonFactory;
    private DocumentsManager_Factory documentsManagerFactory;
    private DocumentProviderFactory documentProviderFactory;

    public static final class DocumentComponentBuilder {
        public UtilsComponent utilsComponent;

        DocumentComponentBuilder(byte zero) {
            this();
        }

        private DocumentComponentBuilder() {
        }
    }
}
