package de.velleren.connected.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.model.carstatus.OilStatus;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.viewholder.DashboardItem;
import de.velleren.connected.dashboard.viewholder.GarageItem;
import de.velleren.connected.dashboard.viewholder.OilLevelDashboardViewHolder;
import de.velleren.connected.dashboard.viewholder.VehicleDropdownViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The dashboard shows at most one card per type, ordered by type; a newer card of a type takes the
 * place of the older one, a hidden card is not shown, and a hidden dynamic card takes its card
 * away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardAdapterTest {

    private DashboardItemsProvider provider;
    private DashboardAdapter adapter;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        provider = new DashboardItemsProvider(null, null, null, null, null, null, null, null);
        adapter = new DashboardAdapter(provider, null, connectionStatusOnly());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
    }

    /** The provider is a singleton built by the SDK; only its connection stream is used here. */
    private static LiveDongleProvider connectionStatusOnly() throws Exception {
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        return (LiveDongleProvider) unsafe.allocateInstance(LiveDongleProvider.class);
    }

    private List<Integer> shownTypes() {
        List<Integer> types = new ArrayList<>();
        for (DashboardItem item : adapter.items) {
            types.add(item.type);
        }
        return types;
    }

    @Test
    public void keepsOneCardPerTypeInTypeOrder() {
        provider.dashboardItemsSubject.onNext(new DashboardItem(4));
        provider.dashboardItemsSubject.onNext(new DashboardItem(11));
        provider.dashboardItemsSubject.onNext(new DashboardItem(1));
        provider.dashboardItemsSubject.onNext(new DashboardItem(3));
        DashboardItem newerLastTrip = new DashboardItem(3);
        provider.dashboardItemsSubject.onNext(newerLastTrip);
        // An empty slot (hidden item) never becomes a card.
        provider.dashboardItemsSubject.onNext(new DashboardItem(7, null));

        assertEquals(java.util.Arrays.asList(1, 3, 4, 11), shownTypes());
        assertSame(newerLastTrip, adapter.items.get(1));
        assertEquals(4, adapter.getItemCount());
        assertEquals(11, adapter.getItemViewType(3));
    }

    @Test
    public void hiddenDynamicCardRemovesItsCard() {
        provider.dashboardItemsSubject.onNext(new DashboardItem(1));
        provider.dynamicItemsSubject.onNext(new DashboardItem(9));
        assertEquals(java.util.Arrays.asList(1, 9), shownTypes());

        provider.dynamicItemsSubject.onNext(new DashboardItem(9, null));
        assertEquals(java.util.Arrays.asList(1), shownTypes());
    }

    /** With an empty garage (no vehicle list) the car card shows no vehicle and nothing to switch to. */
    @Test
    public void emptyGarageCarCardHasNoVehiclesToSwitchTo() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.list_item_dashboard_car_selector, null, false);
        VehicleDropdownViewHolder holder = new VehicleDropdownViewHolder(view, null);
        holder.bind(new GarageItem(null, null, null, provider));

        assertEquals(View.INVISIBLE, view.findViewById(R.id.garageItemArrow).getVisibility());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.innerRecyclerView)).getAdapter().getItemCount());
    }

    /** The oil card shows the oil status it is given: a lit oil pressure lamp. */
    @Test
    public void oilCardShowsTheOilStatusOfItsItem() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.list_item_dashboard_oil_level, null, false);
        new OilLevelDashboardViewHolder.OilLevelViewHolder(view)
                .bind(new OilLevelDashboardViewHolder.OilLevelItem(new OilStatus(0L, true, 1)));

        assertTrue(view.findViewById(R.id.oilLevelStatusImage).isSelected());
        assertEquals("Oil pressure", ((TextView) view.findViewById(R.id.oilLevelText)).getText().toString());
    }
}
