/*
 * Row holder for a child shown under a selected parent; its checkbox mirrors and updates the
 * selected flag of the ServiceType in selectableType.
 */
package de.velleren.connected.reminders.edit.holders;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.R;

public class ChildSelectionHolder extends BaseServiceTypeHolder {
    @BindView(R.id.check)
    public CheckBox checkBox;

    public ServiceType selectableType = null;

    public ChildSelectionHolder(View view) {
        super(view);
    }

    @OnCheckedChanged(R.id.check)
    void changeChecked(boolean checked) {
        // selectableType stays null until the adapter binds this holder, but the text color still
        // follows the checked state.
        if (selectableType != null) {
            selectableType.setSelected(checked);
        }
        if (checked) {
            this.textName.setTextColor(-16777216);
        } else {
            this.textName.setTextColor(-7829368);
        }
    }
}
