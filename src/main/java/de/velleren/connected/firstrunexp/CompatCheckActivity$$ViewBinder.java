/*
 * Binds CompatCheckActivity's web view. The InnerUnbinder constructor first lets the BaseActivity
 * binder bind inherited views, then looks up compatCheckWebView as a WebView. unbind clears the
 * inherited bindings first and then nulls webView.
 */
package de.velleren.connected.firstrunexp;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class CompatCheckActivity$$ViewBinder<T extends de.velleren.connected.firstrunexp.CompatCheckActivity> extends BaseActivity$$ViewBinder<T> {
    @java.lang.Override
    public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends de.velleren.connected.firstrunexp.CompatCheckActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            // The description string goes into the error the finder raises when the view is
            // missing or is not a WebView.
            target.webView = finder.findRequiredViewAsType(source, de.velleren.connected.R.id.compatCheckWebView, "field 'webView'", WebView.class);
        }

        @Override
        public final void unbind() {
            T target = this.target;

            super.unbind();

            // target was read before super.unbind(), which may clear the stored reference.
            target.webView = null;
        }
    }
}
