/*
 * Shows a toggle for the injected tracker. onCreate draws the switch from tracker.enabled, and
 * each click flips that flag, stores the new value through enabledPreference and redraws the
 * switch to match.
 */
package de.velleren.connected.useraccount;

import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;

import javax.inject.Inject;

public class GATrackingActivity extends BaseActivity {
    @BindView(R.id.appSettingsSwitch)
    ImageButton gaSwitch;
    @Inject
    GoogleAnalyticsModule.GATracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gatracking);
        // The image follows the tracker's in-memory flag, not a fresh read of the stored
        // preference.
        if (tracker.enabled) {
            gaSwitch.setImageResource(R.drawable.toggle_active);
        } else {
            gaSwitch.setImageResource(R.drawable.toggle);
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.more_general_google_analytics_title;
    }

    @OnClick(R.id.appSettingsSwitch)
    void userNewsletterSwichClick() {
        // unused log arguments
        (new Object[1])[0] = !tracker.enabled;
        // The flag is flipped first and the new value is then stored, so memory and the stored
        // setting agree after each click; for example true becomes false and false is written.
        tracker.enabled = !tracker.enabled;
        tracker.enabledPreference.set(tracker.enabled);

        if (tracker.enabled) {
            gaSwitch.setImageResource(R.drawable.toggle_active);
        } else {
            gaSwitch.setImageResource(R.drawable.toggle);
        }
    }
}
