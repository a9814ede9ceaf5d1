/*
 * Extends the service-type holder binder with the checkbox of a ChildSelectionHolder. After the
 * base unbinder binds textName, this one binds checkBox and forwards every checked change to
 * changeChecked. Unbind runs the base step first and then clears the checkbox field and its
 * listener.
 */
package de.velleren.connected.reminders.edit.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.R;

public class ChildSelectionHolder$$ViewBinder<T extends ChildSelectionHolder> extends BaseServiceTypeHolder$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  @Override
  public BaseServiceTypeHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChildSelectionHolder> extends BaseServiceTypeHolder$$ViewBinder.InnerUnbinder<T> {
    private android.view.View checkBoxView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.check, "field 'checkBox' and method 'changeChecked'");
      target.checkBox = (CheckBox) view;
      checkBoxView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        // Fires whenever the checked state changes, including through setChecked calls from the
        // adapter.
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.changeChecked(isChecked);
        }
      });
    }

    @Override
    public void unbind() {
      // target is read before super.unbind because the base unbind sets this.target to null.
      T target = this.target;
      super.unbind();

      target.checkBox = null;

      ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
      checkBoxView = null;
    }
  }
}
