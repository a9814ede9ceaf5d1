package de.velleren.connected.setup;

import com.bosch.mome.cdl.sdk.model.cars.Result;

import java.util.Comparator;

/**
 * This is a Paired Option types comparator.
 * Same as {@link OptionTypesComparator}, but used for a pair of result objects.
 */
public class PairedOptionTypesComparator implements Comparator<Result[]> {

    /**
     * Only the first result of each pair is compared, so the second never affects the order. Null
     * or empty entries throw.
     */
    @Override
    public int compare(final Result[] resultPair1, final Result[] resultPair2) {
        return resultPair1[0].getOptions().get(0).getValue().compareTo(resultPair2[0].getOptions()
                                                                                         .get(0).getValue());
    }
}
