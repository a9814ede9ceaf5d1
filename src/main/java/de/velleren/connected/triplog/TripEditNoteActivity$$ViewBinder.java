/*
 * Binds the trip note screen's views and toolbar click handlers onto a TripEditNoteActivity on top
 * of the base activity's bindings, and releases them again. bind returns an InnerUnbinder whose
 * constructor looks up the note field, the delete view and the confirm icon and attaches
 * debouncing listeners that forward clicks to the activity's handlers. unbind clears the activity
 * fields and detaches those listeners.
 */
package de.velleren.connected.triplog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

public class TripEditNoteActivity$$ViewBinder<T extends TripEditNoteActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TripEditNoteActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    private View toolbarDeleteView;

    private View toolbarOkView;

    /**
     * The base bindings are made first. Each required lookup uses its quoted description to report
     * a view missing from the layout.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.noteEditView = finder.findRequiredViewAsType(source, R.id.triplogNoteEdit, "field 'noteEditView'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.toolbarDelete, "field 'toolbarDelete' and method 'toolbarDeleteClick'");
      target.toolbarDelete = (ToolbarExtraView) view;
      toolbarDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.toolbarDeleteClick();
        }
      });
      // The confirm icon has no field on the activity, so only this unbinder keeps it, which lets
      // unbind detach its listener later.
      view = finder.findRequiredView(source, R.id.toolbarRightIcon, "method 'toolbarOkClick'");
      toolbarOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View clicked) {
          target.toolbarOkClick();
        }
      });
    }

    @Override
    public final void unbind() {
      TripEditNoteActivity target = (TripEditNoteActivity) this.target;

      super.unbind();
      target.noteEditView = null;
      target.toolbarDelete = null;

      // Removing the listeners drops the views' references to the activity that the anonymous
      // listeners hold.
      toolbarDeleteView.setOnClickListener(null);
      toolbarDeleteView = null;
      toolbarOkView.setOnClickListener(null);
      toolbarOkView = null;
    }
  }
}
