/*
 * Fills a FAQQuestionItem's question and answer text views from source, and returns an Unbinder
 * that empties them again. Both lookups happen in the InnerUnbinder constructor, so a missing
 * required view makes bind fail at once.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;

public class FAQQuestionItem$$ViewBinder<T extends FAQQuestionItem>
    implements ViewBinder<T>
{

    public FAQQuestionItem$$ViewBinder()
    {
    }

    @Override
    public final Unbinder bind(final Finder finder, T target, Object source)
    {
        // Casting to KeyEvent.Callback limits source to objects such as a View; FAQQuestionItem
        // binds with itself as source.
        return new InnerUnbinder(target, finder, (KeyEvent.Callback) source);
    }

    protected static class InnerUnbinder<T extends FAQQuestionItem>
        implements Unbinder
    {

        private T target;

        @Override
        public final void unbind()
        {
            // A null target means unbind has already run, so a second call throws
            // IllegalStateException.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            } else
            {
                ((FAQQuestionItem) (target)).textQuestion = null;
                ((FAQQuestionItem) (target)).textAnswer = null;
                target = null;
                return;
            }
        }

        protected InnerUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;
            target.textQuestion = finder.findRequiredViewAsType(source, R.id.textQuestion, "field 'textQuestion'", TextView.class);
            target.textAnswer = finder.findRequiredViewAsType(source, R.id.textAnswer, "field 'textAnswer'", TextView.class);
        }
    }

}
