/*
 * Row holder for the overdue services list: its constructor has ButterKnife fill the image and
 * text fields from the item view, and the adapter then fills those fields for each position.
 */
package de.velleren.connected.reminders.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

public class OverdueServiceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.overdueImage)
    ImageView overdueImageView;

    @BindView(R.id.overdueText)
    TextView overdueTextView;

    public OverdueServiceViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
