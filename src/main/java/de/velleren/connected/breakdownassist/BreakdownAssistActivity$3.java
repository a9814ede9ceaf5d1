/*
 * Receives the address lookup for the car's position. It puts the first two returned lines into
 * the location text and shows both location views, or hides them when the result can't be shown or
 * the stream fails.
 */
package de.velleren.connected.breakdownassist;

import android.view.View;

import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import timber.log.Timber;

class BreakdownAssistActivity$3 extends ShortObserver<String[]> {
    private BreakdownAssistActivity activity;

    BreakdownAssistActivity$3(BreakdownAssistActivity activity) {
        this.activity = activity;
    }

    @Override public void onNext(String[] strings) {
        try {
            // Joins entries 0 and 1 with a newline. An array shorter than two throws, which the
            // catch below turns into hidden views. A null entry prints as "null".
            this.activity.carLocationView.setText(strings[0] + "\n" + strings[1]);
            this.activity.carLocationTitleView.setVisibility(View.VISIBLE);
            this.activity.carLocationView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            this.activity.carLocationView.setVisibility(View.GONE);
            this.activity.carLocationTitleView.setVisibility(View.GONE);
            Timber.e(e, "Error while setting address");
        }
    }

    @Override public void onError(Throwable e) {
        this.activity.carLocationView.setVisibility(View.GONE);
        this.activity.carLocationTitleView.setVisibility(View.GONE);
    }
}
