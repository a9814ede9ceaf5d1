/*
 * Binds the footer holder's title and content text views. Both are looked up in source when
 * InnerUnbinder is built, and unbind sets them back to null; unbind can run only once.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

/**
 * Binds the views of the FAQ footer
 * @param <T> the bound footer type
 */
public class FAQFooter$$ViewBinder<T extends FAQAdapter.FooterViewHolder>
    implements ViewBinder<T> {

    public FAQFooter$$ViewBinder() {
    }

    @Override
    public final Unbinder bind(final Finder finder, T target, Object source) {
        // The cast requires source to be a KeyEvent.Callback, such as a View; anything else throws
        // ClassCastException.
        return new InnerUnbinder(target, finder, (KeyEvent.Callback) source);
    }

    protected static class InnerUnbinder<T extends FAQAdapter.FooterViewHolder>
        implements Unbinder {

        private T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.faqFooterTitle = finder.findRequiredViewAsType(source, R.id.faqFooterTitle, "field \'faqFooterTitle\'", TextView.class);
            target.faqFooterContent = finder.findRequiredViewAsType(source, R.id.faqFooterContent, "field \'faqFooterContent\'", TextView.class);
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clearing the fields drops the holder's references to the views. target is nulled
            // last, so a repeated call hits the check above.
            this.target.faqFooterTitle = null;
            this.target.faqFooterContent = null;
            this.target = null;
        }
    }
}
