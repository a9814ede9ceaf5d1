/*
 * Acts on the app for the account and car-health tests the way a user would: tapping views,
 * waiting, opening the screens the app starts and following mail links. Most steps run the
 * Robolectric main looper before and after acting, so work the app posted has run before the next
 * check. waitFor also lets real time pass, so responses from background threads can arrive.
 * Started intents are read from the application's queue, and every read consumes one; open then
 * builds the activity from that intent.
 */
package de.velleren.connected.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.settings.SettingsActivity;
import de.velleren.connected.splashscreen.SplashScreenActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the account tests do as the user and the mail would: wait for the screen the app opens
 * next, press a dialog's button, follow a link from a mail. The backend stand-in is the server.
 */
public final class AccountSteps {

    private AccountSteps() {
    }

    /**
     * Looked up afresh on each call; tests use it both to set the server URL and to call the
     * account API directly.
     */
    public static AccountProvider accountProvider() {
        return SDK.getComponent(AccountComponent.class).provide();
    }

    /** The server-selection setting, as the login screen's server choice sets it. */
    public static BackendServer startBackend() {
        try {
            // Port 0 lets the server pick a free port. A failed start is rethrown unchecked, so
            // callers need no throws clause.
            BackendServer backend = BackendServer.start(0);
            accountProvider().setWebServiceUrl(HttpUrl.parse(backend.getBaseUrl()));
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account made and activated from its mail, as a registration would leave it. */
    public static void createAccount(BackendServer backend, String mail, String password) {
        AccountCreateRequest account = new AccountCreateRequest();
        account.setMail(mail);
        account.setPassword(password);
        account.setName("Driver");
        // Blocking on first() makes creation finish before the activation code is read back.
        accountProvider().callCreateUser(account).toBlocking().first();
        accountProvider().callActivate(backend.lastCodeSentTo(mail)).toBlocking().first();
    }

    /** Logs in as the login screen does: token, stored credentials, the current account. */
    public static void logIn(String mail, String password) {
        LoginRequest request = new LoginRequest(mail, password);
        // The login must return before credentials are persisted; a failure throws out of first(),
        // and then nothing is stored.
        accountProvider().callLogin(request).toBlocking().first();
        request.setLoggedSuccessfully(true);
        accountProvider().persistCredentials(request);
        // The user is fetched only after the login call has returned.
        accountProvider().markUserAsFirstLogged(accountProvider().callGetUser().toBlocking().first());
    }

    /**
     * A tap: only on a view a user can tap (shown, enabled, with a size), then what it posted
     * (ButterKnife takes the next tap only after that).
     */
    public static void tap(View view) {
        // Runs pending main-looper work first, so layout and visibility are current before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Views whose id is not positive are named by toString in failure messages.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is not enabled", view.isEnabled());
        // A view that was never laid out has width and height 0 and fails here.
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started next, of the given class, opened as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each read removes an intent from the queue, and intents for other screens are
            // dropped on the way, so a later nextStarted will not see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(screen.getSimpleName() + " was not started", next[0]);
        return open(screen, next[0]);
    }

    /** The intro screen, as the app opens it on a fresh install. */
    public static FirstRunExperienceActivity openIntro() {
        open(SplashScreenActivity.class, new Intent());
        return follow(FirstRunExperienceActivity.class);
    }

    /** The login screen, from the intro's login button. */
    public static LoginActivity openLogin() {
        tap(openIntro().findViewById(R.id.firstRunExperienceLoginBtn));
        return follow(LoginActivity.class);
    }

    /** The main screen of a logged-in user. */
    public static DashboardActivity openDashboard() {
        return open(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
    }

    /** The "more" menu, from the dashboard's bottom menu. */
    public static SettingsActivity openMore() {
        tap(openDashboard().findViewById(R.id.menuMoreImageView));
        return follow(SettingsActivity.class);
    }

    /**
     * Runs the main looper (and lets the app's background requests answer) until the condition holds:
     * 30 s of the device's clock, then (a loaded machine answers late) only the real clock, up to 30 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The real-time deadline counts from the call, so the second phase only gets what the
        // first 300 passes left of 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        // The first 300 passes each advance the looper clock by 100 ms, 30 s in all, and sleep 20
        // ms, at least 6 s of real time. After that, passes continue only while less than 30 s of
        // real time has gone by since the call. A condition that is still false is not reported
        // here, so callers assert afterwards.
        for (int i = 0; !condition.getAsBoolean() && (i < 300 || System.currentTimeMillis() < deadline); i++) {
            if (i < 300) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                // Past the looper budget, only tasks that are already due run, and the clock no
                // longer advances.
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                // The real sleep gives background threads time to post their responses to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final pass runs whatever the last check's work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent once one appears; the read consumes
        // it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen was started", next[0]);
        return next[0];
    }

    /** Opens the screen an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle then runs what it posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens a link from a mail, through the screen that receives the app's links. */
    public static Intent followLink(String host, String code) {
        // The host names the link type and the code becomes the URI's path.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("connected://" + host + "/" + code));
        // The link-receiving screen is expected to start the screen for that link type, whose
        // intent is returned unopened.
        open(ProtocolSwitchActivity.class, view);
        return nextStarted();
    }

    /** The dialog the screen shows (its "dialog_fragment"), once it is there. */
    public static Fragment dialog(FragmentActivity activity) {
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
            // Also waits for the fragment's view, since the title and buttons are read from it.
            return f != null && f.getView() != null;
        });
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** The title of the dialog shown. */
    public static String dialogTitle(FragmentActivity activity) {
        return ((android.widget.TextView) dialog(activity).getView().findViewById(R.id.titleDialog)).getText().toString();
    }

    /** Presses the dialog's positive button. */
    public static void confirmDialog(FragmentActivity activity) {
        tap(dialog(activity).getView().findViewById(R.id.buttonPositive));
    }

    /** Fetches a page the app's web view loads from the stand-in: checks its status, gives its text. */
    public static String fetch(String url, int status) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, status, http.getResponseCode());
            // Status 400 and above is read from the error stream, because the input stream is
            // unavailable then.
            try (Scanner text = new Scanner(status < 400 ? http.getInputStream() : http.getErrorStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body.
                return text.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address of the first link on a fetched page whose target has the text, as the web view follows it. */
    public static String link(String pageUrl, String page, String containing) {
        // The search text is quoted so regex characters in it match literally, and the first
        // matching href wins.
        Matcher href = Pattern.compile("href=\"([^\"]*" + Pattern.quote(containing) + "[^\"]*)\"").matcher(page);
        assertTrue("no link with " + containing, href.find());
        // Escaped ampersands are restored and a relative href is resolved against the page: on
        // page /a/b, href c?x=1&amp;y=2 becomes /a/c?x=1&y=2.
        return URI.create(pageUrl).resolve(href.group(1).replace("&amp;", "&")).toString();
    }
}
