/*
 * Binds AboutUsActivity's web view for ButterKnife. bind wraps the target in an InnerUnbinder,
 * whose constructor first lets the base binder bind its fields and then stores the required
 * WebView found by aboutUsWebView's id; unbind undoes this in reverse, base first.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    AboutUsActivity activity = (AboutUsActivity) target;
    return new InnerUnbinder<>(activity, finder, source);
  }

  protected static class InnerUnbinder<T extends AboutUsActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails at bind time if the view is missing or of another type, and
      // the quoted field name appears in that error.
      target.aboutUsWebView = finder.findRequiredViewAsType(source, R.id.aboutUsWebView, "field 'aboutUsWebView'", WebView.class);
    }

    @Override public final void unbind() {
      // The target is held in a local so the field can still be cleared after super.unbind(),
      // whatever the base does with this.target.
      T target = this.target;

      super.unbind();

      target.aboutUsWebView = null;
    }
  }
}
