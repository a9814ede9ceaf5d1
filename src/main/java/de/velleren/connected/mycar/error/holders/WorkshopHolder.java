/*
 * Shows one Workshop in a row: its name, a two-line address, and its rating on the rating bar. The
 * view fields are public and are bound through ButterKnife.
 */
package de.velleren.connected.mycar.error.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import com.bosch.mome.cdl.sdk.model.workshops.Workshop;

public class WorkshopHolder extends BaseErrorHolder<Workshop> {

    @BindView(R.id.imageWorkshop)
    public ImageView imageWorkshop;

    @BindView(R.id.textName)
    public  TextView textName;

    @BindView(R.id.textDistance)
    public  TextView textDistance;

    @BindView(R.id.textAddress)
    public TextView textAddress;

    @BindView(R.id.workshopsRatingBar)
    public RatingBar ratingsView;

    public WorkshopHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(Workshop workshop) {
        textName.setText(workshop.getName());
        // Street goes on the first line; postcode and city, joined by a space, go on the second.
        textAddress.setText(new StringBuilder().append(workshop.getStreet()).append("\n").append(workshop.getPostcode()).append(" ").append(workshop.getCity()).toString());
        textDistance.setText("0,2 km");
        // getRate is passed straight to setRating, so it is shown on the bar's own star scale
        // without conversion.
        ratingsView.setRating(workshop.getRate());
    }
}
