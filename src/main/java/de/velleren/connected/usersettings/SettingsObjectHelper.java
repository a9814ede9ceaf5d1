/*
 * The constructor builds the whole list once from the two configuration objects; each toggle item
 * gets a listener that writes into those same objects through a setter reference and marks the
 * helper changed. onClick expects an ImageButton tagged with its item: it flips the item, runs
 * that listener, swaps the image and asks the adapter to expand or collapse. saveChanges later
 * puts the mutated configurations on the current account and sends it, but only if something
 * changed.
 */
package de.velleren.connected.usersettings;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.LifeviewConfiguration;
import com.bosch.mome.cdl.sdk.model.account.TriplogConfiguration;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.R;
import de.velleren.connected.usersettings.viewholder.PrivacyByDesignAdapter;
import de.velleren.connected.usersettings.viewholder.PrivacyByDesignItemModel;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * Builds the privacy-by-design list from the account's trip log and live view configurations,
 * turns a toggle's click into the setting it stands for (showing or hiding the settings that
 * depend on it), and sends the changed configurations to the account.
 */
public class SettingsObjectHelper implements View.OnClickListener {

    private final AccountProvider accountProvider;
    /**
     * Mutated in place by the toggles and attached to the account as they are in saveChanges.
     */
    private final TriplogConfiguration triplogConfiguration;
    private final TripProvider tripProvider;
    private final LifeviewConfiguration lifeviewConfiguration;
    private final Resources resources;
    /**
     * Headers and toggles in display order; getItems hands out this list itself.
     */
    private final ArrayList<PrivacyByDesignItemModel> items = new ArrayList<>();
    /**
     * Set by any toggle's listener, cleared by saveChanges before it sends.
     */
    private boolean changed = false;

    /** Set by PrivacyByDesignActivity once the list is wired. */
    public PrivacyByDesignAdapter adapter;

    public SettingsObjectHelper(AccountProvider accountProvider, TriplogConfiguration triplogConfiguration,
                                TripProvider tripProvider, LifeviewConfiguration lifeviewConfiguration,
                                Resources resources) {
        this.accountProvider = accountProvider;
        this.triplogConfiguration = triplogConfiguration;
        this.tripProvider = tripProvider;
        this.lifeviewConfiguration = lifeviewConfiguration;
        this.resources = resources;
        buildItems();
    }

    private void buildItems() {
        final TriplogConfiguration triplog = triplogConfiguration;
        final LifeviewConfiguration lifeview = lifeviewConfiguration;

        items.add(header(R.string.privacy_header_triplog));
        // Indent 0 marks a top-level toggle; the entries after it use 1, and route uses 2, one
        // level below start and end.
        items.add(entry(R.string.privacy_triplog_title, R.string.privacy_triplog_desc, triplog.isAllowed(), 0, triplog::setAllowed));
        items.add(entry(R.string.privacy_start_end_title, R.string.privacy_start_end_desc, triplog.isStartEndAllowed(), 1, triplog::setStartEndAllowed));
        items.add(entry(R.string.privacy_route_title, R.string.privacy_route_desc, triplog.isRouteAllowed(), 2, triplog::setRouteAllowed));
        items.add(entry(R.string.privacy_max_speed_title, R.string.privacy_max_speed_desc, triplog.isMaxSpeedAllowed(), 1, triplog::setMaxSpeedAllowed));
        items.add(entry(R.string.privacy_driving_score_title, R.string.privacy_driving_score_desc, triplog.isDrivingScore(), 1, triplog::setDrivingScore));

        items.add(header(R.string.privacy_header_lifeview));
        items.add(entry(R.string.privacy_lifeview_title, R.string.privacy_lifeview_desc, lifeview.isAllowed(), 0, lifeview::setAllowed));
        items.add(entry(R.string.privacy_location_title, R.string.privacy_location_desc, lifeview.isLocationTrackingAllowed(), 1, lifeview::setLocationTrackingAllowed));
        items.add(entry(R.string.privacy_driving_score_title, R.string.privacy_driving_score_desc, lifeview.isDrivingScoreAllowed(), 1, lifeview::setDrivingScoreAllowed));
    }

    private PrivacyByDesignItemModel header(int titleRes) {
        // A header has no description, is passed true and indent -1, and gets no click listener.
        return new PrivacyByDesignItemModel(resources.getString(titleRes), null, true, -1);
    }

    private PrivacyByDesignItemModel entry(int titleRes, int descRes, boolean allowed, int indent, PrivacyByDesignItemClickSetter setter) {
        PrivacyByDesignItemModel item = new PrivacyByDesignItemModel(resources.getString(titleRes), resources.getString(descRes), allowed, indent);
        // Writes the new state into the configuration through setter, for example
        // triplog::setRouteAllowed, and marks the helper changed; nothing is sent here.
        item.clickListener = expanded -> {
            setter.set(expanded);
            changed = true;
        };
        return item;
    }

    private interface PrivacyByDesignItemClickSetter {
        void set(boolean value);
    }

    public ArrayList<PrivacyByDesignItemModel> getItems() {
        return items;
    }

    /**
     * A toggle was tapped: its item (the tag) flips, the setting follows, and the settings below
     * it are shown when it is on and hidden (and switched off) when it is off.
     */
    @Override
    public void onClick(View v) {
        // A view without a tag is ignored.
        PrivacyByDesignItemModel item = (PrivacyByDesignItemModel) v.getTag();
        if (item == null) {
            return;
        }
        item.expanded = !item.expanded;
        // Runs the listener from entry, so the configuration holds the new value before the image
        // or list changes.
        item.clickListener.setExpanded(item.expanded);
        ((ImageButton) v).setImageResource(item.expanded ? R.drawable.toggle_active : R.drawable.toggle);
        // Without an adapter the setting and the image still change; only the list is not expanded
        // or collapsed.
        if (adapter != null) {
            if (item.expanded) {
                adapter.expand(item);
            } else {
                adapter.collapse(item);
            }
        }
    }

    /**
     * Sends the configurations to the account when a toggle changed since the last save.
     */
    public void saveChanges() {
        if (!changed) {
            return;
        }
        changed = false;
        // With no current user nothing is sent.
        AccountBase account = accountProvider.getCurrentUserQuick();
        if (account == null) {
            return;
        }
        account.setTriplogConfiguration(triplogConfiguration);
        account.setLifeviewConfiguration(lifeviewConfiguration);
        // The caller is not told the result; failures only reach the ErrorObserver with this
        // message.
        accountProvider.callChangeUserData(account)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver("Saving the privacy settings failed"));
    }
}
