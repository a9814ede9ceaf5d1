/*
 * Connects a footer holder's two text views to the matching views in an inflated footer layout,
 * and disconnects them later. bind hands the work to InnerUnbinder, whose constructor looks up
 * both views and stores them in the holder. The returned Unbinder clears them again and can be
 * used only once.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FAQAdapter$FooterViewHolder$$ViewBinder<T extends FAQAdapter.FooterViewHolder>
    implements ViewBinder<T>
{

    public FAQAdapter$FooterViewHolder$$ViewBinder()
    {
    }

    @Override
    public final Unbinder bind(final Finder finder, T target, Object source)
    {
        // The cast throws ClassCastException unless source is a KeyEvent.Callback, which View and
        // Activity both are.
        return new InnerUnbinder(target, finder, (KeyEvent.Callback) source);
    }

    protected static class InnerUnbinder<T extends FAQAdapter.FooterViewHolder>
        implements Unbinder
    {

        /**
         * Holds the bound holder until unbind runs; null afterwards marks the bindings as cleared.
         */
        private T target;

        @Override
        public final void unbind()
        {
            if (target == null)
            {
                // A second unbind call ends up here because the first call set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            } else
            {
                ((FAQAdapter.FooterViewHolder) (target)).faqFooterTitle = null;
                ((FAQAdapter.FooterViewHolder) (target)).faqFooterContent = null;
                target = null;
                return;
            }
        }

        protected InnerUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;
            target.faqFooterTitle = finder.findRequiredViewAsType(source, R.id.faqFooterTitle, "field 'faqFooterTitle'", TextView.class);
            target.faqFooterContent = finder.findRequiredViewAsType(source, R.id.faqFooterContent, "field 'faqFooterContent'", TextView.class);
        }
    }

}
