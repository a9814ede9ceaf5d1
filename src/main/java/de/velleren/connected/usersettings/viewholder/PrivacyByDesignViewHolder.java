/*
 * Looks up an entry row's views once per holder so binding does not search again. The adapter
 * fills the texts, sets the toggle's image and tag, and sizes indentationView's width and
 * textContainer's left margin from the row's depth.
 */
package de.velleren.connected.usersettings.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.velleren.connected.R;

public class PrivacyByDesignViewHolder extends RecyclerView.ViewHolder {
    
    ImageButton toggleButton;

    TextView titleView;
    TextView descriptionView;
    View indentationView;
    LinearLayout textContainer;

    public PrivacyByDesignViewHolder(View itemView) {
        super(itemView);

        this.textContainer = (LinearLayout) itemView.findViewById(R.id.textContainer);
        this.titleView = (TextView) itemView.findViewById(R.id.itemTitle);
        this.descriptionView = (TextView) itemView.findViewById(R.id.itemDesc);
        this.toggleButton = (ImageButton) itemView.findViewById(R.id.appSettingsSwitch);
        this.indentationView = itemView.findViewById(R.id.indentationView);
    }
}
