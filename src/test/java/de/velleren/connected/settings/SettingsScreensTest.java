package de.velleren.connected.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.model.account.TriplogConfiguration;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.R;
import de.velleren.connected.breakdownassist.BreakdownAssistActivity;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.usersettings.AppSettingsActivity;
import de.velleren.connected.usersettings.PrivacyByDesignActivity;
import de.velleren.connected.utils.dialog.WebViewDialogBase;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.observers.TestSubscriber;

/**
 * The "more" menu and the screens it opens, as a logged-in user runs them: the app itself
 * (ConnectedApplication) against the backend stand-in.
 */
@RunWith(AppProcessTestRunner.class)
public class SettingsScreensTest {
    private static final String MAIL = "settings@example.org";
    private static final String PASSWORD = "Secret123";
    private BackendServer backend;
    private SettingsActivity more;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, MAIL, PASSWORD);
        AccountSteps.logIn(MAIL, PASSWORD);
        more = AccountSteps.openMore();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The more menu names the account; privacy choices reach the account; analytics can be switched off. */
    @Test
    public void moreMenuAppSettingsPrivacyAndAnalyticsOptOut() {
        assertEquals("Driver", more.accountView.getText().toString());
        assertEquals(View.GONE, more.diaxApp.getVisibility());

        AppSettingsActivity settings = (AppSettingsActivity) open(more, R.id.settingsView);
        assertFalse(((TextView) settings.findViewById(R.id.versionTextView)).getText().toString().isEmpty());
        // a main menu screen has no back arrow; the screens it opens go back with theirs
        assertEquals(null, ((Toolbar) more.findViewById(R.id.toolbar)).getNavigationIcon());
        assertNotNull(((Toolbar) settings.findViewById(R.id.toolbar)).getNavigationIcon());

        assertTrue(AccountSteps.accountProvider().getCurrentUserQuick().getTriplogConfiguration().isAllowed());
        ActivityController<? extends Activity> privacy = controller(clicked(settings, R.id.appSettingsPrivacyByDesign));
        assertTrue(privacy.get() instanceof PrivacyByDesignActivity);
        RecyclerView list = (RecyclerView) privacy.get().findViewById(R.id.privacy_by_design_recycler_view);
        int rows = list.getAdapter().getItemCount();
        // row 0 is the trip log header, row 1 its main switch: off, it hides and switches off the four below it
        AccountSteps.tap(list.getChildAt(1).findViewById(R.id.appSettingsSwitch));
        assertEquals(rows - 4, list.getAdapter().getItemCount());
        privacy.pause();
        AccountSteps.waitFor(() -> !AccountSteps.accountProvider().callGetUser().toBlocking().first()
                .getTriplogConfiguration().isAllowed());
        TriplogConfiguration tripLog = AccountSteps.accountProvider().callGetUser().toBlocking().first().getTriplogConfiguration();
        assertFalse(tripLog.isAllowed());
        assertFalse(tripLog.isStartEndAllowed() || tripLog.isRouteAllowed() || tripLog.isMaxSpeedAllowed() || tripLog.isDrivingScore());
        assertTrue(AccountSteps.accountProvider().getCurrentUserQuick().getLifeviewConfiguration().isAllowed());

        Activity tracking = open(settings, R.id.gatrackingView);
        assertEquals(R.drawable.toggle_active, switchImage(tracking));
        AccountSteps.tap(tracking.findViewById(R.id.appSettingsSwitch));
        assertEquals(R.drawable.toggle, switchImage(tracking));
        // the choice is stored: the tracker the next start makes from the user's preferences is off
        assertFalse(new GoogleAnalyticsModule.GATracker(null, RuntimeEnvironment.getApplication()
                .getSharedPreferences(Preferences.Type.USER.getType(), Context.MODE_PRIVATE)).enabled);
    }

    /** Privacy rows the switch hides slide out and leave the list; shown again, they slide back in. */
    @Test
    public void privacyRowsSlideOutAndBackIn() {
        Activity privacy = open(open(more, R.id.settingsView), R.id.appSettingsPrivacyByDesign);
        RecyclerView list = (RecyclerView) privacy.findViewById(R.id.privacy_by_design_recycler_view);
        for (int tap = 0; tap < 2; tap++) {
            AccountSteps.tap(list.getChildAt(1).findViewById(R.id.appSettingsSwitch));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(list.getLayoutManager().getChildCount(), list.getChildCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                assertTrue(list.getChildAt(i).isShown() && list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
            }
        }
    }

    /** The workshop search opens the portal's service search with the caller's query (the error screen's). */
    @Test
    public void findAWorkshopLoadsThePortalServiceSearch() {
        Intent intent = clicked(more, R.id.workshopsView);
        intent.putExtra("extraQueryBundle", new String[] {"calcServiceId=29222"});
        ServiceSearchActivity search = (ServiceSearchActivity) controller(intent).get();
        String url = shadowOf(search.serviceSearchWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.getBaseUrl().replace("/services/", "/")
                + "portal/web/car-connect/service-search?platform=android&calcServiceId=29222"));
        assertTrue(AccountSteps.fetch(url, 200).contains("Fault reading and repair"));
        // a query the page can't answer gets its error page
        assertTrue(AccountSteps.fetch(url.replace("29222", "1"), 404).contains("Page not available"));
        assertTrue(search.serviceSearchWebView.getSettings().getJavaScriptEnabled());
        // a workshop opened from the results: back returns to the results, then leaves
        shadowOf(search.serviceSearchWebView).pushEntryToHistory(url);
        shadowOf(search.serviceSearchWebView).pushEntryToHistory(backend.getBaseUrl() + "workshop/1");
        search.onBackPressed();
        assertFalse(search.isFinishing());
        assertEquals(1, shadowOf(search.serviceSearchWebView).getGoBackInvocations());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    /** Breakdown assistance shows the map and dials only after the user confirms. */
    @Test
    public void breakdownAssistanceCallsAfterConfirmation() {
        ActivityController<? extends Activity> screen = controller(clicked(more, R.id.breakdownServiceView));
        BreakdownAssistActivity assist = (BreakdownAssistActivity) screen.get();
        assertEquals(View.VISIBLE, assist.findViewById(R.id.breakdownAssistGpsTrack).getVisibility());
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:22 22 22"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);

        AccountSteps.tap(assist.findViewById(R.id.breakdownAssistCallButton));
        assertEquals(null, shadowOf(assist).getNextStartedActivity());
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                ((FragmentActivity) assist).getSupportFragmentManager().findFragmentByTag("CallTag");
        assertNotNull(confirm);
        AccountSteps.tap(confirm.getDialog().findViewById(R.id.buttonPositive));
        Intent started = shadowOf(assist).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:22 22 22", started.getData().toString());
        // leaving the screen stops and releases the location tracking
        screen.pause().stop().destroy();
        idle();
    }

    /** Back on breakdown assistance after leaving it, turning the location off opens its settings again. */
    @Test
    public void breakdownAssistanceSeesTheLocationGoOffAfterComingBack() {
        ActivityController<? extends Activity> screen = controller(clicked(more, R.id.breakdownServiceView));
        screen.pause().stop().restart().resume();
        idle();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Criteria fine = new Criteria();
        fine.setAccuracy(Criteria.ACCURACY_FINE);
        shadowOf(locations).setProviderEnabled(locations.getBestProvider(fine, false), false);
        idle();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull("no location settings opened", started);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started.getAction());
        screen.pause().stop().destroy();
        idle();
    }

    /** Help opens about, privacy (from the app's assets), terms, FAQ and licences; fuel prices come from the more menu. */
    @Test
    public void helpPagesAndFuelPricesLoad() throws Exception {
        HelpActivity help = (HelpActivity) open(more, R.id.helpView);
        assertFalse(help.versionTextView.getText().toString().isEmpty());
        String portal = backend.getBaseUrl().replace("rest/services/", "rest/portal/web/car-connect/");
        assertEquals(portal + "impressum?platform=android", pageOf(open(help, R.id.aboutUsView)));
        String privacy = pageOf(open(help, R.id.dataPrivacyView));
        assertEquals("file:///android_asset/dataprivacy-app.htm", privacy);
        try (InputStream page = help.getAssets().open("dataprivacy-app.htm")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Data privacy</h1>"));
        }
        assertEquals(portal + "terms-of-use?platform=android", pageOf(open(help, R.id.termsView)));
        assertTrue(pageOf(open(help, R.id.questionsFrequently)).startsWith(portal + "cdl/faq?p_p_id="));
        assertEquals(portal + "licenses-android?platform=android", pageOf(open(help, R.id.licenseView)));
        assertEquals(portal + "benzinpreise?platform=android", pageOf(open(more, R.id.gasStationView)));
    }

    /** The FAQ list has a row per question group, then the contact footer as its last row. */
    @Test
    public void faqListEndsWithTheContactFooter() {
        FAQAdapter faq = new FAQAdapter(new ArrayList<>(Arrays.asList(null, null, null)));
        assertEquals(3, faq.getItemCount());
        assertEquals(0, faq.getItemViewType(1));
        assertEquals(1, faq.getItemViewType(2));
    }

    /** A question group's row shows each of its questions with the answer. */
    @Test
    public void faqGroupShowsItsQuestions() {
        android.preference.ListPreference group = new android.preference.ListPreference(more);
        group.setTitle("The dongle");
        group.setEntries(new CharSequence[] {"Where does it go?"});
        group.setEntryValues(new CharSequence[] {"Into the car's OBD socket."});
        FAQAdapter faq = new FAQAdapter(new ArrayList<>(Arrays.asList(group, null)));
        RecyclerView list = new RecyclerView(more);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(more));
        list.setAdapter(faq);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View question = ((FAQAdapter.ViewHolderQuestion) list.findViewHolderForAdapterPosition(0)).listQuestions.getChildAt(0);
        assertEquals("Where does it go?", ((TextView) question.findViewById(R.id.textQuestion)).getText().toString());
        assertEquals("Into the car's OBD socket.", ((TextView) question.findViewById(R.id.textAnswer)).getText().toString());
    }

    /** A web address in a FAQ answer opens in the browser when tapped. */
    @Test
    public void faqAnswerLinkOpensThePage() {
        TextView answer = new FAQQuestionItem(more, "More help?", "See example.org/faq").textAnswer;
        android.text.Spanned text = (android.text.Spanned) answer.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(answer);
        Intent page = AccountSteps.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://example.org/faq", page.getDataString());
    }

    /** Without a network a web page screen loads nothing, says so, and closes when the user confirms. */
    @Test
    public void fuelPricesOfflineSayNoInternetAndClose() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity prices = open(more, R.id.gasStationView);
        assertEquals(null, shadowOf(webView(prices.getWindow().getDecorView())).getLastLoadedUrl());
        android.support.v4.app.DialogFragment noInternet = (android.support.v4.app.DialogFragment)
                ((FragmentActivity) prices).getSupportFragmentManager().findFragmentByTag("NoInternetDialogTag");
        assertEquals(prices.getString(R.string.no_intenet_available),
                ((TextView) noInternet.getDialog().findViewById(R.id.messageText)).getText().toString());
        AccountSteps.tap(noInternet.getDialog().findViewById(R.id.buttonPositive));
        assertTrue(prices.isFinishing());
    }

    /** A web page dialog's negative button reports the cancel to the subclass's subscriber and closes. */
    @Test
    public void webDialogNegativeButtonReportsCancelAndCloses() {
        WebDialog web = new WebDialog();
        web.show(more.getSupportFragmentManager(), "web");
        idle();
        web.getDialog().findViewById(R.id.buttonNegative).performClick();
        idle();
        web.events.assertError(Exception.class);
        assertEquals(null, more.getSupportFragmentManager().findFragmentByTag("web"));
    }

    public static class WebDialog extends WebViewDialogBase<Object> {
        final TestSubscriber<Object> events = new TestSubscriber<>();

        public WebDialog() {
            subscriber = events;
        }
    }

    /** From the app settings: with no dongle connected and no version known, the check says the dongle is not connected. */
    @Test
    public void firmwareCheckWithoutADongleSaysItIsNotConnected() {
        AppSettingsActivity settings = (AppSettingsActivity) open(more, R.id.settingsView);
        View check = settings.findViewById(R.id.appSettingsFirmwareUpdate);
        assertTrue(check.isShown() && check.isEnabled() && check.getWidth() > 0 && check.getHeight() > 0);
        check.performClick();
        AccountSteps.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("noDongleConnected") != null);
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("noDongleConnected"));
    }

    /** The page a screen's web view loaded, without the analytics client id the app appends; the stand-in serves it. */
    private static String pageOf(Activity activity) {
        String url = shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:") || AccountSteps.fetch(url, 200).contains("</h1>"));
        int clientId = url.indexOf("&gaClientId=");
        return clientId < 0 ? url : url.substring(0, clientId);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int switchImage(Activity activity) {
        ImageButton toggle = (ImageButton) activity.findViewById(R.id.appSettingsSwitch);
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    private static Intent clicked(Activity from, int id) {
        AccountSteps.tap(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getResources().getResourceEntryName(id), next);
        return next;
    }

    private static Activity open(Activity from, int id) {
        return controller(clicked(from, id)).get();
    }

    private static ActivityController<? extends Activity> controller(Intent next) {
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
