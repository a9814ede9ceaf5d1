/*
 * Defines the document component contract and builds its implementation. Builder.build requires
 * UtilsComponent to be registered with SDK beforehand and throws a NullPointerException naming it
 * when the lookup returns null; it then constructs DocumentComponentImpl from the filled builder.
 */
package com.bosch.mome.cdl.sdk.api.document;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.DocumentComponentImpl;

public interface DocumentComponent extends IComponent {

    DocumentProvider provide();

    class Builder {

        public static DocumentComponentImpl build() {
            DocumentComponentImpl.DocumentComponentBuilder builder = DocumentComponentImpl.builder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DocumentComponentImpl(builder, (byte) 0);

        }
    }
}
