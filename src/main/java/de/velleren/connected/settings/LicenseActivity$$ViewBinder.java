/*
 * Binds LicenseActivity's single WebView with ButterKnife after the base binder's own views, and
 * clears it again on unbind.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class LicenseActivity$$ViewBinder<T extends LicenseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((LicenseActivity) target, finder, source);
  }

  protected static class InnerUnbinder<T extends LicenseActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Fails if the layout has no helpWebView or if that view is not a WebView.
      target.helpWebView = finder.findRequiredViewAsType(source, R.id.helpWebView, "field 'helpWebView'", WebView.class);
    }

    @Override
    public final void unbind() {
      // Read before super.unbind() so the field can still be cleared afterwards.
      T target = this.target;

      super.unbind();
      target.helpWebView = null;

    }
  }
}
