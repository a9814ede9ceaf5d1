/*
 * Exposes which Component classes are held and returns one, typed by its class.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ComponentHolder {
    List<Class<? extends Component>> getComponentClasses();

    <T extends Component> T getComponent(final Class<T> componentClass);
}
