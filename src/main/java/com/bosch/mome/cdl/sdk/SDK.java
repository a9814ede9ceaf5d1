/*
 * Keeps one process-wide SDK object that hands out components by their interface class, building
 * each one on first request and caching it. init must run once before any getComponent call, since
 * getComponent reads the static instance without a null check. Components come from three sources
 * in a fixed order: two interfaces built directly, then registered plugins in registration order,
 * then a fixed chain of built-in factories. init registers plugins before it creates
 * SdkInitializer, so the components that initializer fetches can already come from a plugin.
 */
package com.bosch.mome.cdl.sdk;

import android.content.Context;
import android.util.SparseArray;

import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.document.DocumentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DownloadContentStrategyComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.pairing.PairingComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.maps.MapComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusComponent;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.ConnectionStateComponent;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentComponent;
import com.bosch.mome.cdl.sdk.internal.DownloadContentStrategyComponentImpl;
import com.bosch.mome.cdl.sdk.internal.UtilsComponentImpl;
import com.bosch.mome.cdl.sdk.managers.maps.DaggerMapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.reminders.ServicesTypesComponent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class SDK {

    /**
     * Stays non-null once init has created it, including when init afterwards throws
     * RootDetectedException.
     */
    private static SDK instance = null;
    /**
     * Cache of built components, keyed by the hashCode of the requested interface's Class object;
     * nothing here removes entries.
     */
    private SparseArray<IComponent> componentPool = new SparseArray<>();
    /**
     * Kept in the order plugins were added; getComponent asks them in this order and takes the
     * first non-null answer.
     */
    private List<Plugin> plugins = new ArrayList<Plugin>(2);

    /**
     * Private so instances only come from init; the assignment here and the one in init store the
     * same object.
     */
    private SDK() {
        SDK.instance = this;
    }

    /**
     * A second call throws IllegalStateException. Plugins are initialized and the library wrapper
     * is built before the root check, and SdkInitializer runs only when that check passes.
     */
    public static SDK init(Context context, HttpUrl baseUrl, Plugin... plugins) throws RootDetectedException {
        if (SDK.instance != null) {
            throw new IllegalStateException("SDK was instantiated before.");
        }

        SDK.instance = new SDK();

        // Each plugin's init runs right after it is added, in argument order; an empty plugins
        // array leaves the list empty.
        for (int i = 0; i < plugins.length; i++) {
            SDK.instance.plugins.add(plugins[i]);
            plugins[i].init();
        }

        new LibraryModule.Wrapper(context, baseUrl);

        if (SDK.isRooted()) {
            throw new RootDetectedException();
        }

        // Runs last because the initializer calls getComponent, which needs the instance and the
        // plugins in place.
        new SdkInitializer(context);
        return SDK.instance;
    }

    /**
     * On a cache miss the component is built, stored and returned cast to T. For example, the
     * first call with TripComponent.class asks every plugin, and if all return null uses
     * TripComponent.TripComponentFactory; later calls return the cached object.
     */
    public static <T extends IComponent> T getComponent(Class<T> componentInterface) {
        final SparseArray<IComponent> componentPool = SDK.instance.componentPool;
        IComponent component = componentPool.get(componentInterface.hashCode());

        if (component == null) {
            // UtilsComponent and AccountComponent are always built here and never offered to
            // plugins.
            if (componentInterface == UtilsComponent.class) {
                component = UtilsComponentImpl.create();
            } else if (componentInterface == AccountComponent.class) {
                component = AccountComponent.AccountComponentBuilder.build();
            } else {
                // Plugins are consulted before the built-in factories, so a plugin can supply any
                // interface except the two above.
                for (Plugin plugin : SDK.instance.plugins) {
                    component = plugin.getComponent(componentInterface);
                    if (component != null)
                        break;
                }

                // An interface not listed below leaves component null.
                if (component == null) {
                    if (componentInterface == BluetoothComponent.class) {
                        component = BluetoothComponent.Builder.build();
                    } else if (componentInterface == CostComponent.class) {
                        component = CostComponent.Builder.build();
                    } else if (componentInterface == DrivingComponent.class) {
                        component = DrivingComponent.DrivingModule.provideDrivingManager();
                    } else if (componentInterface == ErrorComponent.class) {
                        component = ErrorComponent.Builder.build();
                    } else if (componentInterface == RecorderComponent.class) {
                        component = RecorderComponent.RecorderComponentFactory.create();
                    } else if (componentInterface == GarageComponent.class) {
                        component = GarageComponent.GarageComponentBuilder.build();
                    } else if (componentInterface == TriplogComponent.class) {
                        component = TriplogComponent.TriplogComponentBuilder.build();
                    } else if (componentInterface == LiveDongleComponent.class) {
                        component = LiveDongleComponent.LiveDongleComponentFactory.build();
                    } else if (componentInterface == DiaxIdentComponent.class) {
                        component = DiaxIdentComponent.DiaxIdentComponentFactory.build();
                    } else if (componentInterface == FuelComponent.class) {
                        component = FuelComponent.Builder.build();
                    } else if (componentInterface == ConnectedVehicleComponent.class) {
                        component = ConnectedVehicleComponent.ConnectedVehicleComponentFactory.create();
                    } else if (componentInterface == MileageComponent.class) {
                        component = MileageComponent.MileageComponentFactory.create();
                    } else if (componentInterface == TripComponent.class) {
                        component = TripComponent.TripComponentFactory.create();
                    } else if (componentInterface == IdentComponent.class) {
                        component = IdentComponent.Producer.produce();
                    } else if (componentInterface == DocumentComponent.class) {
                        component = DocumentComponent.Builder.build();
                    } else if (componentInterface == FirmwareComponent.class) {
                        component = FirmwareComponent.Builder.build();
                    } else if (componentInterface == MapComponent.class) {
                        component = MapComponent.MapComponentFactory.create();
                    } else if (componentInterface == ReminderComponent.class) {
                        component = ReminderComponent.ReminderComponentFactory.create();
                    } else if (componentInterface == PairingComponent.class) {
                        component = PairingComponent.Builder.build();
                    } else if (componentInterface == RefuelComponent.class) {
                        component = RefuelComponent.Builder.build();
                    } else if (componentInterface == ManualVinStatusComponent.class) {
                        component = ManualVinStatusComponent.Builder.build();
                    } else if (componentInterface == VehicleStatusComponent.class) {
                        component = VehicleStatusComponent.VehicleStatusComponentProducer.produce();
                    } else if (componentInterface == MapExtensionComponent.class) {
                        component = DaggerMapExtensionComponent.create();
                    } else if (componentInterface == DownloadContentStrategyComponent.class) {
                        component = DownloadContentStrategyComponentImpl.create();
                    } else if (componentInterface == ConnectionStateComponent.class) {
                        component = ConnectionStateComponent.Producer.produce();
                    }
					else if (componentInterface == ServicesTypesComponent.class) {
						component = ServicesTypesComponent.Producer.create();
					}
                }
            }
            // A null result is stored too, but a stored null reads back as a miss, so an unknown
            // interface repeats this lookup on each call and returns null.
            componentPool.put(componentInterface.hashCode(), component);
        }

        // Unchecked cast: a component of the wrong type surfaces as ClassCastException where the
        // caller uses the result.
        return (T) component;
    }

    /**
     * Touches no instance state, so it can be called before init.
     */
    public static boolean isRooted() {
        return SdkInitializer.checkRooted();
    }

    /**
     * Calls the plugin's init before adding it. Components already cached are not rebuilt, so the
     * new plugin only affects interfaces not yet requested.
     */
    public SDK addPlugin(Plugin plugin) {
        plugin.init();
        plugins.add(plugin);
        return this;
    }

}
