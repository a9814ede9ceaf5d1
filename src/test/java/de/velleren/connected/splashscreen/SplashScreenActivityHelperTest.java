/*
 * Checks which screen SplashScreenActivityHelper.launchNextScreen starts, given the login flag and
 * whether DongleManager holds a dongle MAC. Each call builds an uncreated splash activity, passes
 * it weakly, and reads back the first intent it started.
 */
package de.velleren.connected.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.setup.PinEntryActivity;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The splash screen's choice of the next screen: not logged in → intro pages; logged in without
 * a dongle → PIN entry; logged in with a dongle → dashboard, each in a fresh task.
 */
@RunWith(AppProcessTestRunner.class)
public class SplashScreenActivityHelperTest {

    private Intent next(boolean loggedIn) {
        // Built with get() only, so none of the activity's lifecycle runs and only the helper
        // starts an intent.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).get();
        SplashScreenActivityHelper.launchNextScreen(new WeakReference<>(activity), loggedIn);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void choosesIntroPinEntryOrDashboard() {
        DongleManager.getInstance().setDongleMAC("00:11:22:33:44:55");
        // While not logged in, the intro pages open even with a MAC set.
        assertEquals(FirstRunExperienceActivity.class.getName(), next(false).getComponent().getClassName());
        Intent dashboard = next(true);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK plus NEW_TASK, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, dashboard.getFlags());

        // Without a MAC, being logged in leads to PIN entry.
        DongleManager.getInstance().setDongleMAC(null);
        assertEquals(PinEntryActivity.class.getName(), next(true).getComponent().getClassName());
    }
}
