/*
 * Component contract for recorder access, with a factory that builds RecorderComponentImpl from
 * the SDK's UtilsComponent and a default database provider module.
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.RecorderComponentImpl;
import com.bosch.mome.cdl.sdk.recorder.RecorderDatabase;

public interface RecorderComponent extends IComponent {
    RecorderProvider provide();

    public class RecorderComponentFactory {
        /**
         * Fetches UtilsComponent from SDK and throws NullPointerException if it is absent. It then
         * sets a new RecorderDatabaseProvider if the builder has no module yet, before
         * constructing the implementation.
         */
        public static RecorderComponentImpl create() {
            RecorderComponentImpl.Builder builder = RecorderComponentImpl.builder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utils = utilsComponent;
            if (builder.module == null) {
                builder.module = new RecorderDatabaseProvider();
            }
            if (builder.utils == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new RecorderComponentImpl(builder, (byte) 0);
        }
    }

    class RecorderDatabaseProvider {
        /**
         * Obtains the database through RecorderDatabase.getInstance, passing the given context
         * unchanged.
         */
        public RecorderDatabase getRecorderDatabase(Context context) {
            return RecorderDatabase.getInstance(context);
        }
    }
}
