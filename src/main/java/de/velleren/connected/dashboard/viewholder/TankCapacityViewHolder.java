/*
 * Lets the user enter the car's tank capacity on a dashboard card and saves it to the garage
 * vehicle. The field shows "number unit" while unfocused and the bare number while focused, and
 * the focus handler swaps both the text form and the input filters. The text handler enables
 * confirm only for a number from 1 to 125. Confirming writes the number in liters through the
 * item's garage provider, then hides the item and pushes it on its update stream, and closing does
 * that last step alone. bind2 must run first, since it binds the views and stores the item the
 * handlers read.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TankCapacityViewHolder extends BaseDashboardViewHolder {
    private TankCapacityItem tankCapacityItem;
    // Replaces an out-of-range capacity with 125 (too large) or 55 (zero), keeping the unit suffix.
    private InputFilter capacityFilter = (source, start, end, dest, dstart, dend) -> {
        if (!TextUtils.isEmpty(source)) {
            int capacityNumber = Integer.parseInt(source.toString().replaceAll("[^0-9]", ""));

            if (capacityNumber <= 0 || capacityNumber > 125) {
                int separatorIndex = source.toString().indexOf(" ");
                if (separatorIndex > 0) {
                    String unit = source.toString().substring(separatorIndex);
                    if (capacityNumber > 125) {
                        return 125 + unit;
                    } else if (capacityNumber <= 0) {
                        return 55 + unit;
                    }
                }
            }

        }

        return source;
    };
    @BindView(R.id.dashboardTankCapacityEditText) EditText tankCapacity;
    @BindView(R.id.dashboardTankCapacityButton) Button tankCapacityConfirm;

    public TankCapacityViewHolder(View inflatedView) {
        super(inflatedView);
    }

    /**
     * Uses the same digit extraction as the filter. For example, "130" gives false, while "55 u"
     * reads as 55 and gives true.
     */
    private static boolean isValidCapacity(CharSequence string) {
        try {
            int startUnitIndex = Integer.parseInt(string.toString().replaceAll("[^0-9]", ""));

            if (startUnitIndex <= 0 || startUnitIndex > 125) {
                return false;
            }
        } catch (NumberFormatException nfe) {
            // text without a parsable number is not rejected here
        }

        return true;
    }

    /**
     * The fields stay null until the first bind2, because views are bound here and not in the
     * constructor. Setting the default "55 unit" runs textChanged, which enables confirm.
     */
    @Override public final void bind2(DashboardItem dashboardItem) {
        tankCapacityItem = (TankCapacityItem) dashboardItem;

        ButterKnife.bind(this, rootView);
        setActive(true);

        String tankCapacityText = String.format("%s %s", "55", rootView.getContext().getString(R.string.dashboard_tank_capacity_unit));
        tankCapacity.setText(tankCapacityText);
    }

    @OnClick(R.id.dashboardTankCapacityClose)
    void closeTankCapacityClick() {
        tankCapacityItem.visible = false;
        tankCapacityItem.updateStream.onNext(tankCapacityItem);
    }

    @OnClick(R.id.dashboardTankCapacityButton)
    void enterNewTankCapacityClick() {
        String tankCapacityText = tankCapacity.getText().toString().trim();

        Integer tankCapacityAmount;
        int unitIndex = tankCapacityText.indexOf(" ");
        String intCapacityString;

        // Takes the number before the first space, so "60 u" gives 60. An empty field falls back
        // to 55, and text without a space, as while focused, is used whole.
        if (unitIndex > 0) {
            intCapacityString = tankCapacityText.subSequence(0, unitIndex).toString();
        } else if (tankCapacityText.length() == 0) {
            intCapacityString = 55 + "";
        } else {
            intCapacityString = tankCapacityText;
        }

        tankCapacityAmount = Integer.valueOf(intCapacityString);

        final TankCapacityItem item = tankCapacityItem;
        final int intCapacity = tankCapacityAmount;
        final Context context = rootView.getContext();

        // Only the first vehicle emitted is used. The flatMap sets the capacity in liters on the
        // "FAS" criteria and continues with the update call, whose result reaches onNext. The work
        // runs on the io scheduler, and results arrive on the main thread.
        item.garageProvider.getGarageVehicle().take(1).single().
        flatMap(car -> {
            CapacityValue tankCapacity = new CapacityValue(intCapacity, CapacityValue.Unit.LITER);
            car.getConnectedVehicle().getInformationCriteria("FAS").setTankCapacity(tankCapacity);
            return item.garageProvider.updateGarageVehicle(car);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ShortObserver() {
                    @Override public void onNext(Object car) {
                        item.visible = false;
                        item.updateStream.onNext(item);
                        if (context != null) {
                            Toast.makeText(context, R.string.dashboard_tank_capacity_updated_toast, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Errors are only logged, so the item stays visible and no toast appears.
                    @Override public void onError(Throwable t) {
                        Timber.e(t, "Crash during the update of tank capacity!");
                    }
                });
    }

    @OnFocusChange(R.id.dashboardTankCapacityEditText)
    void tankCapacityFocusChanged(EditText editText, boolean hasFocus) {
        // On focus the unit is stripped, so "55 u" becomes "55". Input is then limited to 3
        // characters and passed through capacityFilter.
        if (hasFocus) {
            String replacedCapacity = editText.getText().toString();
            int indexOfSpace;
            if ((indexOfSpace = replacedCapacity.indexOf(" ")) == -1) {
                editText.setText("");
            } else {
                editText.setText(replacedCapacity.subSequence(0, indexOfSpace));
            }

            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), capacityFilter});
        } else {
            // The length limit is dropped so the formatted text fits. An empty field gets "0", and
            // setting "0 u" passes capacityFilter, which turns it into "55 u".
            if (editText != null) {
                editText.setFilters(new InputFilter[]{capacityFilter});
                Editable tankCapacity = editText.getText();
                Editable e = tankCapacity.length() == 0 ? tankCapacity.append("0") : tankCapacity;
                String tankCapacityString = String.format("%s %s",
                        e.toString(),
                        rootView.getContext().getString(R.string.dashboard_tank_capacity_unit));
                editText.setText(tankCapacityString);
            }
        }
    }

    @OnTextChanged(R.id.dashboardTankCapacityEditText)
    void textChanged(CharSequence string) {
        // A leading "0" is rejected without parsing. Values above 125 also show the too-large
        // toast.
        if (TextUtils.isEmpty(string) || string.toString().startsWith("0")) {
            tankCapacity.setSelected(true);
            tankCapacityConfirm.setEnabled(false);
        } else {
            if (!isValidCapacity(string)) {
                Toast.makeText(rootView.getContext(), R.string.edit_vehicle_activity_tank_capacity_too_large, Toast.LENGTH_SHORT).show();
                tankCapacity.setSelected(true);
                tankCapacityConfirm.setEnabled(false);
            } else {
                tankCapacity.setSelected(false);
                tankCapacityConfirm.setEnabled(true);
            }
        }
    }

    /**
     * Acts only while the field has focus. The focus listener is removed first so that clearFocus
     * does not run tankCapacityFocusChanged and rewrite the text.
     */
    @Override public final void release() {
        if (tankCapacity != null) {
            if (tankCapacity.hasFocus()) {
                tankCapacity.setOnFocusChangeListener(null);
                InputMethodManager inputMethodManager = (InputMethodManager) tankCapacity.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tankCapacity.getWindowToken(), 0);
                tankCapacity.clearFocus();
                setActive(false);
            }
        }
    }
}
