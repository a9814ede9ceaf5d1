/*
 * Builds, when subscribed, a flat timeline of tiles for one vehicle's refuelings. Stored
 * refuelings are sorted by descending mileage, and those not deleted are wrapped as
 * TriplogTileRefuel. These are grouped into TriplogTileDay by the calendar day of their timestamp,
 * the days are grouped into TriplogTileMonth by year and month, and the result is flattened.
 * Grouping only merges neighbouring entries, so a day that reappears later in mileage order opens
 * a new group. Null is emitted when the database returns null or every refueling is deleted.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileDay;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileMonth;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTileRefuel;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class RefuelManager$1 implements Observable.OnSubscribe<List<TriplogTile>> {

	private RefuelManager refuelManager;
	private String vehicleId;

	public RefuelManager$1(RefuelManager refuelManager, String vehicleId) {
		this.refuelManager = refuelManager;
		this.vehicleId = vehicleId;
	}

	@Override
	public void call(Subscriber<? super List<TriplogTile>> subscriber) {
		List<Refueling> refuelings = refuelManager.databaseService.getByVehicle(vehicleId);

		if (refuelings == null) {
			subscriber.onNext(null);
			subscriber.onCompleted();
			return;
		}

		// Highest mileage comes first; for example, mileages 500, 1200 and 800 sort to 1200, 800,
		// 500. Equal mileages keep their order because Collections.sort is stable.
		Collections.sort(refuelings, (o1, o2) -> {
			if (o1.getMileage() == o2.getMileage()) {
				return 0;
			}
			if (o1.getMileage() > o2.getMileage()) {
				return -1;
			}
			return 1;
		});

		Calendar newDate = Calendar.getInstance();
		Calendar oldDate = Calendar.getInstance();

		newDate.setTimeInMillis(0);

		List<TriplogTile> tiles = new LinkedList<>();

		for (Refueling refueling : refuelings) {
			if (!refueling.isDeleted()) {
				TriplogTile tile = new TriplogTileRefuel(null);
				((TriplogTileRefuel) tile).setRefueling(refueling);
				tiles.add(tile);
			}
		}
		refuelings.clear();

		if (tiles.size() == 0) {
			subscriber.onNext(null);
			subscriber.onCompleted();
			return;
		}

		List<TriplogTileDay> daysList = new LinkedList<>();

		// Starting oldDate at epoch zero makes the first tile open a day group, unless its
		// timestamp falls on that same day, in which case the fallback below creates the group.
		oldDate.setTimeInMillis(0);
		newDate.setTimeInMillis(0);

		TriplogTileDay d = null;
		List<TriplogTile> tripsWithSameDay = new LinkedList<>();

		for (TriplogTile tile : tiles) {

			newDate.setTimeInMillis(((TriplogTileRefuel) tile).getRefueling().getTimestamp().getMilliseconds());

			// A change in year, month or day of month closes the current day group. For example,
			// timestamps on day 3, day 3 and day 1 give two day tiles, holding two refuels and one
			// refuel.
			if ((oldDate.get(Calendar.YEAR) != newDate.get(Calendar.YEAR)) ||
					(oldDate.get(Calendar.MONTH) != newDate.get(Calendar.MONTH)) ||
					(oldDate.get(Calendar.DAY_OF_MONTH) != newDate.get(Calendar.DAY_OF_MONTH))) {
				if (tripsWithSameDay.size() > 0) {
					if (d != null) d.setTrips(tripsWithSameDay);
					daysList.add(d);
					tripsWithSameDay = new LinkedList<>();
				}

				oldDate.setTimeInMillis(newDate.getTimeInMillis());
				d = new TriplogTileDay(null);
			}
			tripsWithSameDay.add(tile);
		}
		// The last open group is never closed inside the loop, so it is attached here.
		if (d != null) {
			d.setTrips(tripsWithSameDay);
		} else {
			d = new TriplogTileDay(null);
			d.setTrips(tripsWithSameDay);
		}
		daysList.add(d);

		TriplogTileMonth m = null;
		List<TriplogTileMonth> monthList = new LinkedList<>();
		List<TriplogTile> daysWithSameMonth = new LinkedList<>();

		oldDate.setTimeInMillis(0);

		for (TriplogTileDay TriplogTileDay : daysList) {
			if (TriplogTileDay == null) continue;
			if (TriplogTileDay.getTrips().size() == 0) continue;

			// A day's month is taken from the timestamp of its first refuel.
			newDate.setTimeInMillis(((TriplogTileRefuel) TriplogTileDay.getTrips().get(0)).getRefueling()
					.getTimestamp().getMilliseconds());

			// Only year and month are compared, so neighbouring days in the same month share one
			// TriplogTileMonth.
			if ((oldDate.get(Calendar.YEAR) != newDate.get(Calendar.YEAR)) ||
					(oldDate.get(Calendar.MONTH) != newDate.get(Calendar.MONTH))) {
				if (daysWithSameMonth.size() > 0) {
					if (m != null) m.setDays(daysWithSameMonth);
					monthList.add(m);
					daysWithSameMonth = new LinkedList<>();
				}

				oldDate.setTimeInMillis(newDate.getTimeInMillis());
				m = new TriplogTileMonth();
			}
			daysWithSameMonth.add(TriplogTileDay);
		}
		if (m != null) {
			m.setDays(daysWithSameMonth);
		} else {
			m = new TriplogTileMonth();
			m.setDays(daysWithSameMonth);
		}
		monthList.add(m);

		try {
			List<TriplogTile> expandedList = new LinkedList<>();

			for (TriplogTileMonth monthTile : monthList) {
				expandedList.add(monthTile);
				expandedList.addAll(monthTile.getDays());
			}

			List<TriplogTile> list = new LinkedList<>();
			// Each day's refuels are placed right after that day, giving the order month, day, its
			// refuels, next day, its refuels, then the next month.
			for (TriplogTile tile : expandedList) {
				list.add(tile);
				if (tile instanceof TriplogTileDay) {
					for (TriplogTile t : ((TriplogTileDay) tile).getTrips()) {
						list.add(t);
					}
				}
			}
			subscriber.onNext(list);
			subscriber.onCompleted();

		} catch (Exception e) {
			Timber.e(e, "Expand problem");
		}
	}

}
