/*
 * Builds the vehicle description sent to the configuration service by collecting, for each
 * criterion type, the code that each classification key gives it. Factory.create walks the
 * connected vehicle's classifications and fills a two-level map through put, which creates an
 * inner map on first use.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes a vehicle to the DiaX configuration service: for each criterion type, the code that
 * each classification (taxonomy) gives it. VehicleRequestSerializer writes it as JSON.
 */
public class VehicleRequest {
    /**
     * Stored as given, not copied, so changes to the caller's map show here.
     */
    private final Map<String, Map<String, String>> content;

    public VehicleRequest(Map<String, Map<String, String>> content) {
        this.content = content;
    }

    /**
     * type, then taxonomy, then code.
     */
    public Map<String, Map<String, String>> getContent() {
        return content;
    }

    public static class Factory {

        /**
         * Takes every criterion with a code from each classification of the vehicle.
         */
        public static VehicleRequest create(GarageVehicle vehicle) {
            final Map<String, Map<String, String>> content = new LinkedHashMap<>();
            // A garage vehicle with no connected vehicle yields an empty content map rather than
            // an error.
            final ConnectedVehicle connectedVehicle = vehicle.getConnectedVehicle();
            if (connectedVehicle != null) {
                for (String taxonomy : connectedVehicle.getClassificationKeys()) {
                    final ClassificationCriteria criteria = connectedVehicle.getClassificationCriteria(taxonomy);
                    // A key listed without criteria is skipped, so its taxonomy appears under no
                    // type.
                    if (criteria == null) {
                        continue;
                    }
                    // For example, taxonomies K1 and K2 whose brand codes are b1 and b2 give
                    // content {"brand": {"K1": "b1", "K2": "b2"}}; engineCriteria,
                    // cylindersCriteria and all display values are not sent.
                    put(content, "brand", taxonomy, criteria.getBrandCriteria());
                    put(content, "model", taxonomy, criteria.getModelCriteria());
                    put(content, "series", taxonomy, criteria.getSeriesCriteria());
                    put(content, "internalModel", taxonomy, criteria.getInternalModelCriteria());
                    put(content, "variant", taxonomy, criteria.getVariantCriteria());
                    put(content, "bodyType", taxonomy, criteria.getBodyTypeCriteria());
                    put(content, "fuelType", taxonomy, criteria.getFuelTypeCriteria());
                    put(content, "gear", taxonomy, criteria.getGearCriteria());
                    put(content, "capacity", taxonomy, criteria.getCapacityCriteria());
                    put(content, "power", taxonomy, criteria.getPowerCriteria());
                    put(content, "buildFrom", taxonomy, criteria.getBuildFromCriteria());
                    put(content, "buildTo", taxonomy, criteria.getBuildToCriteria());
                    put(content, "yearOfManufacturing", taxonomy, criteria.getYearOfManufacturingCriteria());
                    put(content, "engineId", taxonomy, criteria.getEngineId());
                    put(content, "t_ident", taxonomy, criteria.getT_ident());
                }
            }
            return new VehicleRequest(content);
        }

        private static void put(Map<String, Map<String, String>> content, String type, String taxonomy,
                                Criteria criteria) {
            // Only codes count: a criterion holding a value but no code adds nothing, and a type
            // with no code in any taxonomy gets no inner map.
            if (criteria == null || criteria.getCode() == null) {
                return;
            }
            Map<String, String> byTaxonomy = content.get(type);
            if (byTaxonomy == null) {
                byTaxonomy = new LinkedHashMap<>();
                content.put(type, byTaxonomy);
            }
            // A second put for the same type and taxonomy would replace the earlier code.
            byTaxonomy.put(taxonomy, criteria.getCode());
        }
    }
}
