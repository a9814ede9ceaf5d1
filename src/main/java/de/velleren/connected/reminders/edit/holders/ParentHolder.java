/*
 * Extends BaseServiceTypeHolder with two public ImageView fields that ButterKnife's @BindView
 * annotations tie to the imageIcon and imageArrow ids of the row's layout; the constructor only
 * passes the row view on.
 */
package de.velleren.connected.reminders.edit.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import de.velleren.connected.R;

/**
 * Row for a parent service type, and for the root row of the drill-down list: an icon for the
 * type and an arrow that shows the row opens its children.
 */
public class ParentHolder extends BaseServiceTypeHolder {
    @BindView(R.id.imageIcon)
    public ImageView imageIcon;

    @BindView(R.id.imageArrow)
    public ImageView imageArrow;

    public ParentHolder(View view) {
        super(view);
    }
}
