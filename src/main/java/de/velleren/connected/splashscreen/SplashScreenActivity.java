/*
 * Drives the splash screen: after the security gate passes, it injects the account and trip-log
 * providers, schedules navigation one second later, and meanwhile tries to log in again with
 * persisted credentials. The shared loggedIn flag links the two paths: it is set before the login
 * call, rewritten by the login observer, and read by the delayed callback to choose the next
 * screen and restore the saved dongle address. Injection must come before accountProvider is used.
 */
package de.velleren.connected.splashscreen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.AppComponent;
import de.velleren.connected.ConnectedApplication;
import de.velleren.connected.R;
import de.velleren.connected.utils.ComponentReflectionInjector;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

@IdentLock
public class SplashScreenActivity extends AppCompatActivity {


    /**
     * Whatever value this holds when the one-second timer fires decides the next screen; a login
     * answer arriving later no longer changes navigation.
     */
    boolean loggedIn = false;
    @Inject
    TriplogProvider triplogProvider;
    @Inject
    AccountProvider accountProvider;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Returning here skips injection, the timer and login, leaving only the dialog that
        // finishes the activity.
        if (SecurityCheck.enforceSecurity(new WeakReference<SplashScreenActivity>(this))) return;

        Class c = AppComponent.class;
        ConnectedApplication application = ConnectedApplication.from(this);
        // The injector is built from the AppComponent class and the application's component and
        // kept on the application; inject(this) then fills triplogProvider and accountProvider.
        application.componentReflectionInjector = new ComponentReflectionInjector<>(c, application.appComponent);
        application.componentReflectionInjector.inject(this);

        // new Handler() binds to the main looper because onCreate runs on the main thread, so the
        // callback runs there after about 1000 ms whether or not login has finished.
        new Handler().postDelayed(() -> {
            if (loggedIn) {
                // Only a logged-in user gets the persisted dongle MAC copied into the manager,
                // which the helper then reads to choose between PIN entry and dashboard.
                String mac = DongleManager.getInstance().getAvailablePersistedDongleMac();
                DongleManager.getInstance().setDongleMAC(mac);
            }
            SplashScreenActivityHelper.launchNextScreen(new WeakReference<SplashScreenActivity>(this), loggedIn);
        }, 1000);

        LoginRequest persistedCredentials = accountProvider.getPersistedCredentials();
        // Re-login is tried only when credentials exist, hold a password and were marked as
        // previously successful; otherwise loggedIn stays false and the first-run screen follows.
        if (persistedCredentials != null && persistedCredentials.getPassword() != null && persistedCredentials.isLoggedSuccessfully()) {
            // Set before the request, so a slow network still leads to the logged-in path when the
            // timer fires.
            loggedIn = true;
            final SplashScreenActivity activity = this;
            subscription = accountProvider.callLogin(persistedCredentials)
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .flatMap(user -> {
                        accountProvider.persistCredentials(persistedCredentials);
                        return accountProvider.callGetUser();
                    }).subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a 401 response counts as a failed login
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            activity.loggedIn = false;
                        } else {
                            // Any other failure, such as a network error without an HTTP status,
                            // keeps the user treated as logged in.
                            activity.loggedIn = true;
                        }
                    }

                    @Override
                    public void onNext(Object user) {
                        activity.loggedIn = true;
                    }
                });

            // Trip calculation starts in parallel on the IO scheduler, only for users with usable
            // persisted credentials; errors go to an observer with a fixed message.
            triplogProvider.calculateTrips()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io(), RxRingBuffer.SIZE)
                    .subscribe(new ErrorObserver("error while calculating trip"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
