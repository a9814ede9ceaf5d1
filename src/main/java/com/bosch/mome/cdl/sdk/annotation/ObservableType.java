/*
 * Labels how an Observable returned by a method emits. SOURCE retention drops it at compile time,
 * so it has no runtime effect.
 */
package com.bosch.mome.cdl.sdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ObservableType {
    // A method with a bare annotation counts as SingleEmission.
    Type value() default Type.SingleEmission;

    public enum Type {
        SingleEmission,
        MultipleEmission,
        Stream,
        StreamWithCache,
        SingleEmissionOrEmpty,
        MultipleEmissionOrEmpty
    }
}
