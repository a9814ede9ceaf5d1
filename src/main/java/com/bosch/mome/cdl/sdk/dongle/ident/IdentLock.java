package com.bosch.mome.cdl.sdk.dongle.ident;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Member-less marker annotation for types. It is kept at runtime so reflection can read it, and
 * subclasses of an annotated class inherit it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface IdentLock
{
}
