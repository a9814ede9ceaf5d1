/*
 * Base dialog fragment that loads a page into a WebView, with a title, a hidden message area and
 * two buttons that start out hidden. onCreateView binds the views, resets their state and loads
 * url, falling back to the ApiWebserviceURL string resource. Clicking either button emits null to
 * subscriber, then an error for the negative button or completion for the positive one, and
 * dismisses, so subscriber must be assigned before a button can be pressed. The dialog has no
 * title bar and spans the screen width.
 */
package de.velleren.connected.utils.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;
import de.velleren.connected.utils.webview.AuthorizedWebViewClient;

import rx.Subscriber;

public abstract class WebViewDialogBase<T> extends DialogFragment {


    private T value = null;
    @BindView(R.id.titleDialog)
    protected TextView titleDialog;
    @BindView(R.id.messageLayout)
    protected LinearLayout messageLayout;
    @BindView(R.id.dialogWebView)
    protected WebView dialogWebView;
    @BindView(R.id.buttonNegative)
    protected Button buttonNegative;
    @BindView(R.id.buttonPositive)
    protected Button buttonPositive;
    @BindView(R.id.progress)
    protected ProgressBar progress;
    private String url;
    /**
     * Set by the subclass before a button click, which emits to it.
     */
    protected Subscriber subscriber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web_view_base, container);
        // Binding must come first, since every bound field is null until it runs.
        ButterKnife.bind(this, view);
        titleDialog.setText(null);
        buttonNegative.setVisibility(View.GONE);
        buttonPositive.setVisibility(View.GONE);

        dialogWebView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        // Resolved here rather than at construction because getString needs the fragment to be
        // attached.
        if (url == null) {
            url = getString(R.string.ApiWebserviceURL);
        }
        Uri.parse(url);
        dialogWebView.loadUrl(url);

        WebViewClient webViewClient = new AuthorizedWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // The override only defers to AuthorizedWebViewClient, so link handling is whatever that
        // class does.
        dialogWebView.setWebViewClient(webViewClient);
        return view;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @OnClick(R.id.buttonNegative)
    protected void buttonNegativeClick(final View button) {
        // Subscribers receive a null item even on cancel, so they must tolerate null before the
        // error arrives.
        subscriber.onNext(null);
        subscriber.onError(new Exception());
        dismiss();
    }

    @OnClick(R.id.buttonPositive)
    protected void buttonPositiveClick(final View button) {
        // The emitted item carries no data; completion is the signal that the user confirmed.
        subscriber.onNext(null);
        subscriber.onCompleted();
        dismiss();
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog builder = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog's content is set, which happens after
        // onCreateDialog returns.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return builder;
    }


    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set before super.onStart, which shows the dialog, so the window is full width from its
        // first frame.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onStart();
    }


}
