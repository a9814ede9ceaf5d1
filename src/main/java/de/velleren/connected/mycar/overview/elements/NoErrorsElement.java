/*
 * Builds the row that shows how long the car has gone without errors. It keeps the health checks
 * and an event stream. daysWithoutError is computed once in the constructor, from the first and
 * last checks in the list as given.
 */
package de.velleren.connected.mycar.overview.elements;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import de.velleren.connected.mycar.overview.CarHealthTypes;
import de.velleren.connected.utils.DateTools;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

public class NoErrorsElement extends StatusElement {

  public final List<VehicleHealthCheck> healthChecks;
  public final int daysWithoutError;
  public final PublishSubject generalEvent;
  /**
   * Unlike the other fields, this one can change; it stays false until code outside this class
   * sets it.
   */
  public boolean hasHistory = false;

  public NoErrorsElement(List healthChecks, long lastHealthCheck, PublishSubject generalEvent) {
    super(CarHealthTypes.DAYS_WITHOUT_ERROR, lastHealthCheck);
    this.healthChecks = healthChecks;
    this.generalEvent = generalEvent;

    // With zero or one check there is no span to measure, so the count is 0.
    if (healthChecks.size() <= 1) {
      this.daysWithoutError = 0;
    } else {
      Calendar beginning = DateTools.getCalendar();
      beginning.setTimeInMillis(((VehicleHealthCheck) healthChecks.get(0)).getTimestampMs());
      Calendar ending = DateTools.getCalendar();
      ending.setTimeInMillis(((VehicleHealthCheck) healthChecks.get(healthChecks.size() - 1)).getTimestampMs());

      // Both ends are cut back to the start of their day. A first check at 18:00 on day 1 and a
      // last check at 08:00 on day 4 therefore give 3 days, not 2.
      clearTimeOfDay(beginning);
      clearTimeOfDay(ending);

      // The difference is taken as an absolute value, so the list may be in either time order.
      long difInMilis = beginning.before(ending) ? ending.getTimeInMillis() - beginning.getTimeInMillis() : beginning.getTimeInMillis() - ending.getTimeInMillis();
      daysWithoutError = (int) TimeUnit.DAYS.convert(difInMilis, TimeUnit.MILLISECONDS);
    }
  }

  private static void clearTimeOfDay(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }
}
