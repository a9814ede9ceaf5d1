/*
 * Shows the OBD2 connection step, from which the user either proceeds to Bluetooth activation or
 * opens the socket locator. Both paths copy this screen's intent extras to the next screen and
 * slide it in. In demo mode, onCreate proceeds at once without waiting for a tap.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.bluetooth.BluetoothActivationActivity;

@IdentLock
public class ConnectToOBD2Activity extends BaseActivity {

    @BindView(R.id.connectFindDongle)
    TextView connectFindDongle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_to_odb);
        // Demo mode skips this step.
        if (DongleManager.isDemoMode()) {
            // Called after setContentView, and this activity is not finished, so it stays under
            // the Bluetooth screen in the back stack.
            proceedButtonClick();
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_connect_to_odb2;
    }

    @OnClick(R.id.connectProceedButton)
    void proceedButtonClick() {
        final Intent intent = new Intent(this, BluetoothActivationActivity.class);
        // Extras are forwarded so that data passed to this step reaches the next screen.
        intent.putExtras(getIntent().getExtras());
        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
    }

    @OnClick(R.id.connectFindDongle)
    void findDongleClick() {
        final Intent intent = new Intent(this, SocketLocatorActivity.class);
        intent.putExtras(getIntent().getExtras());
        ActivityCompat.startActivity(this, intent,
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
    }
}
