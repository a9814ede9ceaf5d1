/*
 * Holds the title view of a section header row, found once per holder; the adapter sets its text
 * from the item's title on each bind.
 */
package de.velleren.connected.usersettings.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.velleren.connected.R;

public class PrivacyByDesignHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public PrivacyByDesignHeaderViewHolder(View itemView) {
        super(itemView);

        this.titleView = (TextView) itemView.findViewById(R.id.privacy_by_design_header_text);
    }
}
