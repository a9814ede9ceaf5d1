/*
 * Runs a fixed chain of device and package integrity checks before the splash screen continues,
 * stopping at the first one that fires. Each branch builds an alert, makes it non-cancelable,
 * shows it through the activity's fragment manager and subscribes an observer whose onNext
 * finishes the activity. The boolean result tells the caller whether it must stop its own startup
 * work.
 */
package de.velleren.connected.splashscreen;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.jalvetro.dexguard.runtime.detection.CertificateChecker;
import com.jalvetro.dexguard.runtime.detection.DebugDetector;
import com.jalvetro.dexguard.runtime.detection.EmulatorDetector;
import com.jalvetro.dexguard.runtime.detection.TamperDetector;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.lang.ref.WeakReference;

public class SecurityCheck {

    // Shows a non-cancelable dialog that closes the activity when any check fails.
    static boolean enforceSecurity(WeakReference<SplashScreenActivity> activityRef) {
        // Checks run in this order: root, APK tamper, emulator, debuggable flag or attached
        // debugger, then signing certificate; only the first hit shows a dialog, because every
        // branch returns true at once.
        if (SDK.isRooted()) {
            // The root dialog takes its title and message from string resources, while the other
            // four branches use literal English text.
            AlertDialog dialog = AlertDialog.createWithResources(activityRef.get(), R.string.has_root_title, R.string.has_root_message);
            dialog.setCancelable(false);
            dialog.showForResult(activityRef.get().getSupportFragmentManager())
                    .subscribe(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            // Finishing the activity on the dialog result is the only way out,
                            // since the dialog was made non-cancelable just above.
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (TamperDetector.checkApk(activityRef.get()) != 0) {
            AlertDialog dialog = AlertDialog.createWithMessage("Tampering detected", "Your application was tampered");
            dialog.setCancelable(false);
            dialog.showForResult(activityRef.get().getSupportFragmentManager())
                    .subscribe(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (EmulatorDetector.isRunningInEmulator(activityRef.get()) != 0) {
            AlertDialog dialog = AlertDialog.createWithMessage("Emulator detected", "Your application is running emulator");
            dialog.setCancelable(false);
            dialog.showForResult(activityRef.get().getSupportFragmentManager())
                    .subscribe(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (DebugDetector.isDebuggable(activityRef.get()) != 0 || DebugDetector.isDebuggerConnected() != 0) {
            AlertDialog dialog = AlertDialog.createWithMessage("Debug detected", "Debugger detected");
            dialog.setCancelable(false);
            dialog.showForResult(activityRef.get().getSupportFragmentManager())
                    .subscribe(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (CertificateChecker.checkCertificate(activityRef.get()) != 0) {
            AlertDialog dialog = AlertDialog.createWithMessage("App signing certificate not valid", "Your application was signed with wrong certificate");
            dialog.setCancelable(false);
            dialog.showForResult(activityRef.get().getSupportFragmentManager())
                    .subscribe(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        }
        // False means every check passed, and the caller goes on with injection and login.
        return false;
    }
}
