package de.velleren.connected.dashboard.viewholder;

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
 * Dagger members injector for ButtonsViewHolder. It holds one provider per injected dependency
 * and, on every injectMembers call, assigns whatever each provider's get returns.
 */
public final class ButtonsViewHolder_MembersInjector implements MembersInjector {
   /**
    * Evaluated once when the class initializes. When assertions are off, which is the JVM default,
    * the constructor's null checks are skipped and null providers are stored unchecked.
    */
   private static boolean assertionsDisabled = !ButtonsViewHolder_MembersInjector.class.desiredAssertionStatus();
   private final MembersInjectors.NoOpMembersInjector supertypeInjector;
   /**
    * Each field has its own concrete component type, so only matching component providers can be
    * passed in.
    */
   private final DaggerButtonsViewHolder_BVHComponent$1 triplogProvider;
   private final DaggerButtonsViewHolder_BVHComponent$2 refuelProvider;
   /**
    * Backs two holder fields: liveDongleProvider and mLiveDongleProvider.
    */
   private final DaggerButtonsViewHolder_BVHComponent$3 liveDongleProvider;
   private final DaggerButtonsViewHolder_BVHComponent$4 garageProvider;
   private final DaggerButtonsViewHolder_BVHComponent$5 errorProvider;
   private final DaggerButtonsViewHolder_BVHComponent$6 tripProvider;
   private final DaggerButtonsViewHolder_BVHComponent$7 connectedVehicleProvider;
   private final DaggerButtonsViewHolder_BVHComponent$8 gsonDbProvider;
   private final DaggerButtonsViewHolder_BVHComponent$9 gsonWsProvider;
   private final DaggerButtonsViewHolder_BVHComponent$10 diaxIdentProvider;
   private final DaggerButtonsViewHolder_BVHComponent$11 fuelProvider;
   private final DaggerButtonsViewHolder_BVHComponent$12 accountProvider;
   private final DaggerButtonsViewHolder_BVHComponent$13 mileageProvider;
   private final DaggerButtonsViewHolder_BVHComponent$14 mapProvider;
   private final DaggerButtonsViewHolder_BVHComponent$15 firmwareProvider;


   @Override
   public final void injectMembers(Object o) {
      ButtonsViewHolder holder = (ButtonsViewHolder)o;
      // Checked before any field is touched, so a null target leaves nothing half-injected.
      if(holder == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Supertype members are injected before this class's own fields; the injector used here
         // is Dagger's no-op one.
         this.supertypeInjector.injectMembers(holder);
         // These casts are unchecked at compile time. If a provider returns the wrong type,
         // ClassCastException is thrown part way through, and the fields assigned above keep their
         // new values.
         holder.triplogProvider = (TriplogProvider)this.triplogProvider.get();
         holder.refuelProvider = (RefuelProvider)this.refuelProvider.get();
         holder.liveDongleProvider = (LiveDongleProvider)this.liveDongleProvider.get();
         holder.garageProvider = (GarageProvider)this.garageProvider.get();
         holder.errorProvider = (ErrorProvider)this.errorProvider.get();
         holder.tripProvider = (TripProvider)this.tripProvider.get();
         holder.connectedVehicleProvider = (ConnectedVehicleProvider)this.connectedVehicleProvider.get();
         holder.gsonDb = (Gson)this.gsonDbProvider.get();
         holder.gsonWs = (Gson)this.gsonWsProvider.get();
         holder.diaxIdentProvider = (DiaxIdentProvider)this.diaxIdentProvider.get();
         holder.fuelProvider = (FuelProvider)this.fuelProvider.get();
         holder.accountProvider = (AccountProvider)this.accountProvider.get();
         holder.mileageProvider = (MileageProvider)this.mileageProvider.get();
         holder.mapProvider = (MapProvider)this.mapProvider.get();
         // This is a second get call on the same provider as liveDongleProvider. Whether both
         // fields hold the same instance depends on that provider's scoping.
         holder.mLiveDongleProvider = (LiveDongleProvider)this.liveDongleProvider.get();
         holder.firmwareProvider = (FirmwareProvider)this.firmwareProvider.get();
      }
   }

   /**
    * Private, so instances come only from create. Every parameter has a distinct type, so passing
    * arguments in the wrong order fails to compile.
    */
   private ButtonsViewHolder_MembersInjector(MembersInjectors.NoOpMembersInjector supertypeInjector, DaggerButtonsViewHolder_BVHComponent$1 mTriplogProvider, DaggerButtonsViewHolder_BVHComponent$2 mRefuelProvider, DaggerButtonsViewHolder_BVHComponent$3 liveDongleProviderAndMLiveDongleProvider, DaggerButtonsViewHolder_BVHComponent$4 mGarageProvider, DaggerButtonsViewHolder_BVHComponent$5 errorProvider, DaggerButtonsViewHolder_BVHComponent$6 mTripProvider, DaggerButtonsViewHolder_BVHComponent$7 connectedVehicleProvider, DaggerButtonsViewHolder_BVHComponent$8 mGsonDbProvider, DaggerButtonsViewHolder_BVHComponent$9 mGsonWsProvider, DaggerButtonsViewHolder_BVHComponent$10 mIdentProvider, DaggerButtonsViewHolder_BVHComponent$11 fuelProvider, DaggerButtonsViewHolder_BVHComponent$12 mAccountProvider, DaggerButtonsViewHolder_BVHComponent$13 mMileageProvider, DaggerButtonsViewHolder_BVHComponent$14 mapProvider, DaggerButtonsViewHolder_BVHComponent$15 firmwareProvider) {
      // The first null found throws AssertionError and aborts construction, so no partly built
      // injector escapes.
      if(!assertionsDisabled && supertypeInjector == null) {
         throw new AssertionError();
      } else {
         this.supertypeInjector = supertypeInjector;
         if(!assertionsDisabled && mTriplogProvider == null) {
            throw new AssertionError();
         } else {
            this.triplogProvider = mTriplogProvider;
            if(!assertionsDisabled && mRefuelProvider == null) {
               throw new AssertionError();
            } else {
               this.refuelProvider = mRefuelProvider;
               // A single parameter feeds both live-dongle fields, hence its combined name.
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
    * A static factory that passes its arguments straight to the constructor in the same order, so
    * it has the same assertion behaviour for nulls.
    */
   public static ButtonsViewHolder_MembersInjector create(MembersInjectors.NoOpMembersInjector supertypeInjector, DaggerButtonsViewHolder_BVHComponent$1 mTriplogProvider, DaggerButtonsViewHolder_BVHComponent$2 mRefuelProvider, DaggerButtonsViewHolder_BVHComponent$3 liveDongleProviderAndMLiveDongleProvider, DaggerButtonsViewHolder_BVHComponent$4 mGarageProvider, DaggerButtonsViewHolder_BVHComponent$5 errorProvider, DaggerButtonsViewHolder_BVHComponent$6 mTripProvider, DaggerButtonsViewHolder_BVHComponent$7 connectedVehicleProvider, DaggerButtonsViewHolder_BVHComponent$8 mGsonDbProvider, DaggerButtonsViewHolder_BVHComponent$9 mGsonWsProvider, DaggerButtonsViewHolder_BVHComponent$10 mIdentProvider, DaggerButtonsViewHolder_BVHComponent$11 fuelProvider, DaggerButtonsViewHolder_BVHComponent$12 mAccountProvider, DaggerButtonsViewHolder_BVHComponent$13 mMileageProvider, DaggerButtonsViewHolder_BVHComponent$14 mapProvider, DaggerButtonsViewHolder_BVHComponent$15 firmwareProvider) {
      return new ButtonsViewHolder_MembersInjector(supertypeInjector, mTriplogProvider, mRefuelProvider, liveDongleProviderAndMLiveDongleProvider, mGarageProvider, errorProvider, mTripProvider, connectedVehicleProvider, mGsonDbProvider, mGsonWsProvider, mIdentProvider, fuelProvider, mAccountProvider, mMileageProvider, mapProvider, firmwareProvider);
   }
}
