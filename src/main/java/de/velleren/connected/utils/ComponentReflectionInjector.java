/*
 * The constructor indexes the component's public one-argument inject methods by parameter type
 * once; inject then looks up the target's runtime class and climbs its superclasses until one
 * matches, invoking that method on the component.
 */
package de.velleren.connected.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Injects an object through the component's {@code inject(X)} method whose parameter is the
 * object's class or, failing that, its nearest superclass with one, so that a base class can
 * have its subclasses injected without naming them.
 */
public final class ComponentReflectionInjector<T> {

    private final T component;
    private final Map<Class<?>, Method> methods = new HashMap<>();

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        this.component = component;
        for (Method method : componentClass.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals("inject") && params.length == 1) {
                // Two such methods with the same parameter type share one key, and the later one
                // replaces the earlier.
                methods.put(params[0], method);
            }
        }
    }

    public T getComponent() {
        return component;
    }

    public void inject(Object target) {
        Class<?> targetClass = target.getClass();
        Method method = methods.get(targetClass);
        // Only superclasses are tried, not interfaces. Past Object the class becomes null, which
        // also misses, so the loop ends. With only inject(BaseActivity), any subclass of
        // BaseActivity is injected through that method.
        while (method == null && targetClass != null) {
            targetClass = targetClass.getSuperclass();
            method = methods.get(targetClass);
        }
        if (method == null) {
            throw new IllegalArgumentException("No inject method for " + target.getClass() + " in the component");
        }
        try {
            method.invoke(component, target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unchecked exceptions from the component surface unwrapped; checked ones and errors
            // are wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
