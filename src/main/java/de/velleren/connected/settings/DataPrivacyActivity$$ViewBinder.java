/*
 * Binds DataPrivacyActivity's web view for ButterKnife. bind creates an InnerUnbinder, whose
 * constructor runs the base binding and then looks up R.id.webView as a required WebView; unbind
 * calls the base unbind first and then clears mWebView.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Adds mWebView on top of the base binder's fields.
 */
public class DataPrivacyActivity$$ViewBinder<T extends DataPrivacyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    DataPrivacyActivity activity = (DataPrivacyActivity) target;
    return new InnerUnbinder<>(activity, finder, source);
  }

  protected static class InnerUnbinder<T extends DataPrivacyActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // The layout id is webView while the field is mWebView; the quoted text names the field in
      // the error raised if the view is missing or not a WebView.
      target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @Override public final void unbind() {
      T target = this.target;

      super.unbind();

      target.mWebView = null;
    }
  }
}
