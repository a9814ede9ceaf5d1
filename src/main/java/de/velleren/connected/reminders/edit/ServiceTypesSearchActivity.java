/*
 * Lets the user choose a parent service type and some of its sub-types, then returns them to the
 * caller in the "types" extra with RESULT_OK. onCreate loads service types from the injected
 * ReminderProvider on an io thread. On the main thread it installs a ServicesSearchAdapter built
 * from the resulting map, and the confirm icon starts disabled. clickAccept and onBackPressed both
 * read and change the adapter's state. onDestroy cancels a load that is still pending.
 */
package de.velleren.connected.reminders.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

public class ServiceTypesSearchActivity extends BaseActivity {
    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView confirmView;
    @BindView(R.id.recycleServices)
    RecyclerView recyclerServices;
    @Inject
    ReminderProvider reminderProvider;
    /**
     * Kept so onDestroy can unsubscribe a load that has not finished yet.
     */
    private Subscription searchSubscription = null;

    @OnClick(R.id.toolbarRightIcon)
    void clickAccept() {
        ArrayList types = null;
        ServicesSearchAdapter adapter = (ServicesSearchAdapter) this.recyclerServices.getAdapter();
        // With no parent chosen, types stays null and the activity stays open.
        if (adapter.selectedParent != null) {
            types = new ArrayList();
            types.add(adapter.selectedParent);
            int size = adapter.visibleItems.size();
            for (int i = 0; i < size; i++) {
                ServiceType serviceType = (ServiceType) adapter.visibleItems.get(i);
                // A parent id above zero marks a sub-type; each selected one is added after the
                // parent and deselected, so a parent with two picked sub-types yields a list of
                // three.
                if (serviceType.getParentId() > 0 && serviceType.isSelected()) {
                    types.add(serviceType);
                    serviceType.setSelected(false);
                }
            }
        }
        // Whenever a parent was chosen, the list holds at least that parent, so this then always
        // sets the result and finishes.
        if (types != null && types.size() > 0) {
            Intent intent = new Intent();
            // Passed through the Serializable overload of putExtra.
            intent.putExtra("types", types);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected final int getTitleResId() {
        return R.string.add_reminder;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_types);
        this.recyclerServices.setLayoutManager(new LinearLayoutManager(this));
        // Captured so the anonymous observer can reach the activity's RecyclerView.
        final ServiceTypesSearchActivity serviceTypesSearchActivity = this;
        this.searchSubscription = this.reminderProvider.callServiceTypes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver("service types search issue") {
            @Override
            public void onNext(Object obj) {
                serviceTypesSearchActivity.recyclerServices.setAdapter(new ServicesSearchAdapter((Map) obj, serviceTypesSearchActivity));
            }
        });
        ToolbarExtraView confirmView = this.confirmView;
        // Disabling is paired with 0.33 alpha as its visual mark, the same pair onBackPressed
        // applies.
        if (confirmView.isEnabled()) {
            confirmView.setEnabled(false);
            confirmView.setAlpha(0.33F);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.searchSubscription != null) {
            if (!this.searchSubscription.isUnsubscribed()) {
                this.searchSubscription.unsubscribe();
            }
            this.searchSubscription = null;
        }
        super.onDestroy();
    }

    // With a parent service picked, back returns to the full list instead of leaving.
    @Override
    public void onBackPressed() {
        ServicesSearchAdapter adapter = (ServicesSearchAdapter) this.recyclerServices.getAdapter();
        // The adapter is null until the service-type load has delivered its map.
        boolean noParentSelected = adapter == null || adapter.selectedParent == null;
        if (!noParentSelected) {
            ToolbarExtraView confirmView = adapter.confirmView;
            if (confirmView.isEnabled()) {
                confirmView.setEnabled(false);
                confirmView.setAlpha(0.33F);
            }
            // selectedParent is cleared before the adapter's two calls, so they run with no parent
            // chosen.
            adapter.selectedParent = null;
            adapter.clickDeleteServiceName();
            adapter.updateVisibleItems();
        }
        // The press closes the activity only when no parent was chosen; otherwise it just resets
        // the list.
        if (noParentSelected) {
            super.onBackPressed();
        }
    }
}
