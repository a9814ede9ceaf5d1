package de.velleren.connected.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.dashboard.DashboardScreensTest;
import de.velleren.connected.dashboard.viewholder.VehicleDropdownViewHolder;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.triplog.TripSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The garage as its screens run it against the backend stand-in: the cars and a car's details,
 * editing, the tank capacity and removing a car; the step-by-step identification.
 */
@RunWith(AppProcessTestRunner.class)
public class GarageScreensTest {
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "garage@example.org", "Secret123");
        AccountSteps.logIn("garage@example.org", "Secret123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static GarageProvider garage() {
        return SDK.getComponent(GarageComponent.class).provide();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The garage, from the More screen's entry, once it lists the given number of cars. */
    private GarageOverviewActivity openGarage(int cars) {
        SettingsActivity more = AccountSteps.openMore();
        AccountSteps.tap(more.findViewById(R.id.garageView));
        Intent next = AccountSteps.nextStarted();
        assertEquals(GarageOverviewActivity.class.getName(), next.getComponent().getClassName());
        GarageOverviewActivity overview = AccountSteps.open(GarageOverviewActivity.class, next);
        AccountSteps.waitFor(() -> overview.garageCarsRecycler.getAdapter().getItemCount() == cars);
        layOut(overview.garageCarsRecycler);
        return overview;
    }

    /** The editor of the car of that name: its row in the garage, then the edit button of its details. */
    private EditVehicleActivity editCar(int cars, String name) {
        GarageOverviewActivity overview = openGarage(cars);
        for (int i = 0; i < overview.garageCarsRecycler.getChildCount(); i++) {
            View row = overview.garageCarsRecycler.getChildAt(i);
            if (name.equals(text(row, R.id.dropDownItemCarName))) {
                AccountSteps.tap(row);
            }
        }
        VehicleDetailsActivity details = AccountSteps.open(VehicleDetailsActivity.class, AccountSteps.nextStarted());
        AccountSteps.tap(details.toolbarEdit);
        ShadowActivity.IntentForResult toEdit = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(EditVehicleActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        EditVehicleActivity edit = AccountSteps.open(EditVehicleActivity.class, toEdit.intent);
        AccountSteps.waitFor(() -> edit.currentVehicle != null);
        return edit;
    }

    @Test
    public void carsAreShownEditedAndRemoved() {
        String family = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        String work = TripSteps.identifiedCar("WBA3D31000F000002");
        // the car is switched off: the dongle reports none (a car it is in can't be removed)
        SDK.getComponent(LiveDongleComponent.class).provide().setupVehicleConnection(false, null);

        GarageOverviewActivity overview = openGarage(2);
        assertEquals(2, overview.garageCarsRecycler.getChildCount());
        View first = overview.garageCarsRecycler.getChildAt(0);
        String shown = ((TextView) first.findViewById(R.id.dropDownItemCarName)).getText().toString();
        AccountSteps.tap(first);

        // a car's details
        Intent toDetails = AccountSteps.nextStarted();
        String id = toDetails.getStringExtra("key_vehicle_id");
        assertEquals(id.equals(family) ? "Audi A4 2.0 TFSI" : "BMW 320d", shown);
        VehicleDetailsActivity details = AccountSteps.open(VehicleDetailsActivity.class, toDetails);
        AccountSteps.waitFor(() -> text(details, R.id.carDetailsName).length() > 0);
        assertEquals(shown, text(details, R.id.carDetailsName));
        assertTrue(text(details, R.id.carDetailsRightColumn).endsWith(id.equals(family) ? "WAUZZZ8K9DA000001" : "WBA3D31000F000002"));

        // edited: name, plate and the tank capacity (at most 125 l)
        AccountSteps.tap(details.toolbarEdit);
        Intent toEdit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(EditVehicleActivity.class.getName(), toEdit.getComponent().getClassName());
        EditVehicleActivity edit = AccountSteps.open(EditVehicleActivity.class, toEdit);
        AccountSteps.waitFor(() -> edit.currentVehicle != null);
        edit.editCarTankCapacity.setText("126");
        assertEquals("12", edit.editCarTankCapacity.getText().toString());
        edit.editCarTankCapacity.setText("55");
        edit.changeName.setText(" Holiday car ");
        edit.changePlateNumbers.setText("HH-C 4");
        AccountSteps.tap(edit.toolbarOk);
        AccountSteps.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("The car's data have been changed.", ShadowToast.getTextOfLatestToast());
        ConnectedVehicle saved = garage().getGarageVehicle(id).toBlocking().first().getConnectedVehicle();
        assertEquals("Holiday car", saved.getName());
        assertEquals("HH-C 4", saved.getRegistration());
        assertEquals(55, saved.getInformationCriteria("FAS").getTankCapacity().getValue(CapacityValue.Unit.LITER), 0.001);
        assertTrue(saved.isModified());

        // removed, after confirming; the last car can't be removed
        String other = id.equals(family) ? work : family;
        EditVehicleActivity removing = editCar(2, other.equals(family) ? "Audi A4 2.0 TFSI" : "BMW 320d");
        AccountSteps.tap(removing.findViewById(R.id.editCarRemoveVehicle));
        Fragment confirm = removing.getSupportFragmentManager().findFragmentByTag("deleteDialog");
        assertNotNull(confirm);
        AccountSteps.tap(confirm.getView().findViewById(R.id.buttonPositive));
        AccountSteps.waitFor(removing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(removing).getResultCode());
        assertNull(garage().getGarageVehicle(other).toBlocking().first());
        assertEquals(1, garage().getGarage().toBlocking().first().getVehicles().size());
        // syncing with the server brings the removed car not back and hands it the edited one
        garage().syncGarage().toBlocking().first();
        assertNull(garage().getGarageVehicle(other).toBlocking().first());
        ConnectedVehicle synced = garage().getGarageVehicle(id).toBlocking().first().getConnectedVehicle();
        assertEquals("Holiday car", synced.getName());
        assertFalse(synced.isModified());

        EditVehicleActivity last = editCar(1, "Holiday car");
        AccountSteps.tap(last.findViewById(R.id.editCarRemoveVehicle));
        assertNotNull(last.getSupportFragmentManager().findFragmentByTag("deleteDialogBlock"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void carIsPhotographedAgain() throws Exception {
        String id = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        EditVehicleActivity edit = editCar(1, "Audi A4 2.0 TFSI");
        // a picture from the gallery
        AccountSteps.tap(edit.findViewById(R.id.editCarChangePicture));
        android.app.AlertDialog chooser = (android.app.AlertDialog) ((android.app.DialogFragment)
                edit.getFragmentManager().findFragmentByTag("tag")).getDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(2222, pick.requestCode);
        File photo = new File(app.getCacheDir(), "car.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // framed and uploaded as a picture and a thumbnail
        ShadowActivity.IntentForResult framing = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(VehicleImageActivity.class.getName(), framing.intent.getComponent().getClassName());
        VehicleImageActivity image = AccountSteps.open(VehicleImageActivity.class, framing.intent);
        AccountSteps.waitFor(() -> image.mVehicleImage.getDrawable() != null);
        AccountSteps.tap(image.findViewById(R.id.toolbarRightIcon));
        AccountSteps.waitFor(image::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(image).getResultCode());
        Intent uploaded = shadowOf(image).getResultIntent();
        String url = uploaded.getStringExtra("vehicle_image_url");
        assertNotNull(url);
        shadowOf(edit).receiveResult(framing.intent, Activity.RESULT_OK, uploaded);

        // saved with the car, locally and on the server
        AccountSteps.tap(edit.toolbarOk);
        AccountSteps.waitFor(edit::isFinishing);
        ConnectedVehicle saved = garage().getGarageVehicle(id).toBlocking().first().getConnectedVehicle();
        assertEquals(url, saved.getImageUrl());
        assertEquals(uploaded.getStringExtra("vehicle_thumbnail_url"), saved.getThumbnailUrl());
        assertFalse(saved.isModified());
    }

    /** The user leaves the framing screen while its picture uploads and comes back: the upload still delivers. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureUploadGoesOnWhileTheUserIsAway() throws Exception {
        File photo = new File(app.getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<VehicleImageActivity> screen = Robolectric.buildActivity(VehicleImageActivity.class,
                new Intent(app, VehicleImageActivity.class).putExtra("imageURL", Uri.fromFile(photo))).setup();
        VehicleImageActivity image = screen.get();
        AccountSteps.waitFor(() -> image.mVehicleImage.getDrawable() != null);
        AccountSteps.tap(image.findViewById(R.id.toolbarRightIcon));
        screen.pause().stop();
        screen.restart().start().resume();
        AccountSteps.waitFor(image::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(image).getResultCode());
    }

    @Test
    public void activeCarIsSwitchedOnTheDashboardsCarCard() {
        String work = TripSteps.identifiedCar("WBA3D31000F000002");
        String family = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        SDK.getComponent(LiveDongleComponent.class).provide().setupVehicleConnection(false, null); // switched off

        DashboardActivity dashboard = AccountSteps.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        RecyclerView cards = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        VehicleDropdownViewHolder[] card = new VehicleDropdownViewHolder[1];
        AccountSteps.waitFor(() -> {
            layOut(cards);
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof VehicleDropdownViewHolder) {
                    card[0] = (VehicleDropdownViewHolder) cards.getChildViewHolder(cards.getChildAt(i));
                }
            }
            return card[0] != null && !TextUtils.isEmpty(cardText(card[0].itemView, R.id.dropDownItemCarName));
        });
        boolean audiShown = "Audi A4 2.0 TFSI".equals(cardText(card[0].itemView, R.id.dropDownItemCarName));
        String other = audiShown ? "BMW 320d" : "Audi A4 2.0 TFSI";
        // the card opens the list of the other cars; choosing one makes it the active car
        RecyclerView others = (RecyclerView) card[0].itemView.findViewById(R.id.innerRecyclerView);
        assertEquals(0, others.getLayoutParams().height); // closed until tapped
        AccountSteps.tap(card[0].itemView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.velleren_10BU), others.getLayoutParams().height);
        layOut(others);
        assertEquals(1, others.getChildCount());
        assertEquals(other, text(others.getChildAt(0), R.id.dropDownItemCarName));
        AccountSteps.tap(others.getChildAt(0));
        assertEquals(audiShown ? work : family, garage().getGarageVehicle().toBlocking().first().getVehicleId());
        assertEquals(other, cardText(card[0].itemView, R.id.dropDownItemCarName));
    }

    /** A car identified from the catalogue has no tank capacity; it is set, then changed, from its details. */
    @Test
    public void tankCapacityOfAnIdentifiedCarIsSetThenChanged() {
        String id = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        GarageOverviewActivity overview = AccountSteps.open(GarageOverviewActivity.class, new Intent(app, GarageOverviewActivity.class));
        AccountSteps.waitFor(() -> overview.garageCarsRecycler.getAdapter().getItemCount() == 1);
        layOut(overview.garageCarsRecycler);
        AccountSteps.tap(overview.garageCarsRecycler.getChildAt(0));
        for (String capacity : new String[] {"60", "45"}) {
            VehicleDetailsActivity details = AccountSteps.open(VehicleDetailsActivity.class, AccountSteps.nextStarted());
            AccountSteps.waitFor(() -> text(details, R.id.carDetailsName).length() > 0);
            assertEquals("Audi A4 2.0 TFSI", text(details, R.id.carDetailsName));
            assertEquals(capacity.equals("60") ? "" : "60 l", text(details, R.id.carDetailsTankVolumen));
            AccountSteps.tap(details.toolbarEdit);
            EditVehicleActivity edit = AccountSteps.open(EditVehicleActivity.class, AccountSteps.nextStarted());
            AccountSteps.waitFor(() -> edit.currentVehicle != null);
            assertEquals(capacity.equals("60") ? "" : "60", edit.editCarTankCapacity.getText().toString());
            edit.editCarTankCapacity.setText(capacity);
            AccountSteps.tap(edit.toolbarOk);
            AccountSteps.waitFor(edit::isFinishing);
            assertEquals(Integer.parseInt(capacity), garage().getGarageVehicle(id).toBlocking().first().getConnectedVehicle()
                    .getInformationCriteria("FAS").getTankCapacity().getValue(CapacityValue.Unit.LITER), 0.001);
            details.finish();
            AccountSteps.tap(overview.garageCarsRecycler.getChildAt(0));
        }
    }

    /** After a pull-to-sync on the dashboard the current car keeps its connected vehicle and classification. */
    @Test
    public void pullToSyncKeepsTheCurrentCarOnTheCarCard() {
        TripSteps.identifiedCar("WBA3D31000F000002");
        String audi = TripSteps.identifiedCar("WAUZZZ8K9DA000001");
        DashboardActivity dashboard = AccountSteps.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        String name = cardText(carCard(dashboard), R.id.dropDownItemCarName);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) dashboard.findViewById(R.id.pullToSync);
        DashboardScreensTest.pullDown(pull);
        assertTrue(pull.isRefreshing());
        DashboardScreensTest.spinnerAnimationEnds(pull);
        AccountSteps.waitFor(() -> !pull.isRefreshing());
        GarageVehicle current = garage().getGarageVehicle().toBlocking().first();
        assertEquals(audi, current.getVehicleId());
        assertEquals(name, current.getConnectedVehicle().getName());
        assertEquals(name, cardText(carCard(dashboard), R.id.dropDownItemCarName));
        // what a trip's start asks of the car: the price of its fuel (none cached yet)
        assertEquals(1f, SDK.getComponent(CostComponent.class).provide().getLastRefuelingPriceForVehicle(current), 0f);
    }

    /** A trip's fuel price is fetched again once the price cached at its download is three days old. */
    @Test
    public void cachedFuelPriceIsFetchedAgainThreeDaysAfterItsDownload() throws Exception {
        long downloaded = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) + 1000;
        TriplogManager.getUserPreferences(app).edit()
                .putString("fuelPriceft_e10", "{\"timestamp\":" + downloaded + ",\"price\":1.99}").commit();
        CostProvider costs = SDK.getComponent(CostComponent.class).provide();
        assertEquals(1.99f, costs.getCurrentGasPrice("ft_e10").toBlocking().first(), 0f);
        Thread.sleep(1500);
        // the server holds no fill-ups to take a price from, so petrol's fallback
        assertEquals(1.25f, costs.getCurrentGasPrice("ft_e10").toBlocking().first(), 0f);
    }

    /** The dashboard's car card, once it names a car. */
    private static View carCard(DashboardActivity dashboard) {
        RecyclerView cards = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        View[] card = new View[1];
        AccountSteps.waitFor(() -> {
            layOut(cards);
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof VehicleDropdownViewHolder) {
                    card[0] = cards.getChildAt(i);
                }
            }
            return card[0] != null && !TextUtils.isEmpty(cardText(card[0], R.id.dropDownItemCarName));
        });
        return card[0];
    }

    /** The text a card shows itself, outside its inner lists. */
    private static String cardText(View view, int id) {
        if (view.getId() == id) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = cardText(((ViewGroup) view).getChildAt(i), id);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list of the identification page shown. */
    private static RecyclerView page(VehicleIdentificationActivity ident, int step) {
        for (Fragment fragment : ident.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CarIdentificationFragment && fragment.getArguments().getInt("id") == step
                    && fragment.getView() != null) {
                RecyclerView list = ((CarIdentificationFragment) fragment).recyclerView;
                layOut(list);
                return list;
            }
        }
        throw new AssertionError("no page " + step);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CharSequence text = ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.carIdentUserData))).getText();
            texts.add(text == null ? null : text.toString());
        }
        return texts;
    }

    @Test
    public void carIsIdentifiedStepByStep() {
        VehicleIdentificationActivity ident = AccountSteps.open(VehicleIdentificationActivity.class,
                new Intent(app, VehicleIdentificationActivity.class));
        // the brands, sorted under their initials; the first brand is taken on each step
        List<String> chosen = new ArrayList<>();
        for (int step = 0; step < 6; step++) {
            RecyclerView list = page(ident, step);
            assertEquals(CarIdentificationState.getTitle(step, ident.getResources()), ident.toolbar.getTitle().toString());
            int row = 0;
            while (!list.getChildAt(row).isClickable()) {
                row++;
            }
            chosen.add(texts(list).get(row));
            AccountSteps.tap(list.getChildAt(row));
            assertEquals(step + 1, ident.viewPager.getCurrentItem());
        }
        // the overview lists all six choices, each under the label of its step, and offers OK
        RecyclerView overview = page(ident, 6);
        assertEquals(chosen, texts(overview));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < overview.getChildCount(); i++) {
            labels.add(text(overview.getChildAt(i), R.id.carIdentDescription));
        }
        assertEquals(java.util.Arrays.asList("Brand", "Model", "Type", "Year", "Fuel", "Power"), labels);
        assertEquals(View.VISIBLE, ident.toolbarOk.getVisibility());
        // back leaves the overview for the last step
        ident.onBackPressed();
        assertEquals(5, ident.viewPager.getCurrentItem());
        assertEquals(View.GONE, ident.toolbarOk.getVisibility());
        AccountSteps.tap(page(ident, 5).getChildAt(0));
        // the prototype hides its own toolbar (applyToolbar), so its OK is clicked as the code offers it
        ident.toolbarOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AccountSteps.nextStarted();
        assertEquals(GarageOverviewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Identifying a car of the garage again: OK on the overview goes on to that car's editor. */
    @Test
    public void identifyingAGarageCarReturnsToItsEditor() {
        VehicleIdentificationActivity ident = AccountSteps.open(VehicleIdentificationActivity.class,
                new Intent(app, VehicleIdentificationActivity.class).putExtra("key_vehicle_id", "car-1"));
        for (int step = 0; step < 6; step++) {
            RecyclerView list = page(ident, step);
            int row = 0;
            while (!list.getChildAt(row).isClickable()) {
                row++;
            }
            AccountSteps.tap(list.getChildAt(row));
        }
        ident.toolbarOk.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AccountSteps.nextStarted();
        assertEquals(EditVehicleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("car-1", next.getStringExtra("key_vehicle_id"));
        assertTrue(ident.isFinishing());
    }
}
