/*
 * First-run onboarding screen. onCreate inflates the layout, gives a ViewPager a
 * FirstRunExperiencePagerAdapter, starts it at index 1, and links a circular page indicator to it
 * with fixed colors. The login and register buttons, wired by the view binder, open the login or
 * register activity with no transition animation and the new-task flag. The class carries
 * @IdentLock and reports no title resource.
 */
package de.velleren.connected.firstrunexp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.livedashboard.CircularCirclePageIndicator;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.login.RegisterActivity;

@IdentLock
public class FirstRunExperienceActivity extends BaseActivity {

    @SuppressWarnings("unused")
    @BindView(R.id.firstRunExperienceViewPager)
    ViewPager firstRunExperienceViewPager;

    @SuppressWarnings("unused")
    @BindView(R.id.firstRunExperiencePageIndicator)
    CircularCirclePageIndicator firstRunExperiencePageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run_experience);
        FirstRunExperiencePagerAdapter firstRunExperiencePagerAdapter = new FirstRunExperiencePagerAdapter(getSupportFragmentManager());
        // The adapter must be set before setCurrentItem, because a ViewPager with no pages ignores
        // the requested position.
        firstRunExperienceViewPager.setAdapter(firstRunExperiencePagerAdapter);
        // Keeps up to 8 pages on each side of the current one alive, so swiping among nearby pages
        // does not recreate their fragments.
        firstRunExperienceViewPager.setOffscreenPageLimit(8);
        // Index 1 is the second page, so the pager opens there rather than on page 0.
        firstRunExperienceViewPager.setCurrentItem(1);
        // The indicator is linked after the pager has its adapter and position, so it starts on
        // the matching dot.
        firstRunExperiencePageIndicator.setViewPager(firstRunExperienceViewPager);
        // Colors are ARGB ints with alpha 0xFF, so both are fully opaque.
        firstRunExperiencePageIndicator.setFillColor(0xFF11B81F);
        firstRunExperiencePageIndicator.setPageColor(0xFF999999);
        firstRunExperiencePageIndicator.setStrokeWidth(0);
    }

    @OnClick(R.id.firstRunExperienceLoginBtn)
    @SuppressWarnings("unused")
    public void onLoginClick() {
        // Animation resource ids of 0 mean no enter or exit animation for the switch.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
        Intent intent = new Intent(this, LoginActivity.class);
        // The new-task flag is added; this activity is not finished, so it stays in the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
    }

    @OnClick(R.id.firstRunExperienceRegisterBtn)
    @SuppressWarnings("unused")
    public void onRegisterClick() {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0);
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
    }

    @Override
    protected final int getTitleResId() {
        // 0 stands for no title string resource.
        return 0;
    }
}
