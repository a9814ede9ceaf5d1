/*
 * Builds the triplog tile list for a set of trip models and emits it once per subscription. When
 * no trip type is set, call merges the given models with the vehicle's refuelings. It sorts them
 * newest first with TriplogManager.NEWEST_FIRST and turns them into trip, refuel and
 * missing-distance tiles, which are then grouped into days and months by local calendar date. For
 * TripType.REFUEL the whole tree is flattened into one list; otherwise the month list is emitted
 * with only the newest month and its newest day expanded in place.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TriplogModel;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMissing;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileTrip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

class TriplogManager$2 implements Observable.OnSubscribe<List<TriplogTile>> {
    private TriplogManager manager;
    private TripType tripType;
    private String vehicleId;
    private List models;

    TriplogManager$2(TriplogManager manager, TripType tripType, String vehicleId, List list) {
        this.manager = manager;
        this.tripType = tripType;
        this.vehicleId = vehicleId;
        this.models = list;
    }

    @Override
    public void call(Subscriber<? super List<TriplogTile>> subscriber) {
        List<TriplogTile> listMonths;
        try {
            List<Refueling> refuelings = null;
            // Stand-alone refuelings are mixed in only in the unfiltered view, where tripType is
            // null.
            if (this.tripType == null) {
                refuelings = this.manager.refuelingDatabaseService.getByVehicle(this.vehicleId);
            }
            // A null model list yields a null emission even if refuelings were found.
            if (this.models == null) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            List<TriplogModel> mixedList = new ArrayList();
            // Sorting a copy leaves the caller's order alone, though the caller's list is cleared
            // further down.
            mixedList.addAll(this.models);
            if (refuelings != null) {
                mixedList.addAll(refuelings);
            }
            Collections.sort(mixedList, TriplogManager.NEWEST_FIRST);
            Calendar previousCalendar = Calendar.getInstance();
            Calendar actualCalendar = Calendar.getInstance();
            actualCalendar.setTimeInMillis(0);
            // oTrip holds the trip tile handled just before this one, which is the next newer
            // trip, and is used for gap detection.
            TriplogTileTrip oTrip = null;
            List<TriplogTile> tiles = new LinkedList();
            for (TriplogModel model : mixedList) {
                if (model instanceof Trip) {
                    TriplogTileTrip triplogTileTrip = new TriplogTileTrip(null);
                    triplogTileTrip.setTrip((Trip) model);
                    // More than 999 m unaccounted for between this trip's end and the previous trip's start
                    if (oTrip != null && this.tripType == null && oTrip.getTrip().getStartAddress().getMileage(DistanceValue.Unit.METER) - ((Trip) model).getEndAddress().getMileage(DistanceValue.Unit.METER) > 999.0d && ((Trip) model).getEndAddress().getMileage(DistanceValue.Unit.METER) != 0.0d) {
                        // Example: the newer trip starts at 12,500 m and this one ends at 11,000
                        // m. The 1,500 m gap adds a missing tile that runs from this trip's end
                        // time plus 1 ms to the newer trip's start time minus 1 ms, covering
                        // 11,000 to 12,500 m, and it is placed before this trip's tile.
                        tiles.add(new TriplogTileMissing(null, ((Trip) model).getEndAddress().getTimestamp().getMilliseconds() + 1, oTrip.getTrip().getStartAddress().getTimestamp().getMilliseconds() - 1, ((Trip) model).getEndAddress().getMileage(DistanceValue.Unit.METER), oTrip.getTrip().getStartAddress().getMileage(DistanceValue.Unit.METER)));
                    }
                    // Only a trip's first refueling becomes a tile, and that tile comes before the
                    // trip tile.
                    if (((Trip) model).getRefuelings() != null && !((Trip) model).getRefuelings().isEmpty()) {
                        TriplogTileRefuel triplogTileRefuel = new TriplogTileRefuel(null);
                        triplogTileRefuel.setRefueling(((Trip) model).getRefuelings().get(0));
                        tiles.add(triplogTileRefuel);
                    }
                    // The refuel view drops trip tiles but still records the trip in oTrip.
                    if (this.tripType != TripType.REFUEL) {
                        tiles.add(triplogTileTrip);
                    }
                    oTrip = triplogTileTrip;
                } else if (!((Refueling) model).isDeleted()) {
                    TriplogTileRefuel triplogTileRefuel = new TriplogTileRefuel(null);
                    triplogTileRefuel.setRefueling((Refueling) model);
                    tiles.add(triplogTileRefuel);
                }
            }
            // Empties the list passed to the constructor, so a later subscription starts from no
            // models.
            this.models.clear();
            TriplogTileDay oDay = null;
            List<TriplogTileDay> listDays = new LinkedList();
            actualCalendar.setTimeInMillis(0);
            previousCalendar.setTimeInMillis(0);
            List<TriplogTile> dayTiles = new LinkedList();
            // Each tile is dated by its trip's start time, by its missing tile's end time, or by
            // its refuel time.
            for (TriplogTile actualTile : tiles) {
                if (actualTile instanceof TriplogTileTrip) {
                    actualCalendar.setTimeInMillis(((TriplogTileTrip) actualTile).getTrip().getStartAddress().getTimestamp().getMilliseconds());
                } else if (actualTile instanceof TriplogTileMissing) {
                    actualCalendar.setTimeInMillis(((TriplogTileMissing) actualTile).getEndTimestamp());
                } else {
                    actualCalendar.setTimeInMillis(((TriplogTileRefuel) actualTile).getRefueling().getTimestamp().getMilliseconds());
                }
                // A change of year, month or day of month closes the current day. Because
                // previousCalendar starts at the epoch, the first tile normally opens a day.
                if (previousCalendar.get(Calendar.YEAR) != actualCalendar.get(Calendar.YEAR) || previousCalendar.get(Calendar.MONTH) != actualCalendar.get(Calendar.MONTH) || previousCalendar.get(Calendar.DAY_OF_MONTH) != actualCalendar.get(Calendar.DAY_OF_MONTH)) {
                    if (dayTiles.size() > 0) {
                        // A day is stored only if one was opened, and a fresh tile list then
                        // starts for the next day.
                        if (oDay != null) {
                            oDay.setTrips(dayTiles);
                            listDays.add(oDay);
                        }
                        dayTiles = new LinkedList();
                    }
                    TriplogTileDay nDay = new TriplogTileDay(null);
                    previousCalendar.setTimeInMillis(actualCalendar.getTimeInMillis());
                    oDay = nDay;
                }
                dayTiles.add(actualTile);
            }
            // Closes the last day; if there are no tiles at all, no day is added.
            if (oDay != null) {
                oDay.setTrips(dayTiles);
                listDays.add(oDay);
            }
            TriplogTileMonth oMonth = null;
            List<TriplogTile> daysMonth = new LinkedList();
            listMonths = new LinkedList();
            previousCalendar.setTimeInMillis(0);
            for (TriplogTileDay actualDay : listDays) {
                // A day's month comes from its first tile, which is its newest, dated the same way
                // as above.
                if (actualDay.getTrips().get(0) instanceof TriplogTileTrip) {
                    actualCalendar.setTimeInMillis(((TriplogTileTrip) actualDay.getTrips().get(0)).getTrip().getStartAddress().getTimestamp().getMilliseconds());
                } else if (actualDay.getTrips().get(0) instanceof TriplogTileMissing) {
                    actualCalendar.setTimeInMillis(((TriplogTileMissing) actualDay.getTrips().get(0)).getEndTimestamp());
                } else {
                    actualCalendar.setTimeInMillis(((TriplogTileRefuel) actualDay.getTrips().get(0)).getRefueling().getTimestamp().getMilliseconds());
                }
                if (previousCalendar.get(Calendar.YEAR) != actualCalendar.get(Calendar.YEAR) || previousCalendar.get(Calendar.MONTH) != actualCalendar.get(Calendar.MONTH)) {
                    if (daysMonth.size() > 0) {
                        if (oMonth != null) {
                            oMonth.setDays(daysMonth);
                            listMonths.add(oMonth);
                        }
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
                listMonths.add(oMonth);
            }
        } catch (Exception e) {
            subscriber.onNext(new LinkedList<TriplogTile>());
            subscriber.onError(e);
            return;
        }
        // The refuel view flattens everything into month, then its days, then each day's tiles
        // after that day: for example M1, D1, D1's tiles, D2, D2's tiles, M2.
        if (this.tripType != null && this.tripType == TripType.REFUEL) {
            try {
                List<TriplogTile> listALL = new LinkedList();
                List<TriplogTile> resultList = new LinkedList();
                for (TriplogTile month : listMonths) {
                    listALL.add(month);
                    listALL.addAll(((TriplogTileMonth) month).getDays());
                }
                Iterator it = listALL.iterator();
                while (it.hasNext()) {
                    TriplogTile triplogTile = (TriplogTile) it.next();
                    resultList.add(triplogTile);
                    if (triplogTile instanceof TriplogTileDay) {
                        resultList.addAll(((TriplogTileDay) triplogTile).getTrips());
                    }
                }
                subscriber.onNext(resultList);
                subscriber.onCompleted();
            } catch (Exception e) {
                // A flattening failure is only logged; the subscriber gets an empty list and the
                // error only if logging itself throws.
                try {
                    Timber.e(e, "Expand problem");
                } catch (Exception logException) {
                    subscriber.onNext(new LinkedList<TriplogTile>());
                    subscriber.onError(logException);
                }
            }
        } else {
            try {
                // Example: months M1 and M2, where M1 has days D1 and D2 and D1 has tiles T1 and
                // T2, become M1, D1, T1, T2, D2, M2. The other months stay collapsed.
                if (listMonths.size() > 0) {
                    // Expand the newest month and its newest day
                    TriplogTileMonth month = (TriplogTileMonth) listMonths.get(0);
                    month.setExpanded(true);
                    listMonths.addAll(1, month.getDays());
                    // Index 0 still holds M1 after the insert, so this is the newest day of the
                    // newest month.
                    TriplogTileDay day = (TriplogTileDay) ((TriplogTileMonth) listMonths.get(0)).getDays().get(0);
                    day.setExpanded(true);
                    listMonths.addAll(2, day.getTrips());
                    subscriber.onNext(listMonths);
                } else {
                    // With no tiles at all this view emits null, whereas the refuel view emits an
                    // empty list.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            } catch (Exception e) {
                try {
                    Timber.e(e, "Expand problem");
                } catch (Exception logException) {
                    subscriber.onNext(new LinkedList<TriplogTile>());
                    subscriber.onError(logException);
                }
            }
        }
    }
}
