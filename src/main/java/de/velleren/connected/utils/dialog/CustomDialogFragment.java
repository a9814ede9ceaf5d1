/*
 * Simple message dialog that keeps its texts in the fragment arguments and calls an optional
 * listener when the positive button is tapped. A factory resolves the strings into a Bundle.
 * onCreateView inflates dialog_base, binds the views and reads the texts back, hiding the negative
 * button when no label was stored. The negative button only dismisses; the positive one calls the
 * listener, then dismisses.
 */
package de.velleren.connected.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;

@SuppressWarnings("WeakerAccess")
public class CustomDialogFragment extends DialogFragment {

    /**
     * Callback run on the positive button before dismissal.
     */
    public interface OnClickListener {
        void onClick();
    }

    @BindView(R.id.titleDialog)
    protected TextView titleDialog;
    @BindView(R.id.messageLayout)
    protected LinearLayout messageLayout;
    @BindView(R.id.messageText)
    protected TextView messageText;
    @BindView(R.id.buttonNegative)
    protected Button buttonNegative;
    @BindView(R.id.buttonPositive)
    protected Button buttonPositive;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * Held only in this field, not in the arguments; a null listener is skipped on click.
     */
    private OnClickListener listener;

    public static CustomDialogFragment create(Context context, int title, int message, int positiveText, int negativeText, OnClickListener listener) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", context.getString(title));
        args.putString("message", context.getString(message));
        args.putString("positive", context.getString(positiveText));
        // 0 means no negative button: with negativeText 0 the key is never stored, onCreateView
        // reads the default "", and the button is hidden.
        if (negativeText > 0) {
            args.putString("negative", context.getString(negativeText));
        }
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes literal title and message strings and never stores a negative label, so the dialog
     * shows only the positive button.
     */
    public static CustomDialogFragment createWithText(Context context, String title, String message, int positiveText, OnClickListener listener) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", context.getString(positiveText));
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_base, container);

        ButterKnife.bind(this, v);

        // Missing keys fall back to the empty string, so the views are never given null from a
        // missing key.
        title = getArguments().getString("title", "");
        message = getArguments().getString("message", "");
        positiveText = getArguments().getString("positive", "");
        negativeText = getArguments().getString("negative", "");

        titleDialog.setText(title);
        messageText.setText(message);
        // Empty covers both a missing key and an empty label.
        if (TextUtils.isEmpty(negativeText)) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            buttonNegative.setText(negativeText);
        }

        buttonPositive.setText(positiveText);
        return v;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onStart() {
        // Sets full-width, content-height window attributes before super.onStart shows the dialog.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        super.onStart();
    }

    @OnClick(R.id.buttonNegative)
    protected void buttonNegativeClick() {
        dismiss();
    }

    @OnClick(R.id.buttonPositive)
    protected void buttonPositiveClick() {
        // The listener runs before dismiss, while the fragment is still attached.
        if (listener != null) {
            listener.onClick();
        }

        dismiss();
    }
}
