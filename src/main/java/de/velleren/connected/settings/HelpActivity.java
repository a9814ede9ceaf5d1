/*
 * Shows the help menu. onCreate inflates the layout and fills in the version label. Each click
 * handler, called through the view binder, opens one detail screen with the same slide-in and
 * slide-out transition. The handlers are package-private so that the binder in this package can
 * call them.
 */
package de.velleren.connected.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.setup.SocketLocatorActivity;

public class HelpActivity extends BaseActivity {

  @BindView(R.id.versionTextView) TextView versionTextView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    // versionTextView has to be bound by this point, which requires the layout set on the previous
    // line to contain R.id.versionTextView.
    versionTextView.setText(getAppVersionTitle());
  }

  @OnClick(R.id.aboutUsView) void aboutUsViewClick() {
    // makeCustomAnimation packs the enter and exit animations into an options bundle.
    // ActivityCompat passes that bundle on where the platform supports options and otherwise
    // starts the activity without them.
    ActivityCompat.startActivity(this, new Intent(this, AboutUsActivity.class),
        ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  @OnClick(R.id.dataPrivacyView) void dataPrivacyViewClick() {
    ActivityCompat.startActivity(this, new Intent(this, DataPrivacyActivity.class),
        ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  @OnClick(R.id.socketLocator) void socketLocator() {
    ActivityCompat.startActivity(this, new Intent(this, SocketLocatorActivity.class),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  @OnClick(R.id.termsView) void termsViewClick() {
    ActivityCompat.startActivity(this, new Intent(this, TermsSettingsActivity.class),
        ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  @OnClick(R.id.questionsFrequently) void questionsFrequently() {
    ActivityCompat.startActivity(this, new Intent(this, FAQActivity.class),
        ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  @OnClick(R.id.licenseView) void licenseViewClick() {
    ActivityCompat.startActivity(this, new Intent(this, LicenseActivity.class),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
  }

  /**
   * Hands BaseActivity the title resource for this screen.
   */
  @Override protected final int getTitleResId() {
    return R.string.more_help_title;
  }

}
