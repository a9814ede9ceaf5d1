package de.velleren.connected.toolbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a main menu screen (dashboard, my car, trips, more): BaseActivity.applyToolbar shows no
 * back arrow and the screen closes without the back animation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToolbarMainMenu {
}
