/*
 * Settings menu screen: it shows the signed-in user's name or mail, opens the sub-screens with a
 * slide animation, and can shut down the DiaX service on the dongle. Injection and view binding
 * supply the fields. onResume subscribes to the current user, and onPause drops that subscription
 * together with any DiaX shutdown subscription, so both live only while the screen is in the
 * foreground. The DiaX flow runs through diaxAppClick, DiaxOffOnSubscribe and DiaxDemoSubscriber,
 * and stopDiaXSubscription is the one place that ends it.
 */
package de.velleren.connected.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.breakdownassist.BreakdownAssistActivity;
import de.velleren.connected.garage.GarageOverviewActivity;
import de.velleren.connected.setup.PinEntryActivity;
import de.velleren.connected.toolbar.ToolbarMainMenu;
import de.velleren.connected.useraccount.UserAccountActivity;
import de.velleren.connected.usersettings.AppSettingsActivity;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

@ToolbarMainMenu
public class SettingsActivity extends BaseActivity {

  @Inject SyncManager syncManager;

  @Inject AccountProvider accountProvider;

  @BindView(R.id.menuMoreImageView) ImageView menuMoreImageView;

  @BindView(R.id.accountView) TextView accountView;

  @BindView(R.id.garageView) TextView garageView;

  @BindView(R.id.settingsView) TextView settingsView;

  @BindView(R.id.addOnShopView) TextView addOnShopView;

  @BindView(R.id.diaXApp) TextView diaxApp;

  @BindView(R.id.accidentHelp) TextView accidentHelp;

  @BindView(R.id.settingsHeaderSearchView) TextView settingsHeaderSearchView;

  @BindView(R.id.workshopsView) TextView workshopsView;

  @BindView(R.id.gasStationView) TextView gasStationView;

  /**
   * Set on every onResume and unsubscribed in onPause, which relies on onResume having run first.
   */
  private Subscription accountSubscription;
  /**
   * Non-null only while a DiaX shutdown is being watched. stopDiaXSubscription resets it to null.
   */
  private Subscription diaxSubscription;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more);
    // Marks the menu-more icon as selected while this screen is shown.
    menuMoreImageView.setSelected(true);

    // Gets the activity so it can reach its views, which is why it must come after setContentView.
    HideOptionsInSettings.hideOptions(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // A fresh subscription on each resume refreshes the account label every time the screen
    // returns to the foreground.
    accountSubscription = accountProvider.getCurrentUser()
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
          @Override public void onCompleted() {

          }

          // The base activity's handleError sees the failure before it is logged.
          @Override public void onError(Throwable e) {
            handleError(e);
            Timber.e(e, "dataNameFetchFail");
          }

          // Each item is cast to AccountBase. Any exception while reading or showing it is logged
          // instead of crashing the screen. For example, a name of "" with a mail set shows the
          // mail.
          @Override public void onNext(Object o) {
            AccountBase accountBase = (AccountBase) o;
            try {
              // Fall back to the mail address when no name is set
              if (accountBase.getName() == null || accountBase.getName().equals("")) {
                accountView.setText(accountBase.getMail());
              } else {
                accountView.setText(accountBase.getName());
              }
            } catch (Exception e) {
              Timber.e(e, "FIXME null pointer");
            }
          }
        });
  }

  @Override protected void onPause() {
    super.onPause();
    // Both subscriptions end when the screen leaves the foreground, so DiaxDemoSubscriber no
    // longer calls back into a paused screen.
    accountSubscription.unsubscribe();
    stopDiaXSubscription();
  }

  @Override protected final int getTitleResId() {
    return R.string.title_activity_more;
  }

  /**
   * Each navigation click builds the same slide_in/slide_out animation bundle and starts its
   * target activity with it.
   */
  @OnClick(R.id.breakdownServiceView) void breakdownServiceClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, BreakdownAssistActivity.class), options.toBundle());
  }

  /**
   * Only shows a toast and opens no screen.
   */
  @OnClick(R.id.accidentHelp) void accidentHelpClick() {
    Toast.makeText(this, "accidentHelp", Toast.LENGTH_SHORT).show();
  }

  @OnClick(R.id.workshopsView) void workshopsClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, ServiceSearchActivity.class), options.toBundle());
  }

  @OnClick(R.id.gasStationView) void gasStationClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, GasStationActivity.class), options.toBundle());
  }

  @OnClick(R.id.accountView) void accountViewClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, UserAccountActivity.class), options.toBundle());
  }

  @OnClick(R.id.garageView) void garageViewClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, GarageOverviewActivity.class), options.toBundle());
  }

  @OnClick(R.id.settingsView) void settingsViewClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, AppSettingsActivity.class), options.toBundle());
  }

  @OnClick(R.id.helpView) void helpViewClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    ActivityCompat.startActivity(this, new Intent(this, HelpActivity.class), options.toBundle());
  }

  @OnClick(R.id.addOnShopView) void addOnShopViewClick() {
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out);
    Intent intent = new Intent(this, PinEntryActivity.class);
    // The mode extra makes PinEntryActivity open in add-on-shop mode.
    intent.putExtra(PinEntryActivity.modeExtraKey, "MODE_ADD_ON_SHOP");
    ActivityCompat.startActivity(this, intent, options.toBundle());
  }

  /**
   * The shutdown watcher is subscribed before stopDiaX is requested, so the dongle manager already
   * holds the subscriber when the stop begins. If DiaX is not running, the subscription just made
   * is ended at once.
   */
  @OnClick(R.id.diaXApp) void diaxAppClick(View view) {
    Toast.makeText(this, getString(R.string.more_please_wait_to_shutdown_diax), Toast.LENGTH_SHORT)
        .show();
    Observable<Object> observable = Observable
        .create(new DiaxOffOnSubscribe(this));
    // Subscribing runs DiaxOffOnSubscribe.call, which hands this DiaxDemoSubscriber to the dongle
    // manager.
    diaxSubscription = observable.subscribe(new DiaxDemoSubscriber(this));
    if (DongleManager.getInstance().isDiaXServiceRunning()) {
      DongleManager.getInstance().stopDiaX();
    } else {
      stopDiaXSubscription();
    }
  }

  /**
   * Called from onPause, diaxAppClick and DiaxDemoSubscriber. It can run when nothing is
   * subscribed: the unsubscribe is skipped then, but the dongle manager's subscriber is still
   * cleared.
   */
  final void stopDiaXSubscription() {
    if (diaxSubscription != null) {
      if (!diaxSubscription.isUnsubscribed()) {
        diaxSubscription.unsubscribe();
      }
      diaxSubscription = null;
    }
    // Runs even when diaxSubscription was null, so the dongle manager holds no DiaX-off subscriber
    // after this call.
    DongleManager.getInstance().setDiaxOffSubscriber(null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result with request code 404 while DiaX is not running restarts DiaX. Every other
    // result reaches only the base handler.
    if(requestCode == 404 &&
        !DongleManager.getInstance().isDiaXServiceRunning()) {
      Timber.e("SettingsActivity, startDiaX again.");
      DongleManager.getInstance().restartDiax();
    }
  }
}
