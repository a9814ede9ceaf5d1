/*
 * Connects the refueling edit screen's views to the activity's fields and handlers. bind creates
 * an InnerUnbinder, and its constructor does all the work: the base class binds its own views
 * first, then each layout id is looked up, stored into the matching activity field, and given
 * click, focus or text-change listeners that forward to activity methods. The unbinder keeps its
 * own references to every view that got a listener, and to each text watcher, so unbind can detach
 * exactly those listeners and null the activity's view fields.
 */
package de.velleren.connected.triplog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

@SuppressWarnings({"unchecked", "TargetApi"})
public class RefuelEditActivity$$ViewBinder<T extends RefuelEditActivity> extends BaseActivity$$ViewBinder<T> {
  // The returned Unbinder is the only handle for undoing the wiring, so the caller must keep it
  // and call unbind when the views go away.
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

    // Fields hold each view that received a listener, plus the three TextWatcher instances,
    // because removing a text watcher needs the very object that was added, while click and focus
    // listeners are cleared by setting null.
    protected static class InnerUnbinder<T extends RefuelEditActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View dateEditView;
        private View mileageEditView;
        private TextWatcher mileageEditWatcher;
        private View amountEditView;
        private TextWatcher amountEditWatcher;
        private View costEditView;
        private TextWatcher costEditWatcher;
        private View addNoteClickView;
        private View noteEditClickView;
        private View mileageEditCancelView;
        private View toolbarRightIconView;
        private View amountEditCancelView;
        private View costEditCancelView;
        private View fuelDeleteView;

        /**
         * findRequiredView fails with an error naming the description string when the id is absent
         * from the layout, so every id below must exist in the activity's content view before
         * binding.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            View view;
            // dateEdit gets both a click and a focus listener, so a single tap that also gives it
            // focus can reach both startCalendar and refuelingDateFocusChange.
            view = finder.findRequiredView(source, R.id.dateEdit, "field 'dateEdit', method 'startCalendar', and method 'refuelingDateFocusChange'");
            target.dateEdit = (EditText) view;
            dateEditView = view;
            // The debouncing listener drops repeated clicks that arrive before the previous one
            // has been handled, so fast double taps run startCalendar once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.startCalendar();
                }
            });
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.refuelingDateFocusChange(hasFocus);
                }
            });

            view = finder.findRequiredView(source, R.id.mileageEdit, "field 'mileageEdit', method 'mileageFocusChange', and method 'mileageChange'");
            target.mileageEdit = (EditText) view;
            mileageEditView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.mileageFocusChange(hasFocus);
                }
            });
            // Only onTextChanged forwards to the activity, passing the full current text,
            // including any unit suffix the activity itself wrote; the before and after callbacks
            // are intentionally empty.
            mileageEditWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    target.mileageChange(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            ((TextView) view).addTextChangedListener(mileageEditWatcher);

            view = finder.findRequiredView(source, R.id.amountEdit, "field 'amountOfLitersEdit', method 'amountOfLitersFocusChange', and method 'amountOfLitersChange'");
            target.amountOfLitersEdit = (EditText) view;
            amountEditView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.amountOfLitersFocusChange(hasFocus);
                }
            });
            amountEditWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    target.amountOfLitersChange(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            ((TextView) view).addTextChangedListener(amountEditWatcher);

            // findRequiredViewAsType also checks the view's class; these views get no listeners,
            // so unbind only has to null the activity fields.
            target.costText = finder.findRequiredViewAsType(source, R.id.textCost, "field 'costText'", TextView.class);

            target.dateTitle = finder.findRequiredViewAsType(source, R.id.dateTitle, "field 'dateTitle'", TextView.class);

            target.costTitle = finder.findRequiredViewAsType(source, R.id.costTitle, "field 'costTitle'", TextView.class);

            target.textRequired = finder.findRequiredViewAsType(source, R.id.textRequired, "field 'textRequired'", TextView.class);

            view = finder.findRequiredView(source, R.id.costEdit, "field 'costEdit', method 'costsFocusChange', and method 'costChanged'");
            target.costEdit = (EditText) view;
            costEditView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    target.costsFocusChange(hasFocus);
                }
            });
            costEditWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    target.costChanged(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            ((TextView) view).addTextChangedListener(costEditWatcher);

            target.mileageLayout = finder.findRequiredViewAsType(source, R.id.mileageLayout, "field 'mileageLayout'", FrameLayout.class);

            target.mileageTextView = finder.findRequiredViewAsType(source, R.id.mileageTextView, "field 'mileageTextView'", TextView.class);

            view = finder.findRequiredView(source, R.id.addNoteView, "field 'addNoteView' and method 'onAddNoteClick'");
            target.addNoteView = (TextView) view;
            addNoteClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.onAddNoteClick();
                }
            });

            // The note edit icon is stored as an ImageView and opens the same note editor as
            // addNoteView.
            view = finder.findRequiredView(source, R.id.noteEdit, "field 'noteEditView' and method 'onEditNoteClick'");
            target.noteEditView = (ImageView) view;
            noteEditClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View clicked) {
                    target.onEditNoteClick();
                }
            });

            view = finder.findRequiredView(source, R.id.mileageEditCancel, "field 'mileageEditCancel' and method 'mileageEditCancelClick'");
            // mileageEditCancel is kept as a plain View, since the activity only toggles its
            // visibility.
            target.mileageEditCancel = view;
            mileageEditCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View view) {
                    target.mileageEditCancelClick();
                }
            });

            // The toolbar save icon is cast to ToolbarExtraView; its click triggers save, which
            // the activity enables or disables through updateSaveButtonState.
            view = finder.findRequiredView(source, R.id.toolbarRightIcon, "field 'toolbarRightIcon' and method 'save'");
            target.toolbarRightIcon = (ToolbarExtraView) view;
            toolbarRightIconView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View view) {
                    target.save();
                }
            });

            // The activity has no field for this button or the two below, so only the local
            // reference needed for unbinding is kept.
            view = finder.findRequiredView(source, R.id.amountEditCancel, "method 'amountEditCancelClick'");
            amountEditCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View view) {
                    target.amountEditCancelClick();
                }
            });

            view = finder.findRequiredView(source, R.id.costEditCancel, "method 'costEditCancelClick'");
            costEditCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View view) {
                    target.costEditCancelClick();
                }
            });

            view = finder.findRequiredView(source, R.id.fuelDetele, "method 'removeRefueling'");
            fuelDeleteView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View view) {
                    target.removeRefueling();
                }
            });
        }

        /**
         * Order matters: the target is read first, super.unbind clears the base class bindings,
         * then every activity view field is nulled so the activity no longer holds views.
         */
        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.dateEdit = null;
            target.mileageEdit = null;
            target.amountOfLitersEdit = null;
            target.costText = null;
            target.dateTitle = null;
            target.costTitle = null;
            target.textRequired = null;
            target.costEdit = null;
            target.mileageLayout = null;
            target.mileageTextView = null;
            target.addNoteView = null;
            target.noteEditView = null;
            target.mileageEditCancel = null;
            target.toolbarRightIcon = null;

            // Setting the listeners to null drops the anonymous listeners, each of which captures
            // the activity through target.
            dateEditView.setOnClickListener(null);
            dateEditView.setOnFocusChangeListener(null);
            dateEditView = null;

            mileageEditView.setOnFocusChangeListener(null);
            ((TextView) mileageEditView).removeTextChangedListener(mileageEditWatcher);
            mileageEditWatcher = null;
            mileageEditView = null;

            amountEditView.setOnFocusChangeListener(null);
            ((TextView) amountEditView).removeTextChangedListener(amountEditWatcher);
            amountEditWatcher = null;
            amountEditView = null;

            costEditView.setOnFocusChangeListener(null);
            ((TextView) costEditView).removeTextChangedListener(costEditWatcher);
            costEditWatcher = null;
            costEditView = null;

            addNoteClickView.setOnClickListener(null);
            addNoteClickView = null;

            noteEditClickView.setOnClickListener(null);
            noteEditClickView = null;

            mileageEditCancelView.setOnClickListener(null);
            mileageEditCancelView = null;

            toolbarRightIconView.setOnClickListener(null);
            toolbarRightIconView = null;

            amountEditCancelView.setOnClickListener(null);
            amountEditCancelView = null;

            costEditCancelView.setOnClickListener(null);
            costEditCancelView = null;

            fuelDeleteView.setOnClickListener(null);
            fuelDeleteView = null;
        }
    }
}
