/*
 * Picks and starts the screen after the splash: first-run experience when not logged in, PIN entry
 * when logged in but no dongle MAC is set, otherwise the dashboard.
 */
package de.velleren.connected.splashscreen;

import android.content.Intent;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.setup.PinEntryActivity;

import java.lang.ref.WeakReference;

public class SplashScreenActivityHelper {
    public static void launchNextScreen(WeakReference<SplashScreenActivity> activityRef, boolean loggedIn) {
        Intent intent;
        if (!loggedIn) {
            intent = new Intent(activityRef.get(), FirstRunExperienceActivity.class);
        } else if (DongleManager.getInstance().getDongleMAC()==null){
            intent = new Intent(activityRef.get(), PinEntryActivity.class);
        } else {
            intent = new Intent(activityRef.get(), DashboardActivity.class);
        }
        // Clearing the task while starting a new one removes the splash screen from the back
        // stack, so back never returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activityRef.get().startActivity(intent);
        activityRef.get().overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
}
