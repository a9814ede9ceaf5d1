package de.velleren.connected.dashboard.viewholder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger scope of the dashboard's debug buttons component: one instance of each scoped object
 * per component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface DashboardScope {
}
