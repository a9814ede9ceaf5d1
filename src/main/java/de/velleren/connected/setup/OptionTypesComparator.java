package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.Result;

import java.util.Comparator;

/**
 * This Option types comparator is used to sort option types list.
 */
public class OptionTypesComparator implements Comparator {

    /**
     * Orders results by the value of their first option. Values are compared as case-sensitive
     * strings, so "Zeta" sorts before "alpha". An empty option list throws.
     */
    @Override
    public int compare(final Object o1, final Object o2) {
        Result result1 = (Result) o1;
        Result result2 = (Result) o2;
        return result1.getOptions().get(0).getValue().compareTo(result2.getOptions().get(0)
                                                                  .getValue());
    }
}
