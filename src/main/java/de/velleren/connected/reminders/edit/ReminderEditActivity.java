/*
 * Screen for creating or editing one reminder, shown through a ReminderEditAdapter in a
 * RecyclerView. onCreate either starts a blank reminder or loads a stored one by the reminderId
 * extra. Meanwhile it reads the garage vehicle's current mileage in kilometres. Each event on
 * reminderSubject, which is handed to the adapter, re-evaluates whether the toolbar confirm icon
 * is enabled. saveClick resolves the vehicle id, estimates a due date for mileage-based reminders,
 * writes the reminder, and shows a summary dialog that finishes the activity. Note and
 * service-type editors return their results through onActivityResult.
 */
package de.velleren.connected.reminders.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.TextTools;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@HideKeyboardInterface
public class ReminderEditActivity extends BaseActivity {
  /**
   * Result extra under which the reminder the user chose to delete is returned.
   */
  public static final String EXTRA_DELETE = "extra_delete";

  /**
   * Null until a reminder exists. It is set at once for a new reminder, but for an existing one
   * only after the database load completes.
   */
  ReminderEditAdapter adapter = null;
  /**
   * True only when an existing reminder was loaded. It decides whether the saved toast appears
   * after saving.
   */
  boolean changed = false;
  /**
   * Null when no key_vehicle_id extra was passed. Saving and deleting then fall back to the garage
   * vehicle's id.
   */
  String vehicleId;
  private PublishSubject<Object> reminderSubject;
  /**
   * Collects the subscriptions started in onCreate and saveClick so onDestroy can cancel them
   * together.
   */
  private CompositeSubscription subscriptions = null;

  @Inject ReminderProvider reminderProvider;
  @Inject MileageProvider mileageProvider;
  @Inject GarageProvider garageProvider;

  @BindView(R.id.recycleReminder) RecyclerView recyclerReminder;
  @BindView(R.id.toolbarRightIcon) ToolbarExtraView confirmView;

  /**
   * The title is the add-reminder string for edits too.
   */
  @Override
  protected final int getTitleResId() {
    return R.string.add_reminder;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reminder_edit);


    recyclerReminder.setLayoutManager(new LinearLayoutManager(this));
    subscriptions = new CompositeSubscription();

    // Saving starts disabled and dimmed to 0.33 alpha. The enabled check avoids redundant updates,
    // the same pattern updateConfirmState follows.
    if (confirmView.isEnabled()) {
      confirmView.setEnabled(false);
      confirmView.setAlpha(0.33F);
    }
    // The extra defaults to -1, and any negative id means a new reminder is created.
    long reminderId = getIntent().getLongExtra("reminderId", -1);
    vehicleId = getIntent().getStringExtra("key_vehicle_id");

    reminderSubject = PublishSubject.create();
    // Each event re-checks the confirm state against whatever reminder the adapter holds at that
    // moment. Events arriving before an adapter exists are ignored.
    subscriptions.add(reminderSubject.asObservable().onBackpressureBuffer().subscribe(o -> {
          if (adapter != null) {
            updateConfirmState(adapter.reminder);
          }
        })
    );


    if (reminderId < 0) {
      Reminder reminder = new Reminder(0, 0, "", new ArrayMap<>(), true);
      adapter = new ReminderEditAdapter(this, reminder, reminderSubject);
      recyclerReminder.setAdapter(adapter);
    } else {
      subscriptions.add(reminderProvider
          .callReminderFromDbById(reminderId, vehicleId)
          .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
          .subscribe(new Observer() {
            private Reminder reminder = null;

            @Override
            public void onNext(Object o) {
              reminder = (Reminder) o;
            }

            @Override
            public void onCompleted() {
              if (reminder != null) {
                changed = true;
                adapter = new ReminderEditAdapter(ReminderEditActivity.this, reminder, reminderSubject);
                recyclerReminder.setAdapter(adapter);
                updateConfirmState(reminder);
              }
            }

            @Override
            public void onError(Throwable e) {
              // Load failures are only logged at debug level, and the list then stays empty.
              Timber.d("onCreate", e);
            }
          })
      );
    }

    // Resolves the garage vehicle, then its mileage. A null vehicle or any error yields no value,
    // leaving currentMileage at 0.
    subscriptions.add(garageProvider
        .getGarageVehicle().flatMap(garageVehicle -> {
          if (garageVehicle == null) {
            return Observable.empty();
          } else {
            return mileageProvider.getMileageForVehicle(garageVehicle.getVehicleId());
          }
        })
        .onErrorResumeNext(Observable.empty())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io(), RxRingBuffer.SIZE)
        .subscribe(mileage -> {
          if (mileage != null) {
            // Truncated to whole kilometres, so 12345.9 km becomes 12345.
            currentMileage = (int) mileage.getMileage(DistanceValue.Unit.KILOMETER);
          }
        }));

  }

  /**
   * Last known odometer reading in kilometres, 0 until the mileage lookup delivers. saveClick
   * subtracts it from the reminder's due mileage.
   */
  public int currentMileage = 0;

  /**
   * Enables saving only when the reminder has a positive date or mileage and at least one service
   * type. For example, date 0, mileage 15000 and one service type enables it, while date 0 and
   * mileage 0 disable it whatever the types. State and alpha (1.0 enabled, 0.33 disabled) change
   * only on a transition.
   */
  final void updateConfirmState(Reminder reminder) {
    if ((reminder.getDate() > 0 || reminder.getMileage() > 0) && reminder.getServiceTypes() != null && reminder.getServiceTypes().size() > 0) {
      if (!confirmView.isEnabled()) {
        confirmView.setEnabled(true);
        confirmView.setAlpha(1.0F);
      }
    } else {
      if (confirmView.isEnabled()) {
        confirmView.setEnabled(false);
        confirmView.setAlpha(0.33F);
      }
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are handled. The text extra is read for every request code but used
    // only for the note.
    if (resultCode == RESULT_OK) {
      String text = data.getStringExtra("text_content_key");
      switch (requestCode) {
        // 8888 returns edited note text, which is stored on the reminder before the list is
        // redrawn.
        case 8888:
          adapter.reminder.setNote(text);
          adapter.notifyDataSetChanged();
          break;
        // 24213 returns the chosen service types as a list.
        case 24213:
          ArrayList<ServiceType> serviceTypes = (ArrayList<ServiceType>) data.getSerializableExtra("types");

          ReminderEditAdapter reminderEditAdapter = adapter;
          if (serviceTypes != null && serviceTypes.size() > 0) {
            // the first entry is the main type, the rest are its sub types
            ServiceType serviceType = serviceTypes.get(0);
            // For example, [A, B, C] stores A mapped to [B, C]. Putting a main type that is
            // already present replaces its sub types.
            List<ServiceType> subServiceTypes = serviceTypes.subList(1, serviceTypes.size());
            reminderEditAdapter.reminder.getServiceTypes().put(serviceType, subServiceTypes);
            reminderEditAdapter.reminder.updateName();
            reminderEditAdapter.subject.onNext(reminderEditAdapter.changeMarker);
          }
          // The service-type rows are rebuilt even when the returned list was empty.
          reminderEditAdapter.rebuildServiceTypeList();
          adapter.notifyDataSetChanged();
          break;
        default:
          Timber.d("Default request code should not happen!");
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Completing the subject ends the confirm-state subscription, then the composite cancels the
    // rest. Because subscriptions is nulled, saveClick must not run after destruction.
    reminderSubject.onCompleted();
    subscriptions.unsubscribe();
    subscriptions = null;
  }

  @OnClick(R.id.toolbarRightIcon)
  void saveClick() {
    // Disabled at once to block repeated saves while the write runs. onError re-enables it, and
    // success leaves it disabled until the dialog finishes the activity.
    confirmView.setEnabled(false);
    final Reminder reminder = adapter.reminder;

    Observable<String> vid;
    if (vehicleId != null) {
      vid = Observable.just(vehicleId);
    } else {
      vid = garageProvider
          .getGarageVehicle().map(vehicle -> vehicle.getVehicleId());
    }

    // A mileage-based reminder first gets its due date estimated from the distance still to go,
    // and is then written with that estimate. For example, due mileage 30000 with current mileage
    // 25000 asks for the date 5000 ahead. Any other reminder is written directly.
    subscriptions.add(vid.flatMap(vehicleId -> {
          if (reminder.getMileage() > 0) {
            return mileageProvider.getEstimatedDate(vehicleId, reminder.getMileage() - currentMileage)
                .flatMap(d -> {
                  reminder.setDateEstimated(d);
                  return reminderProvider.callReminderInsertOrUpdateToDb(reminder, vehicleId);
                });
          } else {
            return reminderProvider.callReminderInsertOrUpdateToDb(reminder, vehicleId);
          }
        })
        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
        .subscribe(new Observer() {
              @Override
              public void onNext(Object o) {
                // Each emission is cast to Long and logged as the insert-or-update result.
                Long id = (Long) o;
                Timber.e("insert or update %s reminder result", id.toString());
              }

              @Override
              public void onCompleted() {
                String title = TextTools.getReminderTitle(ReminderEditActivity.this, reminder);
                String text = TextTools.buildReminderDetails(ReminderEditActivity.this, reminder).toString();

                CustomDialogFragment dialog = CustomDialogFragment.createWithText(ReminderEditActivity.this, title, text, R.string.dialog_ok, new CustomDialogFragment.OnClickListener() {
                  @Override
                  public final void onClick() {
                    if (changed) {
                      Toast.makeText(ReminderEditActivity.this, R.string.reminder_edition_changes_saved, Toast.LENGTH_LONG).show();
                    }
                    finish();
                  }
                });
                // Not cancelable, so the only way out is OK. OK finishes the activity and, for an
                // existing reminder that was edited, first shows the saved toast.
                dialog.setCancelable(false);
                dialog.show(ReminderEditActivity.this.getSupportFragmentManager(), "reminderCreated");

              }

              @Override
              public void onError(Throwable e) {
                Timber.d("Saving or updating reminder failed!", e);
                confirmView.setEnabled(true);
              }
            }

        )
    );

  }

}
