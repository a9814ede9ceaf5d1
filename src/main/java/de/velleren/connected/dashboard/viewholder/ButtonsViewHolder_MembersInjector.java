/*
 * Dagger members injector that fills the dependency fields of a ButtonsViewHolder. create stores
 * one supertype injector and fifteen providers, and injectMembers applies them to a holder. The
 * supertype injector runs first for inherited fields, then each of this class's fields gets the
 * value returned by its provider's get. The holder must be non-null, and the same injector can be
 * reused for many holders because its own fields never change after construction.
 */
package de.velleren.connected.dashboard.viewholder;

import javax.inject.Provider;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * Built only through create; every field is final and fixed at construction, so one instance can
 * serve many injectMembers calls.
 */
public final class ButtonsViewHolder_MembersInjector implements MembersInjector {
   /**
    * Evaluated once per class load: true when assertions are off for this class, in which case the
    * constructor skips its null checks and stores nulls as given.
    */
   private static boolean assertionsDisabled = !ButtonsViewHolder_MembersInjector.class.desiredAssertionStatus();
   /**
    * Fills the fields ButtonsViewHolder inherits, and runs before this class's own assignments.
    */
   private final MembersInjector<ButtonsViewHolder> supertypeInjector;
   /**
    * Each Provider field feeds one holder field in injectMembers, except liveDongleProvider, which
    * feeds both liveDongleProvider and dongleProvider.
    */
   private final Provider<TriplogProvider> triplogProvider;
   private final Provider<RefuelProvider> refuelProvider;
   private final Provider<LiveDongleProvider> liveDongleProvider;
   private final Provider<GarageProvider> garageProvider;
   private final Provider<ErrorProvider> errorProvider;
   private final Provider<TripProvider> tripProvider;
   private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;
   /**
    * The two Gson providers share a type and are told apart only by argument position: this one
    * feeds databaseGson and gsonWsProvider feeds webServiceGson, so swapping the arguments to
    * create swaps the two instances without any error.
    */
   private final Provider<Gson> gsonDbProvider;
   private final Provider<Gson> gsonWsProvider;
   private final Provider<DiaxIdentProvider> diaxIdentProvider;
   private final Provider<FuelProvider> fuelProvider;
   private final Provider<AccountProvider> accountProvider;
   private final Provider<MileageProvider> mileageProvider;
   private final Provider<MapProvider> mapProvider;
   private final Provider<FirmwareProvider> firmwareProvider;


   @Override
   public final void injectMembers(Object o) {
      // The raw MembersInjector signature takes Object, so passing anything but a
      // ButtonsViewHolder throws ClassCastException before the null check.
      ButtonsViewHolder holder = (ButtonsViewHolder)o;
      // A null holder fails before any provider is called.
      if(holder == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // If the supertype injector throws, none of this class's fields have been set yet.
         this.supertypeInjector.injectMembers(holder);
         // If a provider returns the wrong type, ClassCastException is thrown part way through, and
         // the fields assigned above keep their new values.
         holder.triplogProvider = this.triplogProvider.get();
         holder.refuelProvider = this.refuelProvider.get();
         holder.liveDongleProvider = this.liveDongleProvider.get();
         holder.garageProvider = this.garageProvider.get();
         holder.errorProvider = this.errorProvider.get();
         holder.tripProvider = this.tripProvider.get();
         holder.connectedVehicleProvider = this.connectedVehicleProvider.get();
         // The two Gson fields come from separate providers, so they can carry different
         // configurations although both are Gson.
         holder.databaseGson = this.gsonDbProvider.get();
         holder.webServiceGson = this.gsonWsProvider.get();
         holder.diaxIdentProvider = this.diaxIdentProvider.get();
         holder.fuelProvider = this.fuelProvider.get();
         holder.accountProvider = this.accountProvider.get();
         holder.mileageProvider = this.mileageProvider.get();
         holder.mapProvider = this.mapProvider.get();
         // liveDongleProvider.get is called a second time here; whether dongleProvider ends up
         // holding the same object as liveDongleProvider depends on how that provider is scoped.
         holder.dongleProvider = this.liveDongleProvider.get();
         // A provider that throws stops injection at that point, leaving the fields after it at
         // their previous values.
         holder.firmwareProvider = this.firmwareProvider.get();
      }
   }

   /**
    * Private, so callers go through create. Arguments are checked and stored in parameter order,
    * and with assertions on the first null argument stops construction with an AssertionError.
    * With assertions off every argument is stored, null or not, and a null provider fails only
    * later, with NullPointerException, when injectMembers calls get on it.
    */
   private ButtonsViewHolder_MembersInjector(MembersInjector<ButtonsViewHolder> supertypeInjector, Provider<TriplogProvider> mTriplogProvider, Provider<RefuelProvider> mRefuelProvider, Provider<LiveDongleProvider> liveDongleProviderAndMLiveDongleProvider, Provider<GarageProvider> mGarageProvider, Provider<ErrorProvider> errorProvider, Provider<TripProvider> mTripProvider, Provider<ConnectedVehicleProvider> connectedVehicleProvider, Provider<Gson> mGsonDbProvider, Provider<Gson> mGsonWsProvider, Provider<DiaxIdentProvider> mIdentProvider, Provider<FuelProvider> fuelProvider, Provider<AccountProvider> mAccountProvider, Provider<MileageProvider> mMileageProvider, Provider<MapProvider> mapProvider, Provider<FirmwareProvider> firmwareProvider) {
      if(!assertionsDisabled && supertypeInjector == null) {
         throw new AssertionError();
      } else {
         this.supertypeInjector = supertypeInjector;
         // Each check runs only after the earlier argument was accepted, so the AssertionError,
         // which carries no message, always comes from the first null argument in parameter order.
         if(!assertionsDisabled && mTriplogProvider == null) {
            throw new AssertionError();
         } else {
            this.triplogProvider = mTriplogProvider;
            if(!assertionsDisabled && mRefuelProvider == null) {
               throw new AssertionError();
            } else {
               this.refuelProvider = mRefuelProvider;
               if(!assertionsDisabled && liveDongleProviderAndMLiveDongleProvider == null) {
                  throw new AssertionError();
               } else {
                  this.liveDongleProvider = liveDongleProviderAndMLiveDongleProvider;
                  if(!assertionsDisabled && mGarageProvider == null) {
                     throw new AssertionError();
                  } else {
                     this.garageProvider = mGarageProvider;
                     if(!assertionsDisabled && errorProvider == null) {
                        throw new AssertionError();
                     } else {
                        this.errorProvider = errorProvider;
                        if(!assertionsDisabled && mTripProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.tripProvider = mTripProvider;
                           if(!assertionsDisabled && connectedVehicleProvider == null) {
                              throw new AssertionError();
                           } else {
                              this.connectedVehicleProvider = connectedVehicleProvider;
                              if(!assertionsDisabled && mGsonDbProvider == null) {
                                 throw new AssertionError();
                              } else {
                                 this.gsonDbProvider = mGsonDbProvider;
                                 if(!assertionsDisabled && mGsonWsProvider == null) {
                                    throw new AssertionError();
                                 } else {
                                    this.gsonWsProvider = mGsonWsProvider;
                                    if(!assertionsDisabled && mIdentProvider == null) {
                                       throw new AssertionError();
                                    } else {
                                       this.diaxIdentProvider = mIdentProvider;
                                       if(!assertionsDisabled && fuelProvider == null) {
                                          throw new AssertionError();
                                       } else {
                                          this.fuelProvider = fuelProvider;
                                          if(!assertionsDisabled && mAccountProvider == null) {
                                             throw new AssertionError();
                                          } else {
                                             this.accountProvider = mAccountProvider;
                                             if(!assertionsDisabled && mMileageProvider == null) {
                                                throw new AssertionError();
                                             } else {
                                                this.mileageProvider = mMileageProvider;
                                                if(!assertionsDisabled && mapProvider == null) {
                                                   throw new AssertionError();
                                                } else {
                                                   this.mapProvider = mapProvider;
                                                   // The last check; reaching its else branch means
                                                   // every field has been assigned.
                                                   if(!assertionsDisabled && firmwareProvider == null) {
                                                      throw new AssertionError();
                                                   } else {
                                                      this.firmwareProvider = firmwareProvider;
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The only way to build this injector from outside the class; it adds no checks of its own and
    * relies on the constructor for null handling.
    */
   public static ButtonsViewHolder_MembersInjector create(MembersInjector<ButtonsViewHolder> supertypeInjector, Provider<TriplogProvider> mTriplogProvider, Provider<RefuelProvider> mRefuelProvider, Provider<LiveDongleProvider> liveDongleProviderAndMLiveDongleProvider, Provider<GarageProvider> mGarageProvider, Provider<ErrorProvider> errorProvider, Provider<TripProvider> mTripProvider, Provider<ConnectedVehicleProvider> connectedVehicleProvider, Provider<Gson> mGsonDbProvider, Provider<Gson> mGsonWsProvider, Provider<DiaxIdentProvider> mIdentProvider, Provider<FuelProvider> fuelProvider, Provider<AccountProvider> mAccountProvider, Provider<MileageProvider> mMileageProvider, Provider<MapProvider> mapProvider, Provider<FirmwareProvider> firmwareProvider) {
      return new ButtonsViewHolder_MembersInjector(supertypeInjector, mTriplogProvider, mRefuelProvider, liveDongleProviderAndMLiveDongleProvider, mGarageProvider, errorProvider, mTripProvider, connectedVehicleProvider, mGsonDbProvider, mGsonWsProvider, mIdentProvider, fuelProvider, mAccountProvider, mMileageProvider, mapProvider, firmwareProvider);
   }
}
