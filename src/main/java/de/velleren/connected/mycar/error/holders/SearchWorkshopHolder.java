/*
 * A row holding a single button that opens the service search screen with a fixed query and slide
 * animations; it carries no item data, so bind does nothing.
 */
package de.velleren.connected.mycar.error.holders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;
import de.velleren.connected.settings.ServiceSearchActivity;

public class SearchWorkshopHolder extends BaseErrorHolder {

    public SearchWorkshopHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(Object o) {
    }

    @OnClick(R.id.workshopsSearchButton)
    void workshopsSearchClick(View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(view.getContext(), R.anim.slide_in, R.anim.slide_out);
        Intent i = new Intent(view.getContext(), ServiceSearchActivity.class);
        // The extra is a one-element array holding a single key=value query string with a fixed
        // calcServiceId.
        i.putExtra("extraQueryBundle", new String[]{"calcServiceId=29222"});
        // The cast requires the row view's context to be an Activity; any other context throws
        // ClassCastException.
        ActivityCompat.startActivity((Activity) view.getContext(), i, options.toBundle());
    }
}
