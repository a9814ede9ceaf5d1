/*
 * Click listener for one adapter row that holds the adapter, the row's position, its ServiceType
 * and its holder, and on click passes them with the clicked view to
 * ServicesSearchAdapter.onItemClick. ServicesSearchAdapter.onBindViewHolder creates a new one
 * through create each time a row is bound.
 */
package de.velleren.connected.reminders.edit;

import android.view.View;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.reminders.edit.holders.BaseServiceTypeHolder;

final class ServicesSearchAdapter$$Lambda$1 implements View.OnClickListener {

    private final ServicesSearchAdapter adapter;
    private final int position;
    private final ServiceType serviceType;
    private final BaseServiceTypeHolder holder;

    public static ServicesSearchAdapter$$Lambda$1 create(ServicesSearchAdapter servicesSearchAdapter, int position, ServiceType serviceType, BaseServiceTypeHolder baseServiceTypeHolder) {
        return new ServicesSearchAdapter$$Lambda$1(servicesSearchAdapter, position, serviceType, baseServiceTypeHolder);
    }

    private ServicesSearchAdapter$$Lambda$1(ServicesSearchAdapter servicesSearchAdapter, int position, ServiceType serviceType, BaseServiceTypeHolder baseServiceTypeHolder) {
        this.adapter = servicesSearchAdapter;
        this.position = position;
        this.serviceType = serviceType;
        this.holder = baseServiceTypeHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is the one captured at bind time, and onItemClick uses it to look up the
        // row's view type.
        ServicesSearchAdapter.onItemClick(this.adapter, this.position, this.serviceType, this.holder, view);
    }
}
