package de.velleren.connected.firstrunexp;

import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.login.RegisterActivity;
import de.velleren.connected.utils.webview.Endpoint;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The intro pages a fresh install opens on (J10): they start on the first content page, lead to
 * registering and logging in, and the last page opens the car compatibility check.
 */
@RunWith(AppProcessTestRunner.class)
public class FirstRunExperienceTest {

    @Test
    public void leadsToRegisterLoginAndTheCompatibilityCheck() {
        FirstRunExperienceActivity intro = open(FirstRunExperienceActivity.class, new Intent());
        assertEquals(1, intro.firstRunExperienceViewPager.getCurrentItem());
        assertEquals(8, intro.firstRunExperienceViewPager.getAdapter().getCount());

        tap(intro.findViewById(R.id.firstRunExperienceRegisterBtn));
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(intro.findViewById(R.id.firstRunExperienceLoginBtn));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        Fragment end = null;
        for (Fragment page : intro.getSupportFragmentManager().getFragments()) {
            if (page instanceof FirstRunExperienceEndFragment) {
                end = page;
            }
        }
        assertEquals(intro.getString(R.string.first_run_experience_fifth_page_title),
                ((FirstRunExperienceEndFragment) end).pageTitle.getText().toString());
        tap(end.getView().findViewById(R.id.firstRunExperienceToShopBtn));
        CompatCheckActivity check = open(CompatCheckActivity.class, nextStarted());
        assertTrue(shadowOf(check.webView).getLastLoadedUrl().startsWith(Endpoint.getCompatCheckUrl()));
    }
}
