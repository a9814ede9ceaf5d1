/*
 * Common base for DialogFragment dialogs that report one result of type T through an RxJava
 * Observable. A factory calls setup to store the texts; onCreateView inflates dialog_base, binds
 * the views, applies the texts and can swap the message for the view from createCustomView.
 * showForResult shows the fragment and returns an Observable whose subscriber the button handlers
 * feed. Negative emits the current result, positive emits it and completes, and both dismiss.
 * Subclasses set result before delegating to these handlers.
 */
package de.velleren.connected.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.velleren.connected.R;
import de.velleren.connected.bluetooth.dialogs.SelectBluetoothDeviceDialog;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public abstract class BaseDialog<T> extends DialogFragment {

    @BindView(R.id.titleDialog) protected TextView     titleDialog;
    @BindView(R.id.messageLayout) protected LinearLayout messageLayout;
    @BindView(R.id.messageText) protected TextView     messageText;
    @BindView(R.id.buttonNegative) protected Button       buttonNegative;
    @BindView(R.id.buttonPositive) protected Button       buttonPositive;
    @BindView(R.id.progress) protected ProgressBar  progress;

    /**
     * Set only when the Observable from showForResult is subscribed. The button handlers call it
     * directly, so subscription must happen before a button is tapped.
     */
    protected Subscriber subscriber;

    protected String title;
    protected String message;
    private String positiveText;
    protected String negativeText;

    /**
     * Value emitted by either button; subclasses assign it in their click overrides before calling
     * super.
     */
    protected T result = null;

    private boolean dismissed = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_base, container);
        ButterKnife.bind(this, v);

        titleDialog.setText(title);
        messageText.setText(message);

        // A null label keeps the layout's text, and that button is hidden below.
        if (negativeText != null) {
            buttonNegative.setText(negativeText);
        }
        if (positiveText != null) {
            buttonPositive.setText(positiveText);
        }

        buttonNegative.setVisibility(negativeText != null ? View.VISIBLE : View.GONE);
        buttonPositive.setVisibility(positiveText != null ? View.VISIBLE : View.GONE);

        // replace text with custom view
        View customView = createCustomView();
        // With no custom view, the plain message text is shown and the container hidden; otherwise
        // the container holds the custom view.
        if (customView == null) {
            messageText.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            messageLayout.addView(customView);
            // Binds again against the root now that the custom view is inside it.
            ButterKnife.bind(this, v);
        }
        return v;
    }

    /**
     * Null is ignored. dismissAllowingStateLoss is tried first with dismiss as the fallback, and
     * if that throws as well the error is logged and swallowed.
     */
    public static void dismissSafely(SelectBluetoothDeviceDialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception ex) {
                try {
                    dialog.dismiss();
                } catch (Exception inner) {
                    Timber.e(inner, "BaseDialog dismiss");
                }
            }
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title area, which must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onStart() {
        // Sets full width and content height before super.onStart shows the dialog.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);

        super.onStart();
    }

    /**
     * May run before the views exist, while the button fields are still null, so visibility is
     * only touched once they are bound; otherwise onCreateView applies it.
     */
    protected final void setup(String title, String message, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        if (buttonNegative != null) {
            buttonNegative.setVisibility(negativeText != null ? View.VISIBLE : View.GONE);
        }
        if (buttonPositive != null) {
            buttonPositive.setVisibility(positiveText != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Override this method to create custom views.
     *
     * @return view which is used as a content of the dialog, or null which results in displaying the
     * message defined in 'dialog_base' resource.
     */
    public View createCustomView() {
        return null;
    }

    protected final T getResult() {
        return result;
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.buttonNegative)
    @Optional
    public void buttonNegativeClick(View v) {
        subscriber.onNext(result);
        dismiss();
    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    @OnClick(R.id.buttonPositive)
    @Optional
    public void buttonPositiveClick(View v) {
        subscriber.onNext(result);
        subscriber.onCompleted();
        dismiss();
    }

    protected final void showMessageOnly() {
        messageText.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
    }

    protected final void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    protected final void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * The dialog is shown before the Observable is subscribed, and each subscription replaces the
     * stored subscriber.
     */
    public final Observable<T> showForResult(FragmentManager fragmentManager) {
        super.show(fragmentManager, "dialog_fragment");
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber s = (Subscriber) o;
                subscriber = s;
            }
        });
    }
}
