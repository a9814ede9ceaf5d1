/*
 * Lets the user write or edit a trip note and hands the result back to the calling activity.
 * onCreate prefills the field from the "text_content_key" extra and shows the delete action only
 * when that extra is present. Confirm returns the current text. Delete asks for confirmation and
 * then returns an empty string. The navigation icon cancels. Each of these paths sets a result and
 * then finishes the activity.
 */
package de.velleren.connected.triplog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.BooleanDialog;

import rx.Subscription;

@HideKeyboardInterface
public class TripEditNoteActivity extends BaseActivity {

    @BindView(R.id.triplogNoteEdit)
    EditText noteEditView;

    @BindView(R.id.toolbarDelete)
    ToolbarExtraView toolbarDelete;

    /**
     * Holds the delete dialog's subscription so onDestroy can unsubscribe it; it stays null until
     * delete is clicked.
     */
    private Subscription subscription = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_triplog_note);
        // Whether the extra exists decides this, not its content, so even an empty note passed in
        // makes the delete button visible.
        if (getIntent().hasExtra("text_content_key")) {
            noteEditView.setText(getIntent().getStringExtra("text_content_key"));
            toolbarDelete.setVisibility(View.VISIBLE);
            // move cursor to the end of the text
            noteEditView.setSelection(noteEditView.length());
        }

        // show keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_triplog_note;
    }

    @Override
    protected final void applyToolbar(final Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.title_activity_triplog_note));
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up icon becomes a cancel icon. Its click returns RESULT_CANCELED with no intent, so
        // the caller gets no text.
        toolbar.setNavigationIcon(R.drawable.cancel);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected final void applyFinishTransition() {
        TransitionAnimation.applyExitToBottomAnimation(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps the dialog observer from calling setResult and finish on an activity
        // that is already destroyed.
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    @OnClick
    void toolbarOkClick() {
        // An empty field still returns RESULT_OK with an empty string, the same result a confirmed
        // delete produces.
        final String text = noteEditView.getText().toString();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("text_content_key", text);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @OnClick
    void toolbarDeleteClick() {
        // Inside the anonymous observer, this would mean the observer, so the activity is kept in
        // a local.
        final TripEditNoteActivity activity = this;

        subscription = BooleanDialog.createFromResources(this, R.string.delete_note, R.string.do_you_want_to_delete_note)
                .showForResult(getSupportFragmentManager())
                .subscribe(new SubjectObserver("delete note dialog") {
                    @Override
                    public void onNext(final Object o) {
                        // Only a true answer ends the screen; false leaves the note open for
                        // editing. The emitted value is cast to Boolean.
                        if((Boolean)o) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("text_content_key", "");
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            activity.finish();
                        }
                    }
                });
    }
}
