/*
 * Helper for the registration screen that owns the terms and newsletter check boxes and their
 * texts. The constructor binds the annotated fields to the activity's views through Butter Knife
 * and builds two tint lists for the terms box. updateCheckTint switches between those lists and
 * records the choice in termsChecked. termsChanged runs on each checked change, hides the terms
 * error and resets the tint. The clickable text spans call showNoNetworkDialog when there is no
 * network.
 */
package de.velleren.connected.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;

import de.velleren.connected.R;
import de.velleren.connected.utils.dialog.CustomDialogFragment;
import de.velleren.connected.utils.webview.Endpoint;

import java.lang.ref.WeakReference;

public class CheckTerms {
    /**
     * Last tint state applied by updateCheckTint; because it starts false, a first call with false
     * sets no tint at all.
     */
    private boolean termsChecked = false;

    private ColorStateList activeTintList;

    private Context context;

    private final Endpoint endpoint;

    @BindView(R.id.newsletterCheckBox)
    CheckBox newsletterCheckBox;
    private ColorStateList normalTintList;
    @BindView(R.id.termsCheckBox)
    CheckBox termsCheckBox;
    @BindView(R.id.termsCheckBoxTextView)
    TextView termsCheckBoxTextView;
    @BindView(R.id.termsErrorTextView)
    TextView termsErrorTextView;

    public CheckTerms(WeakReference<RegisterActivity> activity, Endpoint endpoint) {
        // activity.get() must not be null here; it supplies both the view tree and the application
        // context.
        ButterKnife.bind(this, activity.get());
        this.endpoint = endpoint;
        this.context = activity.get().getApplicationContext();
        // The first state set holds one state attribute, and the second is empty, so it matches
        // any state. Both lists share the first color and differ only in the second.
        int[][] states = new int[][]{new int[]{16842912}, new int[0]};
        this.normalTintList = new ColorStateList(states, new int[]{-15615969, -10066330});
        this.activeTintList = new ColorStateList(states, new int[]{-15615969, -4515584});
    }

    public static boolean isSupported() {
        return true;
    }

    final void updateCheckTint(boolean checked) {
        if (this.termsChecked != checked) {
            this.termsChecked = checked;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.termsCheckBox.setButtonTintList(checked ? this.activeTintList : this.normalTintList);
                return;
            }
            // Older platforms need a wrapped drawable to apply the tint
            Drawable d = DrawableCompat.wrap(this.context.getResources().getDrawable(R.drawable.abc_btn_check_material));
            DrawableCompat.setTintList(d, checked ? this.activeTintList : this.normalTintList);
            this.termsCheckBox.setButtonDrawable(d);
        }
    }

    public static void resetTermsAccepted(AccountCreateRequest accountCreateRequest) {
        accountCreateRequest.setTermsAndConditionsAccepted(false);
    }

    @OnCheckedChanged
    void termsChanged() {
        this.termsErrorTextView.setVisibility(View.GONE);
        // Passing false changes the tint only when the active tint is showing; the box then
        // returns to the normal tint.
        updateCheckTint(false);
    }

    protected final void showNoNetworkDialog(final WeakReference<FragmentActivity> activity) {
        if (activity.get() != null) {
            final FragmentActivity act = activity.get();
            CustomDialogFragment.createWithText(act, act.getString(R.string.no_intenet_available), act.getString(R.string.no_intenet_available), R.string.dialog_ok, () -> {
            }).show(act.getSupportFragmentManager(), "NO_NET_TAG");
        }
    }
}
