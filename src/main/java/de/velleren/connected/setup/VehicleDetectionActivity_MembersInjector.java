/*
 * Fills the injected fields of a VehicleDetectionActivity from a fixed set of providers. The
 * static create factory passes a base-activity injector and nine providers to the private
 * constructor, which stores them in final fields. Each injectMembers call first runs the
 * base-activity injector on the same instance. It then calls get on every provider in turn and
 * writes each result into the matching activity field. Because get is called anew on every
 * injection, the providers decide whether two activities share an object. The injector keeps no
 * state besides those ten references.
 */
package de.velleren.connected.setup;



import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$1;
import de.velleren.connected.DaggerAppComponent$10;
import de.velleren.connected.DaggerAppComponent$18;
import de.velleren.connected.DaggerAppComponent$19;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$3;
import de.velleren.connected.DaggerAppComponent$4;
import de.velleren.connected.DaggerAppComponent$5;
import de.velleren.connected.DaggerAppComponent$7;

public final class VehicleDetectionActivity_MembersInjector implements MembersInjector {
	/**
	 * True when assertions are disabled for this class, so the constructor's null checks are
	 * skipped unless the runtime enables assertions for it.
	 */
	private static /* synthetic */ boolean assertionsDisabled = !VehicleDetectionActivity_MembersInjector.class.desiredAssertionStatus();

	/**
	 * Injector for the fields declared by the base activity; it runs before any of this class's
	 * own fields are assigned.
	 */
	private final BaseActivity_MembersInjector supertypeInjector;
	private final DaggerAppComponent$3 liveDongleProvider;
	private final DaggerAppComponent$2 garageProvider;
	private final DaggerAppComponent$18 connectedVehicleProvider;
	private final DaggerAppComponent$4 accountProvider;
	private final DaggerAppComponent$5 manualVinProvider;
	private final DaggerAppComponent$19 costProvider;
	private final DaggerAppComponent$7 mileageProvider;
	private final DaggerAppComponent$10 userPreferencesProvider;
	private final DaggerAppComponent$1 drivingProvider;

	@Override
	public final void injectMembers(final Object target) {
		// The cast throws ClassCastException for any non-null object that is not a
		// VehicleDetectionActivity; null passes the cast and is rejected just below.
		VehicleDetectionActivity instance = (VehicleDetectionActivity) target;
		// Unlike the constructor's checks, this null check runs whether or not assertions are
		// enabled.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Inherited fields are filled first, so the assignments below act on an instance whose
		// base-class members are already set.
		supertypeInjector.injectMembers(instance);
		instance.liveDongleProvider = this.liveDongleProvider.get();
		instance.garageProvider = this.garageProvider.get();
		instance.connectedVehicleProvider = this.connectedVehicleProvider.get();
		instance.accountProvider = this.accountProvider.get();
		// Provider and field names differ here and for preferences below, so the pairing comes
		// from these assignments rather than from matching names.
		instance.manualVinStatusProvider = this.manualVinProvider.get();
		instance.costProvider = this.costProvider.get();
		instance.mileageProvider = this.mileageProvider.get();
		instance.preferences = this.userPreferencesProvider.get();
		instance.drivingProvider = this.drivingProvider.get();
	}

	private VehicleDetectionActivity_MembersInjector(final BaseActivity_MembersInjector supertypeInjector, final DaggerAppComponent$3 liveDongleProvider, final DaggerAppComponent$2 garageProvider, final DaggerAppComponent$18 connectedVehicleProvider, final DaggerAppComponent$4 accountProvider, final DaggerAppComponent$5 manualVinProvider, final DaggerAppComponent$19 costProvider, final DaggerAppComponent$7 mileageProvider, final DaggerAppComponent$10 userPreferencesProvider, final DaggerAppComponent$1 drivingProvider) {
		super();
		// With assertions off, a null argument is stored without error and only fails with a
		// NullPointerException when injectMembers calls get on it.
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && supertypeInjector == null) {
			throw new AssertionError();
		}
		this.supertypeInjector = supertypeInjector;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && liveDongleProvider == null) {
			throw new AssertionError();
		}
		this.liveDongleProvider = liveDongleProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && garageProvider == null) {
			throw new AssertionError();
		}
		this.garageProvider = garageProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && connectedVehicleProvider == null) {
			throw new AssertionError();
		}
		this.connectedVehicleProvider = connectedVehicleProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && accountProvider == null) {
			throw new AssertionError();
		}
		this.accountProvider = accountProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && manualVinProvider == null) {
			throw new AssertionError();
		}
		this.manualVinProvider = manualVinProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && costProvider == null) {
			throw new AssertionError();
		}
		this.costProvider = costProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && mileageProvider == null) {
			throw new AssertionError();
		}
		this.mileageProvider = mileageProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && userPreferencesProvider == null) {
			throw new AssertionError();
		}
		this.userPreferencesProvider = userPreferencesProvider;
		if (!VehicleDetectionActivity_MembersInjector.assertionsDisabled && drivingProvider == null) {
			throw new AssertionError();
		}
		this.drivingProvider = drivingProvider;
	}

	/**
	 * Only public way to build the injector; the arguments go to the constructor unchanged and in
	 * the same order.
	 */
	public static VehicleDetectionActivity_MembersInjector create(final BaseActivity_MembersInjector supertypeInjector, final DaggerAppComponent$3 liveDongleProvider, final DaggerAppComponent$2 garageProvider, final DaggerAppComponent$18 connectedVehicleProvider, final DaggerAppComponent$4 accountProvider, final DaggerAppComponent$5 manualVinProvider, final DaggerAppComponent$19 costProvider, final DaggerAppComponent$7 mileageProvider, final DaggerAppComponent$10 userPreferencesProvider, final DaggerAppComponent$1 drivingProvider) {
		return new VehicleDetectionActivity_MembersInjector(supertypeInjector, liveDongleProvider, garageProvider, connectedVehicleProvider, accountProvider, manualVinProvider, costProvider, mileageProvider, userPreferencesProvider, drivingProvider);
	}
}
