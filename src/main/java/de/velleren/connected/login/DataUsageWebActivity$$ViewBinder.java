/*
 * Extends the base activity binder so it also binds the WebView of DataUsageWebActivity. The base
 * unbinder's constructor binds the inherited fields first, then the web view is looked up as a
 * required WebView.
 */
package de.velleren.connected.login;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class DataUsageWebActivity$$ViewBinder<T extends DataUsageWebActivity> extends BaseActivity$$ViewBinder<T> {

    protected static class InnerUnbinder<T extends DataUsageWebActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.dataUsageWebView = finder.findRequiredViewAsType(source, R.id.dataUsageWebView, "field 'dataUsageWebView'", WebView.class);
        }

        @Override
        public final void unbind() {
            // The base unbinder clears the target, so keep it first
            T activity = this.target;
            super.unbind();
            // The local copy lets the web view field still be cleared after the base unbind has
            // finished.
            activity.dataUsageWebView = null;
        }
    }

    @Override
    public final Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>((DataUsageWebActivity) target, finder, source);
    }
}
