/*
 * Binds the terms screen's WebView to a TermsSettingsActivity. The unbinder's constructor runs the
 * base binding, then requires the webView view and stores it in mWebView, and unbind() runs the
 * base unbind before clearing that field.
 */
package de.velleren.connected.settings;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class TermsSettingsActivity$$ViewBinder<T extends TermsSettingsActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TermsSettingsActivity>
      extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override public final void unbind() {
      final T target = this.target;

      super.unbind();

      target.mWebView = null;
    }
  }
}
