/*
 * Connects a ButtonsViewHolder to its layout through ButterKnife. bind looks up each required view
 * by id in source via the Finder, and an InnerUnbinder constructor does all lookups and wiring.
 * Most views only get a click listener that calls one method on the holder, with or without the
 * clicked View. buttonErrorsFromDiax, editTexts and checkBoxes are also written into holder
 * fields. InnerUnbinder keeps every clicked view so that unbind can detach the listeners and clear
 * those fields. bind must come first, and unbind may run once per returned Unbinder; a second call
 * throws.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

/**
 * Holds no state of its own: every bind call builds a fresh InnerUnbinder, so one ViewBinder can
 * serve any number of holders.
 */
public class ButtonsViewHolder$$ViewBinder<T extends ButtonsViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    // The cast only widens T to its bound so the holder matches the constructor parameter type; it
    // cannot fail for a T argument.
    ButtonsViewHolder holder = (ButtonsViewHolder) target;
    // The caller has to keep the returned Unbinder, because it holds the views whose listeners
    // unbind later detaches; without it those listeners stay attached.
    return new InnerUnbinder<>(holder, finder, source);
  }

  /**
   * Owns the state of one binding: the holder and every view that received a click listener. Its
   * fields are set once in the constructor and cleared in unbind.
   */
  protected static class InnerUnbinder<T extends ButtonsViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind ends; unbind tests it to reject a second call.
     */
    private T target;

    /**
     * The View fields below exist only so unbind can reach each view again; apart from
     * buttonErrorsFromDiax, the holder never receives these views.
     */
    private View buttonErrorsFromDiax;

    private View buttonManualVin;

    private View buttonErrorDetail;

    private View buttonCreateError;

    private View buttonClearErrors;

    private View liveScreenButton;

    private View startOrContButton;

    private View startHealthButton;

    private View startTripMapButton;

    private View newTripButton;

    private View newTripWithoutSamplesButton;

    private View newTripManualButton;

    private View logcatButton;

    private View deleteTripsButton;

    private View getMileageButton;

    private View newVehicleOnlineButton;

    private View mapGsonTestButton;

    private View testVehicleDetectionButton;

    private View refuelingSyncButton;

    private View createHealthCheckButton;

    private View healthCheckSyncButton;

    private View connectRandomCarButton;

    private View setNewMileageButton;

    private View showContentUpdatedButton;

    private View checkWhatsAvailableButton;

    private View clearContentCheckButton;

    private View toggleEngineOffFlagButton;

    private View newTripManualMButton;

    private View stopTripManualButton;

    private View resetDiaxButton;

    private View holdDiaxButton;

    private View firmwareVersionButton;

    private View forceFirmwareFlashButton;

    private View unbindDiaxButton;

    private View bindDiaxButton;

    private View showDBInfoButton;

    private View flatbufButton;

    private View isDiaxServiceRunningButton;

    /**
     * Runs all lookups in order against source. findRequiredView throws with the given description
     * as soon as an id is missing, so the constructor never returns and views wired before that
     * point keep their listeners.
     */
    protected InnerUnbinder(final ButtonsViewHolder target, Finder finder, Object source) {
      this.target = (T) target;

      // One local is reused for every lookup; each result is copied into its field before the next
      // lookup overwrites it.
      View view;
      view = finder.findRequiredView(source, R.id.buttonErrorsFromDiax, "field 'buttonErrorsFromDiax' and method 'clickButtonErrorsFromDiax'");
      // Button.class.cast throws ClassCastException if the view with this id is not a Button; the
      // other click targets are kept as plain View and need no particular type.
      target.buttonErrorsFromDiax = Button.class.cast(view);
      buttonErrorsFromDiax = view;
      // Each listener calls the constructor parameter target, not the field, so clearing
      // this.target in unbind does not cut a listener's link to the holder; only
      // setOnClickListener(null) does.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // doClick is reached through DebouncingOnClickListener, which drops a click that arrives
          // before the previous debounced click has been let through again, shared across all such
          // listeners, so a quick double tap runs the handler once.
          target.clickButtonErrorsFromDiax();
        }
      });
      // The description names only a method because no holder field receives this view; the string
      // is used only in the exception thrown when the id is missing.
      view = finder.findRequiredView(source, R.id.buttonManualVin, "method 'showManualVinActivity'");
      buttonManualVin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Handlers declared with a View parameter receive the clicked view itself, here the view
          // found for buttonManualVin.
          target.showManualVinActivity(v);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonErrorDetail, "method 'showErrorDetail'");
      buttonErrorDetail = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showErrorDetail(v);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonCreateError, "method 'createError'");
      buttonCreateError = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.createError();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonClearErrors, "method 'clearErrors'");
      buttonClearErrors = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clearErrors();
        }
      });
      // Field names do not follow the ids for six views: button4, button5, button, button6,
      // button10 and button14 feed liveScreenButton, startOrContButton, startHealthButton,
      // startTripMapButton, logcatButton and getMileageButton. Changing an id in the layout means
      // changing it here, not the field.
      view = finder.findRequiredView(source, R.id.button4, "method 'liveScreenClick'");
      liveScreenButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.liveScreenClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button5, "method 'startorcont'");
      startOrContButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startorcont();
        }
      });
      view = finder.findRequiredView(source, R.id.button, "method 'starthealth'");
      startHealthButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.starthealth();
        }
      });
      view = finder.findRequiredView(source, R.id.button6, "method 'startTripMap'");
      startTripMapButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startTripMap();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNewTrip, "method 'startNewTrip'");
      newTripButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startNewTrip();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNewTripWithoutSamples, "method 'buttonNewTripWithoutSamples'");
      newTripWithoutSamplesButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.buttonNewTripWithoutSamples();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNewTripManual, "method 'startNewTripManual'");
      newTripManualButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startNewTripManual();
        }
      });
      view = finder.findRequiredView(source, R.id.button10, "method 'logcat'");
      logcatButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.logcat();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonDeleteTrips, "method 'clickDeleteTrips'");
      deleteTripsButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickDeleteTrips();
        }
      });
      view = finder.findRequiredView(source, R.id.button14, "method 'getMileage'");
      getMileageButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.getMileage(v);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNewVehicleOnline, "method 'newVehicleOnline'");
      newVehicleOnlineButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.newVehicleOnline();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonMapGsonTest, "method 'mapGsonTest'");
      mapGsonTestButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.mapGsonTest();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonTestVehicleDetection, "method 'clickTestVehicleDetection'");
      testVehicleDetectionButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickTestVehicleDetection();
        }
      });
      // The description mentions clickSyncRefueling twice because one click runs both of its
      // overloads in doClick.
      view = finder.findRequiredView(source, R.id.buttonRefuelingSync, "method 'clickSyncRefueling' and method 'clickSyncRefueling'");
      refuelingSyncButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The View overload runs first and the no-argument overload second, on every accepted
          // click.
          target.clickSyncRefueling(v);
          target.clickSyncRefueling();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonCreateHealthCheck, "method 'createHealthCheckClick'");
      createHealthCheckButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.createHealthCheckClick();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonHealthCheckSync, "method 'clickSyncHealthChecks'");
      healthCheckSyncButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickSyncHealthChecks();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonConnectRandomCar, "method 'connectRandomCarFromGarageClick'");
      connectRandomCarButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.connectRandomCarFromGarageClick();
        }
      });
      // The id setNewMileage belongs to the clickable view; the related text field
      // setNewMileageValue is bound only at the end, as editTexts[3].
      view = finder.findRequiredView(source, R.id.setNewMileage, "method 'setNewMileageClick'");
      setNewMileageButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.setNewMileageClick();
        }
      });
      view = finder.findRequiredView(source, R.id.showContentUpdatedNotification, "method 'contentUpdatedClick'");
      showContentUpdatedButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.contentUpdatedClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.checkWhatsAvailable, "method 'checkWhatsAvailableClick'");
      checkWhatsAvailableButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.checkWhatsAvailableClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonClearContentCheck, "method 'clearContentCheckClick'");
      clearContentCheckButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clearContentCheckClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonToggleEngineOffFlag, "method 'toggleEngineOnOff'");
      toggleEngineOffFlagButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toggleEngineOnOff();
        }
      });
      // buttonNewTripM and buttonStopTripM are separate views from buttonNewTripManual and call
      // their own pair of holder methods.
      view = finder.findRequiredView(source, R.id.buttonNewTripM, "method 'startmanualtrip'");
      newTripManualMButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startmanualtrip();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonStopTripM, "method 'stopmanualtrip'");
      stopTripManualButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.stopmanualtrip();
        }
      });
      view = finder.findRequiredView(source, R.id.resetDiax, "method 'resetDiax'");
      resetDiaxButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.resetDiax();
        }
      });
      view = finder.findRequiredView(source, R.id.holdDiax, "method 'holdDiax'");
      holdDiaxButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.holdDiax();
        }
      });
      view = finder.findRequiredView(source, R.id.firmwareVersion, "method 'firmwareVersion'");
      firmwareVersionButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.firmwareVersion();
        }
      });
      view = finder.findRequiredView(source, R.id.forceFirmwareFlash, "method 'forceFirmwareFlash'");
      forceFirmwareFlashButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.forceFirmwareFlash();
        }
      });
      view = finder.findRequiredView(source, R.id.unbindDiax, "method 'unbindDiax'");
      unbindDiaxButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.unbindDiax();
        }
      });
      view = finder.findRequiredView(source, R.id.bindDiax, "method 'bindDiax'");
      bindDiaxButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.bindDiax();
        }
      });
      view = finder.findRequiredView(source, R.id.showDBInfo, "method 'showDBInfo'");
      showDBInfoButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showDBInfo();
        }
      });
      view = finder.findRequiredView(source, R.id.flatbuf, "method 'clickFlatbuf'");
      flatbufButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickFlatbuf();
        }
      });
      // This is the last listener bound. After it only the two view arrays are looked up, so a
      // missing EditText or CheckBox id throws with every listener above already in place.
      view = finder.findRequiredView(source, R.id.isDiaxServiceRunning, "method 'isDiaxServiceRunning'");
      isDiaxServiceRunningButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.isDiaxServiceRunning();
        }
      });
      // Indexes follow the order of the ids: 0 errorsAgo, 1 healthCheckDays, 2 errorCode, 3
      // setNewMileageValue, 4 addTripDaysAgo, 5 tripMileageStart. Reordering them shifts every
      // index, and a view of another type fails the EditText cast.
      target.editTexts = Utils.arrayOf(
          new EditText[] {(EditText) finder.findRequiredView(source, R.id.errorsAgo, "field 'editTexts'"), (EditText) finder.findRequiredView(source, R.id.healthCheckDays, "field 'editTexts'"), (EditText) finder.findRequiredView(source, R.id.errorCode, "field 'editTexts'"), (EditText) finder.findRequiredView(source, R.id.setNewMileageValue, "field 'editTexts'"), (EditText) finder.findRequiredView(source, R.id.addTripDaysAgo, "field 'editTexts'"), (EditText) finder.findRequiredView(source, R.id.tripMileageStart, "field 'editTexts'")});
      // Same scheme for check boxes: 0 checkFixedError, 1 checkWithDtc, 2 checkMileage, 3
      // checkStandingTime, 4 checkPauseTime.
      target.checkBoxes = Utils.arrayOf(
          new CheckBox[] {(CheckBox) finder.findRequiredView(source, R.id.checkFixedError, "field 'checkBoxes'"), (CheckBox) finder.findRequiredView(source, R.id.checkWithDtc, "field 'checkBoxes'"), (CheckBox) finder.findRequiredView(source, R.id.checkMileage, "field 'checkBoxes'"), (CheckBox) finder.findRequiredView(source, R.id.checkStandingTime, "field 'checkBoxes'"), (CheckBox) finder.findRequiredView(source, R.id.checkPauseTime, "field 'checkBoxes'")});
    }

    /**
     * Undoes this binding only: the holder fields are nulled first, then each view's listener is
     * removed and its reference dropped.
     */
    @Override
    public final void unbind() {
      // Copying the field into a local lets the guard and the field clears below use the same
      // value.
      T target = this.target;
      // Guards against a second unbind on the same Unbinder; without it the second pass would call
      // setOnClickListener on view fields already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The constructor assigns only these three holder fields, so only they are reset; the
      // holder's other fields are left untouched.
      target.buttonErrorsFromDiax = null;
      target.editTexts = null;
      target.checkBoxes = null;

      // Removing the listener matters because each anonymous listener still refers to the holder;
      // otherwise the view would keep the holder reachable after unbind.
      buttonErrorsFromDiax.setOnClickListener(null);
      buttonErrorsFromDiax = null;
      buttonManualVin.setOnClickListener(null);
      buttonManualVin = null;
      buttonErrorDetail.setOnClickListener(null);
      buttonErrorDetail = null;
      buttonCreateError.setOnClickListener(null);
      buttonCreateError = null;
      buttonClearErrors.setOnClickListener(null);
      buttonClearErrors = null;
      liveScreenButton.setOnClickListener(null);
      liveScreenButton = null;
      startOrContButton.setOnClickListener(null);
      startOrContButton = null;
      startHealthButton.setOnClickListener(null);
      startHealthButton = null;
      startTripMapButton.setOnClickListener(null);
      startTripMapButton = null;
      newTripButton.setOnClickListener(null);
      newTripButton = null;
      newTripWithoutSamplesButton.setOnClickListener(null);
      newTripWithoutSamplesButton = null;
      newTripManualButton.setOnClickListener(null);
      newTripManualButton = null;
      logcatButton.setOnClickListener(null);
      logcatButton = null;
      deleteTripsButton.setOnClickListener(null);
      deleteTripsButton = null;
      getMileageButton.setOnClickListener(null);
      getMileageButton = null;
      newVehicleOnlineButton.setOnClickListener(null);
      newVehicleOnlineButton = null;
      mapGsonTestButton.setOnClickListener(null);
      mapGsonTestButton = null;
      testVehicleDetectionButton.setOnClickListener(null);
      testVehicleDetectionButton = null;
      refuelingSyncButton.setOnClickListener(null);
      refuelingSyncButton = null;
      createHealthCheckButton.setOnClickListener(null);
      createHealthCheckButton = null;
      healthCheckSyncButton.setOnClickListener(null);
      healthCheckSyncButton = null;
      connectRandomCarButton.setOnClickListener(null);
      connectRandomCarButton = null;
      setNewMileageButton.setOnClickListener(null);
      setNewMileageButton = null;
      showContentUpdatedButton.setOnClickListener(null);
      showContentUpdatedButton = null;
      checkWhatsAvailableButton.setOnClickListener(null);
      checkWhatsAvailableButton = null;
      clearContentCheckButton.setOnClickListener(null);
      clearContentCheckButton = null;
      toggleEngineOffFlagButton.setOnClickListener(null);
      toggleEngineOffFlagButton = null;
      newTripManualMButton.setOnClickListener(null);
      newTripManualMButton = null;
      stopTripManualButton.setOnClickListener(null);
      stopTripManualButton = null;
      resetDiaxButton.setOnClickListener(null);
      resetDiaxButton = null;
      holdDiaxButton.setOnClickListener(null);
      holdDiaxButton = null;
      firmwareVersionButton.setOnClickListener(null);
      firmwareVersionButton = null;
      forceFirmwareFlashButton.setOnClickListener(null);
      forceFirmwareFlashButton = null;
      unbindDiaxButton.setOnClickListener(null);
      unbindDiaxButton = null;
      bindDiaxButton.setOnClickListener(null);
      bindDiaxButton = null;
      showDBInfoButton.setOnClickListener(null);
      showDBInfoButton = null;
      flatbufButton.setOnClickListener(null);
      flatbufButton = null;
      // Every View field assigned in the constructor is released here, so a view field added there
      // needs a matching listener removal and null assignment in this method.
      isDiaxServiceRunningButton.setOnClickListener(null);
      isDiaxServiceRunningButton = null;

      // Cleared only after every view is released; this null is what the guard at the top checks.
      this.target = null;
    }
  }
}
