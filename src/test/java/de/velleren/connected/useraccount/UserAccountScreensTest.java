package de.velleren.connected.useraccount;

import static de.velleren.connected.login.AccountSteps.accountProvider;
import static de.velleren.connected.login.AccountSteps.confirmDialog;
import static de.velleren.connected.login.AccountSteps.createAccount;
import static de.velleren.connected.login.AccountSteps.followLink;
import static de.velleren.connected.login.AccountSteps.logIn;
import static de.velleren.connected.login.AccountSteps.nextStarted;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.startBackend;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.EmailRequest;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.firstrunexp.FirstRunExperienceActivity;
import de.velleren.connected.login.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen of a logged-in user against the backend stand-in: newsletter, user name,
 * e-mail (confirmed from its link) and password; the delete page and logging out.
 */
@RunWith(AppProcessTestRunner.class)
public class UserAccountScreensTest {
    private static final String MAIL = "driver@example.org";
    private static final String PASSWORD = "Xq7#kLm2!vRt";
    private BackendServer backend;

    @Before
    public void logInAtBackend() {
        backend = startBackend();
        createAccount(backend, MAIL, PASSWORD);
        logIn(MAIL, PASSWORD);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static AccountBase onServer() {
        return accountProvider().callGetUser().toBlocking().first();
    }

    @Test
    public void changesNewsletterNameMailAndPassword() {
        tap(AccountSteps.openMore().findViewById(R.id.accountView));
        UserAccountActivity account = AccountSteps.follow(UserAccountActivity.class);
        assertEquals("Driver", account.userAccountUserNameChange.getText().toString());
        assertEquals(MAIL, account.userAccountEmailChange.getText().toString());

        tap(account.newsLetterButton);
        waitFor(() -> accountProvider().getCurrentUserQuick().isNewsletterSubscription());
        assertTrue(onServer().isNewsletterSubscription());

        tap(account.userAccountUserNameChange);
        ChangeUsernameActivity name = open(ChangeUsernameActivity.class, nextStarted());
        assertEquals("Driver", name.mChangeUsername.getText().toString());
        name.mChangeUsername.setText("Racer");
        tap(name.findViewById(R.id.changeUsernameOk));
        waitFor(name::isFinishing);
        assertEquals("Racer", onServer().getName());

        String newMail = "racer@example.org";
        tap(account.userAccountEmailChange);
        ChangeEmailActivity mail = open(ChangeEmailActivity.class, nextStarted());
        mail.mChangeEmail.setText("racer.example.org");
        tap(mail.findViewById(R.id.changeEmailOk));
        assertEquals(View.VISIBLE, mail.changeEmailError.getVisibility());
        createAccount(backend, "taken@example.org", PASSWORD);
        mail.mChangeEmail.setText("taken@example.org");
        tap(mail.findViewById(R.id.changeEmailOk));
        waitFor(() -> mail.getString(R.string.account_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mail.getString(R.string.account_exists), ShadowToast.getTextOfLatestToast());
        mail.mChangeEmail.setText(newMail);
        tap(mail.findViewById(R.id.changeEmailOk));
        confirmDialog(mail);
        waitFor(mail::isFinishing);
        assertEquals("unchanged until confirmed", MAIL, onServer().getMail());
        UserAccountActivity confirmed = open(UserAccountActivity.class, followLink("confirm", backend.lastCodeSentTo(newMail)));
        confirmDialog(confirmed);
        assertEquals(newMail, onServer().getMail());
        waitFor(() -> newMail.equals(confirmed.userAccountEmailChange.getText().toString()));
        assertEquals(newMail, confirmed.userAccountEmailChange.getText().toString());

        String newPassword = "Rt9!pLx4#wQz";
        tap(account.userAccountPasswordChange);
        ChangePasswordActivity password = open(ChangePasswordActivity.class, nextStarted());
        password.mChangePasswordOld.setText("Wrong#Pass1");
        password.mChangePasswordNew.setText(newPassword);
        password.mChangePasswordRepeat.setText(newPassword);
        assertTrue(password.mChangePasswordOk.isEnabled());
        password.mChangePasswordRepeat.setText(newPassword + "0");
        password.mChangePasswordOld.setText("Wrong#Pass2");
        assertFalse("the repeat must match", password.mChangePasswordOk.isEnabled());
        password.mChangePasswordRepeat.setText(newPassword);
        tap(password.mChangePasswordOk);
        assertEquals("the stored password is checked first", View.VISIBLE, password.errorChangePasswordOldTextView.getVisibility());
        password.mChangePasswordOld.setText(PASSWORD);
        tap(password.mChangePasswordOk);
        waitFor(password::isFinishing);
        assertEquals(newPassword, accountProvider().getPersistedCredentials().getPassword());
        accountProvider().callLogin(new LoginRequest(newMail, newPassword)).toBlocking().first();
    }

    /** A confirmed change of address keeps the user logged in: the stored login takes it. */
    @Test
    public void aConfirmedMailChangeBecomesTheStoredLogin() {
        String newMail = "racer@example.org";
        accountProvider().callChangeEmail(new EmailRequest(newMail)).toBlocking().first();
        confirmDialog(open(UserAccountActivity.class, followLink("confirm", backend.lastCodeSentTo(newMail))));
        LoginRequest stored = accountProvider().getPersistedCredentials();
        assertEquals(newMail, stored.getLogin());
        // the next start logs in with it
        accountProvider().callLogin(stored).toBlocking().first();
    }

    /** After the alert of a confirmed change the user is read again; without network the screen stays as it was. */
    @Test
    public void aMailConfirmedWhileTheNetworkFailsKeepsTheScreen() throws InterruptedException {
        String newMail = "racer@example.org";
        accountProvider().callChangeEmail(new EmailRequest(newMail)).toBlocking().first();
        UserAccountActivity confirmed = open(UserAccountActivity.class, followLink("confirm", backend.lastCodeSentTo(newMail)));
        AccountSteps.dialog(confirmed);
        backend.stop();
        // an error no one handles on the main thread goes to its uncaught-exception handler: the app's crash
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            confirmDialog(confirmed);
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        assertEquals(MAIL, confirmed.userAccountEmailChange.getText().toString());
    }

    /** A newsletter change that fails leaves the toggle off. */
    @Test
    public void aFailedNewsletterChangeLeavesTheToggleOff() {
        tap(AccountSteps.openMore().findViewById(R.id.accountView));
        UserAccountActivity account = AccountSteps.follow(UserAccountActivity.class);
        backend.stop();
        tap(account.newsLetterButton);
        waitFor(() -> !account.progressDialog.isAdded());
        assertEquals(R.drawable.toggle, shadowOf(account.newsLetterButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsTheDeletePageAndLogsOut() {
        tap(AccountSteps.openMore().findViewById(R.id.accountView));
        UserAccountActivity account = AccountSteps.follow(UserAccountActivity.class);
        tap(account.userAccountDeleteAccount);
        open(DeleteAccountActivity.class, nextStarted());

        tap(account.findViewById(R.id.userAccountLogout));
        confirmDialog(account);
        assertEquals(FirstRunExperienceActivity.class.getName(), nextStarted().getComponent().getClassName());
        LoginRequest stored = accountProvider().getPersistedCredentials();
        assertEquals(MAIL, stored.getLogin());
        assertNull(stored.getPassword());
        assertFalse(stored.isLoggedSuccessfully());
    }
}
