/*
 * Runtime-retained javax.inject qualifier whose Type value, WebService or Database, separates
 * bindings of one type.
 */
package com.bosch.mome.cdl.sdk.dagger.gson;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Parser {

    Parser.Type value() default Type.Database;

    enum Type {
        WebService, Database
    }
}
