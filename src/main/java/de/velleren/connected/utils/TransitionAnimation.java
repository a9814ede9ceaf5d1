/*
 * Builds activity transition animations from the app's animation resources. Two methods return
 * ActivityOptionsCompat bundles to pass when starting an activity, and one overrides the pending
 * transition on an activity that is finishing.
 */
package de.velleren.connected.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityOptionsCompat;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

public class TransitionAnimation {

    public static ActivityOptionsCompat makeSlideOptions(Activity activity) {
        return ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_in, R.anim.slide_out);
    }

    public static ActivityOptionsCompat makeSlideFromBottomOptions(Context context) {
        return ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_bottom, R.anim.fade_in);
    }

    /**
     * Call right after finish() or startActivity so the override applies to that transition.
     */
    public static void applyExitToBottomAnimation(BaseActivity activity) {
        activity.overridePendingTransition(R.anim.fade_out_instant, R.anim.slide_out_to_bottom);
    }
}
