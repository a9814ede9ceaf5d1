/*
 * Binds the views of a CheckTerms object to its fields and sends every checked change of the terms
 * check box to termsChanged. bind builds an InnerUnbinder, and its constructor looks up each
 * required view in source through the Finder. unbind later clears those fields and removes the
 * listener. An unbinder can be unbound only once: a second call finds target null and throws.
 */
package de.velleren.connected.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class CheckTerms$$ViewBinder<T extends CheckTerms> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends CheckTerms> implements Unbinder {
        private T target;
        /**
         * Kept so unbind can still reach the same view to remove the listener after the target's
         * own field has been cleared.
         */
        private View termsCheckBoxView;

        protected InnerUnbinder(final CheckTerms target, Finder finder, Object source) {
            this.target = (T) target;
            // The description names the field and the method; Butter Knife puts it in the error it
            // throws when the view is missing from source.
            View view = finder.findRequiredView(source, R.id.termsCheckBox, "field 'termsCheckBox' and method 'termsChanged'");
            target.termsCheckBox = (CheckBox) view;
            this.termsCheckBoxView = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Every checked change reaches termsChanged. The new state in isChecked is not passed
                    // on.
                    target.termsChanged();
                }
            });
            target.newsletterCheckBox = finder.findRequiredViewAsType(source, R.id.newsletterCheckBox, "field 'newsletterCheckBox'", CheckBox.class);
            target.termsCheckBoxTextView = finder.findRequiredViewAsType(source, R.id.termsCheckBoxTextView, "field 'termsCheckBoxTextView'", TextView.class);
            target.termsErrorTextView = finder.findRequiredViewAsType(source, R.id.termsErrorTextView, "field 'termsErrorTextView'", TextView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.termsCheckBox = null;
            target.newsletterCheckBox = null;
            target.termsCheckBoxTextView = null;
            target.termsErrorTextView = null;
            ((CompoundButton) this.termsCheckBoxView).setOnCheckedChangeListener(null);
            this.termsCheckBoxView = null;
            this.target = null;
        }
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>((CheckTerms) target, finder, source);
    }
}
