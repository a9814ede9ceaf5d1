/*
 * Adds nothing to BaseServiceTypeHolder, so a child row carries no icon or arrow, unlike a parent
 * row.
 */
package de.velleren.connected.reminders.edit.holders;

import android.view.View;

/**
 * Row for a child service type in the parent list and in search results: only the title that the
 * base holder binds.
 */
public class ChildHolder extends BaseServiceTypeHolder {
    public ChildHolder(View view) {
        super(view);
    }
}
