/*
 * Binds HelpActivity's views with ButterKnife. The constructor looks up the version label and six
 * clickable rows in the source, and gives each row a debouncing listener that calls the matching
 * handler on the activity. The rows are kept in fields so that unbind() can detach their listeners
 * and drop the references. unbind() also clears the target's versionTextView. The base binder runs
 * first in both directions, so any views BaseActivity binds are handled before these.
 */
package de.velleren.connected.settings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * All binding happens inside the InnerUnbinder constructor, and the returned object is the only
   * handle for undoing it.
   */
  @Override public final Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>((HelpActivity) target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View aboutUsView;

    private View dataPrivacyView;

    private View socketLocatorButton;

    private View termsView;

    private View questionsFrequentlyView;

    private View licenseView;

    /**
     * Each findRequiredView call fails if the id is missing from the layout, and the description
     * string names the member in that failure. The handlers are package-private methods on
     * HelpActivity, which this class can reach because both share a package.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.versionTextView = finder.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
      aboutUsView = finder.findRequiredView(source, R.id.aboutUsView, "method 'aboutUsViewClick'");
      // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
      // opens only one screen.
      aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.aboutUsViewClick();
        }
      });
      dataPrivacyView = finder.findRequiredView(source, R.id.dataPrivacyView, "method 'dataPrivacyViewClick'");
      dataPrivacyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.dataPrivacyViewClick();
        }
      });
      socketLocatorButton = finder.findRequiredView(source, R.id.socketLocator, "method 'socketLocator'");
      socketLocatorButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.socketLocator();
        }
      });


      termsView = finder.findRequiredView(source, R.id.termsView, "method 'termsViewClick'");
      termsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.termsViewClick();
        }
      });
      questionsFrequentlyView = finder.findRequiredView(source, R.id.questionsFrequently, "method 'questionsFrequently'");
      questionsFrequentlyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.questionsFrequently();
        }
      });

      licenseView = finder.findRequiredView(source, R.id.licenseView, "method 'licenseViewClick'");
      licenseView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
          target.licenseViewClick();
        }
      });

    }

    @Override
    public final void unbind() {
      // Captured before super.unbind() so the clears below do not depend on this.target once the
      // base unbind has run.
      T target = this.target;

      super.unbind();
      target.versionTextView = null;

      // Each listener is removed before its field is nulled, because the anonymous listeners hold
      // the activity and would keep it reachable from the views.
      aboutUsView.setOnClickListener(null);
      aboutUsView = null;
      dataPrivacyView.setOnClickListener(null);
      dataPrivacyView = null;
      socketLocatorButton.setOnClickListener(null);
      socketLocatorButton = null;
      termsView.setOnClickListener(null);
      termsView = null;
      questionsFrequentlyView.setOnClickListener(null);
      questionsFrequentlyView = null;
      licenseView.setOnClickListener(null);
      licenseView = null;
    }
  }
}
