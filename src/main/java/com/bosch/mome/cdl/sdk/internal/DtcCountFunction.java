/*
 * Counts the DTC objects in the state variable dtcList that come before the freeze frame DTC, and
 * returns the count as a numeric value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class DtcCountFunction extends ContextFunction {

    public DtcCountFunction(ServiceContext serviceContainer) {
        super(serviceContainer);
    }

    @Override
    public Value2 evaluate(List<Value2> params) {

        Dtc3 ffDtc = (Dtc3) context.getState().variables.get("ffDTC");
        Object o = context.getState().variables.get("dtcList");
        int count = 0;

        if (o instanceof List<?>) {
            List<?> list = (List<?>) o;
            if (list.size() > 0) {

                // counts the DTCs listed before the freeze frame DTC
                for (Object element : list) {
                    if (element instanceof Dtc3) {
                        // Matching compares descriptions through Objects.equals, so two null
                        // descriptions match. Elements that are not Dtc3 are skipped, and with no
                        // ffDTC every DTC is counted. Example: list A, B, C with ffDTC matching B
                        // gives 1.
                        if (ffDtc == null || !Objects.equals(((Dtc3) element).description, ffDtc.description)) {
                            count++;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return new Value2(BigDecimal.valueOf(count));
    }

}
