/*
 * Wraps the price list in a single field; the list stays null when it is never set and is absent
 * from the parsed data.
 */
package com.bosch.mome.cdl.sdk.model.fuelcosts;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * The median fuel prices the backend returns, first the current one.
 */
public class FuelCostContainer {
    @Expose
    private List<Price> price;

    public List<Price> getPrice() {
        return price;
    }

    public void setPrice(List<Price> price) {
        this.price = price;
    }
}
