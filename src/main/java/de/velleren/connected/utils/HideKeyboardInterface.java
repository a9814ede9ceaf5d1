package de.velleren.connected.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen on which a tap outside a text field hides the soft keyboard
 * (BaseActivity.setupHideKeyboardOnTouch).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HideKeyboardInterface {
}
