/*
 * Builds the stream of overview status elements for one vehicle by merging independent Rx
 * branches: reminders, health-check summaries, fixed and active errors, health status and service
 * state. The constructor also starts a background reminder update driven by mileage changes and
 * keeps its Subscription. A PublishSubject created once per factory is passed into filter and
 * no-error elements and exposed through getSubject, so those elements and outside observers share
 * one channel.
 */
package de.velleren.connected.mycar.overview;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.mycar.overview.elements.CheckOkElement;
import de.velleren.connected.mycar.overview.elements.ErrorElement;
import de.velleren.connected.mycar.overview.elements.ErrorHeaderElement;
import de.velleren.connected.mycar.overview.elements.FilterElement;
import de.velleren.connected.mycar.overview.elements.FixedErrorElement;
import de.velleren.connected.mycar.overview.elements.NoErrorsElement;
import de.velleren.connected.mycar.overview.elements.NoServiceElement;
import de.velleren.connected.mycar.overview.elements.ReminderElement;
import de.velleren.connected.mycar.overview.elements.ServiceElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.reminders.ReminderUpdateMonitor;
import de.velleren.connected.reminders.ReminderUpdateMonitor$$Lambda$1;
import de.velleren.connected.reminders.ReminderUpdateMonitor$$Lambda$2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class OverviewElementFactory {
  /**
   * Orders errors by descending severity ordinal, so the error whose enum constant is declared
   * last comes first.
   */
  static Comparator severityComparator = (Comparator<Error>) (lhs, rhs) -> {
    if (lhs.getErrorEnumBySeverity().ordinal() > rhs.getErrorEnumBySeverity().ordinal()) {
      return -1;
    } else if (lhs.getErrorEnumBySeverity().ordinal() < rhs.getErrorEnumBySeverity().ordinal()) {
      return 1;
    } else {
      return 0;
    }
  };

  /**
   * Orders errors newest first by timestamp in milliseconds; createNoErrorsElements relies on this
   * order.
   */
  private static Comparator timestampComparator = (Comparator<Error>) (lhs, rhs) -> {
    if (lhs.getTimestamp().getMilliseconds() > rhs.getTimestamp().getMilliseconds()) {
      return -1;
    } else if (lhs.getTimestamp().getMilliseconds() < rhs.getTimestamp().getMilliseconds()) {
      return 1;
    } else {
      return 0;
    }
  };

  /**
   * Orders reminders by ascending displayed date, earliest first.
   */
  static Comparator reminderComparator = (Comparator<Reminder>) (reminder1, reminder2) -> {
    if (reminder1.getDisplayedDate() < reminder2.getDisplayedDate()) {
      return -1;
    } else {
      return 1;
    }
  };
  /**
   * Shared with every FilterElement and NoErrorsElement this factory creates.
   */
  protected final PublishSubject subject;
  GarageProvider garageProvider;
  ErrorProvider errorProvider;
  private ReminderProvider reminderProvider;
  private final AccountProvider accountProvider;
  Subscription subscription;

  public OverviewElementFactory(GarageProvider garageProvider, ErrorProvider errorProvider, ReminderProvider reminderProvider, ReminderUpdateMonitor reminderUpdateMonitor, AccountProvider accountProvider) {
    subject = PublishSubject.create();
    this.garageProvider = garageProvider;
    this.errorProvider = errorProvider;
    this.reminderProvider = reminderProvider;
    this.accountProvider = accountProvider;

    final long REMINDER_CHECK_DEBOUNCING = 10l;

    // Distinct mileage values pass the monitor's filter and flatMap, then throttleFirst and
    // debounce, both 10 seconds on the computation scheduler, limit how often results arrive.
    // Errors are logged and replaced by an empty stream, so the chain completes instead of
    // failing.
    subscription =
        reminderUpdateMonitor.mileageProvider.getCurrentVehicleMileage().distinctUntilChanged()
            .filter(ReminderUpdateMonitor$$Lambda$1.getInstance())
            .flatMap(ReminderUpdateMonitor$$Lambda$2.lambdaFactory$(reminderUpdateMonitor))
            .throttleFirst(REMINDER_CHECK_DEBOUNCING, TimeUnit.SECONDS, Schedulers.computation())
            .debounce(REMINDER_CHECK_DEBOUNCING, TimeUnit.SECONDS, Schedulers.computation())
            .doOnError(t -> {
              Timber.e((Throwable) t, "Reminder update process failed!");
            })
            .onErrorResumeNext(Observable.empty())
            .subscribeOn(Schedulers.computation())
            .subscribe(new ErrorObserver("overview status factory reminder update"));
  }

  /**
   * Merges the filter, reminder, summary, health and service elements for one vehicle. Each branch
   * logs its failure with its own message before applying onErrorResumeNext(Observable.empty()).
   */
  protected final Observable<? extends StatusElement> createStatusElements(GarageVehicle garageVehicle) {
    // The user id is read once and reused by every health-check query below.
    String currentAccountId = accountProvider.getCurrentUserQuick().getUserId();
    Observable filterElements = Observable.just(new FilterElement(subject));

    // A null reminder list is not sorted but is still wrapped in a ReminderElement.
    Observable reminderElements = reminderProvider.callReminders(garageVehicle.getVehicleId()).map(ValidReminders -> {
      if (ValidReminders != null) {
        Collections.sort(ValidReminders, reminderComparator);
      }
      return (StatusElement) new ReminderElement(ValidReminders);
    });

    // Runs only when at least one health check exists, which is what lets createNoErrorsElements
    // read healthChecks.get(0). Each such list is zipped with the first error list, or null if
    // none arrives, and the inner Observable returned is flattened.
    Observable summaryElements = errorProvider
        .getHealthChecks(garageVehicle.getVehicleId(), currentAccountId)
        .filter(healthCheckList -> healthCheckList.size() > 0)
        .zipWith(errorProvider.getAllErrorsByVehicle(garageVehicle.getVehicleId())
            .take(1)
            .defaultIfEmpty((List<Error>) null), (healthCheck, errorList) -> {
          return createNoErrorsElements(healthCheck, errorList);
        })
        .flatMap(healthCheckListah -> (Observable<? extends StatusElement>) healthCheckListah)
        .doOnError(t -> {
          Timber.e(t, "Creation of the summaries failed!");
        })
        .onErrorResumeNext(Observable.empty());

    // Triggers the DTC sync but contributes no elements. Its results are discarded by flatMap to
    // empty, and failures are logged and swallowed.
    Observable syncElements = errorProvider
        .syncDtcs(garageVehicle)
        .doOnError(t -> {
          Timber.e(t, "Errors sync failed");
        })
        .onErrorResumeNext(Observable.empty())
        .flatMap(dtcs -> Observable.empty());

    // Emits one FixedErrorElement per fixed error; null or empty lists emit nothing.
    Observable fixedErrorElements = errorProvider.getErrorsFixedForVehicle(garageVehicle.getVehicleId())
        .filter(errorList -> errorList != null && errorList.size() > 0)
        .flatMap(errorList -> Observable.from((Iterable<Error>) errorList))
        .map(error -> (StatusElement) new FixedErrorElement(error))
        .doOnError(t -> {
          Timber.e(t, "Retrieving fixed dtc failed!");
        })
        .onErrorResumeNext(Observable.empty());

    final String vehicleId = garageVehicle.getVehicleId();

    // concat subscribes to each part only after the previous completes, so the sync finishes
    // before the fixed errors are fetched, and those before the active health status.
    Observable healthElements = Observable.concat(
        syncElements,
        fixedErrorElements,
        Observable.merge(errorProvider.getLatestHealthCheck(vehicleId, currentAccountId)
            .take(1)
            .defaultIfEmpty((VehicleHealthCheck) null)
            .zipWith(errorProvider.getErrorsActualForVehicle(vehicleId)
                .take(1)
                .defaultIfEmpty((List<Error>) null), (lastHealthCheck, errorList) -> {

              // Errors are sorted by severity for display, then scanned for the newest timestamp.
              // Strict greater-than keeps the earliest-sorted error on ties. The header shows the
              // count and the timestamp returned by lastOfError for that error.
              if (errorList != null && errorList.size() != 0) {
                Collections.sort(errorList, severityComparator);
                Error latestError = errorList.get(0);
                for (int i = 1, size = errorList.size(); i < size; i++) {
                  if (errorList.get(i).getTimestamp().getMilliseconds() > latestError.getTimestamp().getMilliseconds()) {
                    latestError = errorList.get(i);
                  }
                }
                return Observable.merge(
                    errorProvider.lastOfError(latestError).map(latestErrorInList -> new ErrorHeaderElement(errorList.size(), latestErrorInList.getTimestamp().getMilliseconds())),
                    Observable.from(errorList).map(error -> (StatusElement) new ErrorElement(error))
                );
              } else {
                // With no active errors and no health check, nothing is emitted for health status.
                if (lastHealthCheck == null) {
                  return Observable.empty();
                } else {
                  final Long lastHealthCheckTS = lastHealthCheck.getTimestampMs();
                  return errorProvider.
                      getErrorsFixedForVehicle(vehicleId).flatMap(errorsFixed -> errorProvider.
                      getHealthChecks(vehicleId, currentAccountId).map(healthChecks -> {
                        // With no fixed errors the threshold is -1, so any health check qualifies.
                        final long lastFixedTimestamp = errorsFixed == null || errorsFixed.size() == 0 ? -1l : errorsFixed.get(0).getTimestamp().getMilliseconds();
                        // newest health check that is not older than the last fixed error
                        for (int i = healthChecks.size() - 1; i >= 0; --i) {
                          if (healthChecks.get(i).getTimestampMs() >= lastFixedTimestamp) {
                            return (StatusElement) new CheckOkElement(lastHealthCheckTS, healthChecks.get(i).getTimestampMs());
                          }
                        }
                        // Reached only when no check qualifies, for example checks at 100, 200 and
                        // 300 ms against a fixed error at 350 ms, or an empty check list; the
                        // current time is used instead.
                        return (StatusElement) new CheckOkElement(lastHealthCheckTS, System.currentTimeMillis());
                      }));
                }
              }
            }))
            .doOnError(t -> {
              Timber.e(t, "Retrieving vehicle health status failed!");
            })
            .onErrorResumeNext(Observable.empty())
    );

    // An error from callServices is not intercepted here and ends the merged stream. A null or
    // empty service list yields a NoServiceElement.
    return Observable.merge(filterElements, reminderElements, summaryElements, healthElements,
        reminderProvider
            .callServices(garageVehicle.getVehicleId())
            .flatMap(validServices -> {
              if (validServices != null && validServices.size() > 0) {
                return Observable.just((StatusElement) new ServiceElement());
              } else {
                return Observable.just((StatusElement) new NoServiceElement());
              }
            }));
  }

  /**
   * Groups health checks into NoErrorsElement runs separated by errors. The walk consumes checks
   * in list order, so it groups correctly only when healthChecks are ordered newest first like the
   * sorted errors. Without errors, all checks form one element stamped with the first check's
   * time, which needs a non-empty list.
   */
  final Observable createNoErrorsElements(List<VehicleHealthCheck> healthChecks, List<Error> errors) {
    if (errors == null || errors.size() == 0) {
      return Observable.just(new NoErrorsElement(healthChecks, healthChecks.get(0).getTimestampMs(), subject));
    }
    Collections.sort(errors, timestampComparator);
    return Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        int checkCounter = 0;
        int checkSize = healthChecks.size();
        int errorSize = errors.size();
        for (int errorCounter = 0; errorCounter < errorSize; errorCounter++) {
          List<VehicleHealthCheck> tempCheckList = new ArrayList<>();
          // For example, errors at day 10 and day 5 and checks at days 12, 10.5, 7 and 3 give [12]
          // for the first error, drop 10.5 as under 24 hours after it, give [7] for the second,
          // and leave [3] for the final group.
          while (checkCounter < checkSize && healthChecks.get(checkCounter).getTimestampMs() > errors.get(errorCounter).getTimestamp().getMilliseconds()) {
            // health checks within one day after the error are left out
            if (healthChecks.get(checkCounter).getTimestampMs() - 24l * 3600 * 1000l >= errors.get(errorCounter).getTimestamp().getMilliseconds()) {
              tempCheckList.add(healthChecks.get(checkCounter));
            }
            checkCounter++;
          }
          // An error with no qualifying checks after it emits nothing, though checks inside its
          // 24-hour window were still consumed.
          if (tempCheckList.size() > 0) {
            subscriber.onNext(new NoErrorsElement(tempCheckList, tempCheckList.get(0).getTimestampMs(), subject));
          }
        }
        // Checks older than the oldest error are all kept, with no 24-hour filter, in one final
        // element.
        if (checkCounter < checkSize) {
          List<VehicleHealthCheck> tempCheckList = new ArrayList<>();
          while (checkCounter < checkSize) {
            tempCheckList.add(healthChecks.get(checkCounter++));
          }
          subscriber.onNext(new NoErrorsElement(tempCheckList, tempCheckList.get(0).getTimestampMs(), subject));
        }
        subscriber.onCompleted();
      }
    });
  }

  /**
   * Returns the same subject instance passed to the elements, for subscribers outside the factory.
   */
  public final PublishSubject getSubject() {
    return subject;
  }

}
