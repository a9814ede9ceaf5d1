/*
 * Collects an eight-digit pairing PIN and moves setup on to the next screen with it. Each text
 * change checks the field against the pattern, and Continue is enabled only on a full match. On
 * Continue, whitespace is stripped. If the launch intent names a selected device MAC, the PIN is
 * also saved as a preference, set as the pairing communicator's default passkey, and restartDiax
 * is called. The PIN then goes as an extra to the screen picked by the mode extra. In demo mode
 * onCreate fills in a valid PIN and continues at once.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.android.mome.PairingCommunicator;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.BluetoothActivationActivity;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.webview.Endpoint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

@HideKeyboardInterface
@IdentLock
public class PinEntryActivity extends BaseActivity {

    /**
     * Only the presence of this extra is checked, never its value; its presence sends Continue to
     * the Bluetooth activation screen.
     */
    public static String modeExtraKey = "ModeKey";

    public static int PIN_ENTRY_MODE = 1;

    /**
     * The whole text must be exactly eight digits. "1234 5678" fails because of the space, and so
     * do seven or nine digits.
     */
    private static Pattern pinPattern = Pattern.compile("^\\d{8}$");

    @Inject
    Endpoint endpoint;

    @Preferences
    @Inject
    SharedPreferences preferences;

    @BindView(R.id.editTextPairingPin)
    EditText editTextPairingPin;

    @BindView(R.id.textViewFAQ)
    TextView faqTextView;

    @BindView(R.id.buttonContinue)
    Button buttonContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_entry);
        // This runs after setContentView because it writes to the PIN field and then goes straight
        // on to the next screen without a tap.
        if (DongleManager.isDemoMode()) {
            editTextPairingPin.setText("12345678");
            buttonConnectClick();
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_pin_entry;
    }

    @OnClick(R.id.buttonContinue)
    void buttonConnectClick() {
        // Every whitespace character is removed, so "12 34 56 78" becomes "12345678" before it is
        // stored or passed on.
        String pairingPin = editTextPairingPin.getText().toString().replaceAll("\\s", "");
        Intent intent;
        // The PIN is persisted under "pairingKey" and pushed to the pairing layer only when a
        // device MAC was handed in. Otherwise it travels only as the intent extra.
        if (getIntent().hasExtra("SELECTED_DEVICE_MAC")) {
            StringPreference stringPreference = new StringPreference(preferences, "pairingKey");
            stringPreference.set(pairingPin);
            PairingCommunicator.getInstance().setDefaultPasskey(pairingPin);
            DongleManager.getInstance().restartDiax();
        }
        // With the mode extra present the next screen is BluetoothActivationActivity; without it,
        // ConnectToOBD2Activity.
        Class<?> targetClass = getIntent().hasExtra(modeExtraKey) ? BluetoothActivationActivity.class : ConnectToOBD2Activity.class;

        intent = new Intent(this, targetClass);
        intent.putExtra("PAIRING_PIN", pairingPin);

        ActivityCompat.startActivity(PinEntryActivity.this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
    }

    @OnClick(R.id.textViewFAQ)
    void showFAQInNewBrowserTab() {
        // String.replace removes every "cdl/" occurrence from the portal URL, because the appended
        // path below supplies "/cdl/faq" itself.
        String localeString = endpoint.getPortalUrl().replace("cdl/", "");
        String faqURL = localeString + "/cdl/faq?p_p_id=new_faq_mobile_WAR_papsocialportlet&p_p_lifecycle=0&p_p_state=normal&p_p_mode=view&p_p_col_id=column-2&p_p_col_pos=1&p_p_col_count=3&_new_faq_mobile_WAR_papsocialportlet_categoryId=56532254&_new_faq_mobile_WAR_papsocialportlet_view=areaView";
        // The platform parameter is added to the finished URL before parsing, and the view intent
        // hands it to whatever app handles the link.
        Uri faqUri = Uri.parse(Endpoint.addPlatformParameter(faqURL));
        Intent i = new Intent(Intent.ACTION_VIEW, faqUri);
        ActivityCompat.startActivity(this, i, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
    }

    @OnTextChanged(value = R.id.editTextPairingPin)
    void editTextTextChanged(CharSequence text) {
        // matches() tests the entire text, not a prefix. Seven digits leave the button disabled,
        // eight enable it, and a ninth disables it again.
        Matcher matcher = pinPattern.matcher(text);
        buttonContinue.setEnabled(matcher.matches());
    }
}
