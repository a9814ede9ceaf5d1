/*
 * Connects the views of the reminder detail layout to the activity's fields and sends clicks on
 * four of them to the activity's handler methods. bind returns an InnerUnbinder whose constructor
 * first lets the base class bind its own views, then looks up each view by id, casts it to the
 * field's type and, for clickable views, wraps the handler call in a DebouncingOnClickListener.
 * The unbinder keeps the four clickable views so that unbind can detach their listeners, and
 * unbind sets every field it filled back to null, so the activity must not touch those views
 * afterwards. Each lookup is required: a missing id fails at bind time, and the description string
 * names the field or method that needed it.
 */
package de.velleren.connected.reminders.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class ReminderDetailActivity$$ViewBinder<T extends ReminderDetailActivity>
        extends de.velleren.connected.BaseActivity$$ViewBinder<T> {
  /**
   * The caller keeps the returned unbinder and calls unbind on it later to release the views and
   * listeners bound here.
   */
  @Override
  public InnerUnbinder<T> bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReminderDetailActivity>
          extends de.velleren.connected.BaseActivity$$ViewBinder.InnerUnbinder<T> {

    /**
     * Only views with a click handler are kept here, because unbind needs them to remove their
     * listeners; the other views are reached through the target's fields.
     */
    private View viewToolbarRightIcon;

    private View viewReminderDetailMoreInfo;

    private View viewReminderMarkAsDone;

    private View viewWorkshopsSearchButton;

    /**
     * super runs first so the base class's views are bound before this class's views and handlers.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The toolbar icon is both a field and a click target, so one lookup serves both, and the
      // same view is kept for unbinding.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarEditView' and method 'editIconClick'");
      target.toolbarEditView = (ToolbarExtraView) view;
      viewToolbarRightIcon = view;
      // The debouncing listener drops clicks that arrive in quick succession, so a double tap
      // calls editIconClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.editIconClick();
        }
      });
      target.reminderTypeView = finder.findRequiredViewAsType(source, R.id.reminderDetailTypeTitle, "field 'reminderTypeView'", TextView.class);
      view = finder.findRequiredView(source, R.id.reminderDetailMoreInfo, "field 'moreInfoView' and method 'moreInfoClick'");
      target.moreInfoView = (TextView) view;
      viewReminderDetailMoreInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.moreInfoClick();
        }
      });
      target.dayView = finder.findRequiredViewAsType(source, R.id.reminderDetailDay, "field 'dayView'", TextView.class);
      target.dateReminderView = finder.findRequiredViewAsType(source, R.id.reminderDetailDateReminder, "field 'dateReminderView'", TextView.class);
      target.asServiceView = finder.findRequiredViewAsType(source, R.id.reminderDetailAsService, "field 'asServiceView'", TextView.class);
      target.moreContentView = finder.findRequiredViewAsType(source, R.id.reminderDetailMoreContent, "field 'moreContentView'", MoreContentTextView.class);
      target.workshopsView = finder.findRequiredViewAsType(source, R.id.reminderDetailWorkshops, "field 'workshopsView'", RecyclerView.class);
      target.dueServicesView = finder.findRequiredViewAsType(source, R.id.reminderDetailDueServices, "field 'dueServicesView'", RecyclerView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
      target.iconView = finder.findRequiredViewAsType(source, R.id.reminderDetailIcon, "field 'iconView'", ImageView.class);
      target.noteTitleView = finder.findRequiredViewAsType(source, R.id.noteTitle, "field 'noteTitleView'", TextView.class);
      target.noteContentView = finder.findRequiredViewAsType(source, R.id.noteView, "field 'noteContentView'", TextView.class);
      // This view has no field on the activity, only a handler, so this unbinder keeps the only
      // reference to it.
      view = finder.findRequiredView(source, R.id.reminderMarkAsDone, "method 'markReminderAsDoneClick'");
      viewReminderMarkAsDone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.markReminderAsDoneClick();
        }
      });
      view = finder.findRequiredView(source, R.id.workshopsSearchButton, "method 'workshopsSearchClick'");
      viewWorkshopsSearchButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.workshopsSearchClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is copied to a local before super.unbind(), so this method works no matter what
      // the base class does with its own reference.
      final T target = this.target;
      super.unbind();

      target.toolbarEditView = null;
      target.reminderTypeView = null;
      target.moreInfoView = null;
      target.dayView = null;
      target.dateReminderView = null;
      target.asServiceView = null;
      target.moreContentView = null;
      target.workshopsView = null;
      target.dueServicesView = null;
      target.scrollView = null;
      target.iconView = null;
      target.noteTitleView = null;
      target.noteContentView = null;

      // Removing the listeners stops these views from holding the anonymous listeners, which in
      // turn hold the activity.
      viewToolbarRightIcon.setOnClickListener(null);
      viewToolbarRightIcon = null;
      viewReminderDetailMoreInfo.setOnClickListener(null);
      viewReminderDetailMoreInfo = null;
      viewReminderMarkAsDone.setOnClickListener(null);
      viewReminderMarkAsDone = null;
      viewWorkshopsSearchButton.setOnClickListener(null);
      viewWorkshopsSearchButton = null;
    }
  }
}
