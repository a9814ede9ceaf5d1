/*
 * Opens the intro screen of a fresh install and follows its buttons, checking which activity each
 * one starts. The pager begins at item 1 of 8 pages, the register and login buttons each start
 * their own screen, and the end page's button leads to the compatibility check, whose web view
 * must load the endpoint's URL.
 */
package de.velleren.connected.firstrunexp;

import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.login.RegisterActivity;
import de.velleren.connected.utils.webview.Endpoint;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The intro pages a fresh install opens on: they start on the first content page, lead to
 * registering and logging in, and the last page opens the car compatibility check.
 */
@RunWith(AppProcessTestRunner.class)
public class FirstRunExperienceTest {

    @Test
    public void leadsToRegisterLoginAndTheCompatibilityCheck() {
        FirstRunExperienceActivity intro = AccountSteps.openIntro();
        assertEquals(1, intro.firstRunExperienceViewPager.getCurrentItem());
        assertEquals(8, intro.firstRunExperienceViewPager.getAdapter().getCount());

        tap(intro.findViewById(R.id.firstRunExperienceRegisterBtn));
        // Each tap is followed by taking the intent it started, so the next check reads the login
        // button's own intent.
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(intro.findViewById(R.id.firstRunExperienceLoginBtn));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // swiped on to the last page
        intro.firstRunExperienceViewPager.setCurrentItem(5, false);
        // Without a smooth scroll the page is still created through the fragment manager; its tag
        // is the one FragmentPagerAdapter gives its pages, android:switcher: followed by the
        // pager's id and position 5.
        waitFor(() -> intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.firstRunExperienceViewPager + ":5") != null);
        FirstRunExperienceEndFragment end = (FirstRunExperienceEndFragment) intro.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.firstRunExperienceViewPager + ":5");
        assertEquals(intro.getString(R.string.first_run_experience_fifth_page_title), end.pageTitle.getText().toString());
        tap(end.getView().findViewById(R.id.firstRunExperienceToShopBtn));
        CompatCheckActivity check = open(CompatCheckActivity.class, nextStarted());
        // startsWith lets anything appended to the endpoint's URL pass.
        assertTrue(shadowOf(check.webView).getLastLoadedUrl().startsWith(Endpoint.getCompatCheckUrl()));
    }
}
