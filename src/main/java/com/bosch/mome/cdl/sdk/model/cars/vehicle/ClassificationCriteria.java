package com.bosch.mome.cdl.sdk.model.cars.vehicle;

import com.google.gson.annotations.Expose;

/**
 * The criteria that classify a vehicle under one classification key; t_ident is the key's own vehicle code.
 */
public class ClassificationCriteria {
    @Expose
    private Criteria brandCriteria;

    @Expose
    private Criteria modelCriteria;

    @Expose
    private Criteria seriesCriteria;

    @Expose
    private Criteria internalModelCriteria;

    @Expose
    private Criteria variantCriteria;

    @Expose
    private Criteria bodyTypeCriteria;

    @Expose
    private Criteria fuelTypeCriteria;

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

    @Expose
    private Criteria yearOfManufacturingCriteria;

    @Expose
    private Criteria engineId;

    @Expose
    private Criteria t_ident;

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

    public Criteria getEngineId() {
        return engineId;
    }

    public void setEngineId(Criteria engineId) {
        this.engineId = engineId;
    }

    public Criteria getT_ident() {
        return t_ident;
    }

    public void setT_ident(Criteria t_ident) {
        this.t_ident = t_ident;
    }
}
