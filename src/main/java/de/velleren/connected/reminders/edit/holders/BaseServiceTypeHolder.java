/*
 * Common ViewHolder for service-type rows: it binds textName from the item view on construction,
 * and the adapter sets serviceType and the text for each bound row.
 */
package de.velleren.connected.reminders.edit.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.R;

public abstract class BaseServiceTypeHolder extends RecyclerView.ViewHolder {
    public ServiceType serviceType;
    @BindView(R.id.textName)
    public TextView textName;

    public BaseServiceTypeHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
