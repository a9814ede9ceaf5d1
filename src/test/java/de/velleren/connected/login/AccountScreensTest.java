/*
 * Drives the account screens end to end against a local BackendServer that each test starts in its
 * @Before method and stops in its @After method, with the account provider pointed at it. Screens
 * are opened and tapped through the AccountSteps helpers. Whenever a step makes the app start
 * another screen, the test takes that started intent and opens it, so assertions always read the
 * screen the app itself chose. The backend records the code it would mail to an address, which the
 * tests read back to confirm that a request arrived or to follow the link a mail would carry.
 */
package de.velleren.connected.login;

import static de.velleren.connected.login.AccountSteps.accountProvider;
import static de.velleren.connected.login.AccountSteps.confirmDialog;
import static de.velleren.connected.login.AccountSteps.createAccount;
import static de.velleren.connected.login.AccountSteps.dialogTitle;
import static de.velleren.connected.login.AccountSteps.fetch;
import static de.velleren.connected.login.AccountSteps.follow;
import static de.velleren.connected.login.AccountSteps.followLink;
import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.startBackend;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.account.PasswordRequest;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.setup.PinEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The account's life before the first login, from the screens against the backend stand-in:
 * registering, accepting the terms on the first login, activating from the mail's link
 * and the forgotten-password links.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountScreensTest {
    /**
     * Used both as the address of the account under test and as the key for reading back its
     * mailed codes.
     */
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Xq7#kLm2!vRt";
    /**
     * Assigned anew before every test and stopped after it; mailed codes are read from it.
     */
    private BackendServer backend;

    @Before
    public void pointAtBackend() {
        // startBackend also points the account provider at the new server's base URL, so every
        // request the screens make goes to it.
        backend = startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void registersOnlyWithAcceptedTermsThenThanks() {
        // Starts from the splash screen and goes through the intro, so registration is reached as
        // on a fresh install.
        tap(AccountSteps.openIntro().findViewById(R.id.firstRunExperienceRegisterBtn));
        RegisterActivity register = follow(RegisterActivity.class);
        register.nameEditText.setText("Driver");
        register.emailEditText.setText(MAIL);
        register.passwordEditText.setText(PASSWORD);
        register.passwordRepeatEditText.setText(PASSWORD);
        tap(register.registerButton);
        // the terms are not accepted yet: said so, nothing sent
        assertEquals(View.VISIBLE, register.checkTerms.termsErrorTextView.getVisibility());
        // No recorded code for the address means the registration request never reached the
        // server.
        assertNull(backend.lastCodeSentTo(MAIL));

        // the privacy link of the terms text opens the data-usage page
        Spanned terms = (Spanned) register.checkTerms.termsCheckBoxTextView.getText();
        // Taking links[1] relies on the order of the clickable spans in the terms text, with the
        // privacy link second.
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        // The span is clicked directly because tap needs a view; the activity this starts is
        // picked up by nextStarted.
        links[1].onClick(register.checkTerms.termsCheckBoxTextView);
        DataUsageWebActivity privacy = open(DataUsageWebActivity.class, nextStarted());
        assertTrue(shadowOf(privacy.dataUsageWebView).getLastLoadedUrl().contains("/privacy-policy"));
        // The loaded URL is fetched for real: it must answer 200 and carry the page heading, so
        // the link points at a page the server has.
        assertTrue(fetch(shadowOf(privacy.dataUsageWebView).getLastLoadedUrl(), 200).contains("<h1>Privacy policy</h1>"));

        // Ticking the box must hide the error at once, before any new register attempt.
        tap(register.checkTerms.termsCheckBox);
        assertEquals(View.GONE, register.checkTerms.termsErrorTextView.getVisibility());
        tap(register.registerButton);
        Intent thanks = nextStarted();
        assertEquals(RegisterThanksActivity.class.getName(), thanks.getComponent().getClassName());
        // A recorded code proves the server received the registration and sent the activation
        // mail.
        assertNotNull("the activation mail", backend.lastCodeSentTo(MAIL));

        RegisterThanksActivity thanksScreen = open(RegisterThanksActivity.class, thanks);
        // The terms wording is read from the register screen, which is still alive after the
        // thanks screen opened.
        assertTrue(register.checkTerms.termsCheckBoxTextView.getText().toString().startsWith(
                "I accept the terms of use and have read the privacy policy"));
        assertTrue(thanksScreen.messageTextView.getText().toString().contains(MAIL));
        tap(thanksScreen.findViewById(R.id.registerThanksLoginButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** An address that has an account already is said so, not as a server error. */
    @Test
    public void registeringATakenAddressSaysTheAccountExists() {
        // The address is registered and activated first, so the second registration hits an
        // existing account.
        createAccount(backend, MAIL, PASSWORD);
        // Opened directly with an empty intent, because only the register result is under test
        // here.
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        register.nameEditText.setText("Other");
        register.emailEditText.setText(MAIL);
        register.passwordEditText.setText(PASSWORD);
        register.passwordRepeatEditText.setText(PASSWORD);
        register.checkTerms.termsCheckBox.setChecked(true);
        tap(register.registerButton);
        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // before reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(register.getString(R.string.account_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstLoginAsksForTheTermsThenGoesOn() {
        // The account is activated but has never logged in, so the first login must route to the
        // terms screen.
        createAccount(backend, MAIL, PASSWORD);
        LoginActivity login = AccountSteps.openLogin();
        login.emailEditText.setText(MAIL);
        login.passwordEditText.setText(PASSWORD);
        tap(login.loginButton);
        Intent eula = nextStarted();
        assertEquals(EulaAndPersonalDataActivity.class.getName(), eula.getComponent().getClassName());

        EulaAndPersonalDataActivity accept = open(EulaAndPersonalDataActivity.class, eula);
        tap(accept.findViewById(R.id.eulaShowTermsButton));
        EulaWebActivity terms = open(EulaWebActivity.class, nextStarted());
        // startsWith allows anything the screen appends after the endpoint's terms URL.
        assertTrue(shadowOf(terms.eulaWebView).getLastLoadedUrl().startsWith(accept.endpoint.getTermsUrl()));
        assertTrue(fetch(shadowOf(terms.eulaWebView).getLastLoadedUrl(), 200).contains("<h1>Terms of use</h1>"));
        // The button stays disabled after the first box and is enabled only once both are ticked.
        assertFalse(accept.acceptButton.isEnabled());
        tap(accept.eulaCheckBox);
        assertFalse(accept.acceptButton.isEnabled());
        tap(accept.personalDataCheckBox);
        assertTrue(accept.acceptButton.isEnabled());
        tap(accept.acceptButton);
        assertEquals(PinEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theActivationLinkActivatesOnceThenSaysItWasUsed() {
        // Created through the provider but, unlike createAccount, left unactivated.
        AccountCreateRequest account = new AccountCreateRequest();
        account.setMail(MAIL);
        account.setPassword(PASSWORD);
        account.setName("Driver");
        accountProvider().callCreateUser(account).toBlocking().first();
        String code = backend.lastCodeSentTo(MAIL);
        LoginActivity login = AccountSteps.openLogin();
        login.emailEditText.setText(MAIL);
        login.passwordEditText.setText(PASSWORD);
        tap(login.loginButton);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // An unactivated account gets its own toast, not the wrong-login text under the fields.
        assertEquals("not before its activation", login.getString(R.string.account_inactive), ShadowToast.getTextOfLatestToast());
        assertEquals("no wrong-login text under the fields", View.GONE, login.errorTextView.getVisibility());

        // followLink returns the intent the link router started, which must name the activation
        // screen.
        Intent activation = followLink("activate", code);
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        ActivationActivity screen = open(ActivationActivity.class, activation);
        // Opening the screen sends the code, and the dialog title reports success.
        assertEquals(screen.getString(R.string.activated_dialog_title), dialogTitle(screen));
        confirmDialog(screen);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A direct login through the provider now returns a response, proving the server activated
        // the account.
        assertNotNull(accountProvider().callLogin(new LoginRequest(MAIL, PASSWORD)).toBlocking().first());

        // The same code used a second time is reported as already used.
        ActivationActivity again = open(ActivationActivity.class, followLink("activate", code));
        assertEquals(again.getString(R.string.server_activation_link_was_used_title), dialogTitle(again));
    }

    @Test
    public void anActivationThatCannotReachTheServerSaysItIsNotResponding() {
        // The link intent is taken while the provider still points at the test backend. The URL is
        // redirected only afterwards, so just the activation screen's own request fails.
        Intent activation = followLink("activate", "0123456789");
        // nothing listens on this port, so the request fails without an HTTP answer
        accountProvider().setWebServiceUrl(okhttp3.HttpUrl.parse("http://127.0.0.1:1/"));
        ActivationActivity screen = open(ActivationActivity.class, activation);
        assertEquals(screen.getString(R.string.server_not_responding), dialogTitle(screen));
    }

    @Test
    public void aForgottenPasswordIsResetFromTheMailAndAChangeConfirmedFromItsLink() {
        String mail = "driver+car@example.org"; // a "+" in the address, sent in the reset route's path
        createAccount(backend, mail, PASSWORD);
        tap(AccountSteps.openLogin().findViewById(R.id.loginForgottenPasswordButton));
        ForgottenPasswordActivity forgotten = follow(ForgottenPasswordActivity.class);
        forgotten.emailEditText.setText("nobody@example.org");
        tap(forgotten.forgottenPasswordButton);
        // The server answers asynchronously, and the error view appears only then.
        waitFor(() -> forgotten.errorMailView.getVisibility() == View.VISIBLE);
        assertEquals("an unknown address is said so", View.VISIBLE, forgotten.errorMailView.getVisibility());
        forgotten.emailEditText.setText(mail);
        tap(forgotten.forgottenPasswordButton);
        // A known address gets the confirmation dialog, and confirming it closes the screen.
        assertEquals(forgotten.getString(R.string.forgotten_password_alert_title), dialogTitle(forgotten));
        confirmDialog(forgotten);
        waitFor(forgotten::isFinishing);
        assertTrue(forgotten.isFinishing());

        String reset = "Rt9!pLx4#wQz";
        // The reset link carries the code the server recorded for this address.
        Intent link = followLink("passwordResetConfirmation", backend.lastCodeSentTo(mail));
        ChangeForgottenPasswordActivity change = open(ChangeForgottenPasswordActivity.class, link);
        change.mPasswordEditText.setText(reset);
        change.mPasswordRetypeEditText.setText(reset);
        tap(change.saveButton);
        assertEquals(change.getString(R.string.password_has_been_changed_title), dialogTitle(change));
        confirmDialog(change);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A successful login with the reset password proves the reset took effect, and the change
        // call below then runs as this user.
        AccountSteps.logIn(mail, reset);

        // a change by mail takes effect only when its link is opened
        String changed = "Mw3$zKq8!tYe";
        // The change is requested with the current password, after which the server records a new
        // confirmation code for the address.
        accountProvider().callChangePassword(reset, new PasswordRequest(changed)).toBlocking().first();
        PasswordChangeActivity confirm = open(PasswordChangeActivity.class, followLink("passwordChangeConfirmation", backend.lastCodeSentTo(mail)));
        assertEquals(confirm.getString(R.string.password_has_been_changed_title), dialogTitle(confirm));
        confirmDialog(confirm);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(accountProvider().callLogin(new LoginRequest(mail, changed)).toBlocking().first());
    }
}
