/*
 * Binds ServiceSearchActivity's WebView with ButterKnife after the base binder's views, and nulls
 * it again on unbind.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class ServiceSearchActivity$$ViewBinder<T extends ServiceSearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((ServiceSearchActivity) target, finder, source);
  }

  protected static class InnerUnbinder<T extends ServiceSearchActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Fails if serviceSearchWebView is missing from the layout or is not a WebView.
      target.serviceSearchWebView = finder.findRequiredViewAsType(source, R.id.serviceSearchWebView, "field 'serviceSearchWebView'",
          WebView.class);
    }

    @Override
    public final void unbind() {
      // Kept in a local before super.unbind() so the field can be cleared after the base unbind.
      T target = this.target;

      super.unbind();
      target.serviceSearchWebView = null;

    }
  }
}
