/*
 * Extends the base activity binder so it also binds the gas-station web view. The constructor lets
 * the base bind its views first and then looks up the WebView; unbind clears the WebView after the
 * base unbind.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class GasStationActivity$$ViewBinder<T extends de.velleren.connected.settings.GasStationActivity> 
    extends BaseActivity$$ViewBinder<T>
{

    public GasStationActivity$$ViewBinder()
    {
    }

    @Override
    public final BaseActivity$$ViewBinder.InnerUnbinder<T> bind(Finder finder, T activity, Object callback)
    {
        return new InnerUnbinder<>(activity, finder, (KeyEvent.Callback) callback);
    }

    protected static class InnerUnbinder<T extends de.velleren.connected.settings.GasStationActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T>
    {

        @Override
        public final void unbind()
        {
            // target is read into a local before super.unbind() runs, so the web view field can be
            // cleared whatever the base unbind does to target.
            GasStationActivity activity = (GasStationActivity)target;
            super.unbind();
            activity.gasStationWebView = null;
        }

        protected InnerUnbinder(T target, Finder finder, Object callback)
        {
            super(target, finder, callback);
            target.gasStationWebView = finder.findRequiredViewAsType(callback, R.id.gasStationWebView, "field 'gasStationWebView'", WebView.class);
        }
    }

}
