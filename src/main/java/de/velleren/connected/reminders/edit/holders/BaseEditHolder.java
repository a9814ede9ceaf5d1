/*
 * ViewHolder base that binds its subclass's annotated fields and listeners to the item view as
 * soon as it is constructed.
 */
package de.velleren.connected.reminders.edit.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseEditHolder extends RecyclerView.ViewHolder {
    public BaseEditHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
