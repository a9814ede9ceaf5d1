/*
 * Shows the user's privacy settings as an expandable list of toggle rows and writes changes back
 * when the screen is paused. onCreate reads the current account's triplog and lifeview
 * configurations and passes them, with both injected providers, to a SettingsObjectHelper, which
 * supplies the rows and acts as their click listener. The adapter, its animator and the helper are
 * then linked to each other. The order in onCreate matters: the helper must exist before the
 * adapter is built, and the animator must be attached before any row is expanded or collapsed.
 */
package de.velleren.connected.usersettings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.LifeviewConfiguration;
import com.bosch.mome.cdl.sdk.model.account.TriplogConfiguration;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.usersettings.viewholder.PrivacyByDesignAdapter;
import de.velleren.connected.usersettings.viewholder.PrivacyByDesignAnimator;
import de.velleren.connected.usersettings.viewholder.PrivacyByDesignItemModel;

import java.util.ArrayList;

import javax.inject.Inject;

public class PrivacyByDesignActivity extends BaseActivity {

    @BindView(R.id.privacy_by_design_recycler_view)
    RecyclerView mRecyclerView;

    @Inject
    TripProvider tripProvider;
    @Inject
    AccountProvider accountProvider;

    private TriplogConfiguration triplogConfiguration;
    private LifeviewConfiguration lifeviewConfiguration;

    private PrivacyByDesignAdapter adapter;

    private SettingsObjectHelper settingsHelper;

    @Override
    protected final int getTitleResId() {
        return R.string.app_settings_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_by_design);

        AccountBase account = this.accountProvider.getCurrentUserQuick();
        this.triplogConfiguration = account.getTriplogConfiguration();
        this.lifeviewConfiguration = account.getLifeviewConfiguration();

        this.settingsHelper = new SettingsObjectHelper(this.accountProvider,
                this.triplogConfiguration, this.tripProvider, this.lifeviewConfiguration, getResources());

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        ArrayList<PrivacyByDesignItemModel> items = this.settingsHelper.getItems();
        // The indent unit is the velleren_3BU dimension in pixels, truncated to an int; the
        // adapter multiplies it by each row's depth.
        adapter = new PrivacyByDesignAdapter(items, (int) getResources().getDimension(R.dimen.velleren_3BU), this.settingsHelper);
        PrivacyByDesignAnimator itemAnimator = new PrivacyByDesignAnimator();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(itemAnimator);
        // The adapter's expand and collapse assign the animator's items list, so this reference
        // must be set before any toggle is used.
        adapter.itemAnimator = itemAnimator;
        this.settingsHelper.adapter = adapter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends changed privacy settings to the user account
        this.settingsHelper.saveChanges();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
