/*
 * Clickable text span that opens TermsSettingsActivity with slide-in and slide-out animations when
 * a network is available. Without a network it asks the owning CheckTerms to show its no-network
 * dialog.
 */
package de.velleren.connected.login;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bosch.mome.cdl.sdk.tools.Utils;

import de.velleren.connected.R;
import de.velleren.connected.settings.TermsSettingsActivity;

import java.lang.ref.WeakReference;

class CheckTerms$1 extends ClickableSpan {
    private RegisterActivity val$activity;
    private CheckTerms val$outer;

    CheckTerms$1(CheckTerms outer, RegisterActivity registerActivity) {
        this.val$outer = outer;
        this.val$activity = registerActivity;
    }

    @Override
    public void onClick(View widget) {
        if (Utils.isNetworkAvailable(widget.getContext())) {
            ActivityCompat.startActivity(this.val$activity, new Intent(this.val$activity, TermsSettingsActivity.class), ActivityOptionsCompat.makeCustomAnimation(this.val$activity, R.anim.slide_in, R.anim.slide_out).toBundle());
        } else {
            // The activity is wrapped because showNoNetworkDialog takes a WeakReference and does
            // nothing once it has been cleared.
            this.val$outer.showNoNetworkDialog(new WeakReference<FragmentActivity>(this.val$activity));
        }
    }
}
