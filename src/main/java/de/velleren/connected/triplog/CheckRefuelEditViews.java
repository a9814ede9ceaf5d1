/*
 * Keeps a refueling's liters, total cost and cost per liter consistent and shows each recomputed
 * value in its view. The cost goes to the cost edit field, the cost per liter to a text view and
 * the liters to the amount edit field. Each update method reads the shared Refueling, derives one
 * value from the other two, writes it back and then sets the view text, so the caller decides
 * which value gets derived.
 */
package de.velleren.connected.triplog;

import android.widget.EditText;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.StringTools;

public class CheckRefuelEditViews {
	EditText amountEdit;
	EditText costEdit;
	Refueling refueling;
	private TextView costText;
	RefuelInputStateEnum inputState;

	enum RefuelInputStateEnum {
		CLEAR,
		USER_CHANGED_AMOUNT,
		USER_CHANGED_COST,
		BOTH_VALUES_CHANGED
	}

	public CheckRefuelEditViews(EditText mAmountEdit, TextView mTextCost, EditText mCostEdit, Refueling refueling) {
		this.amountEdit = mAmountEdit;
		this.costText = mTextCost;
		this.costEdit = mCostEdit;
		this.refueling = refueling;
		// With both liters and cost at zero the record counts as untouched; any other value marks
		// both as already entered.
		if (refueling.getLiters() == 0 && refueling.getCost() == 0) {
			inputState = RefuelInputStateEnum.CLEAR;
		} else {
			inputState = RefuelInputStateEnum.BOTH_VALUES_CHANGED;
		}
	}

	final void updateCost() {
		// Example: 40 liters at 1.50 per liter gives a cost of 60.0.
		refueling.setCost(refueling.getLiters() * refueling.getCostsPerLiter());
		costEdit.setText(StringTools.formatWithUnit(refueling.getLiters() * refueling.getCostsPerLiter(), Unit.COST));
	}

	final void updateCostPerLiter() {
		// Guards the division: with zero liters, the stored cost per liter and its text stay as
		// they were.
		if (refueling.getLiters() != 0) {
			refueling.setCostsPerLiter((float) (refueling.getCost() / refueling.getLiters()));
			costText.setText(StringTools.formatWithUnit(refueling.getCostsPerLiter(), Unit.COST_PER_AMOUNT));
		}
	}

	final void updateLiters() {
		if (refueling.getCostsPerLiter() == 0) {
			refueling.setCost(0);
		} else {
			refueling.setLiters(refueling.getCost() / refueling.getCostsPerLiter());
		}
		amountEdit.setText(StringTools.formatWithUnit(refueling.getLiters(), Unit.FUEL_SHORT));
	}
}
