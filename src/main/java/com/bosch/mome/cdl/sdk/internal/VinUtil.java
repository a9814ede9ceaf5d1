/*
 * Ranks VIN candidates by how many of their first 17 characters are legal VIN characters, and
 * picks the candidate with the highest rank.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class VinUtil {

    public static int countValidVinChars(final String vin) {
        // Null and empty input both rank 0.
        if (vin == null) {
            return 0;
        }

        if (vin.length() == 0) {
            return 0;
        }

        int valid = 0;

        for (int n = 0; n < 17 && n < vin.length(); n++) {
            // Only digits and upper-case letters other than I, O and Q count, so lower-case
            // letters add nothing.
            if ("1234567890ABCDEFGHJKLMNPRSTUVWXYZ".indexOf(vin.charAt(n)) >= 0) {
                valid++;
            }
        }

        if (vin.length() > 17) {
            // values longer than 17 characters rank one lower
            valid--;
        }

        return valid;
    }

    public static String selectBestVin(List<Mode9ListValue> vinCandidates) {
        if (vinCandidates == null) {
            return null;
        }

        List<String> vinValues = new ArrayList<String>();

        for (Mode9ListValue candidate : vinCandidates) {
            // Null values are allowed, because ranking treats null as 0.
            vinValues.add(candidate.value);
        }

        final ArrayList<String> sortedVinValues = new ArrayList<String>(vinValues);

        // Sorts by descending rank. Collections.sort is stable, so among equal ranks the earliest
        // candidate stays first. For example, "abc" ranks 0 and "12345678901234567" ranks 17, so
        // the second one is chosen.
        Collections.sort(sortedVinValues, new Comparator<String>() {
            @Override
            public int compare(final String lhs, final String rhs) {
                int rank1 = countValidVinChars(lhs);
                int rank2 = countValidVinChars(rhs);

                if (rank1 == rank2) {
                    return 0;
                } else {
                    return rank1 > rank2 ? -1 : 1;
                }
            }
        });

        // An empty candidate list yields null, as a null list does.
        return sortedVinValues.isEmpty() ? null : sortedVinValues.get(0);
    }

}
