/*
 * Looks up a question row's title text view and its questions container, and stores them in a
 * ViewHolderQuestion. The InnerUnbinder constructor does the lookups at bind time, and unbind
 * reverses them, throwing if it is called twice.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

/**
 * Binds the views of a question in the FAQ list
 * @param <T> the bound view holder type
 */
public class FAQAdapter$ViewHolderQuestion$$ViewBinder <T extends FAQAdapter.ViewHolderQuestion>
    implements ViewBinder<T> {

    public FAQAdapter$ViewHolderQuestion$$ViewBinder() {
    }

    @Override
    public final Unbinder bind(final Finder finder, T target, Object source) {
        // source must be a KeyEvent.Callback, such as a View, or the cast throws
        // ClassCastException.
        return new InnerUnbinder(target, finder, (KeyEvent.Callback) source);
    }

    protected static class InnerUnbinder <T extends FAQAdapter.ViewHolderQuestion>
        implements Unbinder {

        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.textTitle = finder.findRequiredViewAsType(source, R.id.textTitle, "field \'textTitle\'", TextView.class);
            // findRequiredViewAsType throws when source has no view with this id or the view is
            // not a LinearLayout, so binding fails rather than leaving the field null.
            target.listQuestions = finder.findRequiredViewAsType(source, R.id.listQuestions, "field \'listQuestions\'", LinearLayout.class);
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target.textTitle = null;
            this.target.listQuestions = null;
            this.target = null;
        }
    }
}
