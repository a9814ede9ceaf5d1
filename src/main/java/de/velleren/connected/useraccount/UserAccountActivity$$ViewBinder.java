/*
 * Binds the account screen's views for ButterKnife. bind creates an InnerUnbinder, and its
 * constructor looks up six required views in source. Five of them go into the activity's fields,
 * and each of the six gets a debouncing click listener that calls one activity method. The
 * unbinder keeps its own reference to every view it wired, so unbind can later clear the activity
 * fields and detach every listener. The superclass constructor binds the base-class views first,
 * and super.unbind releases them before this class clears its own.
 */
package de.velleren.connected.useraccount;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * T is bounded by UserAccountActivity so this code can write that activity's package-private view
 * fields and call its click methods directly.
 */
public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public final Unbinder bind(final Finder finder, final T target, Object source) {
        // After the cast, the diamond infers UserAccountActivity as the unbinder's type argument;
        // the caller keeps the returned Unbinder to release the bindings later.
        return new InnerUnbinder<>((UserAccountActivity) target, finder,
                source);
    }

    protected static class InnerUnbinder<T extends UserAccountActivity> extends
            BaseActivity$$ViewBinder.InnerUnbinder<T> {

        /**
         * These view fields exist only so unbind can reach the same views again to remove their
         * listeners; unbind sets each to null.
         */
        private View emailChangeView;
        private View passwordChangeView;
        private View userNameChangeView;
        private View deleteAccountView;
        private View logoutView;
        private View newsletterSwitchView;

        protected InnerUnbinder(final T target, Finder finder,
                Object source) {
            super(target, finder, source);

            // findRequiredView throws, with a message built from the given description, when the
            // id is absent in source, so binding fails at once on a layout missing any of these
            // ids.
            View temp_userAccountUserNameChange = finder.findRequiredView(source, R.id
                    .userAccountUserNameChange, "field 'userAccountUserNameChange' and method " +
                    "'userNameChangeClick'");
            target.userAccountUserNameChange = (TextView) temp_userAccountUserNameChange;
            userNameChangeView = temp_userAccountUserNameChange;
            // DebouncingOnClickListener filters out clicks repeated in quick succession before
            // calling doClick, which forwards to the activity's handler.
            temp_userAccountUserNameChange.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {

                        target.userNameChangeClick();
                    }
                });
            View temp_userAccountEmailChange = finder.findRequiredView(source, R.id.userAccountEmailChange,
                    "field 'userAccountEmailChange' and method 'userEmailChangeClick'");
            target.userAccountEmailChange = (TextView) temp_userAccountEmailChange;
            emailChangeView = temp_userAccountEmailChange;
            temp_userAccountEmailChange.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {

                        target.userEmailChangeClick();
                    }
                });
            View temp_userAccountPasswordChange = finder.findRequiredView(source, R.id
                    .userAccountPasswordChange, "field 'userAccountPasswordChange' and method " +
                    "'passwordChangeClick'");
            target.userAccountPasswordChange = (TextView) temp_userAccountPasswordChange;
            passwordChangeView = temp_userAccountPasswordChange;
            temp_userAccountPasswordChange.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {

                        target.passwordChangeClick();
                    }
                });
            // The layout id is userDeleteAccount while the target field is
            // userAccountDeleteAccount; the TextView cast throws if the view found under that id
            // has another type.
            View temp_userAccountDeleteAccount =
                    finder.findRequiredView(source, R.id.userDeleteAccount, "field 'userAccountDeleteAccount' " +
                            "and method 'userDeleteAccountClicked'");
            target.userAccountDeleteAccount = (TextView) temp_userAccountDeleteAccount;
            deleteAccountView = temp_userAccountDeleteAccount;
            temp_userAccountDeleteAccount.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(final View view) {
                    target.userDeleteAccountClicked();
                }
            });

            View temp_userAccountNewsletterSwitch =
                    finder.findRequiredView(source, R.id.newsLetterSwitch, "field 'newsLetterButton' and " +
                            "method 'userNewsletterSwichClick'");
            // The newsletter toggle is cast to ImageButton rather than TextView, so a view of
            // another type under newsLetterSwitch fails here with a ClassCastException.
            target.newsLetterButton = (ImageButton) temp_userAccountNewsletterSwitch;
            newsletterSwitchView = temp_userAccountNewsletterSwitch;
            temp_userAccountNewsletterSwitch.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(final View view) {
                    target.userNewsletterSwichClick();
                }
            });

            // The logout view is looked up only to attach its click listener; no activity field
            // receives it, so unbind only detaches its listener.
            View temp_logout = finder.findRequiredView(source, R.id.userAccountLogout, "method 'logoutClick'");
            logoutView = temp_logout;
            temp_logout.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View view) {

                        target.logoutClick();
                    }
                });
        }

        @Override
        public final void unbind() {

            // The target is cast once into a local to reach the activity's fields; super.unbind
            // releases the base-class bindings before these fields are cleared.
            final UserAccountActivity target = (UserAccountActivity) this.target;
            super.unbind();
            target.userAccountUserNameChange = null;
            target.userAccountEmailChange = null;
            target.userAccountPasswordChange = null;
            target.userAccountDeleteAccount = null;
            target.newsLetterButton = null;

            // Removing each listener before dropping the view reference stops the views from
            // calling back into the activity after unbinding.
            userNameChangeView.setOnClickListener(null);
            userNameChangeView = null;
            emailChangeView.setOnClickListener(null);
            emailChangeView = null;
            passwordChangeView.setOnClickListener(null);
            passwordChangeView = null;
            deleteAccountView.setOnClickListener(null);
            deleteAccountView = null;
            newsletterSwitchView.setOnClickListener(null);
            newsletterSwitchView = null;
            logoutView.setOnClickListener(null);
            logoutView = null;
        }
    }
}
