/*
 * Chains a dongle DTC read into storage. The list that CheckDTC emits goes to DtcHandler.storeDtc
 * only when it holds at least one entry and a vehicle is given, and the resulting Boolean is
 * returned as a single Observable.
 */
package com.bosch.mome.cdl.sdk.dongle.dtc;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.CheckDTC;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import java.util.List;

import rx.Observable;

public final class CheckAndStoreDTC {

    /**
     * Reads the DTCs from the dongle and, if any were found for a known vehicle,
     * stores them together with the vehicle's latest mileage.
     */
    public static Observable<Boolean> checkAndStoreDTC(GarageVehicle currentGarageVehicle,
                                                       String accountUserId, ErrorProvider errorProvider, MileageManager mileageManager, AccountProvider accountProvider) {

        return CheckDTC.getInstance().checkDTC()
                .flatMap(dtcDiaxList -> {
                    if ((dtcDiaxList != null)
                            && (dtcDiaxList.size() > 0)
                            && (currentGarageVehicle != null)) {

                        return DtcHandler.storeDtc(dtcDiaxList, currentGarageVehicle.getVehicleId(), errorProvider, mileageManager, accountProvider);
                    } else {
                        // A null Boolean means nothing was stored. This differs from the FALSE
                        // that storeDtc emits when no mileage is found, so subscribers must handle
                        // null.
                        return Observable.just((Boolean) null);
                    }
                });
    }
}
