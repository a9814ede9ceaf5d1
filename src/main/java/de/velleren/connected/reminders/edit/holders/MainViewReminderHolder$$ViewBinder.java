/*
 * Wires a MainViewReminderHolder to its row views. bind builds an InnerUnbinder, whose constructor
 * finds each required view through the Finder, stores it in the holder's field, and attaches
 * debounced click listeners or text watchers that call the holder's handler methods. The unbinder
 * keeps its own reference to every view and watcher it hooked up, so that unbind can detach
 * exactly those listeners and clear the holder's fields. Unbinding works once; a second call
 * throws.
 */
package de.velleren.connected.reminders.edit.holders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.velleren.connected.R;
import de.velleren.connected.reminders.detail.MoreContentTextView;

public class MainViewReminderHolder$$ViewBinder<T extends MainViewReminderHolder> implements ViewBinder<T> {
  /**
   * All lookups and listener setup happen in the InnerUnbinder constructor, so the returned
   * Unbinder is the only handle for undoing them.
   */
  @Override public final Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus each view that got a listener; views bound without listeners are reached
   * only through the target's fields.
   */
  protected static class InnerUnbinder<T extends MainViewReminderHolder> implements Unbinder {
    private T target;

    private View addNoteView;

    private View imageNoteView;

    private View mileageView;

    /**
     * Kept so unbind can remove this exact watcher instance; a new anonymous watcher would not
     * match the one added.
     */
    private TextWatcher mileageWatcher;

    private View dateView;

    private TextWatcher dateWatcher;

    private View moreInfoView;

    private View deleteReminderView;

    private View addServiceView;

    private View deleteMileageView;

    private View deleteDateView;

    /**
     * Each findRequiredView description names the field and handler, so ButterKnife's error
     * message identifies which binding had no matching view.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.addNoteView, "field 'addNoteView' and method 'clickAddNote'");
      target.addNoteView = (TextView) view;
      addNoteView = view;
      // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
      // start the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickAddNote();
        }
      });
      view = finder.findRequiredView(source, R.id.noteEdit, "field 'imageNote' and method 'clickEditNote'");
      target.imageNote = (ImageView) view;
      imageNoteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickEditNote();
        }
      });
      view = finder.findRequiredView(source, R.id.editMileage, "field 'editMileage' and method 'mileageChange'");
      target.editMileage = (EditText) view;
      mileageView = view;
      // Only onTextChanged forwards to the holder. It also fires on programmatic setText, so
      // clickDeleteMileage clearing the field re-runs mileageChange.
      mileageWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.mileageChange();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) view).addTextChangedListener(mileageWatcher);
      // textDate gets both a click listener and a text watcher; both are stored so unbind removes
      // each of them.
      view = finder.findRequiredView(source, R.id.textDate, "field 'textDate', method 'clickDate', and method 'dateChange'");
      target.textDate = (TextView) view;
      dateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickDate();
        }
      });
      dateWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
          target.dateChange();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) view).addTextChangedListener(dateWatcher);
      view = finder.findRequiredView(source, R.id.addReminderMoreInfo, "field 'moreInfo' and method 'moreInfoClick'");
      target.moreInfo = (TextView) view;
      moreInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.moreInfoClick();
        }
      });
      // Bound by type without a listener, so no unbinder field is needed and unbind only nulls the
      // target field.
      target.moreInfoContent = finder.findRequiredViewAsType(source, R.id.addReminderMoreContent, "field 'moreInfoContent'", MoreContentTextView.class);
      view = finder.findRequiredView(source, R.id.reminderDelete, "field 'deleteReminder' and method 'removeReminderClick'");
      target.deleteReminder = (TextView) view;
      deleteReminderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.removeReminderClick();
        }
      });
      target.minMileage = finder.findRequiredViewAsType(source, R.id.reminderEditMileageMin, "field 'minMileage'", TextView.class);
      // Bound only for its click handler; the holder has no field for this view.
      view = finder.findRequiredView(source, R.id.textAddService, "method 'clickAddService'");
      addServiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickAddService();
        }
      });
      view = finder.findRequiredView(source, R.id.imageDeleteMileage, "method 'clickDeleteMileage'");
      deleteMileageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickDeleteMileage();
        }
      });
      view = finder.findRequiredView(source, R.id.imageDeleteDate, "method 'clickDeleteDate'");
      deleteDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.clickDeleteDate();
        }
      });
    }

    /**
     * Clears the target fields first, then detaches listeners using the stored views, then drops
     * the target so a repeat call hits the guard.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.addNoteView = null;
      target.imageNote = null;
      target.editMileage = null;
      target.textDate = null;
      target.moreInfo = null;
      target.moreInfoContent = null;
      target.deleteReminder = null;
      target.minMileage = null;

      addNoteView.setOnClickListener(null);
      addNoteView = null;
      imageNoteView.setOnClickListener(null);
      imageNoteView = null;
      ((TextView) mileageView).removeTextChangedListener(mileageWatcher);
      mileageWatcher = null;
      mileageView = null;
      dateView.setOnClickListener(null);
      ((TextView) dateView).removeTextChangedListener(dateWatcher);
      dateWatcher = null;
      dateView = null;
      moreInfoView.setOnClickListener(null);
      moreInfoView = null;
      deleteReminderView.setOnClickListener(null);
      deleteReminderView = null;
      addServiceView.setOnClickListener(null);
      addServiceView = null;
      deleteMileageView.setOnClickListener(null);
      deleteMileageView = null;
      deleteDateView.setOnClickListener(null);
      deleteDateView = null;

      // Nulling the target is what makes later unbind calls throw instead of touching cleared
      // fields.
      this.target = null;
    }
  }
}
