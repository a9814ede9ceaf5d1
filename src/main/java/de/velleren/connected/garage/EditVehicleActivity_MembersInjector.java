/*
 * Fills the injected fields of an EditVehicleActivity. create and the private constructor keep one
 * source per field and assert that each is non-null. injectMembers first runs the base activity's
 * injector, then sets each of the activity's own fields from one get() call on its source. The
 * sources are stored in final fields and are only read after construction, so one injector can
 * fill several activities.
 */
package de.velleren.connected.garage;



import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$10;
import de.velleren.connected.DaggerAppComponent$14;
import de.velleren.connected.DaggerAppComponent$18;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$20;
import de.velleren.connected.DaggerAppComponent$21;
import de.velleren.connected.DaggerAppComponent$22;
import de.velleren.connected.DaggerAppComponent$23;
import de.velleren.connected.DaggerAppComponent$24;
import de.velleren.connected.DaggerAppComponent$3;
import de.velleren.connected.DaggerAppComponent$6;
import de.velleren.connected.DaggerAppComponent$7;

public final class EditVehicleActivity_MembersInjector
    implements MembersInjector {
  /**
   * Runs first in injectMembers, so the base activity's fields are set before this class's own.
   */
  private final BaseActivity_MembersInjector supertypeInjector;
  private final GarageModule_ProvideVehicleDetailsParamsFactory vehicleDetailsParametersFactory;
  private final DaggerAppComponent$18 connectedVehicleProvider;
  private final DaggerAppComponent$2 garageProvider;
  private final DaggerAppComponent$14 triplogProvider;
  private final DaggerAppComponent$20 refuelProvider;
  private final DaggerAppComponent$6 errorProvider;
  private final DaggerAppComponent$21 reminderProvider;
  private final DaggerAppComponent$7 mileageProvider;
  private final DaggerAppComponent$22 fuelProvider;
  private final DaggerAppComponent$3 liveDongleProvider;
  private final DaggerAppComponent$23 vehicleStatusProvider;
  private final DaggerAppComponent$24 diaxIdentProvider;
  /**
   * Its value goes to the activity's preferences field, whose name differs from this one.
   */
  private final DaggerAppComponent$10 userPreferencesProvider;

  private EditVehicleActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      GarageModule_ProvideVehicleDetailsParamsFactory vehicleDetailsParametersFactory,
      DaggerAppComponent$18 connectedVehicleProvider,
      DaggerAppComponent$2 garageProvider,
      DaggerAppComponent$14 triplogProvider,
      DaggerAppComponent$20 refuelProvider,
      DaggerAppComponent$6 errorProvider,
      DaggerAppComponent$21 reminderProvider,
      DaggerAppComponent$7 mileageProvider,
      DaggerAppComponent$22 fuelProvider,
      DaggerAppComponent$3 liveDongleProvider,
      DaggerAppComponent$23 vehicleStatusProvider,
      DaggerAppComponent$24 diaxIdentProvider,
      DaggerAppComponent$10 userPreferencesProvider) {
    // These asserts only run when assertions are enabled. Without them a null source is stored and
    // fails later, at its get() call in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert vehicleDetailsParametersFactory != null;
    this.vehicleDetailsParametersFactory = vehicleDetailsParametersFactory;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
    assert garageProvider != null;
    this.garageProvider = garageProvider;
    assert triplogProvider != null;
    this.triplogProvider = triplogProvider;
    assert refuelProvider != null;
    this.refuelProvider = refuelProvider;
    assert errorProvider != null;
    this.errorProvider = errorProvider;
    assert reminderProvider != null;
    this.reminderProvider = reminderProvider;
    assert mileageProvider != null;
    this.mileageProvider = mileageProvider;
    assert fuelProvider != null;
    this.fuelProvider = fuelProvider;
    assert liveDongleProvider != null;
    this.liveDongleProvider = liveDongleProvider;
    assert vehicleStatusProvider != null;
    this.vehicleStatusProvider = vehicleStatusProvider;
    assert diaxIdentProvider != null;
    this.diaxIdentProvider = diaxIdentProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public final void injectMembers(Object o) {
    // The cast comes before the null check. A null passes the cast and is then rejected, while an
    // object of any other class fails with ClassCastException.
    EditVehicleActivity instance = (EditVehicleActivity) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called again on every injection, so whether activities share an instance depends on
    // each source and not on this class.
    instance.vehicleDetailsParameters = vehicleDetailsParametersFactory.get();
    instance.connectedVehicleProvider = connectedVehicleProvider.get();
    // garageProvider, errorProvider, mileageProvider and liveDongleProvider are the activity's own
    // fields, which hide the base class fields of the same names.
    instance.garageProvider = garageProvider.get();
    instance.triplogProvider = triplogProvider.get();
    instance.refuelProvider = refuelProvider.get();
    instance.errorProvider = errorProvider.get();
    instance.reminderProvider = reminderProvider.get();
    instance.mileageProvider = mileageProvider.get();
    instance.fuelProvider = fuelProvider.get();
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.vehicleStatusProvider = vehicleStatusProvider.get();
    instance.diaxIdentProvider = diaxIdentProvider.get();
    instance.preferences = userPreferencesProvider.get();
  }

  /**
   * Static entry point that passes its arguments, in the same order, to the private constructor.
   */
  public static EditVehicleActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      GarageModule_ProvideVehicleDetailsParamsFactory vehicleDetailsParametersFactory,
      DaggerAppComponent$18 connectedVehicleProvider,
      DaggerAppComponent$2 garageProvider,
      DaggerAppComponent$14 triplogProvider,
      DaggerAppComponent$20 refuelProvider,
      DaggerAppComponent$6 errorProvider,
      DaggerAppComponent$21 reminderProvider,
      DaggerAppComponent$7 mileageProvider,
      DaggerAppComponent$22 fuelProvider,
      DaggerAppComponent$3 liveDongleProvider,
      DaggerAppComponent$23 vehicleStatusProvider,
      DaggerAppComponent$24 diaxIdentProvider,
      DaggerAppComponent$10 userPreferencesProvider) {
    return new EditVehicleActivity_MembersInjector(
      supertypeInjector,
      vehicleDetailsParametersFactory,
      connectedVehicleProvider,
      garageProvider,
      triplogProvider,
      refuelProvider,
      errorProvider,
      reminderProvider,
      mileageProvider,
      fuelProvider,
      liveDongleProvider,
      vehicleStatusProvider,
      diaxIdentProvider,
      userPreferencesProvider);
  }
}
