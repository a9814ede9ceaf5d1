/*
 * Groups one classification's criteria for a vehicle, each a Criteria with a code and a display
 * value, and any of them null when absent. Builder fills one instance through the setters and
 * hands out that same instance. Vehicle reads the display values through the getters, and
 * VehicleRequest.Factory reads the codes.
 */
package com.bosch.mome.cdl.sdk.model.cars.vehicle;

import com.google.gson.annotations.Expose;

/**
 * The criteria that classify a vehicle under one classification key; t_ident is the key's own vehicle code.
 */
public class ClassificationCriteria {
    /**
     * brandCriteria, like every other field here, is null until set, and Vehicle.getBrand then
     * yields null.
     */
    @Expose
    private Criteria brandCriteria;

    @Expose
    private Criteria modelCriteria;

    @Expose
    private Criteria seriesCriteria;

    @Expose
    private Criteria internalModelCriteria;

    /**
     * variantCriteria has no builder method; it is set through setVariantCriteria or JSON, and
     * Vehicle.getType reads its value.
     */
    @Expose
    private Criteria variantCriteria;

    @Expose
    private Criteria bodyTypeCriteria;

    @Expose
    private Criteria fuelTypeCriteria;

    /**
     * gearCriteria has no builder method either, yet VehicleRequest.Factory still sends its code.
     */
    @Expose
    private Criteria gearCriteria;

    @Expose
    private Criteria capacityCriteria;

    @Expose
    private Criteria powerCriteria;

    @Expose
    private Criteria buildFromCriteria;

    @Expose
    private Criteria buildToCriteria;

    /**
     * Filled by the builder's year method, not by a method named after the field.
     */
    @Expose
    private Criteria yearOfManufacturingCriteria;

    /**
     * engineCriteria and engineId are separate fields with separate builder methods;
     * VehicleRequest.Factory sends the code of engineId but not of engineCriteria, nor of
     * cylindersCriteria.
     */
    @Expose
    private Criteria engineCriteria;

    @Expose
    private Criteria cylindersCriteria;

    @Expose
    private Criteria engineId;

    /**
     * Has no builder method; set it through setT_ident or JSON.
     */
    @Expose
    private Criteria t_ident;

    public static class Builder {
        /**
         * The one instance that every call on this builder writes into.
         */
        private final ClassificationCriteria criteria = new ClassificationCriteria();

        /**
         * Each method replaces any criterion set before and returns the builder, so calls chain
         * and the last call for a field wins.
         */
        public Builder brand(Criteria brand) {
            criteria.setBrandCriteria(brand);
            return this;
        }

        public Builder model(Criteria model) {
            criteria.setModelCriteria(model);
            return this;
        }

        public Builder series(Criteria series) {
            criteria.setSeriesCriteria(series);
            return this;
        }

        public Builder internalModel(Criteria internalModel) {
            criteria.setInternalModelCriteria(internalModel);
            return this;
        }

        /**
         * year sets yearOfManufacturingCriteria.
         */
        public Builder year(Criteria year) {
            criteria.setYearOfManufacturingCriteria(year);
            return this;
        }

        public Builder buildFrom(Criteria buildFrom) {
            criteria.setBuildFromCriteria(buildFrom);
            return this;
        }

        public Builder buildTo(Criteria buildTo) {
            criteria.setBuildToCriteria(buildTo);
            return this;
        }

        public Builder fuel(Criteria fuel) {
            criteria.setFuelTypeCriteria(fuel);
            return this;
        }

        public Builder power(Criteria power) {
            criteria.setPowerCriteria(power);
            return this;
        }

        public Builder capacity(Criteria capacity) {
            criteria.setCapacityCriteria(capacity);
            return this;
        }

        /**
         * Sets engineCriteria; engineId below sets a different field.
         */
        public Builder engineCriteria(Criteria engine) {
            criteria.setEngineCriteria(engine);
            return this;
        }

        public Builder engineId(Criteria engineId) {
            criteria.setEngineId(engineId);
            return this;
        }

        public Builder cylinders(Criteria cylinders) {
            criteria.setCylindersCriteria(cylinders);
            return this;
        }

        public Builder body(Criteria body) {
            criteria.setBodyTypeCriteria(body);
            return this;
        }

        /**
         * Returns the same object on every call, so builder calls made after build still change an
         * object already handed out; use a new Builder for each vehicle.
         */
        public ClassificationCriteria build() {
            return criteria;
        }
    }

    public Criteria getBrandCriteria() {
        return brandCriteria;
    }

    public void setBrandCriteria(Criteria brandCriteria) {
        this.brandCriteria = brandCriteria;
    }

    public Criteria getModelCriteria() {
        return modelCriteria;
    }

    public void setModelCriteria(Criteria modelCriteria) {
        this.modelCriteria = modelCriteria;
    }

    public Criteria getSeriesCriteria() {
        return seriesCriteria;
    }

    public void setSeriesCriteria(Criteria seriesCriteria) {
        this.seriesCriteria = seriesCriteria;
    }

    public Criteria getInternalModelCriteria() {
        return internalModelCriteria;
    }

    public void setInternalModelCriteria(Criteria internalModelCriteria) {
        this.internalModelCriteria = internalModelCriteria;
    }

    public Criteria getVariantCriteria() {
        return variantCriteria;
    }

    public void setVariantCriteria(Criteria variantCriteria) {
        this.variantCriteria = variantCriteria;
    }

    public Criteria getBodyTypeCriteria() {
        return bodyTypeCriteria;
    }

    public void setBodyTypeCriteria(Criteria bodyTypeCriteria) {
        this.bodyTypeCriteria = bodyTypeCriteria;
    }

    public Criteria getFuelTypeCriteria() {
        return fuelTypeCriteria;
    }

    public void setFuelTypeCriteria(Criteria fuelTypeCriteria) {
        this.fuelTypeCriteria = fuelTypeCriteria;
    }

    public Criteria getGearCriteria() {
        return gearCriteria;
    }

    public void setGearCriteria(Criteria gearCriteria) {
        this.gearCriteria = gearCriteria;
    }

    public Criteria getCapacityCriteria() {
        return capacityCriteria;
    }

    public void setCapacityCriteria(Criteria capacityCriteria) {
        this.capacityCriteria = capacityCriteria;
    }

    public Criteria getPowerCriteria() {
        return powerCriteria;
    }

    public void setPowerCriteria(Criteria powerCriteria) {
        this.powerCriteria = powerCriteria;
    }

    public Criteria getBuildFromCriteria() {
        return buildFromCriteria;
    }

    public void setBuildFromCriteria(Criteria buildFromCriteria) {
        this.buildFromCriteria = buildFromCriteria;
    }

    public Criteria getBuildToCriteria() {
        return buildToCriteria;
    }

    public void setBuildToCriteria(Criteria buildToCriteria) {
        this.buildToCriteria = buildToCriteria;
    }

    public Criteria getYearOfManufacturingCriteria() {
        return yearOfManufacturingCriteria;
    }

    public void setYearOfManufacturingCriteria(Criteria yearOfManufacturingCriteria) {
        this.yearOfManufacturingCriteria = yearOfManufacturingCriteria;
    }

    public Criteria getEngineCriteria() {
        return engineCriteria;
    }

    public void setEngineCriteria(Criteria engineCriteria) {
        this.engineCriteria = engineCriteria;
    }

    public Criteria getCylindersCriteria() {
        return cylindersCriteria;
    }

    public void setCylindersCriteria(Criteria cylindersCriteria) {
        this.cylindersCriteria = cylindersCriteria;
    }

    public Criteria getEngineId() {
        return engineId;
    }

    public void setEngineId(Criteria engineId) {
        this.engineId = engineId;
    }

    /**
     * The getter keeps the field's underscore, and so does the JSON name.
     */
    public Criteria getT_ident() {
        return t_ident;
    }

    public void setT_ident(Criteria t_ident) {
        this.t_ident = t_ident;
    }
}
