/*
 * Clickable text span that opens DataUsageWebActivity with the same slide animations when a
 * network is available. Without a network the owning CheckTerms shows its no-network dialog.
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

import java.lang.ref.WeakReference;

class CheckTerms$2 extends ClickableSpan {
    private RegisterActivity val$activity;
    private CheckTerms val$outer;

    CheckTerms$2(CheckTerms outer, RegisterActivity registerActivity) {
        this.val$outer = outer;
        this.val$activity = registerActivity;
    }

    @Override
    public void onClick(View widget) {
        if (Utils.isNetworkAvailable(widget.getContext())) {
            // No URL_TO_LOAD extra is added, so DataUsageWebActivity loads the privacy-policy
            // address it builds itself.
            ActivityCompat.startActivity(this.val$activity, new Intent(this.val$activity, DataUsageWebActivity.class), ActivityOptionsCompat.makeCustomAnimation(this.val$activity, R.anim.slide_in, R.anim.slide_out).toBundle());
        } else {
            this.val$outer.showNoNetworkDialog(new WeakReference<FragmentActivity>(this.val$activity));
        }
    }
}
