/*
 * Helpers for a field-by-field vehicle identification flow that uses two numberings. With japan
 * false there are seven fields: 0–4 are read from the primary criteria set and 5–6 from the
 * secondary one. With japan true there are eight fields: year of manufacturing is inserted at 1,
 * so the split moves to 0–5 and 6–7. Entries start as template vehicles, and applyResultOptions
 * writes in fetched results that groupResults has grouped. blankCriteriaFrom clears a field and
 * the fields after it. describeField and describeYearField turn a field into hint text, which the
 * hasConflict methods check before comparing a candidate with stored entries, and the lists are
 * saved to SharedPreferences as Gson JSON.
 */
package de.velleren.connected.setup;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bosch.mome.cdl.sdk.model.cars.Option;
import com.bosch.mome.cdl.sdk.model.cars.Result;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Various utility functions and helpers for vehicle identification.
 */

public class VehicleIdentUtils {
    /**
     * Singleton returned by getInstance. describeField, describeYearField and both hasConflict
     * methods are instance methods, so callers reach them through this object.
     */
    private static VehicleIdentUtils instance;
    /**
     * Criteria-set keys: entry 0 is the primary set, read for fields before the split, and entry 1
     * is the secondary set, read for fields from the split on. Templates also get a third set
     * under "ESI".
     */
    private static String[] sourceKeys = {"FAS", "ADAC"};
    VehicleIdentDataFormatter formatter;
    /**
     * Starts false and is forwarded to formatSeries when the four-criteria series description is
     * built.
     */
    boolean compactSeries = false;
    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static VehicleIdentUtils getInstance() {
        if(VehicleIdentUtils.instance == null) {
            VehicleIdentUtils.instance = new VehicleIdentUtils();
        }
        return VehicleIdentUtils.instance;
    }

    /**
     * Description text formats for each individual field combination.
     */
    private String formatCriteria(BaseActivity activity, Criteria... criteria) {
        // Chooses the layout by how many criteria are passed. One returns the raw value; two is
        // power plus engine; three is power, the middle value as is, then engine. Four is the
        // series with its build range, plus a bracketed internal model suffix when the fourth
        // criterion and its value are non-null. Callers pass four for series, three for power with
        // capacity and engine id, and two for power with engine id in the year layout. Passing
        // zero criteria reaches the default branch and throws on criteria[0].
        switch(criteria.length){
            default: return criteria[0].getValue();
            case 2: return String.format("%s; %s", VehicleIdentDataFormatter.formatPower(activity, criteria[0].getValue()), VehicleIdentDataFormatter.formatEngine(activity, criteria[1].getValue()));
            case 3: return String.format("%s; %s; %s", VehicleIdentDataFormatter.formatPower(activity, criteria[0].getValue()), criteria[1].getValue(), VehicleIdentDataFormatter.formatEngine(activity, criteria[2].getValue()));
            // The fourth criterion may be null because callers only check the first three with
            // allHaveValues, so this branch leaves out the bracketed part instead of dereferencing
            // it.
            case 4: return criteria[3] !=null && criteria[3].getValue() != null ? String.format("%s (%s - %s) [%s]", VehicleIdentDataFormatter.formatSeries(activity, criteria[0].getValue(), compactSeries), VehicleIdentDataFormatter.formatVehicleCode(activity, criteria[1].getValue(), true, false, true), VehicleIdentDataFormatter.formatVehicleCode(activity, criteria[2].getValue(), true, true, true), VehicleIdentDataFormatter.formatVehicleCode(activity, criteria[3].getValue(), false, false, false))
                    : String.format("%s (%s - %s)", VehicleIdentDataFormatter.formatSeries(activity, criteria[0].getValue(), compactSeries), VehicleIdentDataFormatter.formatVehicleCode(activity, criteria[1].getValue(), true, false, true), VehicleIdentDataFormatter.formatVehicleCode(activity, criteria[2].getValue(), true, true, true));
        }
    }

    /**
     * Checks all passed criteria for null or missing values.
     */
    public static boolean allHaveValues(Criteria... criteriaList) {
        // Stops at the first null criterion or null value, and an empty argument list returns
        // true. Callers use it as the guard before formatCriteria, so the formatting calls get
        // non-null values for the criteria that were checked.
        for(Criteria criteria : criteriaList) {
            if(criteria == null) return false;
            if(criteria.getValue() == null) return false;
        }
        return true;
    }
    /**
     * Checks that all provided criteria parameters are complete and have defined values.
     */
    private static boolean areComplete(ClassificationCriteria provided, ClassificationCriteria stored, Criteria... value) {
        // Returns false when either criteria set is null, or when any criterion or any criterion
        // value is null. With two non-null sets and no criteria it returns true.
        if(provided == null || stored == null) return false;

        for(Criteria criteria : value) {
            if(criteria == null) return false;
            if(criteria.getValue() == null) return false;
        }

        return true;
    }

    /**
     * True when the criteria set the field reads from is missing. The split is at 6 when japan is
     * true and at 5 otherwise. For example, field 5 needs usa with japan true but fas with japan
     * false.
     */
    public static boolean isIncomplete(boolean japan, int fieldNumber, ClassificationCriteria usa, ClassificationCriteria fas) {
        if(japan) return ( fieldNumber < 6 && usa == null) || ( fieldNumber >= 6 && fas == null);
        else return (fieldNumber < 5 && usa == null) || (fieldNumber >= 5 && fas == null);
    }

    /**
     * Generates selected vehicle hint text (semi automatic mode).
     */
    public final String describeField(int fieldNumber, Vehicle vehicle, String primaryKey, String secondaryKey, BaseActivity context) {
        // Uses the seven-field numbering (isIncomplete with japan false). It returns an empty
        // string for a null vehicle, a missing criteria set, a field outside 0–6, or any required
        // value that is null.
        if(vehicle == null) return "";

        ClassificationCriteria usa = vehicle.getClassificationCriteria(primaryKey);
        ClassificationCriteria fas = vehicle.getClassificationCriteria(secondaryKey);

        if(VehicleIdentUtils.isIncomplete(false, fieldNumber, usa, fas)) return "";

        switch(fieldNumber){
            default: return "";

            case 0: //brand
                return allHaveValues(usa.getBrandCriteria()) ? formatCriteria(context, usa.getBrandCriteria()) : "";

            // Only series and the two build bounds are required. The internal model criterion is
            // passed as well, so formatCriteria adds it when it is present.
            case 1: //series
                return allHaveValues(usa.getSeriesCriteria(), usa.getBuildFromCriteria(), usa.getBuildToCriteria()) ?
                        formatCriteria(context, usa.getSeriesCriteria(), usa.getBuildFromCriteria(), usa.getBuildToCriteria(), usa.getInternalModelCriteria())
                        : "";

            case 2: //fuel type
                return allHaveValues(usa.getFuelTypeCriteria()) ? formatCriteria(context, usa.getFuelTypeCriteria()) : "";

            case 3: //model
                return allHaveValues(usa.getModelCriteria()) ? formatCriteria(context, usa.getModelCriteria()) : "";

            // Three criteria select formatCriteria's three-part layout: power, then capacity as
            // the middle value, then engine id.
            case 4: //power & engine cc / engine id
                return allHaveValues(usa.getPowerCriteria(), usa.getCapacityCriteria(), usa.getEngineId()) ?
                        formatCriteria(context, usa.getPowerCriteria(), usa.getCapacityCriteria(), usa.getEngineId())
                        : "";

            case 5: //gear
                return allHaveValues(fas.getGearCriteria()) ? formatCriteria(context, fas.getGearCriteria()) : "";

            case 6: //variant code
                return allHaveValues(fas.getVariantCriteria()) ? formatCriteria(context, fas.getVariantCriteria()) : "";

        }
    }

    /**
     * Generates selected vehicle hint text (manual mode).
     */
    public final String describeYearField(int fieldNumber, Vehicle vehicle, String primaryKey, String secondaryKey, BaseActivity context) {
        // Eight-field numbering (isIncomplete with japan true), the same one that
        // createTemplateVehicle and the japan branch of getFieldTitle use. It returns an empty
        // string in the same cases as describeField.
        if(vehicle == null) return "";

        ClassificationCriteria usa = vehicle.getClassificationCriteria(primaryKey);
        ClassificationCriteria fas = vehicle.getClassificationCriteria(secondaryKey);

        if(VehicleIdentUtils.isIncomplete(true, fieldNumber, usa, fas)) return "";

        switch(fieldNumber){
            default: return "";

            case 0: //brand
                return allHaveValues(usa.getBrandCriteria()) ? formatCriteria(context, usa.getBrandCriteria()) : "";

            case 1: //year of manufacturing
                return allHaveValues(usa.getYearOfManufacturingCriteria()) ? formatCriteria(context, usa.getYearOfManufacturingCriteria()) : "";

            case 2: //series
                return allHaveValues(usa.getSeriesCriteria(), usa.getBuildFromCriteria(), usa.getBuildToCriteria()) ?
                        formatCriteria(context, usa.getSeriesCriteria(), usa.getBuildFromCriteria(), usa.getBuildToCriteria(), usa.getInternalModelCriteria())
                        : "";

            case 3: //fuel type
                return allHaveValues(usa.getFuelTypeCriteria()) ? formatCriteria(context, usa.getFuelTypeCriteria()) : "";

            case 4: //model
                return allHaveValues(usa.getModelCriteria()) ? formatCriteria(context, usa.getModelCriteria()) : "";

            // Unlike the seven-field layout, capacity is neither required nor shown here. The two
            // criteria select formatCriteria's power-and-engine layout.
            case 5: // power & engine id
                return allHaveValues(usa.getPowerCriteria(), usa.getEngineId()) ?
                        formatCriteria(context, usa.getPowerCriteria(), usa.getEngineId())
                        : "";

            case 6: // gear
                return allHaveValues(fas.getGearCriteria()) ? formatCriteria(context, fas.getGearCriteria()) : "";

            case 7: // variant code
                return allHaveValues(fas.getVariantCriteria()) ? formatCriteria(context, fas.getVariantCriteria()) : "";
        }
    }

    /**
     * Groups result data for disambiguation.
     */
    public static ArrayList groupResults(int countPerArray, List source) {
        // Packs consecutive results into Result arrays of countPerArray; for example, six results
        // with count 2 give [r0,r1], [r2,r3], [r4,r5]. Only counts 2 and 4 produce arrays, and the
        // source size must be a multiple of the count or source.get throws
        // IndexOutOfBoundsException. Arrays of four and two are the shapes applyResultOptions
        // reads for the series and power fields.
        ArrayList groupedResults = new ArrayList();
        int maxLen = source.size();

        for(int i=0; i<maxLen; i+=countPerArray) {
            if(countPerArray == 2) {
                groupedResults.add(new Result[]{(Result) source.get(i), (Result) source.get(i+1)});
            } else if (countPerArray == 4) {
                groupedResults.add(new Result[]{(Result) source.get(i), (Result) source.get(i+1), (Result) source.get(i+2), (Result) source.get(i+3), });
            }
        }

        return groupedResults;
    }

    /**
     * Generates default (blank) results so that disambiguation lists don't collapse.
     */
    public static void addDefaultResults(ArrayList destination, String[] source) {
        // Inserts one placeholder per element of source at indices 0, 1, 2 and on, so the
        // placeholders end up in order at the front of destination, ahead of any existing items.
        // Each placeholder has a single option whose value is "default", the marker that
        // removeDefaultResults looks for. Only the length of source is read.
        int length = source.length;
        for(int i=0; i<length; i++) {
            Result r = new Result();
            List<Option> opt = new ArrayList<Option>();
            Option o = new Option();
            o.setValue("default");
            opt.add(o);
            r.setOptions(opt);
            destination.add(i, r);
        }
    }

    /**
     * Removes the default (blank) results as soon as we have data.
     */
    public static void removeDefaultResults(ArrayList destination) {
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException. Each item must be a Result with at least one option and
        // a non-null first value, or the check throws. Any result whose first option value is
        // "default" is removed, not only the placeholders.
        Iterator iterator = destination.iterator();

        while(iterator.hasNext()) {
            Result item = (Result) iterator.next();
            if(item.getOptions().get(0).getValue().equals("default")) iterator.remove();
        }
    }

    /**
     * Resets the data formatter's shared state.
     */
    public static void resetFormatterState() { VehicleIdentDataFormatter.brandNames = VehicleIdentDataFormatter.KNOWN_BRANDS; }

    /**
     * Creates a placeholder vehicle with a blank criteria for the given field.
     */
    protected static Vehicle createTemplateVehicle(final int index) {
        // Builds a vehicle with empty primary, "ESI" and secondary criteria sets, then puts one
        // Criteria with value "" into the fields for the given index. The index uses the
        // eight-field numbering: 0 brand, 1 year, 2 series with build range and internal model, 3
        // fuel, 4 model, 5 power, capacity and engine id, 6 gear and 7 variant. Gear and variant
        // go into the secondary set. Any other index leaves all three sets empty.
        Vehicle result = new Vehicle();
        Criteria criteria = new Criteria();
        criteria.setValue("");

        result.setClassificationCriteria(sourceKeys[0], new ClassificationCriteria());
        result.setClassificationCriteria("ESI", new ClassificationCriteria());
        result.setClassificationCriteria(sourceKeys[1], new ClassificationCriteria());

        switch(index){
            case 0: result.getClassificationCriteria(sourceKeys[0]).setBrandCriteria(criteria);
                break;

            case 1: result.getClassificationCriteria(sourceKeys[0]).setYearOfManufacturingCriteria(criteria);
                break;

            case 2: result.getClassificationCriteria(sourceKeys[0]).setSeriesCriteria(criteria);
                result.getClassificationCriteria(sourceKeys[0]).setBuildFromCriteria(criteria);
                result.getClassificationCriteria(sourceKeys[0]).setBuildToCriteria(criteria);
                result.getClassificationCriteria(sourceKeys[0]).setInternalModelCriteria(criteria);
                break;

            case 3: result.getClassificationCriteria(sourceKeys[0]).setFuelTypeCriteria(criteria);
                break;

            case 4: result.getClassificationCriteria(sourceKeys[0]).setModelCriteria(criteria);
                break;

            case 5: result.getClassificationCriteria(sourceKeys[0]).setPowerCriteria(criteria);
                result.getClassificationCriteria(sourceKeys[0]).setCapacityCriteria(criteria);
                result.getClassificationCriteria(sourceKeys[0]).setEngineId(criteria);
                break;

            case 6: result.getClassificationCriteria(sourceKeys[1]).setGearCriteria(criteria);
                break;

            case 7: result.getClassificationCriteria(sourceKeys[1]).setVariantCriteria(criteria);
                break;

            default: break;
        }

        return result;
    }

    /**
     * Deep copy through a parcel round trip.
     */
    static Vehicle copyVehicle(final Vehicle what) {
        // Round trip through a pooled Parcel: write, rewind, rebuild through CREATOR, recycle. The
        // copy is only as complete as the agreement between writeToParcel and CREATOR on what is
        // written and read, and it is written with no write flags.
        Parcel parcel = Parcel.obtain();
        what.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind CREATOR would
        // read from the end.
        parcel.setDataPosition(0);
        Vehicle createdFromParcel = Vehicle.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool. The Vehicle has already been built, so nothing reads the
        // parcel after this.
        parcel.recycle();
        return createdFromParcel;
    }

    /**
     * Blanks the criteria of the given field and of the fields after it.
     */
    static void blankCriteriaFrom(int fieldNumber, Vehicle vehicle) {
        // Clears the field at fieldNumber and the fields listed after it in the cascade below, in
        // the eight-field numbering, by storing fresh Criteria with no value. For example, field 4
        // clears model, power, engine id, gear, variant and the secondary fuel type. Each case
        // clears more than the case numbered above it. The guard returns early only when the set
        // for fieldNumber's own side is null, using a split at 6.
        ClassificationCriteria usa = vehicle.getClassificationCriteria(sourceKeys[0]);
        ClassificationCriteria fas = vehicle.getClassificationCriteria(sourceKeys[1]);
        Criteria blank;

        if(fieldNumber < 6 && usa == null) return;
        if(fieldNumber >= 6 && fas == null) return;

        switch(fieldNumber){
            // Field 8 lies past the eight-field layout and clears only the secondary fuel type,
            // which cases 1 to 7 also clear.
            case 8:
                fas.setFuelTypeCriteria(new Criteria());
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 7:
                // In each case a single new Criteria is passed to every setter of that case.
                blank = new Criteria();
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 6:
                blank = new Criteria();
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 5:
                blank = new Criteria();
                usa.setPowerCriteria(blank);
                usa.setEngineId(blank);
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[0], usa);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 4:
                blank = new Criteria();
                usa.setModelCriteria(blank);
                usa.setPowerCriteria(blank);
                usa.setEngineId(blank);
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[0], usa);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 3:
                blank = new Criteria();
                usa.setFuelTypeCriteria(blank);
                usa.setModelCriteria(blank);
                usa.setPowerCriteria(blank);
                usa.setEngineId(blank);
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[0], usa);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            case 2:
                blank = new Criteria();
                usa.setSeriesCriteria(blank);
                usa.setBuildFromCriteria(blank);
                usa.setBuildToCriteria(blank);
                usa.setInternalModelCriteria(blank);
                usa.setFuelTypeCriteria(blank);
                usa.setModelCriteria(blank);
                usa.setPowerCriteria(blank);
                usa.setEngineId(blank);
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[0], usa);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;
            case 1:
                blank = new Criteria();
                usa.setYearOfManufacturingCriteria(blank);
                usa.setSeriesCriteria(blank);
                usa.setBuildFromCriteria(blank);
                usa.setBuildToCriteria(blank);
                usa.setInternalModelCriteria(blank);
                usa.setFuelTypeCriteria(blank);
                usa.setModelCriteria(blank);
                usa.setPowerCriteria(blank);
                usa.setEngineId(blank);
                fas.setGearCriteria(blank);
                fas.setVariantCriteria(blank);
                fas.setFuelTypeCriteria(blank);
                vehicle.setClassificationCriteria(sourceKeys[0], usa);
                vehicle.setClassificationCriteria(sourceKeys[1], fas);
                break;

            // Field 0 does not clear single fields: it stores one new empty ClassificationCriteria
            // under both keys.
            case 0:
                ClassificationCriteria multiBlank = new ClassificationCriteria();
                vehicle.setClassificationCriteria(sourceKeys[0], multiBlank);
                vehicle.setClassificationCriteria(sourceKeys[1], multiBlank);
                break;

            default: break;
        }
    }
    /**
     * Stores the first option of each fetched result into the matching criteria of the provided Vehicle object.
     */
    public static void applyResultOptions(int fieldNumber, Vehicle vehicle, Result[] result) {
        // Writes the first option of each Result into the primary criteria set. Field 2 reads four
        // results (series, build from, build to, internal model) and field 5 reads two (power,
        // engine id), the shapes groupResults builds with counts 4 and 2. Other fields, a null
        // vehicle or a missing primary set change nothing. A null first option stores an empty
        // Criteria, while an empty option list or a shorter array throws.
        if(vehicle == null) return;

        Criteria obtainedCriteria;
        ClassificationCriteria usa = vehicle.getClassificationCriteria(sourceKeys[0]);
        if(usa == null) return;

        switch(fieldNumber){
            default:
                break;

            case 2: //series, build from & to, model code
                // Same conversion as criteriaFromOption: value and code are set only when the
                // option is non-null.
                Option option = result[0].getOptions().get(0);

                obtainedCriteria = new Criteria();
                if(option != null) {
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }

                usa.setSeriesCriteria(obtainedCriteria);

                option = result[1].getOptions().get(0);
                obtainedCriteria = new Criteria();
                if(option != null) {
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }
                usa.setBuildFromCriteria(obtainedCriteria);

                option = result[2].getOptions().get(0);
                obtainedCriteria = new Criteria();
                if(option != null){
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }
                usa.setBuildToCriteria(obtainedCriteria);

                option = result[3].getOptions().get(0);
                obtainedCriteria = new Criteria();
                if(option != null){
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }
                usa.setInternalModelCriteria(obtainedCriteria);
                break;

            case 5: // Power & engine ID
                option = result[0].getOptions().get(0);
                obtainedCriteria = new Criteria();
                if(option != null) {
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }
                usa.setPowerCriteria(obtainedCriteria);

                option = result[1].getOptions().get(0);
                obtainedCriteria = new Criteria();
                if(option != null) {
                    obtainedCriteria.setValue(option.getValue());
                    obtainedCriteria.setCode(option.getCode());
                }
                usa.setEngineId(obtainedCriteria);
                break;
        }
    }

    /**
     * Key of the criteria set read for fields before the split.
     */
    public static String getPrimarySourceKey() {
        return sourceKeys[0];
    }

    /**
     * Key of the criteria set read for fields from the split on.
     */
    public static String getSecondarySourceKey() {
        return sourceKeys[1];
    }


    /**
     * Marks the entry at vehicleId as chosen: verified, no longer activated or selected, and
     * holding the first vehicle of source, which must not be empty. buttonList gets false under
     * the same id.
     */
    static void markVehicleSelected(ArrayList<VehicleData> destinationList, final int vehicleId, final ArrayList<Vehicle> source, HashMap<Integer, Boolean> buttonList) {
        destinationList.get(vehicleId).activated = false;
        destinationList.get(vehicleId).selected = false;
        destinationList.get(vehicleId).verified = true;
        destinationList.get(vehicleId).vehicle = source.get(0);
        buttonList.put(vehicleId, false);
    }
    /**
     * Works like markVehicleSelected, but for the second list. The list index is vehicleId - 5
     * while buttonList keeps the original id, so id 6 updates entry 1 and key 6. The offset fits
     * the seven-field split, where the second list starts at field 5.
     */
    static void markVehicleSelectedOffset(ArrayList<VehicleData> destinationList, final int vehicleId, final ArrayList<Vehicle> source, HashMap<Integer, Boolean> buttonList) {
        destinationList.get(vehicleId - 5).activated = false;
        destinationList.get(vehicleId - 5).selected = false;
        destinationList.get(vehicleId - 5).verified = true;
        destinationList.get(vehicleId - 5).vehicle = source.get(0);
        buttonList.put(vehicleId, false);
    }

    /**
     * Resets the entry at the given position to an empty, selectable placeholder.
     */
    static void setupVehicleData(ArrayList vehicleData, int position, BaseActivity cc, boolean isJapan) {
        ((VehicleData)vehicleData.get(position)).verified = false;
        ((VehicleData)vehicleData.get(position)).selected = true;
        ((VehicleData)vehicleData.get(position)).make = getFieldTitle(position, cc, isJapan);
        ((VehicleData)vehicleData.get(position)).activated = true;
        ((VehicleData)vehicleData.get(position)).vehicle = isJapan ? createTemplateVehicle(position) : new Vehicle();

        // Outside japan mode the placeholder is built here with the seven-field numbering (1
        // series group, 4 power with capacity and engine id, 5 gear, 6 variant). Japan mode
        // instead uses createTemplateVehicle's eight-field numbering. position is used both as the
        // list index and as the field number.
        if(!isJapan) {
            Criteria blank = new Criteria();
            blank.setValue("");

            ((VehicleData)vehicleData.get(position)).vehicle.setClassificationCriteria(sourceKeys[0], new ClassificationCriteria());
            ((VehicleData)vehicleData.get(position)).vehicle.setClassificationCriteria("ESI", new ClassificationCriteria());
            ((VehicleData)vehicleData.get(position)).vehicle.setClassificationCriteria(sourceKeys[1], new ClassificationCriteria());

            switch(position) {
                case 0: // brand
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setBrandCriteria(blank);
                    break;

                case 1: // series
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setSeriesCriteria(blank);
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setBuildFromCriteria(blank);
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setBuildToCriteria(blank);
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setInternalModelCriteria(blank);
                    break;

                case 2: // fuel type
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setFuelTypeCriteria(blank);
                    break;

                case 3: // model
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setModelCriteria(blank);
                    break;

                case 4: // power & engine id
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setPowerCriteria(blank);
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setCapacityCriteria(blank);
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[0]).setEngineId(blank);
                    break;

                case 5: // gear
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[1]).setGearCriteria(blank);
                    break;

                case 6: // variant code
                    ((VehicleData)vehicleData.get(position)).vehicle.getClassificationCriteria(sourceKeys[1]).setVariantCriteria(blank);
                    break;
            }
        }

        ((VehicleData)vehicleData.get(position)).model = "";
    }


    /**
     * Picks the second list for fields from the split on: 6 and above with japan, 5 and above
     * without. For example, index 5 picks semiAutoArray with japan and manualArray without.
     */
    static ArrayList<VehicleData> selectListForIndex(ArrayList<VehicleData> semiAutoArray, ArrayList<VehicleData> manualArray, int index, final boolean japan) {
        if(japan) {
            if(index >= 6) return manualArray;
            else return semiAutoArray;
        } else {
            if(index >= 5) return manualArray;
            else return semiAutoArray;
        }
    }

    /**
     * Maps a field index to its title string in the chosen numbering. The japan branch adds the
     * year title at 1 and shifts the later titles up by one, and indexes outside the layout give
     * an empty string.
     */
    public static String getFieldTitle(int position, BaseActivity c, boolean japan) {
        String title = "";
        if(japan) {
            switch (position) {
                default: title = ""; break;
                case 0: title = c.getString(R.string.title_add_car_brand); break;
                case 1: title = c.getString(R.string.title_add_car_year); break;
                case 2: title = c.getString(R.string.title_add_car_series); break;
                case 3: title = c.getString(R.string.title_add_car_fuel); break;
                case 4: title = c.getString(R.string.title_add_car_model); break;
                case 5: title = c.getString(R.string.title_add_car_power); break;
                case 6: title = c.getString(R.string.title_add_car_gear); break;
                case 7: title = c.getString(R.string.title_add_car_variant); break;
            }
        } else {
            switch (position) {
                default: title = ""; break;
                case 0: title = c.getString(R.string.title_add_car_brand); break;
                case 1: title = c.getString(R.string.title_add_car_series); break;
                case 2: title = c.getString(R.string.title_add_car_fuel); break;
                case 3: title = c.getString(R.string.title_add_car_model); break;
                case 4: title = c.getString(R.string.title_add_car_power); break;
                case 5: title = c.getString(R.string.title_add_car_gear); break;
                case 6: title = c.getString(R.string.title_add_car_variant); break;
            }
        }

        return title;
    }

    /**
     * Builds seven activated, unverified template entries. Fields 0–4 go to slot1 and fields 5–6
     * to slot2, the same split selectListForIndex uses without japan.
     */
    public static void populateSemiAutomaticLists(ArrayList slot1, ArrayList slot2, SemiAutomaticVehicleIdentificationActivity context) {
        for(int i=0; i<7; i++) {
            if(i < 5) slot1.add(buildVehicleData(i, getFieldTitle(i, context, false), VehicleIdentUtils.createTemplateVehicle(i), true, false));
            else slot2.add(buildVehicleData(i, getFieldTitle(i, context, false), VehicleIdentUtils.createTemplateVehicle(i), true, false));
        }
    }

    /**
     * Builds eight entries in the eight-field numbering, with 0–5 in slot1 and 6–7 in slot2. With
     * a setup vehicle, entries 0 and 1 take that vehicle, are titled with its brand and year
     * values, and are added verified and not activated. In that case setup needs a primary set
     * with non-null brand and year criteria. Without setup, all entries are activated templates.
     */
    public static void populateManualLists(Vehicle setup, ArrayList slot1, ArrayList slot2, ManualVehicleIdentActivity context) {
        for(int i=0; i<8; i++) {
            if(i != 0 ||  setup == null) {
                // Entries 0 and 1 both store the same setup instance as their vehicle.
                if (i == 1 && setup != null)
                    slot1.add(buildVehicleData(i, setup.getClassificationCriteria(sourceKeys[0]).getYearOfManufacturingCriteria().getValue(), setup, false, true));
                else {
                    if (i < 6)
                        slot1.add(buildVehicleData(i, getFieldTitle(i, context, true), VehicleIdentUtils.createTemplateVehicle(i), true, false));
                    else
                        slot2.add(buildVehicleData(i, getFieldTitle(i, context, true), VehicleIdentUtils.createTemplateVehicle(i), true, false));
                }
            }
            else {
                slot1.add(buildVehicleData(i, setup.getClassificationCriteria(sourceKeys[0]).getBrandCriteria().getValue(), setup, false, true));
            }
        }
    }
    /**
     * Fills a new entry through VehicleData.Builder and returns its vehicleData. modelYear holds
     * the field index, make ends up as value, and selected is set to true whatever the arguments.
     */
    private static VehicleData buildVehicleData(int idx, String value, Vehicle vehicle, boolean activated, boolean verified) {
        VehicleData.Builder data = new VehicleData.Builder();
        data.vehicleData.make = String.valueOf(idx);
        data.vehicleData.make = value;
        data.vehicleData.modelYear = idx;
        data.vehicleData.activated = activated;
        data.vehicleData.selected = true;
        data.vehicleData.verified = verified;
        data.vehicleData.vehicle = vehicle;

        return data.vehicleData;
    }

    /**
     * A null option gives an empty Criteria rather than null, so callers can store the result
     * directly.
     */
    public static Criteria criteriaFromOption(Option option) {
        Criteria criteria = new Criteria();
        if(option != null) {
            criteria.setValue(option.getValue());
            criteria.setCode(option.getCode());
        }
        return criteria;
    }


    /**
     * Returns true in any of these cases: the candidate is null; it lacks the set for its side of
     * the split at 5; its description is empty while nothing is stored; or a stored entry has no
     * vehicle, has incomplete criteria for this field, or has equal trimmed values. It returns
     * false only when every stored entry is complete and differs in this field. For example,
     * stored "X1 " against candidate "X1" counts as a match after trimming.
     */
    public final boolean hasConflictSemi(int position, Vehicle candidate, ArrayList stored, SemiAutomaticVehicleIdentificationActivity context){
        if(candidate == null) return true;

        ClassificationCriteria us = candidate.getClassificationCriteria(sourceKeys[0]);
        ClassificationCriteria jp = candidate.getClassificationCriteria(sourceKeys[1]);

        if( (position < 5 && candidate.getClassificationCriteria(sourceKeys[0]) == null) || (position >= 5 &&  candidate.getClassificationCriteria(sourceKeys[1]) == null) ) return true;

        String candidateDescription = describeField(position, candidate, sourceKeys[0], sourceKeys[1], context);
        // An empty list with a non-empty description skips the loop and returns false. With
        // entries present, an empty description does not stop the checks.
        if(stored.isEmpty() && candidateDescription.isEmpty()) return true;

        for(Object existent : stored) {
            Vehicle v = ((VehicleData) existent).vehicle;
            if(v == null) return true;

            ClassificationCriteria usa = v.getClassificationCriteria(sourceKeys[0]);
            ClassificationCriteria jpn = v.getClassificationCriteria(sourceKeys[1]);

            switch(position){
                default: break;

                // Each case checks completeness first. Missing values in either vehicle return
                // true just as a match does, and only a complete, differing entry lets the loop go
                // on.
                case 0: if(areComplete(usa, us, usa.getBrandCriteria(), us.getBrandCriteria())) {
                    if(criteriaPairsMatch(usa.getBrandCriteria(), us.getBrandCriteria())) return true;
                } else return true;
                    break;

                // The build range counts toward a match, but the internal model is not compared.
                case 1: if(areComplete(usa, us, usa.getSeriesCriteria(), us.getSeriesCriteria(), usa.getBuildFromCriteria(), us.getBuildFromCriteria(), usa.getBuildToCriteria(), us.getBuildToCriteria())) {
                    if(criteriaPairsMatch(usa.getSeriesCriteria(), us.getSeriesCriteria(), usa.getBuildFromCriteria(), us.getBuildFromCriteria(), usa.getBuildToCriteria(), us.getBuildToCriteria())) return true;
                } else return true;
                    break;

                case 2: if(areComplete(usa, us, usa.getFuelTypeCriteria(), us.getFuelTypeCriteria())) {
                    if(criteriaPairsMatch(usa.getFuelTypeCriteria(), us.getFuelTypeCriteria())) return true;
                } else return true;
                    break;

                case 3: if(areComplete(usa, us, usa.getModelCriteria(), us.getModelCriteria())) {
                    if(criteriaPairsMatch(usa.getModelCriteria(), us.getModelCriteria())) return true;
                } else return true;
                    break;

                // criteriaPairsMatch needs all three pairs equal, so a difference in any one of
                // them keeps this entry from returning true.
                case 4: if(areComplete(usa, us, usa.getPowerCriteria(), us.getPowerCriteria(), usa.getCapacityCriteria(), us.getCapacityCriteria(), usa.getEngineId(), us.getEngineId())) {
                    if(criteriaPairsMatch(usa.getPowerCriteria(), us.getPowerCriteria(), usa.getCapacityCriteria(), us.getCapacityCriteria(), usa.getEngineId(), us.getEngineId())) return true;
                } else return true;
                    break;

                case 5: if(areComplete(jpn, jp, jpn.getGearCriteria(), jp.getGearCriteria())) {
                    if(criteriaPairsMatch(jpn.getGearCriteria(), jp.getGearCriteria())) return true;
                } else return true;
                    break;

                case 6: if(areComplete(jpn, jp, jpn.getVariantCriteria(), jp.getVariantCriteria())) {
                    if(criteriaPairsMatch(jpn.getVariantCriteria(), jp.getVariantCriteria())) return true;
                } else return true;
                    break;
            }
        }

        return false;
    }

    /**
     * Compares criteria in pairs (0 with 1, 2 with 3, and so on) by trimmed value and stops at the
     * first pair that differs; for example, "X1 " and "X1" match. The count must be even and every
     * value non-null, otherwise the call throws.
     */
    public static boolean criteriaPairsMatch(Criteria... boom) {
        for(int i=0; i<boom.length; i += 2) {
            if(!boom[i].getValue().trim().equals(boom[i + 1].getValue().trim())) return false;
        }

        return true;
    }

    /**
     * Eight-field counterpart of hasConflictSemi. The split is at 6, descriptions come from
     * describeYearField, field 1 compares year of manufacturing, and the return rules are the
     * same.
     */
    public final boolean hasConflictManual(int position, Vehicle candidate, ArrayList stored, ManualVehicleIdentActivity context){
        if(candidate == null) return true;

        ClassificationCriteria us = candidate.getClassificationCriteria(sourceKeys[0]);
        ClassificationCriteria jp = candidate.getClassificationCriteria(sourceKeys[1]);

        if( (position < 6 && candidate.getClassificationCriteria(sourceKeys[0]) == null) || (position >= 6 &&  candidate.getClassificationCriteria(sourceKeys[1]) == null) ) return true;

        String candidateDescription = describeYearField(position, candidate, sourceKeys[0], sourceKeys[1], context);
        if(stored.isEmpty() && candidateDescription.isEmpty()) return true;

        for(Object existent : stored) {
            Vehicle v = ((VehicleData) existent).vehicle;
            if(v == null) return true;

            ClassificationCriteria usa = v.getClassificationCriteria(sourceKeys[0]);
            ClassificationCriteria jpn = v.getClassificationCriteria(sourceKeys[1]);

            switch(position){
                default: break;

                case 0: if(areComplete(usa, us, usa.getBrandCriteria(), us.getBrandCriteria())) {
                    if(criteriaPairsMatch(usa.getBrandCriteria(), us.getBrandCriteria())) return true;
                } else return true;
                    break;

                case 1: if(areComplete(usa, us, usa.getYearOfManufacturingCriteria(), us.getYearOfManufacturingCriteria())) {
                    if(criteriaPairsMatch(usa.getYearOfManufacturingCriteria(), us.getYearOfManufacturingCriteria())) return true;
                } else return true;
                    break;

                case 2: if(areComplete(usa, us, usa.getSeriesCriteria(), us.getSeriesCriteria(), usa.getBuildFromCriteria(), us.getBuildFromCriteria(), usa.getBuildToCriteria(), us.getBuildToCriteria())) {
                    if(criteriaPairsMatch(usa.getSeriesCriteria(), us.getSeriesCriteria(), usa.getBuildFromCriteria(), us.getBuildFromCriteria(), usa.getBuildToCriteria(), us.getBuildToCriteria())) return true;
                } else return true;
                    break;

                case 3: if(areComplete(usa, us, usa.getFuelTypeCriteria(), us.getFuelTypeCriteria())) {
                    if(criteriaPairsMatch(usa.getFuelTypeCriteria(), us.getFuelTypeCriteria())) return true;
                } else return true;
                    break;

                case 4: if(areComplete(usa, us, usa.getModelCriteria(), us.getModelCriteria())) {
                    if(criteriaPairsMatch(usa.getModelCriteria(), us.getModelCriteria())) return true;
                } else return true;
                    break;

                // Power and engine id must both match. Capacity is not compared in this layout.
                case 5: if(areComplete(usa, us, usa.getPowerCriteria(), us.getPowerCriteria(), usa.getEngineId(), us.getEngineId())) {
                    if(criteriaPairsMatch(usa.getPowerCriteria(), us.getPowerCriteria(), usa.getEngineId(), us.getEngineId())) return true;
                } else return true;
                    break;

                case 6: if(areComplete(jpn, jp, jpn.getGearCriteria(), jp.getGearCriteria())) {
                    if(criteriaPairsMatch(jpn.getGearCriteria(), jp.getGearCriteria())) return true;
                } else return true;
                    break;

                case 7: if(areComplete(jpn, jp, jpn.getVariantCriteria(), jp.getVariantCriteria())) {
                    if(criteriaPairsMatch(jpn.getVariantCriteria(), jp.getVariantCriteria())) return true;
                } else return true;
                    break;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as one vehicle has a secondary criteria set. An empty list gives false,
     * and a null element throws.
     */
    public static boolean hasSecondarySourceEntries(ArrayList<Vehicle> source){
        for(Vehicle car : source) {
            if(car.getClassificationCriteria(sourceKeys[1]) != null) return true;
        }

        return false;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden list takes up no layout space.
     */
    public static void setVisible(boolean visibility, RecyclerView object) {
        if(!visibility) { object.setVisibility(View.GONE); }
        else object.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the field's criteria from vehicle into b, using the eight-field numbering (5 covers
     * power and engine id; 6 and 7 use the secondary set). Both vehicles must hold the set for
     * that side, or the call throws. Other indexes do nothing.
     */
    public static void copyCriteriaField(Vehicle vehicle, Vehicle b, int index) {
        switch(index){
            default:
                break;
            case 0: b.getClassificationCriteria(sourceKeys[0]).setBrandCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getBrandCriteria());
                break;
            case 1: b.getClassificationCriteria(sourceKeys[0]).setYearOfManufacturingCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getYearOfManufacturingCriteria());
                break;
            case 2: b.getClassificationCriteria(sourceKeys[0]).setSeriesCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getSeriesCriteria());
                b.getClassificationCriteria(sourceKeys[0]).setBuildFromCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getBuildFromCriteria());
                b.getClassificationCriteria(sourceKeys[0]).setBuildToCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getBuildToCriteria());
                b.getClassificationCriteria(sourceKeys[0]).setInternalModelCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getInternalModelCriteria());
                break;
            case 3: b.getClassificationCriteria(sourceKeys[0]).setFuelTypeCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getFuelTypeCriteria());
                break;
            case 4: b.getClassificationCriteria(sourceKeys[0]).setModelCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getModelCriteria());
                break;
            case 5: b.getClassificationCriteria(sourceKeys[0]).setPowerCriteria(vehicle.getClassificationCriteria(sourceKeys[0]).getPowerCriteria());
                b.getClassificationCriteria(sourceKeys[0]).setEngineId(vehicle.getClassificationCriteria(sourceKeys[0]).getEngineId());
                break;
            case 6: b.getClassificationCriteria(sourceKeys[1]).setGearCriteria(vehicle.getClassificationCriteria(sourceKeys[1]).getGearCriteria());
                break;
            case 7: b.getClassificationCriteria(sourceKeys[1]).setVariantCriteria(vehicle.getClassificationCriteria(sourceKeys[1]).getVariantCriteria());
                break;
        }
    }

    /* serialization and preferences helper methods */
    public static String vehiclesToJson(final ArrayList<Vehicle> source) {
        // Serializes with the runtime class ArrayList rather than a parameterized type. A null
        // source throws on getClass, which vehicleDataToJson guards against.
        return new Gson().toJson(source, source.getClass());
    }

    /**
     * A null list is written as the JSON literal null, which getData reads back as null.
     */
    public static String vehicleDataToJson(final ArrayList<VehicleData> source) {
        Gson gson = new Gson();
        if(source == null) return gson.toJson(JsonNull.INSTANCE);

        return gson.toJson(source, source.getClass());
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background,
     * without reporting a result.
     */
    public static void saveString(final SharedPreferences preferences, final String value, final String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads a list stored with saveString(vehicleDataToJson(...)); null when nothing is stored
     * under the key.
     */
    public static ArrayList<VehicleData> getData(final SharedPreferences preferences, final String key) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VehicleData objects rather than maps.
        Type type = new TypeToken<ArrayList<VehicleData>>() {}.getType();
        return new Gson().fromJson(preferences.getString(key, null), type);
    }

    /**
     * Deletes the key, using the same background apply() as saveString.
     */
    public static void removePref(final SharedPreferences preferences, final String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
