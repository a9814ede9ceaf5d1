/*
 * Binds FAQActivity's web view for ButterKnife. bind creates an InnerUnbinder, whose constructor
 * runs the base binding and then stores the required WebView with id faqWebView; unbind calls the
 * base unbind before clearing faqWebView.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    FAQActivity activity = (FAQActivity) target;
    return new InnerUnbinder<>(activity, finder, source);
  }

  protected static class InnerUnbinder<T extends FAQActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.faqWebView = finder.findRequiredViewAsType(source, R.id.faqWebView, "field 'faqWebView'", WebView.class);
    }

    @Override public final void unbind() {
      T target = this.target;

      super.unbind();

      // Drops the activity's reference to the WebView once it is unbound.
      target.faqWebView = null;
    }
  }
}
