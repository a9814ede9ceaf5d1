/*
 * Checks the helpers that manual identification relies on, using small Result lists built by
 * result(). Fetched brands are sorted, merged into preset brand slots and stripped of unfilled
 * slots. Flat option lists are split into groups whose values are written into a template vehicle.
 * isIncomplete decides per field which criteria group must be present, and option lists survive a
 * JSON round trip through SharedPreferences.
 */
package de.velleren.connected.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.cars.Option;
import com.bosch.mome.cdl.sdk.model.cars.Result;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The option lists of manual identification: sorting, brand slots, grouping of multi-part
 * options, the field boundaries between the two criteria groups and the hand-over of the
 * options to the selection screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleIdentOptionFlowTest {

    /**
     * Wraps a single Option with the given value and code in a Result; every assertion reads it
     * back through getOptions().get(0).
     */
    private static Result result(String value, String code) {
        Option option = new Option();
        option.setValue(value);
        option.setCode(code);
        List<Option> options = new ArrayList<>();
        options.add(option);
        Result result = new Result();
        result.setOptions(options);
        return result;
    }

    @Test
    public void brandsAreSortedSlottedAndPlaceholdersDropped() {
        List<Result> fetched = new ArrayList<>();
        fetched.add(result("Opel", "3"));
        fetched.add(result("Audi", "1"));
        fetched.add(result("Kia", "2"));
        // Values Opel/Audi/Kia and codes 3/1/2 both rise together, so the sorted order is Audi,
        // Kia, Opel whichever field the comparator uses.
        Collections.sort(fetched, new OptionTypesComparator());
        assertEquals("Audi", fetched.get(0).getOptions().get(0).getValue());

        ArrayList<Result> slots = new ArrayList<>();
        // Creates one placeholder Result per preset name (Audi, BMW, VW), so a fetched brand can
        // overwrite the slot at its preset index.
        VehicleIdentUtils.addDefaultResults(slots, new String[] {"Audi", "BMW", "VW"});
        assertEquals(3, slots.size());
        // a known brand takes its slot, the others follow the slots
        slots.set(0, fetched.get(0));
        slots.add(fetched.get(1));
        slots.add(fetched.get(2));
        // The list is Audi, BMW slot, VW slot, Kia, Opel; dropping the two unfilled slots leaves
        // Audi, Kia, Opel, which is why Opel ends at index 2.
        VehicleIdentUtils.removeDefaultResults(slots);
        assertEquals(3, slots.size());
        assertEquals("Audi", slots.get(0).getOptions().get(0).getValue());
        assertEquals("Opel", slots.get(2).getOptions().get(0).getValue());
    }

    @Test
    public void powerAndEngineOptionsArePairedIntoTheVehicle() {
        List<Result> fetched = new ArrayList<>();
        fetched.add(result("110", "P1"));
        fetched.add(result("CAXA", "E1"));
        fetched.add(result("90", "P2"));
        fetched.add(result("CBZA", "E2"));
        // Takes consecutive runs of two: [110/P1, CAXA/E1] and [90/P2, CBZA/E2]; the cast relies
        // on the returned list being an ArrayList.
        ArrayList<Result[]> pairs = (ArrayList<Result[]>) VehicleIdentUtils.groupResults(2, fetched);
        assertEquals(2, pairs.size());

        Vehicle vehicle = VehicleIdentUtils.createTemplateVehicle(5);
        // Applying the second pair at position 5 writes its power value and its engine's value and
        // code into the primary criteria.
        VehicleIdentUtils.applyResultOptions(5, vehicle, pairs.get(1));
        ClassificationCriteria primary = vehicle.getClassificationCriteria(VehicleIdentUtils.getPrimarySourceKey());
        assertEquals("90", primary.getPowerCriteria().getValue());
        assertEquals("CBZA", primary.getEngineId().getValue());
        assertEquals("E2", primary.getEngineId().getCode());
    }

    @Test
    public void gearFieldMovesToTheSecondaryGroupAfterTheYearField() {
        ClassificationCriteria present = new ClassificationCriteria();
        // without a year field the secondary group starts at field 5, with it at field 6
        assertTrue(VehicleIdentUtils.isIncomplete(false, 5, present, null));
        assertFalse(VehicleIdentUtils.isIncomplete(true, 5, present, null));
        // Counting the year field, position 6 falls in the secondary group, and that group is
        // absent, whereas position 5 above still reads the present primary one.
        assertTrue(VehicleIdentUtils.isIncomplete(true, 6, present, null));
        // Position 0 always needs the primary group, so a present secondary group doesn't make up
        // for a null primary.
        assertTrue(VehicleIdentUtils.isIncomplete(false, 0, null, present));
    }

    @Test
    public void optionsReachTheSelectionScreenThroughThePreferences() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ident", Context.MODE_PRIVATE);
        // Before anything is saved under the key, getData returns null rather than an empty list.
        assertNull(VehicleIdentUtils.getData(preferences, "KEY_VEHICLE_DATA"));

        ArrayList<VehicleData> options = new ArrayList<>();
        options.add(new VehicleData.Builder().make("Brand").modelYear(0)
                .vehicleData(VehicleIdentUtils.createTemplateVehicle(0)).verified(true).selected(true).build());
        VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(options), "KEY_VEHICLE_DATA");

        ArrayList<VehicleData> read = VehicleIdentUtils.getData(preferences, "KEY_VEHICLE_DATA");
        assertEquals(1, read.size());
        assertEquals("Brand", read.get(0).make);
        assertTrue(read.get(0).isVerified());
        // Built with selected(true), the copy read back reports isActivated() false, while the
        // verified flag survives the round trip.
        assertFalse(read.get(0).isActivated());
        assertEquals("", read.get(0).getVehicle()
                .getClassificationCriteria(VehicleIdentUtils.getPrimarySourceKey()).getBrandCriteria().getValue());
    }
}
