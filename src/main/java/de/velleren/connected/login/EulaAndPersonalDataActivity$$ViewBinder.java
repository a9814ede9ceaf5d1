/*
 * Butter Knife binder. bind builds an InnerUnbinder, whose constructor looks the views up in
 * source, stores them in the activity's fields and attaches the click listeners. unbind undoes
 * exactly those steps. The base binder runs first in both directions, so the base activity's views
 * are bound first and also released first.
 */
package de.velleren.connected.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

/**
 * Binds the two check boxes and the three buttons' click handlers.
 */
public class EulaAndPersonalDataActivity$$ViewBinder<T extends EulaAndPersonalDataActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public final InnerUnbinder<T> bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EulaAndPersonalDataActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held only so unbind can detach the listeners; the two show buttons have no field on the
     * activity.
     */
    private View acceptButtonView;
    private View showTermsView;
    private View showPersonalDataView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      // Required lookups throw, naming the field, when the id is missing or holds another view
      // type, so a layout change fails at bind time.
      target.eulaCheckBox = finder.findRequiredViewAsType(source, R.id.eulaCheckBox, "field 'eulaCheckBox'", CheckBox.class);
      target.personalDataCheckBox = finder.findRequiredViewAsType(source, R.id.personalDataCheckBox, "field 'personalDataCheckBox'", CheckBox.class);
      // The accept button is both a field and a click target, so one lookup serves both, and the
      // description names both uses.
      View view = finder.findRequiredView(source, R.id.eulaAcceptButton, "field 'acceptButton' and method 'acceptClick'");
      target.acceptButton = (Button) view;
      acceptButtonView = view;
      // A debouncing listener drops a click that comes right after another, so a double tap sends
      // at most one acceptClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.acceptClick();
        }
      });
      view = finder.findRequiredView(source, R.id.eulaShowTermsButton, "method 'showTermsClick'");
      showTermsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.showTermsClick();
        }
      });
      view = finder.findRequiredView(source, R.id.eulaShowPersonalDataButton, "method 'showPersonalDataClick'");
      showPersonalDataView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.showPersonalDataClick();
        }
      });
    }

    @Override
    public final void unbind() {
      // Read before super.unbind, so the activity is still at hand for clearing its fields
      // afterwards.
      T target = this.target;
      super.unbind();
      target.eulaCheckBox = null;
      target.personalDataCheckBox = null;
      target.acceptButton = null;
      // Removing the listeners also drops the anonymous listeners' hold on the activity, along
      // with the view references.
      acceptButtonView.setOnClickListener(null);
      acceptButtonView = null;
      showTermsView.setOnClickListener(null);
      showTermsView = null;
      showPersonalDataView.setOnClickListener(null);
      showPersonalDataView = null;
    }
  }
}
