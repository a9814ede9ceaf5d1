/*
 * Builds a flat, grouped list of refuel tiles for one vehicle and emits it once per subscription.
 * call reads the vehicle's refuelings from refuelingDatabaseService and sorts them newest first
 * with compareRefuelings. It wraps each non-deleted refueling in a TriplogTileRefuel, groups runs
 * of tiles on the same local calendar day into TriplogTileDay objects, and groups runs of days in
 * the same year and month into TriplogTileMonth objects. The emitted list holds each month
 * followed by its days, and each day followed by its tiles.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

class TriplogManager$1 implements Observable.OnSubscribe<List<TriplogTile>> {
    private TriplogManager manager;
    private String vehicleId;

    TriplogManager$1(TriplogManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    @Override
    public void call(Subscriber<? super List<TriplogTile>> subscriber) {
        List<Refueling> refuelings = this.manager.refuelingDatabaseService.getByVehicle(this.vehicleId);
        // A null list from the database is passed on as a null emission.
        if (refuelings == null) {
            subscriber.onNext(null);
            subscriber.onCompleted();
            return;
        }
        Collections.sort(refuelings, TriplogManager$1$$Lambda$1.lambdaFactory$());
        // Both calendars use the default time zone, so day and month boundaries follow local time.
        Calendar previousCalendar = Calendar.getInstance();
        Calendar actualCalendar = Calendar.getInstance();
        actualCalendar.setTimeInMillis(0);
        List<TriplogTile> refuelingTiles = new LinkedList();
        for (Refueling refueling : refuelings) {
            if (!refueling.isDeleted()) {
                TriplogTileRefuel triplogTile = new TriplogTileRefuel(null);
                triplogTile.setRefueling(refueling);
                refuelingTiles.add(triplogTile);
            }
        }
        // This empties the list the database service returned, after its entries have been copied
        // into tiles.
        refuelings.clear();
        // When no refuelings exist or all of them are deleted, an empty list is emitted instead of
        // null.
        if (refuelingTiles.isEmpty()) {
            subscriber.onNext(new LinkedList<TriplogTile>());
            subscriber.onCompleted();
            return;
        }
        TriplogTileDay oDay = null;
        List<TriplogTileDay> listDays = new LinkedList();
        actualCalendar.setTimeInMillis(0);
        previousCalendar.setTimeInMillis(0);
        List<TriplogTile> dayTiles = new LinkedList();
        for (TriplogTile actualTile : refuelingTiles) {
            actualCalendar.setTimeInMillis(((TriplogTileRefuel) actualTile).getRefueling().getTimestamp().getMilliseconds());
            // A new day starts whenever the year, month or day of month changes. Because the
            // previous calendar starts at the epoch, the first tile opens a day unless it falls on
            // that same local date.
            if (previousCalendar.get(Calendar.YEAR) != actualCalendar.get(Calendar.YEAR) || previousCalendar.get(Calendar.MONTH) != actualCalendar.get(Calendar.MONTH) || previousCalendar.get(Calendar.DAY_OF_MONTH) != actualCalendar.get(Calendar.DAY_OF_MONTH)) {
                if (dayTiles.size() > 0) {
                    if (oDay != null) {
                        oDay.setTrips(dayTiles);
                    }
                    // The finished day is stored before the new one is opened, so days keep the
                    // newest-first order.
                    listDays.add(oDay);
                    dayTiles = new LinkedList();
                }
                TriplogTileDay nDay = new TriplogTileDay(null);
                previousCalendar.setTimeInMillis(actualCalendar.getTimeInMillis());
                oDay = nDay;
            }
            dayTiles.add(actualTile);
        }
        if (oDay != null) {
            oDay.setTrips(dayTiles);
        } else {
            // If no day was opened, one empty day is still created and added.
            oDay = new TriplogTileDay(null);
            oDay.setTrips(dayTiles);
        }
        listDays.add(oDay);
        TriplogTileMonth oMonth = null;
        List<TriplogTile> daysMonth = new LinkedList();
        List<TriplogTileMonth> listMonths = new LinkedList();
        previousCalendar.setTimeInMillis(0);
        for (TriplogTileDay actualDay : listDays) {
            // A day's month is read from its first tile, which is its newest refueling.
            actualCalendar.setTimeInMillis(((TriplogTileRefuel) actualDay.getTrips().get(0)).getRefueling().getTimestamp().getMilliseconds());
            if (previousCalendar.get(Calendar.YEAR) != actualCalendar.get(Calendar.YEAR) || previousCalendar.get(Calendar.MONTH) != actualCalendar.get(Calendar.MONTH)) {
                if (daysMonth.size() > 0) {
                    if (oMonth != null) {
                        oMonth.setDays(daysMonth);
                    }
                    listMonths.add(oMonth);
                    daysMonth = new LinkedList();
                }
                TriplogTileMonth nMonth = new TriplogTileMonth();
                previousCalendar.setTimeInMillis(actualCalendar.getTimeInMillis());
                oMonth = nMonth;
            }
            daysMonth.add(actualDay);
        }
        if (oMonth != null) {
            oMonth.setDays(daysMonth);
        } else {
            oMonth = new TriplogTileMonth();
            oMonth.setDays(daysMonth);
        }
        listMonths.add(oMonth);
        try {
            List<TriplogTile> listALL = new LinkedList();
            List<TriplogTile> resultList = new LinkedList();
            // For month M1 with days D1 and D2, listALL becomes M1, D1, D2, and the loop below
            // yields M1, D1, D1's tiles, D2, D2's tiles.
            for (TriplogTileMonth month : listMonths) {
                listALL.add(month);
                listALL.addAll(month.getDays());
            }
            Iterator it = listALL.iterator();
            while (it.hasNext()) {
                TriplogTile tile = (TriplogTile) it.next();
                resultList.add(tile);
                if (tile instanceof TriplogTileDay) {
                    resultList.addAll(((TriplogTileDay) tile).getTrips());
                }
            }
            subscriber.onNext(resultList);
            subscriber.onCompleted();
        } catch (Exception e) {
            Timber.e(e, "Expand problem");
        }
    }

    // Newest first; refuelings with equal timestamps are ordered by higher mileage first
    static int compareRefuelings(Refueling refueling, Refueling other) {
        // Example: timestamps 200 and 100 give -1, which places the first refueling earlier in the
        // sorted list. Equal timestamps with mileages 5000 and 4000 also give -1.
        if (refueling.getComparableTimestamp() == other.getComparableTimestamp()) {
            if (refueling.getMileage() == other.getMileage()) {
                return 0;
            }
            if (refueling.getMileage() > other.getMileage()) {
                return -1;
            }
            return 1;
        }
        if (refueling.getComparableTimestamp() > other.getComparableTimestamp()) {
            return -1;
        }
        return 1;
    }
}
