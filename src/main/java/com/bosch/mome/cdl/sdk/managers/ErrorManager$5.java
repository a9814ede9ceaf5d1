/*
 * On subscription, builds a new Error for each DtcDiax reading, tagged with the vehicle id and
 * filled from that reading. It emits them once as a map keyed by dtc code, the shape
 * ErrorManager$$Lambda$1 and ErrorManager$$Lambda$30 consume.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ErrorManager$5
implements Observable.OnSubscribe {
    private ErrorManager manager;
    private List diaxList;
    private String vehicleId;

    public ErrorManager$5(ErrorManager errorManager, List list, String string) {
        this.manager = errorManager;
        this.diaxList = list;
        this.vehicleId = string;
    }

    @Override
    public void call(Object object) {
        Subscriber subscriber = (Subscriber)object;
        Map errorsByCode = new HashMap();
        Iterator iterator = this.diaxList.iterator();
        while (iterator.hasNext()) {
            DtcDiax dtcDiax = (DtcDiax)iterator.next();
            Error error = new Error();
            error.setVehicleId(this.vehicleId);
            error.setDataFromDtcDiax(dtcDiax);
            // HashMap.put replaces an earlier entry, so two readings with the same code keep only
            // the later one, and the merge sees at most one read error per code.
            errorsByCode.put(error.getDtc(), error);
        }
        subscriber.onNext(errorsByCode);
        subscriber.onCompleted();
    }
}
