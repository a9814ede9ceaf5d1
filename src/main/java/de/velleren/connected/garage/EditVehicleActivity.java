/*
 * Screen for editing one garage vehicle: its name, plate, tank capacity and picture, plus deleting
 * it or opening manual identification. onResume subscribes the activity as an Observer to the
 * vehicle whose id came in the intent; each onNext fills the form, attaches text watchers and
 * stores the vehicle in currentVehicle, and onPause drops the subscription. Tank capacity edits
 * are written into that vehicle while the user types; name, plate and a newly uploaded image are
 * written on toolbar OK, which sends the update and finishes. Picture changes run camera or
 * gallery, then VehicleImageActivity, linked through onActivityResult request codes.
 */
package de.velleren.connected.garage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.setup.ManualVehicleIdentActivity;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.SimpleTextWatcher;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

/**
 * The class is the Observer of the garage vehicle stream, and as
 * CustomDialogFragment.OnClickListener its onClick opens the garage overview.
 */
@HideKeyboardInterface
public final class EditVehicleActivity extends BaseActivity implements Observer, CustomDialogFragment.OnClickListener {

    /**
     * Shown in the name and plate fields when the vehicle has no connected-vehicle record.
     */
    private static final String emptyText = "";
    @BindView(R.id.editCarChangeName)
    EditText changeName;
    @BindView(R.id.editCarChangePlateNumbers)
    EditText changePlateNumbers;
    @BindView(R.id.editCarImage)
    ImageView editCarImage;
    @BindView(R.id.editCarLeftColumn)
    TextView editCarLeftColumn;
    @BindView(R.id.editCarRightColumn)
    TextView editCarRightColumn;
    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarOk;
    @BindView(R.id.textEditCarTankCapacity)
    TextView textEditCarTankCapacity;
    @BindView(R.id.editCarTankCapacity)
    EditText editCarTankCapacity;

    /**
     * Used both to sync the connected vehicle after an image change and to delete it during
     * removal.
     */
    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;
    @Inject
    GarageProvider garageProvider;
    @Inject
    VehicleDetailsParameters vehicleDetailsParameters;
    @Inject
    MileageProvider mileageProvider;
    @Inject
    ReminderProvider reminderProvider;
    @Inject
    ErrorProvider errorProvider;
    /**
     * This provider and the ones below are each asked to delete one kind of per-vehicle record
     * when the vehicle is removed.
     */
    @Inject
    RefuelProvider refuelProvider;
    @Inject
    TriplogProvider triplogProvider;
    @Inject
    VehicleStatusProvider vehicleStatusProvider;
    @Inject
    LiveDongleProvider liveDongleProvider;
    @Inject
    FuelProvider fuelProvider;

    /**
     * User-scoped preferences, passed to diaxIdentProvider so that the deleted vehicle's entry can
     * be cleared by VIN.
     */
    @Preferences(Preferences.Type.USER)
    @Inject
    SharedPreferences preferences;

    @Inject
    DiaxIdentProvider diaxIdentProvider;

    /**
     * Assigned at the end of onNext, so it stays null until the first vehicle arrives.
     * toolbarOkClick ignores taps until it is set.
     */
    GarageVehicle currentVehicle = null;
    /**
     * File the camera writes to; saved in onSaveInstanceState and restored in onCreate because the
     * activity can be recreated while the camera app is in front.
     */
    Uri photoUri;
    /**
     * uploadedImageUrl comes from VehicleImageActivity's result; when set, it takes the place of
     * the stored picture on screen and is written to the vehicle on save. vehicleId is read from
     * the intent on each onResume.
     */
    String uploadedImageUrl, vehicleId;

    /**
     * VIN of the last vehicle received, compared with the dongle's connected VIN to block deletion
     * of the vehicle that is currently connected.
     */
    private String vehicleVin = null;
    private Subscription subscription;
    private String thumbnailUrl;
    /**
     * Created on the first onNext and only detached and re-attached on later ones, so each of the
     * two fields holds one of them at a time.
     */
    private EmptyTextWatcher plateWatcher, nameWatcher;
    /**
     * Non-null while an update or a delete is running; toolbarOkClick returns early while it is
     * set, which prevents a second save from starting.
     */
    TransparentProgressDialog progressDialog;

    @Override
    public final void onCompleted() {
        // ignored - there is nothing to be done here
    }

    @Override
    public final void onError(Throwable error) {
        // Errors from the garage vehicle stream are only logged; the form keeps whatever it last
        // showed.
        Timber.e(error, "image loading error");
    }

    @Override
    public final void onNext(Object o) {
        // The stream is untyped, so each item is cast; an item of any other type fails here with
        // ClassCastException.
        GarageVehicle vehicle = (GarageVehicle) o;
        vehicleVin = vehicle.getVin();
        // The image view has no size before layout, so loading waits for the next global layout
        // pass and then resizes to the measured width and height.
        editCarImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name before Jelly Bean; the listener removes
                // itself so the image loads once per onNext and not on every later layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    editCarImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    editCarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Source order: an image uploaded in this session, else the connected vehicle's
                // image URL, else null; the same default car drawable is used as placeholder and
                // on error, so a missing image still shows it.
                Picasso.with(EditVehicleActivity.this).load(TextUtils.isEmpty(uploadedImageUrl) ? (vehicle
                        .getConnectedVehicle() != null ? vehicle.getConnectedVehicle().getImageUrl() : null) : uploadedImageUrl).resize(editCarImage.getWidth(), editCarImage
                        .getHeight()).noFade().placeholder(R.drawable.car_img_default)
                        .error(R.drawable.car_img_default).into(editCarImage, null);
            }
        });

        // Watchers are detached before the setText calls below so that filling the fields from
        // code does not run them, and they are attached again afterwards.
        if (nameWatcher == null || plateWatcher == null) {
            plateWatcher = new EmptyTextWatcher(changePlateNumbers);
            nameWatcher = new EmptyTextWatcher(changeName);
        } else {
            changePlateNumbers.removeTextChangedListener(plateWatcher);
            changeName.removeTextChangedListener(nameWatcher);
        }

        ConnectedVehicle connectedVehicle = vehicle.getConnectedVehicle();
        // Without a connected vehicle both text fields are cleared.
        changeName.setText(connectedVehicle != null ? connectedVehicle.getName() : emptyText);
        changePlateNumbers.setText(connectedVehicle != null ? connectedVehicle.getRegistration() : emptyText);
        changePlateNumbers.addTextChangedListener(plateWatcher);
        changeName.addTextChangedListener(nameWatcher);

        if (connectedVehicle != null) {
            // buildDetailLines yields the text for the two detail columns, index 0 for the left
            // and 1 for the right; without a connected vehicle the columns keep their previous
            // text.
            String[] details = VehicleDetailsParameters.buildDetailLines(connectedVehicle, this);
            editCarLeftColumn.setText(details[0]);
            editCarRightColumn.setText(details[1]);
        }

        // Tank capacity is stored in liters and shown as a whole number in the user's unit. For
        // example, 59.6 in the user's unit is shown as "60". A car without one shows an empty field.
        CapacityValue tankCapacity = connectedVehicle != null ? connectedVehicle.getInformationCriteria("FAS").getTankCapacity() : null;
        // A missing capacity becomes 0 here, but the field is then shown empty, not as "0".
        double tankVolume = tankCapacity != null ? tankCapacity.getValue(CapacityValue.Unit.LITER) : 0;
        tankVolume = LiveFormatter.litersToUserUnit(tankVolume);
        tankVolume = Math.round(tankVolume);
        editCarTankCapacity.setText(tankCapacity != null ? Long.toString((long) tankVolume) : "");
        // Attached after setText, so the value filled in above does not reach this watcher. It
        // writes straight into the vehicle object that toolbarOkClick later sends; nothing is
        // stored remotely until then.
        editCarTankCapacity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Without a connected vehicle there is nowhere to store the capacity.
                if (vehicle.getConnectedVehicle() == null) return;
                // An empty field marks the view selected and stores a capacity of 0 liters.
                if (editable.length() == 0) {
                    editCarTankCapacity.setSelected(true);
                    vehicle.getConnectedVehicle().getInformationCriteria("FAS").setTankCapacity(new CapacityValue
                            (0, CapacityValue.Unit.LITER));
                    return;
                }
                // A lone minus sign is left as typed without changing the stored value; parsing it
                // would throw and the field would be reset to 125.
                if (editable.toString().equals("-")) return;
                int realVolume = 0;
                try {
                    realVolume = Integer.parseInt(editable.toString());
                    // Above 125 the last typed character is removed. That delete runs this watcher
                    // again on the shorter text before the value is read again here. Example:
                    // typing 0 after 13 gives 130, the delete leaves 13 and 13 is stored.
                    if (realVolume > 125) {
                        editCarTankCapacity.getText().delete(editCarTankCapacity.getText().length() - 1,
                                editCarTankCapacity.getText().length());
                        realVolume = Integer.parseInt(editable.toString());
                        Toast.makeText(EditVehicleActivity.this, R.string
                                .edit_vehicle_activity_tank_capacity_too_large, Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse as an int, such as a number too long for int, is
                    // replaced by 125; setText runs this watcher again with "125".
                    editCarTankCapacity.setText("125");
                    realVolume = 125;
                }
                // The entered number is in the user's unit and is turned back into liters, rounded
                // to a whole liter before it is stored.
                realVolume = (int) Math.round(LiveFormatter.userUnitToLiters(realVolume));
                vehicle.getConnectedVehicle().getInformationCriteria("FAS").setTankCapacity(new CapacityValue
                        (realVolume, CapacityValue.Unit.LITER));
                editCarTankCapacity.setSelected(false);
            }
        });
        currentVehicle = vehicle;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The tank label is set right after setContentView, so the bound views must be in place by
        // the time setContentView returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car);
        // The label reads as the localized tank volume text followed by the capacity unit in
        // parentheses.
        textEditCarTankCapacity.setText(new StringBuilder(getString(R.string.add_car_tank_volumen)).append(" (").append
                (Unit.TANK_CAPACITY).append(")").toString());
        // Restores the camera target file so that a capture result arriving after recreation can
        // still find it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("de.velleren.photo.path")) {
                photoUri = (Uri) savedInstanceState.getParcelable("de.velleren.photo.path");
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Read on every resume. The subscription is renewed here and dropped in onPause, so each
        // return to the screen runs onNext again and refills the form from the stored vehicle.
        vehicleId = getIntent().getStringExtra("key_vehicle_id");

        // The vehicle is loaded on the io scheduler and delivered on the main thread, because
        // onNext touches views.
        subscription = garageProvider.getGarageVehicle(vehicleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // onResume always runs before onPause in the lifecycle, so the subscription is set by now.
        subscription.unsubscribe();
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putParcelable("de.velleren.photo.path", photoUri);
        }
    }

    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_edit_car));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation icon is a cancel glyph, and tapping it finishes without saving anything.
        toolbar.setNavigationIcon(R.drawable.cancel);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * The request codes form a chain: 2222 (gallery) and 1111 (camera) each pass the picked image
     * and the size of the displayed image to VehicleImageActivity under 3333, and 3333 returns the
     * uploaded image and thumbnail URLs. A result that is not OK ends the chain.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Intent intent = new Intent(this, VehicleImageActivity.class);
        intent.putExtra("carImageWidth", editCarImage.getWidth());
        intent.putExtra("carImageHeight", editCarImage.getHeight());
        switch (requestCode) {
            case 2222: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // For a gallery pick the result's data URI is the chosen image.
                intent.putExtra("imageURL", data.getData());
                startActivityForResult(intent, 3333);
                break;
            }
            case 1111: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A zero-length file counts as no photo; File.length also returns 0 for a file
                // that does not exist.
                if (photoUri != null && new File(photoUri.getPath()).length() != 0) {
                    intent.putExtra("imageURL", photoUri);
                } else {
                    // Fall back to the newest image in the media store when the photo file is missing or empty
                    Uri lastPhotoTakenUri = getLastImageUri();
                    if (lastPhotoTakenUri != null) {
                        intent.putExtra("imageURL", lastPhotoTakenUri);
                    }
                }
                // Started even when neither URI was found, and in that case no imageURL extra is
                // sent.
                startActivityForResult(intent, 3333);
                break;
            }
            case 3333: {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The URLs are only stored here; the new picture shows on the next onNext after
                // resume, and the vehicle gets them in toolbarOkClick.
                uploadedImageUrl = data.getExtras().getString("vehicle_image_url", null);
                thumbnailUrl = data.getExtras().getString("vehicle_thumbnail_url", null);
                break;
            }
            default:
                // Codes not in this chain go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the content URI of the external image with the highest _ID, or null when the query
     * returns no cursor, there are no rows, or the id read is 0.
     */
    private Uri getLastImageUri() {
        final String[] imageColumns = new String[]{MediaStore.Images.Media._ID};
        // Sorting by _ID descending puts the most recently inserted image in the first row, so
        // only that row is read.
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        final String imageWhere = null;
        final String[] imagePermissions = null;

        final Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageColumns, imageWhere, imagePermissions, imageOrderBy);

        if (imageCursor != null) {
            long id = 0;
            // The finally block closes the cursor even if the column lookup throws.
            try {
                if (imageCursor.moveToFirst()) {
                    int idCol = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                    id = imageCursor.getLong(idCol);
                }
            } finally {
                imageCursor.close();
            }
            // An id of 0 also stands for no row found, so it yields null.
            if (id != 0) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        return null;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_edit_car;
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    @OnClick(R.id.editCarChangePicture)
    final void changePictureClick() {
        // The picker dialog starts the camera or the gallery, and the result comes back through
        // onActivityResult.
        new PhotoSelectionFragment().show(getFragmentManager(), "tag");
    }

    @OnClick(R.id.toolbarRightIcon)
    final void toolbarOkClick() {
        // When offline, only the no-network dialog is shown and nothing is changed.
        if (Utils.isNetworkAvailable(this)) {
            if (progressDialog != null) return;
            // Taps before the first vehicle arrives, or for a vehicle without a connected record,
            // do nothing.
            if (currentVehicle == null || currentVehicle.getConnectedVehicle() == null) return;
            progressDialog = TransparentProgressDialog.create();
            progressDialog.show(getSupportFragmentManager(), "UpdatingVehicle");

            // Name and plate are trimmed and written into the vehicle object before sending; tank
            // capacity was already written by its watcher.
            currentVehicle.getConnectedVehicle().setName(changeName.getText().toString().trim());
            currentVehicle.getConnectedVehicle().setRegistration(changePlateNumbers.getText().toString().trim());
            // Image and thumbnail URLs are replaced only after an upload in this session;
            // otherwise the stored ones stay.
            if (uploadedImageUrl != null) {
                currentVehicle.getConnectedVehicle().setImageUrl(uploadedImageUrl);
                currentVehicle.getConnectedVehicle().setThumbnailUrl(thumbnailUrl);
            }

            // After the update succeeds, a new image also triggers a sync of the connected
            // vehicle. The update's own item is dropped by flatMap, so the observer only sees
            // completion once every step has finished.
            garageProvider.updateGarageVehicle(currentVehicle)
                    .flatMap(garageVehicle -> {
                        if (uploadedImageUrl != null) {
                            return connectedVehicleProvider.syncConnectedVehicle(currentVehicle.getVehicleId())
                                                           .concatWith(Observable.empty());
                        }
                        return Observable.empty();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new ErrorObserver<Object>("Updating vehicle failed!") {
                        @Override
                        public void onCompleted() {
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            progressDialog = null;
                            Toast.makeText(getBaseContext(), getString(R.string.car_has_been_changed_msg), Toast
                                    .LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After the base observer's handling, the dialog is closed and
                            // progressDialog cleared so that another save can be tried.
                            super.onError(e);
                            TransparentProgressDialog.dismissSafely(progressDialog);
                            progressDialog = null;
                        }
                    });
        } else {
            showNoNetworkDialog();
        }
    }

    @OnClick(R.id.editCarChangeParameters)
    @Optional
    final void changeParametersClick() {
        // Opens manual identification with the vehicle id and, once a vehicle has loaded, a
        // Vehicle copy holding its VIN, id, classification criteria, name, registration and paths.
        final ActivityOptionsCompat transitionCompat = TransitionAnimation.makeSlideOptions(this);

        final Intent manualVehicleIdentIntent = new Intent(this, ManualVehicleIdentActivity.class);
        manualVehicleIdentIntent.putExtra("key_vehicle_id", vehicleId);
        if (currentVehicle != null) {
            final Vehicle vehicleToModify = new Vehicle();
            vehicleToModify.setVin(currentVehicle.getVin());
            vehicleToModify.setVehicleId(currentVehicle.getVehicleId());

            if (currentVehicle.getConnectedVehicle() != null) {
                // Only keys whose criteria are non-null are copied.
                for (String key : currentVehicle.getConnectedVehicle().getClassificationKeys()) {
                    if (currentVehicle.getConnectedVehicle().getClassificationCriteria(key) != null) {
                        vehicleToModify.setClassificationCriteria(key, currentVehicle.getConnectedVehicle()
                                .getClassificationCriteria(key));
                    }
                }
                vehicleToModify.setName(currentVehicle.getConnectedVehicle().getName());
                vehicleToModify.setRegistration(currentVehicle.getConnectedVehicle().getRegistration());
                vehicleToModify.setPaths(currentVehicle.getConnectedVehicle().getPaths());
            }
            // Without a loaded vehicle only the id extra is sent.
            manualVehicleIdentIntent.putExtra("identified_edited_vehicle", vehicleToModify);
        }
        ActivityCompat.startActivity(this, manualVehicleIdentIntent, transitionCompat.toBundle());
    }

    @OnClick(R.id.editCarRemoveVehicle)
    final void removeVehicleClick() {
        // Captured for the dialog factory calls inside the anonymous observers, where this would
        // refer to the observer.
        final EditVehicleActivity activity = this;
        // Deletion is decided in stages: the VIN of the first connection status event is taken; if
        // it matches this vehicle a blocking dialog is shown; otherwise the garage is loaded,
        // deletion is refused when it holds exactly one vehicle and offered with a confirmation
        // when it holds more.
        liveDongleProvider.checkVehicleConnectionStatus().take(1)
                           .first()
                           .map(event -> event.getVehicleVin())
                           .subscribe(new ShortObserver() {
                               @Override
                               public void onNext(Object connectedVehicleVin) {
                                   String vin = (String) connectedVehicleVin;
                                   // A null VIN means no vehicle is reported as connected, so the
                                   // garage checks follow.
                                   if (vin != null && vin.equals(vehicleVin)) {
                                       CustomDialogFragment.create(activity, R.string
                                               .delete_vehicle_connected_block_title, R.string
                                               .delete_vehicle_connected_block_body, R.string.dialog_ok, 0,
                                               null).show(getSupportFragmentManager(), "deleteDialogBlock");
                                       return;
                                   }

                                   // A null garage or vehicle list shows no dialog at all, and so
                                   // does an empty list.
                                   garageProvider.getGarage().subscribe(garage -> {
                                       if (garage != null && garage.getVehicles() != null) {
                                           // The last vehicle in the garage cannot be deleted.
                                           if (garage.getVehicles().size() == 1) {
                                               CustomDialogFragment.create(activity, R.string
                                                       .delete_vehicle_last_one_block_title, R.string
                                                       .delete_vehicle_last_one_block_body, R.string.dialog_ok, 0,
                                                       null).show(getSupportFragmentManager(), "deleteDialogBlock");
                                               return;
                                           } else if (garage.getVehicles().size() > 1) {
                                               CustomDialogFragment.create(activity, R.string
                                                       .edit_car_delete_dialog_title, R.string
                                                       .edit_car_delete_dialog_message, R.string
                                                       .edit_car_delete_confirm, R.string.edit_car_delete_cancel, new
                                                       CustomDialogFragment.OnClickListener() {
                                           @Override
                                           public void onClick() {
                                               // Shown before the deletes start, and cleared on
                                               // both completion and error below.
                                               progressDialog = TransparentProgressDialog.create();
                                               progressDialog.show(getSupportFragmentManager(), "RemovingVehicle");
                                               // Deletes the garage entry, the connected vehicle
                                               // and each per-vehicle record set (refuelings,
                                               // trips, health checks, errors, mileage, reminders,
                                               // fuel, status) all at once through merge; each item
                                               // from the connected-vehicle delete also clears the
                                               // stored ident entry for this VIN.
                                               final Observable<Object> deleteActionObservable = Observable.merge(garageProvider.deleteGarageVehicleByVid
                                                       (vehicleId), connectedVehicleProvider.deleteConnectedVehicleByVid(vehicleId)
                                                          .doOnNext(result -> diaxIdentProvider.clearContentPreferenceEntry(preferences,
                                                                  currentVehicle.getVin())),
                                                       Observable.merge(Observable.merge(Observable.merge(Observable.merge(
                                                               Observable.merge(Observable.merge(Observable.merge(
                                                               refuelProvider.deleteAllRefuelingsByVid(vehicleId),
                                                               triplogProvider.deleteAllTripsByVidFromDB(vehicleId)),
                                                               errorProvider.deleteAllHealthChecksByVid(vehicleId)),
                                                               errorProvider.deleteAllErrorsByVid(vehicleId)),
                                                               mileageProvider.deleteAllMileageByVehicleId(vehicleId)),
                                                               reminderProvider.deleteAllByVid(vehicleId)),
                                                               fuelProvider.deleteAllByVid(vehicleId)),
                                                               vehicleStatusProvider.deleteAllByVid(vehicleId)));

                                               // collect drops every item and emits one value at
                                               // the end, so only completion or the first error
                                               // matters; merge stops at the first error from any
                                               // of the deletes.
                                               deleteActionObservable.collect(() -> new Object(),
                                                       (carryOver, newEntry) -> {
                                                       })
                                                                     .subscribeOn(Schedulers.io())
                                                                     .observeOn(AndroidSchedulers.mainThread(),
                                                                             RxRingBuffer.SIZE)
                                                                     .subscribe(new Observer<Object>() {
                                                                         @Override
                                                                         public void onCompleted() {
                                                                             // The no-argument lookup gets the garage's current
                                                                             // vehicle; if it is now marked deleted, it is
                                                                             // cleaned. This runs on its own and its errors are
                                                                             // ignored.
                                                                             garageProvider.getGarageVehicle().subscribe(vehicle -> {
                                                                                 if (vehicle != null && vehicle
                                                                                         .getConnectedVehicle() !=
                                                                                         null && vehicle
                                                                                         .getConnectedVehicle().isDeleted()) {
                                                                                     garageProvider.cleanCurrentGarageVehicle();
                                                                                 }
                                                                             }, error -> {
                                                                             });
                                                                             TransparentProgressDialog.dismissSafely(progressDialog);
                                                                             progressDialog = null;
                                                                             Intent intent = new Intent();
                                                                             // RESULT_OK tells the calling screen that the
                                                                             // deletion completed.
                                                                             setResult(Activity.RESULT_OK, intent);
                                                                             finish();
                                                                         }

                                                                         @Override
                                                                         public void onError(Throwable e) {
                                                                             // On failure the screen stays open; deletes that
                                                                             // already finished among the merged calls are not
                                                                             // undone here.
                                                                             Timber.e(e, "EditVehicleActivity " +
                                                                                     "removeVehicleClick" +
                                                                                     "() onError");
                                                                             TransparentProgressDialog
                                                                                     .dismissSafely(progressDialog);
                                                                             progressDialog = null;
                                                                         }

                                                                         @Override
                                                                         public void onNext(Object o) {

                                                                         }
                                                                     });
                                           }
                                       }).show(getSupportFragmentManager(), "deleteDialog");
                                           }
                                       }
                                   });
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // When the connection status check fails, the connected-vehicle
                                   // block is skipped, and the same garage checks and confirmation
                                   // run as in onNext.
                                   garageProvider.getGarage().subscribe(garage -> {
                                       if (garage != null && garage.getVehicles() != null) {
                                           if (garage.getVehicles().size() == 1) {
                                               CustomDialogFragment.create(activity, R.string
                                                       .delete_vehicle_last_one_block_title, R.string
                                                       .delete_vehicle_last_one_block_body, R.string.dialog_ok, 0,
                                                       null).show(getSupportFragmentManager(), "deleteDialogBlock");
                                               return;
                                           } else if (garage.getVehicles().size() > 1) {
                                               CustomDialogFragment.create(activity, R.string
                                                       .edit_car_delete_dialog_title, R.string
                                                       .edit_car_delete_dialog_message, R.string
                                                       .edit_car_delete_confirm, R.string.edit_car_delete_cancel, new
                                                       CustomDialogFragment.OnClickListener() {
                                           @Override
                                           public void onClick() {
                                               progressDialog = TransparentProgressDialog.create();
                                               progressDialog.show(getSupportFragmentManager(), "RemovingVehicle");
                                               // Same delete chain as in onNext, with the same
                                               // completion and error handling.
                                               final Observable<Object> deleteActionObservable = Observable.merge(garageProvider.deleteGarageVehicleByVid
                                                       (vehicleId), connectedVehicleProvider.deleteConnectedVehicleByVid(vehicleId)
                                                          .doOnNext(result -> diaxIdentProvider.clearContentPreferenceEntry(preferences,
                                                                  currentVehicle.getVin())),
                                                       Observable.merge(Observable.merge(Observable.merge(Observable.merge(
                                                               Observable.merge(Observable.merge(Observable.merge(
                                                               refuelProvider.deleteAllRefuelingsByVid(vehicleId),
                                                               triplogProvider.deleteAllTripsByVidFromDB(vehicleId)),
                                                               errorProvider.deleteAllHealthChecksByVid(vehicleId)),
                                                               errorProvider.deleteAllErrorsByVid(vehicleId)),
                                                               mileageProvider.deleteAllMileageByVehicleId(vehicleId)),
                                                               reminderProvider.deleteAllByVid(vehicleId)),
                                                               fuelProvider.deleteAllByVid(vehicleId)),
                                                               vehicleStatusProvider.deleteAllByVid(vehicleId)));

                                               deleteActionObservable.collect(() -> new Object(),
                                                       (carryOver, newEntry) -> {
                                                       })
                                                                      .subscribeOn(Schedulers.io())
                                                                      .observeOn(AndroidSchedulers.mainThread(),
                                                                              RxRingBuffer.SIZE)
                                                                      .subscribe(new Observer<Object>() {
                                                                          @Override
                                                                          public void onCompleted() {
                                                                              garageProvider.getGarageVehicle().subscribe(vehicle -> {
                                                                                  if (vehicle != null && vehicle
                                                                                          .getConnectedVehicle() !=
                                                                                          null && vehicle
                                                                                          .getConnectedVehicle().isDeleted()) {
                                                                                      garageProvider.cleanCurrentGarageVehicle();
                                                                                  }
                                                                              }, error -> {
                                                                              });
                                                                              TransparentProgressDialog.dismissSafely(progressDialog);
                                                                              progressDialog = null;
                                                                              Intent intent = new Intent();
                                                                              setResult(Activity.RESULT_OK, intent);
                                                                              finish();
                                                                          }

                                                                          @Override
                                                                          public void onError(Throwable e) {
                                                                              Timber.e(e, "EditVehicleActivity " +
                                                                                      "removeVehicleClick" +
                                                                                      "() onError");
                                                                              TransparentProgressDialog
                                                                                      .dismissSafely(progressDialog);
                                                                              progressDialog = null;
                                                                          }

                                                                          @Override
                                                                          public void onNext(Object o) {

                                                                          }
                                                                      });
                                           }
                                       }).show(getSupportFragmentManager(), "deleteDialog");
                                           }
                                       }
                                   });
                               }
                           });
    }

    @OnClick(R.id.editCarChangePlateCancel)
    public final void changePlateCancelClick() {
        // Clearing runs plateWatcher, which marks the field selected.
        changePlateNumbers.setText("");
    }

    @OnClick(R.id.editCarChangeNameCancel)
    final void changeNameCancelClick() {
        // Clearing runs nameWatcher, which marks the field selected.
        changeName.setText("");
    }

    @OnClick(R.id.editCarTankVolumeCancel)
    final void changeTankCapacityCancelClick() {
        // Clearing runs the tank watcher, which stores a capacity of 0 liters and marks the field
        // selected.
        editCarTankCapacity.setText("");
    }

    @Override
    public final void onClick() {
        // Opens the garage overview; FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the
        // task and finishes the activities above it, including this one.
        final Intent intent = new Intent(this, GarageOverviewActivity.class);
        final ActivityOptionsCompat transitionCompat = TransitionAnimation.makeSlideOptions(this);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivity(this, intent, transitionCompat.toBundle());
    }

    /**
     * Marks a field selected while it is empty. After the field has been empty once, typing clears
     * the selection; while the field still holds its initial text, edits leave the selection as it
     * is. Example: created on "ABC", editing to "AB" does nothing; clearing marks it selected;
     * typing "X" then unmarks it.
     */
    static class EmptyTextWatcher extends SimpleTextWatcher {

        private EditText trackedField;
        private boolean hadInitialText;

        public EmptyTextWatcher(EditText trackedField) {
            this.trackedField = trackedField;
            // Captured at construction, so it reflects the field's text when the watcher is
            // created, not when it is attached.
            hadInitialText = trackedField.getText().length() > 0;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                trackedField.setSelected(true);
                hadInitialText = false;
            } else {
                if (hadInitialText) {
                    return;
                }
                trackedField.setSelected(false);
            }
        }
    }

    /**
     * Two-item picker: item 0 takes a photo, item 1 picks from the gallery. Each starts its
     * activity on the owning EditVehicleActivity so the result arrives in that activity's
     * onActivityResult.
     */
    public static class PhotoSelectionFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style
                    .Theme_DeviceDefault_Light_Dialog);

            final String pickerTitle = getString(R.string.edit_car_change_picture);
            String[] pickerItems = new String[]{getString(R.string.edit_car_change_picture_from_camera),
                    getString(R.string.edit_car_change_picture_from_gallery)};
            builder.setTitle(pickerTitle);
            builder.setItems(pickerItems, (dialogInterface, item) -> {
                // The owning activity is fetched at click time, when the fragment is attached to
                // it.
                final EditVehicleActivity owner = (EditVehicleActivity) getActivity();
                switch (item) {
                    case 0: {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri photoURI = null;
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(owner.getPackageManager()) != null) {
                            // Create the File where the photo should go
                            // Create an image file name
                            try {
                                // The timestamp prefix is combined by createTempFile with a
                                // generated part before ".jpg", so repeated captures get distinct
                                // files.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", DateTools.getLocale()).format
                                        (new Date());
                                String imageFileName = "JPG_" + timeStamp + "_";
                                File storageDir = Environment.getExternalStoragePublicDirectory(Environment
                                        .DIRECTORY_PICTURES);
                                // If the directory still cannot be made, createTempFile throws
                                // IOException, which is logged and leaves photoURI null.
                                if (!storageDir.exists()) {
                                    storageDir.mkdirs();
                                }
                                File image = File.createTempFile(imageFileName, ".jpg", storageDir);
                                // Stored on the activity so that onActivityResult and
                                // onSaveInstanceState can find the file.
                                owner.photoUri = Uri.fromFile(image);
                                photoURI = owner.photoUri;
                            } catch (IOException e) {
                                Timber.e(e, "Image file creation failed.");
                            }
                            // Pass the target file only if it was created
                            if (photoURI != null) {
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            }
                            // The capture starts even without EXTRA_OUTPUT; onActivityResult then
                            // falls back to the newest image in the media store.
                            owner.startActivityForResult(takePictureIntent, 1111);
                        }
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        Intent chooser = Intent.createChooser(intent, pickerTitle);
                        // The chooser wraps the GET_CONTENT request, and its result comes back
                        // under 2222.
                        owner.startActivityForResult(chooser, 2222);
                        break;
                    }
                    default: {
                        // Only two items exist, so any other index is treated as impossible.
                        throw new IllegalStateException("default should not happen!");
                    }
                }
            });
            Dialog dialog = builder.create();
            // Tapping outside dismisses the dialog without starting any request.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
