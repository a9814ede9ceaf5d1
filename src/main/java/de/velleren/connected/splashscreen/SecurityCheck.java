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
        if (SDK.isRooted()) {
            AlertDialog.createWithResources(activityRef.get(), R.string.has_root_title, R.string.has_root_message)
                    .setCancelable(false)
                    .showForResult(activityRef.get().ᐝ())
                    .ॱ(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (TamperDetector.ˋ(activityRef.get()) != 0) {
            AlertDialog.createWithMessage("Tampering detected", "Your application was tampered").setCancelable(false)
                    .showForResult(activityRef.get().ᐝ())
                    .ॱ(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (EmulatorDetector.ˎ(activityRef.get()) != 0) {
            AlertDialog.createWithMessage("Emulator detected", "Your application is running emulator").setCancelable(false)
                    .showForResult(activityRef.get().ᐝ())
                    .ॱ(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (DebugDetector.ˎ(activityRef.get()) != 0 || DebugDetector.ˊ() != 0) {
            AlertDialog.createWithMessage("Debug detected", "Debugger detected").setCancelable(false)
                    .showForResult(activityRef.get().ᐝ())
                    .ॱ(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        } else if (CertificateChecker.ˊ(activityRef.get()) != 0) {
            AlertDialog.createWithMessage("App signing certificate not valid", "Your application was signed with wrong certificate").setCancelable(false)
                    .showForResult(activityRef.get().ᐝ())
                    .ॱ(new ErrorObserver("") {
                        @Override
                        public final void onNext(Object o) {
                            activityRef.get().finish();
                        }
                    });
            return true;
        }
        return false;
    }
}
