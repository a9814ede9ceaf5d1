/*
 * Click listener for one adapter row, built through create with the adapter and the position
 * captured at bind time. On click it reads the adapter's current flags, list and subscriber, and
 * emits an index for that row.
 */
package de.velleren.connected.setup;

import android.view.View;


final class VehicleIdentAdapter$$Lambda$1 implements View.OnClickListener {

    private final VehicleIdentAdapter adapter;
    private final int position;

    private VehicleIdentAdapter$$Lambda$1(VehicleIdentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static VehicleIdentAdapter$$Lambda$1 create(VehicleIdentAdapter adapter, int position) {
        return new VehicleIdentAdapter$$Lambda$1(adapter, position);
    }

    @Override
    public final void onClick(View view) {
        VehicleIdentAdapter adapter = this.adapter;
        int position = this.position;
        Object[] logArgs = {position, adapter.hasHeaderOffset ? "true" : "false"};
        // Nothing is emitted when the row is not selected, when no subscriber is set, or once it
        // has unsubscribed.
        if (adapter.vehicleData.get(position).selected && adapter.itemClickSubscriber != null
                && !adapter.itemClickSubscriber.isUnsubscribed()) {
            // Example: position 1 emits 7 with header offset and fullFormat, 6 with header offset
            // alone, and 1 without the offset.
            if (adapter.hasHeaderOffset) {
                if (adapter.fullFormat) {
                    adapter.itemClickSubscriber.onNext(position + 6);
                    return;
                }
                adapter.itemClickSubscriber.onNext(position + 5);
                return;
            }
            adapter.itemClickSubscriber.onNext(position);
        }
    }
}
