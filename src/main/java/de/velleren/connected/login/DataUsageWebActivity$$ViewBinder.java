package de.velleren.connected.login;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Adds the web view binding on top of the BaseActivity bindings.
 */
public class DataUsageWebActivity$$ViewBinder<T extends DataUsageWebActivity> extends BaseActivity$$ViewBinder<T> {

    protected static class InnerUnbinder<T extends DataUsageWebActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(DataUsageWebActivity target, Finder finder, KeyEvent.Callback source) {
            // Base fields are bound before the web view.
            super(target, finder, source);
            target.dataUsageWebView = finder.ˏ(source, R.id.dataUsageWebView, "field 'dataUsageWebView'", WebView.class);
        }

        @Override
        public final void unbind() {
            // The base unbinder clears the target, so keep it first
            DataUsageWebActivity activity = (DataUsageWebActivity) this.target;
            super.unbind();
            activity.dataUsageWebView = null;
        }
    }

    /**
     * Both bind overloads build the same unbinder. A target of another type throws
     * ClassCastException.
     */
    @Override
    public final BaseActivity$$ViewBinder.InnerUnbinder bind(Finder finder, BaseActivity activity, KeyEvent.Callback source) {
        return new InnerUnbinder<>((DataUsageWebActivity) activity, finder, source);
    }

    @Override
    public final Unbinder bind(Finder finder, Object target, KeyEvent.Callback source) {
        return new InnerUnbinder<>((DataUsageWebActivity) target, finder, source);
    }
}
